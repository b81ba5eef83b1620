/*
 * Shows one post's comments a page at a time and sends new ones. initView reads the post id and
 * forwarder id from the intent and wires the refresh layout and the send button, then starts an
 * automatic refresh. Both refresh and load-more go through getData, which fills the mData list
 * that the adapter draws. The isRefresh flag and pageNum are shared by the refresh listener,
 * getData's callback and send, so every caller sets them before calling getData. A successful send
 * resets to page one and reloads.
 */
package com.app.bgm.ui.details;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.DetailsApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.PingLunBean;
import com.app.bgm.ui.details.adapter.PingLunAdapter;
import com.app.bgm.utils.SPUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 评论：帖子 "pId" 的评论分页列出（下拉刷新、到底加载下一页），底部输入发送。
 * "hId" 是进入帖子时经过的转发人，随评论一起发送（可为空）。
 */
public class PingLunActivity extends BaseMvpActivity {

    /**
     * Sent as the page size of every commentList call; it is a string because the page number is
     * also turned into a string before the call.
     */
    private static final String PAGE_SIZE = "10";

    private SmartRefreshLayout refreshLayout;
    private TextView tv_empty;
    private EditText et_content;
    private PingLunAdapter adapter;
    /**
     * The same list object is handed to PingLunAdapter, so rows change only by editing this list
     * in place and then calling notifyDataSetChanged.
     */
    private final List<PingLunBean> mData = new ArrayList<>();
    private String publishId;
    private String helpUsersId;
    /** The next page to fetch. */
    private int pageNum = 1;
    /**
     * True for a pull-to-refresh or a reload after sending, false for load-more; the callback
     * reads it to decide whether to clear mData and which loading animation to finish.
     */
    private boolean isRefresh;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ping_lun;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Either extra may be missing; in that case null is passed on to the request.
        publishId = getIntent().getStringExtra("pId");
        helpUsersId = getIntent().getStringExtra("hId");
        ActionBar.setLeftTitle(this, "评论");
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_empty = findViewById(R.id.tv_empty);
        et_content = findViewById(R.id.et_content);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new PingLunAdapter(this, mData);
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshLoadmoreListener(new OnRefreshLoadmoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                isRefresh = true;
                // A refresh starts over from the first page, but the old rows are cleared only
                // when the reply arrives, so the list stays visible meanwhile.
                pageNum = 1;
                getData();
            }

            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // pageNum is left as it is, because it already points at the page after the last
                // one loaded.
                isRefresh = false;
                getData();
            }
        });
        findViewById(R.id.tv_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Starts the refresh animation and fires onRefresh, so the first page loads through the
        // same path as a pull.
        refreshLayout.autoRefresh();
    }

    private void getData() {
        // The token is read from the login stored under "login_info" at the time of each request.
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        new DetailsApi().commentList(loginBean.getToken(), publishId, pageNum + "", PAGE_SIZE, getCallTag(),
                new HttpRequestCallback<HttpResult<List<PingLunBean>>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onResponse(HttpResult<List<PingLunBean>> result) {
                        if (result.getSuccess()) {
                            // Example: after two full pages pageNum is 3; a refresh resets it to
                            // 1, the reply replaces the 20 rows with page one, and pageNum becomes
                            // 2.
                            if (isRefresh) {
                                mData.clear();
                            }
                            // An empty page leaves pageNum where it is, so the next load-more
                            // asks for it again.
                            if (result.getData() != null && !result.getData().isEmpty()) {
                                mData.addAll(result.getData());
                                pageNum++;
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(result.getMsg());
                        }
                        // Runs after both success and a server error, so the empty hint matches
                        // what mData holds; a network failure skips this line and leaves the hint
                        // unchanged.
                        tv_empty.setVisibility(mData.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Finishes the animation that matches the kind of request, judged by
                        // isRefresh when the reply comes back.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }

    private void send() {
        // Trimmed so a comment made only of spaces counts as empty and is rejected before any
        // request.
        String content = et_content.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showToast("请输入评论内容");
            return;
        }
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // The comment is sent with the author's id from the stored login, the post id and the
        // forwarder id.
        new DetailsApi().sendComment(loginBean.getToken(), loginBean.getUsersId(), content, publishId, helpUsersId, getCallTag(),
                new HttpRequestCallback<HttpResult<String>>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("发送中...");
                    }

                    @Override
                    public void onResponse(HttpResult<String> result) {
                        if (result.getSuccess()) {
                            // The box is cleared only on success, so a failed comment can be sent
                            // again. The list then reloads from page one so the new comment shows.
                            et_content.setText("");
                            ToastUtils.showToast("评论成功");
                            isRefresh = true;
                            pageNum = 1;
                            getData();
                        } else {
                            ToastUtils.showToast(result.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }
                });
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // No presenter is used; both requests go straight through DetailsApi with callbacks in
        // this class.
        return null;
    }

    @Override
    public void onError(String code, String msg) {
    }
}
