/*
 * Declares the MVP contract for the friends fragment. The model posts the new-friend,
 * contact-matching and invitation requests, the presenter exposes those calls without tag and
 * callback, and the view receives the results. Unlike the other results, the invitation result
 * reaches this view as a plain String rather than an HttpResult.
 */
package com.app.bgm.model.friend;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseFragment;
import com.app.bgm.ui.db.ContactsBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.NewFriendBean;

import java.util.List;

import sms.com.base.http.callback.HttpRequestCallback;

public interface FriendContract {
    interface IFriendView extends IBaseFragment {

        void getNewFriendsRequestList(HttpResult<List<NewFriendBean>> list);

        void getContactsList(HttpResult<List<ContactsBean>> list);

        /**
         * The invitation outcome arrives as a raw String, not wrapped in HttpResult, so any status
         * must be read from the string itself.
         */
        void joinAppSendMesssage(String result);
    }

    /**
     * Here the user id parameter of getNewFriendsRequestList is named user; FriendModel sends it
     * under the key userId.
     */
    interface IFriendModel extends IBaseModel{

        /**
         *获取新朋友请求列表
         */
        void getNewFriendsRequestList(String userToken , String user, String pageNum , String pageSize, String tag , HttpRequestCallback callback);

        /**
         * 查询匹配通讯录
         */
        void getContactsList(String userToken , String userId , String phoneNum , String name , String pageNum , String pageSize, String tag , HttpRequestCallback callback);

        /**
         * 邀请朋友加入应用
         */
        void joinAppSendMesssage(String userTokem , String userId , String phoneNum , String tag , HttpRequestCallback callback);
    }

    /**
     * Model first, then view.
     */
    abstract class FriendPresenter extends BasePresenter<IFriendModel , IFriendView> {

        /**
         *获取新朋友请求列表
         */
        public abstract void getNewFriendsRequestList(String userToken, String userId, String pageNum, String pageSize);

        /**
         * 查询匹配通讯录
         */
        public abstract void getContactsList(String userToken , String userId , String phoneNum , String name , String pageNum , String pageSize);

        /**
         * 邀请朋友加入应用
         */
        public abstract void joinAppSendMesssage(String userTokem, String user, String phone);
    }
}
