/*
 * Holds the shown indeterminate ProgressDialog in a static field. Showing a new one dismisses the
 * old one first, and dismiss does nothing when none is held, so repeated calls are harmless.
 */
package com.ixlevio.communityclient.widget;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The loading dialog, one at a time.
 */
public class ProgressHUD {
    private static ProgressDialog dialog;

    public static void showLoadingMessage(Context context, String message, boolean cancelable) {
        dismiss();
        dialog = ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
