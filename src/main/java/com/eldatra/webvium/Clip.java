/*
 * Registers a clipboard listener when the service is created and removes it when the service is
 * destroyed, so it reacts only while the service exists. On each change it reads the primary clip
 * and shows its first item, as text, in a toast.
 */
package com.eldatra.webvium;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.IBinder;

import com.eldatra.webvium.dev.R;

/**
 * Runs while the privacy switch nCV is on and shows what is copied to the clipboard.
 */
public final class Clip extends Service implements ClipboardManager.OnPrimaryClipChangedListener {

    @Override
    public final void onCreate() {
        super.onCreate();
        getSystemService(ClipboardManager.class).addPrimaryClipChangedListener(this);
    }

    @Override
    public final void onDestroy() {
        // The listener is removed before super.onDestroy, so no change reaches a service that is
        // being torn down.
        getSystemService(ClipboardManager.class).removePrimaryClipChangedListener(this);
        super.onDestroy();
    }

    @Override
    public final void onPrimaryClipChanged() {
        ClipData clip = getSystemService(ClipboardManager.class).getPrimaryClip();
        // A missing or empty clip shows nothing.
        if (clip != null && clip.getItemCount() > 0) {
            Utils.showToast(this, getString(R.string.copied_text, clip.getItemAt(0).coerceToText(this)));
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // The service is started, not bound, so binding returns null.
        return null;
    }
}
