/*
 * Reads the trimmed address and checks it with Utils.isValidUrl. If the check fails, it marks the
 * field with the y84 error and stops; otherwise it opens the address and echoes it into infoText.
 */
package com.eldatra.webvium;

import android.view.View;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

/**
 * The address dialogs' button: a valid address loads in the current tab (mode 0) or in a new tab
 * (mode 2); any other text is refused.
 */
public final class UrlButtonClickListener implements View.OnClickListener {
    public final Webv webv;
    public final Edit urlEdit;
    public final TextView infoText;
    public final String currentUrl;
    public final int mode;

    public UrlButtonClickListener(Webv webv, Edit urlEdit, TextView infoText, String currentUrl, int mode) {
        this.webv = webv;
        this.urlEdit = urlEdit;
        this.infoText = infoText;
        this.currentUrl = currentUrl;
        this.mode = mode;
    }

    @Override
    public final void onClick(View view) {
        String url = urlEdit.getText().toString().trim();
        if (!Utils.isValidUrl(url)) {
            // Nothing loads, and infoText keeps its old text.
            urlEdit.setError(webv.getString(R.string.y84));
            return;
        }
        switch (mode) {
            // Mode 0 loads into the current tab; every other mode, not only 2, opens a new tab.
            case 0:
                webv.loadUrl(url);
                break;
            default:
                webv.openNewTab(url);
                break;
        }
        infoText.setText(url);
    }
}
