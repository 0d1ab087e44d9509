/*
 * Posted or run, it invalidates the wrapped view so the view is redrawn on its next drawing pass.
 */
package com.eldatra.webvium;

import android.view.View;

public final class ViewRefreshRunnable implements Runnable {
    public final View view;
    public final int mode;

    public ViewRefreshRunnable(View view, int mode) {
        this.view = view;
        this.mode = mode;
    }

    @Override
    public final void run() {
        view.invalidate();
    }
}
