/*
 * Settings page for two IM notification switches: whether message details are shown and whether
 * notifications ring. Both start from UserPreferences and the stored StatusBarNotificationConfig.
 * Each tap flips the local flag, swaps the icon, changes the config and passes it to
 * NIMClient.updateStatusBarNotificationConfig. onClick acts only on the detail and ring rows.
 */
package com.app.bgm.ui.me.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.ImageView;

import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.im.config.preference.UserPreferences;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;

public class NoticeAndChatActivity extends BaseMvpActivity implements View.OnClickListener{

    /**
     * One icon per row. initView sets the icons for the detail and ring switches from the stored
     * state.
     */
    private ImageView iv_sx;
    private ImageView iv_sy;
    private ImageView iv_zd;
    private ImageView iv_hc;
    /**
     * True means the switch is currently off. Both start from what UserPreferences and the
     * notification config hold, so the first tap on a row flips the setting as shown.
     */
    private boolean isSX;
    private boolean isSY;
    private StatusBarNotificationConfig config;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_notice_chat;
    }

    @Override
    public void onError(String code, String msg) {

    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this,"通知与聊天");

        iv_sx=findViewById(R.id.iv_sx);
        iv_sy=findViewById(R.id.iv_sy);
        iv_zd=findViewById(R.id.iv_zd);
        iv_hc=findViewById(R.id.iv_hc);

        findViewById(R.id.rl_sx).setOnClickListener(this);
        findViewById(R.id.rl_sy).setOnClickListener(this);
        findViewById(R.id.rl_zd).setOnClickListener(this);
        findViewById(R.id.rl_hc).setOnClickListener(this);

        // Read once here. Each detail or ring tap changes this same object and pushes the whole
        // config.
        config = UserPreferences.getStatusConfig();
        // The stored toggle is inverted: a stored true gives isSX false and the "yes" icon.
        isSX = !UserPreferences.getNoticeContentToggle();
        // isSY is the inverse of config.ring, in the same way isSX is the inverse of the stored
        // toggle.
        isSY = !config.ring;
        iv_sx.setImageResource(isSX ? R.mipmap.bg_fb_yc_open_no : R.mipmap.bg_fb_yc_open_yes);
        iv_sy.setImageResource(isSY ? R.mipmap.bg_fb_yc_open_no : R.mipmap.bg_fb_yc_open_yes);

    }

    /**
     * In each case the icon, the stored value and the flag are changed together, so the next tap
     * undoes the last one.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_sx:
                //关闭或打开显示消息详情
                if (isSX){
                    iv_sx.setImageResource(R.mipmap.bg_fb_yc_open_yes);
                    //打开关闭的时候
                    UserPreferences.setNoticeContentToggle(true);
                    // The value just stored is read back from UserPreferences and passed to the
                    // SDK's config, which hides the details while it is off.
                    config.hideContent = !UserPreferences.getNoticeContentToggle();
                    NIMClient.updateStatusBarNotificationConfig(config);
                    isSX=false;
                }else {
                    iv_sx.setImageResource(R.mipmap.bg_fb_yc_open_no);
                    UserPreferences.setNoticeContentToggle(false);
                    config.hideContent = !UserPreferences.getNoticeContentToggle();
                    NIMClient.updateStatusBarNotificationConfig(config);
                    isSX=true;
                }
                break;
            case R.id.rl_sy:

                // The ring setting is kept only in config, which this screen does not write to
                // UserPreferences.
                if (isSY){
                    iv_sy.setImageResource(R.mipmap.bg_fb_yc_open_yes);
                    config.ring=true;
                    isSY=false;

                }else {
                    iv_sy.setImageResource(R.mipmap.bg_fb_yc_open_no);
                    config.ring=false;
                    isSY=true;
                }

                // Placed after both branches, so every tap on the ring row sends the updated
                // config.
                NIMClient.updateStatusBarNotificationConfig(config);

                break;


        }
    }



}
