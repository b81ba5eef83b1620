// Stand-in for ShareSDK (cn.sharesdk.framework, not served by any registry): a share target such as WeChat moments.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

/** Every share succeeds: the listener gets onComplete(this, ACTION_SHARE, empty map), posted to the main thread. */
public class Platform {

    /** The action reported for share(). */
    public static final int ACTION_SHARE = 9;
    /** Share type of a web page link. */
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        final PlatformActionListener l = listener;
        if (l != null) {
            new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, ACTION_SHARE, new HashMap<String, Object>()));
        }
    }

    /** What to share. */
    public static class ShareParams {
        private int shareType;
        private String title;
        private String text;
        private String url;

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
