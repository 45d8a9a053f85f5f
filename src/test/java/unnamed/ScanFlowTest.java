package unnamed;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torroren.android.Host;
import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.activities.AuthenticResultTemplateActivity_;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanFlowTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.device();
        Host.usesServer(server);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper while background threads work, until the condition holds. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 200 && !done; i++) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    @Test
    public void authenticScanOpensTheAuthenticPage() throws Exception {
        Robolectric.buildActivity(MainTemplateActivity_.class).setup();
        CameraManager2 cameras = AVApplication.getInstance().getUpdateBean();
        SurfaceView preview = (SurfaceView) cameras.getPreviewView();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        final Camera1Controller camera1 = ReflectionHelpers.getField(cameras, "cameraFeature");
        waitFor(() -> shadowOf(camera1.camera).isPreviewing());
        byte[] frame = new byte[640 * 480 * 3 / 2];
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            shadowOf(camera1.camera).invokePreviewCallback(frame);
            started[0] = shadowOf(Host.app()).getNextStartedActivity();
            while (started[0] != null && !started[0].getComponent().getClassName().equals(AuthenticResultTemplateActivity_.class.getName())) {
                started[0] = shadowOf(Host.app()).getNextStartedActivity();
            }
            return started[0] != null;
        });
        assertTrue(started[0].getBooleanExtra("isAuthentic", false));
        assertEquals(1, server.received("/api/").size());
    }
}
