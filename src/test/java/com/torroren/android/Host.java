package com.torroren.android;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.torroren.stubs.LocalServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import unnamed.SdkPreferences;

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

        // the feedback sound the app plays after a scan
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app,
                Uri.parse("android.resource://" + app.getPackageName() + "/raw/harp_high_note")),
                new ShadowMediaPlayer.MediaInfo(200, 0));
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
                .getPushNotificationIdEditor().put("local-token")
                .apply();
    }
}
