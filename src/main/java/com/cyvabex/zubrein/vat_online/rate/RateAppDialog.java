/*
 * Builds and shows a two-button AlertDialog that asks the user to rate the app. The positive
 * button opens the app's store page through an ACTION_VIEW intent with a market: URI, and the
 * negative button cancels the dialog. Each showRateDialog call creates a new dialog and overwrites
 * the stored one.
 */
package com.cyvabex.zubrein.vat_online.rate;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;

public class RateAppDialog {

    /**
     * This context both hosts the dialog window and starts the store activity, so it must be able
     * to show dialogs.
     */
    Context context;
    AlertDialog dialog;

    public RateAppDialog(Context context) {
        this.context = context;
    }

    public void showRateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Rate This app");
        builder.setMessage("If you enjoy this app,please take a moment to rate this app.It won't take more than" +
                " a minute.Thank you for your support !");
        builder.setPositiveButton("Rate now", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                // If no installed app handles the market: scheme, startActivity throws
                // ActivityNotFoundException out of this click handler.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="
                        + "com.cyvabex.zubrein.vat_online")));
            }
        });
        builder.setNegativeButton("No, thanks", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Uses the outer dialog field, which is set before show, so it is non-null by any
                // click.
                RateAppDialog.this.dialog.cancel();
            }
        });
        dialog = builder.create();
        dialog.show();
    }

}
