/*
 * Attaches the app's newer screens to the activities that host them and checks each screen's
 * behaviour against a local server started per test. Fragments are placed with attach, which
 * replaces a container and idles the main looper around the commit so their views are ready. page
 * reads whatever the main activity's content frame holds once clicks have run their posted work.
 * Some tests reach a page through a scan or a system-style recreation, while others call lifecycle
 * or result methods by hand to force the path under test.
 */
package unnamed;

import android.content.Intent;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.demo.ui.fragments.ResultTemplateFragmentOverride;
import com.torroren.android.sdk.campaign.CampaignActivity_;
import com.torroren.android.sdk.incident.IncidentReportFragment_;
import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.LicenseTemplateActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.android.sdk.ui.fragments.AllAvailablePagesFragment_;
import com.torroren.android.sdk.ui.fragments.AboutTemplateFragment;
import com.torroren.android.sdk.ui.fragments.LicenseMultiViewTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.LicenseStartTemplateFragment_;
import com.torroren.android.sdk.ui.fragments.RecordingModuleFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModuleResultScanFragment;
import com.torroren.android.sdk.ui.fragments.RecordingModuleResultScanFragment_;
import com.torroren.android.sdk.ui.fragments.ScanHistoryFragment_;
import com.torroren.android.sdk.pushnotification.data.PnDataDbDaoV1;
import com.torroren.android.sdk.pushnotification.data.PnDbHelper;
import com.torroren.android.Screens;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's screens, each attached the way Android or the app hosts it.
 */
public class NewerScreensTest extends AppTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Idles the main looper before and after commitNow, so work posted while the activity was set
     * up or the fragment was created has already run. Callers can then read the fragment's view
     * straight away. Returns the same fragment so it can be used in the caller's expression.
     */
    private static <F extends Fragment> F attach(FragmentActivity host, int container, F fragment) {
        ShadowLooper.idleMainLooper();
        host.getSupportFragmentManager().beginTransaction().replace(container, fragment).commitNow();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    /**
     * Idles first because clicks switch pages through posted work. Returns whatever fragment then
     * sits in content_frame, or null if none does.
     */
    private static Fragment page(MainTemplateActivity_ main) {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    @Test
    public void campaignPagePlaysAPushLinkAndTheCampaignOfTheScan() {
        // When opened from a push link, the page must load exactly that URL and expose the
        // incident-report JavaScript bridge.
        Intent push = new Intent(Host.app(), CampaignActivity_.class).putExtra("isPushNotificationLink", server.url("/campaign?push"));
        CampaignActivity_ campaign = Robolectric.buildActivity(CampaignActivity_.class, push).setup().get();
        WebView web = (WebView) campaign.findViewById(ViewIds.wvResult);
        assertEquals(server.url("/campaign?push"), shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("avIncidentReport"));

        // Without the link extra, the page falls back to the campaign of the last scan. So a scan
        // from the main screen through to the authentic result runs first, and the page must then
        // load the server's /campaign.
        Robolectric.buildActivity(MainTemplateActivity_.class).setup();
        Host.scanUntilStarted(Host.startPreview(), AuthenticResultTemplateActivity_.class);
        campaign = Robolectric.buildActivity(CampaignActivity_.class).setup().get();
        assertEquals(server.url("/campaign"), shadowOf((WebView) campaign.findViewById(ViewIds.wvResult)).getLastLoadedUrl());
    }

    @Test
    public void campaignPageGivesThePushIdToThePortalOnlyAndPlaysVideosWithoutAnApp() {
        // The stored push id reaches pages only on the portal URL. After onPageStarted on the
        // portal the bridge returns it, and after another host it returns null, so the same bridge
        // object changes its answer with the page.
        new SdkPreferences(Host.app()).edit().getPushNotificationIdEditor().put("PID-1").apply();
        Intent portal = new Intent(Host.app(), CampaignActivity_.class).putExtra("isPushNotificationLink", "https://portal.example/news");
        CampaignActivity_ campaign = Robolectric.buildActivity(CampaignActivity_.class, portal).setup().get();
        Object bridge = shadowOf((WebView) campaign.findViewById(ViewIds.wvResult)).getJavascriptInterface("AvPushNotification");
        campaign.onPageStarted("https://portal.example/news", null);
        assertEquals("PID-1", ReflectionHelpers.callInstanceMethod(bridge, "getPushNotificationID"));
        campaign.onPageStarted("https://other.example/", null);
        assertNull(ReflectionHelpers.callInstanceMethod(bridge, "getPushNotificationID"));

        // without a video app the video plays in the page, which stays open
        shadowOf(Host.app()).checkActivities(true);
        Intent video = new Intent(Host.app(), CampaignActivity_.class).putExtra("isPushNotificationLink", "https://www.youtube.com/watch?v=1");
        campaign = Robolectric.buildActivity(CampaignActivity_.class, video).setup().get();
        assertEquals("https://www.youtube.com/watch?v=1", shadowOf((WebView) campaign.findViewById(ViewIds.wvResult)).getLastLoadedUrl());
        assertFalse(campaign.isFinishing());
    }

    @Test
    public void incidentFormChecksItsFieldsAndSendsTheReport() {
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        IncidentReportFragmentBuilder builder = IncidentReportFragment_.builder();
        // The incident_config argument decides which parts of the form appear; with this value the
        // mail row stays hidden.
        builder.arg("incident_config", "{\"incident\":[4,5]}");
        Fragment form = builder.createFragment();
        attach(main, ViewIds.content_frame, form);
        TextInputEditText name = (TextInputEditText) form.getView().findViewById(ViewIds.etName);
        assertEquals(View.GONE, form.getView().findViewById(ViewIds.rlMail).getVisibility());

        // Sending before the name is filled in must put an error on the name field.
        shadowOf(main).clickMenuItem(ViewIds.menu_action_mail);
        assertNotNull(name.getError());

        name.setText("Ann");
        ((TextView) form.getView().findViewById(ViewIds.etComment)).setText("Label peels off");
        // The second send, with name and comment filled in, clears the error and posts to
        // /incident. The posted JSON is then checked for both typed values.
        shadowOf(main).clickMenuItem(ViewIds.menu_action_mail);
        assertNull(name.getError());
        Host.waitFor(() -> !server.received("/incident").isEmpty());
        String report = server.received("/incident").get(0).body;
        assertTrue(report, report.contains("\"description\":\"Ann\"") && report.contains("\"subject\":\"Label peels off\""));
    }

    @Test
    public void incidentFormAsksForAPictureAgainOnceItsViewIsMadeAgain() {
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        IncidentReportFragmentBuilder builder = IncidentReportFragment_.builder();
        builder.arg("incident_config", "{\"incident\":[1]}");
        Fragment form = builder.createFragment();
        attach(main, ViewIds.content_frame, form);
        // Delivers a camera-style result with a 4x4 bitmap under the data extra, as if a picture
        // had been taken.
        form.onActivityResult(2, android.app.Activity.RESULT_OK,
                new Intent().putExtra("data", android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888)));
        // Detaching and reattaching tears down and rebuilds the fragment's view. Sending
        // afterwards must mark the picture button with a colour filter, so the picture delivered
        // to the old view does not satisfy the form.
        main.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        shadowOf(main).clickMenuItem(ViewIds.menu_action_mail);
        assertNotNull(((android.widget.ImageView) form.getView().findViewById(ViewIds.ibtnCapturePicture)).getColorFilter());
    }

    @Test
    public void pageListOpensPagesAndResults() {
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        attach(main, ViewIds.content_frame, new AllAvailablePagesFragment_());
        // RecyclerView creates no rows until it is measured and laid out. The 4000-pixel height
        // leaves room for every row to be bound at once.
        RecyclerView list = (RecyclerView) main.findViewById(ViewIds.rvSectionHeader);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);

        View about = null;
        View unsupported = null;
        // Rows are matched by their text, and the result row's text is its section name and label
        // run together. If either row is not found, the later performClick fails with a
        // NullPointerException.
        for (int i = 0; i < list.getChildCount(); i++) {
            String label = ((TextView) list.getChildAt(i)).getText().toString();
            if (label.equals("ABOUT")) {
                about = list.getChildAt(i);
            } else if (label.equals("RESULTUnsupported Label")) {
                unsupported = list.getChildAt(i);
            }
        }
        unsupported.performClick();
        // The unsupported-label row must open the result page, whose ErrorResult argument carries
        // the matching message layout.
        Fragment result = page(main);
        assertTrue(result instanceof ResultTemplateFragmentOverride);
        assertEquals(LayoutRes.result_unsupported_label, ((ErrorResult) result.getArguments().get("onResult")).messageResId);
        about.performClick();
        assertTrue(page(main) instanceof AboutTemplateFragment);
    }

    @Test
    public void licenceStartNeedsTheAgreementAndOpensTheMainScreen() {
        LicenseTemplateActivity_ licence = Robolectric.buildActivity(LicenseTemplateActivity_.class).setup().get();
        // The continue button stays disabled with one box ticked and is enabled only once both
        // licence boxes are ticked.
        Fragment start = attach(licence, ViewIds.license_content, new LicenseStartTemplateFragment_());
        View next = start.getView().findViewById(ViewIds.btnContinue);
        assertFalse(next.isEnabled());
        ((CheckBox) start.getView().findViewById(ViewIds.cbLicense1)).setChecked(true);
        assertFalse(next.isEnabled());
        ((CheckBox) start.getView().findViewById(ViewIds.cbLicense2)).setChecked(true);
        assertTrue(next.isEnabled());

        // Continuing must start the main activity and store an acceptance date greater than zero.
        next.performClick();
        assertEquals(MainTemplateActivity_.class.getName(), shadowOf(licence).getNextStartedActivity().getComponent().getClassName());
        assertTrue(new SdkPreferences(licence).getLicenseAcceptedDateField().get() > 0);
    }

    @Test
    public void scanHistoryListsTheStoredEntries() {
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        Fragment history = attach(main, ViewIds.content_frame, new ScanHistoryFragment_());
        // With an empty store, the no-entries view is visible.
        assertEquals(View.VISIBLE, history.getView().findViewById(ViewIds.rlNoPushNotification).getVisibility());

        PnDataDbDaoV1 entry = new PnDataDbDaoV1();
        entry.title = "Earlier scan";
        new PnDbHelper(main).insertIntoDB(entry);
        // onResume is called by hand so the fragment reloads from the store after the row is
        // inserted. Afterwards the placeholder is hidden and the list holds one item.
        history.onResume();
        assertEquals(View.GONE, history.getView().findViewById(ViewIds.rlNoPushNotification).getVisibility());
        assertEquals(1, ((RecyclerView) history.getView().findViewById(ViewIds.rvNotifications)).getAdapter().getItemCount());
    }

    @Test
    public void newerRecordingResultShowsFullStorageAndOpensTheUploadList() {
        MainTemplateActivity_ main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        RecordingModuleResultScanFragmentBuilder builder = RecordingModuleResultScanFragment_.builder();
        // The layout argument selects the full-storage variant of the recording result screen.
        builder.arg(RecordingModuleResultScanFragment.KEY_LAYOUT, LayoutRes.recording_result_full_sd_card);
        Fragment result = attach(main, ViewIds.content_frame, builder.createFragment());
        assertTrue(Screens.texts(result.getView()).contains("The storage is full. Please upload the recordings."));

        // The upload button must replace the page with the recording list.
        result.getView().findViewById(ViewIds.btnUpload).performClick();
        assertTrue(page(main) instanceof RecordingModuleFragment);
    }

    @Test
    public void licencePagerShowsTheChosenDocument() {
        LicenseTemplateActivity_ licence = Robolectric.buildActivity(LicenseTemplateActivity_.class).setup().get();
        MultiviewFragmentBuilder builder = LicenseMultiViewTemplateFragment_.builder();
        // initial_position 1 opens the pager on its second page. The test then reads the child
        // fragment at index 1 of the pager's child fragment manager.
        builder.arg("initial_position", 1);
        Fragment pager = builder.createFragment();
        attach(licence, ViewIds.license_content, pager);
        ViewPager pages = (ViewPager) pager.getView().findViewById(ViewIds.vpSliderLicenseMultiview);
        assertEquals(1, pages.getCurrentItem());
        Fragment terms = pager.getChildFragmentManager().getFragments().get(1);
        WebView web = (WebView) terms.getView().findViewById(ViewIds.awvLicenseMultiviewContent);
        assertEquals("file:///android_asset/terms_en.html", shadowOf(web).getLastLoadedUrl());

        // a page the system makes again from its arguments shows the same document
        Fragment again = Fragment.instantiate(licence, terms.getClass().getName(), terms.getArguments());
        attach(licence, ViewIds.license_content, again);
        web = (WebView) again.getView().findViewById(ViewIds.awvLicenseMultiviewContent);
        assertEquals("file:///android_asset/terms_en.html", shadowOf(web).getLastLoadedUrl());
    }
}
