/*
 * Robolectric tests that drive the app's message screens against the in-process server that
 * ServerRule provides. Before each test, setUp logs the owner in on the device and publishes one
 * help request whose id is kept in publishId. Each test then has other users act on that request
 * through the server with their own tokens, using `as`, or calls server APIs directly. It then
 * builds the activity under test and checks its views, the intents it starts, its toasts, and the
 * rows left in the server's store. The helpers notices, next and waitFor poll until asynchronous
 * loads have reached the screen, so assertions never read a half-filled list.
 */
package com.app.bgm;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.app.bgm.server.BgmServer;
import com.app.bgm.server.LoginApi;
import com.app.bgm.server.MessageApi;
import com.app.bgm.ui.friends.activity.HomePageActivity;
import com.app.bgm.ui.im.main.AcceptanceActivity;
import com.app.bgm.ui.im.main.HelpShareListActivity;
import com.app.bgm.ui.im.main.NoticeActivity;
import com.app.bgm.ui.im.main.RedPacketDetailActivity;
import com.app.bgm.utils.SPUtils;
import com.netease.nim.uikit.api.SessionActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 22–27 and the messages tab of job 4: notices, acceptances and groups, forwards, red
 * packets, pushes and shared posts in chat.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * JUnit applies this rule around each test; it supplies the server, its store, login, post,
     * fail and waitFor that every test here uses.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** The user logged in on this device: owner of a help request. */
    private Map<String, Object> owner;
    /**
     * The data field of the savePublish response: the id of the owner's request that helpers
     * accept, forward or are grouped around.
     */
    private String publishId;

    @Before
    public void setUp() throws Exception {
        // Later code reads this map's usersId, token and wallet.
        owner = rule.loginAs("13800000011", "老王");
        // This runs before every test body, so each test starts with exactly one published
        // request.
        publishId = field(as(owner, "publish/savePublish", "typeId", "2", "publishTitle", "帮忙搬家",
                "publishContent", "周六搬家缺人手", "itIsPaid", "0"));
    }

    /** Another registered user, with a token for requests of their own. */
    private Map<String, Object> other(String phone, String name) {
        // The user is created in the server's store and then logged in; `as` sends the map's
        // token, and the return value of login is not needed here.
        Map<String, Object> user = LoginApi.newUser(rule.server.store, phone, name);
        LoginApi.login(user);
        return user;
    }

    /** A request as that user's app sends it; fails unless answered with code 200. */
    private String as(Map<String, Object> user, String path, String... keyValues) throws Exception {
        // Two extra slots hold the userToken pair in front. For example, four key-value strings
        // give a form of six entries: userToken, the token, then the four copied from index 2.
        String[] form = new String[keyValues.length + 2];
        form[0] = "userToken";
        form[1] = (String) user.get("token");
        System.arraycopy(keyValues, 0, form, 2, keyValues.length);
        String body = rule.post(path, form);
        // The body is the assertion message, so a non-200 reply prints the whole response; a reply
        // with no code also fails, since getIntValue then yields 0.
        assertEquals(body, 200, JSONObject.parseObject(body).getIntValue("code"));
        return body;
    }

    /**
     * Returns the response's data member as a string; ids the server hands back, such as publishId
     * and group tids, are read this way.
     */
    private static String field(String body) {
        return JSONObject.parseObject(body).getString("data");
    }

    /** The owner's notices with that action, oldest first. */
    private Map<String, Object> notice(Object usersId, String action) {
        // Scans the store rows for that user and returns the first whose spareThree equals the
        // action.
        for (Map<String, Object> n : rule.server.store.findAll("notices", "usersId", usersId)) {
            if (action.equals(n.get("spareThree"))) {
                return n;
            }
        }
        // Failing here names the action, so a test that expected a notice reports which one never
        // arrived.
        throw new AssertionError("no " + action + " notice");
    }

    /**
     * Builds NoticeActivity through create, start and resume with the list type in the "type"
     * extra. Tests use 1 for acceptance, forward and invitation notices, and 3 for thank-you and
     * red-packet ones.
     */
    private NoticeActivity notices(int type) {
        NoticeActivity activity = Robolectric.buildActivity(NoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class).putExtra("type", type)).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Waits for both an adapter item and a laid-out child, so callers can use getChildAt(0) at
        // once; a list that stays empty never meets this condition.
        rule.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.getChildCount() > 0);
        return activity;
    }

    private static String text(android.app.Activity activity, int id) {
        // Looks the id up from the window's decor view, so any view in the activity's layout is
        // found.
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        // The cast means the id must name a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private Intent next(android.app.Activity activity) {
        // Starting an activity may follow an asynchronous reply, so this waits before reading.
        rule.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // getNextStartedActivity removes the intent it returns, so a later call sees the next
        // start, or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    // ---- job 4: the messages tab --------------------------------------------------------------

    @Test
    public void messagesTabCountsUnreadNoticesAndOpensThem() throws Exception {
        // One acceptance gives the owner one unread notice, which the help badge counts while the
        // other two badges stay hidden.
        Map<String, Object> helper = other("13800000012", "小李");
        as(helper, "index/publishAcceptance", "publishId", publishId, "acceptanceMessage", "我来帮你");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_message).performClick();
        // The tab loads its counts after the click, so the badge may not exist or be visible yet.
        rule.waitFor(() -> main.findViewById(R.id.tv_help_count) != null && main.findViewById(R.id.tv_help_count).isShown());
        assertEquals("1", text(main, R.id.tv_help_count));
        assertFalse(main.findViewById(R.id.tv_system_count).isShown());
        assertFalse(main.findViewById(R.id.tv_thank_count).isShown());

        main.findViewById(R.id.rl_thank).performClick();
        // Read right after the click with no wait, so opening the thank list must happen
        // synchronously.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(NoticeActivity.class.getName(), intent.getComponent().getClassName());
        // The thank row opens the notice list of type 3, the same list the red-packet tests open.
        assertEquals(3, intent.getIntExtra("type", 0));
    }

    // ---- job 22: notices ----------------------------------------------------------------------

    @Test
    public void tappingAnUnreadAcceptanceMarksItReadAndOpensIt() throws Exception {
        Map<String, Object> helper = other("13800000012", "小李");
        as(helper, "index/publishAcceptance", "publishId", publishId, "acceptanceMessage", "我来帮你");
        NoticeActivity activity = notices(1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        View row = list.getChildAt(0);
        assertEquals("受理通知", text(row, R.id.tv_type));
        // tv_quan is the unread mark that the click below must hide.
        assertTrue(row.findViewById(R.id.tv_quan).isShown());

        row.performClick();
        Intent intent = next(activity);
        assertEquals(AcceptanceActivity.class.getName(), intent.getComponent().getClassName());
        Map<String, Object> notice = notice(owner.get("usersId"), "notice_of_action");
        // The started screen is told which notice to show by its store id.
        assertEquals(notice.get("id"), intent.getStringExtra("pushMessageId"));
        // After the click the notice's spareTwo is "2", the same value a claimed thank-you notice
        // holds below.
        assertEquals("2", notice.get("spareTwo"));
        // The row is looked up again because the list may have rebound it after marking it read.
        assertFalse(list.getChildAt(0).findViewById(R.id.tv_quan).isShown());
    }

    @Test
    public void noticesPageByTenAndLoadMoreAtTheEnd() throws Exception {
        // Twelve helpers forward the request, giving the owner twelve notices. The format "%04d"
        // of 100+i gives phones from 13800000100 to 13800000111, so no two users collide.
        for (int i = 0; i < 12; i++) {
            Map<String, Object> helper = other(String.format("1380000%04d", 100 + i), "帮手" + i);
            as(helper, "index/helpPublish", "publishId", publishId, "helpType", "1");
        }
        NoticeActivity activity = notices(1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds only ten of the twelve.
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last row of the first page triggers the load of the remaining two.
        list.scrollToPosition(9);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    @Test
    public void aFailedRefreshLeavesNoStaleRowToTap() throws Exception {
        as(other("13800000012", "小李"), "index/publishAcceptance", "publishId", publishId, "acceptanceMessage", "我来帮你");
        NoticeActivity activity = notices(1);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // From here on the list endpoint fails, so the refresh gets a server error.
        rule.fail("message/getPushMessageList");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        rule.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // The old row must be gone, so nothing stale can be tapped after the failure.
        assertEquals(0, list.getChildCount());
    }

    /** A thank-you red packet of money from the payer to the receivers (comma-joined), paid. */
    private void thank(Map<String, Object> payer, String receivers, String money) throws Exception {
        // Records a packet of the given total for the receivers, then reports it paid; both calls
        // are needed before the receivers see a thank-you notice.
        as(payer, "publish/acknowledge", "acUsersId", receivers, "total_amount", money);
        as(payer, "alipay/paySuccrss", "type", "3", "money", money, "acknowledgeUsers", receivers);
    }

    @Test
    public void claimingAThankYouRedPacketFillsTheWallet() throws Exception {
        thank(other("13800000013", "张三"), (String) owner.get("usersId"), "6.00");
        // The thank-you notice appears in the type-3 list with a red-bag icon.
        NoticeActivity activity = notices(3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("收款通知", text(list.getChildAt(0), R.id.tv_type));
        assertTrue(list.getChildAt(0).findViewById(R.id.iv_red_bag).isShown());
        list.getChildAt(0).performClick();
        // Tapping an unclaimed packet opens a dialog whose open button claims it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_open).performClick();
        rule.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the claim, the same dialog shows the amount with a space and the unit.
        assertEquals("6.00 元", text(dialog.getWindow().getDecorView(), R.id.tv_money));
        assertTrue(dialog.findViewById(R.id.tv_money).isShown());
        // The claim credits the whole 6.00 to the owner's wallet, marks the notice claimed and
        // read, and writes a bill of that amount.
        assertEquals("6.00", owner.get("wallet"));
        Map<String, Object> notice = notice(owner.get("usersId"), "thank_you");
        assertEquals(Boolean.TRUE, notice.get("claimed"));
        assertEquals("2", notice.get("spareTwo"));
        assertEquals("6.00", rule.server.store.find("bills", "usersId", owner.get("usersId")).get("billMoney"));

        // A claimed packet only tells what it gave.
        dialog.findViewById(R.id.tv_close).performClick();
        // The dialog is closed first so that the next getLatestDialog returns the new one.
        list.getChildAt(0).performClick();
        // This is a plain message dialog, hence android.R.id.message rather than the packet
        // layout.
        assertEquals("成功领取 6.00 元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void aClaimWhoseMarkReadFailsStillShowsThePacketClaimed() throws Exception {
        thank(other("13800000013", "张三"), (String) owner.get("usersId"), "6.00");
        // Marking the notice read now fails, yet the claim itself must still succeed and be
        // remembered.
        rule.fail("message/changePushMessageState");
        NoticeActivity activity = notices(3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        list.getChildAt(0).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_open).performClick();
        rule.waitFor(() -> "领取成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(dialog.findViewById(R.id.tv_money).isShown());
        dialog.findViewById(R.id.tv_close).performClick();
        // Even with the mark-read call failed, reopening shows the claimed message rather than the
        // open button.
        list.getChildAt(0).performClick();
        assertEquals("成功领取 6.00 元", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), android.R.id.message));
    }

    @Test
    public void recycledRowsOfOtherKindsShowNoRedBag() throws Exception {
        // The owner is thanked (thank_you), then thanks a helper (red_pacakge_detail, newest first).
        thank(other("13800000013", "张三"), (String) owner.get("usersId"), "6.00");
        // The owner now thanks a helper, which gives the owner a red_pacakge_detail notice newer
        // than the thank-you one.
        thank(owner, (String) other("13800000012", "小李").get("usersId"), "3.00");
        NoticeActivity activity = notices(3);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // notices() returns once one row exists, so this waits for both.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        RecyclerView.Adapter adapter = list.getAdapter();
        // A single holder is bound to both rows in turn, as a recycled row would be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        // Position 1 is the older thank-you notice, which shows the red bag.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.iv_red_bag).getVisibility());
        // Rebinding the same holder to the detail notice must hide the bag again rather than keep
        // the earlier state.
        adapter.bindViewHolder(holder, 0);
        assertEquals("红包详情", text(holder.itemView, R.id.tv_type));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.iv_red_bag).getVisibility());
    }

    // ---- job 23: acceptance and groups --------------------------------------------------------

    @Test
    public void acceptanceShowsTheHelperAndOpensANewGroupWithTheChainInvited() throws Exception {
        // The helper accepts through the forwarder (helpId), so the acceptance carries a chain
        // from the owner through the forwarder.
        Map<String, Object> forwarder = other("13800000014", "阿强");
        Map<String, Object> helper = other("13800000012", "小李");
        // Set on the map before the acceptance; the age view shows a sign and the year from it, as
        // in "♂1990".
        helper.put("birthday", "1990-05-01");
        as(forwarder, "index/helpPublish", "publishId", publishId, "helpType", "1");
        as(helper, "index/publishAcceptance", "publishId", publishId, "acceptanceMessage", "我来帮你",
                "helpId", (String) forwarder.get("usersId"));
        Map<String, Object> notice = notice(owner.get("usersId"), "notice_of_action");
        AcceptanceActivity activity = Robolectric.buildActivity(AcceptanceActivity.class,
                new Intent().putExtra("pushMessageId", (String) notice.get("id"))).setup().get();
        rule.waitFor(() -> "小李".equals(text(activity, R.id.tv_name)));
        assertEquals("♂1990", text(activity, R.id.tv_age));
        assertEquals("我来帮你", text(activity, R.id.tv_content));
        RecyclerView chain = activity.findViewById(R.id.rv_hygx);
        // For this chain the list holds three entries.
        assertEquals(3, chain.getAdapter().getItemCount());

        // A refusal that carries no desc says so and opens nothing.
        BgmServer.Handler create = rule.server.route("message/creatGroup", r -> new BgmServer.Raw(Collections.singletonMap("code", 500)));
        activity.findViewById(R.id.tv_fqlt).performClick();
        rule.waitFor(() -> "创建失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed create must start no chat screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The real handler is restored, so the next tap creates the group.
        rule.server.route("message/creatGroup", create);

        activity.findViewById(R.id.tv_fqlt).performClick();
        Intent session = next(activity);
        assertEquals(SessionActivity.class.getName(), session.getComponent().getClassName());
        String tid = session.getStringExtra("tid");
        Map<String, Object> group = rule.server.store.find("groups", "tid", tid);
        // The server links the new group to the request it came from.
        assertEquals(publishId, group.get("publishId"));
        List<Map<String, Object>> members = rule.server.store.findAll("teamMembers", "tid", tid);
        // The new group starts with two members; the forwarder is only invited, through a
        // join_group notice carrying the tid.
        assertEquals(2, members.size());
        assertEquals(tid, notice(forwarder.get("usersId"), "join_group").get("tid"));

        // Back from the session, a second tap opens the same group without creating another.
        rule.fail("message/creatGroup");
        activity.findViewById(R.id.tv_fqlt).performClick();
        assertEquals(tid, next(activity).getStringExtra("tid"));
    }

    @Test
    public void anUnreadGroupInvitationOpensAndJoinsTheGroup() throws Exception {
        Map<String, Object> forwarder = other("13800000014", "阿强");
        Map<String, Object> helper = other("13800000012", "小李");
        as(forwarder, "index/helpPublish", "publishId", publishId, "helpType", "1");
        as(helper, "index/publishAcceptance", "publishId", publishId, "acceptanceMessage", "我来帮你",
                "helpId", (String) forwarder.get("usersId"));
        // The owner creates the group directly with the helper as accepter and an empty friendsId;
        // the reply's data is the tid.
        String tid = field(as(owner, "message/creatGroup", "usersId", (String) owner.get("usersId"), "friendsId", "",
                "accpId", (String) helper.get("usersId"), "publishId", publishId));
        // Writing the forwarder's login as login_info makes the device act as the forwarder from
        // here on, so the notice list below is theirs.
        SPUtils.getInstance().setObject("login_info", LoginApi.login(forwarder));

        NoticeActivity notices = notices(1);
        ((RecyclerView) notices.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Intent intent = next(notices);
        assertEquals(AcceptanceActivity.class.getName(), intent.getComponent().getClassName());
        // An invitation row opens the acceptance screen in join mode rather than create mode.
        assertTrue(intent.getBooleanExtra("isJoinGroup", false));

        AcceptanceActivity activity = Robolectric.buildActivity(AcceptanceActivity.class, intent).setup().get();
        rule.waitFor(() -> "小李".equals(text(activity, R.id.tv_name)));
        // In join mode the button reads as joining the group.
        assertEquals("加入讨论组", text(activity, R.id.tv_fqlt));
        activity.findViewById(R.id.tv_fqlt).performClick();
        assertEquals(tid, next(activity).getStringExtra("tid"));
        // Joining adds the forwarder to the two members created above.
        assertEquals(3, rule.server.store.findAll("teamMembers", "tid", tid).size());
    }

    // ---- job 24: forwards ---------------------------------------------------------------------

    @Test
    public void forwardListShowsWhoForwardedThePost() throws Exception {
        Map<String, Object> forwarder = other("13800000014", "阿强");
        as(forwarder, "index/helpPublish", "publishId", publishId, "helpType", "1");
        // A forward gives the owner a "help" notice, and its id opens the list of forwards.
        HelpShareListActivity activity = Robolectric.buildActivity(HelpShareListActivity.class,
                new Intent().putExtra("pushMessageId", (String) notice(owner.get("usersId"), "help").get("id"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getChildCount() == 1);
        assertEquals("阿强", text(list.getChildAt(0), R.id.tv_helper_name));
        // The request's title is shown inside quotation marks.
        assertEquals("“帮忙搬家”", text(list.getChildAt(0), R.id.tv_content));

        // A refresh that fails leaves no stale row on screen.
        rule.fail("message/helpMessageDetail");
        ((SmartRefreshLayout) activity.findViewById(R.id.refreshLayout)).autoRefresh();
        rule.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        // The rows loaded before must be cleared on failure.
        assertEquals(0, list.getChildCount());
    }

    @Test
    public void aFailedLoadMoreOfForwardsAsksThatPageAgain() throws Exception {
        // Twelve forwards, so the list needs a second page.
        for (int i = 0; i < 12; i++) {
            as(other(String.format("1380000%04d", 100 + i), "帮手" + i), "index/helpPublish", "publishId", publishId, "helpType", "1");
        }
        HelpShareListActivity activity = Robolectric.buildActivity(HelpShareListActivity.class,
                new Intent().putExtra("pushMessageId", (String) notice(owner.get("usersId"), "help").get("id"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getChildCount() > 0);
        // fail returns the real handler, which is put back once the failing load-more has shown
        // its error.
        BgmServer.Handler real = rule.fail("message/helpMessageDetail");
        list.scrollToPosition(9);
        rule.waitFor(() -> "服务器错误".equals(ShadowToast.getTextOfLatestToast()));
        rule.server.route("message/helpMessageDetail", real);
        // Advances the main looper's clock by one second so delayed work left by the failed load
        // runs before scrolling again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        list.scrollToPosition(0);
        // Scrolling back to the top first lets the next scroll reach the end again and ask for the
        // page once more.
        rule.waitFor(() -> !list.canScrollVertically(-1));
        list.scrollToPosition(9);
        // Reaching twelve shows the page that failed was requested again rather than skipped.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);
    }

    // ---- job 25: red-packet detail ------------------------------------------------------------

    @Test
    public void redPacketDetailListsWhoGotHowMuch() throws Exception {
        // The receivers are joined with a comma; a total of 5.00 over two receivers gives 2.50
        // each.
        thank(owner, other("13800000015", "甲").get("usersId") + "," + other("13800000016", "乙").get("usersId"), "5.00");
        RedPacketDetailActivity activity = Robolectric.buildActivity(RedPacketDetailActivity.class,
                new Intent().putExtra("pushMessageId", (String) notice(owner.get("usersId"), "red_pacakge_detail").get("id"))).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getChildCount() == 2);
        // The screen shows the total on top and each receiver's share per row.
        assertEquals("5.00元", text(activity, R.id.tv_money));
        assertEquals("甲", text(list.getChildAt(0), R.id.tv_name));
        assertEquals("2.50元", text(list.getChildAt(0), R.id.tv_money));
    }

    // ---- job 26: pushes -----------------------------------------------------------------------

    private static Intent push(String action, String extra) {
        // The category and package aim the broadcast at the app's own receiver; the EXTRA holds
        // JSON whose biTypeKey names the kind of push, and may be null.
        Intent intent = new Intent(action).addCategory("com.app.bgm").setPackage("com.app.bgm");
        intent.putExtra("cn.jpush.android.EXTRA", extra);
        return intent;
    }

    @Test
    public void aPushRefreshesTheUnreadCounts() throws Exception {
        // Gives the owner an unread notice before Main starts, so that the system badge showing
        // proves the tab has finished loading.
        MessageApi.notify(rule.server.store, (String) owner.get("usersId"), 2, "spectral_value", null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_message).performClick();
        rule.waitFor(() -> main.findViewById(R.id.tv_system_count) != null && main.findViewById(R.id.tv_system_count).isShown());
        as(other("13800000012", "小李"), "index/publishAcceptance", "publishId", publishId, "acceptanceMessage", "我来帮你");
        // A new acceptance alone does not update the already loaded badge.
        assertFalse(main.findViewById(R.id.tv_help_count).isShown());

        // A PUBLISH_MESSAGE push makes the tab fetch its counts again.
        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"biTypeKey\":\"PUBLISH_MESSAGE\"}"));
        rule.waitFor(() -> main.findViewById(R.id.tv_help_count).isShown());
        assertEquals("1", text(main, R.id.tv_help_count));
    }

    @Test
    public void aFriendRequestPushShowsTheContactsBadge() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_friends).performClick();
        // Waits one second of wall-clock time so the tab has settled; the badge then shows only
        // because of the push below.
        long settled = System.currentTimeMillis() + 1000;
        rule.waitFor(() -> System.currentTimeMillis() > settled);
        View badge = main.findViewById(R.id.tv_num);
        assertFalse(badge.isShown());

        as(other("13800000012", "小李"), "businesscard/addFriends", "friendId", (String) owner.get("usersId"));
        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.NOTIFICATION_RECEIVED",
                "{\"biTypeKey\":\"ADD_FRIENDS\"}"));
        // Runs the broadcast's main-thread work, so the badge is checked with no further wait.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(badge.isShown());
    }

    @Test
    public void aCustomMessageIsShownOnlyWhileMainIsInFront() {
        Intent intent = push("cn.jpush.android.intent.MESSAGE_RECEIVED", "{\"biTypeKey\":\"SYSTEM_MESSAGE\"}");
        intent.putExtra("cn.jpush.android.MESSAGE", "有人受理了你的帮忙");
        // The controller is kept so the activity can be paused later in the test.
        org.robolectric.android.controller.ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // While Main is in front, a custom message is shown as a toast of its MESSAGE text.
        rule.waitFor(() -> "有人受理了你的帮忙".equals(ShadowToast.getTextOfLatestToast()));
        // One with no EXTRA is shown too.
        RuntimeEnvironment.getApplication().sendBroadcast(push("cn.jpush.android.intent.MESSAGE_RECEIVED", null)
                .putExtra("cn.jpush.android.MESSAGE", "你的帮忙已完成"));
        rule.waitFor(() -> "你的帮忙已完成".equals(ShadowToast.getTextOfLatestToast()));

        // Clears recorded toasts so the count below covers only what happens after the pause.
        ShadowToast.reset();
        main.pause();
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Once Main is paused, the same broadcast shows nothing.
        assertEquals(0, ShadowToast.shownToastCount());
    }

    // ---- job 27: a shared post in chat --------------------------------------------------------

    @Test
    public void inATeamChatATapOnAnotherMemberOpensTheirCardToAddThem() throws Exception {
        Map<String, Object> other = other("13800000031", "老赵");
        // Two stored chat messages in team t1, one from the owner and one from the other member,
        // give the session screen a name view for each.
        rule.server.store.row("imMessages", "from", owner.get("usersId"), "to", "t1", "sessionType", "Team", "content", "谁能帮忙");
        rule.server.store.row("imMessages", "from", other.get("usersId"), "to", "t1", "sessionType", "Team", "content", "我来");
        // The IM login is done before the session screen is built, so the stored messages can
        // load.
        MainActivity.loginIM();
        SessionActivity chat = Robolectric.buildActivity(SessionActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SessionActivity.class).putExtra("tid", "t1")).setup().get();
        ArrayList<View> mine = new ArrayList<>();
        ArrayList<View> theirs = new ArrayList<>();
        // Both lists are filled on each poll; only the other member's name ends the wait, and only
        // the first match of each is used.
        rule.waitFor(() -> {
            chat.getWindow().getDecorView().findViewsWithText(mine, "老王", View.FIND_VIEWS_WITH_TEXT);
            chat.getWindow().getDecorView().findViewsWithText(theirs, "老赵", View.FIND_VIEWS_WITH_TEXT);
            return !theirs.isEmpty();
        });
        mine.get(0).performClick();
        // Tapping one's own name opens nothing.
        assertNull(shadowOf(chat).getNextStartedActivity());

        theirs.get(0).performClick();
        // Tapping the other member's name opens their card screen from the started intent.
        HomePageActivity card = Robolectric.buildActivity(HomePageActivity.class, next(chat)).setup().get();
        rule.waitFor(() -> card.findViewById(R.id.tv_add_friends).isShown());
        card.findViewById(R.id.tv_add_friends).performClick();
        rule.waitFor(() -> !rule.server.store.findAll("friendRequests", "friendsId", other.get("usersId")).isEmpty());
        // The friend request made from a team chat records that team's id as groupId.
        assertEquals("t1", rule.server.store.findAll("friendRequests", "friendsId", other.get("usersId")).get(0).get("groupId"));
    }
}
