package com.google.android.material.textfield;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * Stand-in for Material's TextInputLayout, written from the callers in c.c.a.b.y: a layout that
 * holds a field, with a hint (android:hint) and a 48dp end icon.
 */
public class TextInputLayout extends LinearLayout {
    /** Whether this layout's hint is shown in place of the field's. */
    public boolean B;
    public CharSequence hint;
    public final ImageView endIcon;

    public TextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.hint});
        hint = array.getText(0);
        array.recycle();
        // The end icon is always added here; Material shows one only when an end icon mode is set.
        int size = (int) (48 * getResources().getDisplayMetrics().density);
        endIcon = new ImageView(context);
        endIcon.setBackgroundColor(Color.GRAY);
        addView(endIcon, new LayoutParams(size, size));
    }

    public CharSequence getHint() {
        return hint;
    }

    public ImageView getEndIconView() {
        return endIcon;
    }
}
