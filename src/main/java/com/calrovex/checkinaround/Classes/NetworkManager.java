/*
 * Reports whether the device has a connected mobile or Wi-Fi network. It asks ConnectivityManager
 * afresh on each call, through the context given at construction.
 */
package com.calrovex.checkinaround.Classes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkManager {

    String TAG="ConnectionManagerClass";
    ConnectivityManager connec;
    NetworkInfo mobile,wifi;
    Context context;



    public NetworkManager(Context context) {
        this.context = context;
    }

    /**
     * Only mobile and Wi-Fi are checked, so a link over any other transport returns false. Each
     * call stores its lookups in the fields, replacing the previous ones.
     */
    public boolean isConnectedToInternet(){

        connec = (android.net.ConnectivityManager)
                context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
         mobile = connec.getNetworkInfo(connec.TYPE_MOBILE);
         wifi = connec.getNetworkInfo(connec.TYPE_WIFI);

        // either network may be absent on the device (e.g. wifi-only tablets)
        boolean isConnected=(mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected());
        return isConnected;
    }
}
