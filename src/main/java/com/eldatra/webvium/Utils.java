/*
 * Static helpers shared across the app: randomness, hashing, text shaping, permissions, system
 * services, notification setup, paths and toasts. The only state is the shared SecureRandom, the
 * per-run secret drawn from it and the password alphabet.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.Patterns;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

public final class Utils {

    /**
     * This one SecureRandom feeds both the secret and convertNumber.
     */
    public static final SecureRandom random = new SecureRandom();

    /** A secret made at random for this run: 64 hexadecimal digits. */
    public static final String secret = String.format("%064x", new BigInteger(256, random));

    /**
     * 74 symbols: 26 upper case, 26 lower case, 10 digits and 12 signs.
     */
    public static final String passwordChars =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789!@#$%&*-_+=?";

    public static void animateView(Context context, int animation, View view) {
        Animation a = AnimationUtils.loadAnimation(context, animation);
        a.setAnimationListener(new LayerTypeAnimationListener(view));
        view.startAnimation(a);
    }

    /** True when the permission is granted; otherwise an activity asks for it and false comes back. */
    public static boolean checkPermission(Context context, String permission, int requestCode) {
        if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        // Only an Activity can show the request; any other context gets false with nothing asked.
        // The user's answer arrives in the activity's onRequestPermissionsResult with requestCode.
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{permission}, requestCode);
        }
        return false;
    }

    /** Storage permission is only needed before scoped storage (Android 10). */
    public static boolean ensurePermission(Context context, String permission, int requestCode) {
        // From Q on, the check is skipped entirely and true comes back.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q || checkPermission(context, permission, requestCode);
    }

    public static CharSequence combine(String cookies, String first, String second) {
        // Null cookies become an empty first part, so the result then starts with the two
        // blank-line breaks.
        return (cookies == null ? "" : cookies) + "\n\n" + first + "\n\n" + second;
    }

    /** A random password of the given length. */
    public static String convertNumber(int length) {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < length; i++) {
            // nextInt(74) gives an index from 0 to 73, each equally likely; a length of 0 yields
            // an empty string.
            password.append(passwordChars.charAt(random.nextInt(passwordChars.length())));
        }
        return password.toString();
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = context.getSystemService(ClipboardManager.class);
        // The text also serves as the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText(text, text));
    }

    public static Notification.Builder createNotificationBuilder(Context context, String channelId) {
        return new Notification.Builder(context, channelId);
    }

    public static void createNotificationChannel(Context context, String id, String name, boolean important) {
        // true maps to IMPORTANCE_HIGH and false to IMPORTANCE_LOW. Creating a channel with an id
        // that already exists updates only its name and description.
        NotificationChannel channel = new NotificationChannel(id, name,
                important ? NotificationManager.IMPORTANCE_HIGH : NotificationManager.IMPORTANCE_LOW);
        context.getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /** Hexadecimal digest of the text. */
    public static String digest(String algorithm, String text) {
        try {
            // getBytes uses the platform's default charset.
            byte[] hash = MessageDigest.getInstance(algorithm).digest(text.getBytes());
            // BigInteger(1, hash) reads the bytes as a positive number, and the width
            // hash.length*2 keeps leading zeros. A 32-byte hash gives "%064x", so a hash whose
            // first byte is 0x0a still begins with "0a".
            return String.format("%0" + hash.length * 2 + "x", new BigInteger(1, hash));
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name returns the exception's message text in place of a digest.
            return e.getMessage();
        }
    }

    /** One line a field: "{a=1, b=2}" and "a: 1; b: 2;" become lines. */
    public static CharSequence formatText(String text) {
        // Worked example: "a: 1; b: 2;" becomes "a: 1", a line break, " b: 2" and a final line
        // break. trim drops that last break but keeps the second line's leading space.
        return text.replaceAll("^\\{|\\}$", "").replace(", ", "\n").replace(";", "\n").trim();
    }

    public static String getAppVersion(Context context, String packageName) throws PackageManager.NameNotFoundException {
        // Throws NameNotFoundException when no package of that name is installed.
        return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
    }

    public static int getColor(Context context, int color) {
        return context.getColor(color);
    }

    /** The database file: it exists once the app has started before. */
    public static String getDataFilePath(Context context) {
        // Only builds the path from DbHelper.name; the file is neither opened nor created.
        return context.getDatabasePath(DbHelper.name).getPath();
    }

    public static String getDownloadsPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getPath();
    }

    public static int getPendingIntentFlags() {
        // FLAG_IMMUTABLE is required for PendingIntents from apps targeting Android 12 and later.
        // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
        return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE;
    }

    public static String getPicturesPath() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
    }

    public static String getSecret() {
        return secret;
    }

    /** The app's own user agent, with its version. */
    public static String getUserAgent(Context context) throws PackageManager.NameNotFoundException {
        // %1$s takes the app name and %2$s the versionName of the named package; the rest is a
        // fixed template.
        return String.format("Mozilla/5.0 (Linux; Android) AppleWebKit/537.36 (KHTML, like Gecko) %1$s/%2$s Chrome/99.0.4844.48 Mobile Safari/537.36", "Webvium Dev", getAppVersion(context, "com.example.webvium.dev"));
    }

    public static void hideFindBar(Context context, LinearLayout findBar) {
        hideKeyboard(context, findBar);
    }

    public static void hideKeyboard(Context context, View view) {
        context.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** A PIN has at least four digits. */
    public static boolean isPinSet(String pin) {
        // The whole string must match: "1234" and "000000" pass, while "123", "12a4" and "" fail.
        return pin.matches("\\d{4,}");
    }

    public static boolean isValidUrl(String url) {
        // Both must hold: isNetworkUrl accepts only http and https addresses, and WEB_URL must
        // match the entire string.
        return URLUtil.isNetworkUrl(url) && Patterns.WEB_URL.matcher(url).matches();
    }

    /** True for an own user agent that a request header can carry: not empty, with no line break or NUL. */
    public static boolean isValidUserAgent(String userAgent) {
        // The + makes an empty string fail, and a single CR, LF or NUL anywhere fails as well.
        return userAgent.matches("[^\\r\\n\\x00]+");
    }

    public static void openActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public static void openActivityForResult(Context context, Class<?> activity, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, activity), requestCode);
    }

    public static String pad(String text, char padding) {
        // pad("7", '0') gives "70": exactly one character is appended, never repeated.
        return text + padding;
    }

    public static int resolveColor(Context context, int color) {
        return getColor(context, color);
    }

    public static void showErrorToast(Context context, String text) {
        // Errors get a cross-mark prefix and the long duration; successes get a check mark and the
        // short duration.
        showToast(context, "\u2716 " + text, Toast.LENGTH_LONG);
    }

    public static void showSuccessToast(Context context, String text) {
        showToast(context, "\u2714 " + text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text) {
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static String slice(String text, int length) {
        // Math.min keeps the end index inside the string: slice("abc", 5) is "abc", and
        // slice("abcdef", 3) is also "abc".
        return text.substring(0, Math.min(length, text.length()));
    }

    public static void vibrate(Context context, int milliseconds) {
        // DEFAULT_AMPLITUDE leaves the strength of the vibration to the device.
        context.getSystemService(Vibrator.class)
                .vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
    }
}
