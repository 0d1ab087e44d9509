/*
 * Removes cookies through the fragment's cookieManager, either the whole set or only the session
 * cookies as clearAllCookies says. It then shows a toast and closes the dialog.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;

import com.eldatra.webvium.dev.R;

/**
 * OK of the cookie dialogs: all cookies, or only the session cookies.
 */
public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final PrivacySettingsFragment fragment;
    public final boolean clearAllCookies;

    public ConfirmClickListener(PrivacySettingsFragment fragment, boolean clearAllCookies) {
        this.fragment = fragment;
        this.clearAllCookies = clearAllCookies;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (clearAllCookies) {
            // With a null callback, the toast appears without waiting for the removal to finish.
            fragment.cookieManager.removeAllCookies(null);
        } else {
            fragment.cookieManager.removeSessionCookies(null);
        }
        Utils.showToast(fragment.getActivity(), fragment.getString(R.string.cleared));
        dialog.dismiss();
    }
}
