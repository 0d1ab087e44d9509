/*
 * Drives the manager screens that Webv's managers menu opens, plus Mana and the settings
 * fragments, and checks the data they keep in DbHelper's tables, files, cookies, preferences and
 * the clipboard. Helpers open a manager by tapping its row in Webv and building the started
 * activity from the recorded intent. They hand its result back through receiveResult and tap
 * settings rows by key or fragment name. PIN and lock checks are followed through dialogs, toasts
 * and preferences file "a", where the PINs are stored.
 */
package com.eldatra.webvium;

import static android.content.DialogInterface.*;
import static com.eldatra.webvium.BrowserTest.button;
import static com.eldatra.webvium.BrowserTest.dialog;
import static com.eldatra.webvium.BrowserTest.idle;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.*;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.*;
import android.widget.*;

import com.eldatra.webvium.dev.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.io.File;

/** Issues 6 (history, bookmarks, downloads, manage data) and 7 (settings, PIN, lock, clipboard). */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void toast(int id) {
        assertEquals(app().getString(id), ShadowToast.getTextOfLatestToast());
    }

    static Webv webv() {
        return Robolectric.buildActivity(Webv.class).setup().get();
    }

    static ListView list(Activity a) {
        idle();
        // The list is the only child placed in the content frame.
        return (ListView) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
    }

    static void started(Activity a, Class<?> c) {
        assertEquals(c.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    static <T extends Activity> T manager(Webv w, int i, Class<T> c) {
        while (shadowOf(w).getNextStartedActivity() != null) ;
        w.findViewById(R.id.managers).performClick();
        idle();
        shadowOf((ListView) dialog().findViewById(R.id.list)).performItemClick(i);
        // Peeking leaves the intent queued for started to pop and check; the same intent then
        // builds the manager.
        Intent intent = shadowOf(w).peekNextStartedActivity();
        started(w, c);
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    static String pick(Webv w, Activity a, int i) {
        shadowOf(list(a)).performItemClick(i);
        assertTrue(a.isFinishing());
        // Returns the picked row through Webv.onActivityResult, so the URL returned is what the
        // current tab was asked to load.
        shadowOf(w).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
        return shadowOf(w.getWebView()).getLastLoadedUrl();
    }

    static void visit(Webv w, String url) throws Exception {
        w.loadUrl(url);
        WebView v = w.getWebView();
        // Robolectric's WebView loads no pages, so onPageFinished is fired by hand for the tab's
        // client to see the visit.
        shadowOf(v).getWebViewClient().onPageFinished(v, url);
        Thread.sleep(3);
    }

    static void longTap(ListView l, int i) {
        // Calls the long-click listener directly with the laid-out child at i.
        l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(i), i, i);
    }

    static Edit field(int i) {
        // The dialog's custom view holds the edit fields in order; the history test uses 0 for the
        // URL and 1 for the title.
        return (Edit) ((ViewGroup) shadowOf(dialog()).getView()).getChildAt(i);
    }

    @Test
    public void historyNewestFirstEditDeleteLoad() throws Exception {
        Webv w = webv();
        visit(w, "https://a.org/");
        visit(w, "https://b.org/");
        Hist h = manager(w, 1, Hist.class);
        ListView l = list(h);
        // The newest visit comes first; each row is a title line, here the URL itself, over the
        // URL line.
        assertEquals("https://b.org/\nhttps://b.org/", l.getItemAtPosition(0));
        // A long tap opens the edit dialog: positive saves the fields, negative deletes the row
        // with a toast.
        longTap(l, 1);
        field(0).setText("https://e.org/");
        field(1).setText("E");
        button(BUTTON_POSITIVE);
        assertEquals("E\nhttps://e.org/", l.getItemAtPosition(1));
        longTap(l, 0);
        button(BUTTON_NEGATIVE);
        toast(R.string.h5);
        assertEquals(1, l.getCount());
        assertEquals("https://e.org/", pick(w, h, 0));
    }

    @Test
    public void bookmarkListedInBookAndLoads() throws Exception {
        Webv w = webv();
        visit(w, "https://a.org/");
        longTap(list(manager(w, 1, Hist.class)), 0);
        field(1).setText("A");
        // The neutral button saves the row as a bookmark under the typed title.
        button(BUTTON_NEUTRAL);
        Book b = manager(w, 2, Book.class);
        assertEquals("A\nhttps://a.org/", list(b).getItemAtPosition(0));
        assertEquals("https://a.org/", pick(w, b, 0));
    }

    @Test
    public void downloadsListed() throws Exception {
        File dir = new File(Utils.getDownloadsPath());
        dir.mkdirs();
        new File(dir, "x.pdf").createNewFile();
        assertEquals("x.pdf", list(manager(webv(), 0, Down.class)).getItemAtPosition(0));
    }

    /**
     * These four tables, the two folders from dirs and the cookie store are what Mana's rows
     * clear.
     */
    static final String[] TABLES = {"e2", "b2", "d2", "a2"};

    static File[] dirs() {
        return new File[]{new File(Utils.getPicturesPath() + "/Screenshot"), new File(Utils.getDownloadsPath())};
    }

    static Mana mana() throws Exception {
        Mana m = Robolectric.buildActivity(Mana.class).setup().get();
        // One default row per table, one file per folder and one cookie: the state count(1)
        // expects.
        SQLiteDatabase db = new DbHelper(m).getWritableDatabase();
        for (String t : TABLES) {
            db.execSQL("INSERT INTO " + t + " DEFAULT VALUES");
        }
        for (File f : dirs()) {
            f.mkdirs();
            new File(f, "x").createNewFile();
        }
        CookieManager.getInstance().setCookie("https://a.org/", "k=v");
        return m;
    }

    static void count(int n) {
        SQLiteDatabase db = new DbHelper(app()).getReadableDatabase();
        for (String t : TABLES) {
            assertEquals(n, DatabaseUtils.queryNumEntries(db, t));
        }
        for (File f : dirs()) {
            assertEquals(n, f.list().length);
        }
        // Cookies must exist exactly when n is above 0.
        assertEquals(n > 0, CookieManager.getInstance().hasCookies());
    }

    @Test
    public void manaClearsAfterOkOrSaysNothingThere() throws Exception {
        ListView l = list(Robolectric.buildActivity(Mana.class).setup().get());
        // With nothing stored, rows 0, 2, 3 and 4 toast a52 and rows 6 and 7 toast v29, without a
        // dialog.
        for (int i : new int[]{0, 2, 3, 4, 6, 7}) {
            shadowOf(l).performItemClick(i);
            toast(i < 6 ? R.string.a52 : R.string.v29);
        }
        l = list(mana());
        for (int i = 0; i < 8; i++) {
            // With data present, each of the eight rows asks first, and OK clears.
            shadowOf(l).performItemClick(i);
            assertTrue(dialog().isShowing());
            button(BUTTON_POSITIVE);
            toast(R.string.cleared);
        }
        count(0);
    }

    @Test
    public void cancelKeepsDataDeleteTakesOneVisit() throws Exception {
        ListView l = list(mana());
        for (int i = 0; i < 8; i++) {
            // Negative on every confirmation leaves all the data in place.
            shadowOf(l).performItemClick(i);
            button(BUTTON_NEGATIVE);
        }
        count(1);
        Webv w = webv();
        visit(w, "https://a.org/");
        visit(w, "https://a.org/");
        Hist h = manager(w, 1, Hist.class);
        // Deleting one of two visits to the same URL removes only that row.
        longTap(list(h), 0);
        button(BUTTON_NEGATIVE);
        assertEquals(2, list(h).getCount());
        h.onBackPressed();
        // The back-press result, without a data intent, is also passed to Webv's onActivityResult.
        shadowOf(w).receiveResult(h.getIntent(), shadowOf(h).getResultCode(), shadowOf(h).getResultIntent());
    }

    // Settings: rows are tapped as a user does, through PreferenceScreen's list.
    static final Class<?> P = PrivacySettingsFragment.class;

    static PreferenceFragment top(Activity a) {
        // Idles and runs pending fragment transactions so a just-tapped header's fragment is the
        // one returned.
        idle();
        a.getFragmentManager().executePendingTransactions();
        return (PreferenceFragment) a.getFragmentManager().findFragmentById(android.R.id.content);
    }

    static void tap(Activity a, String k) {
        ListView l = top(a).getListView();
        for (int i = 0; i < l.getCount(); i++) {
            Preference p = (Preference) l.getItemAtPosition(i);
            // Rows match by preference key or, for headers, by fragment class name; a missing row
            // fails with that name.
            if (k.equals(p.getKey()) || k.equals(p.getFragment())) {
                l.performItemClick(l.getChildAt(i), i, i);
                top(a);
                return;
            }
        }
        fail(k);
    }

    static Sett open(Class<?> c) {
        // Sett is managers row 3, and tapping the header named after c opens that fragment.
        Sett s = manager(webv(), 3, Sett.class);
        tap(s, c.getName());
        return s;
    }

    static void type(int field, String text) {
        ((Edit) dialog().findViewById(field)).setText(text);
    }

    static Sett pinDialog(Class<?> c, String k, int field, int repeat) {
        Sett s = open(c);
        tap(s, k);
        Button ok = dialog().getButton(BUTTON_POSITIVE);
        // OK stays disabled for an empty or three-digit PIN; four digits enable it at once only
        // when there is no separate repeat field, otherwise the repeat must match too.
        assertFalse(ok.isEnabled());
        type(field, "123");
        assertFalse(ok.isEnabled());
        type(field, "5678");
        assertEquals(field == repeat, ok.isEnabled());
        type(repeat, "5678");
        assertTrue(ok.isEnabled());
        button(BUTTON_POSITIVE);
        return s;
    }

    static void pin(Class<?> c, String k, String pinKey) {
        Sett s = open(c);
        Swit sw = (Swit) top(s).findPreference(k);
        tap(s, k);
        // Declining the PIN dialog leaves the switch off.
        button(BUTTON_NEGATIVE);
        assertFalse(sw.isChecked());
        s = pinDialog(c, k, R.id.e14, R.id.e14);
        toast(R.string.o29);
        sw = (Swit) top(s).findPreference(k);
        // Turning it off asks for the current PIN: a wrong one toasts z54 and the switch stays on,
        // the right one toasts z55, turns it off and starts Webv.
        tap(s, k);
        type(R.id.e16, "1234");
        button(BUTTON_POSITIVE);
        toast(R.string.z54);
        tap(s, k);
        button(BUTTON_NEGATIVE);
        assertTrue(sw.isChecked());
        tap(s, k);
        type(R.id.e16, "5678");
        button(BUTTON_POSITIVE);
        toast(R.string.z55);
        assertFalse(sw.isChecked());
        started(s, Webv.class);
        // Setting it again uses field e15 with its repeat a6, and the PIN lands in preferences
        // file "a".
        pinDialog(c, k, R.id.e15, R.id.a6);
        toast(R.string.p33);
        assertEquals("5678", app().getSharedPreferences("a", 0).getString(pinKey, ""));
    }

    @Test
    public void passwordPin() {
        pin(PasswordPreferenceFragment.class, "passW", "pret");
    }

    @Test
    public void lockPin() {
        pin(LockPreferenceFragment.class, "lockWn99", "lock");
    }

    @Test
    public void userAgentSummaryAndTabs() {
        Sett s = open(P);
        EditP ua = ((PrivacySettingsFragment) top(s)).userAgentPref;
        // The summary shows the agent that bindTab gives a new tab.
        assertEquals(ua.getSummary(), webv().getSettings().getUserAgentString());
        tap(s, "user");
        shadowOf(dialog()).clickOnItem(1);
        idle();
        // Blank and multi-line agents are refused, so the summary keeps the default agent; "Foo/1"
        // is used and still shown after reopening.
        for (String t : new String[]{" ", "Foo/1\nBar", "Foo/1"}) {
            tap(s, "CustomuserA");
            ua.getEditText().setText(t);
            button(BUTTON_POSITIVE);
            assertEquals(!t.equals("Foo/1"), ua.getSummary().toString().contains(" Webvium Dev/1.2.0-dev "));
            assertEquals(ua.getSummary(), webv().getSettings().getUserAgentString());
        }
        assertEquals("Foo/1", ua.getSummary());
        assertEquals("Foo/1", ((PrivacySettingsFragment) top(open(P))).userAgentPref.getSummary());
    }

    @Test
    public void privacyClearsAndOpensMana() {
        CookieManager m = CookieManager.getInstance();
        // A cookie with Expires persists while one without is a session cookie, so clearing
        // session cookies alone leaves cookies behind and the later rows clear the rest.
        m.setCookie("https://a.org/", "p=1; Expires=Fri, 01 Jan 2100 00:00:00 GMT");
        m.setCookie("https://a.org/", "s=1");
        Utils.copyToClipboard(app(), "x");
        Sett s = open(P);
        for (String k : new String[]{"clearSCookies", "clearCookies", "clearClipboard", "cjsa", "clearSSL"}) {
            tap(s, k);
            assertTrue(dialog().isShowing());
            button(BUTTON_POSITIVE);
            toast(R.string.cleared);
            assertTrue(m.hasCookies() == k.equals("clearSCookies"));
        }
        assertFalse(app().getSystemService(ClipboardManager.class).hasPrimaryClip());
        // These two rows open Mana instead of clearing here.
        for (String k : new String[]{"clearCache", "clearBook"}) {
            tap(s, k);
            started(s, Mana.class);
        }
    }

    @Test
    public void quickSearchAndAssistant() {
        Sett s = open(QuickSettingsFragment.class);
        tap(s, "qckS");
        ShadowNotificationManager n = shadowOf(app().getSystemService(NotificationManager.class));
        // The quick search switch posts notification 4, which opens Sear, and turning it off
        // removes it.
        assertEquals(Sear.class.getName(), shadowOf(n.getNotification(4).contentIntent).getSavedIntent().getComponent().getClassName());
        tap(s, "qckS");
        assertEquals(0, n.size());
        tap(s, "ass73");
        // ass73 opens the system voice input settings.
        assertEquals(Settings.ACTION_VOICE_INPUT_SETTINGS, shadowOf(s).getNextStartedActivity().getAction());
    }

    @Test
    public void clipboardService() {
        Sett s = open(P);
        tap(s, "nCV");
        ShadowApplication a = shadowOf(app());
        Intent i = a.getNextStartedService();
        assertEquals(Clip.class.getName(), i.getComponent().getClassName());
        // The service is created by hand, since Robolectric only records the start.
        Robolectric.buildService(Clip.class, i).create();
        Utils.copyToClipboard(s, "hi");
        assertEquals(app().getString(R.string.copied_text, "hi"), ShadowToast.getTextOfLatestToast());
        tap(s, "nCV");
        // Tapping again stops the same service.
        assertEquals(i.getComponent(), a.getNextStoppedService().getComponent());
    }

    static void lock(boolean screenOn) {
        // Turns the lock on, with or without a check on screen-on, with PIN 1234 stored.
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putBoolean("lockWn99", true)
                .putBoolean("scrON", screenOn).commit();
        app().getSharedPreferences("a", 0).edit().putString("lock", "1234").commit();
    }

    static void check(Sett s, String pin) {
        idle();
        // Sett asks for the PIN by starting itself for result 345; that instance is built, given
        // the PIN, and its result is passed back.
        ShadowActivity.IntentForResult r = shadowOf(s).getNextStartedActivityForResult();
        assertEquals(345, r.requestCode);
        ActivityController<Sett> k = Robolectric.buildActivity(Sett.class, r.intent);
        shadowOf(k.get()).setCallingActivity(new ComponentName(s, Sett.class));
        Sett p = k.setup().get();
        type(R.id.e16, pin);
        button(BUTTON_POSITIVE);
        shadowOf(s).receiveResult(r.intent, shadowOf(p).getResultCode(), null);
    }

    @Test
    public void lockCheckAndScreenOn() {
        lock(true);
        Sett s = open(P);
        // A wrong PIN leaves the general fragment on top; the right one opens the privacy
        // fragment.
        check(s, "9999");
        assertTrue(top(s) instanceof GeneralSettingsFragment);
        tap(s, P.getName());
        check(s, "1234");
        assertTrue(top(s) instanceof PrivacySettingsFragment);
        // With scrON set, a screen-on broadcast asks for the PIN again.
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        check(s, "1234");
    }

    @Test
    public void noScreenOnCheckNorEmptyDialogs() {
        lock(false);
        Sett s = open(P);
        check(s, "1234");
        app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle();
        // Without scrON no new check starts; with no cookies the clear row is disabled, and with
        // nothing to clear clearHTTP shows no dialog.
        assertNotEquals(345, shadowOf(s).getNextStartedActivityForResult().requestCode);
        assertFalse(top(s).findPreference("clearCookies").isEnabled());
        tap(s, "clearHTTP");
        assertFalse(dialog().isShowing());
    }
}
