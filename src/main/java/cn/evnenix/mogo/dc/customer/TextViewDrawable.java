/*
 * Resizes the compound drawables given in XML once, in the constructor. It sets their bounds from
 * two custom attributes and hands them back to the TextView.
 */
package cn.evnenix.mogo.dc.customer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.evnenix.mogo.dc.R;

/**
 * A TextView whose drawableLeft/Top/Right/Bottom are shown at the size given by the
 * drawableWidth and drawableHeight attributes. A size left out keeps the drawable's own.
 */
public class TextViewDrawable extends TextView {
    public TextViewDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.TextViewDrawable);
        // 0 is the default when an attribute is absent, and any value of 0 or less falls back to
        // the intrinsic size below.
        int width = array.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableWidth, 0);
        int height = array.getDimensionPixelSize(R.styleable.TextViewDrawable_drawableHeight, 0);
        array.recycle();

        Drawable[] drawables = getCompoundDrawables();
        for (Drawable drawable : drawables) {
            if (drawable != null) {
                drawable.setBounds(0, 0, width > 0 ? width : drawable.getIntrinsicWidth(),
                        height > 0 ? height : drawable.getIntrinsicHeight());
            }
        }
        // setCompoundDrawables keeps the bounds just set, unlike the variant that uses intrinsic
        // bounds; the array order is left, top, right, bottom.
        setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
    }
}
