package com.belvovex.app.customview.customEditText;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Text watcher that reports each text change of an EditText, with the field and its new text, to
 * a TextWatcherListener.
 */
public class TextWatcherAdapter implements TextWatcher {

    public final EditText view;
    public final TextWatcherListener listener;

    public interface TextWatcherListener {
        void onTextChanged(EditText view, String text);
    }

    public TextWatcherAdapter(EditText editText, TextWatcherListener listener) {
        this.view = editText;
        this.listener = listener;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        listener.onTextChanged(view, s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
