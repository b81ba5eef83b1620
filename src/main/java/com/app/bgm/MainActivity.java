/*
 * Hosts the four bottom tabs in one container. Each tab's fragment is created on first selection
 * and afterwards only hidden and shown, so it keeps its state across tab switches. initView logs
 * into IM from saved login data and wires the tab clicks and the publish button. It then registers
 * a local receiver that toasts pushed messages and selects tab 0. No presenter is used:
 * initPresenter returns null, which the base class allows.
 */
package com.app.bgm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.dialog.MainMenuBarDialog;
import com.app.bgm.ui.friends.FriendsFragment;
import com.app.bgm.ui.home.HomeFragment;
import com.app.bgm.ui.im.main.MessageFragment;
import com.app.bgm.ui.me.MeFragment;
import com.app.bgm.utils.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.auth.LoginInfo;

import sms.com.base.baseutils.ToastUtils;

/**
 * 主页：首页、联系人、消息、我的四个标签，中间的发布按钮
 */
public class MainActivity extends BaseMvpActivity {

    /**
     * Action that messageReceiver is registered for; the receiver shows the intent's "message"
     * extra as a toast.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "com.app.bgm.MESSAGE_RECEIVED_ACTION";
    /**
     * 在前台时 JpushReceiver 把自定义消息转发过来
     */
    public static boolean isForeground = false;

    /**
     * Tab view ids in tab order; index i here matches fragments[i] and the case for i in newTab.
     */
    private final int[] tabIds = {R.id.tv_tab_home, R.id.tv_tab_friends, R.id.tv_tab_message, R.id.tv_tab_me};
    /**
     * Slots stay null until that tab is first shown; showTab fills them.
     */
    private final Fragment[] fragments = new Fragment[4];
    /**
     * Index of the visible tab. It is -1 before the first showTab, so that first call hides
     * nothing.
     */
    private int current = -1;

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ToastUtils.showToast(intent.getStringExtra("message"));
        }
    };

    /**
     * 用保存的登录信息登录云信，账号为 usersId
     */
    public static void loginIM() {
        // If getObject returns null, no IM login is attempted.
        LoginBean loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        if (loginBean != null) {
            // The account is usersId and the password is the saved token; the null callback means
            // the login result is not observed here.
            NimUIKit.login(new LoginInfo(loginBean.getUsersId(), loginBean.getToken()), null);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        loginIM();
        for (int i = 0; i < tabIds.length; i++) {
            // Copied to a final local so each anonymous listener captures its own tab index rather
            // than the loop variable.
            final int index = i;
            findViewById(tabIds[i]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showTab(index);
                }
            });
        }
        findViewById(R.id.tv_fb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The centre publish button opens the menu dialog instead of switching tabs.
                new MainMenuBarDialog(MainActivity.this).setLayoutParams().show();
            }
        });
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // this activity.
        LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, new IntentFilter(MESSAGE_RECEIVED_ACTION));
        // Because current starts at -1, this first call never takes the early return.
        showTab(0);
    }

    /**
     * Maps a tab index to a new fragment; any index other than 0, 1 or 2 falls through to the Me
     * tab.
     */
    private Fragment newTab(int index) {
        switch (index) {
            case 0:
                return new HomeFragment(); // 首页
            case 1:
                return FriendsFragment.newInstance(FriendsFragment.FRIENDS); // 联系人
            case 2:
                return MessageFragment.newInstance(); // 消息
            default:
                return MeFragment.newInstance(); // 我的
        }
    }

    private void showTab(int index) {
        // Reselecting the visible tab does nothing, so no transaction runs and the friends badge
        // is not refreshed.
        if (index == current) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            // Hides rather than removes the old fragment, keeping its view and state for the next
            // visit.
            transaction.hide(fragments[current]);
        }
        if (fragments[index] == null) {
            fragments[index] = newTab(index);
            // The first visit adds the fragment to fl_content; later visits only show it.
            transaction.add(R.id.fl_content, fragments[index]);
        } else {
            transaction.show(fragments[index]);
        }
        // commitAllowingStateLoss lets a tab switch go through even after the activity's state has
        // been saved, at the cost of losing that change if the activity is restored.
        transaction.commitAllowingStateLoss();
        // executePendingTransactions runs the commit immediately, so a friends fragment that was
        // just added is attached before getNewFriendList is called on it.
        if (index == 1) {
            // 新朋友角标：每次显示联系人页都按待处理的好友请求显示或隐藏
            getSupportFragmentManager().executePendingTransactions();
            ((FriendsFragment) fragments[index]).getNewFriendList();
        }
        // Colours the selected tab's label colorPrimary and every other label color_999999.
        for (int i = 0; i < tabIds.length; i++) {
            ((TextView) findViewById(tabIds[i])).setTextColor(getResources().getColor(i == index ? R.color.colorPrimary : R.color.color_999999));
        }
        // Updated last, so the next call's early-return check and hide step use this index.
        current = index;
    }

    @Override
    protected void onResume() {
        // Raised on resume and lowered on pause, so the flag is true only while this activity is
        // in the foreground.
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onPause() {
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Matches the registration in initView. Without it, LocalBroadcastManager would keep a
        // reference to this destroyed activity's receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
        super.onDestroy();
    }

    @Override
    public void onError(String code, String message) {
    }

    /**
     * The null return is allowed because BaseMvpActivity skips attachMV and detachMV when the
     * presenter is null.
     */
    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }
}
