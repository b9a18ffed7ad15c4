/*
 * Reader settings: an application id cached from resources by load, and a base URL that a stored
 * preference can override.
 */
package com.allalin.articlelibrary.data.userSettings;

import android.content.Context;

import com.allalin.articlelibrary.R;

public final class TWXReaderSettings {

    private static String applicationId;

    public static void load(Context context) {
        applicationId = context.getString(R.string.application_id);
    }

    public static String applicationId() {
        // Null until load has run, which the application does at startup.
        return applicationId;
    }

    public static String baseUrl(Context context) {
        return context.getSharedPreferences("TWXReaderSettings", 0).getString("baseUrl", context.getString(R.string.base_url));
    }
}
