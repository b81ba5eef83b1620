package com.app.bgm.ui;

import android.app.Activity;

/**
 * Fragment view contract. It adds access to an Activity and the same error callback.
 */
public interface IBaseFragment extends IBaseView {


    /**
     * Activity
     * @return Activity
     */
    Activity getBaseActivity();

    /**
     * 统一异常处理
     * @param code code
     * @param message message
     */
    void onError(String code, String message);

}
