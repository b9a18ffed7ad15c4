/*
 * Sets layout margins given in dp by scaling them to pixels with the display density.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;
import android.view.ViewGroup;

public final class TWXPixelKit {

    public static void setScaledMargins(ViewGroup.MarginLayoutParams params, int left, int top, int right, int bottom, Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // Each side is rounded separately, e.g. 56 dp at density 2.625 gives 147 px.
        params.setMargins(Math.round(left * density), Math.round(top * density), Math.round(right * density), Math.round(bottom * density));
    }
}
