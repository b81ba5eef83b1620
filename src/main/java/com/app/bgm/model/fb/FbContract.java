package com.app.bgm.model.fb;

import com.app.bgm.model.IBaseModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.IBaseActivity;
import com.app.bgm.ui.db.FbTypeBean;
import com.app.bgm.ui.db.HttpResult;

import java.util.List;

import sms.com.base.http.callback.HttpRequestCallback;

/**
 * 发布求助：取发布类型，保存发布
 */
public interface FbContract {

    interface IFbModel extends IBaseModel {

        /**
         * 获取发布类型
         * <p>
         * * @param userToken       用户token
         * * @param tag             网络回调tag
         * * @param callback        网络回调接口
         */
        void getPublishType(String userToken, String tag, HttpRequestCallback callback);

        /**
         * 保存发布
         * <p>
         * * @param filterUserId    不让谁看（逗号分隔的用户id）
         * * @param itIsPaid        1 有偿，0 无偿
         * * @param images          逗号分隔的图片地址
         * * @param money           红包金额
         */
        void savePublish(String userToken, String userId, String typeId, String publishTitle, String publishContent, String filterUserId, String itIsPaid, String images, String money, String cityName, String tag, HttpRequestCallback callback);
    }

    interface IFbView extends IBaseActivity {

        /**
         * 发布类型列表
         * @param t 数据实体类
         */
        void getPublishType(HttpResult<List<FbTypeBean>> t);

        /**
         * 发布结果
         * @param t 数据实体类
         */
        void savePublish(HttpResult<String> t);
    }

    abstract class FbPresenter extends BasePresenter<IFbModel, IFbView> {

        public abstract void getPublishType(String userToken);

        public abstract void savePublish(String userToken, String userId, String typeId, String publishTitle, String publishContent, String filterUserId, String itIsPaid, String images, String money, String cityName);
    }
}
