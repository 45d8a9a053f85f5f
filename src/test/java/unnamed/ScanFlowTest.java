/*
 * Drives the whole scan flow in Robolectric, with a local stub server whose setAnswer picks the
 * outcome. Each test opens the main activity with scanPage and feeds preview frames. For authentic
 * and counterfeit answers, Host.scanUntilStarted waits for the result activity and returns its
 * intent. For other answers, scanUntilResult waits for a result page whose onResult error names
 * the expected layout. The tests then use that page's buttons, web view clients and script
 * bridges, and the incident report form. They check what the stub server received and which
 * activities were started.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.PermissionRequest;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.torroren.android.AppTest;
import com.torroren.android.china.R;
import com.torroren.android.Host;
import com.torroren.android.demo.ui.fragments.ResultTemplateFragmentOverride;
import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.android.sdk.ui.fragments.ContactUsTemplateFragment;
import com.torroren.android.sdk.ui.fragments.IncidentReportTemplateFragment;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanFlowTest extends AppTest {

    /**
     * Started in setUp and stopped in tearDown; lostServerShowsTheNetworkErrorPage stops it in the
     * middle of a scan.
     */
    private LocalServer server;
    private MainTemplateActivity_ main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Camera scanPage() {
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        return Host.startPreview();
    }

    /**
     * Idling the main looper first commits pending fragment changes, so the lookup returns the
     * page shown now.
     */
    private Fragment page() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    /** Feeds frames until the result page of the given layout is shown. */
    private Fragment scanUntilResult(Camera camera, int layout) {
        // One 640x480 NV21 frame: 640 * 480 * 3 / 2 = 460800 bytes.
        final byte[] frame = new byte[640 * 480 * 3 / 2];
        Host.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            Fragment page = page();
            // Any result page comes as ResultTemplateFragmentOverride, so the page's onResult
            // argument, whose messageResId holds the layout id, tells the different outcomes
            // apart.
            return page instanceof ResultTemplateFragmentOverride
                    && ((ErrorResult) page.getArguments().get("onResult")).messageResId == layout;
        });
        return page();
    }

    @Test
    public void authenticScanShowsTheResultPageOfTheAnswer() {
        // Feeds frames until the result activity is started and returns the intent it was started
        // with.
        Intent result = Host.scanUntilStarted(scanPage(), AuthenticResultTemplateActivity_.class);
        assertTrue(result.getBooleanExtra("isAuthentic", false));
        // Two /api/ requests are expected, and the second one is the authentication step.
        assertEquals(2, server.received("/api/").size());
        assertTrue(server.received("/api/").get(1).body.contains("\"step\":\"authentication\""));
        assertEquals("LOCAL-SLID-1", new SdkPreferences(main).getSavedSlidField().get());

        AuthenticResultTemplateActivity_ authentic = Robolectric.buildActivity(AuthenticResultTemplateActivity_.class, result).setup().get();
        WebView web = (WebView) authentic.findViewById(ViewIds.wvResult);
        // The result web view loads the stub server's page for the authentic answer.
        assertEquals(server.url("/result/authentic"), shadowOf(web).getLastLoadedUrl());
        // the page may load jQuery from the app
        Object assets = shadowOf(web).getJavascriptInterface("android");
        String jqueryMobile = ReflectionHelpers.callInstanceMethod(assets, "getJQueryMobileMinJs");
        assertTrue(jqueryMobile.contains("jQuery"));
        // its lines stay apart, so a line comment cannot swallow the code after it
        assertTrue(jqueryMobile.contains("\n"));

        // once the result page is loaded the campaign follows, with its incident report link
        shadowOf(web).getWebViewClient().onPageFinished(web, server.url("/result/authentic"));
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // The view is looked up again after the campaign has loaded.
        web = (WebView) authentic.findViewById(ViewIds.wvResult);
        assertEquals(server.url("/campaign"), shadowOf(web).getLastLoadedUrl());
        // camera or microphone go to the campaign's own site only
        assertTrue(permissionGranted(web, "https://127.0.0.1:" + server.port()));
        assertFalse(permissionGranted(web, "https://other.example"));
        // a PDF link opens in the viewer alone
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, server.url("/leaflet.pdf")));
        assertEquals("http://docs.google.com/gview?embedded=true&url=" + server.url("/leaflet.pdf"), shadowOf(web).getLastLoadedUrl());
        // a mail link goes to a mail app with its cc, and without one nothing breaks
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@vendor.example?cc=shop@vendor.example");
        assertEquals("shop@vendor.example", shadowOf(authentic).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_CC)[0]);
        // With activity checking on, starting an intent that no activity resolves throws, so a
        // mail link without cc must still return true without failing.
        shadowOf(Host.app()).checkActivities(true);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:info@vendor.example"));
        shadowOf(Host.app()).checkActivities(false);
        // The page's incident report link goes through this script bridge and opens the
        // IncidentReport fragment in the result activity.
        Object bridge = shadowOf(web).getJavascriptInterface("avIncidentReport");
        ReflectionHelpers.callInstanceMethod(bridge, "performClick");
        ShadowLooper.idleMainLooper();
        assertTrue(authentic.getSupportFragmentManager().findFragmentByTag("IncidentReport") instanceof IncidentReportTemplateFragment);
    }

    private static boolean permissionGranted(WebView web, String origin) {
        // A one-element array, so the anonymous request can record the grant in a captured final
        // variable.
        final boolean[] granted = {false};
        shadowOf(web).getWebChromeClient().onPermissionRequest(new PermissionRequest() {
            @Override public Uri getOrigin() { return Uri.parse(origin); }
            @Override public String[] getResources() { return new String[]{RESOURCE_VIDEO_CAPTURE}; }
            @Override public void grant(String[] resources) { granted[0] = true; }
            @Override public void deny() { }
        });
        // True only if the chrome client called grant during onPermissionRequest; a denial or no
        // answer leaves it false.
        return granted[0];
    }

    @Test
    public void scanLogKeepsValuesWithQuotes() throws Exception {
        LogWriter log = SingletonLogWriter.getInstance(Host.app());
        // Quotes and braces in a value must survive the trip through the JSON scan log unchanged.
        log.log(StorageKey.installID.toString(), "say \"hi\" {x}");
        log.log(StorageKey.sessionID.toString(), "S-1");
        SdkPreferences prefs = new SdkPreferences(Host.app());
        // Each scan's values sit in a slot named scan_ plus the current scan log counter.
        JSONObject slot = new JSONObject(prefs.getScanLogDataField().get()).getJSONObject("scan_" + prefs.getScanLogCounterField().get());
        assertEquals("say \"hi\" {x}", slot.getString(StorageKey.installID.toString()));
        assertEquals("S-1", slot.getString(StorageKey.sessionID.toString()));
    }

    @Test
    public void counterfeitScanShowsTheCounterfeitPage() {
        server.setAnswer("counterfeit");
        Intent result = Host.scanUntilStarted(scanPage(), AuthenticResultTemplateActivity_.class);
        assertFalse(result.getBooleanExtra("isAuthentic", true));

        AuthenticResultTemplateActivity_ counterfeit = Robolectric.buildActivity(AuthenticResultTemplateActivity_.class, result).setup().get();
        counterfeit.findViewById(ViewIds.btnContactUs).performClick();
        // Contact us on the counterfeit page opens the main activity on its contact page and
        // closes the result activity.
        Intent contact = shadowOf(counterfeit).getNextStartedActivity();
        assertEquals(MainTemplateActivity_.class.getName(), contact.getComponent().getClassName());
        assertEquals(PageType.CONTACT_US, contact.getSerializableExtra("page"));
        assertTrue(counterfeit.isFinishing());
    }

    @Test
    public void answersOtherThanAResultOpenTheirErrorPages() {
        server.setAnswer("unsupported");
        Camera camera = scanPage();
        Fragment unsupported = scanUntilResult(camera, LayoutRes.result_unsupported_label);
        // Rescan from the unsupported page goes back to the tilt scan page.
        unsupported.getView().findViewById(ViewIds.btnRescan).performClick();
        assertTrue(page() instanceof ScanTemplateFragmentTilt);

        server.setAnswer("update");
        // The reopened scan page starts a new preview, so frames go to this new camera.
        camera = Host.startPreview();
        Fragment update = scanUntilResult(camera, LayoutRes.result_update_required);
        update.getView().findViewById(ViewIds.btnPlayStoreLink).performClick();
        // The store link opens the store entry for the app's own package.
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.torroren.android.china", store.getDataString());
        update.getView().findViewById(R.id.btnWebLink).performClick();
        assertEquals("https://app.vendor.example/", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void authenticationThatDoesNotCompleteShowsItsStepsAndEndsAsTimeout() {
        server.setAnswer("timeout");
        // Shortened so the unfinished authentication times out within the test; the finally block
        // restores 18000, because the static field would otherwise change later tests.
        AVApplication.requestTimeoutMillis = 1500;
        try {
            Camera camera = scanPage();
            TextView percent = ((ScanTemplateFragmentTilt) page()).progressBarText;
            final byte[] frame = new byte[640 * 480 * 3 / 2];
            Host.waitFor(() -> {
                shadowOf(camera).invokePreviewCallback(frame);
                // Matches 20% to 80% in steps of ten, showing that the scan page reports
                // intermediate authentication steps before it times out.
                return percent.getText().toString().matches("[2-8]0%");
            });
            Fragment timeout = scanUntilResult(camera, LayoutRes.result_could_not_authenticate);
            // A timeout shows the could-not-authenticate page with no message and sends no further
            // /api/ request after the second.
            assertEquals(null, ((ErrorResult) timeout.getArguments().get("onResult")).message);
            assertEquals(2, server.received("/api/").size());
        } finally {
            AVApplication.requestTimeoutMillis = 18000;
        }
    }

    @Test
    public void unclearScanOffersTheIncidentReportWhichChecksAndSendsIt() {
        server.setAnswer("unclear");
        Fragment unclear = scanUntilResult(scanPage(), LayoutRes.result_could_not_authenticate);
        unclear.getView().findViewById(ViewIds.btnIncidentReport).performClick();
        Fragment form = page();
        assertTrue(form instanceof IncidentReportTemplateFragment);
        View view = form.getView();

        // An empty submit is refused with the check-input toast and marks the name hint in bright
        // red.
        view.findViewById(ViewIds.btnSubmit).performClick();
        assertEquals(main.getString(ResourceIds.CheckInputAlert), ShadowToast.getTextOfLatestToast());
        assertEquals(main.getResources().getColor(ColorIds.av_red_bright),
                ((EditText) view.findViewById(ViewIds.etName)).getCurrentHintTextColor());

        fillIncidentForm(view);
        // Filled in but without a picture, the form is still refused and sends nothing to
        // /incident.
        view.findViewById(ViewIds.btnSubmit).performClick();
        assertEquals(main.getString(ResourceIds.CheckInputAlert), ShadowToast.getTextOfLatestToast());
        assertTrue(server.received("/incident").isEmpty());

        // a picture taken before the form's view was made again no longer counts
        takePicture(view);
        // Detaching and attaching rebuilds the form's view, so the picture taken before counts no
        // longer.
        main.getSupportFragmentManager().beginTransaction().detach(form).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(form).commitNow();
        view = form.getView();
        fillIncidentForm(view);
        int toasts = ShadowToast.shownToastCount();
        view.findViewById(ViewIds.btnSubmit).performClick();
        // Exactly one new toast, the check-input alert, shows that the rebuilt form asks for a
        // picture again.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(main.getString(ResourceIds.CheckInputAlert), ShadowToast.getTextOfLatestToast());

        takePicture(view);
        view.findViewById(ViewIds.btnSubmit).performClick();

        Host.waitFor(() -> !server.received("/incident").isEmpty());
        String report = server.received("/incident").get(0).body;
        // The report carries the saved slid and the comment, and its photo field is not empty.
        assertTrue(report, report.contains("\"slid\":\"LOCAL-SLID-1\"") && report.contains("Label looks odd"));
        assertFalse(report.contains("\"photo\":\"\""));
    }

    private static void fillIncidentForm(View view) {
        ((EditText) view.findViewById(ViewIds.etName)).setText("Ann");
        ((EditText) view.findViewById(ViewIds.etMail)).setText("ann@example.org");
        ((EditText) view.findViewById(ViewIds.etBuyingLoc)).setText("Market street");
        ((EditText) view.findViewById(ViewIds.etComment)).setText("Label looks odd");
    }

    private void takePicture(View view) {
        view.findViewById(ViewIds.ibtnCapturePicture).performClick();
        // The capture button starts the camera app for a result, and this reads that request.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // Answers the request with a 4x4 bitmap in the data extra, as the camera app returns a
        // thumbnail.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888)));
    }

    @Test
    public void coreErrorShowsTheCrashPageAndSendsTheReport() {
        server.setAnswer("error");
        Fragment crash = scanUntilResult(scanPage(), LayoutRes.result_crashed_unexpected_error);
        // The crash page shows its details text.
        assertEquals(View.VISIBLE, crash.getView().findViewById(ViewIds.tvDetails).getVisibility());
        Host.waitFor(() -> !server.received("/crash").isEmpty());
        // The crash report carries the stub's failure message.
        assertTrue(server.received("/crash").get(0).body.contains("the local server was asked to fail"));
        // the next scan's report carries its own errors, not the earlier scan's
        crash.getView().findViewById(ViewIds.btnRescan).performClick();
        assertTrue(page() instanceof ScanTemplateFragmentTilt);
        crash = scanUntilResult(Host.startPreview(), LayoutRes.result_crashed_unexpected_error);
        Host.waitFor(() -> server.received("/crash").size() == 2);
        // Splitting on the message gives one more part than it has matches, so length - 1 == 1
        // means the second report holds only its own error.
        assertEquals(1, server.received("/crash").get(1).body.split("asked to fail").length - 1);
        crash.getView().findViewById(ViewIds.btnContactUs).performClick();
        // Contact us on the crash page opens the contact page in the same activity.
        assertTrue(page() instanceof ContactUsTemplateFragment);
    }

    @Test
    public void lostServerShowsTheNetworkErrorPage() {
        Camera camera = scanPage();
        // Stopping the server after the scan page has opened lets the scan start and then fail its
        // request.
        server.stop();
        // A lost server gives the plain result layout, with the network failure message in its
        // details text.
        Fragment failure = scanUntilResult(camera, LayoutRes.fragment_result);
        assertEquals(main.getString(ResourceIds.ResultNetworkConFailureMessage),
                ((TextView) failure.getView().findViewById(ViewIds.tvDetails)).getText().toString());
    }
}
