/*
 * A LocationListener whose four callbacks do nothing, for places where a location request needs a
 * listener but no update is handled.
 */
package app.location.listener;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * Declared final, so behaviour cannot be added by subclassing; any handling must go in this class.
 */
public final class SimpleLocationListener implements LocationListener {

    /** stub */
    @Override
    public final void onLocationChanged(Location location) {

    }

    /** stub */
    @Override
    public final void onProviderEnabled(String provider) {

    }

    /** stub */
    @Override
    public final void onProviderDisabled(String provider) {

    }

    /** stub */
    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
