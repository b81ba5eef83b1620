/*
 * Declares the MVP contract for the new-friend request screen. The model issues the network calls,
 * the presenter exposes the same operations without the tag and callback, and the view receives
 * parsed HttpResult values. The presenter methods mirror the model methods field for field, so an
 * implementation supplies the tag and callback itself when delegating.
 */
package com.app.bgm.model.friend;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.NewFriendBean;

import java.util.List;

import sms.com.base.http.callback.HttpRequestCallback;

public interface AddFriendContract {
    /**
     * View callbacks, each taking the server's wrapped response for one request. onFail carries no
     * detail, so the view cannot tell which request failed.
     */
    interface IAddFriendView extends IBaseActivity {

        void getNewFriendsRequestList(HttpResult<List<NewFriendBean>> result);

        void agreeAddFriends(HttpResult<String> result);

        void joinAppSendMesssage(HttpResult<String> result);

        void deleteSuccess(HttpResult<String> result);

        void onFail();
    }

    /**
     * Each model method takes the request fields followed by a tag and an HttpRequestCallback.
     * AddFriendModel passes both straight to sendPostRequest without reading them.
     */
    interface IAddFriendModel extends IBaseModel {
        /**
         * 获取新朋友请求列表
         */
        void getNewFriendsRequestList(String userToken,
                                      String userId,
                                      String pageNum,
                                      String pageSize,
                                      String tag,
                                      HttpRequestCallback callback);

        /**
         * 同意加好友
         */
        void agreeAddFriends(String UserToken,
                             String uafId,
                             String userId,
                             String friendsId,
                             String tag,
                             HttpRequestCallback callback);

        /**
         * 邀请朋友加入应用
         */
        void joinAppSendMesssage(String UserToken,
                                 String userId,
                                 String phoneNum,
                                 String tag,
                                 HttpRequestCallback callback);

        /**
         * 删除新朋友
         * @param userToken
         * @param uafId
         * @param tag
         * @param callback
         */
        void deleteNewFriend(String userToken,
                             String uafId,
                             String tag,
                             HttpRequestCallback callback);


    }

    /**
     * Presenter bound through BasePresenter's type parameters to IAddFriendModel first and
     * IAddFriendView second. Its abstract methods take only the request fields.
     */
    abstract class AddFriendPresenter extends BasePresenter<IAddFriendModel, IAddFriendView> {


        /**
         * 获取新朋友请求列表
         */
        public abstract void getNewFriendsRequestList(String userToken,
                                                      String userId,
                                                      String pageNum,
                                                      String pageSize);

        /**
         * 同意加好友
         */
        public abstract void agreeAddFriends(String UserToken,
                                             String uafId,
                                             String userId,
                                             String friendsId);

        /**
         * 邀请朋友加入应用
         */
        public abstract void joinAppSendMesssage(String UserToken,
                                                 String userId,
                                                 String phoneNum);

        /**
         * 删除新朋友
         * @param userToken
         * @param uafId
         */
        public abstract void deleteNewFriend(String userToken,
                                             String uafId);

    }

}
