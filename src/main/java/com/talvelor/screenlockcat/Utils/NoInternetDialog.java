/*
 * Builds one "No internet" alert up front and reuses it. checkConnection returns true when
 * ConnectivityManager reports an active network. Otherwise it shows the alert, unless it is
 * already showing, and returns false.
 */
package com.talvelor.screenlockcat.Utils;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Checks for an active network and, without one, shows its single "no internet" dialog.
 */
public class NoInternetDialog {
    Context context;
    AlertDialog dialog;

    public NoInternetDialog(Context context) {
        this.context = context;
        dialog = new AlertDialog.Builder(context).setTitle("No internet")
                .setMessage("You are offline. Connect to the internet and try again.")
                .setPositiveButton("OK", null).create();
    }

    public boolean checkConnection() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active.
        if (cm.getActiveNetworkInfo() != null) {
            return true;
        }
        // Repeated checks while offline reuse the one dialog already on screen.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        return false;
    }
}
