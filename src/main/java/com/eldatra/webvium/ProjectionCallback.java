/*
 * MediaProjection callback that keeps a reference to its Scre, though onStop makes no use of it.
 */
package com.eldatra.webvium;

import android.media.projection.MediaProjection;

public final class ProjectionCallback extends MediaProjection.Callback {
    public final Scre screen;

    public ProjectionCallback(Scre screen) {
        this.screen = screen;
    }

    @Override
    public final void onStop() {
        // Stopping the projection needs no extra handling here.
    }
}
