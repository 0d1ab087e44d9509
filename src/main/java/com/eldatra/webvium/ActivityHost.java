package com.eldatra.webvium;

/**
 * Marks the activities that listeners are handed and cast back from.
 */
public interface ActivityHost {
}
