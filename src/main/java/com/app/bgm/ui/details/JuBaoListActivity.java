/*
 * Loads report types from DetailsApi.reportType into a list that TypeAdapter shows, where tapping
 * a row marks it as selected. Submit sends the token, usersId, chosen type id, trimmed text, an
 * empty string and publishId through DetailsApi.report, and a progress dialog shows between
 * onStart and onFinish. Both requests read the login from SPUtils under "login_info" and pass
 * getCallTag(). A failed reply or a network error is shown as a toast and leaves the screen open.
 */
package com.app.bgm.ui.details;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.app.bgm.R;
import com.app.bgm.model.DetailsApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.ReportTypeBean;
import com.app.bgm.utils.SPUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import sms.com.base.adapter.BaseRVAdapter;
import sms.com.base.adapter.BaseViewHolder;
import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 匿名举报帖子 "pId"：从服务器给的举报类型里选一种，写说明，提交后关闭。
 */
public class JuBaoListActivity extends BaseMvpActivity {

    /**
     * This is the adapter's list. It is cleared and refilled in place rather than replaced, so the
     * adapter keeps seeing the current data.
     */
    private final List<ReportTypeBean> types = new ArrayList<>();
    private TypeAdapter adapter;
    private EditText et_content;
    /**
     * The post being reported, taken from the "pId" extra. It is null when the extra is absent and
     * is passed to report unchanged.
     */
    private String publishId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ju_bao_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        publishId = getIntent().getStringExtra("pId");
        ActionBar.setLeftTitle(this, "举报");
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_content = findViewById(R.id.et_content);
        RecyclerView rv_type = findViewById(R.id.rv_type);
        rv_type.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TypeAdapter(this, types);
        rv_type.setAdapter(adapter);
        adapter.addItemClickListener(new BaseRVAdapter.OnItemClickListener() {
            @Override
            public void itemSelect(int position) {
                // Setting selected and then refreshing every row moves the check mark, because
                // both the old row and the new one rebind.
                adapter.selected = position;
                adapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                report();
            }
        });
        // Requested last, after the adapter is attached, so the response has an adapter to notify.
        getTypes();
    }

    private void getTypes() {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        new DetailsApi().reportType(loginBean.getToken(), getCallTag(), new HttpRequestCallback<HttpResult<List<ReportTypeBean>>>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onResponse(HttpResult<List<ReportTypeBean>> result) {
                // A reply counts only when success is true and data is non-null; otherwise the
                // server's desc is shown and the old list stays.
                if (result.getSuccess() && result.getData() != null) {
                    types.clear();
                    types.addAll(result.getData());
                    // selected is not reset here, so after a reload it keeps the same index into
                    // the new list.
                    adapter.notifyDataSetChanged();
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
            }
        });
    }

    private void report() {
        // selected starts at -1, so submitting before any tap shows a prompt and sends nothing.
        if (adapter.selected < 0) {
            ToastUtils.showToast("请选择举报类型");
            return;
        }
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // The chosen type's id is taken from the shared list at the selected index. The
        // description may be empty after trimming.
        new DetailsApi().report(loginBean.getToken(), loginBean.getUsersId(), types.get(adapter.selected).getId(),
                et_content.getText().toString().trim(), "", publishId, getCallTag(), new HttpRequestCallback<HttpResult<String>>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("提交中...");
                    }

                    @Override
                    public void onResponse(HttpResult<String> result) {
                        if (result.getSuccess()) {
                            ToastUtils.showToast("举报成功");
                            // Only a successful reply closes the screen; on failure, the text and
                            // the choice stay in place for another try.
                            finish();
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
                        // Closes the dialog opened in onStart once the request ends.
                        dismissProgressDialog();
                    }
                });
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    public void onError(String code, String msg) {
    }

    /**
     * The report kinds, one chosen at a time (checked mark).
     */
    private static class TypeAdapter extends BaseRVAdapter<ReportTypeBean> {

        /**
         * -1 means nothing is chosen. Otherwise it is an index into mList, which onBind compares
         * against to show the checked icon.
         */
        int selected = -1;

        TypeAdapter(Context context, List<ReportTypeBean> list) {
            super(context, list);
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_report_type;
        }

        @Override
        public void onBind(BaseViewHolder holder, int position) {
            holder.setTextView(R.id.tv_name, mList.get(position).getName());
            holder.getImageView(R.id.iv_check).setImageResource(position == selected ? R.mipmap.icon_choose_sel : R.mipmap.icon_choose_nor);
        }
    }
}
