/*
 * Carries an image address, width and height, and can be written to and rebuilt from a Parcel.
 */
package com.app.bgm.ui.details.adapter.help;

import android.os.Parcel;

/**
 * 一张图片：地址和宽高，经 Intent 的 "data" 交给 ImageDisplayActivity。
 */
public class Image extends BaseData {

    public int width;
    public int height;

    public Image(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /**
     * Reads the fields in the order writeToParcel writes them (address, width, height); changing
     * one order without the other mixes up the fields.
     */
    protected Image(Parcel in) {
        url = in.readString();
        width = in.readInt();
        height = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeInt(width);
        dest.writeInt(height);
    }

    /**
     * Parcelable requires this field so the receiving side can rebuild an Image from the parcel.
     */
    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
