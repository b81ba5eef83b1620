/*
 * Robolectric tests that drive the sign-up form and the main screen against an HTTP server that
 * `ServerRule` starts for each test. `openRegistration` puts the server into the state a fresh
 * code check leaves behind and opens the form with the label lists. `page` and `clickText` then
 * act on the form's pages and pickers as a user would. Each test checks what the app started next,
 * what the server stored and what login info was saved. Work done by HTTP answers only shows up
 * after `waitFor` has run the main looper.
 */
package com.app.bgm;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.activity.BasicInformationActivity;
import com.app.bgm.ui.me.activity.LoginActivity;
import com.app.bgm.utils.SPUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.netease.nim.uikit.api.NimUIKit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 3 and 4: registering a new phone's basic info, and the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterAndMainTest {

    /**
     * JUnit starts a new server before each test and stops it afterwards, and `bgm.url` points at
     * that server for the whole test.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** Clicks the first shown view under root whose text is the given one (or its row, where the row takes the click). */
    static boolean clickText(View root, String text) {
        // A matching view must also be shown, so a hidden view with the same text is passed over.
        // The search is depth-first in child order, so the first match in that order is the one
        // clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            View target = root;
            // The click goes to the nearest ancestor that has a listener, such as a list row. If
            // none has one, `performClick` on the top view answers false.
            while (!target.hasOnClickListeners() && target.getParent() instanceof View) {
                target = (View) target.getParent();
            }
            return target.performClick();
        }
        // Each child's subtree is searched before moving on to the next child, and the search
        // stops at the first click that reports true.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (clickText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        // A false answer lets a `waitFor` around this call try again once the dialog's content has
        // been laid out.
        return false;
    }

    /** The registration screen for a phone that has just passed the code check as new (code 300). */
    private BasicInformationActivity openRegistration(String phone) throws Exception {
        // `sendSms` returns the code the server stored for the phone, so the check can pass
        // without reading any message.
        String code = rule.server.store.sendSms(phone);
        assertTrue(rule.post("login/checkRegister", "phoneNumber", phone, "smsCode", code).contains("\"code\":300"));
        // Both label endpoints are read through `Envelope`, which keeps only `data`. These lists
        // become the extras that `LoginActivity` is expected to hand over.
        ArrayList<LabelBean> userLabel = new Gson().fromJson(rule.post("login/getUserLable"), Envelope.class).data;
        ArrayList<LabelBean> hyLabel = new Gson().fromJson(rule.post("login/getUserIndustrysList"), Envelope.class).data;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicInformationActivity.class)
                .putExtra("phone", phone)
                .putExtra("userLabel", (Serializable) userLabel)
                .putExtra("hyLabel", (Serializable) hyLabel);
        // `setup()` takes the activity through create, start and resume, so its views exist once
        // this returns.
        return Robolectric.buildActivity(BasicInformationActivity.class, intent).setup().get();
    }

    /** The form's page i, scrolled to as the user swipes. */
    private View page(BasicInformationActivity activity, int i) {
        RecyclerView pages = activity.findViewById(R.id.rv_basic);
        // Scrolling only requests a layout, so the looper has to run before the row at position
        // `i` exists.
        pages.scrollToPosition(i);
        rule.waitFor(() -> pages.getLayoutManager().findViewByPosition(i) != null);
        return pages.getLayoutManager().findViewByPosition(i);
    }

    /**
     * Gson fills only `data` and drops every other field of the reply.
     */
    static class Envelope {
        ArrayList<LabelBean> data;
    }

    @Test
    public void newPhoneRegistersItsBasicInfoAndReachesMain() throws Exception {
        BasicInformationActivity activity = openRegistration("13700000001");
        View first = page(activity, 0);
        ((EditText) first.findViewById(R.id.et_name)).setText("阿明");
        // Tapping `tv_weman` is what later makes the stored gender 2.
        first.findViewById(R.id.tv_weman).performClick();
        // The button on page 0 moves on to page 1 without registering anything.
        first.findViewById(R.id.btn_join).performClick();
        View second = page(activity, 1);

        second.findViewById(R.id.tv_city).performClick();
        // The picker's buttons may not be laid out at first, so the click is retried until one
        // takes it. The city is left at whatever the picker selects by default.
        rule.waitFor(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
        second.findViewById(R.id.tv_hy_lable).performClick();
        rule.waitFor(() -> clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "完成"));
        second.findViewById(R.id.tv_user_lable).performClick();
        // The label dialog's view is captured once, so the label and the confirm click both go to
        // that same dialog.
        View labels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        rule.waitFor(() -> clickText(labels, "靠谱"));
        rule.waitFor(() -> clickText(labels, "确定"));
        // The city text is read back from the form because the test does not choose it. It only
        // has to be non-empty and match what the server stored.
        String city = ((TextView) second.findViewById(R.id.tv_city)).getText().toString();
        assertEquals("靠谱", ((TextView) second.findViewById(R.id.tv_user_lable)).getText().toString());

        // Submitting on page 1 registers the user. The test waits until the next activity has been
        // queued.
        second.findViewById(R.id.btn_join).performClick();
        rule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Map<String, Object> user = rule.server.store.find("users", "phone", "13700000001");
        assertEquals("阿明", user.get("nickName"));
        assertEquals(2, user.get("gender"));
        assertEquals(city, user.get("city"));
        assertFalse(city.isEmpty());
        assertEquals("互联网", user.get("industry"));
        assertEquals("靠谱", user.get("personalLabel"));
        // The login info saved on the device belongs to the user the server just created.
        assertEquals(user.get("usersId"), SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId());
    }

    @Test
    public void confirmingNoLabelsShowsNoneAndRegistersWithoutThem() throws Exception {
        BasicInformationActivity activity = openRegistration("13700000004");
        View first = page(activity, 0);
        ((EditText) first.findViewById(R.id.et_name)).setText("阿兰");
        first.findViewById(R.id.btn_join).performClick();
        View second = page(activity, 1);
        // With no label tapped, confirming must close the dialog and leave the field empty.
        second.findViewById(R.id.tv_user_lable).performClick();
        View labels = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        rule.waitFor(() -> clickText(labels, "确定"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", ((TextView) second.findViewById(R.id.tv_user_lable)).getText().toString());

        second.findViewById(R.id.btn_join).performClick();
        rule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With no labels chosen, the server stores an empty string rather than nothing.
        assertEquals("", rule.server.store.find("users", "phone", "13700000004").get("personalLabel"));
    }

    @Test
    public void registeringClosesTheLoginScreenBeneath() throws Exception {
        // Going through a real `LoginActivity` leaves it beneath the form, so the test can check
        // that it is closed at the end.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13700000005");
        login.findViewById(R.id.tv_get_code).performClick();
        rule.waitFor(() -> rule.server.store.smsCodes.containsKey("13700000005"));
        ((EditText) login.findViewById(R.id.et_code)).setText(rule.server.store.smsCodes.get("13700000005"));
        login.findViewById(R.id.btn_join).performClick();
        rule.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        BasicInformationActivity activity = Robolectric.buildActivity(BasicInformationActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // Opening the form alone does not finish the login screen. Only a completed registration
        // does, as the checks on both activities at the end show.
        assertFalse(login.isFinishing());

        View first = page(activity, 0);
        ((EditText) first.findViewById(R.id.et_name)).setText("阿杰");
        first.findViewById(R.id.btn_join).performClick();
        // Page 1 is submitted without a city or labels, so a name alone is enough to register.
        page(activity, 1).findViewById(R.id.btn_join).performClick();
        rule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertTrue(login.isFinishing());
    }

    @Test
    public void registrationWithoutANameIsRefused() throws Exception {
        BasicInformationActivity activity = openRegistration("13700000002");
        // Page 0 is never filled in, so the name is empty. The app must refuse before any user is
        // stored.
        page(activity, 1).findViewById(R.id.btn_join).performClick();
        rule.waitFor(() -> "请填写昵称".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        assertNull(rule.server.store.find("users", "phone", "13700000002"));
    }

    @Test
    public void mainScreenLogsInToImAndForwardsPushesWhileInFront() {
        Map<String, Object> user = rule.loginAs("13700000003", "小周");
        // `loginIM` is called directly and must sign in to IM as the saved user.
        MainActivity.loginIM();
        assertEquals(user.get("usersId"), NimUIKit.getAccount());
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // `isForeground` is static and is set while `MainActivity` is resumed.
        assertTrue(MainActivity.isForeground);
        Set<Fragment> shown = new HashSet<>();
        // The home tab is clicked last, after the other three.
        for (int tab : new int[]{R.id.tv_tab_friends, R.id.tv_tab_message, R.id.tv_tab_me, R.id.tv_tab_home}) {
            main.findViewById(tab).performClick();
            // A condition that is already true just runs the looper once, so the fragment
            // transaction commits.
            rule.waitFor(() -> true);
            for (Fragment f : main.getSupportFragmentManager().getFragments()) {
                // Only the visible fragment in `fl_content` counts. Four distinct fragments mean
                // each tab shows its own fragment.
                if (f.isVisible() && f.getId() == R.id.fl_content) {
                    shown.add(f);
                }
            }
        }
        assertEquals(4, shown.size());
        // A push delivered as a local broadcast must come out as a toast while the main screen is
        // in front.
        LocalBroadcastManager.getInstance(main).sendBroadcast(new Intent(MainActivity.MESSAGE_RECEIVED_ACTION).putExtra("message", "你有一条新消息"));
        rule.waitFor(() -> "你有一条新消息".equals(ShadowToast.getTextOfLatestToast()));
        // Pausing the activity must clear the static flag.
        controller.pause();
        assertFalse(MainActivity.isForeground);
    }
}
