/*
 * A style model that keeps only the JSON it was given and parcels it like every other model.
 */
package com.allalin.articlelibrary.data.room.models;

import org.json.JSONObject;

public class TWXCollectionStyle extends TWXModel {

    public static final Creator<TWXCollectionStyle> CREATOR = creator(TWXCollectionStyle::new, TWXCollectionStyle[]::new);

    public TWXCollectionStyle(JSONObject json) {
        super(json);
    }
}
