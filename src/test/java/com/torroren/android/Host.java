package com.torroren.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.torroren.android.sdk.AVApplication;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import com.torroren.stubs.LocalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.CameraBackendManager;
import unnamed.SdkPreferences;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Makes the Robolectric device look like a phone in use: Wi-Fi connected, a back camera, the
 * camera permission granted, and the app's settings pointing at a local server.
 */
public final class Host {

    private Host() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    public static void device() {
        Application app = app();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED);
        ReflectionHelpers.setField(mobile, "mTypeName", "MOBILE");
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
        shadowOf(cm).setActiveNetworkInfo(wifi);

        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        // the push token that Firebase has delivered
        new SdkPreferences(app).edit().getPushNotificationIdEditor().put("local-token").apply();

        // the feedback sound the app plays after a scan
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/raw/harp_high_note")),
                new ShadowMediaPlayer.MediaInfo(200, 0));
    }

    /** Runs the main looper while background threads work, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        boolean done = condition.getAsBoolean();
        for (int i = 0; i < 300 && !done; i++) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            done = condition.getAsBoolean();
        }
        assertTrue("timed out", done);
    }

    /**
     * Creates the preview surface of the Camera1 backend that the scan page started, waits until
     * the preview runs and returns the camera.
     */
    public static Camera startPreview() {
        final Camera camera = createPreviewSurface();
        waitFor(() -> shadowOf(camera).isPreviewing());
        return camera;
    }

    /** Creates the preview surface of the Camera1 backend and returns its camera. */
    public static Camera createPreviewSurface() {
        CameraBackendManager cameras = AVApplication.getInstance().getCameraManager();
        SurfaceView preview = (SurfaceView) cameras.getPreviewView();
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        return ReflectionHelpers.getField(ReflectionHelpers.getField(cameras, "cameraFeature"), "camera");
    }

    /**
     * Feeds preview frames, as the camera delivers them, until the app starts an activity of the
     * given class, and returns its intent.
     */
    public static Intent scanUntilStarted(Camera camera, Class<?> activity) {
        final byte[] frame = new byte[640 * 480 * 3 / 2];
        final Intent[] started = new Intent[1];
        waitFor(() -> {
            shadowOf(camera).invokePreviewCallback(frame);
            for (Intent next = shadowOf(app()).getNextStartedActivity(); next != null; next = shadowOf(app()).getNextStartedActivity()) {
                if (next.getComponent().getClassName().equals(activity.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /**
     * The licence is agreed and the tutorial seen, and every service URL is the local server's.
     */
    public static void usesServer(LocalServer server) {
        SdkPreferences prefs = new SdkPreferences(app());
        prefs.edit()
                .getIsLicenseAgreedEditor().put(true)
                .getIsFirstTimeEditor().put(false)
                .getCoreSettingsEditor().put("{\"endpoints\":[\"" + server.url("/api/") + "\"]}")
                .getSelectedEndpointEditor().put(server.url("/ping/"))
                .getIncidentUrlEditor().put(server.url(""))
                .getApiBaseUrlEditor().put(server.url(""))
                .apply();
    }
}
