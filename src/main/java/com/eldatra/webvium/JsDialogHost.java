/*
 * Turns each alert, confirm and prompt into an AlertDialog built by show. Alert and confirm share
 * mode 1, while a prompt adds an Edit filled with the default value and uses mode 0. Each dialog
 * first adds a JsDialogEntry to Webv's list. The button listeners and the cancel listener all
 * receive the same result object.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.eldatra.webvium.dev.R;

/**
 * The tabs' WebChromeClient: shows a page's alert, confirm and prompt, each queued under its
 * origin in Webv.jsDialogEntries until it is answered.
 */
public final class JsDialogHost extends WebChromeClient {
    public static final int requestCode = 12;

    /**
     * Must be a Webv, because show casts it to reach jsDialogEntries.
     */
    public final Activity activity;

    public JsDialogHost(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        show(url, message, result, null, 1);
        // Returning true tells WebView that the dialog is handled here, and the page waits for the
        // result.
        return true;
    }

    @Override
    public final boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        show(url, message, result, null, 1);
        return true;
    }

    @Override
    public final boolean onJsPrompt(WebView view, String url, String message, String defaultValue,
            JsPromptResult result) {
        Edit input = new Edit(activity);
        input.setText(defaultValue);
        show(url, message, result, input, 0);
        return true;
    }

    public final void show(String origin, String message, JsResult result, Edit input, int mode) {
        // A new entry is made each time, so two dialogs from the same origin are two separate
        // entries.
        JsDialogEntry entry = new JsDialogEntry(origin);
        ((Webv) activity).jsDialogEntries.add(entry);
        // For alerts and confirms the input is null, so setView gets null and no field is shown.
        // The negative button always uses mode 2.
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(origin)
                .setMessage(message)
                .setView(input)
                .setPositiveButton(activity.getString(R.string.i6), new JsDialogConfirmListener(this, result, input, entry, mode))
                .setOnCancelListener(new JsDialogCancelListener(this, result, origin, mode))
                .setNegativeButton(activity.getString(R.string.i7), new JsDialogConfirmListener(this, result, input, entry, 2))
                .show();
        if (input != null) {
            // OK starts disabled when the prompt's default value is empty. UrlTextWatcher is then
            // given the button and the field.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setEnabled(!input.getText().toString().isEmpty());
            input.addTextChangedListener(new UrlTextWatcher(this, dialog.getButton(DialogInterface.BUTTON_POSITIVE), input));
        }
    }
}
