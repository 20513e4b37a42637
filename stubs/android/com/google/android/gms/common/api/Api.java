// Stand-in for the Play services library, written for this project: names an API added to a GoogleApiClient.
package com.google.android.gms.common.api;

public final class Api {
    public Api(String name) {
    }
}
