// Stand-in for the Play services library, written for this project: handed with a settings check result (the app reads nothing from it).
package com.google.android.gms.location;

public final class LocationSettingsStates {
    LocationSettingsStates() {
    }
}
