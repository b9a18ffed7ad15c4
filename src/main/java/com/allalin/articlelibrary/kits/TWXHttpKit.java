/*
 * Hands out OkHttp client builders, with an optional 10 MiB (10 * 1024 * 1024 bytes) disk cache
 * under the app's cache folder that all caching clients share.
 */
package com.allalin.articlelibrary.kits;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class TWXHttpKit {

    private static Cache cache;

    /**
     * Synchronized so that two threads cannot each create a Cache on the same folder.
     */
    public static synchronized OkHttpClient.Builder getOkHttpClient(Context context, boolean useCache, boolean followRedirects) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder().followRedirects(followRedirects);
        if (useCache) {
            // OkHttp allows one cache per folder.
            if (cache == null) cache = new Cache(new File(context.getCacheDir(), "http"), 10 * 1024 * 1024);
            builder.cache(cache);
        }
        return builder;
    }
}
