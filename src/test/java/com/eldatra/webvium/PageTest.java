/*
 * Robolectric tests drive the browser's activities the way pages and users do, then check what
 * reached the shadowed system services: clipboard, notifications, toasts, speech, vibrator,
 * printing, shortcuts, dialogs and the page database. Each test opens an activity through the
 * BrowserTest helpers. It calls the JavaScript bridge or the WebView clients directly and runs
 * idle() before asserting on work that the activity posts. The only state the tests share is the
 * static printed field, set by the PrintManager shadow, and the per-test answers list, which
 * records JsPromptResult completions in the order they happen.
 */
package com.eldatra.webvium;

import static android.content.DialogInterface.*;
import static com.eldatra.webvium.BrowserTest.click;
import static com.eldatra.webvium.BrowserTest.dialog;
import static com.eldatra.webvium.BrowserTest.idle;
import static com.eldatra.webvium.BrowserTest.open;
import static com.eldatra.webvium.BrowserTest.proxy;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.content.pm.*;
import android.hardware.*;
import android.media.projection.*;
import android.net.Uri;
import android.os.*;
import android.print.*;
import android.speech.*;
import android.view.Surface;
import android.view.inputmethod.InputMethodManager;
import android.webkit.*;
import android.widget.*;
import com.eldatra.webvium.dev.R;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/** Jobs 9-12 (what pages reach) and 20-23 (Welc, Assi, Sear, Scre). */
@RunWith(RobolectricTestRunner.class)
public class PageTest {
    /**
     * Static because the nested static Printer shadow has no reference to a test instance; it
     * holds the job name last passed to PrintManager.print.
     */
    static String printed;
    /**
     * Each completion of a result made by result() appends that result here, so the list order is
     * the order in which dialogs were answered.
     */
    final ArrayList<Object> answers = new ArrayList<>();

    @Implements(PrintManager.class)
    public static class Printer {
        @Implementation
        protected PrintJob print(String name, PrintDocumentAdapter a, PrintAttributes b) {
            printed = name;
            return null;
        }
    }

    /**
     * Records which of the three safe-browsing choices the client made as "show", "proceed" or
     * "back", ignoring the boolean argument.
     */
    static final class Response extends SafeBrowsingResponse {
        String said;
        public void showInterstitial(boolean r) { said = "show"; }
        public void proceed(boolean r) { said = "proceed"; }
        public void backToSafety(boolean r) { said = "back"; }
    }

    /**
     * Opens the main activity with the intent and returns the URL its WebView last loaded, to
     * check where an intent leads.
     */
    static String loaded(Intent i) { return shadowOf(open(i).getWebView()).getLastLoadedUrl(); }

    /**
     * Returns the object registered under the JavaScript name "Webvium", the same object a page
     * script would call.
     */
    static JsBridge js(Webv w) { return (JsBridge) shadowOf(w.getWebView()).getJavascriptInterface("Webvium"); }

    static WebResourceRequest request(String url, boolean main) {
        return proxy(WebResourceRequest.class, (p, m, a) -> m.getName().equals("getUrl") ? Uri.parse(url)
                : m.getName().equals("isForMainFrame") ? main : Collections.singletonMap("h", url));
    }

    /**
     * A fresh result per dialog, whose completion adds it to answers.
     */
    JsPromptResult result() { return new JsPromptResult(answers::add); }

    /**
     * Grants RECORD_AUDIO to the whole application, which the speech paths check before starting a
     * recognizer.
     */
    static void grantAudio(Activity a) { shadowOf(a.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO); }

    @Test
    public void bridgeMethodsReachThePhone() throws Exception {
        Webv w = open(null);
        JsBridge js = js(w);
        js.copyToClipboard("copied");
        assertEquals("copied", w.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        assertEquals(120, js.currentVersion());

        js.showNotification("T", "M", "https://site.example/a");
        NotificationManager nm = w.getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        // The channel id is the host of the URL that was passed, and the channel group comes from
        // string d35 for this host.
        assertEquals("site.example", n.getChannelId());
        assertEquals(w.getString(R.string.d35), nm.getNotificationChannel("site.example").getGroup());
        // A second notification from another host is posted first, so the taps checked below must
        // still carry the first page's URL.
        js.showNotification("T", "M", "https://developer.example/b");
        for (PendingIntent tap : new PendingIntent[]{n.contentIntent, n.actions[0].actionIntent}) {
            assertEquals("https://site.example/a", loaded(shadowOf(tap).getSavedIntent()));
        }

        js.showToast("plain");
        assertEquals("plain", ShadowToast.getTextOfLatestToast());
        js.showToastError("bad", 1);
        assertEquals("\u2716 bad", ShadowToast.getTextOfLatestToast());
        js.showToastSuccess("good");
        assertEquals("\u2714 good", ShadowToast.getTextOfLatestToast());

        // Without the audio permission no recognizer is created; once it is granted, recognition
        // starts and a result is handed back to the page as evaluated JavaScript, after which
        // speech is no longer active.
        js.speechSynthesis();
        idle();
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        grantAudio(w);
        js.speechSynthesis();
        idle();
        assertTrue(w.isSpeechActive());
        Bundle heard = new Bundle();
        heard.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("hello")));
        shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(heard);
        assertTrue(shadowOf(w.getWebView()).getLastEvaluatedJavascript().endsWith("onSpeechResult(\"hello\")"));
        assertFalse(w.isSpeechActive());

        js.textToSpeech("say this");
        assertEquals("say this", shadowOf(w.tts).getLastSpokenText());
        js.vibrate(40);
        assertEquals(40, shadowOf(w.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    @Config(shadows = Printer.class)
    public void printReachesThePrintManager() {
        // The print bridge is registered as "WebviumPrint"; printing is posted, so idle() must run
        // before the job name, which equals the page title, can be read.
        Webv w = open(null);
        ((WebPrintBridge) shadowOf(w.getWebView()).getJavascriptInterface("WebviumPrint")).print();
        idle();
        assertEquals(w.getWebView().getTitle(), printed);
    }

    @Test
    public void scriptDialogsAnswerThePage() {
        Webv w = open(null);
        WebView v = w.getWebView();
        WebChromeClient c = shadowOf(v).getWebChromeClient();
        // Three dialogs stay open at once, two of them from a.example, and the prompt's OK button
        // is enabled only while its field holds text.
        JsPromptResult alert = result(), confirm = result(), prompt = result();
        c.onJsAlert(v, "https://a.example", "hi", alert);
        AlertDialog alertDialog = dialog();
        c.onJsConfirm(v, "https://b.example", "sure?", confirm);
        AlertDialog confirmDialog = dialog();
        c.onJsPrompt(v, "https://a.example", "name?", "", prompt);
        EditText field = (EditText) shadowOf(dialog()).getView();
        Button ok = dialog().getButton(BUTTON_POSITIVE);
        assertFalse(ok.isEnabled());
        field.setText("Ann");
        assertTrue(ok.isEnabled());
        field.setText("");
        assertFalse(ok.isEnabled());
        assertEquals(3, w.jsDialogEntries.size());

        // Cancelling the prompt leaves a single entry, b.example's, so both a.example entries are
        // dropped even though the alert dialog can still be confirmed afterwards.
        click(dialog(), BUTTON_NEGATIVE);
        assertTrue(shadowOf(prompt).wasCancelled());
        assertEquals(1, w.jsDialogEntries.size());
        assertEquals("https://b.example", w.jsDialogEntries.get(0).origin);
        click(confirmDialog, BUTTON_POSITIVE);
        click(alertDialog, BUTTON_POSITIVE);
        // The cancelled prompt never reaches answers; confirm and alert appear in the order they
        // were clicked.
        assertEquals(Arrays.asList(confirm, alert), answers);
        assertTrue(confirm.getResult() && w.jsDialogEntries.isEmpty());
    }

    @Test
    public void safeBrowsingHitAsksAndPagesAreRecorded() {
        Webv w = open(null);
        WebView v = w.getWebView();
        WebViewClient c = shadowOf(v).getWebViewClient();
        // The positive button maps to backToSafety and the negative one to proceed, and the
        // message names the host of the request.
        for (int button : new int[]{BUTTON_POSITIVE, BUTTON_NEGATIVE}) {
            Response r = new Response();
            c.onSafeBrowsingHit(v, request("https://bad.example/x", true), WebViewClient.SAFE_BROWSING_THREAT_MALWARE, r);
            assertEquals(w.getString(R.string.unsafe_text, "bad.example"), shadowOf(dialog()).getMessage());
            click(dialog(), button);
            assertEquals(button == BUTTON_POSITIVE ? "back" : "proceed", r.said);
            assertFalse(dialog().isShowing());
        }

        // Only the main-frame request's headers are kept, so frame.example does not appear in
        // w.headers.
        c.shouldInterceptRequest(v, request("https://page.example/", true));
        c.shouldInterceptRequest(v, request("https://frame.example/", false));
        // Returning false lets the WebView load the link itself, while its URL is still recorded
        // in lastLink.
        assertFalse(c.shouldOverrideUrlLoading(v, request("https://link.example/", true)));
        assertEquals("{h=https://page.example/}", "" + w.headers);
        assertEquals("https://link.example/", "" + w.lastLink);
        // After the load callbacks and a posted load, table b2 must hold exactly one row whose b4
        // equals the URL and whose b5 is positive.
        shadowOf(v).performSuccessfulPageLoadClientCallbacks();
        w.loadUrl("https://page.example/");
        idle();
        assertEquals(1, w.dbHelper.getReadableDatabase().query("b2", null, "b4 = ? AND b5 > 0",
                new String[]{"https://page.example/"}, null, null, null).getCount());
    }

    @Test
    public void welcomeWalksThreeStepsOnce() {
        Webv first = open(null);
        // The first launch starts Welc; its three steps show f53, f54 and f55, and pressing next
        // after the last step finishes it and starts Webv.
        Welc welc = Robolectric.buildActivity(Welc.class, shadowOf(first).getNextStartedActivity()).setup().get();
        TextView title = welc.findViewById(R.id.step_title);
        for (int step : new int[]{R.string.f53, R.string.f54, R.string.f55}) {
            assertEquals(welc.getString(step), title.getText().toString());
            welc.findViewById(R.id.next).performClick();
        }
        assertTrue(welc.isFinishing());
        assertEquals(Webv.class.getName(), shadowOf(welc).getNextStartedActivity().getComponent().getClassName());
        open(null);
        // This reads the first activity's shadow, whose started-intent queue Robolectric shares
        // across the application, so null shows that the second launch started no welcome.
        assertNull(shadowOf(first).getNextStartedActivity());
    }

    @Test
    public void assistantButtonsAndQuery() {
        Assi a = Robolectric.buildActivity(Assi.class).setup().get();
        ShadowActivity sa = shadowOf(a);
        InputMethodManager keyboard = a.getSystemService(InputMethodManager.class);
        // The keyboard button hides a soft input that is showing.
        keyboard.showSoftInput(a.input, 0);
        a.findViewById(R.id.keyboard).performClick();
        assertFalse(shadowOf(keyboard).isSoftInputVisible());

        a.findViewById(R.id.speak).performClick();
        // Without the permission, speak only requests it; the second poll being null shows that no
        // recognition intent was started as well.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, sa.getNextStartedActivityForResult().intent.getAction());
        assertNull(sa.getNextStartedActivityForResult());
        grantAudio(a);
        a.findViewById(R.id.speak).performClick();
        Intent speak = sa.getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speak.getAction());
        // The recognised text is offered in a dialog, and only its positive button copies it into
        // the input.
        sa.receiveResult(speak, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("red fox"))));
        click(dialog(), BUTTON_POSITIVE);
        assertEquals("red fox", a.input.getText().toString());
        a.input.onEditorAction(3);
        // The search URL ends with the URL-encoded query, so the space becomes %20.
        assertEquals(Webv.SEARCH_URL + "red%20fox", loaded(sa.getNextStartedActivity()));

        // The first clear empties the field; a clear on an empty field finishes the activity.
        a.findViewById(R.id.clear).performClick();
        assertEquals("", a.input.getText().toString());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.clear).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void searchFromShortcutLoadsInWebv() {
        // The first dynamic shortcut that the main activity publishes launches Sear, which asks
        // for the query in a dialog.
        Intent shortcut = open(null).getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent();
        Sear s = Robolectric.buildActivity(Sear.class, shortcut).setup().get();
        AlertDialog d = dialog();
        ((EditText) shadowOf(d).getView()).setText("blue whale");
        click(d, BUTTON_POSITIVE);
        assertTrue(s.isFinishing() && !d.isShowing());
        assertEquals(Webv.SEARCH_URL + "blue%20whale", loaded(shadowOf(s).getNextStartedActivity()));
    }

    /** No shadow of MediaProjection: the consent's result carries a stand-in IMediaProjection. */
    @Test
    public void captureStartsAndRestartsOnTurn() {
        // The accelerometer is added before Scre is built, so the listener Scre registers is
        // attached to it and receives the event sent below.
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        Scre s = Robolectric.buildActivity(Scre.class).setup().get();
        Intent ask = shadowOf(s).getNextStartedActivityForResult().intent;
        assertEquals(s.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent().getComponent(), ask.getComponent());
        Binder b = new Binder();
        // The consent result carries a Binder answering IMediaProjection through proxy, and every
        // call on it returns null.
        b.attachInterface(proxy(IMediaProjection.class, (p, m, a) -> null), IMediaProjection.class.getName());
        shadowOf(s).receiveResult(ask, Activity.RESULT_OK, new Intent().putExtra(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, b));
        Object first = s.virtualDisplay;
        // The virtual display draws into the image reader's surface.
        assertSame(s.imageReader.getSurface(), s.virtualDisplay.getSurface());

        // After a 90° rotation and an accelerometer event, a new virtual display replaces the
        // first one and still targets the same surface.
        shadowOf(s.display).setRotation(Surface.ROTATION_90);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[]{9.8f, 0, 0}).build());
        assertNotSame(first, s.virtualDisplay);
        assertSame(s.imageReader.getSurface(), s.virtualDisplay.getSurface());
    }

    @Test
    public void bridgeBranches() {
        Webv w = open(null);
        grantAudio(w);
        js(w).speechSynthesis();
        idle();
        SpeechRecognizer r = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
        // While recognition is active, a second call returns string n36 and creates no new
        // recognizer.
        assertEquals(w.getString(R.string.n36), js(w).speechSynthesis());
        idle();
        assertSame(r, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // A recognizer error is reported to the page as "err" and ends speech.
        shadowOf(r).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(shadowOf(w.getWebView()).getLastEvaluatedJavascript().endsWith("(\"err\")"));
        assertFalse(w.isSpeechActive());

        js(w).showNotification("T", "M", "https://developer.example/");
        NotificationChannel ch = w.getSystemService(NotificationManager.class).getNotificationChannel("developer.example");
        // Notifications for developer.example get a high-importance channel in group d36, unlike
        // site.example's group d35.
        assertEquals(NotificationManager.IMPORTANCE_HIGH, ch.getImportance());
        assertEquals(w.getString(R.string.d36), ch.getGroup());
    }

    @Test
    public void screensCloseWhenDeclined() {
        Activity s = Robolectric.buildActivity(Scre.class).setup().get();
        // Declining screen-capture consent finishes Scre.
        shadowOf(s).receiveResult(shadowOf(s).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertTrue(s.isFinishing());
        s = Robolectric.buildActivity(Sear.class).setup().get();
        AlertDialog d = dialog();
        // Cancelling the query dialog finishes Sear, but only after the looper runs.
        d.cancel();
        idle();
        assertTrue(s.isFinishing());
        Assi a = Robolectric.buildActivity(Assi.class).setup().get();
        grantAudio(a);
        a.findViewById(R.id.speak).performClick();
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        // A cancelled recognition result opens no dialog, so the latest dialog is still Sear's.
        assertSame(d, dialog());
    }
}
