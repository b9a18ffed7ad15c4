/*
 * Base for JSON-backed models that travel between Android components as Parcelables. Each model
 * keeps its source JSON and id and writes that JSON to a parcel as one string. It is rebuilt from
 * that string through a Creator, which creator makes from the subclass's JSON constructor.
 */
package com.allalin.articlelibrary.data.room.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.function.Function;
import java.util.function.IntFunction;

public abstract class TWXModel implements Parcelable {

    protected final JSONObject json;
    public final String id;

    protected TWXModel(JSONObject json) {
        this.json = json;
        id = json.optString("id");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the JSON travels, so derived fields such as a collection's items are parsed again
        // on the receiving side.
        dest.writeString(json.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    protected static <T> Creator<T> creator(Function<JSONObject, T> constructor, IntFunction<T[]> arrayConstructor) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                try {
                    return constructor.apply(new JSONObject(in.readString()));
                } catch (JSONException e) {
                    // Creator methods cannot throw checked exceptions, so a parse failure is
                    // rethrown unchecked.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public T[] newArray(int size) {
                return arrayConstructor.apply(size);
            }
        };
    }
}
