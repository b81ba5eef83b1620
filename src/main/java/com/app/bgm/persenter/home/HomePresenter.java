/*
 * Relays the home screen's requests from the view to a HomeModel: uploading contacts as a JSON
 * string, two paged lists, and the guanZhu, shouLi and unGuanZhu actions on a publishId. Each
 * method checks that the inherited mIModel is set, then passes its arguments and the inherited tag
 * to the model with an anonymous callback. That callback reads mIView only when the reply lands.
 * The two list requests and the contact upload take HttpResult replies, while the three actions
 * take raw Strings. The failure handling differs per request, as noted at each handler.
 */
package com.app.bgm.persenter.home;

import android.util.Log;

import com.app.bgm.model.home.HomeContract;
import com.app.bgm.model.home.HomeModel;
import com.app.bgm.ui.db.HomeBean;
import com.app.bgm.ui.db.HomeGyBean;
import com.app.bgm.ui.db.HttpResult;

import java.util.List;

import okhttp3.Call;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * No fields are declared here. The presenter keeps its state in the inherited mIModel, mIView and
 * tag, and each callback reads them when it runs.
 */
public class HomePresenter extends HomeContract.HomePresenter {
    @Override
    public HomeContract.IHomeModel getModel() {
        // Obtains the model through HomeModel.newHomeModel() rather than a constructor.
        return HomeModel.newHomeModel();
    }

    /**
     * Empty, so nothing is requested until the view calls one of the methods below.
     */
    @Override
    public void onStart() {

    }


    @Override
    public void synchronizationContacts(String userToken, String userId, String jsonStr) {
        if (null != mIModel) {
            // jsonStr is passed to the model as it is. Building and checking the JSON is the
            // caller's job.
            mIModel.synchronizationContacts(userToken, userId, jsonStr,tag,new HttpRequestCallback<HttpResult<String>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<String> result) {
                    if (null != mIView) {
                        mIView.synchronizationContacts(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // A failed upload calls onShibai and shows no toast, unlike the list and
                    // action requests below.
                    if (null != mIView) {
                        mIView.onShibai();
                    }

                }
            });
        }
    }


    @Override
    public void getHomeInfo(String userToken, String usersId, String pageNum, String pageSize) {
        if (null != mIModel) {
            // Paging arrives as Strings, for example pageNum "1" and pageSize "10", and is passed
            // on without parsing.
            mIModel.getHomeInfo(userToken, usersId, pageNum, pageSize,tag, new HttpRequestCallback<HttpResult<List<HomeBean>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<HomeBean>> listHttpResult) {
                    // A result that arrives after the view is detached is dropped.
                    if (null != mIView) {
                        mIView.getHomeInfo(listHttpResult);
                    }
                }

                // The view is told first, with the code turned into a String by joining it with an
                // empty string. The toast then runs whether or not a view is attached.
                @Override
                public void onFailure(Call call, HttpException e) {
                    if (null != mIView) {
                        mIView.onError(e.getCode() + "", e.getMessage());
                    }
                    ToastUtils.showToast(e.getMessage());

                }
            });
        }
    }

    @Override
    public void getHomeGyInfo(String userToken, String usersId, String pageNum, String pageSize) {
        if (null != mIModel) {
            // This mirrors getHomeInfo but fills a list of HomeGyBean, through the view's
            // getHomeGyInfo.
            mIModel.getHomeGyInfo(userToken, usersId, pageNum, pageSize,tag, new HttpRequestCallback<HttpResult<List<HomeGyBean>>>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(HttpResult<List<HomeGyBean>> listHttpResult) {
                    if (null != mIView) {
                        mIView.getHomeGyInfo(listHttpResult);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // The failure path matches getHomeInfo: onError goes to the view if it is
                    // attached, and a toast follows in every case.
                    if (null != mIView) {
                        mIView.onError(e.getCode() + "", e.getMessage());
                    }
                    ToastUtils.showToast(e.getMessage());

                }
            });
        }
    }

    /**
     * 关注
     *
     * @param userId
     * @param publishId
     */
    @Override
    public void guanZhu(String userToken, String userId, String publishId) {
        if (null != mIModel) {
            // guanZhu, shouLi and unGuanZhu take a raw String response.
            mIModel.guanZhu(userToken, userId, publishId,tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(String result) {
                    if (null != mIView) {
                        mIView.guanZhu(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // A failed guanZhu only shows a toast, so the view gets no callback to reverse
                    // any state it changed.
                    ToastUtils.showToast(e.getMessage());

                }
            });
        }
    }

    /**
     * 受理
     *
     * @param userId
     * @param publishId
     */
    @Override
    public void shouLi(String userToken, String acceptanceId, String publishId, String userId, String acceptanceMessage, String helpId) {
        if (null != mIModel) {
            // Before sending, every argument except userToken and the tag is logged under the
            // "ShouLi" debug tag, one line per value.
            Log.d("ShouLi", "acceptanceId = " + acceptanceId);
            Log.d("ShouLi", "publishId = " + publishId);
            Log.d("ShouLi", "userId = " + userId);
            Log.d("ShouLi", "acceptanceMessage = " + acceptanceMessage);
            Log.d("ShouLi", "helpId = " + helpId);
            // All six values go to the model in the order the model's signature expects: token,
            // acceptanceId, publishId, userId, acceptanceMessage, helpId.
            mIModel.shouLi(userToken, acceptanceId, publishId, userId, acceptanceMessage, helpId,tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(String result) {
                    if (null != mIView) {
                        mIView.shouLi(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // As with guanZhu, a failure produces only a toast and no view callback.
                    ToastUtils.showToast(e.getMessage());

                }
            });
        }
    }

    /**
     * 取消 关注
     *
     * @param userId
     * @param publishId
     */
    @Override
    public void unGuanZhu(String userToken, String userId, String publishId) {
        if (null != mIModel) {
            // The arguments match guanZhu exactly. Only the model method called and the view
            // method notified differ.
            mIModel.unGuanZhu(userToken, userId, publishId,tag, new HttpRequestCallback<String>() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onResponse(String result) {
                    if (null != mIView) {
                        mIView.unGuanZhu(result);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {

                    // The failure path matches guanZhu, with a toast and nothing sent to the view.
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }
}
