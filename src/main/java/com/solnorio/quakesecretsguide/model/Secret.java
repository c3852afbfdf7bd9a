/*
 * Holds one secret's image URL and text, with getters, and travels between Android components as a
 * Parcelable.
 */
package com.solnorio.quakesecretsguide.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Secret implements Parcelable {

    private final String imageUrl;

    private final String text;

    public Secret(final String imageUrl, final String text) {
        this.imageUrl = imageUrl;
        this.text = text;
    }

    /**
     * Reads imageUrl and then text, matching writeToParcel; both fields are strings, so swapping
     * the order would silently exchange them.
     */
    private Secret(Parcel in) {
        this.imageUrl = in.readString();
        this.text = in.readString();
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public String getText() {
        return this.text;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.text);
    }

    /**
     * Android uses this to rebuild Secret objects from a Parcel and to size arrays of them.
     */
    public static final Creator<Secret> CREATOR = new Creator<Secret>() {
        @Override
        public Secret createFromParcel(Parcel in) {
            return new Secret(in);
        }

        @Override
        public Secret[] newArray(int size) {
            return new Secret[size];
        }
    };
}
