/*
 * Lists the helpers passed in; the thanks button opens HelpRedBagActivity with type 3 and their
 * accounts joined by commas. The screen registers with EventBus when it is created and unregisters
 * when destroyed, and while alive it waits for an EventBusBean whose className is this class. When
 * that event comes, it posts a new "daxie" event, closes HelpFinishActivity through that class's
 * static reference, and finishes itself, so both screens close together.
 */
package com.app.bgm.ui.details;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.fb.HelpRedBagActivity;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;

/**
 * 答谢的人：HelpFinishActivity 选中的帮忙者（"data"），答谢按钮发答谢红包（HelpRedBagActivity type 3）；
 * 红包付好后（HelpRedBagActivity 发给本类的 EventBus 消息）发 "daxie"，详情页据此完成帮忙
 */
public class HelpFinishMemberActivity extends BaseMvpActivity {

    /**
     * Filled once in initView. The adapter shares this same list object, so the field must not be
     * reassigned.
     */
    private List<NimUserInfo> members = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_help_finish_member;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.setLeftTitle(this, "答谢");
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Registered before the button can open HelpRedBagActivity, so the subscriber is in place
        // before any payment event can be posted.
        EventBus.getDefault().register(this);
        // An unchecked cast: the extra must be a Serializable List of NimUserInfo. A missing extra
        // leaves the list empty.
        List<NimUserInfo> data = (List<NimUserInfo>) getIntent().getSerializableExtra("data");
        if (data != null) {
            members.addAll(data);
        }
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MemberAdapter(this, members));
        findViewById(R.id.btn_daxie).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Joins the accounts with no trailing comma. For example, accounts a, b and c give
                // "a,b,c", and an empty list gives an empty string.
                String acUsersId = "";
                for (int i = 0; i < members.size(); i++) {
                    acUsersId = i == 0 ? members.get(i).getAccount() : acUsersId + "," + members.get(i).getAccount();
                }
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                bundle.putString("acUsersId", acUsersId);
                startActivity(HelpRedBagActivity.class, bundle);
            }
        });
    }

    /**
     * 答谢红包已付：通知详情页完成帮忙，关掉选择页和本页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(EventBusBean data) {
        // Only events addressed to this class are handled; any other EventBusBean posted on the
        // bus is ignored.
        if (data.getClassName().equals(HelpFinishMemberActivity.class.getName())) {
            EventBus.getDefault().post(new EventBusBean("daxie", ""));
            // The static reference is cleared after finishing, so the closed screen is neither
            // held in memory nor finished a second time.
            if (HelpFinishActivity.helpFinishActivity != null) {
                HelpFinishActivity.helpFinishActivity.finish();
                HelpFinishActivity.helpFinishActivity = null;
            }
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Balances the register call in initView; without it, EventBus would keep delivering
        // events to a destroyed screen.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onError(String code, String msg) {
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    private static class MemberAdapter extends BaseRVAdapter<NimUserInfo> {

        MemberAdapter(Context context, @NonNull List<NimUserInfo> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_help_finish_member;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            // Each row shows the helper's name and a circular avatar, which stays grey until the
            // image loads.
            holder.setTextView(R.id.tv_name, mList.get(position).getName());
            ImageView head = holder.getImageView(R.id.iv_head);
            Glide.with(head).load(mList.get(position).getAvatar()).apply(new RequestOptions()
                    .transform(new GlideCircleTransform()).placeholder(new ColorDrawable(Color.GRAY))).into(head);
        }
    }
}
