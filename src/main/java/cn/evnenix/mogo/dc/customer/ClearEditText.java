/*
 * Keeps one right-hand drawable and swaps it in or out of the compound drawables whenever focus or
 * text changes. A touch handler measures each tap against the paddings to tell when it lands on
 * that drawable.
 */
package cn.evnenix.mogo.dc.customer;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText that shows a clear (×) button at its right end while it has focus and holds text.
 * Tapping the button empties the field. The button is the layout's drawableRight if it gives
 * one, otherwise the platform's clear icon at the height of a text line.
 *
 * Focus and text changes are followed through the overridden callbacks rather than listeners,
 * so the activity stays free to set its own OnFocusChangeListener.
 */
public class ClearEditText extends EditText {
    private Drawable clearDrawable;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 of the compound drawables is the right-hand one.
        Drawable drawable = getCompoundDrawables()[2];
        if (drawable == null) {
            drawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_close_clear_cancel);
            // setCompoundDrawables needs bounds set, so the fallback icon is sized to a square one
            // text line high.
            drawable.setBounds(0, 0, getLineHeight(), getLineHeight());
        }
        clearDrawable = drawable;
        updateClearButton();
    }

    /**
     * Shows the button only while the field is focused and not empty.
     */
    private void updateClearButton() {
        // TextView's constructor sets the text before clearDrawable exists.
        if (clearDrawable == null) {
            return;
        }
        boolean visible = hasFocus() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot
        // changes.
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearButton();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        updateClearButton();
    }

    /**
     * A tap released over the button, between the right padding and the text area, clears the
     * text.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            float x = event.getX();
            // getTotalPaddingRight includes the drawable and its padding. With width 400,
            // paddingRight 10, a 40 px icon and no drawable padding, taps from x 350 to 390 clear.
            if (x >= getWidth() - getTotalPaddingRight() && x <= getWidth() - getPaddingRight()) {
                // The emptied text reaches onTextChanged, which hides the button.
                setText("");
            }
        }
        // The event still goes to EditText, so focus and cursor handling run as usual.
        return super.onTouchEvent(event);
    }
}
