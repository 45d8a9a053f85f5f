package com.torroren.android;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;

import java.util.concurrent.TimeUnit;

import unnamed.ViewIds;

import com.torroren.android.sdk.ui.activities.StartTemplateActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its manifest and walks through its screens, saving each as a PNG in
 * app/target/screens and printing its texts. Run with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour {

    private Activity follow(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void tour() {
        Activity start = Robolectric.buildActivity(StartTemplateActivity_.class).setup().get();
        Screens.save(start, "01-start");
        Activity license = follow(start);
        Screens.save(license, "02-license");

        ((CheckBox) license.findViewById(ViewIds.cbLicense)).setChecked(true);
        license.findViewById(ViewIds.btnContinue).performClick();
        Activity tutorialStart = follow(license);
        Activity tutorial = follow(tutorialStart);
        Screens.save(tutorial, "03-tutorial");
        ViewPager pager = (ViewPager) tutorial.findViewById(ViewIds.vpSlider);
        pager.setCurrentItem(3);
        Screens.save(tutorial, "04-tutorial-last");
        clickVisible(tutorial, ViewIds.btnContinue);
        Activity splash = follow(tutorial);
        Screens.save(splash, "05-splash");
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Activity main = follow(splash);
        Screens.save(main, "06-main");
    }

    private static void clickVisible(Activity activity, int id) {
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == id && v.isShown()) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("nothing to click");
    }
}
