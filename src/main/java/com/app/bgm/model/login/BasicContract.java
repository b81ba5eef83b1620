package com.app.bgm.model.login;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;

import sms.com.base.http.callback.HttpRequestCallback;

/**
 * Contract for completing basic info, logging out and cancelling an account, grouping the model,
 * view and presenter for these screens.
 */
public interface BasicContract {

    interface IBasicModel extends IBaseModel{

        /**
         * 基本信息完善注册
         * <p>
         * * @param phoneNumber 登录手机号
         * * @param name        用户名称
         * * @param gender      性别
         * * @param birthday    生日
         * * @param city        所在城市
         * * @param industry    行业
         * * @param personalLabel:  用户个人偏好
         * * @param headImage:  头像
         */
        void saveBasicInfo(String phoneNumber, String name, String gender, String birthday, String city,
                           String industry, String personalLabel, String headImage, String tag,
                           HttpRequestCallback callback);

        /**
         * 退出登录
         * <p>
         * * @param userToken
         */
        void logOut(String userToken, String tag, HttpRequestCallback callback);


        /**
         * 注销账户
         * <p>
         * * @param userToken
         * * @param userId
         */
        void cancelLogin(String userToken, String userId, String tag, HttpRequestCallback callback);

    }

    interface IBasicView extends IBaseActivity {  //view的子接口view接口一般按行为操作去定义，并命名叉为IBasic(XX)View

        /**
         * Receives the parsed result of the login/register request sent by saveBasicInfo.
         */
        void saveBasicInfo(HttpResult<LoginBean> t);

        void logOut();

        void cancelLogin();

        void onMvpFinish();  //操作完成
    }

    /**
     * These methods take no tag or callback; a subclass passes BasePresenter.tag and its own
     * callback to IBasicModel, as FbPresenter does, so detachMV can cancel them.
     */
    abstract class BasicPresenter extends BasePresenter<IBasicModel, IBasicView> {

        public  abstract void saveBasicInfo(String phoneNumber, String name, String gender, String birthday, String city,
                                            String industry, String personalLabel, String headImage);

        public abstract void logOut(String userToken);

        public abstract void cancelLogin(String userToken, String userId);


    }




}
