/*
 * Caches whether the app is debuggable; isDebugMode reports false until load has read the manifest
 * flag.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;
import android.content.pm.ApplicationInfo;

public final class TWXDebugKit {

    private static boolean debugMode;

    public static void load(Context context) {
        debugMode = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }
}
