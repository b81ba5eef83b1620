// Stand-in for ShareSDK (cn.sharesdk.framework, not served by any registry): hands out share platforms by name.
package cn.sharesdk.framework;

public final class ShareSDK {

    private ShareSDK() {
    }

    /** A platform of that name, e.g. "WechatMoments"; every name is served. */
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
