/*
 * Holds one level's image URL, title and secret count, with getters, and travels between Android
 * components as a Parcelable.
 */
package com.solnorio.quakesecretsguide.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Level implements Parcelable {

    private final String title;

    private final String imageUrl;

    private final int secretsCount;

    public Level(final String imageUrl, final String title, final int secretsCount) {
        this.imageUrl = imageUrl;
        this.title = title;
        this.secretsCount = secretsCount;
    }

    /**
     * Reads imageUrl, title and secretsCount in the same order writeToParcel writes them; changing
     * one order without the other puts values in the wrong fields.
     */
    private Level(Parcel in) {
        this.imageUrl = in.readString();
        this.title = in.readString();
        this.secretsCount = in.readInt();
    }

    public String getImageUrl() {
        return this.imageUrl;
    }

    public int getSecretsCount() {
        return this.secretsCount;
    }

    public String getTitle() {
        return this.title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.title);
        dest.writeInt(this.secretsCount);
    }

    /**
     * Android calls this to rebuild Level objects from a Parcel; newArray returns an array of
     * nulls for the platform to fill.
     */
    public static final Creator<Level> CREATOR = new Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel in) {
            return new Level(in);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
