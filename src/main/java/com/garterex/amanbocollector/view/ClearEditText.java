/*
 * Text field that shows a clear icon at its right edge while it has focus and holds text, and
 * empties itself when a tap ends on that icon. The view registers itself as its own focus and text
 * listener. Focus changes and every edit therefore go through setClearIconVisible, which swaps
 * only the right compound drawable.
 */
package com.garterex.amanbocollector.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.garterex.amanbocollector.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Index 2 is the right drawable; one set in the layout is reused, otherwise the default
        // resource is loaded.
        clearIcon = getCompoundDrawables()[2];

        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.search_letter_delete);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // its intrinsic size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    private void setClearIconVisible(boolean visible) {
        Drawable right = visible ? this.clearIcon : null;
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int count, int after) {
        setClearIconVisible(s.length() > 0);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        // The right drawable is null while the icon is hidden, so taps there do nothing. With
        // width 400, right padding 20 and a 48-pixel icon, the hit range is 332 < x < 380.
        // setText("") then fires onTextChanged, which hides the icon again.
        if (getCompoundDrawables()[2] != null) {

            // a tap released on the clear icon empties the text
            boolean isInnerWidth = (x > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) && (x < (getWidth() - getPaddingRight()));

            if (isInnerWidth && event.getAction() == MotionEvent.ACTION_UP) {
                setText("");
            }
        }

        return super.onTouchEvent(event);
    }

}
