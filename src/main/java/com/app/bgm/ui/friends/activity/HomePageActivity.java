/*
 * Shows another user's profile card. initView reads the entry mode and user ids from the Intent,
 * binds the views and asks the presenter for the card; the presenter answers through
 * getUsersCards, addFriends or onError. getUsersCards stores the returned HomePageBean in
 * homePageBean, which the click handlers read later, so the photo wall, help record, chat and
 * add-friend actions depend on that response having arrived. The entry mode in joinType, together
 * with the server's isitFriends flag, decides whether the chat button or the add-friend button is
 * shown. Up to three photos appear in a local grid, and the full wall opens in ZPQActivity.
 */
package com.app.bgm.ui.friends.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.friend.HomePageContract;
import com.app.bgm.model.friend.HomePageModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.friend.HomePagePresenter;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HomePageBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.activity.MyFbOrBzOrBmActivity;
import com.app.bgm.ui.widget.FlowLayout;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.api.NimUIKit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.itangqi.waveloadingview.WaveLoadingView;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;
import sms.com.base.baseutils.ToastUtils;
import sms.com.base.loading.loadsir.callback.ErrorCallback;
import sms.com.base.loading.loadsir.callback.LoadingCallback;
import sms.com.base.loading.loadsir.callback.SuccessCallback;

public class HomePageActivity extends BaseMvpActivity<HomePagePresenter, HomePageModel> implements View.OnClickListener, HomePageContract.IHomePageView {
    /**
     * Entry modes read from the "joinType" extra; USER_FRIEND is used when the extra is missing.
     */
    public static int USER_FRIEND = 0;
    public static int USER_FIND = 1;
    public static int CHAT_FIND = 2;
    /**
     * friendId, groupId and type are read from the Intent only for CHAT_FIND; otherwise they stay
     * null, and addFriends then sends a null groupId and type "1".
     */
    private String userId, friendId, groupId, type;
    //我的好友 我找TA 用户搜索
    private int joinType;
    private ImageView iv_logo;
    private TextView tv_name;
    private TextView tv_age;
    private TextView tv_address;
    private TextView tv_hy;//行业
    private TextView tv_kpz;//卡谱值
    private WaveLoadingView wlv_kp;
    private LinearLayout ll_xc_no;
    private RelativeLayout rl_xc_yes;
    private RecyclerView rv_xc;
    private TextView tv_xc_num;
    private TextView tv_qz;
    private TextView tv_bq;
    private FlowLayout ftl_bq;
    private TextView tv_type;
    private TextView tv_add_friends;//加好友

    /**
     * Backing list shared with zpqAdapter; getUsersCards appends URLs to it and then notifies the
     * adapter.
     */
    private List<String> images = new ArrayList<>();
    /**
     * Set only by a successful getUsersCards; every click handler reads it.
     */
    private HomePageBean homePageBean;
    private ZPQAdapter zpqAdapter;
    /**
     * Reused for every navigation from this screen; each use first creates a fresh Intent.
     */
    private Intent intent;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends_home_page;
    }

    @Override
    public void onError(String code, String msg) {
        loadService.showCallback(ErrorCallback.class);
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new HomePagePresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The extras must be read before the request below, because getUsersCards branches on
        // joinType.
        joinType = getIntent().getIntExtra("joinType", USER_FRIEND);
        userId = getIntent().getStringExtra("userId");
        if (joinType == CHAT_FIND) {
            friendId = getIntent().getStringExtra("friendId");
            groupId = getIntent().getStringExtra("groupId");
            type = getIntent().getStringExtra("type");
        }
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_age = (TextView) findViewById(R.id.tv_age);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_hy = (TextView) findViewById(R.id.tv_hy);
        tv_kpz = (TextView) findViewById(R.id.tv_kpz);
        wlv_kp = (WaveLoadingView) findViewById(R.id.wlv_kp);
        ll_xc_no = (LinearLayout) findViewById(R.id.ll_xc_no);
        rl_xc_yes = (RelativeLayout) findViewById(R.id.rl_xc_yes);
        rv_xc = (RecyclerView) findViewById(R.id.rv_xc);
        // Three columns match ZPQAdapter's three-item cap, so the preview is a single row.
        rv_xc.setLayoutManager(new GridLayoutManager(this, 3));
        zpqAdapter = new ZPQAdapter(this, images);
        rv_xc.setAdapter(zpqAdapter);
        rv_xc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any finger lift over the grid opens the full wall with the complete URL list,
                // not only the three previews; returning false lets the RecyclerView still handle
                // the touch itself.
                if (event.getAction()==MotionEvent.ACTION_UP) {
                    intent = new Intent();
                    intent.putExtra("zqp", (Serializable) homePageBean.getImage());
                    startActivity(ZPQActivity.class, intent);
                }
                return false;
            }
        });

        tv_xc_num = (TextView) findViewById(R.id.tv_xc_num);
        tv_qz = (TextView) findViewById(R.id.tv_qz);
        tv_bq = (TextView) findViewById(R.id.tv_bq);
        ftl_bq = (FlowLayout) findViewById(R.id.ftl_bq);
        tv_type = (TextView) findViewById(R.id.tv_type);
        tv_type.setOnClickListener(this);
        tv_add_friends = (TextView) findViewById(R.id.tv_add_friends);
        tv_add_friends.setOnClickListener(this);
        findViewById(R.id.rl_xc).setOnClickListener(this);
        findViewById(R.id.rl_qz).setOnClickListener(this);
        findViewById(R.id.rl_bq).setOnClickListener(this);
        // The loading state stays until getUsersCards or onError switches it to success or error.
        loadService.showCallback(LoadingCallback.class);
        // The logged-in user's token and id come from the stored "login_info" object, while userId
        // is the profile being viewed.
        mPresenter.getUsersCards(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                userId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_qz:
                // An empty publish title is treated as having no help records, so the list screen
                // is not opened.
                if (TextUtils.isEmpty(homePageBean.getPublishTitle())) {
                    showToast("该用户暂无求助记录");
                    return;
                }
                intent = new Intent();
                intent.putExtra("qz", homePageBean.getId());
                // Mode 4 plus the profile id under "qz" tell MyFbOrBzOrBmActivity which records to
                // list.
                intent.putExtra("type", 4);
                intent.putExtra("name", homePageBean.getName());
                startActivity(MyFbOrBzOrBmActivity.class, intent);
                break;
            case R.id.rl_xc:
                // This is the same ZPQActivity launch as the grid touch listener, guarded here by
                // a toast when the list is empty.
                if (homePageBean.getImage().size() == 0) {
                    showToast("该用户暂无照片墙");
                    return;
                }
                intent = new Intent();
                intent.putExtra("zqp", (Serializable) homePageBean.getImage());
                startActivity(ZPQActivity.class, intent);
                break;
            case R.id.tv_add_friends:
                if (homePageBean != null) {
                    LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
                    // Only CHAT_FIND sets type from the Intent, so every other entry falls back to
                    // "1".
                    if (TextUtils.isEmpty(type)) {
                        type = "1";
                    }
                    mPresenter.addFriends(loginBean.getToken(), loginBean.getUsersId(), userId, groupId, type);
                }
                break;
            case R.id.tv_type:
                if (homePageBean != null) {
                    // Opens a one-to-one chat with the viewed user through the NIM UI kit.
                    NimUIKit.startP2PSession(HomePageActivity.this, userId);
                }
                break;
        }
    }

    @Override
    public void getUsersCards(HttpResult<HomePageBean> result) {
        // Any code other than 200 shows the error page and leaves homePageBean unchanged.
        if (result.getCode() == 200) {
            loadService.showCallback(SuccessCallback.class);
            homePageBean = result.getData();
            // For example, USER_FIND with isitFriends "false" hides both buttons, USER_FIND with
            // an empty flag shows chat, and CHAT_FIND with "false" shows add-friend instead.
            if (joinType == USER_FRIEND) {
                tv_type.setVisibility(View.VISIBLE);
                tv_add_friends.setVisibility(View.GONE);
            } else if (joinType == USER_FIND) {
                if (!TextUtils.isEmpty(homePageBean.getIsitFriends()) && !homePageBean.getIsitFriends().equals("true")) {
                    tv_type.setVisibility(View.GONE);
                    tv_add_friends.setVisibility(View.GONE);
                } else {
                    tv_type.setVisibility(View.VISIBLE);
                    tv_add_friends.setVisibility(View.GONE);
                }
            } else {
                if (!TextUtils.isEmpty(homePageBean.getIsitFriends()) && homePageBean.getIsitFriends().equals("true")) {
                    tv_type.setVisibility(View.VISIBLE);
                    tv_add_friends.setVisibility(View.GONE);
                } else {
                    tv_type.setVisibility(View.GONE);
                    tv_add_friends.setVisibility(View.VISIBLE);
                }
            }
            // Disk caching is off, so the avatar is fetched again on each load; it is cropped to a
            // circle.
            Glide.with(this).load(result.getData().getHeadImage()).
                    apply(new RequestOptions().
                            diskCacheStrategy(DiskCacheStrategy.NONE).
                            transform(new GlideCircleTransform())).
                    into(iv_logo);
            tv_name.setText(result.getData().getNickname() + "(" + result.getData().getName() + ")");
            // Gender 1 (男, as in the rest of the app) gets the ♂ prefix; every other value gets ♀.
            tv_age.setText(result.getData().getGender() == 1 ? "♂" + result.getData().getBirthday() : "♀" + result.getData().getBirthday());
            // An empty city or industry hides its view rather than showing a blank.
            if (TextUtils.isEmpty(result.getData().getCity())) {
                tv_address.setVisibility(View.GONE);
            } else {
                tv_address.setText(result.getData().getCity());
            }
            if (TextUtils.isEmpty(result.getData().getIndustry())) {
                tv_hy.setVisibility(View.GONE);
            } else {
                tv_hy.setText(result.getData().getIndustry());
            }

            wlv_kp.setShapeType(WaveLoadingView.ShapeType.CIRCLE);
            wlv_kp.setCenterTitleColor(getResources().getColor(R.color.color_333333));
            // The value is divided by 10 for the wave's progress, so 750 becomes 75, while tv_kpz
            // below shows the undivided value.
            wlv_kp.setProgressValue(result.getData().getSpectralValue() / 10);
            wlv_kp.setBorderWidth(5);
            wlv_kp.setAmplitudeRatio(100);
            wlv_kp.setWaveColor(getResources().getColor(R.color.colorPrimary));
            wlv_kp.setBorderColor(getResources().getColor(R.color.colorPrimary));
            wlv_kp.setAnimDuration(3000);
            wlv_kp.pauseAnimation();
            wlv_kp.resumeAnimation();
            wlv_kp.cancelAnimation();
            wlv_kp.startAnimation();
            tv_kpz.setText(result.getData().getSpectralValue() + "");
            // With 5 photos the adapter shows 3 and tv_xc_num reads "+2"; with 3 or fewer photos
            // the counter keeps its layout text.
            if (result.getData().getImage().size() > 0) {
                rl_xc_yes.setVisibility(View.VISIBLE);
                images.addAll(result.getData().getImage());
                //只显示3张，多了显示剩余数量
                if (result.getData().getImage().size() - 3 > 0) {
                    tv_xc_num.setText("+" + (result.getData().getImage().size() - 3));
                }
                zpqAdapter.notifyDataSetChanged();
            } else {
                ll_xc_no.setVisibility(View.VISIBLE);
            }
            // Titles longer than 10 characters are cut to their first 10 plus "...", so a
            // 14-character title shows 10 characters and the ellipsis.
            tv_qz.setText(TextUtils.isEmpty(result.getData().getPublishTitle()) ? "还没有发布过帮忙信息" :
                    result.getData().getPublishTitle().length() > 10 ? result.getData().getPublishTitle().substring(0, 10) +
                            "..." : result.getData().getPublishTitle());
            if (result.getData().getPersonalLabel().size() > 0) {
                ftl_bq.setVisibility(View.VISIBLE);
                // Clearing first keeps labels from an earlier bind from stacking up.
                ftl_bq.removeAllViews();
                for (int i = 0; i < result.getData().getPersonalLabel().size(); i++) {
                    //只显示6个标签
                    if (i < 6) {
                        TextView tv = (TextView) LayoutInflater.from(HomePageActivity.this).inflate(R.layout.search_label_tv, ftl_bq, false);
                        tv.setText(result.getData().getPersonalLabel().get(i));
                        ftl_bq.addView(tv);
                    }
                }
            } else {
                // Shown only when the profile has no labels.
                tv_bq.setVisibility(View.VISIBLE);
            }
            // Viewing one's own card overrides the entry-mode rules above and hides both the chat
            // and the add-friend buttons.
            if (userId.equals(SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId())) {
                tv_add_friends.setVisibility(View.GONE);
                tv_type.setVisibility(View.GONE);
            }
        } else {
            loadService.showCallback(ErrorCallback.class);
        }
    }

    @Override
    public void addFriends(HttpResult<String> result) {
        if (result.getSuccess()) {
            ToastUtils.showToast("请求发送成功");
            // Blocks further taps after a successful request without changing visibility; a
            // failure leaves the button usable for a retry.
            tv_add_friends.setClickable(false);
        } else {
            ToastUtils.showToast("请求发送失败");
        }
    }

    @Override
    public void sendMessage(HttpResult<String> result) {

    }

    /**
     * Preview adapter over images, binding one URL into each cell's iv_img.
     */
    private class ZPQAdapter extends BaseRVAdapter<String> {

        public ZPQAdapter(Context context, @NonNull List<String> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_home_page_zpq;
        }


        @Override
        public void onBind(BaseViewHolder holder, int position) {
            // The launcher icon is shown when a URL fails to load.
            Glide.with(mContext).
                    load(mList.get(position)).
                    apply(new RequestOptions().error(R.mipmap.ic_launcher)).
                    into(holder.getImageView(R.id.iv_img));
        }

        @Override
        public int getItemCount() {
            // Caps the preview at three items however many URLs the list holds; tv_xc_num reports
            // the rest.
            return mList.size() <= 3 ? mList.size() : 3;
        }
    }
}
