/*
 * Lists incoming friend requests and lets the user accept or delete each one. initView caches the
 * login info and asks the presenter for the list. The presenter replies through
 * getNewFriendsRequestList, agreeAddFriends, deleteSuccess or onFail, and each of these closes the
 * progress dialog opened before the request. Accepting a request fetches the whole list again,
 * while deleting removes just the tapped row locally once the server confirms.
 */
package com.app.bgm.ui.friends.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.friend.AddFriendContract;
import com.app.bgm.model.friend.AddFriendModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.friend.AddFriendPresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.NewFriendBean;
import com.app.bgm.ui.friends.adapter.NewFriendAdapter;
import com.app.bgm.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import sms.com.base.baseutils.ToastUtils;

public class NewFriendActivity extends BaseMvpActivity<AddFriendPresenter, AddFriendModel> implements AddFriendContract.IAddFriendView {
    private LoginBean loginBean;
    private TextView tv_empty;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private NewFriendAdapter adapter;
    /**
     * A single list shared with NewFriendAdapter; it is cleared and refilled in place, so the
     * adapter keeps holding the same reference.
     */
    private List<NewFriendBean> mData = new ArrayList<>();
    /**
     * Set by onDelete and read by deleteSuccess to know which row to remove.
     */
    private int clickPosition;

    @Override
    protected void initView(Bundle savedInstanceState) {
        loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);

        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "新朋友");

        tv_empty = (TextView) findViewById(R.id.tv_empty);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        showProgressDialog();
        // The same fixed "1" and "10" arguments are sent here and on every reload after an accept.
        mPresenter.getNewFriendsRequestList(loginBean.getToken(), loginBean.getUsersId(), "1", "10");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_new_friends;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new AddFriendPresenter();
    }

    @Override
    public void getNewFriendsRequestList(HttpResult<List<NewFriendBean>> result) {
        dismissProgressDialog();
        // A failed response leaves the previous rows in place; a successful one replaces them,
        // and the empty view appears when none are left.
        if (result.getSuccess() && result.getData() != null) {
            tv_empty.setVisibility(View.GONE);
            mData.clear();
            mData.addAll(result.getData());
            // The adapter and its button listener are created once, on the first successful
            // response; later responses only notify it.
            if (adapter == null) {
                adapter = new NewFriendAdapter(this, mData);
                recyclerView.setAdapter(adapter);
                adapter.setOnItemBtnClickListener(new NewFriendAdapter.OnItemBtnClickListener() {
                    @Override
                    public void onDelete(int position) {
                        showProgressDialog();
                        clickPosition = position;
                        NewFriendBean newFriendBean = mData.get(position);
                        // Deletion is keyed by the request's uafId, and the row stays in the list
                        // until deleteSuccess confirms.
                        mPresenter.deleteNewFriend(loginBean.getToken(), newFriendBean.getUafId());
                    }

                    @Override
                    public void onAgreeClick(int position) {
                        showProgressDialog();
                        NewFriendBean newFriendBean = mData.get(position);
                        Log.d("agreeAddFriends", "uafId = " + newFriendBean.getUafId());
                        Log.d("agreeAddFriends", "UsersId = " + loginBean.getUsersId());
                        Log.d("agreeAddFriends", "FriendsId = " + newFriendBean.getFriendsId());
                        // Accepting sends the request id, the current user's id and the
                        // requester's id; on success agreeAddFriends reloads the whole list
                        // instead of editing it locally.
                        mPresenter.agreeAddFriends(loginBean.getToken(), newFriendBean.getUafId(), loginBean.getUsersId(), newFriendBean.getFriendsId());
                    }
                });
            } else {
                adapter.notifyDataSetChanged();
            }
        }
        if (mData == null || mData.size() < 1) {
            tv_empty.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void agreeAddFriends(HttpResult<String> result) {
        dismissProgressDialog();
        if (result.getSuccess()) {
            // Reads the login info from storage again rather than using the cached loginBean.
            mPresenter.getNewFriendsRequestList(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                    SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(), "1", "10");
        } else {
            ToastUtils.showToast("请求失败");
        }
    }

    @Override
    public void joinAppSendMesssage(HttpResult<String> result) {

    }

    @Override
    public void deleteSuccess(HttpResult<String> result) {
        dismissProgressDialog();
        if (result.getSuccess()) {
            if (mData != null) {
                if (mData.size() > 0) {
                    // Removes the row at the index that onDelete saved.
                    mData.remove(clickPosition);
                    adapter.notifyDataSetChanged();
                }
                if (mData.size() == 0) {
                    tv_empty.setVisibility(View.VISIBLE);
                }
            }
        } else {
            ToastUtils.showToast("请求失败");
        }
    }

    @Override
    public void onFail() {
        // Only closes the dialog; the list and the empty view stay as they were.
        dismissProgressDialog();
    }
}
