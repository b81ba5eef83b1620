/*
 * Drives publishing a help request and the screens that choose whom to block or cut off, against
 * the rule's server. Child screens (gallery, city, shield, red packet) are not run. Instead their
 * for-result launches are intercepted and answered with prepared data. The test then checks what
 * the server stored, and what each user's home feed shows once their filters apply.
 */
package com.app.bgm;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.server.LoginApi;
import com.app.bgm.ui.fb.CityScreenActivity;
import com.app.bgm.ui.fb.FbMessageActivity;
import com.app.bgm.ui.fb.HelpRedBagActivity;
import com.app.bgm.ui.me.activity.ShieldActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;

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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7 and 21: publishing a help request from the main screen, and choosing whom it leaves out
 * (blocking or cutting off friends).
 */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /**
     * Gives every test a fresh server with its store, and helpers to log in, post and wait.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** A registered user who is a friend of the given one (a row each way). */
    private Map<String, Object> friendOf(Map<String, Object> user, String phone, String name) {
        // The friendship is written as one row in each direction, as a real friendship has.
        Map<String, Object> friend = LoginApi.newUser(rule.server.store, phone, name);
        rule.server.store.row("friends", "usersId", user.get("usersId"), "friendsId", friend.get("usersId"));
        rule.server.store.row("friends", "usersId", friend.get("usersId"), "friendsId", user.get("usersId"));
        return friend;
    }

    /** The row view at position, once the list has loaded and laid it out. */
    private View row(RecyclerView list, int position) {
        // Only waits and never scrolls, so the position must already be on screen.
        rule.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Ends the activity's last started for-result Activity (checked to be cls) with RESULT_OK and data. */
    private Intent answer(Activity activity, Class<?> cls, Intent data) {
        // Takes the next for-result launch and checks it went to the expected screen. It then
        // answers with RESULT_OK, so onActivityResult runs as if that screen had returned.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(cls.getName(), started.getComponent().getClassName());
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, data);
        return started;
    }

    private FbMessageActivity openPublish(String kind) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FbMessageActivity.class).putExtra("type", kind);
        // The type extra is the kind of request the publish screen starts with.
        return Robolectric.buildActivity(FbMessageActivity.class, intent).setup().get();
    }

    @Test
    public void publishFromTheMainScreenSavesThePostWithWhomItLeavesOut() throws Exception {
        Map<String, Object> me = rule.loginAs("13800000011", "老王");
        Map<String, Object> left = friendOf(me, "13800000012", "小张");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_fb).performClick();
        // Choosing the "other" kind in the dialog opens the publish screen with that kind, which
        // is saved as typeId "8".
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_qita).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FbMessageActivity.class.getName(), started.getComponent().getClassName());
        FbMessageActivity fb = Robolectric.buildActivity(FbMessageActivity.class, started).setup().get();
        assertEquals("其它", ((TextView) fb.findViewById(R.id.tv_type)).getText().toString());

        ((EditText) fb.findViewById(R.id.et_title)).setText("找一只橘猫");
        ((EditText) fb.findViewById(R.id.et_content)).setText("昨晚在小区门口走丢了");
        // Tapping the first image slot opens the gallery for a result.
        row(fb.findViewById(R.id.rv_img), 0).performClick();
        // A real 4×4 PNG is written so the returned path points at a file that can be uploaded.
        File photo = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "cat.png");
        photo.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        answer(fb, GalleryActivity.class, new Intent().putExtra("PHOTOS", (Serializable) new ArrayList<>(Collections.singletonList(photo.getPath()))));
        // The upload is done once the server holds exactly one file. Its key is matched against
        // the post's images below.
        rule.waitFor(() -> rule.server.store.files.size() == 1);
        fb.findViewById(R.id.rl_city).performClick();
        answer(fb, CityScreenActivity.class, new Intent().putExtra("city", "杭州"));
        fb.findViewById(R.id.rl_pb).performClick();
        // The shield screen was opened with type 1 and source "fb". Its answer carries the
        // left-out ids and the name shown on the form.
        Intent shield = answer(fb, ShieldActivity.class, new Intent().putExtra("fillterUserIds", (String) left.get("usersId")).putExtra("fillterName", "小张"));
        assertEquals(1, shield.getIntExtra("type", 0));
        assertEquals("fb", shield.getStringExtra("source"));
        assertEquals("小张", ((TextView) fb.findViewById(R.id.tv_pb)).getText().toString());
        fb.findViewById(R.id.iv_yc_open).performClick();
        // The red-packet screen is started with type 1. Answering with 5 makes the post paid with
        // money "5".
        assertEquals(1, answer(fb, HelpRedBagActivity.class, new Intent().putExtra("money", "5")).getIntExtra("type", 0));

        fb.findViewById(R.id.tv_title_right).performClick();
        // The screen finishes only after the publish answer succeeds, so the store holds the post
        // by then.
        rule.waitFor(fb::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> posts = rule.server.store.findAll("posts", "usersId", me.get("usersId"));
        assertEquals(1, posts.size());
        Map<String, Object> post = posts.get(0);
        assertEquals("8", post.get("typeId"));
        assertEquals("找一只橘猫", post.get("title"));
        assertEquals("昨晚在小区门口走丢了", post.get("content"));
        String key = rule.server.store.files.keySet().iterator().next();
        assertTrue(String.valueOf(post.get("images")).endsWith("/" + key));
        assertEquals("杭州", post.get("cityName"));
        assertEquals(left.get("usersId"), post.get("filterUserIds"));
        assertEquals(1, post.get("itIsPaid"));
        assertEquals("5", post.get("money"));

        // it reaches the home feed and "my posts", but not the friend it leaves out
        String[] page = {"pageNum", "1", "pageSize", "10"};
        // The owner's home feed and their own post list both include the post.
        assertTrue(rule.post("index/getIndexUsersInfo", with(page, "userToken", (String) me.get("token"))).contains("找一只橘猫"));
        assertTrue(rule.post("users/getUsersPublishList", with(page, "userToken", (String) me.get("token"), "userId", (String) me.get("usersId"))).contains("找一只橘猫"));
        // Logs the left-out friend in so the next feed request carries their token, and the post
        // is missing from it.
        LoginApi.login(left);
        assertFalse(rule.post("index/getIndexUsersInfo", with(page, "userToken", (String) left.get("token"))).contains("找一只橘猫"));
    }

    private static String[] with(String[] page, String... keyValues) {
        // Puts the key/value pairs first and the paging pair after. For example userToken,t plus
        // page gives userToken,t,pageNum,1,pageSize,10.
        String[] all = Arrays.copyOf(keyValues, keyValues.length + page.length);
        System.arraycopy(page, 0, all, keyValues.length, page.length);
        return all;
    }

    @Test
    public void emptyTitleOrContentIsRefusedBeforeAnyRequest() {
        rule.loginAs("13800000021", "老李");
        FbMessageActivity fb = openPublish("找人");
        ((EditText) fb.findViewById(R.id.et_content)).setText("帮忙找人");
        fb.findViewById(R.id.tv_title_right).performClick();
        // A missing title is caught first, even with content present.
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((EditText) fb.findViewById(R.id.et_title)).setText("找人");
        ((EditText) fb.findViewById(R.id.et_content)).setText("");
        fb.findViewById(R.id.tv_title_right).performClick();
        // With a title but empty content, the content message is shown.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        rule.waitFor(() -> true);
        // Neither refusal sent a publish, so no post was stored.
        assertTrue(rule.server.store.table("posts").isEmpty());
    }

    @Test
    public void cuttingOffSendsTheTickedFriendsAsTypeTwo() {
        Map<String, Object> me = rule.loginAs("13800000031", "老赵");
        Map<String, Object> a = friendOf(me, "13800000032", "阿强");
        friendOf(me, "13800000033", "阿珍");
        // Type 2 cuts off contacts rather than blocking them. There is no source extra, so the
        // screen saves on its own.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShieldActivity.class).putExtra("type", 2);
        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, intent).setup().get();
        // Row 0 is 阿强: in pinyin aqiang comes before azhen.
        row(shield.findViewById(R.id.rv_phone), 0).performClick();
        shield.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(shield::isFinishing);
        assertEquals("切断联系人成功", ShadowToast.getTextOfLatestToast());
        List<Map<String, Object>> rows = rule.server.store.findAll("fillters", "usersId", me.get("usersId"));
        assertEquals(1, rows.size());
        // One row is stored, for the ticked friend only, with type "2".
        assertEquals(a.get("usersId"), rows.get(0).get("fillterUserId"));
        assertEquals("2", rows.get(0).get("fillterType"));
    }

    @Test
    public void choosingWhomAPostLeavesOutStartsFromTheBlockedAndReturnsTheTicked() {
        Map<String, Object> me = rule.loginAs("13800000041", "老孙");
        Map<String, Object> blocked = friendOf(me, "13800000042", "阿花");
        Map<String, Object> other = friendOf(me, "13800000043", "阿草");
        // An existing type 1 block, so the list opens with this friend already ticked.
        rule.server.store.row("fillters", "usersId", me.get("usersId"), "fillterUserId", blocked.get("usersId"), "fillterType", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShieldActivity.class).putExtra("type", 1).putExtra("source", "fb");
        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, intent).setup().get();
        // In pinyin order 阿草 (acao) comes before 阿花 (ahua).
        row(shield.findViewById(R.id.rv_phone), 0).performClick();
        shield.findViewById(R.id.tv_title_right).performClick();
        // From the publish form (source "fb"), the screen finishes at once and returns the
        // selection instead of saving.
        assertTrue(shield.isFinishing());
        Intent result = shadowOf(shield).getResultIntent();
        // The pre-blocked id comes first, then the newly ticked one.
        assertEquals(blocked.get("usersId") + "," + other.get("usersId"), result.getStringExtra("fillterUserIds"));
        assertEquals("阿花", result.getStringExtra("fillterName"));
    }

    /** The home feed (index/getIndexUsersInfo) as the user gets it, logged in on their own device. */
    private String feed(Map<String, Object> user) throws Exception {
        // Logs the user in before asking, so the feed is fetched with their own token.
        LoginApi.login(user);
        return rule.feed("index/getIndexUsersInfo", user);
    }

    private void postOf(Map<String, Object> owner, String title) {
        // A plain unpaid post, timed now, that leaves no one out.
        rule.server.store.row("posts", "publishId", rule.server.store.nextId(), "usersId", owner.get("usersId"),
                "typeId", "1", "typeName", "找人", "title", title, "content", title, "images", "", "cityName", "上海",
                "itIsPaid", 0, "money", "0", "filterUserIds", "", "time", System.currentTimeMillis(), "publishType", 1,
                "official", false, "redPacketPaid", false);
    }

    @Test
    public void blockingAFriendKeepsMyPostsFromThemButNotTheirsFromMe() throws Exception {
        Map<String, Object> me = rule.loginAs("13800000051", "老周");
        Map<String, Object> blocked = friendOf(me, "13800000052", "阿强");
        Map<String, Object> other = friendOf(me, "13800000053", "阿珍");
        postOf(me, "老周的求助");
        postOf(blocked, "阿强的求助");
        // Source "yinsi" makes the screen save the block to the server.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShieldActivity.class).putExtra("type", 1).putExtra("source", "yinsi");
        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, intent).setup().get();
        // Row 0 is 阿强 because aqiang comes before azhen in pinyin.
        assertEquals("阿强", ((TextView) row(shield.findViewById(R.id.rv_phone), 0).findViewById(R.id.tv_nickname)).getText().toString());
        row(shield.findViewById(R.id.rv_phone), 0).performClick();
        shield.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(shield::isFinishing);
        assertEquals("屏蔽联系人成功", ShadowToast.getTextOfLatestToast());

        // The blocked friend sees only their own post.
        assertEquals("[阿强的求助]", feed(blocked));
        // Another friend still sees both posts, and so do I: blocking hides my posts from them,
        // not theirs from me.
        assertEquals("[阿强的求助, 老周的求助]", feed(other));
        assertEquals("[阿强的求助, 老周的求助]", feed(me));
    }

    @Test
    public void friendsToBlockComeInPinyinOrderUnderOneLetterEach() {
        Map<String, Object> me = rule.loginAs("13800000061", "老吴");
        String[] names = {"张三", "李四", "Zoe", "123", "赵六", "Amy"};
        for (int i = 0; i < names.length; i++) {
            // Phones end in 70 to 75, one per name.
            friendOf(me, "1380000007" + i, names[i]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShieldActivity.class).putExtra("type", 1).putExtra("source", "yinsi");
        ShieldActivity shield = Robolectric.buildActivity(ShieldActivity.class, intent).setup().get();
        RecyclerView list = shield.findViewById(R.id.rv_phone);
        List<String> shown = new ArrayList<>();
        // Each row is scrolled to, so all six are read even if they don't fit on screen at once.
        for (int i = 0; i < 6; i++) {
            list.scrollToPosition(i);
            View row = row(list, i);
            TextView letter = row.findViewById(R.id.tv_index);
            // A letter is recorded only when its index view is visible, which happens on the first
            // row of each letter group.
            shown.add((letter.getVisibility() == View.VISIBLE ? letter.getText() + ":" : "")
                    + ((TextView) row.findViewById(R.id.tv_nickname)).getText());
        }
        // Chinese names sort by pinyin among the Latin ones. 赵六 and Zoe share Z with 张三 and show
        // no letter of their own. The digit name goes under # at the end.
        assertEquals("[A:Amy, L:李四, Z:张三, 赵六, Zoe, #:123]", shown.toString());
    }
}
