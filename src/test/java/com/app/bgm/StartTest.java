/*
 * Robolectric tests of the intro pager and of logging in by SMS code, run against the per-test
 * server from `ServerRule`. `skip` leaves the three-page intro and returns the activity it
 * started. `typePhoneAndCode` fills the login form, can request a code and wait for it to reach
 * the server, and then submits. The tests check which screen opens next, what login info is saved,
 * and the push alias and IM account that are set.
 */
package com.app.bgm;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.server.LoginApi;
import com.app.bgm.ui.WelcomeActivity;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.activity.BasicInformationActivity;
import com.app.bgm.ui.me.activity.LoginActivity;
import com.app.bgm.utils.SPUtils;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 1 and 2: the intro and logging in by SMS code.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * This checks the intro's three pages, taps skip, and checks that the intro finished. It
     * returns the intent the intro started, which depends on whether login info was saved.
     */
    private Intent skip() {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        assertEquals(3, ((ViewPager) welcome.findViewById(R.id.viewPager)).getAdapter().getCount());
        welcome.findViewById(R.id.iv_skill).performClick();
        assertTrue(welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void introSkipsToLoginWithoutSavedLogin() {
        assertEquals(LoginActivity.class.getName(), skip().getComponent().getClassName());
    }

    @Test
    public void introSkipsToMainWithSavedLoginAndLogsInToIM() {
        Map<String, Object> user = rule.loginAs("13800000001", "老王");
        // Logging out of IM first means the IM account checked below can only come from building
        // `MainActivity`.
        NimUIKit.logout();
        Intent main = skip();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        Robolectric.buildActivity(MainActivity.class, main).setup();
        assertEquals(user.get("usersId"), NimUIKit.getAccount());
    }

    private LoginActivity typePhoneAndCode(String phone, boolean askCode, String code) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        if (askCode) {
            login.findViewById(R.id.tv_get_code).performClick();
            // Both conditions must hold together: the server has stored a code for the phone, and
            // the app has shown its success toast.
            rule.waitFor(() -> rule.server.store.smsCodes.containsKey(phone) && "获取验证码成功".equals(ShadowToast.getTextOfLatestToast()));
            String sent = rule.server.store.smsCodes.get(phone);
            // Passing null types the code that was sent. Any other value types a code that differs
            // from the one sent: a sent "482913" gives "000000", and a sent "000000" gives
            // "111111".
            code = code == null ? sent : sent.equals("000000") ? "111111" : "000000";
        }
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        // The method returns as soon as the click is made. Callers wait for the answer themselves.
        login.findViewById(R.id.btn_join).performClick();
        return login;
    }

    @Test
    public void knownPhoneLogsInWithTheCodeAndOpensMain() {
        // The user is created directly in the server's store, so the phone is already known when
        // it logs in.
        Map<String, Object> user = LoginApi.newUser(rule.server.store, "13800000002", "小李");
        LoginActivity login = typePhoneAndCode("13800000002", true, null);
        rule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        LoginBean saved = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        assertEquals(user.get("usersId"), saved.getUsersId());
        assertEquals(user.get("token"), saved.getToken());
        // After login, the push alias is set to the user's id.
        assertEquals(user.get("usersId"), JPushInterface.getAlias());
        assertEquals(user.get("usersId"), NimUIKit.getAccount());
    }

    @Test
    public void newPhoneFetchesLabelsAndOpensRegistration() {
        LoginActivity login = typePhoneAndCode("13900000003", true, null);
        rule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(BasicInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13900000003", next.getStringExtra("phone"));
        assertNotNull(next.getSerializableExtra("userLabel"));
        assertNotNull(next.getSerializableExtra("hyLabel"));
        // A new phone saves no login info until registration is complete.
        assertNull(SPUtils.getInstance().getObject("login_info", LoginBean.class));
    }

    @Test
    public void wrongCodeShowsTheServersMessage() {
        // Since the code is not null, a code that differs from the one sent is typed, and the
        // server's message must appear as the toast.
        LoginActivity login = typePhoneAndCode("13900000004", true, "wrong");
        rule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void emptyFieldsAreRefusedBeforeAnyRequest() {
        // No code is requested and the toast is checked at once, so the empty-phone refusal must
        // happen during the click itself. The second call uses a fresh `LoginActivity`.
        typePhoneAndCode("", false, "123456");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        typePhoneAndCode("13900000005", false, "");
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
    }
}
