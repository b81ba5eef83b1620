/*
 * Declares a minimal MVP contract for contact sync. The model posts the sync request with a tag
 * and callback, the presenter exposes the same call without them, and the view receives either the
 * wrapped result or onfail.
 */
package com.app.bgm.model.home;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseFragment;
import com.app.bgm.ui.db.HttpResult;

import sms.com.base.http.callback.HttpRequestCallback;

public interface MainContract {

    interface IMainView extends IBaseFragment {
        void synchronizationContacts(HttpResult<String> syncresult);
        void onfail();
    }

    interface IMainModel extends IBaseModel{
        //同步通讯录
        void synchronizationContacts(String userToken,
                                     String userId,
                                     String jsonStr,
                                     String  tag,
                                     HttpRequestCallback callback);

    }



    abstract class MainPresenter extends BasePresenter<MainContract.IMainModel , MainContract.IMainView> {

        public abstract void synchronizationContacts(String userToken, String userId, String jsonStr);
    }
}
