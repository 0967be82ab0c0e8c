package com.galtetor.salesviewer.salesviewer.mobile.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A spinner over the screen while a request is under way; the user cannot dismiss it.
 */
public class ProgressBarDialog {

    /**
     * Owned by this wrapper; only hidden() closes it, since back presses and taps outside are
     * ignored.
     */
    private final Dialog dialog;

    public ProgressBarDialog(Context context) {
        dialog = new Dialog(context);
        // The title must be dropped before the content is set, or the window refuses the feature.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // Without this, back or a tap outside would close the spinner while the request still
        // runs.
        dialog.setCancelable(false);
    }

    public void loading() {
        dialog.show();
    }

    public void hidden() {
        dialog.dismiss();
    }
}
