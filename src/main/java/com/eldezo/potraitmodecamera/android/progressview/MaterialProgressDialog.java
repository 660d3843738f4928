/*
 * Builds the dialog and finds its spinner once, in the constructor, so setLoaderColor works
 * whether it is called before or after run.
 */
package com.eldezo.potraitmodecamera.android.progressview;

import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.widget.ProgressBar;

import com.eldezo.potraitmodecamera.R;

/**
 * A non-cancelable dialog with a spinner in the loader colour; run() shows it once, ClosePD()
 * dismisses it.
 */
public class MaterialProgressDialog {

    private final Dialog dialog;
    private final ProgressBar progressBar;

    public MaterialProgressDialog(Context context) {
        dialog = new Dialog(context, R.style.ProgressDialog);
        dialog.setContentView(R.layout.layout_progress_dialog);
        dialog.setCancelable(false);
        progressBar = (ProgressBar) dialog.findViewById(R.id.progressBar);
    }

    public void setLoaderColor(int color) {
        // Tints only the indeterminate spinner, not the rest of the dialog.
        progressBar.setIndeterminateTintList(ColorStateList.valueOf(color));
    }

    public void run() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void ClosePD() {
        // Does nothing when the dialog is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
