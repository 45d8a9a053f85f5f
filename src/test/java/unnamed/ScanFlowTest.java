package unnamed;

import android.content.Intent;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.demo.ui.fragments.ResultTemplateFragmentOverride;
import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.android.sdk.ui.fragments.ScanTemplateFragmentTilt;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ScanFlowTest extends AppTest {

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

    private Fragment page() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    /** Feeds frames until the result page of the given layout is shown. */
    private Fragment scanUntilResult(Camera camera, int layout) {
        final byte[] frame = new byte[640 * 480 * 3 / 2];
        Host.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            Fragment page = page();
            return page instanceof ResultTemplateFragmentOverride
                    && ((ErrorResult) page.getArguments().get("onResult")).messageResId == layout;
        });
        return page();
    }

    @Test
    public void authenticScanShowsTheResultPageOfTheAnswer() {
        Intent result = Host.scanUntilStarted(scanPage(), AuthenticResultTemplateActivity_.class);
        assertTrue(result.getBooleanExtra("isAuthentic", false));
        assertEquals(1, server.received("/api/").size());
        assertEquals("LOCAL-SLID-1", new SdkPreferences(main).getSavedSlidField().get());

        AuthenticResultTemplateActivity_ authentic = Robolectric.buildActivity(AuthenticResultTemplateActivity_.class, result).setup().get();
        WebView web = (WebView) authentic.findViewById(ViewIds.wvResult);
        assertEquals(server.url("/result/authentic"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void counterfeitScanShowsTheCounterfeitPage() {
        server.setAnswer("counterfeit");
        Intent result = Host.scanUntilStarted(scanPage(), AuthenticResultTemplateActivity_.class);
        assertFalse(result.getBooleanExtra("isAuthentic", true));

        AuthenticResultTemplateActivity_ counterfeit = Robolectric.buildActivity(AuthenticResultTemplateActivity_.class, result).setup().get();
        counterfeit.findViewById(ViewIds.btnContactUs).performClick();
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
        unsupported.getView().findViewById(ViewIds.btnRescan).performClick();
        assertTrue(page() instanceof ScanTemplateFragmentTilt);

        server.setAnswer("update");
        camera = Host.startPreview();
        Fragment update = scanUntilResult(camera, LayoutRes.result_update_required);
        update.getView().findViewById(ViewIds.btnPlayStoreLink).performClick();
        Intent store = shadowOf(main).getNextStartedActivity();
        assertEquals("market://details?id=com.torroren.android.china", store.getDataString());
    }

    @Test
    public void coreErrorShowsTheCrashPageAndSendsTheReport() {
        server.setAnswer("error");
        Fragment crash = scanUntilResult(scanPage(), LayoutRes.result_crashed_unexpected_error);
        assertEquals(View.VISIBLE, crash.getView().findViewById(ViewIds.tvDetails).getVisibility());
        Host.waitFor(() -> !server.received("/crash").isEmpty());
        assertTrue(server.received("/crash").get(0).body.contains("the local server was asked to fail"));
    }

    @Test
    public void lostServerShowsTheNetworkErrorPage() {
        Camera camera = scanPage();
        server.stop();
        Fragment failure = scanUntilResult(camera, LayoutRes.fragment_result);
        assertEquals(main.getString(ResourceIds.ResultNetworkConFailureMessage),
                ((TextView) failure.getView().findViewById(ViewIds.tvDetails)).getText().toString());
    }
}
