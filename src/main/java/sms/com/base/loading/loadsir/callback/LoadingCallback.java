/*
 * Loading state: overlays layout_loading on the activity content.
 */
package sms.com.base.loading.loadsir.callback;

import com.app.bgm.R;

/**
 * 加载中
 */
public class LoadingCallback extends Callback {

    @Override
    public int onCreateView() {
        return R.layout.layout_loading;
    }
}
