/*
 * Loads the reader settings and the debug flag at process start, before any activity or service
 * can read them.
 */
package com.allalin.twixlreader;

import android.app.Application;

import com.allalin.articlelibrary.data.userSettings.TWXReaderSettings;
import com.allalin.articlelibrary.kits.TWXDebugKit;

public class TWXReaderApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        TWXReaderSettings.load(this);
        TWXDebugKit.load(this);
    }
}
