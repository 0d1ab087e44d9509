/*
 * Dispatches taps on several menu lists, choosing the menu by caseIndex and the entry by the row's
 * id. Cases 0 to 3 expect a Webv host and the menu's AlertDialog as payload: case 0 is the page
 * tools menu, case 1 switches tabs, case 2 opens a new tab or shows a cookie view, and case 3
 * opens the manager and settings screens. Each of these closes the menu dialog when done. Any
 * other index expects a Mana host and an open SQLiteDatabase, and asks before clearing stored
 * tables or app data, or deletes files on storage.
 */
package com.eldatra.webvium;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Objects;

public final class WebvMenuClickListener implements AdapterView.OnItemClickListener {

    /**
     * Selects which menu this listener serves; 0 to 3 are Webv menus, anything else is the Mana
     * clearing menu.
     */
    public final int caseIndex;
    public final ActivityHost host;
    /**
     * The menu's AlertDialog for cases 0 to 3, the SQLiteDatabase for the default case.
     */
    public final Object payload;

    /**
     * Nothing is checked at construction; a host or payload that does not match caseIndex only
     * shows up as a ClassCastException at the first click.
     */
    public WebvMenuClickListener(ActivityHost host, Object payload, int caseIndex) {
        this.caseIndex = caseIndex;
        this.host = host;
        this.payload = payload;
    }

    /**
     * Every branch reads the row id as the menu item; in cases 0, 2 and 3 an id with no matching
     * case does nothing but still closes the menu.
     */
    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        // A filtered menu shows its rows at other positions: the row's id is its item.
        position = (int) id;
        switch (this.caseIndex) {
            case 0:
                {
                    Webv webv = (Webv) this.host;
                    Dialog dialog = (AlertDialog) this.payload;
                    String url = Webv.DEFAULT_URL;
                    switch (position) {
                        case 0:
                            {
                                // Dialog with the current URL in an editable field
                                String currentUrl = webv.getCurrentUrl();
                                AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                                // Layout b8 supplies the URL field g8, the info text e2 and the
                                // button k20; the second item and the cookie item reuse it.
                                View dialogView = webv.getLayoutInflater().inflate(R.layout.b8, null);
                                builder.setCancelable(true);
                                builder.setTitle(webv.getString(R.string.y15));
                                builder.setView(dialogView);
                                Edit urlEdit = dialogView.findViewById(R.id.g8);
                                TextView infoText = dialogView.findViewById(R.id.e2);
                                Button applyButton = dialogView.findViewById(R.id.k20);
                                // Both colours are resolved up front: the dark theme takes colour
                                // c, the light theme colour b, and the same pairing recurs in
                                // every dialog below.
                                int colorc = Utils.getColor(webv, R.color.c);
                                int colorb = Utils.getColor(webv, R.color.b);
                                if (webv.isDarkTheme()) {
                                    urlEdit.setTextColor(colorc);
                                    infoText.setTextColor(colorc);
                                } else {
                                    urlEdit.setTextColor(colorb);
                                    infoText.setTextColor(colorb);
                                }
                                infoText.setText(webv.getString(R.string.v13));
                                urlEdit.setText(currentUrl);
                                // The info text first shows the v13 string, then UrlInfoRunnable
                                // is started on its own thread with the URL, the info view and
                                // mode 0.
                                new Thread(new UrlInfoRunnable(webv, currentUrl, infoText, 0)).start();
                                applyButton.setBackgroundResource(
                                        !currentUrl.startsWith("https://") && !currentUrl.startsWith("http://")
                                                        || currentUrl.startsWith("file://")
                                                                && currentUrl.startsWith("content://")
                                                        || !Utils.isValidUrl(currentUrl)
                                                ? R.drawable.c11
                                                : R.drawable.c10);
                                applyButton.setText(webv.getString(R.string.i6));
                                // UrlButtonClickListener gets both the editable field and the URL
                                // as it was when the dialog opened; mode 0 here, mode 2 in the
                                // next item.
                                applyButton.setOnClickListener(
                                        new UrlButtonClickListener(webv, urlEdit, infoText, currentUrl, 0));
                                // Watcher mode 1 keeps the button styled as the user edits; modes
                                // 0, 1 and 2 behave the same in UrlTextWatcher.
                                urlEdit.addTextChangedListener(new UrlTextWatcher(webv, urlEdit, applyButton, 1));
                                // The dialog is created only after every view is wired, and each
                                // tap builds a fresh dialog with fresh listeners.
                                builder.create().show();
                                break;
                            }
                        case 1:
                            {
                                // Same URL dialog with another title and actions
                                String currentUrl = webv.getCurrentUrl();
                                AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                                View dialogView = webv.getLayoutInflater().inflate(R.layout.b8, null);
                                builder.setCancelable(true);
                                builder.setTitle(webv.getString(R.string.h6));
                                builder.setView(dialogView);
                                Edit urlEdit = dialogView.findViewById(R.id.g8);
                                TextView infoText = dialogView.findViewById(R.id.e2);
                                Button applyButton = dialogView.findViewById(R.id.k20);
                                int colorc = Utils.getColor(webv, R.color.c);
                                int colorb = Utils.getColor(webv, R.color.b);
                                if (webv.isDarkTheme()) {
                                    urlEdit.setTextColor(colorc);
                                    infoText.setTextColor(colorc);
                                } else {
                                    urlEdit.setTextColor(colorb);
                                    infoText.setTextColor(colorb);
                                }
                                infoText.setText(webv.getString(R.string.v13));
                                urlEdit.setText(currentUrl);
                                // Passes mode 1 where the first item passes 0; apart from the
                                // title and the button listener's mode, this dialog matches the
                                // first item.
                                new Thread(new UrlInfoRunnable(webv, currentUrl, infoText, 1)).start();
                                applyButton.setText(webv.getString(R.string.i6));
                                applyButton.setBackgroundResource(
                                        !currentUrl.startsWith("https://") && !currentUrl.startsWith("http://")
                                                        || currentUrl.startsWith("file://")
                                                                && currentUrl.startsWith("content://")
                                                        || !Utils.isValidUrl(currentUrl)
                                                ? R.drawable.c11
                                                : R.drawable.c10);
                                applyButton.setOnClickListener(
                                        new UrlButtonClickListener(webv, urlEdit, infoText, currentUrl, 2));
                                urlEdit.addTextChangedListener(new UrlTextWatcher(webv, urlEdit, applyButton, 0));
                                builder.create().show();
                                break;
                            }
                        case 2:
                            // View the page source
                            webv.loadUrl("view-source:" + webv.getCurrentUrl());
                            break;
                        case 3:
                            // Load robots.txt
                            try {
                                URL robotsUrl = new URL(webv.getCurrentUrl());
                                webv.loadUrl(
                                        robotsUrl.getProtocol()
                                                + "://"
                                                + robotsUrl.getHost()
                                                + "/robots.txt");
                            } catch (MalformedURLException e) {
                                // A scheme java.net.URL has no handler for, or a malformed string,
                                // makes the constructor throw and ends in the y84 toast.
                                Utils.showToast(webv, webv.getString(R.string.y84));
                            }
                            break;
                        case 4:
                            // Load digital asset links
                            try {
                                // Built the same way as the robots.txt item, so a port in the
                                // current URL is not carried over.
                                URL assetUrl = new URL(webv.getCurrentUrl());
                                webv.loadUrl(
                                        assetUrl.getProtocol()
                                                + "://"
                                                + assetUrl.getHost()
                                                + "/.well-known/assetlinks.json");
                            } catch (MalformedURLException e) {
                                Utils.showToast(webv, webv.getString(R.string.y84));
                            }
                            break;
                        case 5:
                            // Load site maps
                            try {
                                // Same scheme-and-host rule as above; a failure gives the same y84
                                // toast.
                                URL sitemapUrl = new URL(webv.getCurrentUrl());
                                webv.loadUrl(
                                        sitemapUrl.getProtocol()
                                                + "://"
                                                + sitemapUrl.getHost()
                                                + "/sitemap.xml");
                            } catch (MalformedURLException e) {
                                Utils.showToast(webv, webv.getString(R.string.y84));
                            }
                            break;
                        case 6:
                            // Handle site certificate
                            if (webv.certificate != null) {
                                // Shown only when webv.certificate is set, otherwise toast i33;
                                // the positive button hands its click to webv as listener.
                                AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                                View dialogView = webv.getLayoutInflater().inflate(R.layout.b19, null);
                                builder.setTitle(webv.getString(R.string.h36));
                                builder.setCancelable(true);
                                builder.setView(dialogView);
                                TextView tv = dialogView.findViewById(R.id.l8);
                                // b19 is a single text view layout shared by the certificate,
                                // headers and link items; its text colour follows the theme.
                                int color = Utils.getColor(webv, webv.isDarkTheme() ? R.color.c : R.color.b);
                                tv.setTextColor(color);
                                tv.setText(Utils.formatText(webv.certificate.toString()));
                                builder.setPositiveButton(webv.getString(R.string.y89), webv);
                                Dialog dialogcard = builder.create();
                                dialogcard.show();
                            } else {
                                Utils.showToast(webv, webv.getString(R.string.i33));
                            }
                            break;
                        case 7:
                            // Same read-only text dialog as the certificate item, fed from
                            // webv.headers, with toast i34 when there are none.
                            if (webv.headers != null) {
                                AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                                View dialogView = webv.getLayoutInflater().inflate(R.layout.b19, null);
                                builder.setTitle(webv.getString(R.string.e2));
                                builder.setCancelable(true);
                                builder.setView(dialogView);
                                TextView tv = dialogView.findViewById(R.id.l8);
                                int color = Utils.getColor(webv, webv.isDarkTheme() ? R.color.c : R.color.b);
                                tv.setTextColor(color);
                                tv.setText(Utils.formatText(webv.headers.toString()));
                                builder.setPositiveButton(webv.getString(R.string.y89), webv);
                                Dialog dialogcard = builder.create();
                                dialogcard.show();
                            } else {
                                Utils.showToast(webv, webv.getString(R.string.i34));
                            }
                            break;
                        case 8:
                            // Handle console devel functionality
                            if (webv.getSettings().getJavaScriptEnabled()) {
                                // The console dialog is offered only while JavaScript is enabled
                                // in the WebView settings; otherwise toast u13.
                                AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                                View dialogView = webv.getLayoutInflater().inflate(R.layout.b5, null);
                                builder.setCancelable(true);
                                builder.setTitle(webv.getString(R.string.f23));
                                builder.setView(dialogView);
                                AutoCompleteTextView inp = dialogView.findViewById(R.id.d15);
                                // Restores webv.lastInput into the field when one was kept.
                                if (webv.lastInput != null) {
                                    inp.setText(webv.lastInput);
                                }
                                // The autocomplete drop-down gets drawable c12 as background; only
                                // the text colour follows the theme.
                                inp.setDropDownBackgroundDrawable(webv.getDrawable(R.drawable.c12));
                                int colorc = Utils.getColor(webv, R.color.c);
                                int colorb = Utils.getColor(webv, R.color.b);
                                if (webv.isDarkTheme()) {
                                    inp.setTextColor(colorc);
                                } else {
                                    inp.setTextColor(colorb);
                                }
                                // ApplyClickListener mode 2 gets the field for the positive
                                // button; CancelListener mode 0 also gets the field for when the
                                // dialog is cancelled by back or an outside touch.
                                builder.setPositiveButton(
                                        webv.getString(R.string.z76), new ApplyClickListener(webv, inp, 2));
                                builder.setNegativeButton(webv.getString(R.string.i7), webv);
                                builder.setOnCancelListener(new CancelListener(webv, inp, 0));
                                AlertDialog dialogcard = builder.create();
                                dialogcard.show();
                            } else {
                                Utils.showToast(webv, webv.getString(R.string.u13));
                            }
                            break;
                        case 9:
                            // Handle link inspection functionality
                            if (webv.lastLink != null) {
                                // Needs webv.lastLink; without one the d20 toast shows instead.
                                AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                                View dialogView = webv.getLayoutInflater().inflate(R.layout.b19, null);
                                builder.setTitle(webv.getString(R.string.h4));
                                builder.setCancelable(true);
                                builder.setView(dialogView);
                                TextView tv = dialogView.findViewById(R.id.l8);
                                int color = Utils.getColor(webv, webv.isDarkTheme() ? R.color.c : R.color.b);
                                tv.setTextColor(color);
                                // The link is shown as its plain toString(), while the certificate
                                // and headers go through Utils.formatText.
                                tv.setText(webv.lastLink.toString());
                                builder.setPositiveButton(webv.getString(R.string.y89), webv);
                                builder.setNegativeButton(webv.getString(R.string.a51), webv);
                                Dialog dialogcard = builder.create();
                                dialogcard.show();
                                // getButton returns the button only after show(), so this must
                                // follow it. Setting the button's own click listener replaces the
                                // dialog's default handling, which would otherwise dismiss the
                                // dialog and call webv, and sends the click to
                                // DismissClickListener mode 4.
                                Button copyLinkButton =
                                        ((AlertDialog) dialogcard).getButton(DialogInterface.BUTTON_NEGATIVE);
                                copyLinkButton.setOnClickListener(
                                        new DismissClickListener(webv, dialogcard, 4));
                            } else {
                                Utils.showToast(webv, webv.getString(R.string.d20));
                            }
                            break;
                        case 10:
                            // Handle zoom in functionality
                            webv.zoom(1);
                            break;
                        case 11:
                            // Handle zoom out functionality
                            webv.zoom(2);
                            break;
                        case 12:
                            webv.loadInTab(webv.getWebView(), Utils.pad("", (char) 5));
                            break;
                        case 13:
                            // Handle reload functionality
                            webv.reloadPage();
                            break;
                        case 14:
                            // Builds the numeric dialog whose field starts at 15; intervalText is
                            // handed to PrintRunnable on a separate thread and to the add, remove
                            // and editor listeners.
                            AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                            View dialogView = webv.getLayoutInflater().inflate(R.layout.b16, null);
                            builder.setCancelable(true);
                            builder.setTitle(webv.getString(R.string.z16));
                            builder.setView(dialogView);
                            // Layout b16 gives the number field k9, the interval text k10, and the
                            // remove and add images k11 and q42.
                            Edit ed = dialogView.findViewById(R.id.k9);
                            ed.setHint(webv.getString(R.string.q21));
                            TextView intervalText = dialogView.findViewById(R.id.k10);
                            ImageView removeButton = dialogView.findViewById(R.id.k11);
                            ImageView addButton = dialogView.findViewById(R.id.q42);

                            int colorc = Utils.getColor(webv, R.color.c);
                            int colorb = Utils.getColor(webv, R.color.b);

                            if (webv.isDarkTheme()) {
                                ed.setTextColor(colorc);
                                intervalText.setTextColor(colorc);
                            } else {
                                ed.setTextColor(colorb);
                                intervalText.setTextColor(colorb);
                            }

                            new Thread(new PrintRunnable(webv, intervalText, 3)).start();

                            // The starting value is set before the input type changes;
                            // setInputType keeps the text.
                            ed.setText("15");

                            removeButton.setImageResource(R.drawable.b11);
                            removeButton.setBackgroundResource(R.drawable.b17);
                            addButton.setImageResource(R.drawable.b16);
                            addButton.setBackgroundResource(R.drawable.b17);
                            // The input type must come before the transformation, since a password
                            // variation makes setInputType install its own password
                            // transformation, which would replace MaskTransformation.
                            ed.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                            ed.setTransformationMethod(new MaskTransformation());

                            // The add button's listener gets only intervalText; the remove button
                            // and the keyboard action also receive the field.
                            addButton.setOnClickListener(new ActionClickListener(webv, intervalText, 1));
                            removeButton.setOnClickListener(
                                    new DialogClickListener(webv, ed, intervalText));
                            ed.setOnEditorActionListener(new EditorActionListener(webv, ed, intervalText));

                            builder.create().show();
                            break;
                        case 15:
                            // Handle new tab functionality
                            webv.openNewTab(webv.getCurrentUrl());
                            break;
                    }
                    // Runs after any item, including ids with no matching case, so the menu closes
                    // even when a new dialog was just opened on top of it.
                    dialog.dismiss();
                    break;
                }
            case 1:
                {
                    Webv webv = (Webv) this.host;
                    // Here the payload is the tab list dialog; it is cancelled, not dismissed, on
                    // both exits below.
                    Dialog dialog = (AlertDialog) this.payload;

                    // Tabs are PrintHelper WebViews kept in webv.tabs and indexed by the row id;
                    // choosing the tab already shown only closes the menu.
                    PrintHelper tab = (PrintHelper) webv.tabs.get(position);
                    // Compared by reference, so the shortcut applies only when the exact same
                    // WebView object is on screen.
                    WebView currentWebView = webv.getWebView();
                    if (tab == currentWebView) {
                        dialog.cancel();
                        return;
                    }
                    // pauseTimers and resumeTimers act on all WebViews in the process, so pausing
                    // for the old tab and then resuming for the new one leaves timers running;
                    // swapping the two calls would leave every tab's timers paused.
                    currentWebView.pauseTimers();
                    currentWebView.onPause();
                    // The placeholder view is hidden and animation c is run on it while the tab
                    // swaps.
                    webv.placeholderView.setVisibility(View.GONE);
                    Utils.animateView(webv, R.anim.c, webv.placeholderView);
                    // removeAllViews before addView leaves the chosen tab as the container's only
                    // child.
                    webv.webViewContainer.removeAllViews();
                    tab.resumeTimers();
                    tab.onResume();
                    // bindTab runs before the tab is added to the container, and runs again after
                    // a reset below.
                    webv.bindTab(tab);
                    webv.webViewContainer.addView(tab);
                    Utils.animateView(webv, R.anim.c, tab);
                    // The new index is stored before refreshTabUi is called.
                    webv.currentTabIndex = position;
                    webv.refreshTabUi();
                    // A tab with a pending URL has its state saved, is reset and rebound, then
                    // loads that URL; clearing pendingUrl afterwards stops the next switch from
                    // loading it again.
                    if (tab.pendingUrl != null) {
                        webv.saveTabState(tab);
                        webv.resetTab(tab);
                        webv.bindTab(tab);
                        webv.loadInTab(tab, tab.pendingUrl);
                        tab.pendingUrl = null;
                    }
                    dialog.cancel();
                    break;
                }
            case 2:
                {
                    Webv webv = (Webv) this.host;
                    Dialog dialog = (AlertDialog) this.payload;
                    String url = Webv.DEFAULT_URL;
                    switch (position) {
                        case 0:
                            // Opens a new tab on the current page's URL.
                            webv.openNewTab(webv.getCurrentUrl());
                            break;
                        case 1:
                            // Facebook cookies
                            AlertDialog.Builder builder = new AlertDialog.Builder(webv);
                            View dialogView = webv.getLayoutInflater().inflate(R.layout.b8, null);
                            builder.setCancelable(true);
                            builder.setTitle(webv.getString(R.string.f61));
                            builder.setView(dialogView);
                            // Reuses layout b8, but only the info text gets content; the field and
                            // button only get their colours.
                            Edit urlEditText = dialogView.findViewById(R.id.g8);
                            TextView titleTextView = dialogView.findViewById(R.id.e2);
                            Button applyButton = dialogView.findViewById(R.id.k20);

                            int colorc = Utils.getColor(webv, R.color.c);
                            int colorb = Utils.getColor(webv, R.color.b);
                            if (webv.isDarkTheme()) {
                                urlEditText.setTextColor(colorc);
                                titleTextView.setTextColor(colorc);
                            } else {
                                urlEditText.setTextColor(colorb);
                                titleTextView.setTextColor(colorb);
                            }
                            titleTextView.setText(webv.getString(R.string.v13));
                            // The text is what Utils.combine returns for the facebook.com cookie
                            // string together with a SHA512 and a SHA1 digest of two Utils.slice
                            // results of Utils.getSecret(); it replaces the v13 text set just
                            // before.
                            titleTextView.setText(
                                    Utils.combine(
                                            webv.getCookies("facebook.com"),
                                            Utils.digest("SHA512", Utils.slice(Utils.getSecret(), 33)),
                                            Utils.digest("SHA1", Utils.slice(Utils.getSecret(), 64))));
                            Dialog dialogcard = builder.create();
                            Window window = dialogcard.getWindow();
                            // FLAG_SECURE is set on the window before show(), so the dialog's
                            // contents stay out of screenshots and off non-secure displays;
                            // getWindow is required to be non-null here.
                            Objects.requireNonNull(window)
                                    .setFlags(
                                            WindowManager.LayoutParams.FLAG_SECURE,
                                            WindowManager.LayoutParams.FLAG_SECURE);
                            dialogcard.show();
                            break;
                    }
                    // Closes the menu after either item, or after an id with no case.
                    dialog.dismiss();
                    break;
                }
            case 3:
                {
                    Webv webv = (Webv) this.host;
                    Dialog dialog = (AlertDialog) this.payload;
                    String url = Webv.DEFAULT_URL;
                    Class<?> classraw;
                    switch (position) {
                        case 0:
                            // Handle Downloads Manager
                            classraw = Down.class;
                            Utils.openActivity(webv, classraw);
                            break;
                        case 1:
                            // Handle History Manager
                            classraw = Hist.class;
                            // History and bookmarks are started for a result with distinct request
                            // codes 211 and 2115; downloads and settings are started without one.
                            Utils.openActivityForResult(webv, classraw, 211);
                            break;
                        case 2:
                            // Handle Bookmarks Manager
                            classraw = Book.class;
                            Utils.openActivityForResult(webv, classraw, 2115);
                            break;
                        case 3:
                            // Handle Settings
                            classraw = Sett.class;
                            Utils.openActivity(webv, classraw);
                            break;
                    }
                    // cancel rather than dismiss, so any cancel listener set on the menu dialog
                    // also runs.
                    dialog.cancel();
                    break;
                }
            default:
                {
                    Mana mana = (Mana) this.host;
                    // The database stays owned by the caller; only the cursors opened below are
                    // closed here.
                    SQLiteDatabase db = (SQLiteDatabase) this.payload;

                    AlertDialog.Builder builder;
                    Cursor cursor = null;
                    switch (position) {
                        case 0:
                            // Every row of e2 is read only to be counted: an empty table gives
                            // toast a52 and no dialog, while any row at all leads to a
                            // confirmation whose positive button runs DbClearClickListener mode 0.
                            cursor = db.rawQuery("SELECT * FROM e2", null);
                            if (cursor.getCount() == 0) {
                                Utils.showToast(mana, mana.getString(R.string.a52));
                            } else {
                                builder = new AlertDialog.Builder(mana);
                                builder.setCancelable(true);
                                builder.setTitle(mana.getString(R.string.l14));
                                builder.setMessage(mana.getString(R.string.u4));
                                builder.setPositiveButton(
                                        mana.getString(R.string.i6), new DbClearClickListener(mana, db, 0));
                                // The negative button passes its click to mana itself as the
                                // dialog listener.
                                builder.setNegativeButton(mana.getString(R.string.i7), mana);
                                builder.create().show();
                            }
                            break;
                        case 1:
                            // App data clearing is confirmed without any emptiness check, via
                            // ClearDataClickListener mode 3.
                            builder = new AlertDialog.Builder(mana);
                            builder.setCancelable(true);
                            builder.setTitle(mana.getString(R.string.l14));
                            builder.setMessage(mana.getString(R.string.u5));
                            builder.setPositiveButton(
                                    mana.getString(R.string.i6), new ClearDataClickListener(mana, 3));
                            builder.setNegativeButton(mana.getString(R.string.i7), mana);
                            builder.create().show();
                            break;
                        case 2:
                            // Same pattern for table b2 with DbClearClickListener mode 1; tables
                            // d2 and a2 below map to modes 2 and 3.
                            cursor = db.rawQuery("SELECT * FROM b2", null);
                            if (cursor.getCount() == 0) {
                                Utils.showToast(mana, mana.getString(R.string.a52));
                            } else {
                                builder = new AlertDialog.Builder(mana);
                                builder.setCancelable(true);
                                builder.setTitle(mana.getString(R.string.l14));
                                builder.setMessage(mana.getString(R.string.t5));
                                builder.setPositiveButton(
                                        mana.getString(R.string.i6), new DbClearClickListener(mana, db, 1));
                                builder.setNegativeButton(mana.getString(R.string.i7), mana);
                                builder.create().show();
                            }
                            break;
                        case 3:
                            cursor = db.rawQuery("SELECT * FROM d2", null);
                            if (cursor.getCount() == 0) {
                                Utils.showToast(mana, mana.getString(R.string.a52));
                            } else {
                                builder = new AlertDialog.Builder(mana);
                                builder.setCancelable(true);
                                builder.setTitle(mana.getString(R.string.l14));
                                builder.setMessage(mana.getString(R.string.u6));
                                builder.setPositiveButton(
                                        mana.getString(R.string.i6), new DbClearClickListener(mana, db, 2));
                                builder.setNegativeButton(mana.getString(R.string.i7), mana);
                                builder.create().show();
                            }
                            break;
                        case 4:
                            cursor = db.rawQuery("SELECT * FROM a2", null);
                            if (cursor.getCount() == 0) {
                                Utils.showToast(mana, mana.getString(R.string.a52));
                            } else {
                                builder = new AlertDialog.Builder(mana);
                                builder.setCancelable(true);
                                builder.setTitle(mana.getString(R.string.l14));
                                builder.setMessage(mana.getString(R.string.z92));
                                builder.setPositiveButton(
                                        mana.getString(R.string.i6), new DbClearClickListener(mana, db, 3));
                                builder.setNegativeButton(mana.getString(R.string.i7), mana);
                                builder.create().show();
                            }
                            break;
                        case 5:
                            // Mode 4 of ClearDataClickListener, again confirmed without checking
                            // for content.
                            builder = new AlertDialog.Builder(mana);
                            builder.setCancelable(true);
                            builder.setTitle(mana.getString(R.string.l14));
                            builder.setMessage(mana.getString(R.string.u7));
                            builder.setPositiveButton(
                                    mana.getString(R.string.i6), new ClearDataClickListener(mana, 4));
                            builder.setNegativeButton(mana.getString(R.string.i7), mana);
                            builder.create().show();
                            break;
                        case 6:
                            // Storage deletion first needs WRITE_EXTERNAL_STORAGE; when
                            // Utils.ensurePermission returns false nothing else happens here, and
                            // request code 3 is passed for this item.
                            if (Utils.ensurePermission(
                                    mana,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    3)) {
                                // Screenshots are deleted only when the Screenshot folder under
                                // the Pictures path exists, is a directory and lists at least one
                                // entry; otherwise toast v29.
                                File screenshots = new File(Utils.getPicturesPath() + "/Screenshot");
                                if (screenshots.exists() && screenshots.isDirectory()
                                        && Objects.requireNonNull(screenshots.list()).length > 0) {
                                    mana.deleteScreenshots();
                                } else {
                                    Utils.showToast(mana, mana.getString(R.string.v29));
                                }
                            }
                            break;
                        case 7:
                            if (Utils.ensurePermission(
                                    mana,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    4)) {
                                // Same check for the downloads path, with request code 4;
                                // deleteDownloads runs only for a non-empty folder.
                                File downloads = new File(Utils.getDownloadsPath());
                                if (downloads.exists() && downloads.isDirectory()
                                        && Objects.requireNonNull(downloads.list()).length > 0) {
                                    mana.deleteDownloads();
                                } else {
                                    Utils.showToast(mana, mana.getString(R.string.v29));
                                }
                            }
                            break;
                    }
                    // Items 1, 5, 6 and 7 open no cursor, so it may still be null; closing it here
                    // does not affect a dialog already shown, whose listener receives db rather
                    // than the cursor.
                    if (cursor != null) {
                        cursor.close();
                    }
                    break;
                }
        }
    }
}
