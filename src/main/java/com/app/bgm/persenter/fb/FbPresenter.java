/*
 * Forwards the two publish operations to the model with the presenter's tag and passes results
 * back to the view. Both calls do nothing when no model is attached. Each response callback checks
 * mIView again because detachMV can clear it before the reply arrives. getModel builds a new
 * FbModel, and onStart has no work.
 */
package com.app.bgm.persenter.fb;

import com.app.bgm.model.fb.FbContract;
import com.app.bgm.model.fb.FbModel;
import com.app.bgm.ui.db.FbTypeBean;
import com.app.bgm.ui.db.HttpResult;

import java.util.List;

import okhttp3.Call;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class FbPresenter extends FbContract.FbPresenter {

    @Override
    public void onStart() {

    }

    @Override
    public void getPublishType(String userToken) {
        if (mIModel != null){
            mIModel.getPublishType(userToken, tag, new HttpRequestCallback<HttpResult<List<FbTypeBean>>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onResponse(HttpResult<List<FbTypeBean>> t) {
                    if (mIView != null){
                        mIView.getPublishType(t);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                }
            });
        }
    }

    @Override
    public void savePublish(String userToken, String userId, String typeId, String publishTitle, String publishContent, String filterUserId, String itIsPaid, String images, String money, String cityName) {
        if (mIModel != null){
            mIModel.savePublish(userToken, userId, typeId, publishTitle, publishContent, filterUserId, itIsPaid, images, money, cityName, tag, new HttpRequestCallback<HttpResult<String>>() {
                @Override
                public void onStart() {
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onResponse(HttpResult<String> t) {
                    if (mIView != null){
                        mIView.savePublish(t);
                    }
                }

                @Override
                public void onFailure(Call call, HttpException e) {
                    // A failed savePublish shows the exception message as a toast. A failed
                    // getPublishType above is dropped silently, so the view gets no callback in
                    // that case.
                    ToastUtils.showToast(e.getMessage());
                }
            });
        }
    }

    @Override
    public FbContract.IFbModel getModel() {
        // A new instance is made on each call, and attachMV stores whichever model the caller
        // passes, so calling this twice yields two separate models.
        return new FbModel();
    }
}
