package com.telnevia.talk.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * An input with a clear button: the button shows while the focused input holds text, and a tap
 * on it empties the input.
 */
public class ClearableEditHelper implements TextWatcher, View.OnFocusChangeListener, View.OnClickListener {

    public EditText editText;
    private View clearView;

    /**
     * Binds the input editId and the clear button clearId found in root.
     */
    public ClearableEditHelper bindById(View root, int editId, int clearId) {
        editText = (EditText) root.findViewById(editId);
        clearView = root.findViewById(clearId);
        editText.addTextChangedListener(this);
        editText.setOnFocusChangeListener(this);
        clearView.setOnClickListener(this);
        updateClear();
        return this;
    }

    public void unbind() {
        if (editText != null) {
            editText.removeTextChangedListener(this);
            editText.setOnFocusChangeListener(null);
        }
        if (clearView != null) {
            clearView.setOnClickListener(null);
        }
    }

    /**
     * The input's text without leading and trailing spaces.
     */
    public String getTrimmedText() {
        return editText.getText().toString().trim();
    }

    /**
     * Puts text in the input with the cursor at its end.
     */
    public void setInputText(String text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(editText.getText().length());
        }
    }

    private void updateClear() {
        clearView.setVisibility(editText.hasFocus() && editText.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onClick(View v) {
        editText.setText("");
        editText.requestFocus();
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClear();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClear();
    }
}
