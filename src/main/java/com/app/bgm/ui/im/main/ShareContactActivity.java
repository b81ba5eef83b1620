/*
 * Reads a help post's details from the launching intent and shows a friend list fragment in share
 * mode. When onSelected is called with an account, it sends a P2P custom IM message carrying those
 * details. Only after that send succeeds does reportShare post the share notice. The notice's
 * success toast closes the screen, and onDestroy cancels the notice request by the class-name tag
 * it was sent with. The six intent values are read into fields once in initView and reused by both
 * steps.
 */
package com.app.bgm.ui.im.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.app.bgm.R;
import com.app.bgm.model.DetailsApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.friends.FriendsFragment;
import com.app.bgm.utils.SPUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import okhttp3.Call;
import sms.com.base.baseutils.ToastUtils;
import sms.com.base.http.HttpRequestUtil;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * 帮转给联系人：联系人列表（FriendsFragment 的分享模式），选中一人就把这条帮忙作为分享消息发给他，
 * 然后像详情页一样上报这次帮转（helpType 2）
 */
public class ShareContactActivity extends BaseMvpActivity {

    /**
     * publishId through type are filled from the intent extras in initView and read later by
     * onSelected and reportShare.
     */
    private String publishId;
    private String connectionUserId;
    private String helpUsersId;
    private String title;
    private String content;
    private String type;

    /**
     * The extra keys written here must match the keys read in initView. All six values are put,
     * even when null.
     */
    public static void startActivity(Context context, String publishId, String connectionUserId, String helpUsersId,
                                     String title, String content, String type) {
        Intent intent = new Intent(context, ShareContactActivity.class);
        intent.putExtra("publishId", publishId);
        intent.putExtra("connectionUserId", connectionUserId);
        intent.putExtra("helpUsersId", helpUsersId);
        intent.putExtra("title", title);
        intent.putExtra("content", content);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_contact;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        publishId = getIntent().getStringExtra("publishId");
        connectionUserId = getIntent().getStringExtra("connectionUserId");
        helpUsersId = getIntent().getStringExtra("helpUsersId");
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        type = getIntent().getStringExtra("type");
        // The fragment is added only on a fresh start. After recreation the fragment manager
        // restores the existing list, so adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fl_share_content, FriendsFragment.newInstance(FriendsFragment.SHARE_FRIENDS))
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 选中的联系人（云信账号即 usersId）：发一条分享消息，帮转链接上自己
     */
    public void onSelected(String account) {
        // Requires a logged-in user stored under "login_info". The current user's id is needed to
        // extend the help chain.
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        CustomShareAttachment attachment = new CustomShareAttachment();
        attachment.setMessageId(publishId);
        attachment.setConnectionUserId(connectionUserId);
        // The help chain is a comma-separated list of user ids with the current user appended. For
        // example, helpUsersId "101,102" and own id "205" give "101,102,205". With no prior chain
        // the result is just "205".
        attachment.setHelpUsersId(com.app.bgm.ui.widget.TextUtils.isEmpty(helpUsersId)
                ? loginBean.getUsersId() : helpUsersId + "," + loginBean.getUsersId());
        attachment.setPushTitle(title);
        attachment.setPushTxt(content);
        attachment.setPushType(type);
        // The chosen account is used directly as the P2P session id, and the attachment is sent as
        // a custom message.
        IMMessage message = MessageBuilder.createCustomMessage(account, SessionTypeEnum.P2P, attachment);
        // The notice is posted only from onSuccess. A failed or thrown send shows a toast, leaves
        // the screen open and posts no notice.
        NIMClient.getService(MsgService.class).sendMessage(message, false).setCallback(new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                reportShare();
            }

            @Override
            public void onFailed(int code) {
                ToastUtils.showToast("发送失败");
            }

            @Override
            public void onException(Throwable exception) {
                ToastUtils.showToast("发送失败");
            }
        });
    }

    /**
     * 帮转通知，helpType 2 为发给联系人
     */
    private void reportShare() {
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // The class name is passed as the request tag, so onDestroy can cancel this request by the
        // same value.
        new DetailsApi().stareNotice(loginBean.getToken(), loginBean.getUsersId(), publishId, connectionUserId, "2",
                ShareContactActivity.class.getName(), new HttpRequestCallback<HttpResult<String>>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onResponse(HttpResult<String> result) {
                        // Only a successful result closes the screen. On a server failure its
                        // message is shown and the user can pick another contact, which sends a
                        // new message and a new notice.
                        if (result.getSuccess()) {
                            ToastUtils.showToast("分享成功");
                            finish();
                        } else {
                            ToastUtils.showToast(result.getMsg());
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
        // Cancels requests tagged with this class name, the same tag reportShare uses, before the
        // activity is torn down.
        HttpRequestUtil.cancel(ShareContactActivity.class.getName());
        super.onDestroy();
    }

    @Override
    public void onError(String code, String msg) {
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // No presenter is created. Both requests here go straight through the IM service and
        // DetailsApi.
        return null;
    }
}
