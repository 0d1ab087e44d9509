/*
 * Runs Webv under Robolectric and drives it as a user would: tapping bar buttons, list rows and
 * dialog buttons, typing into fields, and feeding activity results back. Helpers find the newest
 * dialog and its views, tap rows with real row views and run the main looper after each step so
 * posted work finishes before the asserts. Each test starts its own Webv through start or page,
 * and most check the last URL the current tab was asked to load.
 */
package com.eldatra.webvium;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.*;
import android.widget.*;

import com.eldatra.webvium.dev.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.util.*;
import java.util.function.BooleanSupplier;

/** The browser screen and its four menus, driven through Webv's bars, rows and fields. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
    /**
     * Has a scheme, host, path and query, so the address dialogs and page tools have every part to
     * split or rebuild.
     */
    static final String PAGE = "https://example.org/a/b?c=d";
    Webv w;
    /**
     * Names of WebView calls seen by the provider proxy from page, each with its single argument
     * appended.
     */
    final ArrayList<String> calls = new ArrayList<>();

    /**
     * setup runs create, start and resume; idling then runs what onCreate posted.
     */
    static Webv open(Intent i) {
        Webv w = Robolectric.buildActivity(Webv.class, i).setup().get();
        idle();
        return w;
    }

    Webv start(Intent i) {
        return w = open(i);
    }

    /** Webv on PAGE; the tab's WebView calls that Robolectric does not record go to calls. */
    Webv page() {
        // The provider is swapped after loadUrl, so the first load is not recorded and calls stays
        // empty until a test acts. A call like findAllAsync("fox") is recorded as
        // "findAllAsyncfox" and a call without arguments by its name alone, and each call is then
        // forwarded to the real provider.
        start(null).loadUrl(PAGE);
        WebView v = w.getWebView();
        Object real = ReflectionHelpers.getField(v, "mProvider");
        ReflectionHelpers.setField(v, "mProvider", proxy(WebViewProvider.class, (p, m, a) -> {
            calls.add(m.getName() + (a != null && a.length == 1 ? a[0] : ""));
            return m.invoke(real, a);
        }));
        return w;
    }

    static <T> T proxy(Class<T> type, java.lang.reflect.InvocationHandler h) {
        return type.cast(Proxy.newProxyInstance(BrowserTest.class.getClassLoader(), new Class<?>[]{type}, h));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier c) throws Exception {
        // Polls up to 300 times, sleeping 10 ms and idling each time, about three seconds in all;
        // on timeout it returns silently and the caller's assertion reports the failure.
        for (int i = 0; i < 300 && !c.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    String url() {
        // Only URLs passed to loadUrl on the current tab count, not page navigation.
        return shadowOf(w.getWebView()).getLastLoadedUrl();
    }

    static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static <T extends View> T view(int id) {
        return dialog().findViewById(id);
    }

    static String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    ListView menu(int button) {
        w.findViewById(button).performClick();
        return view(R.id.list);
    }

    static void tap(ListView l, int pos) {
        // A fresh row view is built for the click, so rows count even when the list was never laid
        // out.
        l.performItemClick(l.getAdapter().getView(pos, null, l), pos, l.getAdapter().getItemId(pos));
        idle();
    }

    void tool(int item) {
        tap(menu(R.id.tools), item);
    }

    static void button(int which) {
        click(dialog(), which);
    }

    static void click(AlertDialog d, int which) {
        d.getButton(which).performClick();
        idle();
    }

    String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    String clip() {
        return w.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
    }

    PrintHelper tab(int i) {
        return (PrintHelper) w.tabs.get(i);
    }

    @Test
    public void startsOnDefaultOrGivenUrl() throws Exception {
        // With no extras the first tab loads DEFAULT_URL and is the container's only child, and
        // Welc opens because onboarding has not been finished.
        start(null);
        assertEquals(Webv.DEFAULT_URL, url());
        assertSame(w.tabs.get(0), w.webViewContainer.getChildAt(0));
        assertEquals(Welc.class.getName(), shadowOf(w).getNextStartedActivity().getComponent().getClassName());
        // The bar backgrounds are set asynchronously after onCreate, so the test waits for them.
        await(() -> w.bottomNav.getBackground() != null);
        assertEquals(R.drawable.f1, shadowOf(w.searchBar.getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.w, shadowOf(w.bottomNav.getBackground()).getCreatedFromResId());
        start(new Intent().putExtra("value", PAGE));
        assertEquals(PAGE, url());
        start(new Intent().putExtra("webvium", "example.org"));
        assertEquals("https://example.org", url());
    }

    @Test
    public void typedAddressLoadsOrIsSearched() {
        start(null).address.setText("example.org/x");
        w.address.onEditorAction(0);
        assertEquals("https://example.org/x", url());
        w.address.setText("red fox");
        w.address.onEditorAction(0);
        assertEquals(Webv.SEARCH_URL + "red%20fox", url());
    }

    @Test
    public void secondTabAndSwitchBack() {
        page();
        // Tool 15 opens a second tab without switching, so the count becomes 2 and row 0 keeps the
        // current-tab mark.
        tool(15);
        assertEquals("2", w.tabsButton.getText().toString());
        ListView l = menu(R.id.tabs);
        assertEquals(2, l.getCount());
        assertEquals(View.VISIBLE, l.getAdapter().getView(0, null, l).findViewById(R.id.mark).getVisibility());
        // Switching to tab 1 loads its pending URL and clears pendingUrl.
        tap(l, 1);
        assertEquals(1, w.currentTabIndex);
        assertEquals(PAGE, url());
        assertNull(tab(1).pendingUrl);
        tap(menu(R.id.tabs), 0);
        assertEquals(0, w.currentTabIndex);
        // Only the current tab is attached to the container, so switching back leaves one child.
        assertSame(w.tabs.get(0), w.webViewContainer.getChildAt(0));
        assertEquals(1, w.webViewContainer.getChildCount());
        assertEquals(PAGE, w.address.getText().toString());
    }

    @Test
    public void findBarFindsAndCloses() {
        page().findViewById(R.id.find).performClick();
        assertEquals(View.VISIBLE, w.findBar.getVisibility());
        assertEquals(View.GONE, w.searchBar.getVisibility());
        ((TextView) w.findViewById(R.id.find_text)).setText("fox");
        // Every edit of the find field reaches findAllAsync with the full text.
        assertTrue(calls.contains("findAllAsyncfox"));
        w.findViewById(R.id.find_close).performClick();
        assertEquals(View.GONE, w.findBar.getVisibility());
        assertEquals(View.VISIBLE, w.searchBar.getVisibility());
        // Closing brings the search bar back with a slide and clears the matches with an empty
        // search, recorded as a bare "findAllAsync".
        assertTrue(w.searchBar.getAnimation() instanceof android.view.animation.TranslateAnimation);
        assertFalse(w.findOpen);
        assertTrue(calls.contains("findAllAsync"));
    }

    ListView filter(int button, int rows, String text, int narrowed) throws Exception {
        // Checks the menu's full row count, types into its filter, then waits, since the list
        // narrows asynchronously.
        ListView l = menu(button);
        assertEquals(rows, l.getCount());
        ((TextView) view(R.id.filter)).setText(text);
        await(() -> l.getCount() == narrowed);
        assertEquals(narrowed, l.getCount());
        return l;
    }

    @Test
    public void menusFilterAndTapNarrowedRows() throws Exception {
        page();
        // Tapping row 1 of the narrowed tools list zooms out, so taps follow the filtered rows
        // rather than the original positions, where row 1 is an address dialog.
        tap(filter(R.id.tools, 16, "ZOOM", 2), 1);
        assertEquals("[zoomOut]", calls.toString());
        tap(filter(R.id.more, 2, "tab", 1), 0);
        assertEquals(PAGE, tab(1).pendingUrl);
        w.loadUrl(Webv.DEFAULT_URL);
        // Once the current tab is on DEFAULT_URL, only tab 1, still pending on PAGE, matches
        // "example", and tapping it switches to index 1.
        tap(filter(R.id.tabs, 2, "example", 1), 0);
        assertEquals(1, w.currentTabIndex);
        tap(filter(R.id.managers, 4, "book", 1), 0);
        assertEquals(2115, shadowOf(w).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void addressDialogsCheckAndAct() throws Exception {
        for (int item = 0; item < 2; item++) {
            // The "Light theme" switch picks dark text, as the settings' dialogs do.
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putBoolean("autoUpdate", item == 1).commit();
            // Each pass opens a new Webv, so tab(1) at the end belongs to the pass with item 1.
            page();
            tool(item);
            TextView info = view(R.id.e2), edit = view(R.id.g8);
            assertEquals(w.getColor(item == 0 ? R.color.c : R.color.b), edit.getCurrentTextColor());
            await(() -> info.getText().toString().contains("example"));
            // The info text splits PAGE into scheme, host and path, one per line, and drops the
            // query.
            assertEquals("https\nexample.org\n/a/b", info.getText().toString());
            View ok = view(R.id.k20);
            // Text without a scheme is rejected: the field shows an error, the button gets the
            // other background and a click loads nothing.
            edit.setText("example.org");
            assertEquals(w.getString(R.string.y82), edit.getError().toString());
            assertEquals(R.drawable.c11, shadowOf(ok.getBackground()).getCreatedFromResId());
            ok.performClick();
            assertEquals(PAGE, url());
            edit.setText("https://example.com/");
            assertEquals(R.drawable.c10, shadowOf(ok.getBackground()).getCreatedFromResId());
            ok.performClick();
            // With a valid URL, item 0 loads it in the current tab while item 1 opens it in a new
            // tab and leaves the page on PAGE.
            assertEquals(item == 0 ? "https://example.com/" : PAGE, url());
        }
        assertEquals("https://example.com/", tab(1).pendingUrl);
    }

    @Test
    public void pageAddressesZoomAndReload() {
        String[] urls = {"view-source:" + PAGE, "https://example.org/robots.txt",
                "https://example.org/.well-known/assetlinks.json", "https://example.org/sitemap.xml"};
        // Tool 2 prefixes view-source:, and tools 3 to 5 build addresses from the page's scheme
        // and host.
        for (int item = 2; item < 6; item++) {
            page();
            tool(item);
            assertEquals(urls[item - 2], url());
        }
        for (int item = 3; item < 6; item++) {
            // about:blank has no host, so tools 3 to 5 only toast and load nothing.
            w.loadUrl("about:blank");
            tool(item);
            assertEquals(w.getString(R.string.y84), toast());
            assertEquals("about:blank", url());
        }
        tool(10);
        tool(11);
        assertEquals("[zoomIn, zoomOut]", calls.toString());
        tool(13);
        assertEquals(1, shadowOf(w.getWebView()).getReloadInvocations());
        tool(12);
        assertEquals(Utils.pad("", (char) 5), url());
    }

    @Test
    public void keptPageFactsOrToasts() {
        page();
        int[] none = {R.string.i33, R.string.i34, 0, R.string.d20};
        // The step skips item 8, the console, so the loop visits 6, 7 and 9 and none[2] is never
        // read; before any page facts are kept, each of these only toasts.
        for (int item = 6; item < 10; item += item == 7 ? 2 : 1) {
            tool(item);
            assertEquals(w.getString(none[item - 6]), toast());
        }
        WebView v = w.getWebView();
        // A fake main-frame request for PAGE with one header, passed through the tab's client,
        // gives tools 7 and 9 something to show.
        WebResourceRequest r = proxy(WebResourceRequest.class, (p, m, a) -> m.getName().equals("getUrl")
                ? Uri.parse(PAGE) : m.getName().equals("isForMainFrame") ? true : Map.of("Accept", "*/*"));
        shadowOf(v).getWebViewClient().shouldInterceptRequest(v, r);
        shadowOf(v).getWebViewClient().shouldOverrideUrlLoading(v, r);
        w.certificate = new SslCertificate("example.org", "CA", "2020", "2030");
        tool(6);
        assertTrue(text(R.id.l8).startsWith("Issued to: example.org\n"));
        tool(7);
        assertEquals("Accept=*/*", text(R.id.l8));
        tool(9);
        assertEquals(PAGE, text(R.id.l8));
        // The negative button copies the shown text and closes the dialog.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(PAGE, clip());
        assertFalse(dialog().isShowing());
    }

    @Test
    public void consoleRunsAndKeepsScript() {
        page();
        tool(8);
        ((TextView) view(R.id.d15)).setText("alert(1)");
        // The positive button evaluates the script in the current tab.
        button(AlertDialog.BUTTON_POSITIVE);
        assertEquals("alert(1)", shadowOf(w.getWebView()).getLastEvaluatedJavascript());
        tool(8);
        assertEquals("alert(1)", text(R.id.d15));
        ((TextView) view(R.id.d15)).setText("x()");
        // Cancelling keeps the typed script in lastInput, and reopening the console shows the last
        // script.
        dialog().cancel();
        idle();
        assertEquals("x()", w.lastInput);
        w.getSettings().setJavaScriptEnabled(false);
        // With JavaScript off, the console only toasts.
        tool(8);
        assertEquals(w.getString(R.string.u13), toast());
    }

    @Test
    public void numberDialogConvertsAndCopies() throws Exception {
        page();
        tool(14);
        TextView out = view(R.id.k10), in = view(R.id.k9);
        // The output first holds 15 characters, and its length then follows the number entered,
        // applied by the editor action or by button k11.
        await(() -> out.length() == 15);
        assertEquals(15, out.length());
        in.setText("8");
        in.onEditorAction(0);
        await(() -> out.length() == 8);
        in.setText("21");
        view(R.id.k11).performClick();
        await(() -> out.length() == 21);
        assertEquals(21, out.length());
        String kept = out.getText().toString();
        // 2147483648 is one past Integer.MAX_VALUE and must leave the output unchanged; with no
        // change to wait for, the test sleeps and idles once.
        in.setText("2147483648");
        in.onEditorAction(0);
        view(R.id.k11).performClick();
        Thread.sleep(300);
        idle();
        assertEquals(kept, out.getText().toString());
        view(R.id.q42).performClick();
        assertEquals(kept, clip());
    }

    @Test
    public void moreMenuNewTabAndCookies() {
        page();
        // More row 0 reopens the current page in a new tab with a toast.
        tap(menu(R.id.more), 0);
        assertEquals(PAGE, tab(1).pendingUrl);
        assertEquals(w.getString(R.string.tab_opened), toast());
        CookieManager.getInstance().setCookie("facebook.com", "a=1");
        tap(menu(R.id.more), 1);
        assertEquals(w.getString(R.string.f61), shadowOf(dialog()).getTitle().toString());
        assertNotEquals(0, dialog().getWindow().getAttributes().flags & 0x2000); // FLAG_SECURE
        // The cookie dialog's text has three blocks split by blank lines: the cookie string, then
        // blocks of 128 and 40 characters.
        String[] shown = text(R.id.e2).split("\n\n");
        assertEquals("a=1 128 40", shown[0] + " " + shown[1].length() + " " + shown[2].length());
    }

    @Test
    public void managersOpenAndHandBackUrls() {
        page();
        Class<?>[] screens = {Down.class, Hist.class, Book.class, Sett.class};
        // -1 is the request code recorded for a plain startActivity, so only Hist and Book hand
        // back URLs.
        int[] codes = {-1, 211, 2115, -1};
        shadowOf(w).clearNextStartedActivities();
        for (int item = 0; item < 4; item++) {
            tap(menu(R.id.managers), item);
            ShadowActivity.IntentForResult r = shadowOf(w).getNextStartedActivityForResult();
            assertEquals(screens[item].getName(), r.intent.getComponent().getClassName());
            assertEquals(codes[item], r.requestCode);
            if (codes[item] > 0) {
                // A cancelled result without data loads nothing; an OK result loads its "value"
                // extra.
                String before = url();
                shadowOf(w).receiveResult(r.intent, Webv.RESULT_CANCELED, null);
                assertEquals(before, url());
                shadowOf(w).receiveResult(r.intent, Webv.RESULT_OK, new Intent().putExtra("value", "https://h.org/" + item));
                assertEquals("https://h.org/" + item, url());
            }
        }
    }

    @Test
    public void shortcutsPublished() {
        start(null);
        TreeSet<String> got = new TreeSet<>();
        for (ShortcutInfo s : w.getSystemService(ShortcutManager.class).getDynamicShortcuts()) {
            // Each shortcut's intent is resolved to its activity, and the TreeSet sorts the
            // entries by id.
            got.add(s.getId() + ":" + w.getPackageManager().resolveActivity(s.getIntent(), 0).activityInfo.name);
        }
        assertEquals("[assi:com.eldatra.webvium.Assi, scre:com.eldatra.webvium.Scre, sear:com.eldatra.webvium.Sear]",
                got.toString());
    }
}
