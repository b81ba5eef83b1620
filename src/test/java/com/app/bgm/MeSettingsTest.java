/*
 * Robolectric tests that drive the settings screens against a ServerRule-backed server. Each test
 * logs a user in through the rule, builds SettingActivity, and follows the Intents its rows start
 * into the next screen with open(). It then clicks views and confirms dialogs, and checks toasts,
 * started activities and the state left in the server's user map, its store, SPUtils, JPush and
 * NIM. The order matters: log in before a screen is built, click before confirm(), and wait on
 * rule.waitFor for anything the server answers.
 */
package com.app.bgm;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.im.config.preference.UserPreferences;
import com.app.bgm.ui.me.activity.AccountAndSecurityActivity;
import com.app.bgm.ui.me.activity.FeedBackActivity;
import com.app.bgm.ui.me.activity.LoginActivity;
import com.app.bgm.ui.me.activity.NoticeAndChatActivity;
import com.app.bgm.ui.me.activity.PrivacyActivity;
import com.app.bgm.ui.me.activity.SettingActivity;
import com.app.bgm.ui.me.activity.ShieldActivity;
import com.app.bgm.ui.me.activity.UptPhoneActivity;
import com.app.bgm.utils.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 20, settings and account: cache, log out, notifications, cancelling the account, changing the phone,
 * feedback, privacy.
 */
@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own rule and server
     * state; loginAs, fail, waitFor and server.store all go through it.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private SettingActivity settings() {
        // setup() takes the activity through create, start and resume, so whatever it reads at
        // start-up, such as the login made by rule.loginAs, must already be in place.
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /** The screen the click on the view opens, started from the Intent it sent. */
    private <T extends android.app.Activity> T open(android.app.Activity from, int viewId, Class<T> cls) {
        from.findViewById(viewId).performClick();
        // getNextStartedActivity takes the Intent off the shadow's queue, so a second call sees
        // the next one; building the screen with that Intent hands its extras to the new screen.
        Intent next = shadowOf(from).getNextStartedActivity();
        // The component is checked before the screen is built, so a row that opens the wrong
        // screen fails here with a plain mismatch.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private static void confirm() {
        // Clicks tv_sure on the most recent dialog, so it must follow the click that shows that
        // dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
    }

    @Test
    public void clearsTheCacheAndLogsOut() throws Exception {
        Map<String, Object> user = rule.loginAs("13600000001", "设置君");
        // The JPush alias and NIM login are set up here so that the logout can be seen clearing
        // both.
        JPushInterface.setAlias(RuntimeEnvironment.getApplication(), 1, (String) user.get("usersId"));
        NimUIKit.login(new LoginInfo((String) user.get("usersId"), (String) user.get("token")), null);
        // A 4096-byte file in the cache dir makes the size label read 4KB; after the cache is
        // cleared, the label reads 0K.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "img.cache"))) {
            out.write(new byte[4096]);
        }
        SettingActivity settings = settings();
        assertTrue(((TextView) settings.findViewById(R.id.tv_version)).getText().toString().startsWith("素友"));
        assertEquals("4KB", ((TextView) settings.findViewById(R.id.tv_hc_num)).getText().toString());
        settings.findViewById(R.id.rl_hc).performClick();
        confirm();
        assertEquals("0K", ((TextView) settings.findViewById(R.id.tv_hc_num)).getText().toString());

        settings.findViewById(R.id.tv_tc).performClick();
        confirm();
        // The logout answer comes from the server, so the test waits until a start is queued; peek
        // leaves the Intent for the next line to take.
        rule.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
        // loginAs hands back the user map the server changes, so a blank token shows that the
        // server handled the logout; the client's stored login, JPush alias and NIM account must
        // all be gone too.
        assertEquals("", user.get("token"));
        assertNull(SPUtils.getInstance().getObject("login_info", LoginBean.class));
        assertNull(JPushInterface.getAlias());
        assertNull(NimUIKit.getAccount());
        assertTrue(settings.isFinishing());

        // A logout the server fails, or sent offline, says so and still ends the session here.
        rule.loginAs("13600000003", "离线君");
        // fail makes the logout endpoint answer with an error; the screen is still expected to
        // show the error, finish and drop the stored login.
        rule.fail("login/returnLogin");
        SettingActivity offline = settings();
        offline.findViewById(R.id.tv_tc).performClick();
        confirm();
        rule.waitFor(offline::isFinishing);
        assertEquals("服务器错误", ShadowToast.getTextOfLatestToast());
        assertNull(SPUtils.getInstance().getObject("login_info", LoginBean.class));
    }

    @Test
    public void notificationSwitchesStartFromWhatIsHeldAndKeepWhatIsTapped() {
        rule.loginAs("13600000002", "通知君");
        // Both are off before the screen opens.
        UserPreferences.setNoticeContentToggle(false);
        // The rl_sy switch is tied to the NIM config's ring flag, and the rl_sx switch to
        // hideContent together with the UserPreferences notice-content toggle.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.hideContent = true;
        config.ring = false;
        NIMClient.updateStatusBarNotificationConfig(config);

        NoticeAndChatActivity notice = open(settings(), R.id.rl_tz, NoticeAndChatActivity.class);
        // Both icons show the off image because the screen reads the held settings when it starts.
        assertEquals(R.mipmap.bg_fb_yc_open_no, icon(notice, R.id.iv_sx));
        assertEquals(R.mipmap.bg_fb_yc_open_no, icon(notice, R.id.iv_sy));
        // The first tap turns each on.
        notice.findViewById(R.id.rl_sx).performClick();
        notice.findViewById(R.id.rl_sy).performClick();
        assertTrue(UserPreferences.getNoticeContentToggle());
        assertFalse(NIMClient.getStatusBarNotificationConfig().hideContent);
        assertTrue(NIMClient.getStatusBarNotificationConfig().ring);

        // A second screen built fresh must show both switches on, which shows the taps were saved
        // and not only drawn.
        NoticeAndChatActivity again = Robolectric.buildActivity(NoticeAndChatActivity.class).setup().get();
        assertEquals(R.mipmap.bg_fb_yc_open_yes, icon(again, R.id.iv_sx));
        assertEquals(R.mipmap.bg_fb_yc_open_yes, icon(again, R.id.iv_sy));
        again.findViewById(R.id.rl_sy).performClick();
        assertFalse(NIMClient.getStatusBarNotificationConfig().ring);
        // Turning details off hides the text; it doesn't stop the notifications.
        again.findViewById(R.id.rl_sx).performClick();
        assertTrue(NIMClient.getStatusBarNotificationConfig().hideContent);
        // iv_sy is off because of the rl_sy tap just before; the rl_sx tap leaves it as it was.
        assertEquals(R.mipmap.bg_fb_yc_open_no, icon(again, R.id.iv_sy));
    }

    /** Lets an answer that changes nothing on screen arrive. */
    private void settle() {
        // Polls rule.waitFor until a wall-clock second has passed; it is used where no view
        // changes that a wait could watch for.
        long end = System.currentTimeMillis() + 1000;
        rule.waitFor(() -> System.currentTimeMillis() > end);
    }

    private static int icon(android.app.Activity activity, int id) {
        // getCreatedFromResId gives the resource the ImageView's drawable was loaded from, so
        // icons are compared as resource ids.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void cancelsTheAccount() {
        Map<String, Object> user = rule.loginAs("13600000003", "注销君");
        AccountAndSecurityActivity security = open(settings(), R.id.rl_aq, AccountAndSecurityActivity.class);
        security.findViewById(R.id.tv_zxzh).performClick();
        confirm();
        rule.waitFor(() -> shadowOf(security).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(security).getNextStartedActivity().getComponent().getClassName());
        assertEquals("注销成功", ShadowToast.getTextOfLatestToast());
        // Cancelling the account marks the user map and removes the users row found by phone.
        assertEquals(true, user.get("cancelled"));
        assertNull(rule.server.store.find("users", "phone", "13600000003"));
        assertNull(SPUtils.getInstance().getObject("login_info", LoginBean.class));
    }

    private UptPhoneActivity askCode(String newPhone) {
        AccountAndSecurityActivity security = open(settings(), R.id.rl_aq, AccountAndSecurityActivity.class);
        UptPhoneActivity change = open(security, R.id.rl_phone, UptPhoneActivity.class);
        ((EditText) change.findViewById(R.id.et_phone)).setText(newPhone);
        change.findViewById(R.id.tv_yzm).performClick();
        // A disabled code button is the sign that the server answered and the countdown began.
        rule.waitFor(() -> !change.findViewById(R.id.tv_yzm).isEnabled());
        // The answer starts the countdown; the code reaches the phone alone, so the box is left to the user.
        assertEquals("", ((TextView) change.findViewById(R.id.et_yzm)).getText().toString());
        return change;
    }

    @Test
    public void changesThePhoneWithTheCodeSentToIt() {
        Map<String, Object> user = rule.loginAs("13600000004", "换号君");
        UptPhoneActivity change = askCode("13600000044");
        ((EditText) change.findViewById(R.id.et_yzm)).setText(rule.server.store.smsCodes.get("13600000044"));
        change.findViewById(R.id.tv_qd).performClick();
        rule.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // A successful change sets the new phone in the user map and then logs out: LoginActivity
        // starts and the stored login is gone.
        assertEquals("13600000044", user.get("phone"));
        assertNull(SPUtils.getInstance().getObject("login_info", LoginBean.class));
    }

    @Test
    public void aWrongCodeOrPhoneChangesNothing() throws Exception {
        Map<String, Object> user = rule.loginAs("13600000005", "换号君");
        UptPhoneActivity change = askCode("13600000055");
        String sent = rule.server.store.smsCodes.get("13600000055");
        ((EditText) change.findViewById(R.id.et_yzm)).setText(sent.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.tv_qd).performClick();
        // A refused code changes nothing on screen, so the test waits a second and then checks
        // that nothing started and that the phone and token are untouched.
        settle();
        assertNull(shadowOf(change).peekNextStartedActivity());
        assertEquals("13600000005", user.get("phone"));
        assertNotEquals("", user.get("token"));

        ((EditText) change.findViewById(R.id.et_phone)).setText("");
        change.findViewById(R.id.tv_yzm).performClick();
        // Both phone checks are asserted straight after the click with no wait; the seven-digit
        // 1360000 then fails the format check.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) change.findViewById(R.id.et_phone)).setText("1360000");
        change.findViewById(R.id.tv_yzm).performClick();
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sendsFeedback() {
        Map<String, Object> user = rule.loginAs("13600000006", "反馈君");
        FeedBackActivity feedback = open(settings(), R.id.rl_jy, FeedBackActivity.class);
        feedback.findViewById(R.id.tv_tj).performClick();
        // An empty box is refused with a toast straight after the click, with no wait.
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        ((EditText) feedback.findViewById(R.id.et_content)).setText("希望能按城市筛选");
        feedback.findViewById(R.id.tv_tj).performClick();
        rule.waitFor(feedback::isFinishing);
        // The feedback row is found by the sender's usersId, and its content must match the typed
        // text.
        Map<String, Object> row = rule.server.store.find("feedbacks", "usersId", user.get("usersId"));
        assertEquals("希望能按城市筛选", row.get("content"));
    }

    @Test
    public void privacyOpensBothShieldLists() {
        rule.loginAs("13600000007", "隐私君");
        PrivacyActivity privacy = open(settings(), R.id.rl_ys, PrivacyActivity.class);
        privacy.findViewById(R.id.rl_brsk).performClick();
        Intent block = shadowOf(privacy).getNextStartedActivity();
        assertEquals(ShieldActivity.class.getName(), block.getComponent().getClassName());
        // getIntExtra defaults to 0, so a missing type fails the test; rl_brsk must send 1 and
        // rl_qd must send 2.
        assertEquals(1, block.getIntExtra("type", 0));
        assertEquals("yinsi", block.getStringExtra("source"));
        privacy.findViewById(R.id.rl_qd).performClick();
        assertEquals(2, shadowOf(privacy).getNextStartedActivity().getIntExtra("type", 0));
    }
}
