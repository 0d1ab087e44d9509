/*
 * Shows onboarding steps in a frame and ends by marking onboarding done and returning to Webv. The
 * first step is shown directly in onCreate, and the next button's ActionClickListener, given this
 * activity and the frame, drives the rest.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

/**
 * The onboarding shown on the first start: three steps, then Webv.
 */
public final class Welc extends Activity implements ActivityHost {
    public int step;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        FrameLayout frame = findViewById(R.id.frame);
        showStep(frame, new WelcomeStep(R.drawable.t, getString(R.string.f53), getString(R.string.f56)));
        findViewById(R.id.next).setOnClickListener(new ActionClickListener(this, frame, 2));
    }

    public final void showStep(FrameLayout frame, WelcomeStep welcomeStep) {
        // Counted before the views are filled, so step is 1 while the first step shows.
        step++;
        ((ImageView) frame.findViewById(R.id.step_image)).setImageResource(welcomeStep.image);
        ((TextView) frame.findViewById(R.id.step_title)).setText(welcomeStep.title);
        ((TextView) frame.findViewById(R.id.step_text)).setText(welcomeStep.text);
    }

    public final void finishOnboarding() {
        // Webv.onCreate checks this flag and, once it is set, no longer opens Welc; CLEAR_TOP with
        // SINGLE_TOP brings back an existing Webv below instead of creating another.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("webviumB", true).apply();
        startActivity(new Intent(this, Webv.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();
    }
}
