/*
 * Robolectric tests of a post's comment screen and report screen, run against the fake server that
 * ServerRule provides. Each test seeds store rows directly, logs a user in, and opens the activity
 * with the post id. It then polls with rule.waitFor until asynchronous loading settles, acts
 * through views, and checks toasts and the stored rows.
 */
package com.app.bgm;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.app.bgm.server.LoginApi;
import com.app.bgm.ui.details.JuBaoListActivity;
import com.app.bgm.ui.details.PingLunActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Job 9's comments (PingLunActivity) and report (JuBaoListActivity) of a post.
 */
@RunWith(RobolectricTestRunner.class)
public class CommentReportTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /** A post saved as publish/savePublish would, by a new user. */
    private Map<String, Object> post(String ownerPhone) {
        Map<String, Object> owner = LoginApi.newUser(rule.server.store, ownerPhone, "发帖人");
        return rule.server.store.row("posts", "publishId", rule.server.store.nextId(), "usersId", owner.get("usersId"),
                "typeId", "1", "typeName", "找人", "title", "找我家的猫", "content", "橘猫一只", "images", "",
                "cityName", "杭州市", "itIsPaid", 0, "money", "0", "filterUserIds", "", "time", System.currentTimeMillis(),
                "publishType", 1, "official", false, "redPacketPaid", false);
    }

    private <T extends android.app.Activity> T open(Class<T> cls, Map<String, Object> post) {
        // The post id travels as the pId extra and hId as an empty string. setup() drives the
        // activity through create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls)
                .putExtra("pId", (String) post.get("publishId")).putExtra("hId", "");
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static int count(RecyclerView list) {
        // A list with no adapter yet counts as empty, so waitFor conditions can be checked before
        // the first load completes.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    @Test
    public void commentsArePagedAndASentOneReachesTheOwner() {
        Map<String, Object> post = post("13800000201");
        Map<String, Object> other = LoginApi.newUser(rule.server.store, "13800000202", "路人");
        // Twelve comments with times 1 to 12 are seeded. The first load is expected to show 10 of
        // them, and scrolling to the end should load the other 2.
        for (int i = 1; i <= 12; i++) {
            rule.server.store.row("comments", "id", rule.server.store.nextId(), "publishId", post.get("publishId"),
                    "usersId", other.get("usersId"), "content", "评论" + i, "helpUsersId", "", "time", (long) i);
        }
        Map<String, Object> me = rule.loginAs("13800000203", "老王");
        PingLunActivity activity = open(PingLunActivity.class, post);
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        rule.waitFor(() -> count(list) == 10);

        // Scrolling to index 9, the last loaded row, is expected to trigger the next page.
        list.scrollToPosition(9);
        rule.waitFor(() -> count(list) == 12);

        ((EditText) activity.findViewById(R.id.et_content)).setText("我见过它");
        activity.findViewById(R.id.tv_send).performClick();
        // After sending, the list is expected to reload from the first page, back to 10 rows, and
        // show the success toast.
        rule.waitFor(() -> count(list) == 10 && "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        list.scrollToPosition(0);
        // Row 0 may not be laid out right after the scroll, so the test waits until the layout
        // manager has a view for it.
        rule.waitFor(() -> list.getLayoutManager().findViewByPosition(0) != null);
        // The new comment is expected first, with the logged-in user's name on it.
        assertEquals("我见过它", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_content)).getText().toString());
        assertEquals("老王", ((TextView) list.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_name)).getText().toString());
        // A successful send is expected to clear the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_content)).getText().toString());

        List<Map<String, Object>> comments = rule.server.store.findAll("comments", "usersId", me.get("usersId"));
        assertEquals(1, comments.size());
        assertEquals("我见过它", comments.get(0).get("content"));
        // The post owner is expected to get a notice row whose spareThree is "comment" and whose
        // spareOne is the post id.
        Map<String, Object> notice = rule.server.store.find("notices", "usersId", post.get("usersId"));
        assertEquals("comment", notice.get("spareThree"));
        assertEquals(post.get("publishId"), notice.get("spareOne"));
    }

    @Test
    public void anEmptyCommentIsNotSent() {
        Map<String, Object> post = post("13800000204");
        rule.loginAs("13800000205", "老王");
        PingLunActivity activity = open(PingLunActivity.class, post);
        // The test waits for the empty view so the first load has finished before it types.
        rule.waitFor(() -> activity.findViewById(R.id.tv_empty).isShown());
        ((EditText) activity.findViewById(R.id.et_content)).setText("   ");
        activity.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        assertTrue(rule.server.store.table("comments").isEmpty());
    }

    @Test
    public void aReportNeedsAKindAndIsStored() {
        Map<String, Object> post = post("13800000206");
        Map<String, Object> me = rule.loginAs("13800000207", "老王");
        JuBaoListActivity activity = open(JuBaoListActivity.class, post);
        RecyclerView kinds = activity.findViewById(R.id.rv_type);
        // Five report kinds are expected, and row 1 must be laid out before it can be clicked.
        rule.waitFor(() -> count(kinds) == 5 && kinds.getLayoutManager().findViewByPosition(1) != null);

        // Submitting before a kind is chosen is expected to show a prompt toast and write nothing.
        activity.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择举报类型", ShadowToast.getTextOfLatestToast());

        // Clicking row 1, the second kind, is expected to store reportTypeId "2".
        kinds.getLayoutManager().findViewByPosition(1).performClick();
        ((EditText) activity.findViewById(R.id.et_content)).setText("骗钱的");
        activity.findViewById(R.id.tv_submit).performClick();
        // A stored report is expected to finish the activity, so the test waits for isFinishing
        // before checking the toast and the reports table.
        rule.waitFor(activity::isFinishing);
        assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rule.server.store.table("reports").size());
        Map<String, Object> report = rule.server.store.find("reports", "publishId", post.get("publishId"));
        assertEquals(me.get("usersId"), report.get("usersId"));
        assertEquals("2", report.get("reportTypeId"));
        assertEquals("骗钱的", report.get("content"));
    }
}
