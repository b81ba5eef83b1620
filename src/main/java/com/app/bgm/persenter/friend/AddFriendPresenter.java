/*
 * Passes four friend-request operations from the view to an AddFriendModel and hands each server
 * reply back to the view. Each public method checks that the inherited mIModel is set, starts the
 * matching model call with the inherited tag, and supplies an anonymous callback. That callback
 * reads the inherited mIView only when the reply arrives. Success delivers the whole HttpResult to
 * the view method of the same purpose. Failure becomes a bare onFail, except for the message
 * request, which reports nothing.
 */
package com.app.bgm.persenter.friend;

import com.app.bgm.model.friend.AddFriendContract;
import com.app.bgm.model.friend.AddFriendModel;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.NewFriendBean;

import java.util.List;

import okhttp3.Call;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * Every request method is wrapped in a null check on mIModel. If a method is called before the
 * model is set, it does nothing and no callback ever reaches the view.
 */
public class AddFriendPresenter extends AddFriendContract.AddFriendPresenter {
    @Override
    public AddFriendContract.IAddFriendModel getModel() {
        // Builds a new AddFriendModel on each call instead of sharing one instance, unlike
        // FriendPresenter, which asks FriendModel.newInstance().
        return new AddFriendModel();
    }

    /**
     * Left empty: the presenter starts no work of its own, and requests begin only when the view
     * calls one of the methods below.
     */
    @Override
    public void onStart() {

    }



    /**
     * 获取新的朋友列表
     *
     * @param userToken
     * @param userId
     * @param pageNum
     * @param pageSize
     */
    @Override
    public void getNewFriendsRequestList(String userToken, String userId, String pageNum, String pageSize) {
        if (null != mIModel) {
            // The anonymous callback captures this presenter, so it reads mIView when the response
            // lands rather than when the request is sent.
            mIModel.getNewFriendsRequestList(userToken, userId, pageNum, pageSize, tag, new HttpRequestCallback<HttpResult<List<NewFriendBean>>>() {
                // The start and finish hooks are empty in every callback here, so the presenter
                // neither shows nor clears any loading state.
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<NewFriendBean>> listHttpResult) {
                    // If the view was detached before the response arrives, the result is dropped.
                    if (null != mIView) {
                        mIView.getNewFriendsRequestList(listHttpResult);
                    }
                }

                // Any HTTP failure is reduced to onFail with no arguments. The HttpException's
                // code and message are not passed on.
                @Override
                public void onFailure(Call call, HttpException e) {
                    if (null != mIView) {
                        mIView.onFail();
                    }

                }
            });
        }

    }

    /**
     * 同意添加好友
     *
     * @param userToken
     * @param uafId
     * @param userId
     * @param friendsId
     */
    @Override
    public void agreeAddFriends(String userToken, String uafId, String userId, String friendsId) {
        if (null != mIModel) {
            // Follows the same pattern as the list request. A successful HttpResult<String> is
            // passed unchanged to the view's agreeAddFriends, and its content is not examined
            // here.
            mIModel.agreeAddFriends(userToken, uafId, userId, friendsId,tag, new HttpRequestCallback<HttpResult<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<String> result) {
                    if (null != mIView) {
                        mIView.agreeAddFriends(result);
                    }
                }

                // Failures share the same onFail path as the list request, so the view cannot tell
                // which of the two calls failed.
                @Override
                public void onFailure(Call call, HttpException e) {
                    if (null != mIView) {
                        mIView.onFail();
                    }
                }
            });
        }

    }

    /**
     * 加入app发送短信通知
     *
     * @param userToken
     * @param userId
     * @param phoneNum
     */
    @Override
    public void joinAppSendMesssage(String userToken, String userId, String phoneNum) {
        if (null != mIModel) {
            // This callback expects HttpResult<String>, while FriendPresenter's call of the same
            // name expects a plain String.
            mIModel.joinAppSendMesssage(userToken, userId, phoneNum,  tag,new HttpRequestCallback<HttpResult<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<String> result) {
                    if (null != mIView) {
                        mIView.joinAppSendMesssage(result);
                    }
                }

                // This failure branch is empty, so a failed message request gives the view neither
                // a result nor onFail.
                @Override
                public void onFailure(Call call, HttpException e) {

                }
            });
        }
    }

    /**
     * 删除朋友申请
     *
     * @param userToken
     * @param uafId
     */
    @Override
    public void deleteNewFriend(String userToken, String uafId) {
        if (null != mIModel) {
            // Only the token and uafId are sent. No user id is passed, unlike the other three
            // requests.
            mIModel.deleteNewFriend(userToken, uafId,  tag,new HttpRequestCallback<HttpResult<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<String> result) {
                    if (null != mIView) {
                        // The whole HttpResult goes to deleteSuccess unexamined, so any check of
                        // its status is left to the view.
                        mIView.deleteSuccess(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    if (null != mIView) {
                        mIView.onFail();
                    }
                }
            });
        }

    }

}
