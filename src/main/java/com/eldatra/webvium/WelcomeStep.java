/*
 * Holds one onboarding step's image resource, title and text, as Welc.showStep reads them.
 */
package com.eldatra.webvium;

public final class WelcomeStep {
    public final int image;
    public final String title, text;

    public WelcomeStep(int image, String title, String text) {
        this.image = image;
        this.title = title;
        this.text = text;
    }
}
