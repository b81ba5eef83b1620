package com.app.bgm.ui.im.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.BaseMvpFragment;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.NoticeMarkBean;
import com.app.bgm.ui.im.event.NewPushMessageEvent;
import com.app.bgm.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import okhttp3.Call;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 消息：帮忙消息、系统通知、答谢通知三类通知的未读数，点开进入 NoticeActivity（type 1、2、3）；
 * 回到页面或收到推送（NewPushMessageEvent）时刷新未读数
 */
public class MessageFragment extends BaseMvpFragment implements View.OnClickListener {

    private TextView tvHelpCount, tvSystemCount, tvThankCount;

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_message;
    }

    @Override
    public void initUI(View view, @Nullable Bundle savedInstanceState) {
        tvHelpCount = (TextView) view.findViewById(R.id.tv_help_count);
        tvSystemCount = (TextView) view.findViewById(R.id.tv_system_count);
        tvThankCount = (TextView) view.findViewById(R.id.tv_thank_count);
        view.findViewById(R.id.rl_help).setOnClickListener(this);
        view.findViewById(R.id.rl_system).setOnClickListener(this);
        view.findViewById(R.id.rl_thank).setOnClickListener(this);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        getUnreadSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewPushMessage(NewPushMessageEvent event) {
        getUnreadSize();
    }

    private void getUnreadSize() {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        if (loginBean == null) {
            return;
        }
        MyApi.getInstance().getMessageUnreadSize(loginBean.getToken(), loginBean.getUsersId(), getCallTag(),
                new HttpRequestCallback<HttpResult<NoticeMarkBean>>() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onResponse(HttpResult<NoticeMarkBean> result) {
                        if (result.getSuccess() && getView() != null) {
                            showCount(tvHelpCount, result.getData().getHelps());
                            showCount(tvSystemCount, result.getData().getSystems());
                            showCount(tvThankCount, result.getData().getAcknowledges());
                        }
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {
                    }
                });
    }

    /**
     * 未读数为 0 时不显示
     */
    private void showCount(TextView textView, String count) {
        textView.setText(count);
        textView.setVisibility(count == null || "0".equals(count) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        int type;
        switch (v.getId()) {
            case R.id.rl_help:
                type = 1;
                break;
            case R.id.rl_system:
                type = 2;
                break;
            default:
                type = 3;
                break;
        }
        startActivity(new Intent(mContext, NoticeActivity.class).putExtra("type", type));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onError(String code, String msg) {
    }

    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
