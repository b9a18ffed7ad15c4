/*
 * Analytics that only log each content item view, as project, collection and item ids plus a page
 * number, through one shared instance.
 */
package com.allalin.articlelibrary.util.analytics;

import android.content.Context;

import com.allalin.articlelibrary.data.room.models.TWXCollection;
import com.allalin.articlelibrary.data.room.models.TWXContentItem;
import com.allalin.articlelibrary.data.room.models.TWXProject;
import com.allalin.articlelibrary.kits.core.TWXLogger;

public final class TWXAnalyticsService {

    private static final TWXAnalyticsService INSTANCE = new TWXAnalyticsService();

    /**
     * The context is unused; every caller gets the same instance.
     */
    public static TWXAnalyticsService getInstance(Context context) {
        return INSTANCE;
    }

    public void trackContentItemIdView(TWXProject project, TWXCollection collection, TWXContentItem contentItem, int page) {
        TWXLogger.info("View " + project.id + "/" + collection.id + "/" + contentItem.id + " page " + page);
    }
}
