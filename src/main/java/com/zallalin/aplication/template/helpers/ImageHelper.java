/*
 * Converts dp to pixels using the display density, so 8 dp at density 2 gives 16.
 */
package com.zallalin.aplication.template.helpers;

import android.content.Context;

public class ImageHelper {

    public static float convertDpToPixel(float dp, Context context) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
