/*
 * Bridges speech recognition to page script. run hands this listener to the bridge's webview
 * startListening, and the recognizer later calls onResults or onError. Both paths end in answer,
 * which clears speechActive and calls the page's function. The remaining listener methods do
 * nothing.
 */
package com.eldatra.webvium;

import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.SpeechRecognizer;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Speech recognition for a page: run() starts listening on the UI thread, and what was heard
 * reaches the page's onSpeechResult(text); an error gives it "err".
 */
public final class SpeechCallback implements RecognitionListener, Runnable {
    public final JsBridge bridge;

    public SpeechCallback(JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public final void run() {
        bridge.webview.startListening(this);
    }

    public final void answer(String text) {
        // Cleared before the page is called, on results and errors alike.
        bridge.webview.speechActive = false;
        bridge.webview.getWebView().evaluateJavascript(
                "window.onSpeechResult && onSpeechResult(" + JSONObject.quote(text) + ")", null);
    }

    @Override
    public final void onResults(Bundle results) {
        ArrayList<String> heard = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        // The first candidate is the recognizer's best guess; a missing or empty list gives the
        // page an empty string.
        answer(heard == null || heard.isEmpty() ? "" : heard.get(0));
    }

    @Override
    public final void onError(int error) {
        answer("err");
    }

    @Override
    public final void onReadyForSpeech(Bundle params) {
    }

    @Override
    public final void onBeginningOfSpeech() {
    }

    @Override
    public final void onRmsChanged(float rmsdB) {
    }

    @Override
    public final void onBufferReceived(byte[] buffer) {
    }

    @Override
    public final void onEndOfSpeech() {
    }

    @Override
    public final void onPartialResults(Bundle partialResults) {
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {
    }
}
