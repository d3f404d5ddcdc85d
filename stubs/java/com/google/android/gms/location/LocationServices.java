// Stand-in for Google Play services' fused location provider (not available on these machines): it
// hands the work on to Android's own LocationManager, so the device's location is the one the app
// gets.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class LocationServices {

    public static final Object API = new Object();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();

    public static class FusedLocationProviderApi {

        /**
         * The newest last known location of the device's providers, or null when none has one.
         */
        @SuppressWarnings("MissingPermission")
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            for (String provider : manager.getAllProviders()) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        /** The device listener that hands each listener's updates on, so a repeated request replaces the earlier one. */
        private final Map<LocationListener, android.location.LocationListener> handedOn = new HashMap<>();

        @SuppressWarnings("MissingPermission")
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            LocationManager manager = locationManager(client);
            if (!handedOn.containsKey(listener)) {
                handedOn.put(listener, new android.location.LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationChanged(location);
                    }
                });
            }
            for (String provider : manager.getProviders(true)) {
                manager.requestLocationUpdates(provider, request.interval, request.smallestDisplacement, handedOn.get(listener), Looper.getMainLooper());
            }
        }

        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener deviceListener = handedOn.remove(listener);
            if (deviceListener != null) {
                locationManager(client).removeUpdates(deviceListener);
            }
        }

        private static LocationManager locationManager(GoogleApiClient client) {
            return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
        }
    }
}
