/*
 * Robolectric tests drive the scan screen of MainTemplateActivity_ against a LocalServer. Each
 * test gets a fresh server that Host is pointed at, an activity built through its full start-up,
 * and the camera returned by Host.startPreview; the server is stopped afterwards. Tests act
 * through clicks, touch events, shadow preview frames and shadow connectivity state. They then
 * check camera parameters, preferences, view offsets and visibility. Steps that depend on timing
 * either run a second of main-looper time or wait on a condition through Host.waitFor.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class ScanScreenTest extends AppTest {

    private LocalServer server;
    private MainTemplateActivity_ main;
    private Camera camera;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        camera = Host.startPreview();
        // Runs one second of queued main-thread work from activity start-up and preview start
        // before any test acts.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void flashAndIntroSheetToggle() {
        SdkPreferences prefs = new SdkPreferences(main);
        Camera.Parameters parameters = camera.getParameters();
        // Gives the shadow camera OFF and TORCH as its supported flash modes; they only take
        // effect once the parameters are set back on the camera.
        shadowOf(parameters).setSupportedFlashModes(Camera.Parameters.FLASH_MODE_OFF, Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
        Button flash = (Button) main.findViewById(ViewIds.btnFlashOnOff);
        assertEquals(main.getString(ResourceIds.SwitchOn), flash.getText().toString());
        // One click must store false in the flash preference, relabel the button from SwitchOn to
        // SwitchOff and set the camera's flash mode to OFF.
        flash.performClick();
        assertFalse(prefs.getIsFlashOnField().get());
        assertEquals(main.getString(ResourceIds.SwitchOff), flash.getText().toString());
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());

        View sheet = main.findViewById(ViewIds.rlFront);
        main.findViewById(ViewIds.btnIntroUpDown).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The sheet ends up lowered by its own height minus the progress-bar background height,
        // which leaves that strip in view; for example, a 600 px sheet with a 40 px strip gives
        // 560, within 0.5 px.
        assertEquals(sheet.getHeight() - main.findViewById(ViewIds.rlProgressBarBackground).getHeight(), sheet.getTranslationY(), 0.5f);
        main.findViewById(ViewIds.btnIntroUpDown).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(0f, sheet.getTranslationY(), 0.5f);
    }

    @Test
    public void darkFramesRaiseTheExposure() {
        // 640 × 480 × 3 / 2 = 460800 bytes, the size of one 640×480 YUV 4:2:0 frame such as NV21
        // (307200 luma bytes plus 153600 chroma bytes); filling every byte with 15 keeps the luma
        // very low.
        byte[] dark = new byte[640 * 480 * 3 / 2];
        java.util.Arrays.fill(dark, (byte) 15);
        // Frames reach the core once the bracket has scaled in, which may come after setUp.
        Host.waitFor(() -> {
            // The dark frame is delivered again on every check, until the exposure compensation
            // rises above 0.
            shadowOf(camera).invokePreviewCallback(dark);
            return camera.getParameters().getExposureCompensation() > 0;
        });
    }

    @Test
    public void tapFocusesWhereTheScreenIsTouched() {
        View preview = main.findViewById(ViewIds.flCameraPreview);
        long now = SystemClock.uptimeMillis();
        // The tap lands in the middle of the area above the bottom inset; for a 1080×1920 screen
        // with a 120 px inset, that is (540, 900).
        preview.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                ScreenMetrics.refreshScreenWidth() / 2, (ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset()) / 2, 0));
        // Camera.Area rectangles use the camera's -1000..1000 coordinate space, so a tap in the
        // middle of the preview must give a focus area centred on (0, 0).
        Camera.Area area = camera.getParameters().getFocusAreas().get(0);
        assertEquals(0, area.rect.centerX());
        assertEquals(0, area.rect.centerY());
    }

    @Test
    public void networkPillFollowsQuickChanges() {
        NetworkCheckerSingleton.getInstance(main).stopChecking();
        com.torroren.android.sdk.ui.fragments.ScanTemplateFragment scan =
                (com.torroren.android.sdk.ui.fragments.ScanTemplateFragment) main.getSupportFragmentManager().findFragmentById(ViewIds.content_frame);
        // networkStatusView is a private field of the fragment, so it is read by reflection.
        NetworkStatusView status = org.robolectric.util.ReflectionHelpers.getField(scan, "networkStatusView");
        View pill = main.findViewById(ViewIds.rlNetworkConnection);
        for (int i = 0; i < 2; i++) {
            status.setState(ConnectionState.CONNECTED);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertEquals(View.INVISIBLE, pill.getVisibility());

        // A full bad-then-good cycle, with a second of looper time after each state, runs before
        // the quick change below.
        status.setState(ConnectionState.BAD_CONNECTION);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        status.setState(ConnectionState.CONNECTED);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // a bad connection right after the pill began to hide shows it again
        status.setState(ConnectionState.CONNECTED);
        status.setState(ConnectionState.BAD_CONNECTION);
        // No looper time passes between the two calls, so both land before any work they post has
        // run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, pill.getVisibility());
    }

    @Test
    public void networkIndicatorFollowsTheConnection() {
        View pill = main.findViewById(ViewIds.rlNetworkConnection);
        // The pill is only checked once the local server has received at least one request to
        // /ping/.
        Host.waitFor(() -> !server.received("/ping/").isEmpty());
        assertEquals(View.INVISIBLE, pill.getVisibility());

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo off = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED);
        // Set by reflection so that getTypeName on this instance gives WIFI.
        org.robolectric.util.ReflectionHelpers.setField(off, "mTypeName", "WIFI");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, off);
        // Passes only once the pill is visible and its text view shows the NoNetworkConnection
        // string.
        Host.waitFor(() -> pill.getVisibility() == View.VISIBLE
                && main.getString(ResourceIds.NoNetworkConnection).contentEquals(((android.widget.TextView) main.findViewById(ViewIds.tvNetworkConnection)).getText()));
    }
}
