/*
 * Routes a dialog button click by mode. Mode 0 hands the text view and AlertDialog to an Assi,
 * mode 1 to a Sear, and any other mode starts a ConvertNumberTask for a Webv and Edit.
 */
package com.eldatra.webvium;

import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

public final class DialogClickListener implements View.OnClickListener {
    public final ActivityHost target;
    /**
     * Typed as KeyEvent.Callback so one field can hold either an AlertDialog or an Edit; onClick
     * casts it back according to mode.
     */
    public final KeyEvent.Callback dialog;
    public final TextView textView;
    public final int mode;

    public DialogClickListener(ActivityHost target, TextView textView, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.target = target;
        this.textView = textView;
        this.dialog = dialog; 
    }

    public DialogClickListener(Webv target, Edit dialog,  TextView textView) {
        this.mode = 2;
        this.target = target;
        this.dialog = dialog;
        this.textView = textView;
    }

    @Override
    public final void onClick(View v) {
        switch (mode) {
            case 0:
                Assi a = (Assi) target;
                AlertDialog dialog0 = (AlertDialog) this.dialog;
                a.applyValue(textView, dialog0);
                break;
            case 1:
                Sear s = (Sear) target;
                AlertDialog dialog1 = (AlertDialog) this.dialog;
                s.applyValue(textView, dialog1);
                break;
            default:
                Webv f = (Webv) target;
                Edit dialogb = (Edit) this.dialog;
                // Each click starts a new thread, so repeated clicks run several tasks at once.
                Thread t = new Thread(new ConvertNumberTask(f, dialogb, textView, 0));
                t.start();
                break;
        }
    }
}
