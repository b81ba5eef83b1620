/*
 * Drives the friend-request screen under Robolectric against the in-process server that ServerRule
 * provides. Each test logs in a user, plants one waiting friendRequests row through request,
 * builds NewFriendActivity and acts on the first list row, which row waits for. The accept test
 * checks the rebound row's text and listener, the request's state and both directions of the
 * friends table. The delete and reload tests check that tv_empty becomes visible once the list has
 * nothing left. Each test uses its own phone numbers for its users.
 */
package com.app.bgm;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.server.LoginApi;
import com.app.bgm.ui.friends.activity.NewFriendActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Job 13: the friend requests a user has been sent — accept, delete.
 */
@RunWith(RobolectricTestRunner.class)
public class NewFriendTest {

    /**
     * Supplies the server, its store, loginAs, route and waitFor used by every test; JUnit applies
     * the rule around each test method.
     */
    @Rule
    public ServerRule rule = new ServerRule();

    /** A waiting request from a new user named asker to me, as businesscard/addFriends leaves it. */
    private Map<String, Object> request(Map<String, Object> me, String phone, String asker) {
        // The asker is registered first so its usersId can fill the request's usersId, while
        // friendsId takes the logged-in user's id; state "1" is the waiting state that the accept
        // test expects to become "2".
        Map<String, Object> from = LoginApi.newUser(rule.server.store, phone, asker);
        return rule.server.store.row("friendRequests", "uafId", rule.server.store.nextId(), "usersId", from.get("usersId"),
                "friendsId", me.get("usersId"), "msg", "我是" + asker, "state", "1", "time", System.currentTimeMillis());
    }

    /**
     * Polls until the list has a layout manager and a laid-out view at position, because rows only
     * exist after the activity's load returns. Tests call it again after each change rather than
     * reusing a captured view, so they read the row as rebound.
     */
    private View row(NewFriendActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        rule.waitFor(() -> list.getLayoutManager() != null && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /**
     * The single request shows at position 0 with the asker's name and "添加"; accepting must turn
     * the button into "已添加", set state "2" and create one friends row in each direction.
     */
    @Test
    public void acceptingARequestMakesBothFriends() {
        Map<String, Object> me = rule.loginAs("13800000101", "老王");
        Map<String, Object> request = request(me, "13800000102", "小张");
        NewFriendActivity activity = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        View row = row(activity, 0);
        assertEquals("小张", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        TextView add = row.findViewById(R.id.tv_add);
        assertEquals("添加", add.getText().toString());

        add.performClick();
        // The wait looks the row up again through row on every poll instead of reading the
        // captured add view, since the adapter rebinds position 0 after the accept.
        rule.waitFor(() -> "已添加".equals(((TextView) row(activity, 0).findViewById(R.id.tv_add)).getText().toString()));
        assertEquals("2", request.get("state"));
        List<Map<String, Object>> friends = rule.server.store.table("friends");
        // Exactly two rows are expected: one from me to the asker and one from the asker to me,
        // matched separately by the two anyMatch checks below.
        assertEquals(2, friends.size());
        assertTrue(friends.stream().anyMatch(f -> me.get("usersId").equals(f.get("usersId")) && request.get("usersId").equals(f.get("friendsId"))));
        assertTrue(friends.stream().anyMatch(f -> request.get("usersId").equals(f.get("usersId")) && me.get("usersId").equals(f.get("friendsId"))));
        // The rebound row no longer sends the accept.
        assertFalse(row(activity, 0).findViewById(R.id.tv_add).hasOnClickListeners());
    }

    @Test
    public void deletingTheLastRequestLeavesTheEmptyView() {
        Map<String, Object> me = rule.loginAs("13800000103", "老王");
        request(me, "13800000104", "小李");
        NewFriendActivity activity = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        // While the one request is listed, the empty view stays GONE; the delete must make it
        // visible.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());

        row(activity, 0).findViewById(R.id.tv_delete).performClick();
        rule.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        // Deleting removes the request row and adds nothing to friends.
        assertTrue(rule.server.store.table("friendRequests").isEmpty());
        assertTrue(rule.server.store.table("friends").isEmpty());
    }

    @Test
    public void aReloadWithNoRequestsLeftEmptiesTheList() {
        Map<String, Object> me = rule.loginAs("13800000105", "老王");
        request(me, "13800000106", "小赵");
        NewFriendActivity activity = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
        // The tv_add view is captured while the first load's row is shown, before the route below
        // changes what the list endpoint answers.
        View add = row(activity, 0).findViewById(R.id.tv_add);
        // A server that lists pending requests only answers none after the accept.
        rule.server.route("contacts/getNewFriendsRequestList", r -> new ArrayList<>());
        // The route swap happens after the first load and before the click, so only the reload
        // that follows the accept gets an empty list; the test then expects tv_empty visible and
        // the adapter at zero items rather than the old row.
        add.performClick();
        rule.waitFor(() -> activity.findViewById(R.id.tv_empty).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
