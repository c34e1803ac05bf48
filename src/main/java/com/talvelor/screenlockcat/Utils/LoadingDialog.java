/*
 * A ProgressDialog preset with the message "Loading..."; callers show and dismiss it themselves.
 */
package com.talvelor.screenlockcat.Utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A plain "Loading..." progress dialog.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context) {
        super(context);
        setMessage("Loading...");
    }
}
