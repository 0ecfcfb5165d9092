package com.zallalin.aplication.template.customComponents;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * One photo area of a collage. It lies under the collage's frame and shows through its window.
 */
public class CollageArea extends ImageView {

    public CollageArea(Context context, AttributeSet attrs) {
        // Adds nothing to ImageView; the type marks the editor's photo areas.
        super(context, attrs);
    }
}
