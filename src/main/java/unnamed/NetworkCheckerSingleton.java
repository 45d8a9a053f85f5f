/*
 * Lazily creates the single NetworkChecker for the process with the application context and wires
 * its two dependencies by hand: the system ConnectivityManager and the shared CpuMonitor
 * singleton.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class NetworkCheckerSingleton
    extends NetworkChecker
{
  private static NetworkCheckerSingleton instance_;
  private Context context_;

  private NetworkCheckerSingleton(Context context)
  {
    context_ = context;
  }

  public static NetworkCheckerSingleton getInstance(Context context)
  {
    if (instance_ == null)
    {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new NetworkCheckerSingleton(context.getApplicationContext());
      instance_.initBeans();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void initBeans() {
    // Both fields must be set before startChecking, because the poller uses them on every cycle.
    connectivityManager = (ConnectivityManager) context_.getSystemService(Context.CONNECTIVITY_SERVICE);
    cpuMonitor = CpuMonitorSingleton.getInstance(context_);

  }

}
