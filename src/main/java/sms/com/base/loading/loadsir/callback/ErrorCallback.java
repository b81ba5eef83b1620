/*
 * Error state: overlays layout_error on the activity content.
 */
package sms.com.base.loading.loadsir.callback;

import com.app.bgm.R;

/**
 * 加载失败
 */
public class ErrorCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.layout_error;
    }
}
