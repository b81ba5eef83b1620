/*
 * Loads three paged lists of MyFbBean for one user through the model from getModel. Each list is
 * requested with the same token, user id and page number. Each method guards on the model, sends
 * one request, and hands the HttpResult to the matching view method. On failure a toast shows the
 * exception message. onStart and onFinish are empty, so this presenter changes no loading UI.
 */
package com.app.bgm.persenter.my;

import com.app.bgm.model.my.MyFbOrBzOrBmContract;
import com.app.bgm.model.my.MyFbOrBzOrBmModel;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.MyFbBean;

import java.util.List;

import okhttp3.Call;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 我的发布、我帮的忙、我的帮转（及他人的求助记录）三个分页列表的Presenter
 */
public class MyFbOrBzOrBmPresenter extends MyFbOrBzOrBmContract.MyFbOrBzOrBmPresenter {

    /**
     * Creates a new MyFbOrBzOrBmModel each time it is called.
     */
    @Override
    public MyFbOrBzOrBmContract.IMyFbOrBzOrBmModel getModel() {
        return new MyFbOrBzOrBmModel();
    }

    @Override
    public void onStart() {

    }

    /**
     * 发布列表
     */
    @Override
    public void getUsersPublishList(String userToken, String userId, String pageNum) {
        // With no model attached, nothing is requested and the view is not called.
        if (null != mIModel) {
            // pageNum is passed through as given; this presenter does not choose a page size.
            mIModel.getUsersPublishList(userToken, userId, pageNum, tag, new HttpRequestCallback<HttpResult<List<MyFbBean>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<MyFbBean>> result) {
                    if (null != mIView) {
                        // The HttpResult is passed on without any check of its contents.
                        mIView.getUsersPublishList(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // On network failure the view is not called, so it receives no result for this
                    // page.
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * 帮转列表
     */
    @Override
    public void getUsersPublishHelpList(String userToken, String userId, String pageNum) {
        if (null != mIModel) {
            // Same callback shape as getUsersPublishList, but the result goes to the view's
            // getUsersPublishHelpList.
            mIModel.getUsersPublishHelpList(userToken, userId, pageNum, tag, new HttpRequestCallback<HttpResult<List<MyFbBean>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<MyFbBean>> result) {
                    if (null != mIView) {
                        // An unchecked HttpResult, as with the other two lists.
                        mIView.getUsersPublishHelpList(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * 受理（帮忙）列表
     */
    @Override
    public void getUsersPublishAcceptanceList(String userToken, String userId, String pageNum) {
        if (null != mIModel) {
            // The three methods differ only in the model call they make and the view method they
            // feed.
            mIModel.getUsersPublishAcceptanceList(userToken, userId, pageNum, tag, new HttpRequestCallback<HttpResult<List<MyFbBean>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<MyFbBean>> result) {
                    if (null != mIView) {
                        // An unchecked HttpResult, as with the other two lists.
                        mIView.getUsersPublishAcceptanceList(result);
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
