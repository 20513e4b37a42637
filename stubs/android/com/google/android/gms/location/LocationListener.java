// Stand-in for the Play services library, written for this project: receives the fixes FusedLocationApi forwards.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
