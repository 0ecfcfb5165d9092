package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * A TextView that shrinks its text size, from the size it was given, until the text fits its width.
 */
public class AutoScaleTextView extends TextView {

    private float maxTextSize;

    public AutoScaleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once, from the attributes, so text that becomes shorter can grow back to this
        // size.
        maxTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // Before layout the width is 0 and fitText does nothing; onSizeChanged fits it later.
        fitText(getWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText(w);
    }

    private void fitText(int width) {
        int available = width - getPaddingLeft() - getPaddingRight();
        // Before the first layout there is no width to fit, and the text size is left alone.
        if (available <= 0 || maxTextSize <= 0) {
            return;
        }
        // A copy, so measuring never changes the view's own paint.
        Paint paint = new Paint(getPaint());
        float size = maxTextSize;
        paint.setTextSize(size);
        // Steps down 1 px at a time and stops at 1 px, even if the text still does not fit.
        while (size > 1 && paint.measureText(getText().toString()) > available) {
            paint.setTextSize(--size);
        }
        // Pixels, since getTextSize gave pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }
}
