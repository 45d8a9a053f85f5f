package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.torroren.android.sdk.AVApplication;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * This class facilitates the connection to Location Services, via location client. Implements the client's connection callbacks
 */
@EBean(scope = EBean.Scope.Singleton)
public class LocationClientManager implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {
    /**
     * Built on the first startLocation call and reused by every later start and stop.
     */
    GoogleApiClient apiClient;

    @Bean
    public DeviceLocatorManager locationListener;

    @Bean
    protected CoreWrapper coreWrapper;

    @Pref
    protected SdkPreferences preferences;

    private LocationRequest locationRequest;

    Context context;

    /************** Auxiliary functions ****************/
    /**
     * Called when the location client is not usable; starts the device locator's own updates.
     */
    protected void stopLocationListener() {
        locationListener.startUpdates();
    }

    /************** Entry and exit functions ****************/

    /**
     * Starts location client
     */
    public void startLocation(Context context) {
        // The context is stored on every call, but the client keeps the context from the first
        // call.
        this.context = context;
        if (apiClient == null) {
            // Builds an instance of the client, that will be used to register the request.
            // Connection results arrive in onConnected(Bundle) or onConnectionFailed(ConnectionResult).
            apiClient = new GoogleApiClient.Builder(context)
                    .addApi(LocationServices.API)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .build();
        }
        // Connecting is asynchronous. The outcome arrives in onConnected or onConnectionFailed,
        // and a call while already connected or connecting does nothing.
        apiClient.connect();
    }

    public void stopLocation() {
        if (apiClient != null) {
            // Disconnecting ends any fused updates registered on this client.
            apiClient.disconnect();
        }
        // Stops the device locator's updates whether or not a client was ever built.
        locationListener.stopUpdates();
    }

    /**************** Google Fused Location Api related methods ******/

    /**
     * Called when the client is temporarily in a disconnected state.
     *
     * @param cause Possible causes:
     *              CAUSE_SERVICE_DISCONNECTED,
     *              CAUSE_NETWORK_LOST.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        SdkLog.debug("IntentServiceManager, onConnectionSuspended");
        // Both suspension and failure fall back to the device locator's updates.
        stopLocationListener();
    }

    /**
     * Called when there was an error connecting the client to the service.
     *
     * @param connectionResult, failure resolution for available services.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        SdkLog.debug("IntentServiceManager, onConnectionFailed");
        stopLocationListener();
    }

    /**
     * Called after connection to Location Services, @see #startLocation
     *
     * @param connectionHint extra data from the client, unused
     */
    @Override
    public void onConnected(@Nullable Bundle connectionHint) {
        SdkLog.debug("IntentServiceManager, onConnected");

        // Initialize the location request object.
        // The location is checked every second, with high accuracy priority.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        // The interval is in milliseconds: 1000 means one update per second. The request is
        // rebuilt on every connection.
        locationRequest.setInterval(1000);

        // Runtime permission checks start at API 23, and below that the manifest grant is enough.
        // Without the permission, no updates are requested and no fallback is started.
        if (Build.VERSION.SDK_INT < 23
                || AVApplication.getStoredContext().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ) {
            // Request location updates delivered to the device locator
            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, locationListener);
        }

    }
}
