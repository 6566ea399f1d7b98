/*
 * Stateless helpers that each screen calls with its own Activity and views. They show a long
 * snackbar for a string resource, switch visibility between the feet and metric tables, and open a
 * feet help dialog. Three intents leave the app for the store page, a mail app and the privacy
 * page.
 */
package com.ralbelor.excavation.Plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;

import com.ralbelor.excavation.R;

/**
 * Shared screen actions: messages, the metric/feet table switch, the feet help and the about
 * screen's links.
 */
public class Helpfull {

    public void snackbarshow(View v, int resId) {
        Snackbar.make(v, resId, Snackbar.LENGTH_LONG).show();
    }

    // on: feet table and its calculate bar shown, metric table hidden; off: the reverse
    public void tabchange(Activity a, boolean on, TableLayout uslay, TableLayout metriclay, LinearLayout usbutton) {
        uslay.setVisibility(on ? View.VISIBLE : View.GONE);
        usbutton.setVisibility(on ? View.VISIBLE : View.GONE);
        metriclay.setVisibility(on ? View.GONE : View.VISIBLE);
    }

    public void footsolve_show(Activity a) {
        // The OK button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(a)
                .setTitle(R.string.ft_help_title)
                .setMessage(R.string.ft_help)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public void rate(Activity a) {
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + a.getPackageName())));
    }

    public void dev_message(Activity a) {
        // SENDTO with a mailto URI offers only mail apps; the address comes from a string
        // resource.
        a.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + a.getString(R.string.dev_email))));
    }

    public void privacy(Activity a) {
        a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.privacy_url))));
    }
}
