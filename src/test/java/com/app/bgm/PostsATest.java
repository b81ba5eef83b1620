/*
 * Runs the post flows under Robolectric against ServerRule's in-process server: the home feed with
 * its official tab, paging and filter, the address-book upload, details with accepting and
 * forwarding, red-packet payment through PayTask, finishing and thanking helpers, and the
 * followed-posts list. Tests seed store rows with post, user and store.row, build Activities,
 * click their views, then read tables back through rows and notice. Asynchronous loads are awaited
 * with rule.waitFor, and started Activities are popped and built from their own Intent by follow.
 * PayTask.nextResult is static, so clearPayHook resets it after each test.
 */
package com.app.bgm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.app.bgm.server.BgmServer;
import com.app.bgm.server.LoginApi;
import com.app.bgm.server.NimApi;
import com.app.bgm.ui.details.DetailsActivity;
import com.app.bgm.ui.details.HelpFinishActivity;
import com.app.bgm.ui.details.HelpFinishMemberActivity;
import com.app.bgm.ui.fb.HelpRedBagActivity;
import com.app.bgm.ui.home.HomeFragment;
import com.app.bgm.ui.home.activity.GuanZhuListActivity;
import com.app.bgm.ui.home.activity.ShaiXuanActivity;
import com.app.bgm.ui.im.main.ShareContactActivity;
import com.app.bgm.ui.widget.ShareWindow;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.api.SessionActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Posts, part a — jobs 5 (home feed), 8 (paying a red packet), 9 (details, accepting, forwarding),
 * 10 (finishing and thanking) and 11 (followed posts).
 */
@RunWith(RobolectricTestRunner.class)
public class PostsATest {

    /**
     * Gives each test its server and store, loginAs, route overrides and waitFor; JUnit applies it
     * around each test method.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * PayTask.nextResult is a static field shared across tests; clearing it after each one stops a
     * success result set in one test from deciding a payment in the next.
     */
    @After
    public void clearPayHook() {
        PayTask.nextResult = null;
    }

    // ---- helpers ----

    /** A post of the user, as publish/savePublish stores it (SERVER_SCHEMA.md "posts"). */
    private Map<String, Object> post(Map<String, Object> owner, String title, int paid, String money, boolean official) {
        // The official flag picks typeId and typeName, "9"/"生命接力" or "1"/"找人". itIsPaid takes the
        // paid argument and redPacketPaid starts false; the finish tests flip it or rely on it,
        // and expect publishType to go from 1 to 2 when a post is closed.
        return rule.server.store.row("posts", "publishId", rule.server.store.nextId(), "usersId", owner.get("usersId"),
                "typeId", official ? "9" : "1", "typeName", official ? "生命接力" : "找人", "title", title,
                "content", title + "，谢谢大家", "images", "", "cityName", "上海市", "itIsPaid", paid, "money", money,
                "filterUserIds", "", "time", System.currentTimeMillis(), "publishType", 1, "official", official,
                "redPacketPaid", false);
    }

    private Map<String, Object> user(String phone, String name) {
        // Registers a user straight in the store without logging in, for post owners, helpers and
        // chat partners.
        return LoginApi.newUser(rule.server.store, phone, name);
    }

    private List<Map<String, Object>> rows(String table, String key, Object value) {
        // All rows of table whose key equals value; callers index into the result, so a table with
        // no match makes their get(0) throw.
        return rule.server.store.findAll(table, key, value);
    }

    /**
     * Scans the notices addressed to toUsersId and returns the first whose spareThree equals
     * action, or null when none does; callers that read a field of the result fail with a
     * NullPointerException if the notice is missing.
     */
    private Map<String, Object> notice(Object toUsersId, String action) {
        for (Map<String, Object> n : rows("notices", "usersId", toUsersId)) {
            if (action.equals(n.get("spareThree"))) {
                return n;
            }
        }
        return null;
    }

    /** The row view at position, once the list has loaded and laid it out. */
    private View row(RecyclerView list, int position) {
        // Polls until the list has a layout manager and a laid-out view at position, since rows
        // appear only after the screen's load returns and lays them out.
        rule.waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Picks the HomeFragment out of MainActivity's attached fragments and fails with an
     * AssertionError when none is attached.
     */
    private HomeFragment home(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                return (HomeFragment) f;
            }
        }
        throw new AssertionError("no HomeFragment");
    }

    /** Scrolls the list to its last row, which asks the refresh layout for the next page. */
    private void scrollToEnd(RecyclerView list) {
        // The last index is the item count minus one, e.g. 9 after a first page of 10 rows.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    /** Whether the view or one inside it is a TextView showing the text. */
    private static boolean shows(View view, String text) {
        // Depth-first search: true at the first TextView whose text equals text, recursing through
        // every ViewGroup child; any other view is false.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private DetailsActivity details(Object publishId, int type) {
        // Builds DetailsActivity with the extras a list row sends, pId as a string and empty cId
        // and hId, then waits until tv_des has text, which the tests take as the post being
        // loaded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("type", type).putExtra("pId", String.valueOf(publishId)).putExtra("cId", "").putExtra("hId", "");
        DetailsActivity activity = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView title = activity.findViewById(R.id.tv_des);
        rule.waitFor(() -> title.getText().length() > 0);
        return activity;
    }

    /** Starts the Activity that the given one asked for, as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T follow(Activity from, Class<T> cls) {
        // Waits until the shadow records a started Activity, pops it with getNextStartedActivity
        // so a later follow sees the following one, checks its component is cls, and builds cls
        // from that same Intent so its extras arrive.
        rule.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    private void installAlipay() {
        // Registers a package under Alipay's package name with the shadow package manager; without
        // it the pay screen stops at "请先安装支付宝", as the payment test's first click shows.
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
    }

    private static Map<String, String> paid() {
        // The result map the tests put in PayTask.nextResult; with resultStatus "9000" the pay
        // screen finishes RESULT_OK, while with no nextResult set a payment ends with "支付取消".
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "9000");
        result.put("result", "ok");
        result.put("memo", "");
        return result;
    }

    private ShareWindow shareWindow(DetailsActivity activity, int button) {
        // Clicks the button, then waits until the fragment manager holds a fragment tagged with
        // the empty string, which is where the details screen adds its ShareWindow.
        activity.findViewById(button).performClick();
        rule.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("") != null);
        return (ShareWindow) activity.getSupportFragmentManager().findFragmentByTag("");
    }

    /** The phone's address book as Android's contacts provider answers it. */
    public static class Contacts extends ContentProvider {
        /**
         * Returning true reports the provider as created, so Robolectric.setupContentProvider can
         * register it under the contacts authority.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores uri, selection, args and sort and answers one row for whatever projection is
            // asked; the values are positional, so the caller's projection must list the name
            // column before the number. The spaces in the number let the upload test check that
            // 13800000099 is stored without them.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"老李", "138 0000 0099"});
            return cursor;
        }

        /**
         * The write operations do nothing; the address-book upload only queries.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    // ---- job 5: the home feed ----

    @Test
    public void homeFeedShowsPostsFollowsAndOpensDetails() {
        // One post by another user makes the first feed row. Following it must store one follows
        // row for me, and tapping the row must start DetailsActivity with that post's publishId as
        // pId and type DATEILS.
        Map<String, Object> me = rule.loginAs("13800000101", "老王");
        Map<String, Object> post = post(user("13800000102", "小李"), "帮我找只猫", 0, "0", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = home(main).getView().findViewById(R.id.recyclerView);
        View first = row(list, 0);
        assertEquals("帮我找只猫", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        first.findViewById(R.id.iv_guanzhu).performClick();
        rule.waitFor(() -> rows("follows", "usersId", me.get("usersId")).size() == 1);

        first.performClick();
        // The started Intent is read right after the click without waiting.
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(post.get("publishId"), details.getStringExtra("pId"));
        assertEquals(DetailsActivity.DATEILS, details.getIntExtra("type", 0));
    }

    @Test
    public void officialTabListsOfficialPostsAndOpensTheirDetails() {
        // One official and one ordinary post; after tapping tv_sgy the list must hold only the
        // official one. The wait re-reads row 0 each poll because the tab switch reloads the list.
        rule.loginAs("13800000111", "老王");
        Map<String, Object> official = post(user("13800000112", "公益"), "为山区孩子募书", 0, "0", true);
        post(user("13800000113", "小李"), "帮我找只猫", 0, "0", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = home(main).getView();
        view.findViewById(R.id.tv_sgy).performClick();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 1
                && ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString().equals("为山区孩子募书"));
        row(list, 0).performClick();
        // Official rows open details with type GY_DATEILS; building DetailsActivity from that
        // Intent must show "【公益】" once the post loads.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailsActivity.GY_DATEILS, intent.getIntExtra("type", 0));

        DetailsActivity gy = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        TextView name = gy.findViewById(R.id.tv_gy_name);
        rule.waitFor(() -> name.getText().toString().equals("【公益】"));
        assertEquals(official.get("publishId"), intent.getStringExtra("pId"));
    }

    @Test
    public void feedPagesEndWithNoMore() {
        // Twelve posts against a page of ten: the first load shows 10, scrolling to the end loads
        // the other 2, and a further scroll finds none, shows "没有更多了" and leaves the count at 12.
        rule.loginAs("13800000121", "老王");
        Map<String, Object> owner = user("13800000122", "小李");
        for (int i = 0; i < 12; i++) {
            post(owner, "帮忙" + i, 0, "0", false);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = home(main).getView();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        scrollToEnd(list);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);
        scrollToEnd(list);
        rule.waitFor(() -> "没有更多了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void theFeedShowsTheFilterChosenOnTheFilterScreenWhenItReturns() {
        rule.loginAs("13800000125", "老王");
        Map<String, Object> owner = user("13800000126", "小李");
        post(owner, "帮我找只猫", 0, "0", false);
        // The second post is changed to typeId "2" after being stored, so the two posts differ in
        // kind and only 帮我找只猫 matches the kind picked below.
        post(owner, "帮我办个证", 0, "0", false).put("typeId", "2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = home(main).getView();
        RecyclerView list = view.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 2);

        view.findViewById(R.id.tv_shaixuan).performClick();
        // The filter screen is started for a result; the test builds it from that Intent, taps the
        // first kind and the confirm button tv_title_right, and once it finishes hands its result
        // code and Intent back to MainActivity as Android would on return.
        Intent started = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ShaiXuanActivity.class.getName(), started.getComponent().getClassName());
        ShaiXuanActivity filter = Robolectric.buildActivity(ShaiXuanActivity.class, started).setup().get();
        RecyclerView kinds = filter.findViewById(R.id.recyclerView_01);
        row(kinds, 0).findViewById(R.id.tv_icon).performClick();
        filter.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(filter::isFinishing);
        shadowOf(main).receiveResult(started, shadowOf(filter).getResultCode(), shadowOf(filter).getResultIntent());

        // Applying the returned filter reloads the feed down to the one matching post.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("帮我找只猫", ((TextView) row(list, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void homeUploadsTheAddressBook() {
        Map<String, Object> me = rule.loginAs("13800000131", "老王");
        // The READ_CONTACTS grant and the Contacts provider must be in place before MainActivity
        // is built, so its start-up upload reads the fake address book; the test then expects one
        // contacts row with the name and the number without spaces.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Robolectric.buildActivity(MainActivity.class).setup();
        rule.waitFor(() -> rows("contacts", "usersId", me.get("usersId")).size() == 1);
        Map<String, Object> contact = rows("contacts", "usersId", me.get("usersId")).get(0);
        assertEquals("老李", contact.get("name"));
        assertEquals("13800000099", contact.get("phone"));
    }

    // ---- job 9: details, accepting, forwarding ----

    @Test
    public void officialDetailsThatCannotLoadShowTheFailure() {
        rule.loginAs("13800000221", "老王");
        // The test expects the official details load to fail once bgm.url points at port 1 on the
        // loopback address, leaving "加载失败" shown and "加载中..." gone.
        System.setProperty("bgm.url", "http://127.0.0.1:1/");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class)
                .putExtra("type", DetailsActivity.GY_DATEILS).putExtra("pId", "1");
        DetailsActivity gy = Robolectric.buildActivity(DetailsActivity.class, intent).setup().get();
        View content = gy.findViewById(android.R.id.content);
        rule.waitFor(() -> shows(content, "加载失败"));
        assertTrue(!shows(content, "加载中..."));
    }

    @Test
    public void ownPostDetailsShowNoShareCaptionWithoutItsButton() {
        // On one's own post the forward button iv_bangzhuan_01 is GONE, and every view whose text
        // contains "分享" must be hidden too, so no caption stands beside a missing button.
        Map<String, Object> me = rule.loginAs("13800000145", "老王");
        Map<String, Object> post = post(me, "帮我搬家", 0, "0", false);
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.DATEILS);
        assertEquals(View.GONE, activity.findViewById(R.id.iv_bangzhuan_01).getVisibility());
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, "分享", View.FIND_VIEWS_WITH_TEXT);
        for (View caption : found) {
            assertTrue(!caption.isShown());
        }
    }

    @Test
    public void acceptingFromDetailsNotifiesTheOwner() {
        // Tapping iv_bangmang opens a dialog; the message typed there becomes the
        // acceptanceMessage of the post's acceptances row, and the owner gets a notice_of_action
        // notice from me.
        Map<String, Object> me = rule.loginAs("13800000141", "老王");
        Map<String, Object> owner = user("13800000142", "小李");
        Map<String, Object> post = post(owner, "帮我搬家", 0, "0", false);
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.DATEILS);
        activity.findViewById(R.id.iv_bangmang).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_message)).setText("我周六有空");
        dialog.findViewById(R.id.tv_ok).performClick();
        rule.waitFor(() -> "受理成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("我周六有空", rows("acceptances", "publishId", post.get("publishId")).get(0).get("acceptanceMessage"));
        assertEquals(me.get("usersId"), notice(owner.get("usersId"), "notice_of_action").get("fromUsersId"));

        // A second accept on the same post is refused with "您已经受理啦！", read right after the click
        // without waiting.
        activity.findViewById(R.id.iv_bangmang).performClick();
        assertEquals("您已经受理啦！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forwardingToAContactSendsTheShareMessage() {
        // loginIM is called so the chat step can send. Me has one stored contact who is also a
        // registered user; the share window's tv_share_contact opens ShareContactActivity, and row
        // 1 is the entry the test picks.
        Map<String, Object> me = rule.loginAs("13800000151", "老王");
        MainActivity.loginIM();
        Map<String, Object> owner = user("13800000152", "小李");
        Map<String, Object> friend = user("13800000153", "老赵");
        rule.server.store.row("contacts", "id", rule.server.store.nextId(), "usersId", me.get("usersId"), "name", "老赵",
                "phone", "13800000153", "time", System.currentTimeMillis());
        Map<String, Object> post = post(owner, "帮我找只猫", 0, "0", false);
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.DATEILS);
        ShareWindow window = shareWindow(activity, R.id.iv_bangzhuan);
        window.getView().findViewById(R.id.tv_share_contact).performClick();

        ShareContactActivity share = follow(activity, ShareContactActivity.class);
        RecyclerView contacts = share.findViewById(R.id.rv_phone);
        row(contacts, 1).findViewById(R.id.ll_item).performClick();
        rule.waitFor(() -> share.isFinishing());
        // Forwarding must send that user an imMessages row whose content carries the post title
        // and my usersId, store a forwards row with helpType "2" and give the owner a help notice.
        Map<String, Object> message = rows("imMessages", "to", friend.get("usersId")).get(0);
        assertTrue(String.valueOf(message.get("content")).contains("帮我找只猫"));
        assertTrue(String.valueOf(message.get("content")).contains(String.valueOf(me.get("usersId"))));
        assertEquals("2", rows("forwards", "publishId", post.get("publishId")).get(0).get("helpType"));
        assertNotNull(notice(owner.get("usersId"), "help"));

        // Opening a chat with the friend shows the shared card: its tv_des reads the post's
        // typeName "找人", and tapping ll_item starts details for the same pId.
        NimUIKit.startP2PSession(activity, (String) friend.get("usersId"));
        SessionActivity chat = follow(activity, SessionActivity.class);
        rule.waitFor(() -> chat.findViewById(R.id.tv_des) != null);
        assertEquals("找人", ((TextView) chat.findViewById(R.id.tv_des)).getText().toString());
        chat.findViewById(R.id.ll_item).performClick();
        assertEquals(post.get("publishId"), shadowOf(chat).getNextStartedActivity().getStringExtra("pId"));
    }

    @Test
    public void forwardingToTheNetworkCountsOnceAndMomentsAreReported() {
        rule.loginAs("13800000161", "老王");
        Map<String, Object> owner = user("13800000162", "小李");
        // The industry is set on the owner's row before details load; the flow tag view then holds
        // one tag.
        owner.put("industry", "互联网");
        Map<String, Object> post = post(owner, "帮我找只猫", 0, "0", false);
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.DATEILS);
        ViewGroup tags = activity.findViewById(R.id.flowTag);
        assertEquals(1, tags.getChildCount());
        // The share button offers no network forward; the forward button (opened second) does.
        ShareWindow window = shareWindow(activity, R.id.iv_bangzhuan_01);
        assertEquals(View.GONE, window.getView().findViewById(R.id.tv_share_rml).getVisibility());
        // Sharing to moments through tv_share_pyq stores one forwards row with helpType "3".
        window.getView().findViewById(R.id.tv_share_pyq).performClick();
        rule.waitFor(() -> rows("forwards", "publishId", post.get("publishId")).size() == 1);
        assertEquals("3", rows("forwards", "publishId", post.get("publishId")).get(0).get("helpType"));

        // The network forward through tv_share_rml raises tv_fenxiang to "2", counting the moments
        // share before it, and leaves the tag count at 1. A second network forward is refused with
        // "只能分享一次哦", so forwards stays at 2 rows.
        window = shareWindow(activity, R.id.iv_bangzhuan);
        window.getView().findViewById(R.id.tv_share_rml).performClick();
        TextView count = activity.findViewById(R.id.tv_fenxiang);
        rule.waitFor(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()) && count.getText().toString().equals("2"));
        assertEquals(1, tags.getChildCount());
        window = shareWindow(activity, R.id.iv_bangzhuan);
        window.getView().findViewById(R.id.tv_share_rml).performClick();
        rule.waitFor(() -> "只能分享一次哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, rows("forwards", "publishId", post.get("publishId")).size());
    }

    // ---- job 8: paying a red packet ----

    @Test
    public void redPacketPaymentNeedsAlipayAndStaysUnpaidUntilAlipayPays() {
        // Three taps of tv_qd with 8.8 entered. Without Alipay the screen stops at a toast and
        // stores no row; with Alipay but no nextResult the payment is cancelled, leaving
        // redPackets row 0 unpaid and the screen open; with the success map the screen finishes
        // RESULT_OK with money "8.8" and row 1 is marked paid.
        Map<String, Object> me = rule.loginAs("13800000171", "老王");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpRedBagActivity.class).putExtra("type", 1);
        ActivityController<HelpRedBagActivity> controller = Robolectric.buildActivity(HelpRedBagActivity.class, intent).setup();
        HelpRedBagActivity pay = controller.get();
        ((EditText) pay.findViewById(R.id.et_money)).setText("8.8");
        pay.findViewById(R.id.tv_qd).performClick();
        assertEquals("请先安装支付宝", ShadowToast.getTextOfLatestToast());

        installAlipay();
        pay.findViewById(R.id.tv_qd).performClick();
        rule.waitFor(() -> "支付取消".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(false, rows("redPackets", "usersId", me.get("usersId")).get(0).get("paid"));
        assertTrue(!pay.isFinishing());

        PayTask.nextResult = paid();
        pay.findViewById(R.id.tv_qd).performClick();
        rule.waitFor(pay::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        assertEquals("8.8", shadowOf(pay).getResultIntent().getStringExtra("money"));
        assertEquals(true, rows("redPackets", "usersId", me.get("usersId")).get(1).get("paid"));
    }

    // ---- job 10: finishing and thanking ----

    @Test
    public void finishingAPaidPostWithoutItsRedPacketAsksForOne() {
        // A paid post (itIsPaid 1) whose redPacketPaid is still false asks "您需要加补一个红包" on finish;
        // confirming opens HelpRedBagActivity with type 4 and the post's pId, and the post stays
        // at publishType 1.
        Map<String, Object> me = rule.loginAs("13800000181", "老王");
        Map<String, Object> post = post(me, "帮我搬家", 1, "0", false);
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.DATEILS);
        activity.findViewById(R.id.tv_finish).performClick();
        rule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您需要加补一个红包", ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString());
        dialog.findViewById(R.id.tv_sure).performClick();
        HelpRedBagActivity pay = follow(activity, HelpRedBagActivity.class);
        assertEquals(4, pay.getIntent().getIntExtra("type", 0));
        assertEquals(post.get("publishId"), pay.getIntent().getStringExtra("pId"));
        assertEquals(1, ((Number) post.get("publishType")).intValue());
    }

    @Test
    public void finishingAPaidPostThanksTheChosenHelpersAndSharesItsRedPacket() {
        // A paid post whose 10.00 red packet is paid, with a groups row and team t1 holding me and
        // the helper. Finishing lists the helper for choosing, "答谢" opens the thanks screen, and
        // btn_daxie opens payment addressed to the helper through acUsersId.
        Map<String, Object> me = rule.loginAs("13800000191", "老王");
        Map<String, Object> helper = user("13800000192", "小李");
        Map<String, Object> post = post(me, "帮我搬家", 1, "10.00", false);
        post.put("redPacketPaid", true);
        rule.server.store.row("groups", "tid", "t1", "publishId", post.get("publishId"), "usersId", me.get("usersId"),
                "accpId", helper.get("usersId"), "acceptanceId", "", "time", System.currentTimeMillis());
        NimApi.addMember(rule.server.store, "t1", (String) me.get("usersId"), 1);
        NimApi.addMember(rule.server.store, "t1", (String) helper.get("usersId"), 0);
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.DATEILS);
        activity.findViewById(R.id.tv_finish).performClick();

        HelpFinishActivity choose = follow(activity, HelpFinishActivity.class);
        RecyclerView helpers = choose.findViewById(R.id.recyclerView);
        assertEquals("小李", ((TextView) row(helpers, 0).findViewById(R.id.tv_names)).getText().toString());
        assertEquals(1, ((Number) post.get("publishType")).intValue());
        row(helpers, 0).findViewById(R.id.iv_choose).performClick();
        Button ok = choose.findViewById(R.id.btn_ok);
        assertEquals("答谢", ok.getText().toString());
        ok.performClick();

        HelpFinishMemberActivity thank = follow(choose, HelpFinishMemberActivity.class);
        thank.findViewById(R.id.btn_daxie).performClick();
        HelpRedBagActivity pay = follow(thank, HelpRedBagActivity.class);
        assertEquals(helper.get("usersId"), pay.getIntent().getStringExtra("acUsersId"));
        installAlipay();
        PayTask.nextResult = paid();
        ((EditText) pay.findViewById(R.id.et_money)).setText("5");
        pay.findViewById(R.id.tv_qd).performClick();

        // Paying 5 closes the post (publishType 2) and finishes both earlier screens. The helper's
        // thank_you notice carries "5.00", from the entered 5, and the getRed_package notice
        // carries the post's "10.00"; me gets a red_pacakge_detail notice.
        rule.waitFor(() -> ((Number) post.get("publishType")).intValue() == 2);
        assertTrue(thank.isFinishing() && choose.isFinishing());
        assertEquals("5.00", notice(helper.get("usersId"), "thank_you").get("spareOne"));
        assertEquals("10.00", notice(helper.get("usersId"), "getRed_package").get("spareOne"));
        assertNotNull(notice(me.get("usersId"), "red_pacakge_detail"));
    }

    @Test
    public void cancellingTheRedPacketOnAnOfficialPostStillClosesIt() {
        // An official paid post opened as GY_DATEILS: cancelling the red-packet dialog still
        // closes it, making tv_finish unclickable and setting publishType 2.
        Map<String, Object> me = rule.loginAs("13800000185", "老王");
        Map<String, Object> post = post(me, "为山区孩子募书", 1, "0", true);
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.GY_DATEILS);
        TextView finish = activity.findViewById(R.id.tv_finish);
        finish.performClick();
        rule.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        rule.waitFor(() -> !finish.isClickable());
        assertEquals(2, ((Number) post.get("publishType")).intValue());
    }

    @Test
    public void thanksGathersTheCheckedTeamsOnceEachTime() {
        // Teams t0 to t2 each hold me; only t0 and t1 also hold a helper. With row 1 checked, each
        // of two ok taps must leave DetailsActivity.tids at "t1" and pass a one-item data list, so
        // a repeated tap does not add the team again; getNextStartedActivity pops one Intent per
        // tap.
        Map<String, Object> me = rule.loginAs("13800000195", "老王");
        String[] helpers = {"13800000196", "13800000197"};
        for (int i = 0; i < 3; i++) {
            NimApi.addMember(rule.server.store, "t" + i, (String) me.get("usersId"), 1);
            if (i < 2) {
                NimApi.addMember(rule.server.store, "t" + i, (String) user(helpers[i], "小李" + i).get("usersId"), 0);
            }
        }
        HelpFinishActivity choose = Robolectric.buildActivity(HelpFinishActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), HelpFinishActivity.class).putExtra("ids", "t0,t1,t2")).setup().get();
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        row(rows, 1).findViewById(R.id.iv_choose).performClick();
        Button ok = choose.findViewById(R.id.btn_ok);
        for (int tap = 0; tap < 2; tap++) {
            ok.performClick();
            assertEquals("t1", DetailsActivity.tids);
            assertEquals(1, ((List<?>) shadowOf(choose).getNextStartedActivity().getSerializableExtra("data")).size());
        }
        // Unchecking row 1 and checking row 2 must leave tids at "t2" alone.
        row(rows, 1).findViewById(R.id.iv_choose).performClick();
        row(rows, 2).findViewById(R.id.iv_choose).performClick();
        ok.performClick();
        assertEquals("t2", DetailsActivity.tids);
    }

    @Test
    public void teamsWhoseMembersCannotBeReadAreLeftOut() {
        Map<String, Object> me = rule.loginAs("13800000198", "老王");
        NimApi.addMember(rule.server.store, "t1", (String) me.get("usersId"), 1);
        NimApi.addMember(rule.server.store, "t1", (String) user("13800000199", "小李").get("usersId"), 0);
        // Reading t0's members throws a 500 ApiError; any other tid gets its stored teamMembers
        // rows.
        rule.server.route("nim/teamMembers", r -> {
            if ("t0".equals(r.p("tid"))) {
                throw new BgmServer.ApiError(500, "服务器错误", 500);
            }
            return rule.server.store.findAll("teamMembers", "tid", r.p("tid"));
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HelpFinishActivity.class);
        // The copy made by new Intent(intent) keeps "t0" for the first screen before putExtra
        // rewrites ids to "t0,t1" for the second, which must list only t1's helper at row 0 and
        // send tids "t1".
        Robolectric.buildActivity(HelpFinishActivity.class, new Intent(intent).putExtra("ids", "t0")).setup();
        HelpFinishActivity choose = Robolectric.buildActivity(HelpFinishActivity.class, intent.putExtra("ids", "t0,t1")).setup().get();
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        assertEquals("小李", ((TextView) row(rows, 0).findViewById(R.id.tv_names)).getText().toString());
        row(rows, 0).findViewById(R.id.iv_choose).performClick();
        ((Button) choose.findViewById(R.id.btn_ok)).performClick();
        assertEquals("t1", DetailsActivity.tids);
    }

    @Test
    public void finishingAnUnpaidPostClosesItAndTellsTheAcceptors() {
        // An unpaid post with one acceptance from the helper: finish closes it with no dialog,
        // making tv_finish unclickable, setting publishType 2 and sending the acceptor a
        // help_finish notice.
        Map<String, Object> me = rule.loginAs("13800000201", "老王");
        Map<String, Object> helper = user("13800000202", "小李");
        Map<String, Object> post = post(me, "帮我搬家", 0, "0", false);
        rule.server.store.row("acceptances", "id", "a1", "publishId", post.get("publishId"), "usersId", helper.get("usersId"),
                "acceptanceMessage", "我来", "helpId", "", "time", System.currentTimeMillis());
        DetailsActivity activity = details(post.get("publishId"), DetailsActivity.DATEILS);
        TextView finish = activity.findViewById(R.id.tv_finish);
        finish.performClick();
        rule.waitFor(() -> !finish.isClickable());
        assertEquals(2, ((Number) post.get("publishType")).intValue());
        assertNotNull(notice(helper.get("usersId"), "help_finish"));
    }

    // ---- job 11: followed posts ----

    @Test
    public void followedListShowsFollowsAndUnfollowsByLongPress() {
        // Two followed posts, 帮我找只猫 stored first; the list shows 帮我搬家 at row 0 and two items in
        // all.
        Map<String, Object> me = rule.loginAs("13800000211", "老王");
        Map<String, Object> owner = user("13800000212", "小李");
        for (String title : new String[]{"帮我找只猫", "帮我搬家"}) {
            Map<String, Object> post = post(owner, title, 0, "0", false);
            rule.server.store.row("follows", "id", rule.server.store.nextId(), "usersId", me.get("usersId"),
                    "publishId", post.get("publishId"), "time", System.currentTimeMillis());
        }
        GuanZhuListActivity activity = Robolectric.buildActivity(GuanZhuListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals("帮我搬家", ((TextView) row(list, 0).findViewById(R.id.tv_des)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());

        // The long press is handled, so its release opens no details.
        assertTrue(row(list, 0).findViewById(R.id.ll_content).performLongClick());
        // The long press must show ll_delete on that row; iv_delete then removes that follow from
        // the store and the list, leaving 帮我找只猫 at row 0 with its delete panel hidden.
        rule.waitFor(() -> row(list, 0).findViewById(R.id.ll_delete).getVisibility() == View.VISIBLE);
        row(list, 0).findViewById(R.id.iv_delete).performClick();
        rule.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(1, rows("follows", "usersId", me.get("usersId")).size());
        assertEquals("帮我找只猫", ((TextView) row(list, 0).findViewById(R.id.tv_des)).getText().toString());
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.ll_delete).getVisibility());
    }
}
