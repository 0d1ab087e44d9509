/*
 * Static wrappers around ShortcutInfo.Builder: one creates a builder from a Webv activity and an
 * id, and the others set the icon, short label and intent on a builder passed in. placeholder does
 * nothing.
 */
package com.eldatra.webvium;

import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;

public abstract class ShortcutHelper {
    public static void placeholder() {
    }

    public static void setShortcutIcon(ShortcutInfo.Builder builder, Icon icon) {
        builder.setIcon(icon);
    }

    public static ShortcutInfo.Builder createShortcutBuilder(Webv activity, String id) {
        return new ShortcutInfo.Builder(activity, id);
    }

    public static void setShortcutLabel(ShortcutInfo.Builder builder, String label) {
        builder.setShortLabel(label);
    }

    public static void setShortcutIntent(ShortcutInfo.Builder builder, Intent intent) {
        builder.setIntent(intent);
    }
}
