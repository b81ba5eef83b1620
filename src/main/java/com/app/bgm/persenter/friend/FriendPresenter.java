/*
 * Relays contact-related requests (the new-friend list, the paged contacts list and a join-app
 * message) from the view to a FriendModel and passes successful replies back. Each method checks
 * that the inherited mIModel is set, then passes its arguments plus the inherited tag to the model
 * with an anonymous callback. When the reply arrives, the callback delivers it to the view only if
 * mIView is still set. None of the three failure handlers does anything, so the view hears nothing
 * when a request fails.
 */
package com.app.bgm.persenter.friend;

import com.app.bgm.model.friend.FriendContract;
import com.app.bgm.model.friend.FriendModel;
import com.app.bgm.ui.db.ContactsBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.NewFriendBean;

import java.util.List;

import okhttp3.Call;

import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 联系人功能的Presenter
 */

public class FriendPresenter extends FriendContract.FriendPresenter {

    /**
     * Obtains the model through FriendModel.newInstance() rather than a constructor. Whether that
     * call shares one instance depends on FriendModel.
     */
    @Override
    public FriendContract.IFriendModel getModel() {
        return FriendModel.newInstance();
    }

    /**
     * Empty, so the presenter performs no setup; each request starts only when the view calls it.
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
            // This makes the same call as AddFriendPresenter.getNewFriendsRequestList. Paging
            // values travel as Strings and are passed through without parsing or range checks.
            mIModel.getNewFriendsRequestList(userToken, userId, pageNum, pageSize,tag, new HttpRequestCallback<HttpResult<List<NewFriendBean>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<NewFriendBean>> listHttpResult) {
                    // A result that arrives after the view is detached is dropped.
                    if (null != mIView) {
                        mIView.getNewFriendsRequestList(listHttpResult);
                    }
                }

                // The empty failure handler means a failed list request leaves the view waiting
                // with no notice.
                @Override
                public void onFailure(Call call, HttpException e) {

                }
            });
        }
    }

    /**
     * 获取联系人列表
     *
     * @param userToken
     * @param userId
     * @param phoneNum
     * @param name
     */
    @Override
    public void getContactsList(String userToken, String userId, String phoneNum, String name, String pageNum, String pageSize) {
        if (null != mIModel) {
            // Both filters, phoneNum and name, go to the model unchanged along with the paging
            // values. An empty or null filter is left for the model to handle.
            mIModel.getContactsList(userToken, userId, phoneNum, name, pageNum,pageSize, tag,new HttpRequestCallback<HttpResult<List<ContactsBean>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<ContactsBean>> beanHttpResult) {
                    if (null != mIView) {
                        mIView.getContactsList(beanHttpResult);
                    }
                }

                // As with the list request, a failed contacts request reaches neither the view nor
                // a toast.
                @Override
                public void onFailure(Call call, HttpException e) {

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
            // Unlike AddFriendPresenter's call of the same name, this callback is typed to a raw
            // String, so the view receives the reply text without an HttpResult wrapper.
            mIModel.joinAppSendMesssage(userToken, userId, phoneNum, tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(String result) {
                    if (null != mIView) {
                        mIView.joinAppSendMesssage(result);
                    }
                }

                // The failure handler is empty again, so a failed message leaves no trace in the
                // view.
                @Override
                public void onFailure(Call call, HttpException e) {

                }
            });
        }
    }
}
