/*
 * Dispatches clicks for buttons of the Assi activity by the mode fixed at construction: 0 hides
 * the keyboard for the input field, 1 starts recording when the audio permission check passes, and
 * any other value clears the input or closes the task.
 */
package com.eldatra.webvium;

import android.view.View;

public final class AssiButtonClickListener implements View.OnClickListener {

    public final int mode;

    public final Assi owner;

    public AssiButtonClickListener(Assi owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                Utils.hideKeyboard(owner, owner.input);
                break;

            case 1:
                int requestCode1 = Assi.requestCode;
                if (Utils.checkPermission(owner, android.Manifest.permission.RECORD_AUDIO, 1)) {
                    owner.startRecording();
                }
                break;

            default:
                // With text present the first press only clears it, and a second press on the now
                // empty field finishes the activity and removes its task.
                if (owner.input.getText().toString().isEmpty()) {
                    owner.finishAndRemoveTask();
                } else {
                    owner.input.getText().clear();
                }
                break;
        }
    }
}
