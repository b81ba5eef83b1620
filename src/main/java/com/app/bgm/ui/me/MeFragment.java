/*
 * Profile tab that shows the logged-in user's avatar, name, counters and spectral value, and
 * routes taps to detail screens. Every onResume replaces myBean with an empty MyBean and requests
 * fresh page info using the token and user id from the stored login_info. A successful response
 * overwrites myBean and fills the views bound in initUI. onClick then reads myBean, so a screen
 * opened before the response arrives receives the empty bean's values.
 */
package com.app.bgm.ui.me;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.BaseMvpFragment;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.MyBean;
import com.app.bgm.ui.me.activity.EditMessageActivity;
import com.app.bgm.ui.me.activity.KPZActivity;
import com.app.bgm.ui.me.activity.MyFbOrBzOrBmActivity;
import com.app.bgm.ui.me.activity.MyQbActivity;
import com.app.bgm.ui.me.activity.SettingActivity;
import com.app.bgm.ui.widget.GlideBlurformation;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import okhttp3.Call;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

public class MeFragment extends BaseMvpFragment implements View.OnClickListener {

    private ImageView iv_bg;
    private ImageView iv_logo;
    private TextView tv_name;
    private TextView tv_fb;
    private TextView tv_bm;
    private TextView tv_bz;
    private TextView tv_kpz_num;
    /**
     * Replaced on each resume; holds the empty MyBean until a 200 response stores the server data.
     */
    private MyBean myBean;

    /**
     * Attaches an empty argument Bundle; no arguments are read back in this class.
     */
    public static MeFragment newInstance() {
        Bundle args = new Bundle();
        MeFragment fragment = new MeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting before the request drops data from an earlier visit, so taps made before the
        // reply see empty values.
        myBean = new MyBean();
        getUserInfo();
    }

    private void getUserInfo() {
        // Without stored login info no request is made, and the views keep whatever they showed
        // before.
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        if (loginBean != null) {
            MyApi.getInstance().getUsersPageInfo(loginBean.getToken(), loginBean.getUsersId()
                    , "MeFragment", new HttpRequestCallback<HttpResult<MyBean>>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onResponse(HttpResult<MyBean> bean) {
                            // Only code 200 updates the screen; any other code is ignored
                            // silently, leaving myBean as the empty bean.
                            if (bean.getCode() == 200) {
                                // Stores the server bean for onClick. The same head image URL is
                                // then loaded twice: circle-cropped with a placeholder into the
                                // avatar, and blurred into the background.
                                myBean = bean.getData();
                                //头像
                                Glide.with(mContext).load(bean.getData().getHeadImage())
                                        .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).placeholder(R.mipmap.iv_me_un))
                                        .into(iv_logo);
                                //头像背景
                                Glide.with(mContext).load(bean.getData().getHeadImage())
                                        .apply(RequestOptions.bitmapTransform(new GlideBlurformation(mContext))).into(iv_bg);
                                //昵称
                                tv_name.setText(bean.getData().getName());

                                // Appending an empty string turns each count into text for
                                // setText.
                                tv_fb.setText(bean.getData().getUserPublishSize() + "");
                                tv_bm.setText(bean.getData().getUserPublishAcceptancesSize() + "");
                                tv_bz.setText(bean.getData().getUserHelpSize() + "");

                                tv_kpz_num.setText(bean.getData().getSpectralValue() + "");
                            }
                        }

                        @Override
                        public void onFailure(Call call, HttpException httpError) {
                            // A network failure only shows the error message; the views and myBean
                            // stay unchanged.
                            ToastUtils.showToast(httpError.getMessage());
                        }
                    });
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initUI(View rootView, @Nullable Bundle savedInstanceState) {
        // Each clickable area routes to onClick. The avatar and name views are both clickable and
        // are also kept as fields below.
        rootView.findViewById(R.id.ll_fb).setOnClickListener(this);
        rootView.findViewById(R.id.ll_bm).setOnClickListener(this);
        rootView.findViewById(R.id.ll_bz).setOnClickListener(this);

        rootView.findViewById(R.id.rl_kpz).setOnClickListener(this);
        rootView.findViewById(R.id.rl_vip).setOnClickListener(this);
        rootView.findViewById(R.id.rl_qb).setOnClickListener(this);
        rootView.findViewById(R.id.rl_sz).setOnClickListener(this);

        rootView.findViewById(R.id.iv_logo).setOnClickListener(this);
        rootView.findViewById(R.id.tv_name).setOnClickListener(this);
        rootView.findViewById(R.id.tv_bj).setOnClickListener(this);

        iv_bg = rootView.findViewById(R.id.iv_bg);
        iv_logo = rootView.findViewById(R.id.iv_logo);

        tv_name = rootView.findViewById(R.id.tv_name);
        tv_fb = rootView.findViewById(R.id.tv_fb);
        tv_bm = rootView.findViewById(R.id.tv_bm);
        tv_bz = rootView.findViewById(R.id.tv_bz);
        tv_kpz_num = rootView.findViewById(R.id.tv_kpz_num);
    }

    @Override
    protected void onNetReload(View v) {

    }

    @Override
    public void onError(String s, String s1) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_fb:
                // The three counters open the same list screen and are told apart by the type
                // extra 1, 2 or 3.
                mContext.startActivity(new Intent(mContext, MyFbOrBzOrBmActivity.class).putExtra("type", 1));
                break;
            case R.id.ll_bm:
                mContext.startActivity(new Intent(mContext, MyFbOrBzOrBmActivity.class).putExtra("type", 2));
                break;
            case R.id.ll_bz:
                mContext.startActivity(new Intent(mContext, MyFbOrBzOrBmActivity.class).putExtra("type", 3));
                break;
            case R.id.rl_kpz://咔片值
                // Passes the spectral value from myBean, which is the empty bean's value if no
                // response has arrived yet.
                mContext.startActivity(new Intent(mContext, KPZActivity.class).putExtra("spectralValue", myBean.getSpectralValue()));
                break;
            case R.id.rl_vip:
                // This entry only shows a toast.
                showToast("即将到来");
                break;
            case R.id.rl_qb:
                mContext.startActivity(new Intent(mContext, MyQbActivity.class));
                break;
            case R.id.rl_sz:
                mContext.startActivity(new Intent(mContext, SettingActivity.class));
                break;
            case R.id.iv_logo:
            case R.id.tv_name:
            case R.id.tv_bj:
                // The avatar, the name and tv_bj all open the editor with the whole bean. myBean
                // is set in onResume, so the check passes once the fragment has resumed.
                if (myBean != null)
                    mContext.startActivity(new Intent(mContext, EditMessageActivity.class).putExtra("myBean", myBean));
                break;
        }
    }
}
