/*
 * Writes what it sees into fields of the Webv it was built with: headers, lastLink and
 * certificate. It also adds a history row for each finished page, and only the tab on screen
 * triggers refreshTabUi. Safe Browsing hits become a dialog whose buttons answer the WebView's
 * callback.
 */
package com.eldatra.webvium;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.webkit.SafeBrowsingResponse;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eldatra.webvium.dev.R;

/**
 * The tabs' WebViewClient: keeps the page's certificate, request headers and last link for the
 * tools menu, records each finished page into the history and warns of Safe Browsing hits.
 */
public final class TabClient extends WebViewClient {
    public final Webv webv;

    public TabClient(Webv webv) {
        this.webv = webv;
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        // Subresource requests also pass through here; only main-frame requests replace the stored
        // headers, so the headers match the page itself.
        if (request.isForMainFrame()) {
            webv.headers = request.getRequestHeaders();
        }
        // Returning null lets WebView fetch the resource normally.
        return null;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        webv.lastLink = request.getUrl();
        // Returning false lets the WebView load the link itself; only the address is noted.
        return false;
    }

    @Override
    public final void onPageFinished(WebView view, String url) {
        webv.certificate = view.getCertificate();
        ContentValues values = new ContentValues();
        // Columns b3, b4 and b5 of table b2 take the title (or the address when there is none),
        // the address and the time in milliseconds. Every finish adds a row, so a reload adds
        // another.
        values.put("b3", view.getTitle() == null ? url : view.getTitle());
        values.put("b4", url);
        values.put("b5", System.currentTimeMillis());
        webv.dbHelper.getWritableDatabase().insert("b2", null, values);
        // Background tabs still record history but do not redraw the tab UI.
        if (view == webv.getWebView()) {
            webv.refreshTabUi();
        }
    }

    @Override
    public final void onSafeBrowsingHit(WebView view, WebResourceRequest request, int threatType,
            SafeBrowsingResponse callback) {
        // Not cancelable, because the callback needs an answer and only the two buttons give one.
        new AlertDialog.Builder(webv)
                .setCancelable(false)
                .setTitle(webv.getString(R.string.unsafe_title))
                .setMessage(webv.getString(R.string.unsafe_text, request.getUrl().getHost()))
                .setPositiveButton(webv.getString(R.string.back_to_safety), new SafeBrowsingResponseClickListener(callback, 0))
                .setNegativeButton(webv.getString(R.string.proceed), new SafeBrowsingResponseClickListener(callback, 1))
                .show();
    }
}
