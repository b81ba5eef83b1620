package com.app.bgm.ui.home;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.home.HomeModel;
import com.app.bgm.model.home.HomeContract;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.home.HomePresenter;
import com.app.bgm.ui.BaseActivity;
import com.app.bgm.ui.BaseMvpFragment;
import com.app.bgm.ui.PermissionListener;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.db.HomeBean;
import com.app.bgm.ui.db.HomeGyBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.details.DetailsActivity;
import com.app.bgm.ui.friends.FriendsFragment;
import com.app.bgm.ui.home.activity.GuanZhuListActivity;
import com.app.bgm.ui.home.activity.ShaiXuanActivity;
import com.app.bgm.ui.home.adapter.HomeGalleryAdapter;
import com.app.bgm.ui.home.dialog.ShouLiMessageDialog;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

/**
 * 首页：速有帮（精选，index/getIndexUsersInfo）和速公益（官方，index/getIndexG）两个分页列表，
 * 关注/取消关注、受理、上传通讯录；打开详情、筛选和关注列表；收到发给本类的 EventBus 消息就刷新
 */
public class HomeFragment extends BaseMvpFragment<HomePresenter, HomeModel> implements HomeContract.IHomeView, View.OnClickListener {

    private static final String PAGE_SIZE = "10";
    private static final int REQUEST_FILTER = 1;

    private TextView tv_syb;
    private TextView tv_sgy;
    private TextView tv_no_data;
    private RecyclerView rv_gallery;
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;

    private final List<HomeBean> homeBeans = new ArrayList<>();
    private final List<HomeGyBean> homeGyBeans = new ArrayList<>();
    private final List<String> heads = new ArrayList<>();
    private HomeAdapter homeAdapter;
    private HomeGyAdapter homeGyAdapter;
    private HomeGalleryAdapter galleryAdapter;

    /**
     * 当前列表：ShaiXuanActivity.SU_YOUBANG 或 SU_GONGYI
     */
    private int stype = ShaiXuanActivity.SU_YOUBANG;
    private int pageNum = 1;
    private int gyPageNum = 1;
    private boolean isRefresh = true;
    /**
     * 正在关注或取消关注的帮忙
     */
    private String followPublishId;
    /**
     * 正在受理的帮忙
     */
    private HomeBean shouLiBean;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public BasePresenter initPresenter() {
        return new HomePresenter();
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        EventBus.getDefault().register(this);
        tv_syb = view.findViewById(R.id.tv_syb);
        tv_sgy = view.findViewById(R.id.tv_sgy);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        rv_gallery = view.findViewById(R.id.rv_gallery);
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tv_syb.setOnClickListener(this);
        tv_sgy.setOnClickListener(this);
        view.findViewById(R.id.tv_shaixuan).setOnClickListener(this);
        view.findViewById(R.id.tv_guanzhu).setOnClickListener(this);

        rv_gallery.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        galleryAdapter = new HomeGalleryAdapter(heads, mContext);
        galleryAdapter.setmOnItemClickListener(new HomeGalleryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                openDetails(homeBeans.get(position));
            }
        });
        rv_gallery.setAdapter(galleryAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        homeAdapter = new HomeAdapter(mContext, homeBeans);
        homeAdapter.addItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void itemSelect(int position) {
                openDetails(homeBeans.get(position));
            }
        });
        homeGyAdapter = new HomeGyAdapter(mContext, homeGyBeans);
        homeGyAdapter.addItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void itemSelect(int position) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", DetailsActivity.GY_DATEILS);
                bundle.putString("pId", homeGyBeans.get(position).getPid());
                ((BaseActivity) getActivity()).startActivity(DetailsActivity.class, bundle);
            }
        });
        recyclerView.setAdapter(homeAdapter);

        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                isRefresh = false;
                getData();
            }

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                if (stype == ShaiXuanActivity.SU_YOUBANG) {
                    pageNum = 1;
                } else {
                    gyPageNum = 1;
                }
                getData();
            }
        });
        showTab(ShaiXuanActivity.SU_YOUBANG);
        uploadContacts();
    }

    private LoginBean loginInfo() {
        return SPUtils.getInstance().getObject("login_info", LoginBean.class);
    }

    private void getData() {
        LoginBean loginBean = loginInfo();
        if (stype == ShaiXuanActivity.SU_YOUBANG) {
            mPresenter.getHomeInfo(loginBean.getToken(), loginBean.getUsersId(), pageNum + "", PAGE_SIZE);
        } else {
            mPresenter.getHomeGyInfo(loginBean.getToken(), loginBean.getUsersId(), gyPageNum + "", PAGE_SIZE);
        }
    }

    private void showTab(int type) {
        stype = type;
        boolean syb = type == ShaiXuanActivity.SU_YOUBANG;
        tv_syb.setTextColor(getResources().getColor(syb ? R.color.colorPrimary : R.color.color_999999));
        tv_sgy.setTextColor(getResources().getColor(syb ? R.color.color_999999 : R.color.colorPrimary));
        rv_gallery.setVisibility(syb && heads.size() > 0 ? View.VISIBLE : View.GONE);
        recyclerView.setAdapter(syb ? homeAdapter : homeGyAdapter);
        showEmpty();
        // 上一个标签的刷新还没回来时先结束它，否则新标签的刷新不会开始
        refreshLayout.finishRefresh();
        refreshLayout.autoRefresh();
    }

    private void showEmpty() {
        boolean empty = stype == ShaiXuanActivity.SU_YOUBANG ? homeBeans.isEmpty() : homeGyBeans.isEmpty();
        tv_no_data.setVisibility(empty ? View.VISIBLE : View.GONE);
    }

    private void finishLoading() {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadmore();
        }
    }

    private void openDetails(HomeBean bean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", DetailsActivity.DATEILS);
        bundle.putString("cId", bean.getConnectionUserId());
        bundle.putString("pId", bean.getPublishId());
        bundle.putString("hId", bean.getHelpUsersId());
        ((BaseActivity) getActivity()).startActivity(DetailsActivity.class, bundle);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_syb:
                if (stype != ShaiXuanActivity.SU_YOUBANG) {
                    showTab(ShaiXuanActivity.SU_YOUBANG);
                }
                break;
            case R.id.tv_sgy:
                if (stype != ShaiXuanActivity.SU_GONGYI) {
                    showTab(ShaiXuanActivity.SU_GONGYI);
                }
                break;
            case R.id.tv_shaixuan:
                Intent intent = new Intent(mContext, ShaiXuanActivity.class);
                intent.putExtra("type", stype);
                startActivityForResult(intent, REQUEST_FILTER);
                break;
            case R.id.tv_guanzhu:
                startActivity(new Intent(mContext, GuanZhuListActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 筛选页保存了筛选条件返回后，按新条件重新拉取当前列表
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    // ---- 通讯录 ----

    /**
     * 读手机通讯录（姓名、号码），以 JSON 数组 [{"name","phone"}] 上传
     */
    private void uploadContacts() {
        ((BaseActivity) getActivity()).requestRunPermisssion(new String[]{Manifest.permission.READ_CONTACTS}, new PermissionListener() {
            @Override
            public void onGranted() {
                JSONArray array = new JSONArray();
                Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                        null, null, null);
                if (cursor != null) {
                    try {
                        while (cursor.moveToNext()) {
                            JSONObject contact = new JSONObject();
                            contact.put("name", cursor.getString(0));
                            contact.put("phone", cursor.getString(1).replaceAll("[^0-9]", ""));
                            array.put(contact);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                    }
                }
                if (array.length() > 0) {
                    LoginBean loginBean = loginInfo();
                    mPresenter.synchronizationContacts(loginBean.getToken(), loginBean.getUsersId(), array.toString());
                }
            }

            @Override
            public void onDenied(List<String> deniedPermission) {
            }
        });
    }

    @Override
    public void synchronizationContacts(HttpResult<String> syncresult) {
        if (syncresult.getSuccess()) {
            // 联系人页据此重新拉取匹配到的联系人
            EventBus.getDefault().post(new EventBusBean(FriendsFragment.class.getName(), ""));
        } else {
            showToast(syncresult.getMsg());
        }
    }

    @Override
    public void onShibai() {
        showToast("通讯录同步失败");
    }

    // ---- 列表 ----

    @Override
    public void getHomeInfo(HttpResult<List<HomeBean>> homeBean) {
        finishLoading();
        if (homeBean.getSuccess()) {
            List<HomeBean> data = homeBean.getData() == null ? new ArrayList<HomeBean>() : homeBean.getData();
            if (isRefresh) {
                homeBeans.clear();
                homeBeans.addAll(data);
                pageNum = 2;
            } else if (data.isEmpty()) {
                showToast("没有更多了");
            } else {
                homeBeans.addAll(data);
                pageNum++;
            }
            homeAdapter.notifyDataSetChanged();
            heads.clear();
            for (HomeBean bean : homeBeans) {
                heads.add(bean.getUserHead());
            }
            galleryAdapter.setData(heads);
            rv_gallery.setVisibility(stype == ShaiXuanActivity.SU_YOUBANG && heads.size() > 0 ? View.VISIBLE : View.GONE);
        } else {
            showToast(homeBean.getMsg());
        }
        showEmpty();
    }

    @Override
    public void getHomeGyInfo(HttpResult<List<HomeGyBean>> homeGyBean) {
        finishLoading();
        if (homeGyBean.getSuccess()) {
            List<HomeGyBean> data = homeGyBean.getData() == null ? new ArrayList<HomeGyBean>() : homeGyBean.getData();
            if (isRefresh) {
                homeGyBeans.clear();
                homeGyBeans.addAll(data);
                gyPageNum = 2;
            } else if (data.isEmpty()) {
                showToast("没有更多了");
            } else {
                homeGyBeans.addAll(data);
                gyPageNum++;
            }
            homeGyAdapter.notifyDataSetChanged();
        } else {
            showToast(homeGyBean.getMsg());
        }
        showEmpty();
    }

    @Override
    public void onError(String code, String message) {
        finishLoading();
    }

    // ---- 关注、受理 ----

    private void follow(String publishId, String itisFollow) {
        followPublishId = publishId;
        LoginBean loginBean = loginInfo();
        if ("YES".equals(itisFollow)) {
            mPresenter.unGuanZhu(loginBean.getToken(), loginBean.getUsersId(), publishId);
        } else {
            mPresenter.guanZhu(loginBean.getToken(), loginBean.getUsersId(), publishId);
        }
    }

    private void setFollow(String result, String itisFollow) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 200) {
                for (HomeBean bean : homeBeans) {
                    if (bean.getPublishId().equals(followPublishId)) {
                        bean.setItisFollow(itisFollow);
                    }
                }
                for (HomeGyBean bean : homeGyBeans) {
                    if (bean.getPid().equals(followPublishId)) {
                        bean.setItisFollow(itisFollow);
                    }
                }
                homeAdapter.notifyDataSetChanged();
                homeGyAdapter.notifyDataSetChanged();
            } else {
                showToast(object.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void guanZhu(String result) {
        setFollow(result, "YES");
    }

    @Override
    public void unGuanZhu(String result) {
        setFollow(result, "NO");
    }

    private void shouLi(final HomeBean bean) {
        final LoginBean loginBean = loginInfo();
        if (loginBean.getUsersId().equals(bean.getUserId())) {
            showToast("您无法受理自己");
        } else if ("YES".equals(bean.getItisAppent())) {
            showToast("您已经受理啦！");
        } else {
            new ShouLiMessageDialog(mContext).setLayoutParams()
                    .setOnShouliListener(new ShouLiMessageDialog.OnShouliListener() {
                        @Override
                        public void onShouli(String message) {
                            shouLiBean = bean;
                            mPresenter.shouLi(loginBean.getToken(), loginBean.getUsersId(), bean.getPublishId(),
                                    bean.getUserId(), message, bean.getHelpUsersId());
                        }
                    }).setCancelable(false)
                    .show();
        }
    }

    @Override
    public void shouLi(String result) {
        try {
            JSONObject object = new JSONObject(result);
            if (object.getInt("code") == 200) {
                if (shouLiBean != null) {
                    shouLiBean.setItisAppent("YES");
                    homeAdapter.notifyDataSetChanged();
                }
                showToast("受理成功");
            } else {
                showToast(object.getString("desc"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情页、关注列表改了关注状态后发来，重新拉取当前列表
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(EventBusBean data) {
        if (data.getClassName().equals(HomeFragment.class.getName())) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // ---- 列表适配器 ----

    private static RequestOptions headOptions() {
        return new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).transform(new GlideCircleTransform())
                .placeholder(new ColorDrawable(Color.GRAY));
    }

    private class HomeAdapter extends BaseRVAdapter<HomeBean> {

        HomeAdapter(Context context, @NonNull List<HomeBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_home;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            final HomeBean bean = mList.get(position);
            ImageView iv_head = holder.getImageView(R.id.iv_head);
            Glide.with(iv_head).load(bean.getUserHead()).apply(headOptions()).into(iv_head);
            holder.setTextView(R.id.tv_name, bean.getUserName());
            TextView tv_sex = holder.getTextView(R.id.tv_sex);
            tv_sex.setText(bean.getGender() == 1 ? "\u2642" : "\u2640");
            tv_sex.setBackgroundResource(bean.getGender() == 1 ? R.drawable.icon_man_bg : R.drawable.icon_weman_bg);
            holder.setTextView(R.id.tv_time, bean.getPTime());
            holder.setTextView(R.id.tv_title, bean.getPTitle());
            holder.setTextView(R.id.tv_content, bean.getPContent());
            holder.setTextView(R.id.tv_address, com.app.bgm.ui.widget.TextUtils.isEmpty(bean.getPCity()) ? "默认" : bean.getPCity());
            holder.setTextView(R.id.tv_youchang, bean.getPitisPaid() == 1 ? "有偿" : "无偿");
            TextView tv_red = holder.getTextView(R.id.tv_red);
            double red = 0;
            try {
                red = Double.parseDouble(bean.getPRedPacakge());
            } catch (RuntimeException e) {
                red = 0;
            }
            tv_red.setVisibility(red > 0 ? View.VISIBLE : View.GONE);
            tv_red.setText("帮转红包 " + bean.getPRedPacakge() + "元");
            holder.setTextView(R.id.tv_fenxiang, "" + bean.getPFowordCount());
            holder.setTextView(R.id.tv_pinglun, "" + bean.getCommentSize());
            ImageView iv_guanzhu = holder.getImageView(R.id.iv_guanzhu);
            iv_guanzhu.setImageResource("YES".equals(bean.getItisFollow()) ? R.mipmap.icon_details_guanzhu_01 : R.mipmap.icon_details_guanzhu_no);
            iv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(bean.getPublishId(), bean.getItisFollow());
                }
            });
            TextView tv_shouli = holder.getTextView(R.id.tv_shouli);
            tv_shouli.setText("YES".equals(bean.getItisAppent()) ? "已受理" : "受理");
            tv_shouli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shouLi(bean);
                }
            });
        }
    }

    private class HomeGyAdapter extends BaseRVAdapter<HomeGyBean> {

        HomeGyAdapter(Context context, @NonNull List<HomeGyBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_home_gy;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            final HomeGyBean bean = mList.get(position);
            ImageView iv_head = holder.getImageView(R.id.iv_head);
            Glide.with(iv_head).load(bean.getUheadImage()).apply(headOptions()).into(iv_head);
            holder.setTextView(R.id.tv_name, "【" + bean.getUname() + "】");
            holder.setTextView(R.id.tv_time, bean.getPtime());
            holder.setTextView(R.id.tv_title, bean.getPtitle());
            holder.setTextView(R.id.tv_content, bean.getPcontent());
            holder.setTextView(R.id.tv_address, bean.getPcity());
            holder.setTextView(R.id.tv_status, bean.getPtType() == 2 ? "已结束" : "进行中");
            holder.setTextView(R.id.tv_fenxiang, "" + bean.getPforwardcount());
            holder.setTextView(R.id.tv_pinglun, "" + bean.getCommentsSize());
            ImageView iv_guanzhu = holder.getImageView(R.id.iv_guanzhu);
            iv_guanzhu.setImageResource("YES".equals(bean.getItisFollow()) ? R.mipmap.icon_details_guanzhu_01 : R.mipmap.icon_details_guanzhu_no);
            iv_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    follow(bean.getPid(), bean.getItisFollow());
                }
            });
        }
    }
}
