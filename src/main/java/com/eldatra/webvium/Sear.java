/*
 * Shows only a dialog with a text field. Its positive button's click goes to a DialogClickListener
 * in mode 1, which is given this activity, the field and the dialog, and cancelling finishes the
 * activity.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

/**
 * Quick search: a value dialog whose text Webv searches for.
 */
public final class Sear extends Activity implements ActivityHost, DialogInterface.OnCancelListener {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Edit query = new Edit(this);
        query.setHint(getString(R.string.search));
        AlertDialog dialog = new AlertDialog.Builder(this).setView(query)
                .setPositiveButton(getString(R.string.search), null).setOnCancelListener(this).show();
        // The real listener is set only after show(), because getButton returns null before then.
        // A listener set this way also stops the dialog from closing on its own when clicked.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(this, query, dialog, 1));
    }

    public final void applyValue(TextView value, AlertDialog dialog) {
        // The text reaches Webv as the "value" extra, and the dialog is dismissed before finish so
        // its window is not leaked.
        startActivity(new Intent(this, Webv.class).putExtra("value", value.getText().toString()));
        dialog.dismiss();
        finish();
    }

    /** Backing out of the dialog closes the screen, which shows nothing else. */
    @Override
    public final void onCancel(DialogInterface dialog) {
        finish();
    }
}
