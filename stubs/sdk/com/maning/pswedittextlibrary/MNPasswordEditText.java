// Stand-in for MNPasswordEditText (not served by any registry here): a plain EditText for a
// fixed-length code. Its length is android:maxLength from the layout (6 when none is set), and
// after every change the listener gets the text and whether that length has been reached.
package com.maning.pswedittextlibrary;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class MNPasswordEditText extends EditText {

    private static final int DEFAULT_LENGTH = 6;

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isComplete);
    }

    private OnTextChangeListener onTextChangeListener;

    public MNPasswordEditText(Context context) {
        this(context, null);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public MNPasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (findMaxLength() < 0) {
            InputFilter[] old = getFilters();
            InputFilter[] filters = new InputFilter[old.length + 1];
            System.arraycopy(old, 0, filters, 0, old.length);
            filters[old.length] = new InputFilter.LengthFilter(DEFAULT_LENGTH);
            setFilters(filters);
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    String text = s.toString();
                    onTextChangeListener.onTextChange(text, text.length() >= getCodeLength());
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    private int getCodeLength() {
        int max = findMaxLength();
        return max > 0 ? max : DEFAULT_LENGTH;
    }

    private int findMaxLength() {
        for (InputFilter filter : getFilters()) {
            if (filter instanceof InputFilter.LengthFilter) {
                return ((InputFilter.LengthFilter) filter).getMax();
            }
        }
        return -1;
    }
}
