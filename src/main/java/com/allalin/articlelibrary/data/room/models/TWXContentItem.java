/*
 * A content item read from JSON. It gives its remote URL, resolves its local file either in the
 * app's packaged assets or under the files folder, and checks that a packaged file can be opened.
 */
package com.allalin.articlelibrary.data.room.models;

import android.content.Context;

import com.allalin.articlelibrary.R;

import org.json.JSONObject;

import java.io.File;

public class TWXContentItem extends TWXModel {

    public static final Creator<TWXContentItem> CREATOR = creator(TWXContentItem::new, TWXContentItem[]::new);

    /** In the assets when packaged, else in the files folder once downloaded. */
    private final String file = json.optString("file", null);

    public TWXContentItem(JSONObject json) {
        // Field initializers such as file run after this super call, so json is already set when
        // they read it.
        super(json);
    }

    public String getContentUrlString() {
        return json.optString("url", null);
    }

    public boolean isPackaged() {
        return json.optBoolean("packaged");
    }

    public boolean isDownloaded(Context context) {
        return file != null && new File(context.getFilesDir(), file).exists();
    }

    public String localURL(Context context) {
        // A packaged file "a.mp4" gives "/android_asset/a.mp4"; otherwise the result is the file's
        // path under the files folder.
        return isPackaged() ? "/android_asset/" + file : new File(context.getFilesDir(), file).getPath();
    }

    public String validationErrors(Context context) {
        try {
            // Opening and closing the asset only proves it exists. A null return means no error,
            // and items that are not packaged are not checked.
            if (isPackaged()) context.getAssets().open(file).close();
            return null;
        } catch (Exception e) {
            return context.getString(R.string.error_packaged_file_missing, file);
        }
    }
}
