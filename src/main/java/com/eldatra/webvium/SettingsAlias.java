/*
 * Adds no members, so it behaves exactly like SettingsBase under another class name.
 */
package com.eldatra.webvium;

public final class SettingsAlias extends SettingsBase {

}
