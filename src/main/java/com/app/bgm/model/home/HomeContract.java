/*
 * Declares the MVP contract for the home fragment. The model posts a contact sync, two paged home
 * feeds, two follow-style requests and an acceptance request, the presenter exposes each without
 * tag and callback, and the view receives the results. The feeds come back as HttpResult lists,
 * while guanZhu, unGuanZhu and shouLi results reach the view as plain Strings. onShibai is the
 * view's single failure callback and does not say which request failed.
 */
package com.app.bgm.model.home;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseFragment;
import com.app.bgm.ui.db.HomeBean;
import com.app.bgm.ui.db.HomeGyBean;
import com.app.bgm.ui.db.HttpResult;

import java.util.List;

import sms.com.base.http.callback.HttpRequestCallback;

public interface HomeContract {
    interface IHomeView extends IBaseFragment {
        void synchronizationContacts(HttpResult<String> syncresult);
        void getHomeInfo(HttpResult<List<HomeBean>> homeBean);

        void getHomeGyInfo(HttpResult<List<HomeGyBean>> homeGyBean);

        void guanZhu(String result);

        void unGuanZhu(String result);

        void shouLi(String result);

        void onShibai();
    }

    /**
     * Model methods take the request fields followed by a tag and an HttpRequestCallback;
     * HomeModel passes both to sendPostRequest without reading them.
     */
    interface IHomeModel extends IBaseModel{
        //同步通讯录
        void synchronizationContacts(String userToken,
                                     String userId,
                                     String jsonStr,
                                     String  tag,
                                     HttpRequestCallback callback);

        /**
         * getHomeInfo and getHomeGyInfo share one signature: the id parameter is named usersId,
         * and paging is given as pageNum and pageSize strings.
         */
        void getHomeInfo(String userToken,
                         String usersId,
                         String pageNum,
                         String pageSize,
                         String tag,
                         HttpRequestCallback callback);


        void getHomeGyInfo(String userToken,
                           String usersId,
                           String pageNum,
                           String pageSize,
                           String tag,
                           HttpRequestCallback callback);

        void guanZhu(String userToken,
                     String usersId,
                     String publishId,
                     String tag,
                     HttpRequestCallback callback);


        void unGuanZhu(String userToken,
                       String usersId,
                       String publishId,
                       String tag,
                       HttpRequestCallback callback);

        /**
         * shouLi takes six request fields; helpId may be empty, and HomeModel then sends it as "".
         */
        void shouLi(String userToken,
                    String acceptanceId,
                    String publishId,
                    String userId,
                    String acceptanceMessage,
                    String helpId,
                    String tag,
                    HttpRequestCallback callback);
    }

    /**
     * Presenter methods mirror the model ones minus tag and callback; the token parameter of the
     * last three is named userTokem.
     */
    abstract class HomePresenter extends BasePresenter<IHomeModel , IHomeView> {
        public abstract void synchronizationContacts(String userToken,
                                                     String userId,
                                                     String jsonStr);

        public abstract void getHomeInfo(String userToken,
                                         String usersId,
                                         String pageNum,
                                         String pageSize);
        public abstract void getHomeGyInfo(String userToken,String usersId,String pageNum,String pageSize);

        public abstract void guanZhu(String userTokem, String usersId, String publishId);

        public abstract void unGuanZhu(String userTokem, String usersId, String publishId);

        public abstract void shouLi(String userTokem, String acceptanceId, String publishId, String userId, String acceptanceMessage, String helpId);
    }
}
