/*
 * Forwards profile completion, logout and account cancellation to the model from getModel, and
 * passes each successful response to the attached view. Every method first checks that a model is
 * attached, and every callback checks the view before using it. On failure, each request shows the
 * exception message as a toast. Only saveBasicInfo tells the view in onFinish that the request has
 * ended.
 */
package com.app.bgm.persenter.login;

import com.app.bgm.model.login.BasicContract;
import com.app.bgm.model.login.BasicModel;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;

import okhttp3.Call;
import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 完善基本信息（注册）、退出登录、注销账户
 */
public class BasicPresenter extends BasicContract.BasicPresenter {

    /**
     * The base classes pass this model to attachMV through mPresenter.getModel().
     */
    @Override
    public BasicContract.IBasicModel getModel() {
        return BasicModel.newInstance();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void saveBasicInfo(String phoneNumber, String name, String gender, String birthday, String city,
                              String industry, String personalLabel, String headImage) {
        // With no model attached, the call is dropped silently and no callback runs.
        if (mIModel != null) {
            mIModel.saveBasicInfo(phoneNumber, name, gender, birthday, city, industry, personalLabel, headImage, tag,
                    new HttpRequestCallback<HttpResult<LoginBean>>() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onResponse(HttpResult<LoginBean> result) {
                            if (mIView != null) {
                                // The whole HttpResult is handed over unchecked; the view
                                // interprets its contents.
                                mIView.saveBasicInfo(result);
                            }
                        }

                        @Override
                        public void onFailure(Call call, HttpException e) {
                            // Only the message is shown; the view receives no error callback.
                            ToastUtils.showToast(e.getMessage());
                        }

                        @Override
                        public void onFinish() {
                            if (mIView != null) {
                                // Runs in onFinish, so the view is told the request has ended.
                                mIView.onMvpFinish();
                            }
                        }
                    });
        }
    }

    @Override
    public void logOut(String userToken) {
        if (mIModel != null) {
            // The response body arrives as a plain string and is not read; any response that
            // reaches onResponse makes the view run its logout step.
            mIModel.logOut(userToken, tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(String s) {
                    if (mIView != null) {
                        mIView.logOut();
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    ToastUtils.showToast(e.getMessage());
                }

                // Nothing is ended here, unlike saveBasicInfo, so the view gets no finish call.
                @Override
                public void onFinish() {
                }
            });
        }
    }

    @Override
    public void cancelLogin(String userToken, String userId) {
        if (mIModel != null) {
            // Same shape as logOut: the body is not inspected, and the view's cancelLogin runs on
            // any response that reaches onResponse.
            mIModel.cancelLogin(userToken, userId, tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onResponse(String s) {
                    if (mIView != null) {
                        mIView.cancelLogin();
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    ToastUtils.showToast(e.getMessage());
                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
}
