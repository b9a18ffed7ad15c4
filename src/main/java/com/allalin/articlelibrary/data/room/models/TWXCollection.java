/*
 * A collection model that also parses its contentItems JSON array into a list of content items,
 * kept in array order.
 */
package com.allalin.articlelibrary.data.room.models;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class TWXCollection extends TWXModel {

    public static final Creator<TWXCollection> CREATOR = creator(TWXCollection::new, TWXCollection[]::new);

    public final List<TWXContentItem> contentItems = new ArrayList<>();

    public TWXCollection(JSONObject json) {
        super(json);
        // Requires a contentItems array, because optJSONArray yields null when the key is absent.
        JSONArray items = json.optJSONArray("contentItems");
        for (int i = 0; i < items.length(); i++) {
            contentItems.add(new TWXContentItem(items.optJSONObject(i)));
        }
    }
}
