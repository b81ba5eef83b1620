/*
 * Binds and unbinds an Alipay account through the model from getModel. The view's wait dialog is
 * shown while each request runs and hidden when the request finishes. Successful responses reach
 * the view unparsed; failures only show the exception message as a toast.
 */
package com.app.bgm.persenter.my;

import com.app.bgm.model.my.ZFBContract;
import com.app.bgm.model.my.ZFBModel;

import okhttp3.Call;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 支付宝账户的绑定与解绑。Presenter 的参数是 (usersId, userToken)，模型的是 (userToken, usersId)，
 * 这里换回模型的顺序再发出；结果是服务器返回的原始 JSON。
 */
public class ZFBPresenter extends ZFBContract.IZFBPresenter {

    /**
     * Creates a new ZFBModel each time it is called.
     */
    @Override
    public ZFBContract.IZFBModel getModel() {
        return new ZFBModel();
    }

    @Override
    public void onStart() {

    }

    /**
     * 绑定支付宝
     */
    @Override
    public void openauth(String usersId, String userToken, String code) {
        // With no model attached, no request is sent and no dialog appears.
        if (null != mIModel) {
            // code is forwarded unchanged along with the reordered token and user id.
            mIModel.openauth(userToken, usersId, code, tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    // The dialog is raised in onStart and lowered in onFinish, so it covers the
                    // whole request.
                    if (null != mIView) {
                        mIView.showWaitDialog("请稍后...");
                    }
                }

                @Override
                public void onFinish() {
                    if (null != mIView) {
                        mIView.hideWaitDialog();
                    }
                }

                @Override
                public void onResponse(String result) {
                    if (null != mIView) {
                        // The raw response string is handed over without parsing.
                        mIView.openauth(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // Failure is reported only by this toast; the view's openauth is not called.
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * 解除支付宝绑定
     */
    @Override
    public void deleteAlipay(String usersId, String userToken) {
        if (null != mIModel) {
            // Same dialog and toast handling as openauth, delivering to the view's deleteAlipay.
            mIModel.deleteAlipay(userToken, usersId, tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {
                    if (null != mIView) {
                        mIView.showWaitDialog("请稍后...");
                    }
                }

                @Override
                public void onFinish() {
                    if (null != mIView) {
                        mIView.hideWaitDialog();
                    }
                }

                @Override
                public void onResponse(String result) {
                    if (null != mIView) {
                        mIView.deleteAlipay(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }
}
