/*
 * Restarts a Scre screen capture whenever the display rotation changes.
 */
package com.eldatra.webvium;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;
import android.view.OrientationEventListener;

public final class ScreenOrientationListener extends OrientationEventListener {
    public final Scre screen;

    public ScreenOrientationListener(Scre screen, Context context) {
        super(context);
        this.screen = screen;
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // The sensor angle passed in is ignored; only the display's rotation counts. lastRotation
        // is updated first, so after a turn from ROTATION_0 to ROTATION_90 the many later events
        // at ROTATION_90 do nothing.
        int currentRotation = screen.display.getRotation();
        if (currentRotation != screen.lastRotation) {
            screen.lastRotation = currentRotation;

            VirtualDisplay virtualDisplay = screen.virtualDisplay;
            if (virtualDisplay != null) {
                // The old virtual display is released and the image listener detached before
                // restartCapture runs.
                virtualDisplay.release();
            }
            ImageReader imageReader = screen.imageReader;
            if (imageReader != null) {
                imageReader.setOnImageAvailableListener(null, null);
            }
            screen.restartCapture();
        }
    }
}
