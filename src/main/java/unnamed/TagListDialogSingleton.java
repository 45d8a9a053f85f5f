/*
 * Supplies one shared TagListDialogController built with the application context, its preferences
 * and the shared tag parser. It also makes sure showTagDialog runs on the main thread when it is
 * called from another thread.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;

import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Singleton implementation of {@link TagListDialogController} that sets up its dependencies by
 * hand.
 */
public final class TagListDialogSingleton extends TagListDialogController {

    private static TagListDialogSingleton instance;

    private Context context;

    private TagListDialogSingleton(Context context) {
        this.context = context;
    }

    public static TagListDialogSingleton getInstance(Context context) {
        if (instance == null) {
            // The view-change notifier is cleared during construction and then restored, leaving
            // the caller's notifier as it was.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new TagListDialogSingleton(context.getApplicationContext());
            instance.initDependencies();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void initDependencies() {
        prefs = new SdkPreferences(context);
        tagParser = TagParserSingleton.getInstance(context);
    }

    @Override
    protected void showTagDialog(final HashMap<String, List<String>> tagMap) {
        // showTagDialog does some UI updates, so ensure it runs on the main thread always
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            super.showTagDialog(tagMap);
        } else {
            // When called off the main thread, the dialog is posted to the main looper with no
            // delay, because Android views and dialogs must be built there.
            UiThreadExecutor.runTask("", new Runnable() {
                @Override
                public void run() {
                    TagListDialogSingleton.super.showTagDialog(tagMap);
                }
            }, 0L);
        }
    }
}
