/*
 * Pairs a shared view with its data for the transition, and passes null where a view state saver
 * would go.
 */
package com.app.bgm.ui.details.adapter.help;

import android.view.View;

import com.hw.ycshareelement.transition.ShareElementInfo;

/**
 * 转场的一个共享元素：图片 View 和它显示的数据，不保存 View 状态。
 */
public class ShareContentInfo extends ShareElementInfo<BaseData> {

    public ShareContentInfo(View shareElement, BaseData data) {
        super(shareElement, data, null);
    }
}
