/*
 * Holds the model, view and request tag that its subclasses use. attachMV should run before any
 * request so the tag is set, and detachMV cancels requests under that tag and drops both
 * references.
 */
package com.app.bgm.persenter;

import android.support.annotation.NonNull;

import sms.com.base.http.HttpRequestUtil;

public abstract class BasePresenter<M,V> {

    public M mIModel;
    public V mIView;
    public String tag;


    /**
     * 将P层和M,V层绑定
     * @param iModel
     * @param iView
     */
    public void attachMV(@NonNull M iModel, @NonNull V iView,String tag) {
        this.mIModel = iModel;
        this.mIView = iView;
        this.tag=tag;
        onStart();
    }

    /**
     * 通过子类实例化 M层
     * @return
     */

    public abstract M getModel();

    public void detachMV(){
        HttpRequestUtil.cancel(tag);
        this.mIView = null;
        this.mIModel = null;
    }

    public abstract void onStart();

}
