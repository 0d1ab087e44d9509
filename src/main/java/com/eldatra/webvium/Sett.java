package com.eldatra.webvium;

/**
 * The settings screen that the managers menu opens.
 */
public final class Sett extends SettingsBase {
}
