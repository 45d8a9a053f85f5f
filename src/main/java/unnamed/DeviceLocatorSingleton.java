/*
 * Creates the single DeviceLocatorManager instance under a class lock, filling its preferences,
 * location service and CoreWrapper from the application context, and moves startUpdates onto the
 * main thread when called from elsewhere.
 */
package unnamed;

import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DeviceLocatorSingleton extends DeviceLocatorManager
{

	private static DeviceLocatorSingleton instance;

	private Context context;

	private DeviceLocatorSingleton( Context context )
	{
		this.context = context;
	}

	public static synchronized DeviceLocatorSingleton getInstance( Context context )
	{
		if( instance == null )
		{
			final OnViewChangedNotifier notifier = OnViewChangedNotifier.replaceNotifier( null );
			instance = new DeviceLocatorSingleton( context.getApplicationContext() );
			instance.init();
			OnViewChangedNotifier.replaceNotifier( notifier );
		}
		return instance;
	}

	private void init()
	{
		prefs = new SdkPreferences( context );
		locationManager = (LocationManager)context.getSystemService( Context.LOCATION_SERVICE );
		coreWrapper = CoreWrapperBean.getInstance( context );
	}

	@Override
	public void startUpdates()
	{
		if( Thread.currentThread() == Looper.getMainLooper().getThread() )
		{
			super.startUpdates();
		}
		else
		{
			// Posted with no delay, the task calls the parent startUpdates so its permission check
			// and provider registration run on the main thread.
			UiThreadExecutor.runTask( "", new Runnable()
			{
				@Override
				public void run()
				{
					DeviceLocatorSingleton.super.startUpdates();
				}
			}, 0L );
		}
	}

}
