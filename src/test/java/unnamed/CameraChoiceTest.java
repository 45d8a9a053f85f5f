/*
 * Checks which camera backend the app picks and how that backend drives the camera. Before each
 * test, one fake back camera is registered with the shadow camera manager: a 4000x3000 active
 * array, a -12..12 exposure compensation range, a flash, and two YUV output sizes. startCamera2
 * builds the main activity, hands a fake preview surface to the backend manager and returns its
 * camera object. Each Camera2 test then waits for the capture session before reading the request
 * builder. The two Camera2Shadows classes named in the config let that session come up on the test
 * looper.
 */
package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.SystemClock;
import android.util.Range;
import android.util.Size;
import android.view.MotionEvent;

import com.torroren.android.AppTest;
import com.torroren.android.Host;
import com.torroren.android.sdk.AVApplication;
import com.torroren.android.sdk.ui.activities.MainTemplateActivity_;
import com.torroren.stubs.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The listed device gets a Camera2 backend, the Samsung SDK one when it is a Samsung, and the
 * Camera1 fallback setting wins over both.
 */
@Config(shadows = {Camera2Shadows.Device.class, Camera2Shadows.Session.class})
public class CameraChoiceTest extends AppTest {

    // Local HTTP stub started in setUp and stopped in tearDown; Host.usesServer points the app at
    // it.
    private LocalServer server;
    private MainTemplateActivity_ main;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(0, "authentic");
        Host.usesServer(server);
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(back).set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadowOf(back).set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        shadowOf(back).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(back).set(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE, new Range<>(-12, 12));
        // The active array is the coordinate space for Camera2 focus regions, so a tap at the
        // screen centre must map to its middle, (2000, 1500).
        shadowOf(back).set(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE, new Rect(0, 0, 4000, 3000));
        shadowOf(back).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AF, 1);
        shadowOf(back).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AE, 1);
        shadowOf(back).set(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB, 1);
        // Offers 640x480 and 1920x1080; for the 1080x1920 surface used below, the preview is
        // expected to pick 1920x1080.
        shadowOf(back).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480))
                .addOutputSize(ImageFormat.YUV_420_888, new Size(1920, 1080)).build());
        CameraManager cameras = (CameraManager) Host.app().getSystemService(Context.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", back);
        // The model is set before any activity is built. Each test then sets the manufacturer,
        // which decides between the plain Camera2 handler and the vendor SDK handler.
        ShadowBuild.setModel("VTR-L29");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    // Builds the main activity, then calls onSurfaceTextureAvailable by hand, since no real view
    // system delivers it and the backend opens the camera only after it. The camera object is read
    // from the manager's private cameraFeature field by reflection, so the return value is
    // whatever that field holds right then.
    private Camera2Preview startCamera2() {
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        CameraBackendManager cameras = AVApplication.getInstance().getCameraManager();
        SurfaceTexture surface = new SurfaceTexture(0);
        cameras.previewTexture.setSurfaceTexture(surface);
        cameras.previewTexture.getSurfaceTextureListener().onSurfaceTextureAvailable(surface, 1080, 1920);
        return org.robolectric.util.ReflectionHelpers.getField(cameras, "cameraFeature");
    }

    @Test
    public void listedDeviceStreamsThroughCamera2() {
        ShadowBuild.setManufacturer("HUAWEI");
        Camera2Preview camera = startCamera2();
        assertEquals("Cam2-API", AVApplication.getInstance().getCameraManager().cameraType);
        // The capture session is created asynchronously on the looper, so the request builder's
        // values are only checked once captureSession is set.
        Host.waitFor(() -> camera.captureSession != null);
        assertEquals(new Size(1920, 1080), camera.previewSize);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) camera.requestBuilder.get(CaptureRequest.FLASH_MODE));

        // The flash starts in torch mode, and one click on the flash button turns it off.
        main.findViewById(ViewIds.btnFlashOnOff).performClick();
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) camera.requestBuilder.get(CaptureRequest.FLASH_MODE));
        // With the -12..12 compensation range, an exposure of 0.5 must set a compensation of -6.
        camera.setExposure(0.5);
        assertEquals(-6, (int) camera.requestBuilder.get(CaptureRequest.CONTROL_AE_EXPOSURE_COMPENSATION));

        // the flash may be toggled while no session runs; the next session applies it
        camera.closeCamera();
        // This step passes as long as setFlash does not throw while the camera is closed.
        camera.setFlash(true);
    }

    @Test
    public void listedSamsungStreamsThroughTheSamsungSdk() {
        ShadowBuild.setManufacturer("samsung");
        Camera2Preview started = startCamera2();
        assertTrue(started instanceof SCamera2Handler);
        SCamera2Handler camera = (SCamera2Handler) started;
        // The vendor handler keeps its own session and request builder fields, so the wait and the
        // checks read those instead of the plain Camera2 ones.
        Host.waitFor(() -> camera.sCaptureSession != null);
        assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) camera.sRequestBuilder.get(com.samsung.android.sdk.camera.SCaptureRequest.FLASH_MODE));
        main.findViewById(ViewIds.btnFlashOnOff).performClick();
        assertEquals(CaptureRequest.FLASH_MODE_OFF, (int) camera.sRequestBuilder.get(com.samsung.android.sdk.camera.SCaptureRequest.FLASH_MODE));

        // a tap in the middle of the screen focuses on the middle of the sensor
        long now = SystemClock.uptimeMillis();
        // The y coordinate subtracts the bottom inset before halving, so the tap sits in the
        // middle of the area above the inset. The resulting AF rectangle must centre on (2000,
        // 1500) and stay inside the 4000x3000 array.
        main.findViewById(ViewIds.flCameraPreview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP,
                ScreenMetrics.refreshScreenWidth() / 2, (ScreenMetrics.refreshScreenHeight() - ScreenMetrics.getBottomInset()) / 2, 0));
        Rect focus = camera.sRequestBuilder.get(com.samsung.android.sdk.camera.SCaptureRequest.CONTROL_AF_REGIONS)[0].getRect();
        assertEquals(2000, focus.centerX());
        assertEquals(1500, focus.centerY());
        assertTrue(new Rect(0, 0, 4000, 3000).contains(focus));
    }

    @Test
    public void camera1FallbackSettingWins() {
        ShadowBuild.setManufacturer("samsung");
        // The fallback is stored before the activity is built, because the backend type is checked
        // right after setup. It wins even though the manufacturer would otherwise select the
        // vendor SDK.
        new SdkPreferences(Host.app()).edit().getCamera1FallbackEditor().put(true).apply();
        main = Robolectric.buildActivity(MainTemplateActivity_.class).setup().get();
        assertEquals("Cam1-API", AVApplication.getInstance().getCameraManager().cameraType);

        // a tap in the screen's corner focuses there, inside the camera's area range
        android.hardware.Camera camera = Host.startPreview();
        // Makes the shadow camera report one supported focus area, so a tap has an area to set.
        shadowOf(camera.getParameters()).setMaxNumFocusAreas(1);
        long now = SystemClock.uptimeMillis();
        main.findViewById(ViewIds.flCameraPreview).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
        // Camera1 focus areas use -1000..1000 on both axes. A tap at pixel (1, 1) must land near
        // the top-left corner, with both the left and top edges below -900.
        Rect focus = camera.getParameters().getFocusAreas().get(0).rect;
        assertTrue(focus.toString(), new Rect(-1000, -1000, 1000, 1000).contains(focus));
        assertTrue(focus.toString(), focus.left < -900 && focus.top < -900);
    }
}
