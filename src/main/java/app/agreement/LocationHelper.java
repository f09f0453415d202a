package app.agreement;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import app.frame.BaseFragment;

/**
 * Finds where the device is, once, through Android's LocationManager, and tells the page by a
 * message eventId to itself: arg 0 when a location was found (then read getLatitude and
 * getLongitude), 1 when none can be had (no permission or no provider on).
 */
public class LocationHelper implements LocationListener {

    private final BaseFragment fragment;
    private final int eventId;
    private LocationManager manager;
    private double latitude, longitude;

    public LocationHelper(BaseFragment fragment, int eventId) {
        this.fragment = fragment;
        this.eventId = eventId;
    }

    /**
     * A recent known location answers at once; otherwise the first update from the network or
     * GPS provider does.
     */
    public void start() {
        manager = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
        try {
            Location best = null;
            for (String provider : manager.getProviders(true)) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                onLocationChanged(best);
                return;
            }
            boolean requested = false;
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, 0, 0, this, Looper.getMainLooper());
                    requested = true;
                }
            }
            if (!requested) {
                fragment.sendMessage(eventId, 1, null, 0);
            }
        } catch (SecurityException e) {
            fragment.sendMessage(eventId, 1, null, 0);
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(this);
            manager = null;
        }
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    @Override
    public void onLocationChanged(Location location) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        stop();
        fragment.sendMessage(eventId, 0, location, 0);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
