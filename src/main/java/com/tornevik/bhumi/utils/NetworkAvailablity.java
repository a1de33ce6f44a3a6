package com.tornevik.bhumi.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkAvailablity
{
        /*
         * Checking network status of device
         * @param context context of calling activity
         * @return {@link boolean} returns true if a network connection is available otherwise returns false
         */
        public static boolean chkStatus(Context context) {
            final ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (conMan.getActiveNetworkInfo() != null
                    && conMan.getActiveNetworkInfo().isAvailable()
                    && conMan.getActiveNetworkInfo().isConnected()
                    && conMan.getActiveNetworkInfo().isConnectedOrConnecting())
                return true;
            else
                return false;
        }

}
