/*
 * Robolectric tests of the wallet screens against the ServerRule server. A user is logged in and
 * given a wallet string, and optionally an Alipay binding posted straight to alipay/openauth; then
 * MyQbActivity is opened and its rows are followed into the withdrawal, bill and account screens.
 * A withdrawal goes through getSmsCode, which takes the code from the server's smsCodes, and then
 * the amount; rows() lays the bill list out at a fixed size to read its rows. Bills are seeded
 * straight into the store, and rule.fail and server.route swap an endpoint's handler to test
 * failure and recovery.
 */
package com.app.bgm;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.bgm.server.BgmServer;
import com.app.bgm.ui.me.activity.AccountActivity;
import com.app.bgm.ui.me.activity.MyQbActivity;
import com.app.bgm.ui.me.activity.PutMoneyActivity;
import com.app.bgm.ui.me.activity.ZFBDetailActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 19, the wallet: balance and bound Alipay account, withdrawal with an SMS code, bills by date range, unbinding.
 */
@RunWith(RobolectricTestRunner.class)
public class MeWalletTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** A logged-in user with money in the wallet and, when bound, an Alipay account bound through alipay/openauth. */
    private Map<String, Object> userWithWallet(String phone, String wallet, boolean bound) throws Exception {
        Map<String, Object> user = rule.loginAs(phone, "钱多多");
        // The wallet is kept as a two-decimal string and read back the same way; for example,
        // 20.00 less 12.5 reads 7.50.
        user.put("wallet", wallet);
        if (bound) {
            // The binding is posted to the server directly, so the wallet screen finds the account
            // already bound when it loads.
            rule.post("alipay/openauth", "userToken", (String) user.get("token"), "usersId", (String) user.get("usersId"), "code", "auth1");
        }
        return user;
    }

    private MyQbActivity openWallet() {
        MyQbActivity wallet = Robolectric.buildActivity(MyQbActivity.class).setup().get();
        // The balance arrives from the server after setup, so the screen is handed back only once
        // tv_balance has text.
        rule.waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_balance)).length() > 0);
        return wallet;
    }

    /** Gets a code on the withdrawal screen: the answer leaves the box to the user, who types the code sent; a code sent after it makes it stale. */
    private void getSmsCode(PutMoneyActivity put, String phone, boolean rightCode) {
        put.findViewById(R.id.tv_yzm).performClick();
        // The disabled button marks the server's answer; tv_tzm, the code box, must still be
        // empty, because the code is not filled in for the user.
        rule.waitFor(() -> !put.findViewById(R.id.tv_yzm).isEnabled());
        assertEquals("", ((TextView) put.findViewById(R.id.tv_tzm)).getText().toString());
        ((EditText) put.findViewById(R.id.tv_tzm)).setText(rule.server.store.smsCodes.get(phone));
        if (!rightCode) {
            // Sending again after the code is typed leaves the typed code older than the latest
            // one sent to that phone.
            rule.server.store.sendSms(phone);
        }
        put.findViewById(R.id.tv_tj).performClick();
    }

    private PutMoneyActivity withdraw(MyQbActivity wallet, String phone, boolean rightCode, String money) {
        wallet.findViewById(R.id.tv_tx).performClick();
        // The withdrawal screen is built from the Intent the wallet started, and its tv_put_money
        // then shows the balance with a ¥ sign.
        Intent next = shadowOf(wallet).getNextStartedActivity();
        PutMoneyActivity put = Robolectric.buildActivity(PutMoneyActivity.class, next).setup().get();
        getSmsCode(put, phone, rightCode);
        assertEquals(View.VISIBLE, put.findViewById(R.id.ll_zfb).getVisibility());
        ((EditText) put.findViewById(R.id.et_money)).setText(money);
        put.findViewById(R.id.tv_tx).performClick();
        return put;
    }

    /** The texts of the rows the list shows, laid out as on screen. */
    private static List<String> rows(RecyclerView list) {
        // The list is measured at exactly 720×4000 so that every loaded row fits and is laid out;
        // getChildCount counts only laid-out rows, so a smaller height would read fewer.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            // Each entry is tv_name and tv_money joined by a space, e.g. "提现到支付宝 -12.50".
            rows.add(((TextView) row.findViewById(R.id.tv_name)).getText() + " " + ((TextView) row.findViewById(R.id.tv_money)).getText());
        }
        return rows;
    }

    @Test
    public void withdrawsToTheBoundAccountWithTheSmsCodeAndTheBillShowsIt() throws Exception {
        Map<String, Object> user = userWithWallet("13700000001", "20.00", true);
        MyQbActivity wallet = openWallet();
        assertEquals("20.00", ((TextView) wallet.findViewById(R.id.tv_balance)).getText().toString());
        assertEquals("钱多多 13700000001", ((TextView) wallet.findViewById(R.id.tv_zfb)).getText().toString());

        PutMoneyActivity put = withdraw(wallet, "13700000001", true, "12.5");
        // The 12.5 typed becomes a bill of -12.50 and spending of 12.50, and the wallet drops from
        // 20.00 to 7.50.
        assertEquals("¥20.00", ((TextView) put.findViewById(R.id.tv_put_money)).getText().toString());
        rule.waitFor(put::isFinishing);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertEquals("7.50", user.get("wallet"));

        // tv_title_right opens the bill list; with a single bill, the wait ends at one row.
        wallet.findViewById(R.id.tv_title_right).performClick();
        AccountActivity bills = Robolectric.buildActivity(AccountActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("[提现到支付宝 -12.50]", rows(list).toString());
        assertEquals("支出  ¥ 12.50  收入  ¥ 0.00", ((TextView) bills.findViewById(R.id.tv_money)).getText().toString());
    }

    /** Twelve red-packet bills of today, newest first. */
    private void twelveBills(Map<String, Object> user) {
        // Bill i is stamped now - i milliseconds, so 红包0 is the newest and comes first; each is
        // 1.00 with billType 2.
        long now = System.currentTimeMillis();
        for (int i = 0; i < 12; i++) {
            rule.server.store.row("bills", "id", rule.server.store.nextId(), "usersId", user.get("usersId"), "billType", "2",
                    "billMoney", "1.00", "billDetail", "红包" + i, "billTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(now - i)),
                    "spareOne", "RED_PACKAGE_ICONS", "time", now - i);
        }
    }

    @Test
    public void billsComeByDateRangeTenAPage() throws Exception {
        Map<String, Object> user = userWithWallet("13700000002", "0.00", false);
        twelveBills(user);
        // One bill from 2019, billType 1 and 5.00, falls outside the default range and counts only
        // after the start date is moved back.
        rule.server.store.row("bills", "id", rule.server.store.nextId(), "usersId", user.get("usersId"), "billType", "1",
                "billMoney", "5.00", "billDetail", "去年的红包", "billTime", "2019-03-01 10:00", "spareOne", "RED_PACKAGE_ICONS", "time", 1551405600000L);

        AccountActivity bills = Robolectric.buildActivity(AccountActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        // The first page holds ten of the twelve bills while the totals cover the whole range: 12
        // × 1.00 = 12.00 of income.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("红包0 +1.00", rows(list).get(0));
        assertEquals("支出  ¥ 0.00  收入  ¥ 12.00", ((TextView) bills.findViewById(R.id.tv_money)).getText().toString());

        // Scrolling to the end loads the next page.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // A 300-pixel viewport holds only a few rows, so scrolling by 5000 reaches the end and
        // asks for page two, bringing the count to 12.
        list.layout(0, 0, 720, 300);
        list.scrollBy(0, 5000);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);

        // An earlier start date brings in the older bill.
        bills.findViewById(R.id.iv_rili).performClick();
        // The date dialog's pickers are found by tag; year 2019, month 1 and day 1 put the start
        // before the 2019 bill.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("year")).setValue(2019);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("month")).setValue(1);
        ((NumberPicker) picker.getWindow().getDecorView().findViewWithTag("day")).setValue(1);
        // 完成 confirms the pick; the new range reloads from page one, so the count returns to ten
        // while the totals add the 5.00 expense.
        clickText(picker.getWindow().getDecorView(), "完成");
        rule.waitFor(() -> ((TextView) bills.findViewById(R.id.tv_money)).getText().toString().startsWith("支出  ¥ 5.00"));
        assertEquals("支出  ¥ 5.00  收入  ¥ 12.00", ((TextView) bills.findViewById(R.id.tv_money)).getText().toString());
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedBillPageIsAskedForAgainAndAFailedRefreshLeavesNoStaleRows() throws Exception {
        twelveBills(userWithWallet("13700000006", "0.00", false));
        AccountActivity bills = Robolectric.buildActivity(AccountActivity.class).setup().get();
        RecyclerView list = bills.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 300);

        // fail swaps in a failing handler and returns the real one, which route puts back once the
        // error toast has shown.
        BgmServer.Handler real = rule.fail("users/getUserBillDetail");
        list.scrollBy(0, 5000);
        rule.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        rule.server.route("users/getUserBillDetail", real);
        // Idles the main looper for a second of simulated time, so work posted with a delay after
        // the failed load runs before the list is scrolled again.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Scrolling up and then down again reaches the end anew, so the page that failed is asked
        // for again and all 12 arrive.
        list.scrollBy(0, -100);
        list.scrollBy(0, 5000);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);

        rule.fail("users/getUserBillDetail");
        // Clearing the toasts keeps the earlier error from ending the next wait early.
        ShadowToast.reset();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) bills.findViewById(R.id.refreshLayout)).autoRefresh();
        // autoRefresh reloads page one against the failing endpoint; afterwards the list must have
        // no child rows, not the twelve it had.
        rule.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        list.scrollBy(0, -5000);
        assertEquals(0, list.getChildCount());
    }

    private static void clickText(View view, String text) {
        List<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the string; the first match is
        // clicked, and with no match get(0) throws.
        view.findViewsWithText((ArrayList<View>) found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void unbindsTheAccountFromItsScreen() throws Exception {
        Map<String, Object> user = userWithWallet("13700000003", "3.00", true);
        // The controller is kept so the wallet can be paused and resumed after the account is
        // unbound.
        ActivityController<MyQbActivity> controller = Robolectric.buildActivity(MyQbActivity.class).setup();
        MyQbActivity wallet = controller.get();
        rule.waitFor(() -> ((TextView) wallet.findViewById(R.id.tv_zfb)).length() > 0);
        wallet.findViewById(R.id.rl_zfb).performClick();
        ZFBDetailActivity account = Robolectric.buildActivity(ZFBDetailActivity.class, shadowOf(wallet).getNextStartedActivity()).setup().get();
        // The account screen must show the name and phone that were bound.
        assertEquals("钱多多", ((TextView) account.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13700000003", ((TextView) account.findViewById(R.id.tv_phone)).getText().toString());

        account.findViewById(R.id.iv_title_right).performClick();
        // tv_jb, in the dialog that the title button shows, unbinds the account; the server then
        // clears the user's alipay entry.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_jb).performClick();
        rule.waitFor(account::isFinishing);
        assertEquals("解除绑定成功", ShadowToast.getTextOfLatestToast());
        assertNull(user.get("alipay"));

        // Pausing and resuming is expected to make the wallet load again; its row then changes to
        // 未绑定.
        controller.pause().resume();
        rule.waitFor(() -> "未绑定".equals(((TextView) wallet.findViewById(R.id.tv_zfb)).getText().toString()));
    }

    @Test
    public void aWrongCodeOrMoreThanTheBalanceWithdrawsNothing() throws Exception {
        Map<String, Object> user = userWithWallet("13700000004", "10.00", true);
        MyQbActivity wallet = openWallet();

        // The typed code is stale because a second code was sent after it, so withdrawing 5 is
        // refused.
        PutMoneyActivity put = withdraw(wallet, "13700000004", false, "5");
        // The code is refused, the refusal is shown and the screen stays.
        rule.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(put.isFinishing());
        assertEquals("10.00", user.get("wallet"));
        // No bill is written for the refused withdrawal.
        assertTrue(rule.server.store.findAll("bills", "usersId", user.get("usersId")).isEmpty());

        ((EditText) put.findViewById(R.id.et_money)).setText("10.01");
        put.findViewById(R.id.tv_tx).performClick();
        // 10.01 is more than the 10.00 balance, and the toast is asserted straight after the
        // click.
        assertEquals("提现金额大于可提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) put.findViewById(R.id.et_money)).setText(".");
        put.findViewById(R.id.tv_tx).performClick();
        // "." alone counts as no amount.
        assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());

        // The server refuses it too.
        String answer = rule.post("users/cashWithdrawal", "userToken", (String) user.get("token"),
                "smsCode", rule.server.store.smsCodes.get("13700000004"), "userId", (String) user.get("usersId"), "money", "10.01");
        // Even with the latest code, the server refuses 10.01 against 10.00 and leaves the wallet
        // as it was.
        assertTrue(answer.contains("余额不足"));
        assertEquals("10.00", user.get("wallet"));
    }

    @Test
    public void bindsAnAccountFromTheWalletAndThenWithdraws() throws Exception {
        Map<String, Object> user = userWithWallet("13700000005", "10.00", false);
        MyQbActivity wallet = openWallet();
        assertEquals("未绑定", ((TextView) wallet.findViewById(R.id.tv_zfb)).getText().toString());
        wallet.findViewById(R.id.tv_tx).performClick();
        assertEquals("请先绑定支付宝账户", ShadowToast.getTextOfLatestToast());
        // Without a binding, the withdraw button only shows a toast and starts nothing.
        assertNull(shadowOf(wallet).getNextStartedActivity());

        // sendSms returns the code it sent, so the server's own checks are tested with a valid
        // code: a withdrawal needs a bound account, and unbinding reports that none is bound.
        String code = rule.server.store.sendSms("13700000005");
        String answer = rule.post("users/cashWithdrawal", "userToken", (String) user.get("token"), "smsCode", code,
                "userId", (String) user.get("usersId"), "money", "5");
        assertTrue(answer.contains("请先绑定支付宝账户"));
        assertTrue(rule.post("alipay/deleteAlipay", "userToken", (String) user.get("token"), "usersId", (String) user.get("usersId")).contains("未绑定支付宝账户"));
        assertEquals("10.00", user.get("wallet"));

        // The 支付宝 row authorises with Alipay and binds the account.
        wallet.findViewById(R.id.rl_zfb).performClick();
        // Binding is complete once tv_zfb shows the name and phone; 4 of the 10.00 is then
        // withdrawn, leaving 6.00.
        rule.waitFor(() -> "钱多多 13700000005".equals(((TextView) wallet.findViewById(R.id.tv_zfb)).getText().toString()));
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        PutMoneyActivity put = withdraw(wallet, "13700000005", true, "4");
        rule.waitFor(put::isFinishing);
        assertEquals("6.00", user.get("wallet"));
    }
}
