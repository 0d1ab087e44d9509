/*
 * Reads the text of an Edit field, parses it as an int, converts it with Utils.convertNumber and
 * hands the result to a UiUpdateRunnable posted through runOnUiThread, so the TextView is changed
 * on the UI thread. The two modes do identical work and differ only in the mode passed on, 4 for
 * mode 0 and 3 for anything else.
 */
package com.eldatra.webvium;

import android.util.Log;
import android.widget.TextView;

public final class ConvertNumberTask implements Runnable {

    public final int mode;

    public final TextView output;

    public final Edit input;

    public final Webv activity;

    public ConvertNumberTask(Webv activity, Edit input, TextView output, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.input = input;
        this.output = output;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                String tag = Webv.tag;
                String formattedStr0 = input.getText().toString();
                try {
                    int number = Integer.parseInt(formattedStr0);
                    activity.runOnUiThread(new UiUpdateRunnable(output, Utils.convertNumber(number), 4));
                } catch (NumberFormatException e) {
                    String _2 = e.getMessage();
                    String _3 = Log.getStackTraceString(e);
                }
                break;

            default:
                String __ = Webv.tag;
                String formattedStr1 = input.getText().toString();
                try {
                    int number = Integer.parseInt(formattedStr1);
                    activity.runOnUiThread(new UiUpdateRunnable(output, Utils.convertNumber(number), 3));
                } catch (NumberFormatException e) {
                    String _2 = e.getMessage();
                    String _3 = Log.getStackTraceString(e);
                }
                break;
        }

    }
}
