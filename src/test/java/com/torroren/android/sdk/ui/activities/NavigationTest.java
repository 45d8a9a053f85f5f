/*
 * Tests navigation inside the main activity: which fragment holds the content frame after drawer
 * clicks, help menu clicks and back presses, and what the settings, about and troubleshooting
 * pages show. Each test builds its own MainTemplateActivity_ with startMain, after setting any
 * preferences it needs. page and clickItem both idle the main looper, so posted fragment
 * transactions are done before each assertion.
 */
package com.torroren.android.sdk.ui.activities;

import android.content.Context;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.torroren.android.Host;
import com.torroren.android.sdk.ui.fragments.AboutTemplateFragment;
import com.torroren.android.sdk.ui.fragments.HelpTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseEulaTemplateFragment;
import com.torroren.android.sdk.ui.fragments.PushNotificationFragment;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt;
import com.torroren.android.sdk.ui.fragments.SettingsTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TroubleshootingWebTemplateFragment;
import com.torroren.android.sdk.ui.fragments.TutorialMainTemplateFragment;
import com.torroren.android.sdk.ui.fragments.UsedLibrariesFragment;
import com.torroren.android.sdk.ui.views.switchbutton.ToggleButton;
import com.torroren.core.Core;

import com.torroren.android.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import unnamed.FeedbackPlayerSingleton;
import unnamed.SdkPreferences;
import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationTest extends AppTest {

    /**
     * Read and written directly, both to set up the state a test needs and to check what the
     * activity stored.
     */
    private final SdkPreferences prefs = new SdkPreferences(Host.app());
    private MainTemplateActivity_ main;

    private void startMain() {
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The fragment in content_frame, or null if there is none.
     */
    private Fragment page() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    /**
     * Calls performItemClick with a row made by the adapter, with the position also used as the
     * id, so the row need not be on screen.
     */
    private void clickItem(int listId, int position) {
        ListView list = (ListView) main.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void drawerItemsOpenTheirPages() {
        startMain();
        // With no preferences set, the main activity opens on the tilt scan page.
        assertTrue(page() instanceof ScanTemplateFragmentTilt);
        // Five rows: the logo row, then scan, settings, about and the EULA, as the clicks below
        // show for rows 1 to 4.
        assertEquals(5, ((ListView) main.findViewById(ViewIds.lvleft_drawer)).getCount());
        // the logo row and the menu rows are recycled apart
        android.widget.ListAdapter drawer = ((ListView) main.findViewById(ViewIds.lvleft_drawer)).getAdapter();
        // ListView only reuses a scrap view for a row of the same view type. Distinct types stop a
        // logo row from being recycled into a menu row, or the other way round.
        assertNotEquals(drawer.getItemViewType(0), drawer.getItemViewType(1));
        clickItem(ViewIds.lvleft_drawer, 2);
        assertTrue(page() instanceof SettingsTemplateFragment);
        clickItem(ViewIds.lvleft_drawer, 3);
        assertTrue(page() instanceof AboutTemplateFragment);
        clickItem(ViewIds.lvleft_drawer, 4);
        assertTrue(page() instanceof LicenseEulaTemplateFragment);
        clickItem(ViewIds.lvleft_drawer, 1);
        assertTrue(page() instanceof ScanTemplateFragmentTilt);
    }

    @Test
    public void pushEntryIsListedOnlyWhileFirebaseIsEnabled() {
        // With Firebase enabled, a sixth row appears at position 3 and about moves from 3 to 4.
        prefs.edit().getIsFirebaseEnabledEditor().put(true).apply();
        startMain();
        assertEquals(6, ((ListView) main.findViewById(ViewIds.lvleft_drawer)).getCount());
        clickItem(ViewIds.lvleft_drawer, 3);
        assertTrue(page() instanceof PushNotificationFragment);
        clickItem(ViewIds.lvleft_drawer, 4);
        assertTrue(page() instanceof AboutTemplateFragment);
    }

    @Test
    public void helpSubPagesAndBack() {
        startMain();
        // Help comes from the options menu, and the extra idle lets the work the click posts run.
        shadowOf(main).clickMenuItem(ViewIds.menu_action_help);
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof HelpTemplateFragment);
        clickItem(ViewIds.lvHelp, 0);
        assertTrue(page() instanceof TutorialMainTemplateFragment);
        // In help, the tutorial is shown without a visible continue button.
        assertFalse(main.findViewById(ViewIds.btnContinue).isShown());
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof HelpTemplateFragment);
        clickItem(ViewIds.lvHelp, 1);
        // Help item 1 opens the troubleshooting list, and its item 2 opens a web page.
        clickItem(ViewIds.lvTroubleshooting, 2);
        assertTrue(page() instanceof TroubleshootingWebTemplateFragment);
        WebView web = (WebView) main.findViewById(ViewIds.wvTroubleshooting);
        // The page loads HTML with loadDataWithBaseURL instead of a URL, so the HTML is read back
        // from the shadow.
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html.contains(main.getString(unnamed.ResourceIds.TroubleshootingText3Text1)));
        assertTrue(html.contains("color=\"#00A8D0\""));
        // Back presses at 655 and 657 go from the web page to the troubleshooting list, then to
        // help.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof HelpTemplateFragment);
        // A third back, from help, returns to the scan page instead of finishing the activity.
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(page() instanceof ScanTemplateFragmentTilt);
    }

    @Test
    public void aboutShowsVersionsAndLicences() {
        startMain();
        clickItem(ViewIds.lvleft_drawer, 3);
        // Compared with a fixed string, so this assertion changes whenever the app's version name
        // does.
        assertEquals("5.2.0", ((TextView) main.findViewById(ViewIds.tvVersionAppValue)).getText().toString());
        // The core's values are read from Core itself, so these checks follow whichever core is
        // linked.
        assertEquals(Core.getVersion(), ((TextView) main.findViewById(ViewIds.tvVersionCoreValue)).getText().toString());
        clickItem(ViewIds.lvAbout, 1);
        assertTrue(page() instanceof UsedLibrariesFragment);
        assertEquals(Core.getThirdPartyLicenses(), ((TextView) main.findViewById(ViewIds.tvLibrariesCore)).getText().toString());
    }

    @Test
    public void settingsSwitchesAreStoredAndHonoured() {
        startMain();
        clickItem(ViewIds.lvleft_drawer, 2);
        // The push row stays gone while Firebase is off, which is the default here.
        assertEquals(View.GONE, main.findViewById(ViewIds.rlPushNotifications).getVisibility());
        ((ToggleButton) main.findViewById(ViewIds.switchVibration)).setChecked(false);
        ((ToggleButton) main.findViewById(ViewIds.switchSound)).setChecked(false);
        // Turning a switch off writes the preference at once, with no separate save step.
        assertFalse(prefs.getIsVibrationOnField().get());
        assertFalse(prefs.getIsSoundOnField().get());

        FeedbackPlayerSingleton.getInstance(main).giveFeedback();
        Vibrator vibrator = (Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE);
        // With both switches off, giveFeedback does not vibrate, and the shadow reports 0 ms.
        assertEquals(0, shadowOf(vibrator).getMilliseconds());

        ((ToggleButton) main.findViewById(ViewIds.switchVibration)).setChecked(true);
        FeedbackPlayerSingleton.getInstance(main).giveFeedback();
        // With vibration back on, feedback vibrates for 400 ms while sound stays off.
        assertEquals(400, shadowOf(vibrator).getMilliseconds());
    }
}
