/*
 * Reads a dimension from the current theme.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;
import android.util.TypedValue;

public final class TWXDeviceKit {

    /** The theme's action bar height, in dp. */
    public static int getActionBarHeight(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, value, true);
        // complexToFloat keeps the number as declared and drops its unit, e.g. 56 for 56dp; the
        // cast truncates fractions.
        return (int) TypedValue.complexToFloat(value.data);
    }
}
