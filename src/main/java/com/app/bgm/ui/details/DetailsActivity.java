/*
 * Shows one post's detail screen in one of two shapes chosen by the "type" extra: a personal post
 * held in detailsBean, or the other kind held in detailsGyBean. getData reads the stored login and
 * calls request or requestGy, and a successful reply fills one bean. setData or setData_01 then
 * fills the views, initText trims the text, and initCells or initCells_01 rebuild the image grid
 * through initImg. Follow, accept, share, report and close actions take the post id from whichever
 * bean is loaded and send requests tagged with this class name, which onDestroy cancels. Closing
 * runs finishBmpd, then getGroupId or finishBm, a path userEventBus can also start.
 */
package com.app.bgm.ui.details;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.app.bgm.R;
import com.app.bgm.model.DetailsApi;
import com.app.bgm.model.home.HomeModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.AcceptanceBean;
import com.app.bgm.ui.db.DetailsBean;
import com.app.bgm.ui.db.DetailsGyBean;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.details.adapter.ImgListAdapter;
import com.app.bgm.ui.details.adapter.ListPopWindowAdapter;
import com.app.bgm.ui.details.adapter.help.BaseData;
import com.app.bgm.ui.details.adapter.help.BaseListCell;
import com.app.bgm.ui.details.adapter.help.BitmapThumbnail;
import com.app.bgm.ui.details.adapter.help.FrescoViewStateSaver;
import com.app.bgm.ui.details.adapter.help.Image;
import com.app.bgm.ui.details.adapter.help.ImageFrescoListCell;
import com.app.bgm.ui.details.adapter.help.ImageListCell;
import com.app.bgm.ui.details.adapter.help.ShareContentInfo;
import com.app.bgm.ui.details.adapter.help.SpaceItemDecoration;
import com.app.bgm.ui.details.bean.GetGroupIdResult;
import com.app.bgm.ui.fb.HelpRedBagActivity;
import com.app.bgm.ui.home.HomeFragment;
import com.app.bgm.ui.home.dialog.ShouLiMessageDialog;
import com.app.bgm.ui.im.adapter.RenmaiAdapter;
import com.app.bgm.ui.im.main.ShareContactActivity;
import com.app.bgm.ui.widget.CommonDialog;
import com.app.bgm.ui.widget.FlowTagLayout;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.ui.widget.ShareUtils;
import com.app.bgm.ui.widget.ShareWindow;
import com.app.bgm.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.hw.ycshareelement.YcShareElement;
import com.hw.ycshareelement.transition.IShareElements;
import com.hw.ycshareelement.transition.ShareElementInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.HttpRequestUtil;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;
import sms.com.base.loading.loadsir.callback.ErrorCallback;
import sms.com.base.loading.loadsir.callback.LoadingCallback;
import sms.com.base.loading.loadsir.callback.SuccessCallback;

/**
 * Each image cell reports taps through onCellClick, and the transition library asks
 * getShareElements which view to animate. Every clickable view set up in initView routes to the
 * single onClick switch.
 */
public class DetailsActivity extends BaseMvpActivity implements BaseListCell.OnCellClickListener, IShareElements, View.OnClickListener {
    private FlowTagLayout flowTag;
    private RecyclerView recyclerView;
    private ImgListAdapter mAdapter;
    /**
     * Group id list that userEventBus passes to finishBm on a "daxie" event; this class only reads
     * it, so it keeps its empty start value unless it is set from outside.
     */
    public static String tids = "";
    private ImageView iv_head;
    private TextView tv_content;
    private TextView tv_suofang;
    private ImageView iv_icon;
    private LinearLayout ll_jubao;
    private RecyclerView rv_renmai;

    private TextView tv_name;
    private TextView tv_sex_age;
    private TextView tv_des;
    private TextView tv_address;
    private TextView tv_time;
    private TextView tv_fenxiang;
    private TextView tv_pinglun;
    /**
     * The image cell tapped last. onCellClick sets it before building the transition options,
     * because getShareElements reads it to choose the shared view.
     */
    private BaseListCell mTransitionCell;
    private LinearLayout ll_des;
    private TextView tv_gy_name;
    private TextView tv_guanxi_des;
    private ImageView iv_bangzhuan_01;
    private LinearLayout ll_pinglun;
    private LinearLayout ll_finish;
    private LinearLayout ll_finish_no;
    private ImageView iv_msg_01;
    private TextView tv_finish;
    private ImageView iv_msg_02;
    private ImageView iv_bangzhuan;
    private ImageView iv_bangmang;
    private ImageView iv_guanzhu;
    private ImageView iv_red_bangmang;
    private ImageView iv_red_bangzhuan;
    /**
     * Report menu with a single entry, built once by initPopWindow and shown from the ll_jubao
     * click, anchored under tv_fenxiang.
     */
    private ListPopupWindow popupWindow;
    private ListPopWindowAdapter listPopWindowAdapter;
    /**
     * Points at the live instance from initView on. onDestroy clears it only while it still points
     * at this instance, so an older screen being destroyed does not wipe a newer one.
     */
    public static DetailsActivity detailsActivity;
    /**
     * The relation chain from the last personal reply; a null or empty chain leaves rv_renmai and
     * its label as they were.
     */
    private List<DetailsBean.UsersHumanChainBean> usersHumanChainBeans;
    private DetailsBean detailsBean;
    private DetailsGyBean detailsGyBean;

    /**
     * Full post text from whichever bean loaded last; initText shows it whole or cut, and the
     * expand toggle always works from this copy.
     */
    private String content;
    private ShareWindow shareWindow;
    /**
     * Values of the "type" extra. initView defaults to DATEILS, and any value other than DATEILS
     * takes the detailsGyBean path, not only GY_DATEILS.
     */
    public static final int GY_DATEILS = 1;
    public static final int DATEILS = 2;
    // 具体的跳转key
    public static final String KEY_DATA = "data";
    public static final String KEY_SELECT = "select";
    /**
     * Request code for ImageDisplayActivity; onActivityResult has no case for it, so a result from
     * that screen changes nothing.
     */
    static final int REQUEST_CONTENT = 223;
    private CommonDialog commonDialog;

    /**
     * The images the grid shows right now, either three or all of them depending on the expand
     * tag. onCellClick hands this list to ImageDisplayActivity, together with the tapped image's
     * index in it as the start page.
     */
    private ArrayList<Parcelable> mDataList = new ArrayList<>();
    /**
     * Copy of mDataList that initImg walks to build the cells.
     */
    private ArrayList<Parcelable> mData = new ArrayList<>();
    private ArrayList<Parcelable> imgs = new ArrayList<>();
    /**
     * Guards onResume. initView already starts a load, so only the second and later resumes
     * reload.
     */
    private boolean isFirst = true;

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume follows initView, which has already called getData, so reloading then
        // would send a duplicate request. Each later return, for example from the comment or
        // red-bag screens opened here, reloads so that counts and flags are current.
        if (!isFirst) {
            getData();
        }
        isFirst = false;

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_details;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // 加载回调
        loadService.showCallback(LoadingCallback.class);
        detailsActivity = this;
        ActionBar.setLeftTitle(this, "详情");
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered before any request starts, with userEventBus as the subscriber; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        // Extras are read before getData runs at the end of this method, because the requests send
        // publishId, and the personal request also sends hId and cId. For the other type these two
        // stay null.
        detailsType = getIntent().getIntExtra("type", DATEILS);
        if (detailsType == DATEILS) {
            connectionUserId = getIntent().getStringExtra("cId");
            publishId = getIntent().getStringExtra("pId");
            helpUsersId = getIntent().getStringExtra("hId");
        } else {
            publishId = getIntent().getStringExtra("pId");
        }
        flowTag = (FlowTagLayout) findViewById(R.id.flowTag);

        iv_head = (ImageView) findViewById(R.id.iv_head);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        tv_suofang = (TextView) findViewById(R.id.tv_suofang);
        // The expand state lives in this tag as an Integer: 0 is folded and 1 is expanded. It must
        // be set here because initText, initCells and onClick cast it to int, and a missing tag
        // would fail when unboxed.
        tv_suofang.setTag(0);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_suofang.setOnClickListener(this);
        ll_jubao = (LinearLayout) findViewById(R.id.ll_jubao);
        iv_icon.setOnClickListener(this);
        ll_jubao.setOnClickListener(this);
        rv_renmai = (RecyclerView) findViewById(R.id.rv_renmai);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
        tv_des = (TextView) findViewById(R.id.tv_des);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_fenxiang = (TextView) findViewById(R.id.tv_fenxiang);
        tv_pinglun = (TextView) findViewById(R.id.tv_pinglun);
        // The relation chain scrolls sideways in a single row.
        LinearLayoutManager rmManager = new LinearLayoutManager(this);
        rmManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_renmai.setLayoutManager(rmManager);

        ll_des = (LinearLayout) findViewById(R.id.ll_des);
        tv_gy_name = (TextView) findViewById(R.id.tv_gy_name);
        tv_guanxi_des = (TextView) findViewById(R.id.tv_guanxi_des);
        iv_bangzhuan_01 = (ImageView) findViewById(R.id.iv_bangzhuan_01);
        iv_bangzhuan_01.setOnClickListener(this);
        ll_pinglun = (LinearLayout) findViewById(R.id.ll_pinglun);
        ll_pinglun.setOnClickListener(this);
        ll_finish = (LinearLayout) findViewById(R.id.ll_finish);
        ll_finish_no = (LinearLayout) findViewById(R.id.ll_finish_no);
        iv_msg_01 = (ImageView) findViewById(R.id.iv_msg_01);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        iv_msg_02 = (ImageView) findViewById(R.id.iv_msg_02);
        iv_bangzhuan = (ImageView) findViewById(R.id.iv_bangzhuan);
        iv_bangmang = (ImageView) findViewById(R.id.iv_bangmang);
        iv_guanzhu = (ImageView) findViewById(R.id.iv_guanzhu);
        iv_red_bangmang = (ImageView) findViewById(R.id.iv_red_bangmang);
        iv_red_bangzhuan = (ImageView) findViewById(R.id.iv_red_bangzhuan);
        iv_msg_01.setOnClickListener(this);
        tv_finish.setOnClickListener(this);
        iv_msg_02.setOnClickListener(this);
        iv_bangzhuan.setOnClickListener(this);
        iv_bangmang.setOnClickListener(this);
        iv_guanzhu.setOnClickListener(this);
        // Images sit three to a row, so with the fold limit of three a folded post shows at most
        // one row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ImgListAdapter();
        recyclerView.setAdapter(mAdapter);

        // Half the dp_10 spacing goes around the list as padding, and SpaceItemDecoration gets the
        // full value. A 30 px divider, for example, gives 15 px of padding on each side.
        int divider = getResources().getDimensionPixelSize(R.dimen.dp_10);
        recyclerView.setPadding(divider / 2, divider / 2, divider / 2, divider / 2);
        recyclerView.addItemDecoration(new SpaceItemDecoration(divider));
        // The report menu must exist before ll_jubao can be clicked. getData comes last so every
        // view it fills has already been found.
        initPopWindow();
        getData();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // This screen calls DetailsApi and HomeModel directly rather than going through a
        // presenter.
        return null;
    }

    private void getData() {
        // The stored login is read again on each load, giving the token and user id that both
        // requests send.
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);

        // The type read in initView picks the endpoint, and so which bean gets filled.
        if (detailsType == DATEILS) {
            request(loginBean);
        } else {
            requestGy(loginBean);
        }
    }

    private void request(LoginBean loginBean) {
        // Tagged with this class name so onDestroy can cancel it. The empty onStart and onFinish
        // leave the loading view to the reply branches below.
        new DetailsApi().fbDetailsInfo(loginBean.getToken(), loginBean.getUsersId(), publishId, helpUsersId, connectionUserId, DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<DetailsBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<DetailsBean> detailsBeanHttpResult) {
                // A reply whose success flag is false is handled like a transport failure: the
                // error page replaces the content and the server message is toasted. Only a
                // success stores the bean and fills the views.
                if (detailsBeanHttpResult.getSuccess()) {
                    loadService.showCallback(SuccessCallback.class);
                    detailsBean = detailsBeanHttpResult.getData();
                    setData();
                } else {
                    loadService.showCallback(ErrorCallback.class);
                    ToastUtils.showToast(detailsBeanHttpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
                loadService.showCallback(ErrorCallback.class);
            }
        });
    }

    private void requestGy(LoginBean loginBean) {
        // Only publishId goes with this request; the cId and hId extras are not read for this
        // type.
        new DetailsApi().fbGyDetailsInfo(loginBean.getToken(), loginBean.getUsersId(), publishId, DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<DetailsGyBean>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<DetailsGyBean> detailsGyBeanHttpResult) {
                if (detailsGyBeanHttpResult.getSuccess()) {
                    loadService.showCallback(SuccessCallback.class);
                    detailsGyBean = detailsGyBeanHttpResult.getData();
                    setData_01();
                } else {
                    loadService.showCallback(ErrorCallback.class);
                    ToastUtils.showToast(detailsGyBeanHttpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
                loadService.showCallback(ErrorCallback.class);
            }
        });
    }

    /**
     * Fills the header, flags, text, counts, relation chain and tags from detailsBean. It runs
     * after every successful reload, so most branches below set both states of a view rather than
     * only one.
     */
    private void setData() {
        if (detailsBean != null) {
            LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
            // The owner, or anyone once the post is finished (type 2), gets the ll_finish panel,
            // and iv_bangzhuan_01 is hidden; everyone else gets ll_finish_no.
            if (loginBean.getUsersId().equals(detailsBean.getUserId()) || detailsBean.getPublishType() == 2) {
                ll_finish.setVisibility(View.VISIBLE);
                ll_finish_no.setVisibility(View.GONE);
                iv_bangzhuan_01.setVisibility(View.GONE);
            } else {
                ll_finish.setVisibility(View.GONE);
                ll_finish_no.setVisibility(View.VISIBLE);
            }
            // Type 2 marks the post as finished, so the finish button turns grey and stops taking
            // clicks; finishBm sets the same state after a successful close.
            if (detailsBean.getPublishType() == 2) {
                tv_finish.setBackgroundResource(R.drawable.btn_unselect_bg);
                tv_finish.setClickable(false);
            } else {
                tv_finish.setBackgroundResource(R.drawable.btn_select_bg);
                tv_finish.setClickable(true);
            }

            // The red-bag amount arrives as text and is compared as a number: "0.50" shows the
            // marker, while "0" or "0.00" hides it. The text must be numeric, since
            // Double.parseDouble throws on anything else.
            if (Double.parseDouble(detailsBean.getHelpResPackage()) > 0) {
                iv_red_bangzhuan.setVisibility(View.VISIBLE);
            } else {
                iv_red_bangzhuan.setVisibility(View.GONE);
            }
            // A paid flag of 1 shows the second red marker; any other value hides it.
            if (detailsBean.getItisPaid() == 1) {
                iv_red_bangmang.setVisibility(View.VISIBLE);
            } else {
                iv_red_bangmang.setVisibility(View.GONE);
            }
            // Only the exact text "YES" counts as followed; anything else, lower case included,
            // shows the not-followed icon. onClick uses the same test to choose between follow and
            // unfollow.
            if (detailsBean.getItisFollow().equals("YES")) {
                iv_guanzhu.setImageResource(R.mipmap.icon_details_guanzhu_01);
            } else {
                iv_guanzhu.setImageResource(R.mipmap.icon_details_guanzhu_no);
            }
            // The avatar is cached on disk in all forms, cropped to a circle, and shows grey until
            // it loads.
            Glide.with(iv_head).load(detailsBean.getHeadImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).placeholder(new ColorDrawable(Color.GRAY))).into(iv_head);
            tv_name.setText(detailsBean.getUserName());
            // Gender 1 gets the male sign and background; every other value gets the female ones.
            if (detailsBean.getGender() == 1) {
                tv_sex_age.setText("\u2642 " + detailsBean.getBirthday());
                tv_sex_age.setBackgroundResource(R.drawable.icon_man_bg);
            } else {
                tv_sex_age.setText("\u2640 " + detailsBean.getBirthday());
                tv_sex_age.setBackgroundResource(R.drawable.icon_weman_bg);
            }

            tv_des.setText(detailsBean.getPublishTitle());
            // content is set before initText because initText reads the field rather than taking
            // an argument.
            content = detailsBean.getPublishContent();
            initText();
            // An empty or null city shows the fallback label.
            if (!TextUtils.isEmpty(detailsBean.getPublishCity())) {
                tv_address.setText(detailsBean.getPublishCity());
            } else {
                tv_address.setText("默认");
            }


            // The empty-string prefix turns each value into text whatever its type; an int passed
            // straight to setText would be read as a string resource id.
            tv_time.setText("" + detailsBean.getPublishTime());
            tv_fenxiang.setText("" + detailsBean.getPublishFowordCount());
            tv_pinglun.setText("" + detailsBean.getCommentSize());
            usersHumanChainBeans = detailsBean.getUsersHumanChain();
            // The copy compiles because each UsersHumanChainBean is an
            // AcceptanceBean.HumanChainBean, which RenmaiAdapter takes. A new adapter replaces the
            // old one on each reload.
            if (usersHumanChainBeans != null && usersHumanChainBeans.size() > 0) {
                tv_guanxi_des.setText("关系脉络");
                rv_renmai.setAdapter(new RenmaiAdapter(this, new ArrayList<AcceptanceBean.HumanChainBean>(usersHumanChainBeans)));
            }
            // Old tags are cleared on every load. The city tag goes first and the industry tag is
            // appended after it.
            if (flowTag.getChildCount() > 0) flowTag.removeAllViews();
            if (!TextUtils.isEmpty(detailsBean.getCity())) {
                LayoutInflater inflater = LayoutInflater.from(this);
                TextView tv = (TextView) inflater.inflate(R.layout.item_flow_tag, null);
                tv.setText(detailsBean.getCity());
                flowTag.addView(tv);
            }
            if (!TextUtils.isEmpty(detailsBean.getIndustry())) {
                TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.item_flow_tag, null);
                tv.setText(detailsBean.getIndustry());
                flowTag.addView(tv);
            }
        }
    }

    /**
     * Fills the views for the other post kind. Unlike setData, it also shows the ll_des name line
     * and hides the gender and age badge, and it leaves the red markers, the relation chain and
     * the tags untouched.
     */
    private void setData_01() {
        if (detailsGyBean != null) {
            ll_des.setVisibility(View.VISIBLE);
            // The owner's name is wrapped in 【】, so a name A shows as 【A】.
            tv_gy_name.setText("【" + detailsGyBean.getUname() + "】");
            LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
            // Same panel rule as setData, using uid for the owner and ptType 2 for a finished
            // post.
            if (loginBean.getUsersId().equals(detailsGyBean.getUid()) || detailsGyBean.getPtType() == 2) {
                ll_finish.setVisibility(View.VISIBLE);
                ll_finish_no.setVisibility(View.GONE);
                iv_bangzhuan_01.setVisibility(View.GONE);
            } else {
                ll_finish.setVisibility(View.GONE);
                ll_finish_no.setVisibility(View.VISIBLE);
            }
            if (detailsGyBean.getPtType() == 2) {
                tv_finish.setBackgroundResource(R.drawable.btn_unselect_bg);
                tv_finish.setClickable(false);
            } else {
                tv_finish.setBackgroundResource(R.drawable.btn_select_bg);
                tv_finish.setClickable(true);
            }

            if (detailsGyBean.getItisFollow().equals("YES")) {
                iv_guanzhu.setImageResource(R.mipmap.icon_details_guanzhu_01);
            } else {
                iv_guanzhu.setImageResource(R.mipmap.icon_details_guanzhu_no);
            }
            Glide.with(iv_head).load(detailsGyBean.getUheadImage()).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform()).placeholder(new ColorDrawable(Color.GRAY))).into(iv_head);
            tv_name.setText(detailsGyBean.getUname());
            tv_sex_age.setVisibility(View.GONE);

            tv_des.setText(detailsGyBean.getPtitle());
            content = detailsGyBean.getPcontent();
            initText();
            // The city is shown as given, without the fallback label that setData uses.
            tv_address.setText(detailsGyBean.getPcity());

            tv_time.setText("" + detailsGyBean.getPtime());
            tv_fenxiang.setText("" + detailsGyBean.getPforwardcount());
            tv_pinglun.setText("" + detailsGyBean.getCommentsSize());
        }
    }

    /**
     * 展开和收起
     */
    private void initText() {
        // With tag 1 the whole text shows. Otherwise text longer than 84 characters is cut to its
        // first 84 and gets "...": a 100-character text shows 84 characters plus the dots, and one
        // of exactly 84 shows in full.
        int tag = (int) tv_suofang.getTag();
        if (tag == 1) {
            tv_content.setText(content);
        } else {

            if (content.length() > 84) {
                tv_content.setText(content.substring(0, 84) + "...");
            } else {
                tv_content.setText(content);
            }
        }
        // detailsBean decides both the fold test and the image list when it is loaded; otherwise
        // detailsGyBean is used and must be loaded.
        if (detailsBean != null) {
            /**
             * 是否显示缩放
             */
            if (content.length() <= 50 && detailsBean.getImages().size() <= 3) {
                // The toggle hides only when the text has at most 50 characters and there are at
                // most three images. So 40 characters with 3 images hides it, while 60 characters
                // with 2 images shows it. INVISIBLE keeps the space the toggle takes in the
                // layout.
                tv_suofang.setVisibility(View.INVISIBLE);
                iv_icon.setVisibility(View.INVISIBLE);
            } else {
                tv_suofang.setVisibility(View.VISIBLE);
                iv_icon.setVisibility(View.VISIBLE);
            }
            // Each call also rebuilds the grid, so folding or expanding updates text and images
            // together.
            initCells();
        } else {
            /**
             * 是否显示缩放
             */
            if (content.length() <= 50 && detailsGyBean.getPimages().size() <= 3) {
                tv_suofang.setVisibility(View.INVISIBLE);
                iv_icon.setVisibility(View.INVISIBLE);
            } else {
                tv_suofang.setVisibility(View.VISIBLE);
                iv_icon.setVisibility(View.VISIBLE);
            }
            initCells_01();
        }
    }


    // 初始化图片数据
    private void initImg() {
        // Each image becomes a fresh ImageListCell with this screen as its click listener, and
        // setList swaps in the whole new list; an empty mDataList leaves an empty grid.
        List<BaseListCell> cellList = new LinkedList<>();
        mData.clear();
        mData.addAll(mDataList);
        for (Parcelable data : mData) {
            BaseListCell<Image, RecyclerView.ViewHolder> cell;
            cell = new ImageListCell((Image) data);
            cell.setOnCellClickListener(this);
            cellList.add(cell);
        }
        mAdapter.setList(cellList);
    }

    /**
     * Set from the "type" extra in initView and fixed for the life of the screen; only DATEILS
     * selects the personal path.
     */
    private int detailsType = DATEILS;
    /**
     * From the "pId" extra. finishBm and getUrl send this value rather than the id held in the
     * loaded bean.
     */
    private String publishId;
    /**
     * Read from the cId and hId extras only for the personal type, null otherwise; they are passed
     * on to the comment and contact-share screens.
     */
    private String connectionUserId;
    private String helpUsersId;

    /**
     * Any menu item opens JuBaoListActivity with the loaded post's id. If no bean has loaded yet,
     * the click only closes the menu.
     */
    private void initPopWindow() {
        popupWindow = new ListPopupWindow(this);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.friend_map_bound_padding));
        List<String> data = new ArrayList<>();
        data.add("匿名举报");
        listPopWindowAdapter = new ListPopWindowAdapter(data, this);
        popupWindow
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                        if (detailsBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pId", detailsBean.getPublishId());
                            startActivity(JuBaoListActivity.class, bundle);
                        } else if (detailsGyBean != null) {
                            Bundle bundle = new Bundle();
                            bundle.putString("pId", detailsGyBean.getPid());
                            startActivity(JuBaoListActivity.class, bundle);
                        }
                        popupWindow.dismiss();
                    }
                });
        popupWindow.setAdapter(listPopWindowAdapter);
    }

    /**
     * Rebuilds mDataList for a personal post: all images when expanded (tag 1), otherwise at most
     * the first three, so five images give three cells folded and five expanded. Each Image
     * carries the size 1080 by 960. When detailsBean is null the list is left as it was, and
     * initImg still runs.
     */
    private void initCells() {
        if (detailsBean != null) {
            mDataList.clear();
            // A null or empty image list leaves mDataList cleared, so the grid ends up empty.
            if (detailsBean.getImages() != null && detailsBean.getImages().size() > 0) {
                int tag = (int) tv_suofang.getTag();
                if (tag == 1) {
                    /**
                     * 全部显示
                     */
                    for (int i = 0; i < detailsBean.getImages().size(); i++)
                        mDataList.add(new Image(detailsBean.getImages().get(i), 1080, 960));
                } else {
                    /**
                     * 是否大于三张
                     */
                    if (detailsBean.getImages().size() > 3) {
                        for (int i = 0; i < 3; i++)
                            mDataList.add(new Image(detailsBean.getImages().get(i), 1080, 960));
                    } else {
                        for (int i = 0; i < detailsBean.getImages().size(); i++)
                            mDataList.add(new Image(detailsBean.getImages().get(i), 1080, 960));
                    }
                }
            }
        }
        initImg();
    }

    /**
     * Same rule as initCells, reading pimages from detailsGyBean.
     */
    private void initCells_01() {
        if (detailsGyBean != null) {
            mDataList.clear();
            if (detailsGyBean.getPimages() != null && detailsGyBean.getPimages().size() > 0) {
                int tag = (int) tv_suofang.getTag();
                if (tag == 1) {
                    /**
                     * 全部显示
                     */
                    for (int i = 0; i < detailsGyBean.getPimages().size(); i++)
                        mDataList.add(new Image(detailsGyBean.getPimages().get(i), 1080, 960));
                } else {
                    /**
                     * 是否大于三张
                     */
                    if (detailsGyBean.getPimages().size() > 3) {
                        for (int i = 0; i < 3; i++)
                            mDataList.add(new Image(detailsGyBean.getPimages().get(i), 1080, 960));
                    } else {
                        for (int i = 0; i < detailsGyBean.getPimages().size(); i++)
                            mDataList.add(new Image(detailsGyBean.getPimages().get(i), 1080, 960));
                    }
                }
            }
        }
        initImg();
    }

    @Override
    public void onError(final String code, final String msg) {
    }

    @Override
    public void onCellClick(final BaseListCell cell) {
        // The cell is stored first because buildOptionsBundle below calls back into
        // getShareElements, which reads this field.
        mTransitionCell = cell;
        Intent intent = new Intent(this, ImageDisplayActivity.class);
        intent.putParcelableArrayListExtra(KEY_DATA, mDataList);
        // indexOf matches with equals, so the start page is the tapped image's position in the
        // shown list, or -1 if its data is not in it.
        intent.putExtra(KEY_SELECT, mDataList.indexOf(cell.getData()));
        Bitmap bmp = mTransitionCell.getThumbnail();
        // 必要步骤1（打开当前activity的时候） 缓存下转场动画的View的第一帧Bitmap 用于动画效果
        if (bmp != null) {
            BitmapThumbnail.sBitmap = bmp;
            BitmapThumbnail.sKey = ((Image) mTransitionCell.getData()).url;
        }
        // 必要步骤2 使用YcShareElement.buildOptionsBundle 方法创建Bundle
        Bundle options = YcShareElement.buildOptionsBundle(this, this);
        // Started for a result with REQUEST_CONTENT; the options bundle carries the transition.
        startActivityForResult(intent, REQUEST_CONTENT, options);
    }




    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 1 (HELP_RED_BAG_CODE) reloads the post; other codes
        // and cancelled results change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HELP_RED_BAG_CODE:
                    getData();
                    break;

            }
        }
    }

    @Override
    public ShareElementInfo[] getShareElements() {
        ShareElementInfo[] infos;
        // A null or non-image cell fails this test, so the transition gets an empty array and
        // shares no view.
        if (mTransitionCell instanceof ImageListCell) {
            BaseData data = mTransitionCell.getData();
            ShareElementInfo info;
            // This check sits inside the ImageListCell branch, so a Fresco cell is also an
            // ImageListCell. Its view state is saved by FrescoViewStateSaver, and other image
            // cells use ShareContentInfo.
            if (mTransitionCell instanceof ImageFrescoListCell) {
                info = new ShareElementInfo<>(
                        mTransitionCell.getShareElement(), data,
                        new FrescoViewStateSaver());
            } else {
                info = new ShareContentInfo(mTransitionCell.getShareElement(),
                        data);
            }
            infos = new ShareElementInfo[]{info,};
        } else {
            infos = new ShareElementInfo[]{};
        }
        return infos;
    }

    /**
     * The request code that onActivityResult matches to trigger a reload.
     */
    private static final int HELP_RED_BAG_CODE = 1;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The follow state is read from the loaded bean, so the same button either follows or
            // unfollows; before any load, nothing happens.
            case R.id.iv_guanzhu:
                if (detailsBean != null) {
                    if (detailsBean.getItisFollow().equals("YES")) {
                        cancelGuanZhu();
                    } else {
                        guanZhu();
                    }
                } else if (detailsGyBean != null) {
                    if (detailsGyBean.getItisFollow().equals("YES")) {
                        cancelGuanZhu();
                    } else {
                        guanZhu();
                    }
                }
                break;
            // The comment screen gets the post id and hId. iv_msg_01 and ll_pinglun act only for a
            // personal post, while iv_msg_02 also covers the other kind.
            case R.id.iv_msg_01:
                if (detailsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pId", detailsBean.getPublishId());
                    bundle.putString("hId", helpUsersId);
                    startActivity(PingLunActivity.class, bundle);
                }

                break;
            case R.id.iv_msg_02:
                if (detailsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pId", detailsBean.getPublishId());
                    bundle.putString("hId", helpUsersId);
                    startActivity(PingLunActivity.class, bundle);
                } else if (detailsGyBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pId", detailsGyBean.getPid());
                    bundle.putString("hId", helpUsersId);
                    startActivity(PingLunActivity.class, bundle);
                }
                break;
            // This button always opens share type 0. iv_bangzhuan picks type 1 for a personal post
            // and type 0 for the other kind.
            case R.id.iv_bangzhuan_01:
                showShare(0);
                break;
            case R.id.iv_bangzhuan:
                /**
                 * 是否是个人
                 */
                if (detailsType == DATEILS) {
                    showShare(1);
                } else {
                    showShare(0);
                }
                break;
            case R.id.iv_bangmang://受理
                // Accepting is refused for one's own post and after an earlier accept, since "NO"
                // is the only value that opens the dialog. The dialog cannot be dismissed with
                // back, and its typed message goes to shouli.
                LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
                if (detailsBean != null) {
                    if (loginBean.getUsersId().equals(detailsBean.getUserId())) {
                        ToastUtils.showToast("您无法受理自己");
                    } else {
                        if (detailsBean.getItisAppent().equals("NO")) {
                            new ShouLiMessageDialog(this).setLayoutParams()
                                    .setOnShouliListener(new ShouLiMessageDialog.OnShouliListener() {
                                        @Override
                                        public void onShouli(String msg) {
                                            shouli(msg);
                                        }
                                    }).setCancelable(false)
                                    .show();
                        } else {
                            ToastUtils.showToast("您已经受理啦！");
                        }
                    }
                } else if (detailsGyBean != null) {
                    if (loginBean.getUsersId().equals(detailsGyBean.getUid())) {
                        ToastUtils.showToast("您无法受理自己");
                    } else {
                        if (detailsGyBean.getItisAppent().equals("NO")) {
                            new ShouLiMessageDialog(this).setLayoutParams()
                                    .setOnShouliListener(new ShouLiMessageDialog.OnShouliListener() {
                                        @Override
                                        public void onShouli(String msg) {
                                            shouli(msg);
                                        }
                                    }).setCancelable(false)
                                    .show();
                        } else {
                            ToastUtils.showToast("您已经受理啦！");
                        }
                    }
                }
                break;
            case R.id.ll_jubao:
                // The isShowing check stops a second show call while the menu is already open.
                if (!popupWindow.isShowing()) {
                    popupWindow.setAnchorView(tv_fenxiang);
                    popupWindow.show();
                }
                break;
            // Flips the tag between 0 and 1 and sets the label and arrow, then initText redraws
            // from the tag, so the tag must change before that call. The text set directly when
            // expanding is set again by initText.
            case R.id.tv_suofang:
                int tag = (int) tv_suofang.getTag();
                if (tag == 0) {
                    tv_suofang.setText("收起");
                    tv_content.setText(content);
                    iv_icon.setImageResource(R.mipmap.icon_shouqi);
                    tv_suofang.setTag(1);
                    initText();
                } else {
                    tv_suofang.setTag(0);

                    tv_suofang.setText("展开");
                    iv_icon.setImageResource(R.mipmap.icon_zhankai);
                    initText();
                }
                break;
            case R.id.ll_pinglun:
                if (detailsBean != null) {
                    Bundle bundle = new Bundle();
                    bundle.putString("pId", detailsBean.getPublishId());
                    bundle.putString("hId", helpUsersId);
                    startActivity(PingLunActivity.class, bundle);
                }

                break;
            // Same toggle as tv_suofang, started from the arrow icon.
            case R.id.iv_icon:
                int tag_01 = (int) tv_suofang.getTag();
                if (tag_01 == 0) {
                    tv_suofang.setText("收起");
                    iv_icon.setImageResource(R.mipmap.icon_shouqi);
                    tv_suofang.setTag(1);
                    initText();

                } else {
                    tv_suofang.setTag(0);

                    tv_suofang.setText("展开");
                    iv_icon.setImageResource(R.mipmap.icon_zhankai);
                    initText();
                }
                break;
            case R.id.tv_finish:
                finishBmpd();
                break;
            default:
                break;
        }
    }

    /**
     * Asks the server whether the post may be closed before any close request is sent.
     */
    private void finishBmpd() {
        // Uses detailsBean's id when it is loaded, otherwise detailsGyBean's, so one of the two
        // must be loaded.
        String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        new DetailsApi().finishBangmangPanduan(loginBean.getToken(), loginBean.getUsersId(), pid, DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                // On success, a paid personal post goes through getGroupId, and an unpaid one
                // closes at once with no group ids.
                if (stringHttpResult.getSuccess()) {
                    if (detailsBean != null) {
                        if (detailsBean.getItisPaid() == 1) {
                            getGroupId();
                        } else {
                            finishBm("");
                        }
                    }

                } else {
                    // Code 401 means a red bag must be added first. Confirming opens the red-bag
                    // screen with type 4 for this post. Cancelling still goes on to close the post,
                    // through the group list only when a personal post is paid.
                    if (stringHttpResult.getCode() == 401) {
                        commonDialog = new CommonDialog(DetailsActivity.this, "您需要加补一个红包");
                        commonDialog.onCreateView();
                        commonDialog.setUiBeforShow();
                        commonDialog.setCanceledOnTouchOutside(true);// 外部点击取消
                        commonDialog.setCancelable(true);
                        commonDialog.dimEnabled(true);
                        commonDialog.show();
                        commonDialog.setOnSureListener(new CommonDialog.setOnSureListener() {
                            @Override
                            public void onSure() {
                                String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
                                Bundle bundle = new Bundle();
                                bundle.putInt("type", 4);
                                bundle.putString("pId", pid);
                                startActivity(HelpRedBagActivity.class, bundle);
                            }

                            @Override
                            public void onCancel() {
                                if (detailsBean != null && detailsBean.getItisPaid() == 1) {
                                    getGroupId();
                                } else {
                                    finishBm("");
                                }
                            }
                        });
                    }
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request tagged with this class name, so no reply callback runs against the
        // destroyed views. The EventBus unregister below pairs with the register call in initView.
        HttpRequestUtil.cancel(DetailsActivity.class.getName());
        EventBus.getDefault().unregister(this);
        if (detailsActivity == this) detailsActivity = null;
    }

    /**
     * The post closes with the given group ids, or with an empty string when there are none. On
     * success the finish button is disabled and a personal post is marked as type 2 locally, which
     * matches the finished state setData shows.
     */
    private void finishBm(String groupId) {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        new DetailsApi().finishBangmang(loginBean.getToken(), loginBean.getUsersId(), publishId, groupId, DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                if (stringHttpResult.getSuccess()) {
                    tv_finish.setBackgroundResource(R.drawable.btn_unselect_bg);
                    tv_finish.setClickable(false);
                    if (detailsBean != null) detailsBean.setPublishType(2);
                } else {
                    // A failed close only toasts; the finish button keeps its current state.
                    ToastUtils.showToast(stringHttpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    private void guanZhu() {
        String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // This call returns the raw body, so the code is read from the JSON by hand: 200 is
        // success, and any other code toasts the "desc" text.
        HomeModel.newHomeModel().guanZhu(loginBean.getToken(), loginBean.getUsersId(), pid, DetailsActivity.class.getName(), new HttpRequestCallback<String>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");

                    if (code == 200) {
                        // The bean to update is chosen by detailsType, not by which bean is
                        // non-null. The icon change below keeps the button in step without a
                        // reload.
                        if (detailsType == DATEILS) {
                            detailsBean.setItisFollow("YES");
                        } else {
                            detailsGyBean.setItisFollow("YES");
                        }
                        iv_guanzhu.setImageResource(R.mipmap.icon_details_guanzhu_01);
                        // The event carries HomeFragment's class name. userEventBus in this screen
                        // ignores it, because it acts only on this class's name and "daxie".
                        EventBus.getDefault().post(new EventBusBean(HomeFragment.class.getName(), ""));
                    } else {
                        String msg = jsonObject.getString("desc");
                        ToastUtils.showToast(msg);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON or lacks these fields is only printed; the
                    // icon and flag stay as they were.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * 取消关注
     */
    private void cancelGuanZhu() {
        String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // Unlike guanZhu, this reply arrives parsed as an HttpResult, so only its success flag is
        // checked.
        HomeModel.newHomeModel().unGuanZhu(loginBean.getToken(), loginBean.getUsersId(), pid, DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                if (stringHttpResult.getSuccess()) {
                    if (detailsType == DATEILS) {
                        detailsBean.setItisFollow("NO");
                    } else {
                        detailsGyBean.setItisFollow("NO");
                    }
                    iv_guanzhu.setImageResource(R.mipmap.icon_details_guanzhu_no);
                    EventBus.getDefault().post(new EventBusBean(HomeFragment.class.getName(), ""));
                } else {
                    ToastUtils.showToast(stringHttpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * 受理
     */
    private void shouli(String message) {
        // Sends the post id, the owner's id, the typed message and an empty string.
        String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
        String userId = detailsBean == null ? detailsGyBean.getUid() : detailsBean.getUserId();
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        HomeModel.newHomeModel().shouLi(loginBean.getToken(), loginBean.getUsersId(), pid, userId, message, "", DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                if (stringHttpResult.getSuccess()) {
                    // Only the personal bean is marked as accepted locally, so a second tap there
                    // shows the "already" toast; the other kind keeps its flag until the next
                    // reload.
                    if (detailsBean != null) {
                        detailsBean.setItisAppent("YES");
                    }
                    ToastUtils.showToast("受理成功");
                } else {
                    ToastUtils.showToast(stringHttpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });

    }

    /**
     * The share window is built only once, with its detail type and listener; the share type is
     * set on every opening, so each button shows its own choices. In the listener, 1 sends a share
     * notice, 2 opens the in-app contact share, and 3 shares to WeChat Moments and reports it
     * afterwards.
     */
    private void showShare(int type) {
        if (shareWindow == null) {
            shareWindow = new ShareWindow();
            shareWindow.setDetailType(detailsType);
            shareWindow.setOnGetTypeListener(new ShareWindow.setOnGetTypeListener() {

                @Override
                public void onGetType(int type) {
                    switch (type) {
                        case 1:
                            shareRml();
                            break;
                        case 2:
                            share();
                            break;
                        case 3:
                            // Title and text come from the loaded bean. With neither loaded, the
                            // choice is dropped before any share starts.
                            String text = "";
                            String title = "";
                            if (detailsBean != null) {
                                title = detailsBean.getPublishTitle();
                                text = detailsBean.getPublishContent();
                            } else if (detailsGyBean != null) {
                                title = detailsGyBean.getPtitle();
                                text = detailsGyBean.getPcontent();
                            } else {
                                return;
                            }
                            // Shared as a web page that links to getUrl. Only a completed share is
                            // reported to the server through sharePyq; errors and cancels are not.
                            ShareUtils.getInstance().shareWxPyq(Platform.SHARE_WEBPAGE, title, getUrl(), text, DetailsActivity.this, new PlatformActionListener() {
                                @Override
                                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                    sharePyq();
                                }

                                @Override
                                public void onError(Platform platform, int i, Throwable throwable) {
                                    throwable.getMessage();
                                }

                                @Override
                                public void onCancel(Platform platform, int i) {

                                }
                            });
                            break;
                    }
                }
            });
        }
        shareWindow.setType(type);
        shareWindow.show(getSupportFragmentManager(), "");
    }

    private String getUrl() {
        String baseUrl = "https://www.share-host.example/detail.html?";
        // Produces the query pairs helpUserId, publishId and helpType, in that order, with
        // helpType fixed at 3. A user "u1" and post "p9" give
        // ...?helpUserId=u1&publishId=p9&helpType=3. Values are appended as they are.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(baseUrl);
        //镖客Id
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        String helpUserId = loginBean.getUsersId();
        /**
         * 用户标示
         */
        stringBuilder.append("helpUserId").append("=").append(helpUserId);
        stringBuilder.append("&");
        /**
         * 标题id
         * */
        stringBuilder.append("publishId").append("=").append(publishId);
        stringBuilder.append("&");
        /**
         * 帮忙类型
         */
        stringBuilder.append("helpType").append("=").append("3");
        return stringBuilder.toString();
    }

    /**
     * The last argument is the post's kind (typeId for a personal detail, ptype for the other
     * one), sent as a string.
     */
    private void share() {
        // Nothing opens until the bean matching the screen type has loaded.
        if (detailsType == DATEILS) {
            if (detailsBean != null) {
                ShareContactActivity.startActivity(DetailsActivity.this, detailsBean.getPublishId(), connectionUserId, helpUsersId, detailsBean.getPublishTitle(), detailsBean.getPublishContent(), "" + detailsBean.getTypeId());
            }
        } else {
            if (detailsGyBean != null) {
                ShareContactActivity.startActivity(DetailsActivity.this, detailsGyBean.getPid(), connectionUserId, helpUsersId, detailsGyBean.getPtitle(), detailsGyBean.getPcontent(), "" + detailsGyBean.getPtype());
            }
        }

    }

    private void shareRml() {
        String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
        String userId = detailsBean == null ? detailsGyBean.getUid() : detailsBean.getUserId();
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // Sends a share notice of kind "1" naming the post and its owner. On success the post
        // reloads so the share count updates. Any unsuccessful reply shows the fixed "只能分享一次哦"
        // text instead of the server message.
        new DetailsApi().stareNotice(loginBean.getToken(), loginBean.getUsersId(), pid, userId, "1", DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                if (stringHttpResult.getSuccess()) {
                    getData();
                    ToastUtils.showToast("分享成功");
                } else {
                    ToastUtils.showToast("只能分享一次哦");
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    private void sharePyq() {
        String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
        String userId = detailsBean == null ? detailsGyBean.getUid() : detailsBean.getUserId();
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // Same notice with kind "3", sent after an external share completes. A reply changes
        // nothing on screen, and only a transport failure is toasted.
        new DetailsApi().stareNotice(loginBean.getToken(), loginBean.getUsersId(), pid, userId, "3", DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<String> stringHttpResult) {
                String data = stringHttpResult.getData();
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * 获取groupId
     */
    private void getGroupId() {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        String pid = detailsBean == null ? detailsGyBean.getPid() : detailsBean.getPublishId();
        new DetailsApi().getGroupId(loginBean.getToken(), pid, loginBean.getUsersId(), DetailsActivity.class.getName(), new HttpRequestCallback<HttpResult<List<GetGroupIdResult>>>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onResponse(HttpResult<List<GetGroupIdResult>> listHttpResult) {
                if (listHttpResult.getSuccess()) {
                    // Ids are joined with commas and no trailing comma, so ["a", "b", "c"] gives
                    // "a,b,c", and a single id stays as it is. A non-empty list opens
                    // HelpFinishActivity with the ids under "ids"; a null or empty list closes the
                    // post with no ids.
                    String ids = "";
                    List<GetGroupIdResult> list = listHttpResult.getData();
                    if ((list != null) && (list.size() > 0)) {
                        for (int i = 0; i < list.size(); i++) {
                            String tId = list.get(i).getGroupId();
                            if (i == list.size() - 1) {
                                ids = ids + tId;
                            } else {
                                ids = ids + tId + ",";
                            }

                        }
                        Bundle bundle = new Bundle();
                        bundle.putString("ids", ids);
                        startActivity(HelpFinishActivity.class, bundle);
                    } else {
                        finishBm("");
                    }
                } else {
                    ToastUtils.showToast(listHttpResult.getMsg());
                }
            }

            @Override
            public void onFailure(Call call, HttpException e) {
                ToastUtils.showToast(e.getMessage());
            }
        });
    }

    /**
     * Events are delivered on the main thread because both branches touch views and start
     * requests. An event carrying this class name disables the finish button first, so it cannot
     * be pressed again while the closing request runs. Then it closes the post through the group
     * list when a personal post is paid, or directly otherwise. The "daxie" event closes the post
     * using the ids held in the static tids field. The first branch expects one of the two details
     * to be loaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(EventBusBean data) {


        if (data.getClassName().equals(DetailsActivity.class.getName())) {
            tv_finish.setClickable(false);
            if (detailsBean != null && detailsBean.getItisPaid() == 1) {
                getGroupId();
            } else {
                finishBm("");
            }
        } else if (data.getClassName().equals("daxie")) {
            finishBm(tids);
        }
    }
}
