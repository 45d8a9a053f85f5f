/*
 * Gives out one shared TagParserSingleton, created on the first getInstance call and returned as
 * is afterwards. It stores the application context taken from the argument, so the instance does
 * not hold on to an activity or service context passed in.
 */
package unnamed;

import android.content.Context;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class TagParserSingleton extends TagJsonParser {

    private Context context;
    private static TagParserSingleton instance;

    private TagParserSingleton(Context context) {
        this.context = context;
    }

    private void initParser() {
    }


    public static TagParserSingleton getInstance(Context applicationContext) {
        if (instance == null) {
            // suspend the current OnViewChangedNotifier while the singleton is created and initialised
            OnViewChangedNotifier onViewChangedNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new TagParserSingleton(applicationContext.getApplicationContext());
            instance.initParser();
            OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier);
        }
        return instance;
    }
}
