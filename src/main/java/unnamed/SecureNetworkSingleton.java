/*
 * Provides the single SecureNetwork for the process, built from the application context with its
 * CoreWrapper and LogWriter beans wired by hand. It moves the work of the three overridden methods
 * off the caller's thread. performRequest runs on BackgroundExecutor, and both result
 * notifications are posted through UiThreadExecutor, so NetworkDelegate receives done and failed
 * calls on the main thread.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SecureNetworkSingleton
    extends SecureNetwork
{
  private static SecureNetworkSingleton instance_;
  private Context context_;

  private SecureNetworkSingleton(Context context)
  {
    context_ = context;
  }

  public static SecureNetworkSingleton getInstance(Context context)
  {
    if (instance_ == null)
    {
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new SecureNetworkSingleton(context.getApplicationContext());
      instance_.initDependencies();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void initDependencies() {
    coreWrapper = CoreWrapperBean.getInstance(context_);
    scanLog = SingletonLogWriter.getInstance(context_);

  }

  @Override
  protected void notifyDone(final long networkRequestId, final byte[] data)
  {
    // The init() helper only returns the Runnable itself, and the 0L delay adds no wait before the
    // task runs on the main thread.
    UiThreadExecutor.runTask("", new Runnable(){private Runnable init(){
      return this;
    }
      @Override
      public void run() {
        SecureNetworkSingleton.super.notifyDone(networkRequestId, data);
      }
    }.init(), 0L);
  }

  @Override
  protected void notifyFailed(final long networkRequestId, final com.torroren.core.NetworkDelegate.NetworkErrorCode networkErrorCode, final int code)
  {
    UiThreadExecutor.runTask("", new Runnable(){private Runnable init(){
      return this;
    }
      @Override
      public void run() {
        SecureNetworkSingleton.super.notifyFailed(networkRequestId, networkErrorCode, code);
      }
    }.init(), 0L);
  }

  @Override
  protected void performRequest(final long networkRequestId, final java.lang.String url, final byte[] data)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          // Exceptions that performRequest does not handle, such as runtime errors, go to the
          // default uncaught-exception handler. In that case neither notification is sent.
          SecureNetworkSingleton.super.performRequest(networkRequestId, url, data);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }


}
