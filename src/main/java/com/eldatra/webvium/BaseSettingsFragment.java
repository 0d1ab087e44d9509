/*
 * Gives settings fragments a fixed mode number, chosen at construction.
 */
package com.eldatra.webvium;

public abstract class BaseSettingsFragment extends SettingsFragment {
    public final int mode;

    public BaseSettingsFragment(int mode) {
        this.mode = mode;
    }
}
