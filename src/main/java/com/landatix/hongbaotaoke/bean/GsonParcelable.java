/*
 * Lets a subclass be parceled by turning the whole object into one JSON string with Gson, then
 * parsing it back through a Creator made for that class.
 */
package com.landatix.hongbaotaoke.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.lang.reflect.Array;

/** A bean that travels in an Intent as its own JSON. */
public abstract class GsonParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Gson serializes this object's runtime class, so the subclass's fields are written too;
        // flags is ignored.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Each subclass stores the result in its own static CREATOR field and passes its own class
     * here.
     */
    public static <T> Creator<T> creator(final Class<T> type) {
        return new Creator<T>() {
            @Override
            public T createFromParcel(Parcel in) {
                return new Gson().fromJson(in.readString(), type);
            }

            @Override
            @SuppressWarnings("unchecked")
            public T[] newArray(int size) {
                // The array is created with type as its component type, so the unchecked cast
                // matches it.
                return (T[]) Array.newInstance(type, size);
            }
        };
    }
}
