/*
 * Runnable with two modes that work on the Webv held by an ActivityRef. Mode 0 checks a preference
 * and a data file and may post mode 1 to the UI thread. Mode 1 restyles the search bar, bottom
 * bar, bottom navigation and system bar colors for night or day.
 */
package com.eldatra.webvium;

import android.os.Build;
import android.view.View;

import com.eldatra.webvium.dev.R;

import java.io.File;

public final class UiTask implements Runnable {

    public final ActivityRef activity;
    public final int mode;

    public  UiTask(ActivityRef activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                Webv webv = this.activity.webv;
                File file = new File(Utils.getDataFilePath(webv));
                // Mode 1 is posted only when webviumB is false and no file exists at
                // Utils.getDataFilePath. runOnUiThread is used because mode 1 changes views and
                // the window.
                if (!webv.getPrefs().getBoolean("webviumB", false) && !file.exists()) {
                    webv.runOnUiThread(new UiTask(this.activity, 1));
                }
                break;
            default:
                Webv view = this.activity.webv;
                view.searchBar.setBackgroundResource(R.drawable.f1);
                view.bottomBar.setBackgroundResource(R.drawable.p);

                if (view.isNightMode()) {
                    // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR needs API 23, hence the check;
                    // setSystemUiVisibility replaces all current flags with this one.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        view.getWindow()
                                .getDecorView()
                                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                    }
                    view.getWindow().setStatusBarColor(Utils.getColor(view, R.color.b));
                    view.getWindow().setNavigationBarColor(Utils.getColor(view, R.color.m));
                } else {
                    view.getWindow().setStatusBarColor(Utils.getColor(view, R.color.n));
                    view.getWindow().setNavigationBarColor(Utils.getColor(view, R.color.n));
                }

                view.bottomNav.setBackgroundResource(R.drawable.w);
                break;
        }
    }
}
