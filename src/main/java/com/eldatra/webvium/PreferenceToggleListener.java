/*
 * Reacts to a switch preference being turned on or off in one of three settings fragments, picked
 * by mode: 0 for PasswordPreferenceFragment, 1 for QuickSettingsFragment and any other value for
 * LockPreferenceFragment. For the two PIN fragments it builds a non-cancelable AlertDialog from a
 * layout, styles its PIN fields, wires confirm and cancel listeners and attaches text watchers,
 * with OK starting disabled. For quick settings it posts or cancels an ongoing notification with
 * id 4. Each branch returns true, so the switch takes its new value at once.
 */
package com.eldatra.webvium;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.eldatra.webvium.dev.R;

import java.util.Objects;

public final class PreferenceToggleListener implements Preference.OnPreferenceChangeListener {

    /**
     * Selects both the branch below and the concrete type owner is cast to; it has to agree with
     * the fragment passed as owner.
     */
    public final int mode;

    public final BaseSettingsFragment owner;

    public PreferenceToggleListener(BaseSettingsFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        switch (mode) {
            case 0:
            PasswordPreferenceFragment c = (PasswordPreferenceFragment) owner;
            // newValue is compared as text, so a Boolean true and the string "true" both count as
            // switching on; anything else counts as switching off.
            if (newValue.toString().equals("true")) {
                // Preferences file "a" is read under key pret; a missing key yields the same empty
                // default, and that empty value sends the flow to the one-field dialog in the else
                // branch.
                SharedPreferences mSetPref = c.getActivity().getSharedPreferences("a", 0);
                String prt = mSetPref.getString("pret", "");
                if (!prt.equals("")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(c.getActivity());
                    View view = LayoutInflater.from(c.getActivity()).inflate(R.layout.u, null);
                    // Non-cancelable means back and outside touches do not close the dialog, so
                    // the user has to choose one of its two buttons.
                    builder.setCancelable(false);
                    builder.setTitle(c.getActivity().getString(R.string.j28));
                    builder.setView(view);
                    Edit __inputPin = (Edit) view.findViewById(R.id.e15);
                    Edit __reinputPin = (Edit) view.findViewById(R.id.a6);
                    // The fragment's touchListener goes on every field and button in these
                    // dialogs, both PIN fields here and the two buttons after show.
                    __inputPin.setOnTouchListener(c.touchListener);
                    __reinputPin.setOnTouchListener(c.touchListener);

                    // Both colors are resolved up front and the autoUpdate flag from the default
                    // preferences picks one for the PIN text: color c when it is false or unset,
                    // color b when true.
                    int mis = Utils.resolveColor(c.getActivity(), R.color.c);
                    int mryu = Utils.resolveColor(c.getActivity(), R.color.b);

                    if (!PreferenceManager.getDefaultSharedPreferences(c.getActivity()).getBoolean("autoUpdate", false)) {
                        __inputPin.setTextColor(mis);
                        __reinputPin.setTextColor(mis);
                    } else {
                        __inputPin.setTextColor(mryu);
                        __reinputPin.setTextColor(mryu);
                    }

                    __inputPin.setHint(c.getActivity().getString(R.string.j29));
                    __inputPin.setInputType(18);
                    __reinputPin.setHint(c.getActivity().getString(R.string.j30));
                    __reinputPin.setInputType(18);

                    // The transformation is set after setInputType, so the fragment's own
                    // transformation is the one left in effect on both fields.
                    __inputPin.setTransformationMethod(c.transformation);
                    __reinputPin.setTransformationMethod(c.transformation);

                    // The confirm listener, mode 2, receives only the repeat field; the first
                    // field is passed only to the PinTextWatcher below.
                    builder.setPositiveButton(c.getString(R.string.i6), new ConfirmPinClickListener(c, __reinputPin, 2));
                    // CancelClickListener mode 1 pairs with this two-field dialog; the other two
                    // dialogs use modes 0 and 2.
                    builder.setNegativeButton(c.getString(R.string.i7), new CancelClickListener(c, 1));

                    AlertDialog alertDialog = builder.create();
                    // FLAG_SECURE keeps the dialog's content out of screenshots and screen
                    // recordings; requireNonNull turns a missing window into an immediate
                    // NullPointerException.
                    Objects.requireNonNull(alertDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                    alertDialog.show();

                    // The buttons are looked up after show(), once the dialog's views exist, so
                    // the touch listener and watcher can reach them.
                    final Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    ok.setOnTouchListener(c.touchListener);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnTouchListener(c.touchListener);

                    // A single watcher instance listens to both fields, so a change in either one
                    // re-evaluates the pair together with the OK button it holds.
                    TextWatcher tw = new PinTextWatcher(__inputPin, __reinputPin, ok, 0);
                    __reinputPin.addTextChangedListener(tw);
                    __inputPin.addTextChangedListener(tw);
                    // Disabling OK after show makes the dialog open with it off until a watcher
                    // changes it.
                    ok.setEnabled(false);
                } else {
                    // With nothing stored under pret, a one-field dialog from layout r is shown
                    // instead, confirmed through ConfirmPinClickListener mode 1 and cancelled
                    // through CancelClickListener mode 0.
                    AlertDialog.Builder builder = new AlertDialog.Builder(c.getActivity());
                    View view = LayoutInflater.from(c.getActivity()).inflate(R.layout.r, null);
                    builder.setCancelable(false);
                    builder.setTitle(c.getActivity().getString(R.string.j32));
                    builder.setView(view);

                    Edit __currentPin = (Edit) view.findViewById(R.id.e14);
                    __currentPin.setOnTouchListener(c.touchListener);

                    int mis = Utils.resolveColor(c.getActivity(), R.color.c);
                    int mryu = Utils.resolveColor(c.getActivity(), R.color.b);

                    // Same color choice as above: color c unless autoUpdate is true.
                    if (!PreferenceManager.getDefaultSharedPreferences(c.getActivity()).getBoolean("autoUpdate", false)) {
                        __currentPin.setTextColor(mis);
                    } else {
                        __currentPin.setTextColor(mryu);
                    }

                    __currentPin.setHint(c.getActivity().getString(R.string.j29));
                    __currentPin.setInputType(18);

                    __currentPin.setTransformationMethod(c.transformation);

                    builder.setPositiveButton(c.getString(R.string.i6),
                            new ConfirmPinClickListener(c, __currentPin, 1));
                    builder.setNegativeButton(c.getString(R.string.i7), new CancelClickListener(c, 0));

                    AlertDialog alertDialog = builder.create();
                    Objects.requireNonNull(alertDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                    alertDialog.show();

                    final Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // Here the watcher is ButtonEnableWatcher mode 0, holding the OK button and
                    // the single field.
                    __currentPin.addTextChangedListener(new ButtonEnableWatcher(ok, __currentPin, 0));
                    ok.setOnTouchListener(c.touchListener);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnTouchListener(c.touchListener);
                    ok.setEnabled(false);
                }
            } else {
                // Switching off opens layout t with one field; confirm uses
                // ConfirmPinClickListener mode 3, cancel uses CancelClickListener mode 2, and the
                // watcher is ButtonEnableWatcher mode 1.
                AlertDialog.Builder builder = new AlertDialog.Builder(c.getActivity());
                View view = LayoutInflater.from(c.getActivity()).inflate(R.layout.t, null);
                builder.setCancelable(false);
                builder.setTitle(c.getActivity().getString(R.string.j33));
                builder.setView(view);

                Edit __currentPin = (Edit) view.findViewById(R.id.e16);
                __currentPin.setOnTouchListener(c.touchListener);

                int mis = Utils.resolveColor(c.getActivity(), R.color.c);
                int mryu = Utils.resolveColor(c.getActivity(), R.color.b);

                if (!PreferenceManager.getDefaultSharedPreferences(c.getActivity()).getBoolean("autoUpdate", false)) {
                    __currentPin.setTextColor(mis);
                } else {
                    __currentPin.setTextColor(mryu);
                }

                __currentPin.setHint(c.getActivity().getString(R.string.j29));
                __currentPin.setInputType(18);

                __currentPin.setTransformationMethod(c.transformation);
                builder.setPositiveButton(c.getString(R.string.i6),
                        new ConfirmPinClickListener(c, __currentPin, 3));
                builder.setNegativeButton(c.getString(R.string.i7), new CancelClickListener(c, 2));

                AlertDialog alertDialog = builder.create();
                // As in the other dialogs, the secure flag is set before show() so the first frame
                // drawn is already protected.
                alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
                alertDialog.show();

                final Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                __currentPin.addTextChangedListener(new ButtonEnableWatcher(ok, __currentPin, 1));
                ok.setOnTouchListener(c.touchListener);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnTouchListener(c.touchListener);
                ok.setEnabled(false);
            }
            // Returning true accepts the new value while the dialog is still open, so the switch
            // already shows the new state before the user answers.
            return true;

            case 1:
            QuickSettingsFragment qsF = (QuickSettingsFragment) owner;
            if (newValue.toString().equals("true")) {
                // One string resource serves as the channel id, the channel name and the
                // notification title.
                String channelID = qsF.getActivity().getString(R.string.l33);
                // The channel is set up before the builder is created with its id, so the
                // notification is posted to an existing channel.
                Utils.createNotificationChannel(
                        qsF.getActivity(), channelID, qsF.getActivity().getString(R.string.l33), false);
                Notification.Builder bnd = Utils.createNotificationBuilder(qsF.getActivity(), channelID);
                bnd.setSmallIcon(R.drawable.a18);
                bnd.setContentTitle(qsF.getActivity().getString(R.string.l33));
                bnd.setContentText(qsF.getActivity().getString(R.string.n39));
                // The notification is marked ongoing and setAutoCancel(false) keeps it after a
                // tap; turning the switch off is what cancels it below.
                bnd.setOngoing(true);

                int mis = Utils.resolveColor(qsF.getActivity(), R.color.a);
                bnd.setColor(mis);
                bnd.setAutoCancel(false);
                Intent intent = new Intent(qsF.getActivity(), Sear.class);

                // Tapping the notification opens the Sear activity through this PendingIntent,
                // with request code 0 and flags from Utils.getPendingIntentFlags.
                PendingIntent pendingIntent = PendingIntent.getActivity(qsF.getActivity(), 0, intent, Utils.getPendingIntentFlags());
                bnd.setContentIntent(pendingIntent);

                // Priority is set only on SDK 26 and below; on 26 and later the importance of the
                // channel is what the system applies.
                if (Build.VERSION.SDK_INT <= 26) {
                    bnd.setPriority(Notification.PRIORITY_LOW);
                }

                NotificationManager notificationManager = (NotificationManager) qsF.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // The same id 4 is passed to cancel in the else branch, which is how that branch
                // removes this notification, so the two values have to stay equal.
                int requestCode = 4;
                notificationManager.notify(requestCode, bnd.build());
            } else {
                NotificationManager notificationManager = (NotificationManager) qsF.getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancelling an id with no posted notification does nothing, so switching off
                // twice is harmless.
                notificationManager.cancel(4);
            }
            // Both notification branches return true, letting the switch store its new state
            // immediately.
            return true;

            default:
            // Any mode other than 0 and 1 lands here, reading the value under key lock and testing
            // it with Utils.isPinSet rather than an empty-string check.
            LockPreferenceFragment l = (LockPreferenceFragment) owner;
            if (newValue.toString().equals("true")) {
                SharedPreferences mSetPref = l.getActivity().getSharedPreferences("a", 0);
                String prt = mSetPref.getString("lock", "");
                // When isPinSet accepts the stored value the two-field dialog of layout u opens
                // with LockConfirmListener mode 1 and LockCancelListener mode 0; otherwise the
                // one-field layout r dialog uses modes 2 and 1.
                if (Utils.isPinSet(prt)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(l.getActivity());
                    View view = LayoutInflater.from(l.getActivity()).inflate(R.layout.u, null);
                    builder.setCancelable(false);
                    builder.setTitle(l.getActivity().getString(R.string.c4));
                    builder.setView(view);

                    Edit __inputPin = (Edit) view.findViewById(R.id.e15);
                    Edit __reinputPin = (Edit) view.findViewById(R.id.a6);

                    // The colors and the autoUpdate choice follow the password branch: color c
                    // unless autoUpdate is true, then color b.
                    int mis = Utils.resolveColor(l.getActivity(), R.color.c);
                    __inputPin.setOnTouchListener(l.touchListener);
                    __reinputPin.setOnTouchListener(l.touchListener);
                    int mryu = Utils.resolveColor(l.getActivity(), R.color.b);

                    if (!PreferenceManager.getDefaultSharedPreferences(l.getActivity()).getBoolean("autoUpdate", false)) {
                        __inputPin.setTextColor(mis);
                        __reinputPin.setTextColor(mis);
                    } else {
                        __inputPin.setTextColor(mryu);
                        __reinputPin.setTextColor(mryu);
                    }

                    __inputPin.setHint(l.getActivity().getString(R.string.g6));
                    __inputPin.setInputType(18);
                    __reinputPin.setHint(l.getActivity().getString(R.string.l1));
                    __reinputPin.setInputType(18);

                    // This fragment supplies passwordTransformation instead of transformation, and
                    // it is likewise applied after the input type so it stays in effect.
                    __inputPin.setTransformationMethod(l.passwordTransformation);
                    __reinputPin.setTransformationMethod(l.passwordTransformation);

                    // Only the repeat field reaches LockConfirmListener; the first field is passed
                    // only to the PinTextWatcher below.
                    builder.setPositiveButton(l.getString(R.string.i6), new LockConfirmListener(l, __reinputPin, 1));
                    builder.setNegativeButton(l.getString(R.string.i7), new LockCancelListener(l, 0));

                    AlertDialog alertDialog = builder.create();
                    // The window flag is set before show(), as in every dialog here, so
                    // screenshots never capture the PIN fields.
                    Objects.requireNonNull(alertDialog.getWindow()).setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                    alertDialog.show();

                    final Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // PinTextWatcher gets mode 1 here, against mode 0 in the password branch; it
                    // is still one instance attached to both fields.
                    TextWatcher tw = new PinTextWatcher(__inputPin, __reinputPin, ok, 1);
                    __reinputPin.addTextChangedListener(tw);
                    __inputPin.addTextChangedListener(tw);
                    ok.setOnTouchListener(l.touchListener);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnTouchListener(l.touchListener);
                    // OK starts disabled after show, leaving the watchers to change it as the
                    // fields are edited.
                    ok.setEnabled(false);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(l.getActivity());
                    View view = LayoutInflater.from(l.getActivity()).inflate(R.layout.r, null);
                    builder.setCancelable(false);
                    builder.setTitle(l.getActivity().getString(R.string.c5));
                    builder.setView(view);

                    Edit __currentPin = (Edit) view.findViewById(R.id.e14);
                    __currentPin.setOnTouchListener(l.touchListener);
                    int misk = Utils.resolveColor(l.getActivity(), R.color.c);
                    int mryu = Utils.resolveColor(l.getActivity(), R.color.b);

                    if (!PreferenceManager.getDefaultSharedPreferences(l.getActivity()).getBoolean("autoUpdate", false)) {
                        __currentPin.setTextColor(misk);
                    } else {
                        __currentPin.setTextColor(mryu);
                    }

                    __currentPin.setHint(l.getActivity().getString(R.string.g6));
                    __currentPin.setInputType(18);
                    __currentPin.setTransformationMethod(l.passwordTransformation);

                    builder.setPositiveButton(l.getString(R.string.i6), new LockConfirmListener(l, __currentPin, 2));
                    builder.setNegativeButton(l.getString(R.string.i7), new LockCancelListener(l, 1));

                    AlertDialog alertDialog = builder.create();
                    alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                            WindowManager.LayoutParams.FLAG_SECURE);
                    alertDialog.show();

                    final Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // LockTextWatcher mode 0 watches the single field and holds the OK button.
                    __currentPin.addTextChangedListener(new LockTextWatcher(ok, __currentPin, 0));
                    ok.setOnTouchListener(l.touchListener);
                    alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnTouchListener(l.touchListener);
                    ok.setEnabled(false);
                }
            } else {
                // Switching the lock off opens layout t with one field, using LockConfirmListener
                // mode 3, LockCancelListener mode 2 and LockTextWatcher mode 1.
                AlertDialog.Builder builder = new AlertDialog.Builder(l.getActivity());
                View view = LayoutInflater.from(l.getActivity()).inflate(R.layout.t, null);
                builder.setCancelable(false);
                builder.setTitle(l.getActivity().getString(R.string.h15));
                builder.setView(view);

                Edit __currentPin = (Edit) view.findViewById(R.id.e16);

                int misk = Utils.resolveColor(l.getActivity(), R.color.c);
                int mryu = Utils.resolveColor(l.getActivity(), R.color.b);
                __currentPin.setOnTouchListener(l.touchListener);
                if (!PreferenceManager.getDefaultSharedPreferences(l.getActivity()).getBoolean("autoUpdate", false)) {
                    __currentPin.setTextColor(misk);
                } else {
                    __currentPin.setTextColor(mryu);
                }

                __currentPin.setHint(l.getActivity().getString(R.string.g6));
                __currentPin.setInputType(18);
                __currentPin.setTransformationMethod(l.passwordTransformation);

                builder.setPositiveButton(l.getString(R.string.i6), new LockConfirmListener(l, __currentPin, 3));
                builder.setNegativeButton(l.getString(R.string.i7), new LockCancelListener(l, 2));

                AlertDialog alertDialog = builder.create();
                alertDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                        WindowManager.LayoutParams.FLAG_SECURE);
                alertDialog.show();

                final Button ok = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
                __currentPin.addTextChangedListener(new LockTextWatcher(ok, __currentPin, 1));
                ok.setOnTouchListener(l.touchListener);
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnTouchListener(l.touchListener);
                ok.setEnabled(false);
            }
            // Returning true keeps the switch at its new state while this dialog waits for an
            // answer.
            return true;
        }
    }
}
