/*
 * Tests start-up routing and the first-run screens: which activity each screen starts next, what
 * it stores in SdkPreferences, and the delays and lifecycle cases between them. started takes the
 * next start an activity made and returns its class name or null, so each assertion uses up
 * exactly one start. Tests that need a later stage set the preferences before building the
 * activity, and startRoutesByLicenceAndFirstRun shows a rebuilt start activity routing differently
 * once they change.
 */
package com.torroren.android.sdk.ui.activities;

import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.text.style.ClickableSpan;
import android.text.Spanned;

import com.torroren.android.Host;
import com.torroren.android.sdk.AVApplication;

import com.torroren.android.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.SdkPreferences;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartFlowTest extends AppTest {

    private final SdkPreferences prefs = new SdkPreferences(Host.app());

    /**
     * Idles first so starts posted to the main looper are counted. Null means nothing has been
     * started yet.
     */
    private static String started(android.app.Activity from) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void appStartWritesTheCoreSettingsOfTheBuild() {
        // No activity is built in this test, so the stored JSON endpoint list was written while
        // the application started.
        assertEquals("{\"endpoints\":[\"https://app-at.scanservice.example/api/\", \"https://app-ca.scanservice.example/api/\", \"https://app-cn.scanservice.example/api/\"]}",
                prefs.getCoreSettingsField().get());
    }

    @Test
    public void startRoutesByLicenceAndFirstRun() {
        StartTemplateActivity_ start = Robolectric.buildActivity(StartTemplateActivity_.class).setup().get();
        // Fresh preferences mean the licence is not agreed, so start routes to the licence screen.
        assertEquals(LicenseTemplateActivity_.class.getName(), started(start));

        prefs.edit().getIsLicenseAgreedEditor().put(true).apply();
        start = Robolectric.buildActivity(StartTemplateActivity_.class).setup().get();
        // Licence agreed but first run still set: the tutorial comes next.
        assertEquals(TutorialStartTemplateActivity_.class.getName(), started(start));

        prefs.edit().getIsFirstTimeEditor().put(false).apply();
        start = Robolectric.buildActivity(StartTemplateActivity_.class).setup().get();
        // With both done, nothing is started at once. The main screen starts only after the 3.5
        // seconds of looper time below.
        assertNull(started(start));
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertEquals(MainTemplateActivity_.class.getName(), started(start));

        // left while the logo plays, the main screen opens when the user comes back
        ActivityController<StartTemplateActivity_> paused = Robolectric.buildActivity(StartTemplateActivity_.class).setup();
        // Pausing during the delay holds the start back. It happens on resume, and the start
        // activity then finishes itself.
        paused.pause();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        assertNull(started(paused.get()));
        paused.resume();
        assertEquals(MainTemplateActivity_.class.getName(), started(paused.get()));
        assertTrue(paused.get().isFinishing());
    }

    @Test
    public void licenceIsStoredOnlyWithTheCheckboxTicked() {
        LicenseTemplateActivity_ license = Robolectric.buildActivity(LicenseTemplateActivity_.class).setup().get();
        license.findViewById(ViewIds.btnContinue).performClick();
        // Without the tick, continue only shows a toast and leaves the flag false.
        assertEquals("Please agree the eula!", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs.getIsLicenseAgreedField().get());

        ((CheckBox) license.findViewById(ViewIds.cbLicense)).setChecked(true);
        license.findViewById(ViewIds.btnContinue).performClick();
        assertTrue(prefs.getIsLicenseAgreedField().get());
        // Agreeing starts the start activity again, which routes on, and the licence screen
        // finishes.
        assertEquals(StartTemplateActivity_.class.getName(), started(license));
        assertTrue(license.isFinishing());
    }

    @Test
    public void eulaLinkOpensTheEulaPageWithItsMailLink() {
        LicenseTemplateActivity_ license = Robolectric.buildActivity(LicenseTemplateActivity_.class).setup().get();
        TextView text = (TextView) license.findViewById(ViewIds.tvLicenseText);
        // The licence text carries clickable spans, and the first one opens the EULA page inside
        // the same activity.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        ShadowLooper.idleMainLooper();

        WebView eula = (WebView) license.findViewById(ViewIds.wvEULA);
        assertEquals("file:///android_asset/eula_en.html", shadowOf(eula).getLastLoadedUrl());
        // A mailto link in the EULA is not loaded in the WebView. It becomes an ACTION_SEND intent
        // with the address in EXTRA_EMAIL and the cc parameter in EXTRA_CC, both as string arrays.
        shadowOf(eula).getWebViewClient().shouldOverrideUrlLoading(eula, "mailto:support@vendor.example?subject=EULA&cc=legal@vendor.example");
        Intent mail = shadowOf(license).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("support@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("legal@vendor.example", mail.getStringArrayExtra(Intent.EXTRA_CC)[0]);
    }

    @Test
    public void tutorialContinueEndsTheFirstRun() {
        prefs.edit().getIsLicenseAgreedEditor().put(true).apply();
        TutorialStartTemplateActivity_ tutorial = Robolectric.buildActivity(TutorialStartTemplateActivity_.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(ViewIds.vpSlider);
        // Four slides; item 3 is the last, and its continue button is the one clicked.
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper();
        // findViewById could return a hidden button, so the touchables are scanned for a shown one
        // and at most one is clicked. If none is found, the assertions below fail.
        for (View button : tutorial.getWindow().getDecorView().getTouchables()) {
            if (button.getId() == ViewIds.btnContinue && button.isShown()) {
                button.performClick();
                break;
            }
        }
        // Continue clears the first-run flag and goes back to the start activity.
        assertFalse(prefs.getIsFirstTimeField().get());
        assertEquals(StartTemplateActivity_.class.getName(), started(tutorial));
    }

    @Test
    public void hidingTheUiResetsTheLocationAndRecordingFlags() {
        // Both edits are chained on one editor and applied together.
        prefs.edit().getIsLocationPermissionDeniedEditor().put(true).getRecordingCounterEditor().put(3).apply();
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        // After the screen-off broadcast, both values are back to false and 0.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        ShadowLooper.idleMainLooper();
        assertFalse(prefs.getIsLocationPermissionDeniedField().get());
        assertEquals(0, (int) prefs.getRecordingCounterField().get());

        prefs.edit().getRecordingCounterEditor().put(3).apply();
        // TRIM_MEMORY_RUNNING_LOW is 10, below TRIM_MEMORY_UI_HIDDEN at 20, and at this level the
        // counter stays at 3.
        AVApplication.getInstance().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW);
        assertEquals(3, (int) prefs.getRecordingCounterField().get());
    }
}
