/*
 * Lazily builds one process-wide IncidentPostRequest bound to the application context, sets up its
 * preferences store and queue once, and runs each sendPost call on the AndroidAnnotations
 * BackgroundExecutor instead of the caller's thread.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class IncidentPostRequestSingleton
    extends IncidentPostRequest
{
  private static IncidentPostRequestSingleton instance_;
  private Context context_;

  private IncidentPostRequestSingleton(Context context)
  {
    context_ = context;
  }

  public static IncidentPostRequestSingleton getInstance(Context context)
  {
    if (instance_ == null)
    {
      // The active view-change notifier is swapped for null while the instance is built, and the
      // previous one is put back afterwards.
      OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
      instance_ = new IncidentPostRequestSingleton(context.getApplicationContext());
      instance_.initStore();
      OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }
    return instance_;
  }

  private void initStore() {
    prefs = new SdkPreferences(context_);
    initQueue();
  }

  @Override
  public void sendPost(final IncidentReportFormData form)
  {
    BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {
      @Override
      public void execute() {
        try {
          // Runs the inherited send on the executor thread, and any Throwable it throws goes to
          // the default uncaught-exception handler.
          IncidentPostRequestSingleton.super.sendPost(form);
        } catch (final Throwable e) {
          Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
        }
      }
    });
  }


}
