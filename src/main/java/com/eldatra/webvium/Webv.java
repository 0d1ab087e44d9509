/*
 * Hosts the browser screen: onCreate wires the bars, creates the first tab and loads the launch
 * URL. Every bar button goes through onClick to openMenu, and WebvMenuClickListener handles the
 * list taps using the menu's case index. Tabs are WebViews held in tabs, and nearly every page
 * action works on the one at currentTabIndex through getWebView, so that index must stay inside
 * the list. The address field, the find field and manager results all end in loadInTab or a
 * WebView call on that tab. Preferences are read afresh on each call, so each newly bound tab
 * picks up the current user agent settings.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Configuration;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The browser: a search bar, the tabs and a bottom bar that opens the four menus.
 */
public final class Webv extends Activity implements ActivityHost, DialogInterface.OnClickListener,
        View.OnClickListener, TextView.OnEditorActionListener, TextWatcher {

    /**
     * The start page when the launch intent carries no URL.
     */
    public static final String DEFAULT_URL = "https://duckduckgo.com/";
    /**
     * toUrl appends the percent-encoded query to this prefix.
     */
    public static final String SEARCH_URL = "https://duckduckgo.com/?q=";
    public static final String tag = "Webv";

    /**
     * All tabs in menu order; only the first is attached to webViewContainer here, and tabs added
     * by openNewTab start without a loaded page.
     */
    public final ArrayList<WebView> tabs = new ArrayList<>();
    public final ArrayList<JsDialogEntry> jsDialogEntries = new ArrayList<>();
    /**
     * Index into tabs of the tab that getWebView, and so nearly every page action, uses; it starts
     * at 0, the tab made in onCreate.
     */
    public int currentTabIndex;
    public View searchBar, bottomBar, bottomNav, placeholderView, findBar;
    public ViewGroup webViewContainer;
    public Edit address;
    public Button tabsButton;
    public boolean findOpen, speechActive;
    public Object certificate, headers, lastLink;
    public String lastInput;
    public TextToSpeech tts;
    public SpeechRecognizer recognizer;
    /** The history's database, opened once for all the tabs' pages. */
    public final DbHelper dbHelper = new DbHelper(this);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views would be
        // inflated with the manifest theme.
        setTheme(isDarkTheme() ? android.R.style.Theme_Material_NoActionBar
                : android.R.style.Theme_Material_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        searchBar = findViewById(R.id.search_bar);
        findBar = findViewById(R.id.find_bar);
        bottomBar = findViewById(R.id.bottom_bar);
        bottomNav = findViewById(R.id.bottom_nav);
        placeholderView = findViewById(R.id.placeholder);
        webViewContainer = findViewById(R.id.container);
        address = findViewById(R.id.address);
        tabsButton = findViewById(R.id.tabs);
        // Enter in the address field ends in onEditorAction, and every edit of the find field ends
        // in onTextChanged, both in this class.
        address.setOnEditorActionListener(this);
        ((Edit) findViewById(R.id.find_text)).addTextChangedListener(this);
        // The find bar's close button has its own listener, so it never reaches onClick.
        findViewById(R.id.find_close).setOnClickListener(new ActionClickListener(this, findBar, 0));
        // These seven buttons share onClick, which tells them apart by id.
        for (int id : new int[]{R.id.find, R.id.back, R.id.forward, R.id.tools, R.id.tabs, R.id.more, R.id.managers}) {
            findViewById(id).setOnClickListener(this);
        }
        // Created with no init listener; onDestroy shuts it down.
        tts = new TextToSpeech(this, null);

        // The first tab is bound before its first load so the settings, clients and script
        // interfaces apply to that load.
        PrintHelper tab = new PrintHelper(this);
        bindTab(tab);
        tabs.add(tab);
        webViewContainer.addView(tab);
        String url = getIntent().getStringExtra("value");
        if (url == null) {
            url = getIntent().getStringExtra("webvium");
        }
        loadInTab(tab, url == null ? DEFAULT_URL : toUrl(url));

        // Runs on a new thread so onCreate returns without waiting for it.
        new Thread(new UiTask(new ActivityRef(this), 0)).start();
        // Welc.finishOnboarding sets this flag, so the onboarding opens on every start until it
        // has been finished once.
        if (!getPrefs().getBoolean("webviumB", false)) {
            Utils.openActivity(this, Welc.class);
        }
        publishShortcuts();
    }

    public final void publishShortcuts() {
        ShortcutManager manager = getSystemService(ShortcutManager.class);
        // setDynamicShortcuts replaces the whole dynamic set, so publishing on each onCreate
        // leaves the same three shortcuts rather than adding copies.
        manager.setDynamicShortcuts(Arrays.asList(
                shortcut("sear", R.string.search, Sear.class),
                shortcut("assi", R.string.assistant, Assi.class),
                shortcut("scre", R.string.screenshot, Scre.class)));
    }

    public final ShortcutInfo shortcut(String id, int label, Class<?> activity) {
        // One launcher shortcut with the given id and label string, a shared icon and an explicit
        // ACTION_VIEW intent for the given activity.
        ShortcutInfo.Builder builder = ShortcutHelper.createShortcutBuilder(this, id);
        ShortcutHelper.setShortcutLabel(builder, getString(label));
        ShortcutHelper.setShortcutIcon(builder, Icon.createWithResource(this, R.drawable.a18));
        ShortcutHelper.setShortcutIntent(builder, new Intent(Intent.ACTION_VIEW, null, this, activity));
        return builder.build();
    }

    @Override
    public final void onDestroy() {
        tts.shutdown();
        dbHelper.close();
        // The recognizer exists only once startListening has run, hence the null check; the speech
        // engine and database always exist here.
        if (recognizer != null) {
            recognizer.destroy();
        }
        super.onDestroy();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 211 and 2115 are the request codes BrowserTest sees for Hist and Book; resultCode is
        // checked in the same condition, so the null data of a cancelled result is never read.
        if ((requestCode == 211 || requestCode == 2115) && resultCode == RESULT_OK) {
            loadUrl(data.getStringExtra("value"));
        }
    }

    public final void bindTab(PrintHelper tab) {
        WebSettings settings = tab.getSettings();
        // Scripts and DOM storage are on for every tab, and pinch zoom works without the on-screen
        // zoom buttons.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // The trimmed custom agent is used only when the "user" preference holds that exact value
        // and Utils.isValidUserAgent accepts it; a blank or rejected entry falls back to
        // Utils.getUserAgent. Preferences are read on each binding, so a tab bound after the
        // setting changes gets the new agent.
        String userAgent = getPrefs().getString("CustomuserA", "").trim();
        if (getPrefs().getString("user", "").equals("3840e") && Utils.isValidUserAgent(userAgent)) {
            settings.setUserAgentString(userAgent);
        } else {
            try {
                settings.setUserAgentString(Utils.getUserAgent(this));
            } catch (PackageManager.NameNotFoundException e) {
                // The app's own package is always there; the WebView's agent stays otherwise.
            }
        }
        // Each tab gets its own client, chrome client and two script bridges, which page scripts
        // reach as window.Webvium and window.WebviumPrint.
        tab.setWebViewClient(new TabClient(this));
        tab.setWebChromeClient(new JsDialogHost(this));
        tab.addJavascriptInterface(new JsBridge(this), "Webvium");
        tab.addJavascriptInterface(new WebPrintBridge(this, tab), "WebviumPrint");
    }

    public final void openNewTab(String url) {
        // Only records the tab: nothing here binds it, attaches it to webViewContainer or loads
        // it, and its URL waits in pendingUrl, which onClick shows as the tab's title in the tabs
        // menu.
        PrintHelper tab = new PrintHelper(this);
        tab.pendingUrl = url;
        tabs.add(tab);
        refreshTabUi();
        Utils.showToast(this, getString(R.string.tab_opened));
    }

    public final void saveTabState(PrintHelper tab) {
        tab.stopLoading();
    }

    public final void resetTab(PrintHelper tab) {
        tab.clearHistory();
    }

    public final void refreshTabUi() {
        // The tabs button shows the tab count and the address field the current tab's URL, or
        // empty text before it has one.
        tabsButton.setText(String.valueOf(tabs.size()));
        address.setText(getCurrentUrl());
    }

    public final WebView getWebView() {
        // Throws IndexOutOfBoundsException if currentTabIndex has left the range of tabs.
        return tabs.get(currentTabIndex);
    }

    public final WebSettings getSettings() {
        return getWebView().getSettings();
    }

    public final String getCurrentUrl() {
        String url = getWebView().getUrl();
        // WebView.getUrl is null before a page starts loading; callers get an empty string
        // instead.
        return url == null ? "" : url;
    }

    public final void loadInTab(WebView tab, String url) {
        tab.loadUrl(url);
        // The address field follows only the current tab, so a load in a background tab leaves
        // what the user sees untouched; it shows the requested URL, not a later redirect.
        if (tab == getWebView()) {
            address.setText(url);
        }
    }

    public final void loadUrl(String url) {
        loadInTab(getWebView(), url);
    }

    public final void reloadPage() {
        getWebView().reload();
    }

    public final void zoom(int direction) {
        // 1 zooms in; any other value zooms out.
        if (direction == 1) {
            getWebView().zoomIn();
        } else {
            getWebView().zoomOut();
        }
    }

    public final String getCookies(String domain) {
        // CookieManager's cookie string for that URL or domain, null when it holds none.
        return CookieManager.getInstance().getCookie(domain);
    }

    public final SharedPreferences getPrefs() {
        // The default preferences file, the same one Welc writes its flag to, fetched on each
        // call.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    /** The light theme is the "autoUpdate" switch of the general settings; dark is the default. */
    public final boolean isDarkTheme() {
        return !getPrefs().getBoolean("autoUpdate", false);
    }

    public final boolean isNightMode() {
        // Reads the system's night-mode bits, which do not depend on the theme preference that
        // isDarkTheme reads.
        return (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
    }

    public final boolean isSpeechActive() {
        return speechActive;
    }

    /** Starts speech recognition, once RECORD_AUDIO is granted, on the UI thread. */
    public final void requestPermission(Webv webv, SpeechCallback callback) {
        // The callback is posted as a Runnable to webv's UI thread; the same type also serves
        // startListening as the recognition listener.
        webv.runOnUiThread(callback);
    }

    public final void startListening(SpeechCallback callback) {
        // A previous recognizer is destroyed first so only one is alive, and onDestroy releases
        // the last one.
        if (recognizer != null) {
            recognizer.destroy();
        }
        recognizer = SpeechRecognizer.createSpeechRecognizer(this);
        recognizer.setRecognitionListener(callback);
        recognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
        // Set as soon as listening is requested, before any result arrives.
        speechActive = true;
    }

    /** Typed text that is no address is searched for. */
    public final String toUrl(String text) {
        if (Utils.isValidUrl(text)) {
            return text;
        }
        if (!text.contains(" ") && Utils.isValidUrl("https://" + text)) {
            return "https://" + text;
        }
        return SEARCH_URL + Uri.encode(text);
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any editor action, with or without a key event, loads the trimmed text; returning true
        // consumes the action.
        loadUrl(toUrl(view.getText().toString().trim()));
        Utils.hideKeyboard(this, address);
        return true;
    }

    @Override
    public final void onClick(View view) {
        int id = view.getId();
        // Find swaps the search bar for the find bar; the close button's listener swaps them back.
        if (id == R.id.find) {
            searchBar.setVisibility(View.GONE);
            findBar.setVisibility(View.VISIBLE);
            findOpen = true;
        } else if (id == R.id.back) {
            getWebView().goBack();
        } else if (id == R.id.forward) {
            getWebView().goForward();
        } else if (id == R.id.tools) {
            openMenu(0, getResources().getStringArray(R.array.tools));
        } else if (id == R.id.tabs) {
            // A tab from openNewTab has no page yet, so its title is its pendingUrl;
            // String.valueOf turns a null URL into "null".
            String[] titles = new String[tabs.size()];
            for (int i = 0; i < titles.length; i++) {
                PrintHelper tab = (PrintHelper) tabs.get(i);
                titles[i] = String.valueOf(tab.pendingUrl != null ? tab.pendingUrl : tab.getUrl());
            }
            openMenu(1, titles);
        } else if (id == R.id.more) {
            openMenu(2, getResources().getStringArray(R.array.more));
        } else {
            openMenu(3, getResources().getStringArray(R.array.managers));
        }
    }

    /** A menu: a filter field over a list whose taps go to WebvMenuClickListener. */
    public final AlertDialog openMenu(int caseIndex, String[] titles) {
        // The case index tells WebvMenuClickListener which menu it serves: 0 tools, 1 tabs, 2 more
        // and 3 managers, as onClick passes them.
        View view = getLayoutInflater().inflate(R.layout.menu, null);
        // The tabs menu uses ChoiceAdapter, which marks the current tab's row; typing in the
        // filter field goes straight to the adapter as a TextWatcher.
        EntryAdapter adapter = caseIndex == 1 ? new ChoiceAdapter(this, titles) : new EntryAdapter(this, titles, 0);
        ((Edit) view.findViewById(R.id.filter)).addTextChangedListener(adapter);
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(view).create();
        // The click listener needs the dialog, so it is attached after create and before show.
        list.setOnItemClickListener(new WebvMenuClickListener(this, dialog, caseIndex));
        dialog.show();
        return dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button of a dialog that uses this activity as its listener just closes the dialog.
        dialog.dismiss();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // Each change searches the current tab for the whole text, empty text included, and
        // matches are highlighted asynchronously.
        getWebView().findAllAsync(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }
}
