package com.eldatra.webvium;

import android.widget.Button;

import com.eldatra.webvium.dev.R;

public final class UrlTextWatcher extends BaseTextWatcher {

    public final Button button;
    public final Edit editText;
    /**
     * Typed as Object so either constructor can store its host; it is cast to Webv only in modes 0
     * to 2, so a JsDialogHost owner must stay on the default branch.
     */
    public final Object owner;
    public final int mode;

    /**
     * Fixes mode 3, so this watcher only toggles the button's enabled state and never reads the
     * owner.
     */
    public UrlTextWatcher(JsDialogHost owner, Button button, Edit editText) {
        this.mode = 3;
        this.owner = owner;
        this.button = button;
        this.editText = editText;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // mode is final, so the branch taken is fixed when the watcher is constructed.
        switch (this.mode) {
            case 0:
                String text0 = this.editText.getText().toString().trim();
                if (text0.startsWith("https://") || text0.startsWith("http://")) {
                    if (Utils.isValidUrl(text0)) {
                        this.button.setBackgroundResource(R.drawable.c10);
                        return;
                    }
                    this.editText.setError(((Webv) this.owner).getString(R.string.y84));
                    this.button.setBackgroundResource(R.drawable.c11);
                    return;
                }
                CharSequence charSequence =
                        (text0.startsWith("file://") || text0.startsWith("content://"))
                                ? ((Webv) this.owner).getString(R.string.y83)
                                : ((Webv) this.owner).getString(R.string.y82);
                this.editText.setError(charSequence);
                this.button.setBackgroundResource(R.drawable.c11);
                return;
            case 1:
                String text1 = this.editText.getText().toString().trim();
                if (text1.startsWith("https://") || text1.startsWith("http://")) {
                    if (Utils.isValidUrl(text1)) {
                        this.button.setBackgroundResource(R.drawable.c10);
                        return;
                    }
                    this.editText.setError(((Webv) this.owner).getString(R.string.y84));
                    this.button.setBackgroundResource(R.drawable.c11);
                    return;
                }
                CharSequence charSequence2 =
                        (text1.startsWith("file://") || text1.startsWith("content://"))
                                ? ((Webv) this.owner).getString(R.string.y83)
                                : ((Webv) this.owner).getString(R.string.y82);
                this.editText.setError(charSequence2);
                this.button.setBackgroundResource(R.drawable.c11);
                return;
            case 2:
                String text2 = this.editText.getText().toString().trim();
                if (text2.startsWith("https://") || text2.startsWith("http://")) {
                    if (Utils.isValidUrl(text2)) {
                        this.button.setBackgroundResource(R.drawable.c10);
                        return;
                    }
                    this.editText.setError(((Webv) this.owner).getString(R.string.y84));
                    this.button.setBackgroundResource(R.drawable.c11);
                    return;
                }
                CharSequence charSequence3 =
                        (text2.startsWith("file://") || text2.startsWith("content://"))
                                ? ((Webv) this.owner).getString(R.string.y83)
                                : ((Webv) this.owner).getString(R.string.y82);
                this.editText.setError(charSequence3);
                this.button.setBackgroundResource(R.drawable.c11);
                return;
            default:
                // The text is not trimmed here, so a field holding only a space still enables the
                // button.
                this.button.setEnabled(!this.editText.getText().toString().isEmpty());
                return;
        }
    }

    /**
     * The parameter order differs from the other constructor: field before button, plus an
     * explicit mode.
     */
    public UrlTextWatcher(Webv owner, Edit editText, Button button, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.editText = editText;
        this.button = button;
    }
}
