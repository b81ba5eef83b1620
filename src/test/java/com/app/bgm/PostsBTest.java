/*
 * Runs the contacts tab, a user's card and a user's post lists against the rule's in-process
 * server. Each test seeds the server's store directly or through real requests, builds the
 * activity with Robolectric, waits for the async answer to reach the views, and then asserts on
 * rows, toasts and started intents. Helpers hide the shared steps: scrolling a row into view,
 * opening the contacts tab, reading the next started intent, and advancing the main looper's
 * clock.
 */
package com.app.bgm;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.server.LoginApi;
import com.app.bgm.server.Store;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.details.DetailsActivity;
import com.app.bgm.ui.friends.FriendsFragment;
import com.app.bgm.ui.friends.activity.HomePageActivity;
import com.app.bgm.ui.friends.activity.ZPQActivity;
import com.app.bgm.ui.me.activity.MyFbOrBzOrBmActivity;
import com.app.bgm.ui.widget.FlowLayout;
import com.app.bgm.ui.widget.WaveSideBar;
import com.google.gson.Gson;
import com.netease.nim.uikit.api.SessionActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 12, 14 and 18: contacts (the contacts tab of MainActivity), a user's card, and a user's
 * lists of posts, helped and forwarded.
 */
@RunWith(RobolectricTestRunner.class)
public class PostsBTest {

    /**
     * Gives every test a fresh server and its store, plus the login, post, fail and waitFor
     * helpers used throughout.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    private Store store() {
        return rule.server.store;
    }

    /** Another registered user. */
    private Map<String, Object> other(String phone, String nickName) {
        // Registers the user straight in the store, with no login, so a test can have people other
        // than the logged-in one.
        return LoginApi.newUser(store(), phone, nickName);
    }

    /** A post of the user, as publish/savePublish keeps it; time orders them. */
    private Map<String, Object> post(Map<String, Object> owner, String title, long time, int publishType, String filterUserIds) {
        // Writes the row directly with a fresh id. The paid flag, money and red-packet values are
        // the same for every post, so only owner, title, time, publishType and the left-out ids
        // vary between tests.
        return store().row("posts", "publishId", store().nextId(), "usersId", owner.get("usersId"), "typeId", "3",
                "typeName", "代买", "title", title, "content", title, "images", "", "cityName", "上海", "itIsPaid", 1,
                "money", "5", "filterUserIds", filterUserIds, "time", time, "publishType", publishType,
                "official", false, "redPacketPaid", true);
    }

    /** The user's address book uploaded as HomeFragment uploads it. */
    private void upload(Map<String, Object> user, String... namesAndPhones) throws Exception {
        // The varargs alternate name then phone, so an odd count fails on the last name. For
        // example "Amy", "138…" becomes one map {name=Amy, phone=138…}.
        List<Map<String, String>> contacts = new ArrayList<>();
        for (int i = 0; i < namesAndPhones.length; i += 2) {
            Map<String, String> c = new LinkedHashMap<>();
            c.put("name", namesAndPhones[i]);
            c.put("phone", namesAndPhones[i + 1]);
            contacts.add(c);
        }
        // Goes through the real endpoint with the user's token and requires a code 200 answer, so
        // later screens read what the server stored.
        assertTrue(rule.post("contacts/synchronizationContacts", "userToken", (String) user.get("token"),
                "userId", (String) user.get("usersId"), "jsonStr", new Gson().toJson(contacts)).contains("\"code\":200"));
    }

    /** The list's row at an adapter position, scrolled to and laid out. */
    private View row(RecyclerView list, int position) {
        // Scrolling first is what makes an off-screen position get a view at all. The wait then
        // covers the layout pass that follows.
        list.scrollToPosition(position);
        rule.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The contact names shown under the new-friends header. */
    private List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Starts at 1 because adapter position 0 is the new-friends header, not a contact.
        for (int i = 1; i < list.getAdapter().getItemCount(); i++) {
            names.add(text(row(list, i), R.id.tv_nickname));
        }
        return names;
    }

    private RecyclerView contactsTab() {
        // The contacts list lives in the friends tab, so the tab is clicked and the test waits
        // until the list view exists.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_friends).performClick();
        rule.waitFor(() -> main.findViewById(R.id.rv_phone) != null);
        return main.findViewById(R.id.rv_phone);
    }

    private Intent next() {
        // Each call takes the oldest unread started intent, so two calls in a row return two
        // different launches.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Lets the main looper's clock run, e.g. past a refresh layout's delayed finish. */
    private void idleFor(long ms) {
        // Moves the looper's virtual clock forward, so delayed main-thread work runs without the
        // test sleeping.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    // ---- job 12: contacts ----

    @Test
    public void contactsTabShowsMatchedUsersFirstThenByPinyinAndInvitesTheRest() throws Exception {
        // The second contact's phone is written with dashes, yet it still has to match the
        // registered user.
        Map<String, Object> me = rule.loginAs("13800000100", "我");
        Map<String, Object> li = other("13800000101", "李雷");
        upload(me, "韩梅梅", "13800000102", "李雷", "138-0000-0101", "123", "13800000104", "Anna", "13800000103");
        RecyclerView list = contactsTab();
        // Five items means the header plus the four uploaded contacts.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 5);

        // The matched registered user comes first. The others follow by first letter (A before H),
        // and the name starting with a digit goes last.
        assertEquals("[李雷, Anna, 韩梅梅, 123]", names(list).toString());
        // A contact who is already a user gets no invite button.
        assertFalse(row(list, 1).findViewById(R.id.tv_invite).isShown());
        // Anna is the first entry under A, so her row shows the letter index.
        assertTrue(row(list, 2).findViewById(R.id.tv_index).isShown());
        assertEquals("A", text(row(list, 2), R.id.tv_index));

        row(list, 2).findViewById(R.id.tv_invite).performClick();
        rule.waitFor(() -> "短信发送成功".equals(ShadowToast.getTextOfLatestToast()));
        // The invite is checked on the server side too: the store records Anna's phone against the
        // inviter.
        assertEquals("13800000103", store().find("smsInvites", "usersId", me.get("usersId")).get("phone"));

        // Tapping the registered contact opens their card as a friend view.
        row(list, 1).findViewById(R.id.ll_item).performClick();
        Intent card = next();
        assertEquals(HomePageActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(li.get("usersId"), card.getStringExtra("userId"));
        assertEquals(HomePageActivity.USER_FRIEND, card.getIntExtra("joinType", -1));
    }

    @Test
    public void anInviteAnsweredAfterTheScreenClosedIsDropped() throws Exception {
        // Checks that an invite answer arriving after the screen is destroyed shows no success
        // toast.
        Map<String, Object> me = rule.loginAs("13800000105", "我");
        upload(me, "Anna", "13800000106");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.tv_tab_friends).performClick();
        rule.waitFor(() -> main.get().findViewById(R.id.rv_phone) != null);
        RecyclerView list = main.get().findViewById(R.id.rv_phone);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1).findViewById(R.id.tv_invite).performClick();
        // The answer waits on the main looper until the screen is gone.
        long end = System.currentTimeMillis() + 10000;
        // Polls real time, for up to ten seconds, until the server has recorded the invite, so the
        // request has surely been handled.
        while (store().find("smsInvites", "usersId", me.get("usersId")) == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // The extra pause gives the answer time to be queued on the main looper before the screen
        // goes.
        Thread.sleep(300);
        // Destroying before idling means the queued answer runs only after the screen is gone.
        main.destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("短信发送成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sideBarLetterScrollsItsFirstContactToTheTop() throws Exception {
        Map<String, Object> me = rule.loginAs("13800000110", "我");
        // Eleven contacts: one each under A, B and C, then eight under Z. That gives enough rows
        // below Z's first entry for a scroll to move the list.
        upload(me, "Amy", "13800000111", "Bob", "13800000112", "Carl", "13800000113", "Zoe1", "13800000114",
                "Zoe2", "13800000115", "Zoe3", "13800000116", "Zoe4", "13800000117", "Zoe5", "13800000118",
                "Zoe6", "13800000119", "Zoe7", "13800000120", "Zoe8", "13800000121");
        RecyclerView list = contactsTab();
        // Twelve items are the header plus the eleven contacts.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);
        WaveSideBar bar = ((View) list.getParent()).findViewById(R.id.side_bar);
        // The touch position below is derived from the bar's height, so the bar must be laid out
        // first.
        rule.waitFor(() -> bar.getHeight() > 0);

        // A touch at the foot of the bar picks its last letter, Z: Zoe1 is data index 3.
        long t = SystemClock.uptimeMillis();
        // The y of height minus one sits on the bar's last letter. The x stays inside the bar's
        // right edge.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, bar.getWidth() - 5, bar.getHeight() - 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, bar.getWidth() - 5, bar.getHeight() - 1, 0));
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        // Zoe1 is data index 3 (after Amy, Bob, Carl). The header shifts it to adapter position 4,
        // which must become the first visible row.
        rule.waitFor(() -> layout.findFirstVisibleItemPosition() == 4);
        assertEquals("Zoe1", text(layout.findViewByPosition(4), R.id.tv_nickname));
    }

    @Test
    public void anEmptyContactsAnswerClearsTheShownList() throws Exception {
        Map<String, Object> me = rule.loginAs("13800000130", "我");
        // First shows one contact, so there is a row for the later empty answer to clear.
        upload(me, "Amy", "13800000131");
        RecyclerView list = contactsTab();
        rule.waitFor(() -> list.getAdapter().getItemCount() == 2);
        assertEquals("[Amy]", names(list).toString());

        // With no name/phone pairs this uploads an empty JSON array, replacing the address book
        // with nothing.
        upload(me);
        // An event addressed to the fragment's class name makes it reload the contacts.
        EventBus.getDefault().post(new EventBusBean(FriendsFragment.class.getName(), ""));
        // Only the header child is left, and position 1 has no view.
        rule.waitFor(() -> list.getChildCount() == 1 && list.getLayoutManager().findViewByPosition(1) == null);
    }

    @Test
    public void contactsTabShowsTheNewFriendBadgeForRequestsWaitingAtStart() {
        Map<String, Object> me = rule.loginAs("13800000140", "我");
        Map<String, Object> ming = other("13800000141", "小明");
        // The pending request (state "1") is stored before the tab opens, so the badge must come
        // from the first load.
        store().row("friendRequests", "uafId", store().nextId(), "usersId", ming.get("usersId"), "friendsId", me.get("usersId"),
                "msg", "我是小明", "state", "1", "time", System.currentTimeMillis());
        RecyclerView list = contactsTab();
        // The badge sits in the header row at position 0.
        rule.waitFor(() -> row(list, 0).findViewById(R.id.tv_num).isShown());
    }

    // ---- job 14: a user's card ----

    private HomePageActivity card(Map<String, Object> user, int joinType) {
        // The joinType extra tells the card how the user was reached. It decides between the chat
        // button and the add-friend button.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .putExtra("userId", (String) user.get("usersId")).putExtra("joinType", joinType);
        HomePageActivity activity = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        // A non-empty name field is the sign that the card's request has answered and filled the
        // view.
        rule.waitFor(() -> !text(activity.findViewById(android.R.id.content), R.id.tv_name).isEmpty());
        return activity;
    }

    @Test
    public void friendsCardShowsTheirProfileAndOpensChatAndTheirPosts() {
        rule.loginAs("13800000200", "我");
        Map<String, Object> hong = other("13800000201", "小红");
        // Profile fields are put on the user's map, which the card shows after the request. The
        // label string holds two comma-separated tags.
        hong.put("name", "王红");
        hong.put("birthday", "1990-05-01");
        hong.put("city", "上海");
        hong.put("industry", "教育");
        hong.put("personalLabel", "热心,靠谱");
        // 靠谱值: +100 for each finished post of another that she accepted, +5 for each she forwarded.
        Map<String, Object> asker = other("13800000202", "求助人");
        // Seven finished posts, each accepted and forwarded by her, give 7 × 100 + 7 × 5 = 735.
        for (int i = 0; i < 7; i++) {
            Object helped = post(asker, "已完成" + i, 10 + i, 2, "").get("publishId");
            store().row("acceptances", "id", store().nextId(), "publishId", helped, "usersId", hong.get("usersId"),
                    "acceptanceMessage", "我来", "helpId", "", "time", 100L);
            store().row("forwards", "id", store().nextId(), "publishId", helped, "usersId", hong.get("usersId"),
                    "helpId", "", "helpType", "1", "time", 100L);
        }
        // Her acceptance of a post that is still open adds nothing to the score.
        Object open = post(asker, "进行中", 30, 1, "").get("publishId");
        store().row("acceptances", "id", store().nextId(), "publishId", open, "usersId", hong.get("usersId"),
                "acceptanceMessage", "我来", "helpId", "", "time", 100L);
        String img = rule.server.url() + "wall.png";
        // Four photo URLs. The card shows three and counts the rest as "+1".
        hong.put("image", img + "," + img + "," + img + "," + img);
        // The title is longer than ten characters, so the card shows its first ten followed by
        // "...".
        post(hong, "帮我找一只走失的橘猫它叫大橘", 1000, 1, "");

        HomePageActivity activity = card(hong, HomePageActivity.USER_FRIEND);
        View root = activity.findViewById(android.R.id.content);
        assertEquals("小红(王红)", text(root, R.id.tv_name));
        // No gender was set on this user and the age line starts with ♂. In the card-rules test,
        // gender 2 gives ♀.
        assertEquals("♂1990-05-01", text(root, R.id.tv_age));
        assertEquals("上海", text(root, R.id.tv_address));
        assertEquals("教育", text(root, R.id.tv_hy));
        assertEquals("735", text(root, R.id.tv_kpz));
        assertEquals("帮我找一只走失的橘猫...", text(root, R.id.tv_qz));
        assertEquals("+1", text(root, R.id.tv_xc_num));
        // The two comma-separated labels become two tag views.
        assertEquals(2, ((FlowLayout) activity.findViewById(R.id.ftl_bq)).getChildCount());
        assertTrue(activity.findViewById(R.id.tv_type).isShown());
        // Reached as a friend, the card offers chat and hides the add-friend button.
        assertFalse(activity.findViewById(R.id.tv_add_friends).isShown());

        activity.findViewById(R.id.tv_type).performClick();
        Intent chat = next();
        assertEquals(SessionActivity.class.getName(), chat.getComponent().getClassName());
        // The chat session is keyed by her user id.
        assertEquals(hong.get("usersId"), chat.getStringExtra("account"));

        activity.findViewById(R.id.rl_qz).performClick();
        Intent posts = next();
        assertEquals(MyFbOrBzOrBmActivity.class.getName(), posts.getComponent().getClassName());
        assertEquals(hong.get("usersId"), posts.getStringExtra("qz"));
        // Type 4 with the qz extra opens the list of that user's posts, not your own.
        assertEquals(4, posts.getIntExtra("type", 0));
    }

    @Test
    public void tappingTheCardsPhotosOpensTheirWall() {
        rule.loginAs("13800000205", "我");
        Map<String, Object> hong = other("13800000206", "小红");
        String img = rule.server.url() + "wall.png";
        // Four images but three thumbnails, so the tap has to reach a shown one.
        hong.put("image", img + "," + img + "," + img + "," + img);
        HomePageActivity activity = card(hong, HomePageActivity.USER_FRIEND);
        RecyclerView photos = activity.findViewById(R.id.rv_xc);
        // The row must be measured before its center can be computed.
        rule.waitFor(() -> photos.getChildCount() == 3 && photos.getChildAt(0).getWidth() > 0);

        View photo = photos.getChildAt(0);
        // The touch lands on the first thumbnail's center. DOWN and UP are 50 ms apart, so
        // together they form a tap.
        float x = photo.getLeft() + photo.getWidth() / 2f;
        float y = photo.getTop() + photo.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        photos.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        photos.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        Intent wall = next();
        assertEquals(ZPQActivity.class.getName(), wall.getComponent().getClassName());
        // The wall gets all four URLs, including the one left off the thumbnail row.
        assertEquals(4, ((List<?>) wall.getSerializableExtra("zqp")).size());
    }

    @Test
    public void addingAFriendSendsARequestAndNotifiesThem() {
        Map<String, Object> me = rule.loginAs("13800000210", "我");
        Map<String, Object> ming = other("13800000211", "小明");
        // Reached from a chat search and not yet friends, the card hides chat and offers the
        // request.
        HomePageActivity activity = card(ming, HomePageActivity.CHAT_FIND);
        assertFalse(activity.findViewById(R.id.tv_type).isShown());
        assertTrue(activity.findViewById(R.id.tv_add_friends).isShown());

        activity.findViewById(R.id.tv_add_friends).performClick();
        // The assertions below read the store only after the success toast confirms the answer
        // came back.
        rule.waitFor(() -> "请求发送成功".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> request = store().find("friendRequests", "usersId", me.get("usersId"));
        assertEquals(ming.get("usersId"), request.get("friendsId"));
        assertEquals("1", request.get("state"));
        Map<String, Object> notice = store().find("notices", "usersId", ming.get("usersId"));
        assertEquals("new_fridens", notice.get("spareThree"));
        assertEquals(2, notice.get("type"));
        // After one request the button no longer takes clicks, so it can't be sent twice.
        assertFalse(activity.findViewById(R.id.tv_add_friends).isClickable());
    }

    @Test
    public void cardRules() {
        Map<String, Object> me = rule.loginAs("13800000220", "我");
        Map<String, Object> friend = other("13800000221", "老友");
        friend.put("gender", 2);
        // Friendship is stored as one row in each direction.
        store().row("friends", "usersId", me.get("usersId"), "friendsId", friend.get("usersId"));
        store().row("friends", "usersId", friend.get("usersId"), "friendsId", me.get("usersId"));
        // A post that leaves me out is not shown on the card.
        post(friend, "不给你看", 1000, 1, (String) me.get("usersId"));

        // Met in a group chat but already friends: chat, no request; their gender 2 is ♀.
        HomePageActivity theirs = card(friend, HomePageActivity.CHAT_FIND);
        // Even reached from a chat search, an existing friend gets chat and no request button.
        assertTrue(text(theirs.findViewById(android.R.id.content), R.id.tv_age).startsWith("♀"));
        // Her only post hides itself from me, so the card shows the no-posts text.
        assertEquals("还没有发布过帮忙信息", text(theirs.findViewById(android.R.id.content), R.id.tv_qz));
        assertTrue(theirs.findViewById(R.id.tv_type).isShown());
        assertFalse(theirs.findViewById(R.id.tv_add_friends).isShown());
        theirs.findViewById(R.id.rl_qz).performClick();
        // With no posts, the posts row shows a toast instead of opening the list.
        assertEquals("该用户暂无求助记录", ShadowToast.getTextOfLatestToast());
        theirs.findViewById(R.id.rl_xc).performClick();
        assertEquals("该用户暂无照片墙", ShadowToast.getTextOfLatestToast());

        // My own card offers neither chat nor a request.
        HomePageActivity mine = card(me, HomePageActivity.CHAT_FIND);
        assertFalse(mine.findViewById(R.id.tv_type).isShown());
        assertFalse(mine.findViewById(R.id.tv_add_friends).isShown());

        // A card that cannot be read turns the loading view into the failure.
        rule.fail("businesscard/getUsersCards");
        HomePageActivity failed = Robolectric.buildActivity(HomePageActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                HomePageActivity.class).putExtra("userId", (String) friend.get("usersId"))).setup().get();
        ArrayList<View> shown = new ArrayList<>();
        rule.waitFor(() -> {
            // Searches the whole window for the failure text, because the loading view is not one
            // of the card's own ids. The list fills on any try, and the wait ends once the first
            // match is shown.
            failed.getWindow().getDecorView().findViewsWithText(shown, "加载失败", View.FIND_VIEWS_WITH_TEXT);
            return !shown.isEmpty() && shown.get(0).isShown();
        });
    }

    // ---- job 18: a user's lists ----

    private MyFbOrBzOrBmActivity list(int type, Map<String, Object> qz) {
        // The type extra chooses the list: 1 own posts, 2 helped, 3 forwarded, 4 another user's
        // posts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyFbOrBzOrBmActivity.class).putExtra("type", type);
        if (qz != null) {
            // Only other users' lists carry qz and a display name. With null, the list is the
            // logged-in user's own.
            intent.putExtra("qz", (String) qz.get("usersId")).putExtra("name", (String) qz.get("nickName"));
        }
        return Robolectric.buildActivity(MyFbOrBzOrBmActivity.class, intent).setup().get();
    }

    @Test
    public void myPostsPageByTenNewestFirstAndOpenDetails() {
        Map<String, Object> me = rule.loginAs("13800000300", "我");
        List<Map<String, Object>> posts = new ArrayList<>();
        // Times 1000 to 1011 make 求助11 the newest post and 求助0 the oldest.
        for (int i = 0; i < 12; i++) {
            posts.add(post(me, "求助" + i, 1000 + i, 1, ""));
        }
        // One comment on the newest post, which its row must count.
        store().row("comments", "id", store().nextId(), "publishId", posts.get(11).get("publishId"), "usersId", "x",
                "content", "好", "helpUsersId", "", "time", 5000L);
        MyFbOrBzOrBmActivity activity = list(1, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The first page holds ten of the twelve posts.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        View first = row(list, 0);
        assertEquals("求助11", text(first, R.id.tv_fb));
        assertEquals("1", text(first, R.id.tv_pl));
        assertTrue(first.findViewById(R.id.tv_yc).isShown());

        first.findViewById(R.id.re_item).performClick();
        Intent details = next();
        assertEquals(DetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(posts.get(11).get("publishId"), details.getStringExtra("pId"));

        // The end of the list loads the next page.
        idleFor(1000);
        list.scrollToPosition(9);
        // The second page adds the last two posts, so the oldest ends at position 11.
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("求助0", text(row(list, 11), R.id.tv_fb));
    }

    @Test
    public void loadingPastTheLastPageAddsNothing() {
        Map<String, Object> me = rule.loginAs("13800000310", "我");
        for (int i = 0; i < 12; i++) {
            post(me, "求助" + i, 1000 + i, 1, "");
        }
        MyFbOrBzOrBmActivity activity = list(1, null);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 10);
        idleFor(1000);
        list.scrollToPosition(9);
        rule.waitFor(() -> list.getAdapter().getItemCount() == 12);
        // Same scroll to the end again, but with no third page.
        idleFor(1000);
        list.scrollToPosition(11);
        // Real time passes for a second and a half, long enough for any extra page to arrive,
        // before the count is checked.
        long until = System.currentTimeMillis() + 1500;
        rule.waitFor(() -> System.currentTimeMillis() > until);
        assertEquals(12, list.getAdapter().getItemCount());
    }

    @Test
    public void helpedAndForwardedListsShowThosePosts() {
        Map<String, Object> me = rule.loginAs("13800000320", "我");
        Map<String, Object> owner = other("13800000321", "求助人");
        // publishType 1 is shown as in progress and 2 as ended. The long title is cut to seven
        // characters plus "...".
        Map<String, Object> accepted = post(owner, "帮忙搬家到浦东新区", 1000, 1, "");
        Map<String, Object> forwarded = post(owner, "找人", 2000, 2, "");
        // An acceptance puts the post in my helped list (type 2), and a forward puts it in my
        // forwarded list (type 3).
        store().row("acceptances", "id", store().nextId(), "publishId", accepted.get("publishId"),
                "usersId", me.get("usersId"), "acceptanceMessage", "我来", "helpId", "", "time", 3000L);
        store().row("forwards", "id", store().nextId(), "publishId", forwarded.get("publishId"),
                "usersId", me.get("usersId"), "helpId", "", "helpType", "1", "time", 4000L);

        RecyclerView helped = list(2, null).findViewById(R.id.recyclerView);
        rule.waitFor(() -> helped.getAdapter().getItemCount() == 1);
        View row = row(helped, 0);
        assertEquals("求助人", text(row, R.id.tv_name));
        assertEquals("帮忙搬家到浦东...", text(row, R.id.tv_fb));
        assertEquals("进行中", text(row, R.id.tv_type));

        RecyclerView forwards = list(3, null).findViewById(R.id.recyclerView);
        rule.waitFor(() -> forwards.getAdapter().getItemCount() == 1);
        row = row(forwards, 0);
        assertEquals("找人", text(row, R.id.tv_fb));
        assertEquals("已结束", text(row, R.id.tv_type));
        // The forwarded row's count field is asserted as 1.
        assertEquals("1", text(row, R.id.tv_dz));
    }

    @Test
    public void theirPostsLeaveOutThoseHiddenFromMe() {
        Map<String, Object> me = rule.loginAs("13800000330", "我");
        Map<String, Object> hong = other("13800000331", "小红");
        post(hong, "大家都能看", 1000, 1, "");
        // My id in filterUserIds hides this post from me.
        post(hong, "不给你看", 2000, 1, (String) me.get("usersId"));
        RecyclerView list = list(4, hong).findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getAdapter().getItemCount() > 0);
        // Every row must be the public post, so the hidden one never appears, whatever the count.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            assertEquals("大家都能看", text(row(list, i), R.id.tv_fb));
        }
    }
}
