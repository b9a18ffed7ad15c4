/*
 * Writes info messages, and exceptions with their stack traces, to logcat under the single tag
 * TWX.
 */
package com.allalin.articlelibrary.kits.core;

import android.util.Log;

public final class TWXLogger {

    public static void info(String message) {
        Log.i("TWX", message);
    }

    public static void error(Throwable throwable) {
        Log.e("TWX", throwable.getMessage(), throwable);
    }
}
