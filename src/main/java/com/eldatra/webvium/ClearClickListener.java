/*
 * Runs one privacy clear chosen by mode, then confirms with a toast and closes the dialog.
 */
package com.eldatra.webvium;

import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.webkit.WebStorage;
import android.webkit.WebView;

import com.eldatra.webvium.dev.R;

/**
 * OK of the privacy clear dialogs: 0 the sites' stored data, 1 form data, 2 the clipboard, 3 saved
 * HTTP logins, 4 the client certificate choices.
 */
public final class ClearClickListener implements DialogInterface.OnClickListener {
    public final PrivacySettingsFragment fragment;
    public final int mode;

    public ClearClickListener(PrivacySettingsFragment fragment, int mode) {
        this.fragment = fragment;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any mode above 3 falls through to the client certificate case.
        switch (mode) {
            case 0:
                WebStorage.getInstance().deleteAllData();
                break;
            case 1:
                // Form data and HTTP logins are cleared through the fragment's webViewDatabase, so
                // that field must be set before this dialog can be confirmed.
                fragment.webViewDatabase.clearFormData();
                break;
            case 2:
                // The clipboard is reached through the fragment's activity, so the fragment must
                // still be attached.
                fragment.getActivity().getSystemService(ClipboardManager.class).clearPrimaryClip();
                break;
            case 3:
                fragment.webViewDatabase.clearHttpAuthUsernamePassword();
                break;
            default:
                // With a null callback, nothing is notified once the choices are cleared.
                WebView.clearClientCertPreferences(null);
                break;
        }
        // The toast is shown for every mode, before the dialog closes.
        Utils.showToast(fragment.getActivity(), fragment.getString(R.string.cleared));
        dialog.dismiss();
    }
}
