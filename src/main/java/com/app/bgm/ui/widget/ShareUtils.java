/*
 * Shares a link to WeChat Moments through ShareSDK from a lazily created shared instance.
 */
package com.app.bgm.ui.widget;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * 分享到第三方平台（ShareSDK）
 */
public class ShareUtils {

    private static ShareUtils instance;

    public static ShareUtils getInstance() {
        // The instance is created on the first call and then reused.
        if (instance == null) {
            instance = new ShareUtils();
        }
        return instance;
    }

    /**
     * 分享到微信朋友圈；shareType 为 Platform 的分享类型（4 网页链接），结果回调给 listener
     */
    public void shareWxPyq(int shareType, String title, String url, String text, Context context, PlatformActionListener listener) {
        // The parameters go to the platform looked up by the name "WechatMoments". The listener is
        // attached before share() so it receives the result callbacks; context is not used here.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setShareType(shareType);
        sp.setTitle(title);
        sp.setText(text);
        sp.setUrl(url);
        Platform platform = ShareSDK.getPlatform("WechatMoments");
        platform.setPlatformActionListener(listener);
        platform.share(sp);
    }
}
