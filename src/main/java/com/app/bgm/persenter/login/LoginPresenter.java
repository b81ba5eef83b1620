/*
 * Passes login-screen requests to the model and hands each result back to the view. Each request
 * method first checks the inherited model field, then calls the model with the inherited tag and
 * an anonymous HttpRequestCallback. That callback forwards the response to the matching view
 * method only while a view is attached. Failures show the exception message as a toast. onFinish
 * tells the view that a request is done only for the OTP and verify requests. The two label
 * requests leave onFinish empty.
 */
package com.app.bgm.persenter.login;

import com.app.bgm.model.login.LoginContract;
import com.app.bgm.model.login.LoginModel;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.db.LoginBean;

import java.util.List;

import okhttp3.Call;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class LoginPresenter extends LoginContract.LoginPresenter  {

    @Override
    public void getOTP(String phoneNum) {
        // With no model set, the request is never sent and no callback of any kind reaches the
        // view.
        if (mIModel != null) {
            mIModel.getOTP(phoneNum, tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    // The view can be detached before the request ends, so the null check skips
                    // the finish notice instead of throwing.
                    if (mIView != null) {
                        mIView.onMvpFinish();
                    }
                }

                @Override
                public void onResponse(String result) {
                    if (mIView != null) {
                        mIView.getOTP(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException exception) {
                    // A failure is shown only as a toast, even when no view is attached. The
                    // view's onError is not called from here.
                    ToastUtils.showToast(exception.getMessage());
                }
            });
        }
    }

    /**
     * 登录
     * @param phoneNumber  手机号
     * @param smsCode  验证码
     */
    @Override
    public void registeredVerify(String phoneNumber, String smsCode) {
        if (mIModel != null) {
            // The whole HttpResult wrapper goes to the view, so the view, not the presenter,
            // unpacks the LoginBean and any status in it.
            mIModel.registeredVerify(phoneNumber, smsCode, tag, new HttpRequestCallback<HttpResult<LoginBean>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                    if (mIView != null) {
                        mIView.onMvpFinish();
                    }
                }

                @Override
                public void onResponse(HttpResult<LoginBean> loginBean) {
                    if (mIView != null) {
                        mIView.registeredVerify(loginBean);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException exception) {
                    ToastUtils.showToast(exception.getMessage());
                }
            });
        }
    }
    /**
     * 获取用户标签
     */
    @Override
    public void getUserLable() {
        if (mIModel != null) {
            mIModel.getUserLable( tag, new HttpRequestCallback<HttpResult<List<LabelBean>>>() {
                @Override
                public void onStart() {
                }

                // Left empty, so unlike getOTP and registeredVerify, the view gets no onMvpFinish
                // call when this request ends.
                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<LabelBean>> labelBeanHttpResult) {
                    if (mIView != null) {
                        mIView.getUserLable(labelBeanHttpResult);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException exception) {
                    ToastUtils.showToast(exception.getMessage());
                }
            });
        }
    }

    @Override
    public void getHyLable() {
        if (mIModel != null) {
            mIModel.getHyLable( tag, new HttpRequestCallback<HttpResult<List<LabelBean>>>() {
                @Override
                public void onStart() {
                }

                // Also empty, so finishing this request sends nothing to the view either.
                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<LabelBean>> labelBeanHttpResult) {
                    if (mIView != null) {
                        mIView.getHyLable(labelBeanHttpResult);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException exception) {
                    ToastUtils.showToast(exception.getMessage());
                }
            });
        }
    }
    @Override
    public LoginContract.ILoginModel getModel() {
        // The model comes from LoginModel.newInstance(). Whether a new instance is made on each
        // call depends on that factory.
        return LoginModel.newInstance();
    }

    /**
     * Nothing runs at presenter start. Every request is started by an explicit call from the view.
     */
    @Override
    public void onStart() {

    }
}
