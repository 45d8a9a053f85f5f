/*
 * Listens to GPS and network location updates, keeps the best fix seen so far and passes its
 * coordinates to CoreWrapper tagged by provider. startUpdates runs on the UI thread, checks the
 * fine-location permission on API 23 and later, and registers this object with both providers;
 * stopUpdates removes it. Each new fix is weighed by isBetterLocation against lastLocation. The
 * Play services listener has the same onLocationChanged signature, so fused fixes take the same
 * path.
 */
package unnamed;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import com.torroren.android.sdk.AVApplication;
import com.torroren.core.Core;

import java.util.Locale;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.sharedpreferences.Pref;

/**
 * listen for location updates
 * - location providers: network, GPS
 *
 */
@EBean( scope = EBean.Scope.Singleton )
public class DeviceLocatorManager implements LocationListener, com.google.android.gms.location.LocationListener
{

    @SystemService
    protected LocationManager locationManager;

    @Bean
    protected CoreWrapper coreWrapper;

    @Pref
    protected SdkPreferences prefs;

    /**
     * Best fix so far; null until the first update, which isBetterLocation then accepts.
     */
    private Location lastLocation;

    /**
     * With REUSE, a call already on the UI thread runs at once and others are posted to it.
     */
    @UiThread( propagation = UiThread.Propagation.REUSE )
    public void startUpdates()
    {
        SdkLog.debug( "DeviceLocatorManager, start" );

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            if( AVApplication
                .getStoredContext()
                .checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
            {
                // Without the permission nothing is registered and no telemetry is sent.
                return;
            }
        }

        // Zero minimum time and distance ask each provider for every fix it has.
        locationManager.requestLocationUpdates( LocationManager.GPS_PROVIDER, 0, 0, this );
        locationManager.requestLocationUpdates( LocationManager.NETWORK_PROVIDER, 0, 0, this );
        CoreWrapper.telemetryEvent( TelemetryEvent.A_LOCATION_SERVICES_BEGIN.toString() );
    }

    public void stopUpdates()
    {
        SdkLog.debug( "DeviceLocatorManager, stop()" );

        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            if( AVApplication
                .getStoredContext()
                .checkSelfPermission( Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED )
            {
                // The same permission check guards removal, so removeUpdates is skipped when it is
                // missing.
                return;
            }
        }
        locationManager.removeUpdates( this );
    }

    protected boolean isBetterLocation( Location location, Location lastLocation )
    {
        if( lastLocation == null )
        {
            // a new location is always better than no location
            return true;
        }

        // check whether the new location fix is more or less accurate
        int accuracyDelta = (int)( location.getAccuracy() - lastLocation.getAccuracy() );
        boolean isLessAccurate = accuracyDelta > 0;
        boolean isMoreAccurate = accuracyDelta < 0;
        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

        long timeDelta = location.getTime() - lastLocation.getTime();
        boolean isNewer = timeDelta > 0;

        // a fix more than one second newer than the current location always replaces it
        boolean isSignificantlyNewer = timeDelta > 1000;

        // Example: a fix 500 ms newer with accuracy 30 against 20 gives a delta of 10, so it is
        // less accurate and not significantly newer; only the last branch can accept it, and only
        // when both came from the same provider.
        if( isSignificantlyNewer )
        {
            return true;
        }
        else if( isMoreAccurate )
        {
            return true;
        }
        else if( isNewer && !isLessAccurate )
        {
            return true;
        }
        else if( isNewer && !isSignificantlyLessAccurate && isSameProvider( location.getProvider(),
                                                                            lastLocation.getProvider() ) )
        {
            return true;
        }
        return false;
    }

    /** Checks whether two providers are the same */
    private boolean isSameProvider( String provider1, String provider2 )
    {
        // Two null providers count as the same; a null and a non-null one do not.
        if( provider1 == null )
        {
            return provider2 == null;
        }
        return provider1.equals( provider2 );
    }

    @Override
    public void onLocationChanged( Location location )
    {
        SdkLog.debug( "DeviceLocatorManager, onLocationChanged - " + location.getProvider() );

        if( isBetterLocation( location, lastLocation ) )
        {
            lastLocation = location;
        }

        // The fix reported is lastLocation, which may be an earlier, better fix rather than the
        // one just received; providers are matched by substring in the order network, GPS, fused,
        // and one matching none is kept but not reported.
        if( lastLocation.getProvider().toLowerCase( Locale.ENGLISH ).contains( "network" ) )
        {
            SdkLog.debug( "DeviceLocatorManager, location update via network" );
            // Latitude and longitude are narrowed to float for CoreWrapper.
            coreWrapper.setLocation( (float)lastLocation.getLatitude(),
                                  (float)lastLocation.getLongitude(),
                                  Core.LocationSource.Network );
        }
        else if( lastLocation.getProvider().toLowerCase( Locale.ENGLISH ).contains( "gps" ) )
        {
            SdkLog.debug( "DeviceLocatorManager, location update via GPS" );
            coreWrapper.setLocation( (float)lastLocation.getLatitude(),
                                  (float)lastLocation.getLongitude(),
                                  Core.LocationSource.GPS );
        }
        else if( lastLocation.getProvider().toLowerCase( Locale.ENGLISH ).contains( "fused" ) )
        {
            SdkLog.debug( "DeviceLocatorManager, location update via fused" );
            coreWrapper.setLocation( (float)lastLocation.getLatitude(),
                                  (float)lastLocation.getLongitude(),
                                  Core.LocationSource.Fused );
        }
    }

    /**
     * Status and enable or disable changes are ignored; registration stays as it is.
     */
    @Override
    public void onStatusChanged( String provider, int status, Bundle extras )
    {

    }

    @Override
    public void onProviderEnabled( String provider )
    {

    }

    @Override
    public void onProviderDisabled( String provider )
    {

    }

}
