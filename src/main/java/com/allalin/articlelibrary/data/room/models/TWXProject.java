/*
 * A project model loaded from the bundled asset named after the project id plus ".json". It parses
 * its nested collection object while being constructed.
 */
package com.allalin.articlelibrary.data.room.models;

import android.content.Context;

import org.json.JSONObject;

import java.util.Scanner;

public class TWXProject extends TWXModel {

    public static final Creator<TWXProject> CREATOR = creator(TWXProject::new, TWXProject[]::new);

    public final TWXCollection collection = new TWXCollection(json.optJSONObject("collection"));

    public TWXProject(JSONObject json) {
        super(json);
    }

    public static TWXProject load(Context context, String projectId) throws Exception {
        try (Scanner in = new Scanner(context.getAssets().open(projectId + ".json"), "UTF-8")) {
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // asset as one string.
            return new TWXProject(new JSONObject(in.useDelimiter("\\A").next()));
        }
    }
}
