/*
 * Builds the privacy settings screen and reacts to its entries: it shows confirmation dialogs for
 * the clear actions, controls the custom user agent field and starts or stops the Clip service.
 * onCreate loads the preference XML for the running SDK, looks up each entry by key and registers
 * this fragment as click and change listener. Each key it looks up must exist in the XML loaded
 * for that SDK, since findPreference returns null for a missing key. The positive buttons of the
 * dialogs carry a ClearClickListener or ConfirmClickListener.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;

import com.eldatra.webvium.dev.R;

public final class PrivacySettingsFragment extends BaseSettingsFragment implements Preference.OnPreferenceClickListener, Preference.OnPreferenceChangeListener {

    public static final int defaultValue = 0;
    public EditP userAgentPref;
    public CookieManager cookieManager;
    public WebViewDatabase webViewDatabase;
    /**
     * Non-null only when onCreate has registered it; onDestroy checks this to decide whether to
     * unregister.
     */
    public ScreenOnReceiver screenReceiver;
    public final IntentFilter screenFilter = new IntentFilter();

    public PrivacySettingsFragment() {
        super(0);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK for request code 345 pops this fragment off the back
        // stack, which takes the user off this screen.
        if (requestCode == 345 && resultCode != Activity.RESULT_OK) {
            getActivity().getFragmentManager().popBackStack();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The screen-on receiver is registered only when lockWn99 and scrON are both true. It is
        // registered on the activity, so onDestroy unregisters it through the same activity.
        if (getPrefs().getBoolean("lockWn99", false) && getPrefs().getBoolean("scrON", false)) {
            screenFilter.addAction(Intent.ACTION_SCREEN_ON);
            screenReceiver = new ScreenOnReceiver(this);
            getActivity().registerReceiver(screenReceiver, screenFilter);
        }

        cookieManager = CookieManager.getInstance();
        webViewDatabase = WebViewDatabase.getInstance(getActivity().getApplicationContext());

        // API 26 and up load R.xml.r and older versions load R.xml.g. The last line of onCreate
        // picks cjsa or clearForm with the same test, so the two must stay in step.
        addPreferencesFromResource(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? R.xml.r : R.xml.g);

        userAgentPref = (EditP) findPreference("CustomuserA");
        // The custom user agent field can be edited only while the user list holds the literal
        // 3840e; onPreferenceChange repeats this test when the list changes.
        userAgentPref.setEnabled(getPrefs().getString("user", "").equals("3840e"));

        try {
            // Shows the stored custom agent when Utils.isValidUserAgent accepts it after trimming,
            // and the agent from Utils.getUserAgent otherwise. Any exception is only logged and
            // leaves the summary unset.
            if (!Utils.isValidUserAgent(getPrefs().getString("CustomuserA","").trim())) {
                userAgentPref.setSummary(Utils.getUserAgent(getActivity()));
            } else {
                userAgentPref.setSummary(getPrefs().getString("CustomuserA",""));
            }
        } catch (Exception e) {
            e.getMessage();
            Log.e(Webv.tag, Log.getStackTraceString(e));
        }

        userAgentPref.setOnPreferenceChangeListener(this);

        ((List) findPreference("user")).setOnPreferenceChangeListener(this);

        findPreference("clearCache").setOnPreferenceClickListener(this);
		findPreference("clearBook").setOnPreferenceClickListener(this);
        findPreference("clearSSL").setOnPreferenceClickListener(this);
        findPreference("clearHTTP").setOnPreferenceClickListener(this);

        Preference clearCookiesPref = findPreference("clearCookies");
        clearCookiesPref.setOnPreferenceClickListener(this);
        Preference clearSCookiesPref = findPreference("clearSCookies");
        clearSCookiesPref.setOnPreferenceClickListener(this);

        // Both cookie entries start disabled when there are no cookies.
        if (!cookieManager.hasCookies()) {
            clearCookiesPref.setEnabled(false);
            clearSCookiesPref.setEnabled(false);
        }
    
        findPreference("clearClipboard").setOnPreferenceClickListener(this);
        ((Swit) findPreference("nCV")).setOnPreferenceChangeListener(this);
        (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? ((Pref) findPreference("cjsa")) : findPreference("clearForm")).setOnPreferenceClickListener(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (screenReceiver != null) {
            getActivity().unregisterReceiver(screenReceiver);
        }
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        // Returning true lets the preference store newValue; unknown keys return false, which
        // rejects the change.
        switch (preference.getKey()) {
            case "CustomuserA":
                try {
                    // Validity is tested on the trimmed value, but a valid value is shown
                    // untrimmed.
                    if (!Utils.isValidUserAgent(newValue.toString().trim())) {
                        userAgentPref.setSummary(Utils.getUserAgent(getActivity()));
                    } else {
                        userAgentPref.setSummary(newValue.toString());
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    e.getMessage();
                    Log.e(Webv.tag, Log.getStackTraceString(e));
                }
                return true;
                
            case "user":
                userAgentPref.setEnabled(newValue.toString().equals("3840e"));
                return true;

            case "nCV":
                // setPackage with the hard-coded package name keeps the service intent explicit. A
                // switch value of true starts the Clip service and false stops it.
                Intent service = new Intent(getActivity(), Clip.class);
                service.setPackage("com.example.webvium.dev");
                if (newValue.toString().equals("true")) {
                    getActivity().startService(service);
                } else {
                    getActivity().stopService(service);
                }
                return true;

            default:
                return false;
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Every handled key returns true, even when no dialog is shown, so the click counts as
        // handled. Each dialog's positive button carries a ClearClickListener mode (0 cjsa, 1
        // clearForm, 2 clearClipboard, 3 clearHTTP, 4 clearSSL), and its negative button carries
        // its own DismissClickListener number.
        switch (preference.getKey()) {
            case "clearCache":
			// clearCache and clearBook share one branch, and both open the Mana activity.
			case "clearBook":
                Utils.openActivity(getActivity(), Mana.class);
                return true;
            case "clearCookies":
                // The dialog appears only when cookies exist; clearCookies passes true to
                // showConfirmDialog and clearSCookies passes false.
                if (cookieManager.hasCookies()) {
                    showConfirmDialog(true);
                }
                return true;
            case "clearSCookies":
                if (cookieManager.hasCookies()) {
                    showConfirmDialog(false);
                }
                return true;

            case "clearForm":
                if (webViewDatabase.hasFormData()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.b));
                    builder.setMessage(getString(R.string.a31));
                    builder.setPositiveButton(getString(R.string.i6), new ClearClickListener(this, 1));
                    builder.setNegativeButton(getString(R.string.i7), new DismissClickListener(22));
                    builder.create().show();
                }
                return true;
            case "cjsa":
                // This builder declaration stays in scope for the later cases, which assign it
                // before use; moving those cases above this one would stop the code compiling.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.c));
                builder.setMessage(getString(R.string.a33));
                builder.setPositiveButton(getString(R.string.i6), new ClearClickListener(this, 0));
                builder.setNegativeButton(getString(R.string.i7), new DismissClickListener(21));
                builder.create().show();
                return true;
            case "clearClipboard":
                 builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.b));
                builder.setMessage(getString(R.string.b36));
                builder.setPositiveButton(getString(R.string.i6), new ClearClickListener(this, 2));
                builder.setNegativeButton(getString(R.string.i7), new DismissClickListener(23));
                builder.create().show();
                return true;
            case "clearHTTP":
                // Skips the dialog when no HTTP auth username and password are stored.
                if (webViewDatabase.hasHttpAuthUsernamePassword()) {
                    builder = new AlertDialog.Builder(getActivity());
                    builder.setCancelable(true);
                    builder.setTitle(getString(R.string.b));
                    builder.setMessage(getString(R.string.b21));
                    builder.setPositiveButton(getString(R.string.i6), new ClearClickListener(this, 3));
                    builder.setNegativeButton(getString(R.string.i7), new DismissClickListener(24));
                    builder.create().show();
                }
                return true;
            case "clearSSL":
                 builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.b));
                builder.setMessage(getString(R.string.a37));
                builder.setPositiveButton(getString(R.string.i6), new ClearClickListener(this, 4));
                builder.setNegativeButton(getString(R.string.i7), new DismissClickListener(25));
                builder.create().show();
                return true;
            default:
                return false;
        }
    }

    /**
     * Shared confirmation for both cookie entries. The flag picks message a28 or x13 and is passed
     * to ConfirmClickListener, which runs on the positive button; cancel uses DismissClickListener
     * 26.
     */
    public final void showConfirmDialog(boolean clearAllCookies) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setCancelable(true);
        builder.setTitle(getString(R.string.b));
        builder.setMessage(getString(clearAllCookies ? R.string.a28 : R.string.x13));
        builder.setPositiveButton(getString(R.string.i6), new ConfirmClickListener(this, clearAllCookies));
        builder.setNegativeButton(getString(R.string.i7), new DismissClickListener(26));

        builder.create().show();
    }
}
