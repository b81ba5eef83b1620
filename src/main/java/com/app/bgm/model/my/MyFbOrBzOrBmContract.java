/*
 * Declares the model, view and presenter roles for three paged lists of a user's entries:
 * published, help and acceptance. The presenter methods take token, user id and page. The model
 * versions add the tag and callback. The view receives each page as an HttpResult wrapping a list
 * of MyFbBean. The presenter reaches the model and view through the fields that
 * BasePresenter.attachMV sets.
 */
package com.app.bgm.model.my;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.MyFbBean;

import java.util.List;

import sms.com.base.http.callback.HttpRequestCallback;

public interface MyFbOrBzOrBmContract {

    interface IMyFbOrBzOrBmModel extends IBaseModel{

        void getUsersPublishList(String userToken, String userId, String pageNum, String tag, HttpRequestCallback callback);

        void getUsersPublishHelpList(String userToken, String userId, String pageNum, String tag, HttpRequestCallback callback);

        void getUsersPublishAcceptanceList(String userToken, String userId, String pageNum, String tag, HttpRequestCallback callback);
    }

    interface IMyFbOrBzOrBmView extends IBaseActivity{  //view的子接口view接口一般按行为操作去定义，并命名叉为IBasic(XX)View

        void getUsersPublishList(HttpResult<List<MyFbBean>> t);

        void getUsersPublishHelpList(HttpResult<List<MyFbBean>> t);

        void getUsersPublishAcceptanceList(HttpResult<List<MyFbBean>> t);

    }

    /**
     * The generic arguments type BasePresenter's mIModel and mIView as these two interfaces, so a
     * subclass can call the model methods and hand results to the matching view method without
     * casts.
     */
    abstract class MyFbOrBzOrBmPresenter extends BasePresenter<IMyFbOrBzOrBmModel, IMyFbOrBzOrBmView> {

        public abstract void getUsersPublishList(String userToken, String userId, String pageNum);

        public abstract void getUsersPublishHelpList(String userToken, String userId, String pageNum);

        public abstract void getUsersPublishAcceptanceList(String userToken, String userId, String pageNum);

    }



}
