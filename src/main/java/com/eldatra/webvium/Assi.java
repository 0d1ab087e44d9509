/*
 * Lets the user type or speak a query and pass it to Webv. startRecording sends a recognizer
 * intent, and the reply comes back to onActivityResult. That method shows the first recognized
 * phrase in an editable dialog, whose button fills the query field through applyValue. The field's
 * editor action then starts Webv with the field's text.
 */
package com.eldatra.webvium;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.eldatra.webvium.dev.R;

/**
 * The assistant: a query field with three buttons (hide the keyboard, speak, clear or close). What
 * is heard comes in a value dialog that puts it into the field; the field's action sends the query
 * to Webv.
 */
public final class Assi extends Activity implements ActivityHost, TextView.OnEditorActionListener {
    /**
     * Tags the recognizer request so that onActivityResult can tell its reply apart from others.
     */
    public static final int requestCode = 5;

    public EditText input;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.assi);
        input = findViewById(R.id.input);
        input.setOnEditorActionListener(this);
        // All three buttons share one listener class and are told apart by modes 0, 1 and 2.
        findViewById(R.id.keyboard).setOnClickListener(new AssiButtonClickListener(this, 0));
        findViewById(R.id.speak).setOnClickListener(new AssiButtonClickListener(this, 1));
        findViewById(R.id.clear).setOnClickListener(new AssiButtonClickListener(this, 2));
    }

    public final void startRecording() {
        // The free-form model does not limit the recognizer to a fixed set of phrases.
        startActivityForResult(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM), requestCode);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful reply to this activity's own request is handled; a cancelled
        // recognition leaves the field unchanged.
        if (requestCode == Assi.requestCode && resultCode == RESULT_OK) {
            Edit heard = new Edit(this);
            // Only the first entry of the recognizer's result list is offered for editing.
            heard.setText(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
            AlertDialog dialog = new AlertDialog.Builder(this).setView(heard)
                    .setPositiveButton(getString(R.string.i6), null).show();
            // The listener is set after show() because the button exists only once the dialog is
            // shown. A listener set this way does not close the dialog by itself, which is why
            // applyValue dismisses it.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new DialogClickListener(this, heard, dialog, 0));
        }
    }

    /**
     * Copies the edited text into the query field and then closes the value dialog.
     */
    public final void applyValue(TextView value, AlertDialog dialog) {
        input.setText(value.getText());
        dialog.dismiss();
    }

    @Override
    public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
        // Any editor action, whatever its id, starts Webv with the field's text under the extra
        // "value". Returning true marks the action as consumed.
        startActivity(new Intent(this, Webv.class).putExtra("value", input.getText().toString()));
        return true;
    }
}
