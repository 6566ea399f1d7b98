/*
 * Builds a plain OK dialog about the slope factor. newInstance stores only the dimming flag in the
 * arguments, and onCreateDialog reads it back to decide whether to clear the window's dim flag.
 */
package com.ralbelor.excavation;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Dialog that explains the slope factor. The radius, down-scale and debug arguments belong to a
 * blur behind the dialog, which this build does not draw; dimming decides whether the screen
 * behind is dimmed.
 */
public class infoFragment extends DialogFragment {

    private static final String DIMMING = "dimming";

    public static infoFragment newInstance(int radius, float downScaleFactor, boolean dimming, boolean debug) {
        infoFragment fragment = new infoFragment();
        Bundle args = new Bundle();
        args.putBoolean(DIMMING, dimming);
        // Arguments set here are restored when the system re-creates the fragment, so the dimming
        // choice survives a configuration change.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new AlertDialog.Builder(getActivity())
                .setTitle(R.string.slope_title)
                .setMessage(R.string.slope_info)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        // getArguments is non-null only when the fragment was made through newInstance, so create
        // it that way.
        if (!getArguments().getBoolean(DIMMING)) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        return dialog;
    }
}
