/*
 * Tests the scan fragments by placing each one in the main activity's content frame and linking it
 * to the listener the activity uses for its own pages. Settings point at a LocalServer started for
 * each test, and the activity is built only after Host.usesServer. Each test moves forward by
 * feeding all-zero preview frames or bitmaps through Host.waitFor. It stops when the content frame
 * holds a ResultFragment or the server has logged a request, then checks the views and the
 * requests.
 */
package com.torroren.android.sdk.scan;

import android.graphics.Bitmap;
import android.hardware.Camera;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import unnamed.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer scan pages, attached to the main activity as a host would: camera and core on the
 * stand-ins, and the result page at the end.
 */
public class NewerScanPagesTest extends AppTest {

    private LocalServer server;
    /**
     * The generated subclass; its private fragmentListener field is read from it by reflection.
     */
    private MainTemplateActivity_ main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        ShadowLooper.idleMainLooper();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Opens the page as the activity opens its own, with the activity handling its events. */
    private Fragment show(ScanFragment page) {
        // fragmentListener is reached by its field name at run time, so renaming that field breaks
        // these tests only when they run.
        page.setEventHandler(ReflectionHelpers.getField(main, "fragmentListener"));
        // commitNow applies the replace at once instead of posting it, so the page's views exist
        // when this returns.
        main.getSupportFragmentManager().beginTransaction().replace(ViewIds.content_frame, page).commitNow();
        ShadowLooper.idleMainLooper();
        return page;
    }

    /**
     * Idles first so pending transactions, such as the result page replacing the scan page, are in
     * place before the lookup.
     */
    private Fragment current() {
        ShadowLooper.idleMainLooper();
        return main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
    }

    /** Feeds camera frames until the newer result page shows. */
    private ResultFragment scanToResult() {
        Camera camera = Host.startPreview();
        // 640 × 480 × 3 / 2 = 460800 bytes, the size of one NV21 frame at 640 by 480. Every byte
        // is zero.
        final byte[] frame = new byte[640 * 480 * 3 / 2];
        Host.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            // Checked after each frame, so the loop ends on the first frame after which the result
            // page holds the content frame.
            return current() instanceof ResultFragment;
        });
        return (ResultFragment) current();
    }

    @Test
    public void scanPageRunsCameraAndCoreToTheResultPage() {
        show(new ScanFragment_());
        ResultFragment result = scanToResult();
        assertEquals("Authentic", ((TextView) result.getView().findViewById(ViewIds.tvResultTitle)).getText().toString());
        assertEquals("LOCAL-SLID-1", ((TextView) result.getView().findViewById(ViewIds.secondaryTxt)).getText().toString());
        assertEquals(View.VISIBLE, result.getView().findViewById(ViewIds.reportBtn).getVisibility());

        // Rescan puts the older scan template fragment in place, not the newer page the test
        // started with.
        result.getView().findViewById(ViewIds.rescanBtn).performClick();
        assertTrue(current() instanceof com.torroren.android.sdk.ui.fragments.ScanTemplateFragment);
    }

    @Test
    public void tiltPageLeadsThroughTheScan() {
        ScanFragmentTilt tilt = (ScanFragmentTilt) show(new ScanFragmentTilt_());
        // Before the camera runs, the page shows its connecting status.
        assertEquals("Connecting…", tilt.statusText.getText().toString());
        Camera camera = Host.startPreview();
        // The condition allows titleText to still be null and keeps waiting until the prompt text
        // appears.
        Host.waitFor(() -> tilt.titleText != null && "Place the label inside the bracket".contentEquals(tilt.titleText.getText()));
        assertEquals(View.INVISIBLE, tilt.loadingSpinner.getVisibility());
        // The bracket overlay and top bar are looked up on the activity, not on the page's own
        // view.
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.rlBracketPreview).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(ViewIds.rlTopBar).getVisibility());

        final byte[] frame = new byte[640 * 480 * 3 / 2];
        Host.waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            return current() instanceof ResultFragment;
        });
        // The server is new for each test, so this counts every /api/ request made since setUp.
        assertEquals(2, server.received("/api/").size());
    }

    @Test
    public void videoPageSendsItsFramesToTheCore() {
        ScanFragmentVideoInjection video = (ScanFragmentVideoInjection) show(new ScanFragmentVideoInjection_());
        // Called directly to build the player view; the idle afterwards lets what it posts run.
        video.setUpInjectionView();
        ShadowLooper.idleMainLooper();
        assertNotNull(main.findViewById(ViewIds.rlPlayer));

        Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        Host.waitFor(() -> {
            // The bitmap is sent again each round until the first /api/ request is logged.
            video.sendFrame(picture);
            return !server.received("/api/").isEmpty();
        });
        assertTrue(server.received("/api/").get(0).body.contains("\"encoding\":\"BGR3UC1\""));

        // a texture made again gets a new player, and the one before is released
        android.view.TextureView.SurfaceTextureListener texture = ((android.view.TextureView) org.robolectric.util.ReflectionHelpers.getField(video, "textureView")).getSurfaceTextureListener();
        // The listener is called by hand twice. The player made on the first call must be in END,
        // the state MediaPlayer enters after release().
        texture.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 64, 48);
        android.media.MediaPlayer first = video.mediaPlayer;
        texture.onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 64, 48);
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }
}
