/*
 * Drives a user card screen by relaying three requests to a HomePageModel: fetching a card, adding
 * a friend and sending a message. Each method checks that the inherited mIModel is set, then
 * passes its arguments and the inherited tag to the model with an anonymous callback. That
 * callback reads mIView only when the reply lands. On success, the whole HttpResult is given to
 * the view method of the same name. On failure, every callback shows the exception message as a
 * toast, and only the card request also tells the view.
 */
package com.app.bgm.persenter.friend;

import com.app.bgm.model.friend.HomePageContract;
import com.app.bgm.model.friend.HomePageModel;
import com.app.bgm.ui.db.HomePageBean;
import com.app.bgm.ui.db.HttpResult;

import okhttp3.Call;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 联系人功能的Presenter
 */

public class HomePagePresenter extends HomePageContract.HomePagePresenter {

    /**
     * Creates a new HomePageModel with a constructor on each call.
     */
    @Override
    public HomePageContract.IHomePageModel getModel() {
        return new HomePageModel();
    }

    /**
     * Empty, so no request runs until the view calls one of the methods below.
     */
    @Override
    public void onStart() {

    }



    /**
     * 获取用户名片
     *
     * @param userToken
     * @param userId
     */
    @Override
    public void getUsersCards(String userToken, String userId,String chUsersId) {
        if (null != mIModel) {
            // Both userId and chUsersId are sent, so the model receives the caller's id and the id
            // of the card to fetch as separate values.
            mIModel.getUsersCards(userToken, userId,chUsersId,  tag,new HttpRequestCallback<HttpResult<HomePageBean>>() {
                @Override
                public void onStart() {

                }

                // The start and finish hooks are empty in all three callbacks, so any loading
                // indicator is the view's job.
                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<HomePageBean> result) {
                    // A card that arrives after the view is detached is dropped.
                    if (null != mIView) {
                        mIView.getUsersCards(result);
                    }
                }

                // A failed card request shows its message, and the view is told.
                @Override
                public void onFailure(Call call, HttpException e) {
                    ToastUtils.showToast(e.getMessage());
                    if (null != mIView) {
                        // The int code is made a String by joining it with an empty string, so a
                        // code of 500 reaches onError as "500". The toast above runs before the
                        // mIView check, so it appears even after the view is gone.
                        mIView.onError(e.getCode() + "", e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 添加朋友
     *
     * @param userToken
     * @param friendId
     * @param groupId
     */
    @Override
    public void addFriends(String userToken, String userId,String friendId, String groupId,String type) {
        if (null != mIModel) {
            // The type argument is passed through unchanged. The presenter gives it no meaning of
            // its own.
            mIModel.addFriends(userToken,userId,friendId,groupId,type,tag, new HttpRequestCallback<HttpResult<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<String> result) {
                    if (null != mIView) {
                        mIView.addFriends(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // A failed add only shows a toast. The view gets no callback, so it cannot
                    // undo any state it changed when the add began.
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }

    /**
     * 发送消息
     *
     * @param userToken
     * @param ope
     * @param to
     * @param type
     * @param body
     */
    @Override
    public void sendMessage(String userToken, String userId,String ope, String to, String type, String body) {
        if (null != mIModel) {
            // The ope, to, type and body arguments go to the model as they are, with no checks or
            // formatting here.
            mIModel.sendMessage(userToken, userId,ope,to,type,body,tag, new HttpRequestCallback<HttpResult<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<String> result) {
                    if (null != mIView) {
                        mIView.sendMessage(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // As with addFriends, a failure produces only a toast, and the view is not
                    // told.
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }


}
