package com.ralsalix.android.app;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;

/**
 * Screen measures and the common dialogs.
 */
public class Utils {

    private static Utils instance;

    private Utils() {
        // No instantiation
    }

    public static synchronized Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    /**
     * Screen width in pixels.
     */
    public int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Covers per grid row: one for every 160 dp of screen width, at least two.
     */
    public int getItemsPerRow(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int widthDp = (int) (metrics.widthPixels / metrics.density);
        return Math.max(2, widthDp / 160);
    }

    /**
     * A spinner dialog, not yet shown. A null title or message is left out.
     */
    public ProgressDialog getLoadingDialog(Context context, String title, String message) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message != null ? message : "Please wait...");
        progressDialog.setCancelable(false);
        return progressDialog;
    }

    public void nowOfflineStatusAlert(Context context) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
        dialog.setTitle("Network Status: OFFLINE");
        dialog.setMessage("You are not connected to the internet.  Your offline issues can still be read.");
        dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        dialog.create().show();
    }
}
