/*
 * Resolves the activity class named by the launch intent and builds it through its full lifecycle.
 * It drains the main looper so posted loads run, then prints the last loaded URL. Finally it draws
 * the decor view into an ARGB bitmap and writes it out as a PNG.
 */
package com.eldatra.webvium;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android does, from its launcher intent, optionally with a URL (-Durl=...),
 * prints the URL its tab loaded and saves the window to target/start.png. Not part of the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // With the empty default no "value" extra is added, so the tab loads whatever it loads
        // without one.
        String url = System.getProperty("url", "");
        if (!url.isEmpty()) {
            intent.putExtra("value", url);
        }
        // The cast assumes the launcher activity is Webv; any other class throws
        // ClassCastException.
        Webv webv = (Webv) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(android.app.Activity.class), intent)
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Loaded: " + shadowOf(webv.getWebView()).getLastLoadedUrl());
        View window = webv.getWindow().getDecorView();
        // Bitmap.createBitmap throws if the decor view has zero width or height, and drawing real
        // pixels needs the NATIVE graphics mode.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or the stream throws; PNG ignores the quality
        // of 100.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved target/start.png");
    }
}
