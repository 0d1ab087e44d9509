/*
 * Handles clicks for three unrelated screens, chosen by the type given at construction. Type 0
 * closes the find bar of a Webv and brings back its search bar, type 1 copies a TextView's text,
 * and any other type advances a Welc onboarding flow. The target and view are cast in onClick, so
 * each type must be built with the matching target and view classes or the click fails with a
 * ClassCastException.
 */
package com.eldatra.webvium;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

public final class ActionClickListener implements View.OnClickListener {

    public final View view;

    public final ActivityHost target;

    public final int type;

    public ActionClickListener(ActivityHost target, View view,  int type) {
        this.type = type;
        this.target = target;
        this.view = view;
    }

    @Override
    public final void onClick(View view) {
        // The clicked view passed in is ignored; all work uses the stored view.
        switch (type) {
            case 0:
                Webv f = (Webv) target;
                LinearLayout n = (LinearLayout) this.view;
                n.setVisibility(View.GONE);
                f.searchBar.setVisibility(View.VISIBLE);

                Utils.animateView(f, R.anim.a, f.searchBar);
                f.getWebView().findAllAsync("");
                f.findOpen = false;
                Utils.hideFindBar(f, n);
                break;
            case 1:
                f = (Webv) target;
                TextView tv = (TextView) this.view;
                Utils.copyToClipboard(f, tv.getText().toString());
                // From API 33 the system shows its own notice when an app writes the clipboard, so
                // the toast only appears on API 32 and below.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.S_V2) {
                    Utils.showSuccessToast(f, f.getString(R.string.k9));
                }
                break;
            default:
                Welc welc = (Welc) target;
                 FrameLayout dis = (FrameLayout) this.view;
                 if (welc.step == 1) {
                    welc.showStep(dis, new WelcomeStep(R.drawable.u, welc.getString(R.string.f54), welc.getString(R.string.f57)));
                } else if (welc.step == 2) {
                    welc.showStep(dis, new WelcomeStep(R.drawable.v, welc.getString(R.string.f55), welc.getString(R.string.f58)));
                } else {
                    welc.finishOnboarding();                    
                }
        }
    }
}
