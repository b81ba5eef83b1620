package com.app.bgm.model.login;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.db.LoginBean;

import java.util.List;

import sms.com.base.http.callback.HttpRequestCallback;

/**
 * Contract for the SMS login flow: request a code, verify the phone number with that code, and
 * fetch the personal and industry label lists.
 */
public interface LoginContract {

    interface ILoginModel extends IBaseModel{

        /**
         * 获取验证码接口
         * <p>
         * * @param phoneNum        手机号
         * * @param tag             网络回调tag
         * * @param callback        网络回调接口
         */
        void getOTP(String phoneNum, String tag, HttpRequestCallback callback);

        /**
         * 注册登签验证
         * <p>
         * * @param phone        手机号
         * * @param code         验证码
         * * @param tag             网络回调tag
         * * @param callback        网络回调接口
         */
        void registeredVerify(String phone, String code, String tag, HttpRequestCallback callback);

        /**
         * 获取人物兴趣个人标签
         * <p>
         * * @param tag             网络回调tag
         * * @param callback        网络回调接口
         */
        void getUserLable(String tag, HttpRequestCallback callback);
        /**
         * 获取人物兴趣行业标签
         * <p>
          * * @param tag             网络回调tag
         * * @param callback        网络回调接口
         */
        void getHyLable(String tag, HttpRequestCallback callback);
    }

    interface ILoginView extends IBaseActivity{  //view的子接口view接口一般按行为操作去定义，并命名叉为IBasic(XX)View
        /**
         * Unlike the other view callbacks, this takes a plain String, not an HttpResult.
         */
        void getOTP(String result);

        /**
         * 注册登签验证，获取用户信息
         * @param t 数据实体类
         */
        void registeredVerify(HttpResult<LoginBean> t);

        /**
         * 获取人物兴趣个人标签
         * @param t 数据实体类
         */
        void getUserLable(HttpResult<List<LabelBean>> t);

        /**
         * 获取人物兴趣行业标签
         * @param t 数据实体类
         */
        void getHyLable(HttpResult<List<LabelBean>> t);

    void onMvpFinish();  //操作完成
    }

    /**
     * Presenter methods omit tag and callback; subclasses supply BasePresenter.tag so that
     * detachMV cancels any pending login request.
     */
    abstract class LoginPresenter extends BasePresenter<ILoginModel, ILoginView> {

        public abstract void getOTP(String phoneNum);

        /**
         * LoginModel sends phone under the key phoneNumber and code under smsCode.
         */
        public abstract void registeredVerify(String phone, String code);

        public abstract void getUserLable();

        public abstract void getHyLable();


    }



}
