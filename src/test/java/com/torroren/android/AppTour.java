/*
 * Drives one Robolectric test through the first-run screens, the splash delay and every drawer,
 * help and about page, then ends with a scan. A LocalServer is started in setUp and stopped in
 * tearDown, so each run starts with a fresh one. Moves between activities go through follow, which
 * takes the next intent the current activity started and builds that class with Robolectric. Moves
 * inside the main activity go through list clicks, menu clicks and back presses, and each idles
 * the main looper so posted fragment work is done before the next save. Host.usesServer must run
 * before the splash is built, so the stored URLs are the server's.
 */
package com.torroren.android;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.StartTemplateActivity_;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import unnamed.ViewIds;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app from its manifest and walks through its screens, saving each as a PNG in
 * app/target/screens and printing its texts. The app talks to a local server stand-in. Run with
 * the README's start command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTour extends AppTest {

    /**
     * The contact step waits on this server's log of received requests.
     */
    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles first so that starts posted to the main looper are recorded, then pops the oldest
     * recorded start and runs the new activity through setup(), which covers create, start and
     * resume. If nothing was started, next is null and the step cannot continue.
     */
    private static Activity follow(Activity from) {
        ShadowLooper.idleMainLooper();
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(classOf(next), next).setup().get();
    }

    /**
     * The unchecked cast holds because only explicit activity intents reach here. A missing class
     * is rethrown unchecked, so the test fails at that step.
     */
    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * findViewById would return the first view with the id even when it is hidden, so the
     * touchables are scanned for one that is shown. Only the first match is clicked.
     */
    private static void clickVisible(Activity activity, int id) {
        ShadowLooper.idleMainLooper();
        for (View v : activity.getWindow().getDecorView().getTouchables()) {
            if (v.getId() == id && v.isShown()) {
                v.performClick();
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // Reached when the id is missing or no view with it is shown.
        throw new AssertionError("nothing to click");
    }

    /**
     * The row view comes straight from the adapter, so the item need not be laid out on screen.
     * The position doubles as the item id.
     */
    private static void clickItem(Activity activity, int listId, int position) {
        ListView list = (ListView) activity.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Idling lets whatever the press posts run before the next save.
     */
    private static void back(Activity activity) {
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void tour() {
        // With fresh preferences the start activity routes to the licence screen, and follow picks
        // that up.
        Activity start = Robolectric.buildActivity(StartTemplateActivity_.class).setup().get();
        Activity license = follow(start);
        Screens.save(license, "01-license");

        ((CheckBox) license.findViewById(ViewIds.cbLicense)).setChecked(true);
        // The checkbox must be ticked first, or continue only shows a toast and stores nothing.
        clickVisible(license, ViewIds.btnContinue);
        // Two hops: licence continue goes back to the start activity, which now routes to the
        // tutorial because the licence is agreed.
        Activity tutorial = follow(follow(license));
        Screens.save(tutorial, "02-tutorial");
        ((ViewPager) tutorial.findViewById(ViewIds.vpSlider)).setCurrentItem(3);
        // Item 3 is the last of the tutorial's four slides, and its continue button is the one
        // clicked next.
        Screens.save(tutorial, "03-tutorial-last");
        // Clears the first-run flag and starts the start activity again, which is what follow
        // picks up.
        clickVisible(tutorial, ViewIds.btnContinue);

        // Must come before the splash is built: it marks the licence and tutorial as done and
        // points every stored service URL at the local server.
        Host.usesServer(server);
        Activity splash = follow(tutorial);
        Screens.save(splash, "04-splash");
        // Advances the looper clock by 3.5 seconds so the delayed start of the main screen runs.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        Activity main = follow(splash);
        // The scan page starts a Camera1 preview whose surface Robolectric never creates, so this
        // creates it before the screenshot.
        Camera camera = Host.startPreview();
        Screens.save(main, "05-scan");

        DrawerLayout drawer = (DrawerLayout) main.findViewById(ViewIds.drawer_layout);
        // Only needed for the screenshot; clickItem works on the list whether or not the drawer is
        // open.
        drawer.openDrawer(GravityCompat.START);
        Screens.save(main, "06-drawer");
        // Drawer rows 2, 3 and 4 open settings, about and the EULA, and row 1 opens the scan page.
        // Row 0 is the logo row.
        clickItem(main, ViewIds.lvleft_drawer, 2);
        Screens.save(main, "07-settings");
        clickItem(main, ViewIds.lvleft_drawer, 3);
        Screens.save(main, "08-about");
        // In the about list, item 0 is the privacy policy and item 1 the used libraries. Each one
        // is backed out of before the next.
        clickItem(main, ViewIds.lvAbout, 0);
        Screens.save(main, "09-privacy-policy");
        back(main);
        clickItem(main, ViewIds.lvAbout, 1);
        Screens.save(main, "10-used-libraries");
        back(main);
        clickItem(main, ViewIds.lvleft_drawer, 4);
        Screens.save(main, "11-eula");
        // Help is reached through the options menu, not the drawer.
        shadowOf(main).clickMenuItem(ViewIds.menu_action_help);
        Screens.save(main, "12-help");
        clickItem(main, ViewIds.lvHelp, 0);
        Screens.save(main, "13-tutorial");
        back(main);
        clickItem(main, ViewIds.lvHelp, 1);
        Screens.save(main, "14-troubleshooting");
        // Back presses 136 and 137 return first to the troubleshooting list, then to help.
        clickItem(main, ViewIds.lvTroubleshooting, 0);
        Screens.save(main, "15-troubleshooting-page");
        back(main);
        back(main);
        // Help item 2 is the contact form.
        clickItem(main, ViewIds.lvHelp, 2);
        EditText subject = (EditText) main.findViewById(ViewIds.etSubject);
        subject.setText("Scan question");
        ((EditText) main.findViewById(ViewIds.etMessage)).setText("How long does a scan take?");
        Screens.save(main, "16-contact-us");
        subject.requestFocus();
        // The activity's getCurrentFocus returns what its shadow was given, so the subject is made
        // current there as well as on the view.
        shadowOf(main).setCurrentFocus(subject);
        shadowOf(main).clickMenuItem(ViewIds.menu_action_mail);
        // Sending happens off the main thread, so waitFor pumps the looper until the server has
        // logged a /contact request, for at most 300 rounds.
        Host.waitFor(() -> !server.received("/contact").isEmpty());
        back(main);

        // Row 1 shows the scan page again with a new preview, so startPreview runs again and
        // returns the new camera.
        clickItem(main, ViewIds.lvleft_drawer, 1);
        camera = Host.startPreview();
        // Feeds all-zero preview frames until the scan starts the authentic result activity, then
        // returns that intent.
        Intent result = Host.scanUntilStarted(camera, AuthenticResultTemplateActivity_.class);
        // Built from the returned intent, so the activity gets whatever extras the scan put in it.
        Activity authentic = Robolectric.buildActivity(AuthenticResultTemplateActivity_.class, result).setup().get();
        Screens.save(authentic, "17-authentic");
    }
}
