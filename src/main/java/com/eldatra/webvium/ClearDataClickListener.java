/*
 * Clears one kind of stored data for Mana, chosen by mode, then shows a toast and closes the
 * dialog.
 */
package com.eldatra.webvium;

import android.content.DialogInterface;
import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.eldatra.webvium.dev.R;

import java.io.File;

/**
 * OK of Mana's data dialogs: mode 3 clears cookies and web storage, 4 the web storage, 6 the
 * screenshots and 7 the downloads.
 */
public final class ClearDataClickListener implements DialogInterface.OnClickListener {
    public final Mana mana;
    public final int mode;

    public ClearDataClickListener(Mana mana, int mode) {
        this.mana = mana;
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Modes other than 3, 6 and 7, such as 4, fall to the default and clear only web storage.
        switch (mode) {
            case 3:
                // With a null callback, the toast is not held back until cookie removal finishes.
                CookieManager.getInstance().removeAllCookies(null);
                WebStorage.getInstance().deleteAllData();
                break;
            case 6:
                // Screenshots are looked for in a "Screenshot" folder under the pictures path;
                // that folder is handed to Mana.deleteFiles.
                mana.deleteFiles(new File(Utils.getPicturesPath() + "/Screenshot"));
                break;
            case 7:
                mana.deleteFiles(new File(Utils.getDownloadsPath()));
                break;
            default:
                WebStorage.getInstance().deleteAllData();
                break;
        }
        Utils.showToast(mana, mana.getString(R.string.cleared));
        dialog.dismiss();
    }
}
