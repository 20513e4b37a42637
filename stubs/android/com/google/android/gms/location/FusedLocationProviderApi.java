// Stand-in for the Play services library, written for this project: fixes come from the platform GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    /** The newest last-known fix of the GPS and network providers, or null when there is none. */
    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = manager(client);
        Location best = null;
        for (String p : PROVIDERS) {
            Location l = lm.getAllProviders().contains(p) ? lm.getLastKnownLocation(p) : null;
            if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
        }
        return best;
    }

    /** Updates from both providers go to listener on the main looper until the client disconnects. */
    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        LocationManager lm = manager(client);
        android.location.LocationListener forward = listener::onLocationChanged;
        for (String p : PROVIDERS) {
            if (lm.getAllProviders().contains(p))
                lm.requestLocationUpdates(p, request.getFastestInterval(), 0f, forward, Looper.getMainLooper());
        }
        client.locationUpdates.add(forward);
    }
}
