/*
 * Builds the single CpuMonitor instance lazily, storing the application context and filling
 * fileLister from DeviceStorageManagerSingleton in init.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CpuMonitorSingleton extends CpuMonitor
{

	private static CpuMonitorSingleton instance;

	private Context context;

	private CpuMonitorSingleton( Context context )
	{
		this.context = context;
	}

	public static CpuMonitorSingleton getInstance( Context context )
	{
		if( instance == null )
		{
			// Clearing the notifier during creation and restoring it afterwards leaves the
			// caller's notifier as it was.
			final OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier( null );
			instance = new CpuMonitorSingleton( context.getApplicationContext() );
			instance.init();
			OnViewChangedNotifier.replaceNotifier( notifier );
		}
		return instance;
	}

	private void init()
	{
		this.fileLister = DeviceStorageManagerSingleton.getInstance( context );
	}

}
