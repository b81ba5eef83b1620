/*
 * Parcelable cell data holding one image address; subclasses add their own fields and write them
 * to the parcel.
 */
package com.app.bgm.ui.details.adapter.help;

import android.os.Parcelable;

/**
 * 列表单元格的数据：一张图的地址。可打包，作为转场共享元素的数据交给下一个页面。
 */
public abstract class BaseData implements Parcelable {

    public String url;

    @Override
    public int describeContents() {
        return 0;
    }
}
