/*
 * Declares the roles for binding a payment account with an authorization code and for removing
 * that binding. Its view extends IBaseView, not IBaseActivity.
 */
package com.app.bgm.model.my;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseView;

import sms.com.base.http.callback.HttpRequestCallback;

public interface ZFBContract {

    interface IZFBModel extends IBaseModel {

         void openauth(String userToken, String usersId, String code, String tag, HttpRequestCallback callback);

         void deleteAlipay(String userToken, String usersId, String tag, HttpRequestCallback callback);

    }

    interface IZFBView extends IBaseView {

        void openauth(String result);

        void deleteAlipay(String result);
    }

    abstract class IZFBPresenter extends BasePresenter<IZFBModel, IZFBView> {

        /**
         * The presenter takes usersId before userToken, the reverse of the model's order, so an
         * implementation must swap them when delegating.
         */
        public  abstract void openauth(String usersId, String userToken, String code);

        public  abstract void deleteAlipay(String usersId, String userToken);

    }



}
