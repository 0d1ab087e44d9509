/*
 * Exposes app features to JavaScript running in a Webv's WebView: clipboard copy, version lookup,
 * notifications, toasts, speech input and output, and vibration. Each annotated method delegates
 * to Utils, NotificationHelper, ChannelFactory or the Webv itself, so the bridge keeps no state
 * beyond the Webv. The WebView calls @JavascriptInterface methods on a background thread, not the
 * UI thread.
 */
package com.eldatra.webvium;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.speech.tts.TextToSpeech;
import android.webkit.JavascriptInterface;

import com.eldatra.webvium.dev.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Random;

public final class JsBridge {
    public final Webv webview;

    /**
     * Type 1 gives an error toast and type 2 a success toast, and both ignore duration; any other
     * type gives a plain toast, and that is the only path that passes duration on.
     */
    public static void showToastOfType(Webv webview, String message, int type, int duration) {
        switch (type) {
            case 1:
                Utils.showErrorToast(webview, message);
                break;
            case 2:
                Utils.showSuccessToast(webview, message);
                break;
            default:
                Utils.showToast(webview, message, duration);
                break;
        }
    }

    public JsBridge(Webv webview) {
        this.webview = webview;
    }

    @JavascriptInterface
    public void copyToClipboard(String text) {
        Utils.copyToClipboard(webview, text);
    }
    
    // Get the current version of the app
    @JavascriptInterface
    public int currentVersion() throws PackageManager.NameNotFoundException {
        // Removes the dots and the -dev and -beta suffixes from the version name, then parses the
        // rest; for example 1.2.3-beta becomes 123-beta and then 123. A NameNotFoundException is
        // thrown to the caller, not caught.
        return Integer.parseInt(Utils.getAppVersion(webview, "com.example.webvium.dev").replaceAll("\\.", "").replace("-dev", "").replace("-beta", ""));
    }

    @JavascriptInterface
    public void showNotification(String title, String message, String url) {
        // The host names the channel, the channel group, the notification group and the summary
        // line.
        String domain = Uri.parse(url).getHost();

        // Channels and channel groups exist only from API 26, so they are created only there; the
        // channel's group is set to the same resource string that is passed to createChannelGroup.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager nm = (NotificationManager) NotificationHelper.getNotificationManager(webview);
            NotificationChannel channel;
            int resId;

            // Only a host equal to this literal gets the developer channel and its group string;
            // every other host gets the regular channel.
            if (Objects.equals(domain, "developer.example")) {
                channel = ChannelFactory.createDeveloperChannel(domain, domain);
                ChannelFactory.configureChannel();
                resId = R.string.d36;
            } else {
                channel = ChannelFactory.createChannel(domain, domain);
                ChannelFactory.configureChannel();
                resId = R.string.d35;
            }

            NotificationChannelGroup group = ChannelFactory.createChannelGroup(webview.getString(resId), webview.getString(resId));
            nm.createNotificationChannelGroup(group);
            channel.setGroup(webview.getString(resId));
            nm.createNotificationChannel(channel);
        }

        Notification.Builder builder = Utils.createNotificationBuilder(webview, domain);
        builder.setSmallIcon(R.drawable.a18);

        Notification.BigTextStyle style = new Notification.BigTextStyle();

        Locale locale = Locale.getDefault();
        
        // The summary shows the host, a bar and the local time in 12-hour form, for example
        // example.org | 03:45 PM.
        style.setSummaryText(domain + " | " + new SimpleDateFormat("hh:mm aa", locale).format(new Date()));
        builder.setContentText(message);
        style.bigText(message);
        builder.setContentTitle(title);
        style.setBigContentTitle(title);
        builder.setStyle(style);
        builder.setColor(Utils.getColor(webview, R.color.a));
        builder.setAutoCancel(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            builder.setGroup(domain);
        }

        // Per-notification priority only matters up to API 25; from API 26 the channel's
        // importance decides instead.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            if (Objects.equals(domain, "developer.example")) {
                builder.setPriority(Notification.PRIORITY_HIGH);
            } else {
                builder.setPriority(Notification.PRIORITY_DEFAULT);
            }
        }

        Intent storageIntent = new Intent(webview, Webv.class);
        storageIntent.putExtra("value", url);
        storageIntent.setData(Uri.parse(url));
        // The two PendingIntents have the same activity and data and differ only in extras, which
        // PendingIntent matching ignores, so request codes 0 and 1 keep them separate.
        PendingIntent pendingIntent = PendingIntent.getActivity(webview, 0, storageIntent, Utils.getPendingIntentFlags());
        builder.setContentIntent(pendingIntent);

        Intent webviumIntent = new Intent(webview, Webv.class);
        webviumIntent.putExtra("webvium", url);
        webviumIntent.setData(Uri.parse(url));
        PendingIntent webviumPendingIntent = PendingIntent.getActivity(webview, 1, webviumIntent, Utils.getPendingIntentFlags());
        String title1 = String.format(webview.getString(R.string.g28), Uri.parse(url).getHost());

        Notification.Action action = new Notification.Action(R.drawable.q, title1, webviumPendingIntent);
        builder.addAction(action);

        NotificationManager manager = (NotificationManager) webview.getSystemService(Context.NOTIFICATION_SERVICE);
        // The id is random in the range 10 to 5009; a later notification that draws the same id
        // replaces the earlier one.
        manager.notify(new Random().nextInt(5000) + 10, builder.build());
    }

    // Show a toast with the given message
    @JavascriptInterface
    public void showToast(String toast) {
        showToastOfType(webview, toast, 0, 0);
    }

    // Show an error toast with the given message
    @JavascriptInterface
    public void showToastError(String toast) {
        showToastOfType(webview, toast, 1, 0);
    }

    // Show a success toast with the given message
    @JavascriptInterface
    public void showToastSuccess(String toast) {
        showToastOfType(webview, toast, 2, 0);
    }

    // Show a toast with the given message and duration
    @JavascriptInterface
    public void showToast(String toast, int duration) {
        showToastOfType(webview, toast, 0, duration);
    }

    // Show an error toast with the given message and duration
    @JavascriptInterface
    public void showToastError(String toast, int duration) {
        showToastOfType(webview, toast, 1, duration);
    }

    // Show a success toast with the given message and duration
    @JavascriptInterface
    public void showToastSuccess(String toast, int duration) {
        showToastOfType(webview, toast, 2, duration);
    }

    @JavascriptInterface
    public String speechSynthesis() {
        // Returns the R.string.n36 text while speech is already active. Otherwise it asks for
        // permission through SpeechCallback when Utils.checkPermission returns true, and returns
        // err in both of those cases.
        if (this.webview.isSpeechActive()) {
            return this.webview.getString(R.string.n36);
        }
        if (Utils.checkPermission(this.webview, "android.permission.RECORD_AUDIO", 11)) {
            this.webview.requestPermission(this.webview, new SpeechCallback(this));
        }
        return "err";
    }

    @JavascriptInterface
    public void textToSpeech(String message) {
        // QUEUE_FLUSH drops any utterance still queued or playing, so the newest message replaces
        // it.
        webview.tts.speak(message, TextToSpeech.QUEUE_FLUSH, null, null);
    }

    @JavascriptInterface
    public void vibrate(int ms) {
        Utils.vibrate(webview, ms);
    }
}
