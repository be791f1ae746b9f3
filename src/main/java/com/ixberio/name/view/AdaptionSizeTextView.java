/*
 * The size set at construction is the ceiling; size and text changes both call fitText, which
 * starts again from that ceiling each time, so a shorter text grows back to it.
 */
package com.ixberio.name.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text, down to a minimum, until one line fits its width.
 */
public class AdaptionSizeTextView extends TextView {
    private static final float MIN_TEXT_SIZE_PX = 8f;
    private float mMaxTextSize;

    public AdaptionSizeTextView(Context context) {
        this(context, null);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mMaxTextSize = getTextSize();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(getText().toString(), w);
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText(text.toString(), getWidth());
    }

    private void fitText(String text, int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Width is 0 before layout, and mMaxTextSize is still 0 while the superclass constructor
        // runs, before the constructor body sets it.
        if (available <= 0 || mMaxTextSize == 0) {
            return;
        }
        // Measures on a copy so trial sizes never touch the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = mMaxTextSize;
        paint.setTextSize(size);
        // Steps 1 px at a time and stops at 8 px even if the text still overflows; line breaks are
        // not considered.
        while (size > MIN_TEXT_SIZE_PX && paint.measureText(text) > available) {
            size--;
            paint.setTextSize(size);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
