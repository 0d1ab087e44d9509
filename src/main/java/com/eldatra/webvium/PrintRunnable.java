/*
 * Does one of two jobs, chosen by mode. Mode 3 makes a password and posts it to the UI thread
 * through UiUpdateRunnable; any other mode prints the tab. Each constructor fills only the field
 * its job uses and leaves the other null. So mode 3 needs the TextView constructor, and printing
 * needs the tab constructor.
 */
package com.eldatra.webvium;

import android.print.PrintManager;
import android.widget.TextView;

/**
 * Mode 6 prints a tab through the PrintManager; mode 3 fills the password generator's result with
 * a password of the default length, 15.
 */
public final class PrintRunnable implements Runnable {
    public final Webv webv;
    public final PrintHelper tab;
    public final TextView output;
    public final int mode;

    public PrintRunnable(WebPrintBridge bridge, PrintHelper tab, int mode) {
        this.webv = bridge.activity;
        this.tab = tab;
        this.output = null;
        this.mode = mode;
    }

    public PrintRunnable(Webv webv, TextView output, int mode) {
        this.webv = webv;
        this.tab = null;
        this.output = output;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 3:
                // Utils.convertNumber(15) draws 15 characters from the 74-symbol alphabet, and the
                // text is set on the UI thread through runOnUiThread.
                webv.runOnUiThread(new UiUpdateRunnable(output, Utils.convertNumber(15), 3));
                break;
            default:
                // A page without a title is printed under Webv.tag; the name serves both as the
                // print job's name and as the document adapter's name.
                String name = tab.getTitle() == null ? Webv.tag : tab.getTitle();
                // Passing null attributes leaves paper and layout to the system print dialog.
                webv.getSystemService(PrintManager.class).print(name, tab.createPrintDocumentAdapter(name), null);
                break;
        }
    }
}
