/*
 * Declares the MVP contract for a user's card page. The model posts the card, add-friend and
 * message requests, the presenter exposes them without tag and callback, and the view receives
 * each wrapped result.
 */
package com.app.bgm.model.friend;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseActivity;
import com.app.bgm.ui.db.HomePageBean;
import com.app.bgm.ui.db.HttpResult;

import sms.com.base.http.callback.HttpRequestCallback;

public interface HomePageContract {
    /**
     * Unlike the other views in these contracts, this view declares no failure callback.
     */
    interface IHomePageView extends IBaseActivity {
        void getUsersCards(HttpResult<HomePageBean> result);

        void addFriends(HttpResult<String> result);

        void sendMessage(HttpResult<String> result);
    }

    /**
     * The public modifiers on these interface methods are redundant in Java and change nothing.
     */
    interface IHomePageModel extends IBaseModel{

        /**
         *获取用户名片信息
         */
        public void getUsersCards(String userToken , String userId , String chUsersId , String tag , HttpRequestCallback callback);

        /**
         *添加好友
         */
        public void addFriends(String userToken , String userId , String friendId , String groupId, String type , String tag , HttpRequestCallback callback);

        /**
         *发送消息
         */
        public void sendMessage(String userToken , String userId , String ope , String to, String type ,String body ,  String tag , HttpRequestCallback callback);
    }

    /**
     * Presenter methods take the same request fields as the model methods minus tag and callback,
     * in the same order.
     */
    abstract class HomePagePresenter extends BasePresenter<IHomePageModel , IHomePageView> {

        /**
         *获取用户名片信息
         */
        public abstract void getUsersCards(String userToken , String userId , String chUsersId);

        /**
         *添加好友
         */
        public abstract void addFriends(String userToken , String userId , String friendId , String groupId, String type);

        /**
         *发送消息
         */
        public abstract void sendMessage(String userToken , String userId , String ope , String to, String type , String body);
    }
}
