/*
 * Keeps a view on a hardware layer only while an animation runs: the layer is switched on at start
 * and back off at end, and each repeat posts a ViewRefreshRunnable with mode 7 to the view.
 */
package com.eldatra.webvium;

import android.view.View;
import android.view.animation.Animation;

public final class LayerTypeAnimationListener implements Animation.AnimationListener {
    public final View target;

    public LayerTypeAnimationListener(View target) {
        this.target = target;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
        target.setLayerType(View.LAYER_TYPE_HARDWARE, null);
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        target.setLayerType(View.LAYER_TYPE_NONE, null);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
        target.post(new ViewRefreshRunnable(target, 7));
    }

}
