/*
 * Drives the post filter screen ShaiXuanActivity under Robolectric against the ServerRule server,
 * then checks two things: the filter the server stored on the logged-in user's map, and what the
 * screen shows when it is opened again. Helpers open the screen for one feed type, reach a chip
 * once its row is laid out, read which drawable a view's background came from, and submit and wait
 * for the screen to close. Posts go straight into rule.server.store, each with a new owner, so
 * FilterApi.matches and the feed endpoints can be checked against known rows. Each test logs in
 * first, because the saved filter lands on the map that loginAs returns.
 */
package com.app.bgm;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.bgm.server.FilterApi;
import com.app.bgm.server.LoginApi;
import com.app.bgm.ui.fb.CityScreenActivity;
import com.app.bgm.ui.home.activity.ShaiXuanActivity;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 6: filtering posts (ShaiXuanActivity, CityScreenActivity, index/serch).
 */
@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The "type" extra picks which feed's filter the screen edits (SU_YOUBANG or SU_GONGYI here).
     * setup() runs create, start and resume before the activity is returned.
     */
    private ShaiXuanActivity open(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShaiXuanActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(ShaiXuanActivity.class, intent).setup().get();
    }

    /**
     * findViewByPosition returns null until the RecyclerView has laid out that row, so the helper
     * waits for it before reaching into the row for tv_icon.
     */
    private View chip(Activity activity, int list, int position) {
        RecyclerView chips = activity.findViewById(list);
        rule.waitFor(() -> chips.getLayoutManager().findViewByPosition(position) != null);
        return chips.getLayoutManager().findViewByPosition(position).findViewById(R.id.tv_icon);
    }

    /**
     * The tests tell chip states apart by the resource the background was built from:
     * bg_fcd204_solid_5 when selected, bg_solid_stroke_5 when unselected, bg_shaixuan_jinyong when
     * disabled.
     */
    private static int drawn(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /**
     * The right title button submits the filter. The screen finishes only after the server has
     * accepted it, so once isFinishing is true the filter has been saved.
     */
    private void done(ShaiXuanActivity activity) {
        activity.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(activity::isFinishing);
    }

    /**
     * The owner's phone gets a suffix from nextId, so repeated calls never collide. money follows
     * paid: 1 gives "5", anything else gives "0". The stored row itself is returned, so callers
     * can still change it, for example its title.
     */
    private Map<String, Object> post(String typeId, String city, int paid, int ownerGender) {
        Map<String, Object> owner = LoginApi.newUser(rule.server.store, "1390000" + rule.server.store.nextId(), "发帖人");
        owner.put("gender", ownerGender);
        return rule.server.store.row("posts", "publishId", rule.server.store.nextId(), "usersId", owner.get("usersId"),
                "typeId", typeId, "title", "帮忙", "cityName", city, "itIsPaid", paid, "money", paid == 1 ? "5" : "0",
                "filterUserIds", "", "time", System.currentTimeMillis(), "publishType", 1, "official", false);
    }

    /**
     * Builds the expected stored filter from the four keys the server saves, with an empty string
     * meaning no preference. For example, filter("", "", "", "2") is a filter with only the paid
     * condition set.
     */
    private static Map<String, Object> filter(String publishType, String city, String gender, String itisPaid) {
        Map<String, Object> filter = new LinkedHashMap<>();
        filter.put("publishType", publishType);
        filter.put("city", city);
        filter.put("gender", gender);
        filter.put("itisPaid", itisPaid);
        return filter;
    }

    @Test
    public void theChosenFilterIsKeptForTheUserAndShownAgain() {
        Map<String, Object> me = rule.loginAs("13800000401", "老王");
        // wanted meets every chosen condition: type "1", city 杭州市, paid, owner gender 2. Its city
        // is "浙江省 杭州市", so a match here is not whole-string equality on the city. Each row in
        // others differs in exactly one condition: type, city, paid, then owner gender.
        Map<String, Object> wanted = post("1", "浙江省 杭州市", 1, 2);
        Map<String, Object>[] others = new Map[]{post("2", "杭州市", 1, 2), post("1", "宁波市", 1, 2),
                post("1", "杭州市", 0, 2), post("1", "杭州市", 1, 1)};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ShaiXuanActivity activity = open(ShaiXuanActivity.SU_YOUBANG);
        chip(activity, R.id.recyclerView_01, 0).performClick();
        activity.findViewById(R.id.tv_address).performClick();
        // Tapping the address starts CityScreenActivity for a result. receiveResult then hands
        // back "杭州市" as if it had been picked there.
        ShadowActivity.IntentForResult city = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CityScreenActivity.class.getName(), city.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city", "杭州市"));
        // tv_weman and iv_yc_open set the gender "2" and paid "1" seen in the expected filter
        // below; chip 0 gives publishType "1".
        activity.findViewById(R.id.tv_weman).performClick();
        activity.findViewById(R.id.iv_yc_open).performClick();
        done(activity);

        assertEquals(filter("1", "杭州市", "2", "1"), me.get("filter"));
        assertTrue(FilterApi.matches(rule.server.store, me, wanted));
        for (Map<String, Object> other : others) {
            assertFalse(FilterApi.matches(rule.server.store, me, other));
        }

        // Opening a fresh screen shows that the saved filter is read back: chip 0 selected, chip 1
        // not, the city text restored and both toggles tagged true.
        ShaiXuanActivity again = open(ShaiXuanActivity.SU_YOUBANG);
        assertEquals(R.drawable.bg_fcd204_solid_5, drawn(chip(again, R.id.recyclerView_01, 0)));
        assertEquals(R.drawable.bg_solid_stroke_5, drawn(chip(again, R.id.recyclerView_01, 1)));
        assertEquals("杭州市", ((TextView) again.findViewById(R.id.tv_address)).getText().toString());
        assertEquals(true, again.findViewById(R.id.tv_weman).getTag());
        assertEquals(true, again.findViewById(R.id.iv_yc_open).getTag());
    }

    @Test
    public void noPreferenceOfSexIsSentAsNoneAndShownAgain() {
        // Tapping tv_man and then tv_sex_no leaves no gender preference, saved as "". The paid
        // switch is never touched and is saved as "2".
        Map<String, Object> me = rule.loginAs("13800000402", "老王");
        ShaiXuanActivity activity = open(ShaiXuanActivity.SU_YOUBANG);
        activity.findViewById(R.id.tv_man).performClick();
        activity.findViewById(R.id.tv_sex_no).performClick();
        done(activity);
        assertEquals(filter("", "", "", "2"), me.get("filter"));

        ShaiXuanActivity again = open(ShaiXuanActivity.SU_YOUBANG);
        assertEquals(true, again.findViewById(R.id.tv_sex_no).getTag());
        assertEquals(false, again.findViewById(R.id.tv_man).getTag());
    }

    @Test
    public void theCharityFilterSendsOnlyItsKinds() {
        Map<String, Object> me = rule.loginAs("13800000403", "老王");
        // In the charity feed, chip 1 of the second list saves publishType "10". The first-list
        // chip, gender and paid taps do not reach the saved filter. The result is stored under
        // filterG, and filter stays unset.
        ShaiXuanActivity activity = open(ShaiXuanActivity.SU_GONGYI);
        chip(activity, R.id.recyclerView_01, 0).performClick();
        chip(activity, R.id.recyclerView_02, 1).performClick();
        activity.findViewById(R.id.tv_man).performClick();
        activity.findViewById(R.id.iv_yc_open).performClick();
        done(activity);
        assertEquals(filter("10", "", "", ""), me.get("filterG"));
        assertEquals(null, me.get("filter"));

        ShaiXuanActivity again = open(ShaiXuanActivity.SU_GONGYI);
        assertEquals(R.drawable.bg_fcd204_solid_5, drawn(chip(again, R.id.recyclerView_02, 1)));
        // The first list's chip is drawn disabled in the charity feed, which is why its tap above
        // had no effect.
        assertEquals(R.drawable.bg_shaixuan_jinyong, drawn(chip(again, R.id.recyclerView_01, 0)));
    }

    @Test
    public void eachFeedKeepsItsOwnFilter() throws Exception {
        Map<String, Object> me = rule.loginAs("13800000406", "老王");
        // put on the returned row sets the title after insertion. The two official rows, of types
        // 9 and 10, should only ever appear in the charity feed.
        post("1", "杭州市", 0, 1).put("title", "找人");
        post("2", "杭州市", 0, 1).put("title", "办事");
        post("9", "杭州市", 0, 1).putAll(official("生命接力"));
        post("10", "杭州市", 0, 1).putAll(official("寻亲团圆"));

        ShaiXuanActivity gongyi = open(ShaiXuanActivity.SU_GONGYI);
        // Chip 0 of the charity list narrows getIndexG to the type 9 post, while the ordinary feed
        // still lists both of its posts.
        chip(gongyi, R.id.recyclerView_02, 0).performClick();
        done(gongyi);
        assertEquals("[生命接力]", rule.feed("index/getIndexG", me));
        assertEquals("[办事, 找人]", rule.feed("index/getIndexUsersInfo", me));

        ShaiXuanActivity youbang = open(ShaiXuanActivity.SU_YOUBANG);
        // Chip 1 in the ordinary feed narrows it to type "2". The charity feed's result is
        // unchanged, which shows that each feed reads its own saved filter.
        chip(youbang, R.id.recyclerView_01, 1).performClick();
        done(youbang);
        assertEquals("[办事]", rule.feed("index/getIndexUsersInfo", me));
        assertEquals("[生命接力]", rule.feed("index/getIndexG", me));
    }

    /**
     * These fields are merged into a post row with putAll, marking it official and replacing its
     * title.
     */
    private static Map<String, Object> official(String title) {
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("official", true);
        fields.put("title", title);
        return fields;
    }

    @Test
    public void aRefusedSearchKeepsTheScreenAndSavesNothing() {
        // Replacing the token with "expired" makes the server refuse the submit.
        rule.loginAs("13800000404", "老王").put("token", "expired");
        ShaiXuanActivity activity = open(ShaiXuanActivity.SU_YOUBANG);
        chip(activity, R.id.recyclerView_01, 2).performClick();
        // The button is clicked directly rather than through done(), because done() would wait for
        // a finish that never comes here.
        activity.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(() -> "登录已失效".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A freshly opened screen still shows chip 2 unselected, so the refused submit saved
        // nothing.
        assertEquals(R.drawable.bg_solid_stroke_5, drawn(chip(open(ShaiXuanActivity.SU_YOUBANG), R.id.recyclerView_01, 2)));
    }

    @Test
    public void theCityScreenAnswersTheTappedCity() {
        rule.loginAs("13800000405", "老王");
        CityScreenActivity activity = Robolectric.buildActivity(CityScreenActivity.class).setup().get();
        RecyclerView provinces = activity.findViewById(R.id.rv_province);
        RecyclerView cities = activity.findViewById(R.id.rv_city);
        // The test expects the province list to hold 浙江省 at index 10. Scrolling first makes the
        // list lay out that row.
        int zhejiang = 10;
        provinces.scrollToPosition(zhejiang);
        rule.waitFor(() -> provinces.getLayoutManager().findViewByPosition(zhejiang) != null);
        TextView province = (TextView) provinces.getLayoutManager().findViewByPosition(zhejiang);
        assertEquals("浙江省", province.getText().toString());
        province.performClick();
        // Tapping a province loads its cities, so the test waits until the first city row exists
        // and reads 杭州市.
        rule.waitFor(() -> cities.getLayoutManager().findViewByPosition(0) != null
                && "杭州市".equals(((TextView) cities.getLayoutManager().findViewByPosition(0)).getText().toString()));
        cities.getLayoutManager().findViewByPosition(0).performClick();
        // Tapping a city finishes the screen with RESULT_OK and that city's name in the "city"
        // extra, which is the answer the filter and profile screens take in.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("杭州市", shadowOf(activity).getResultIntent().getStringExtra("city"));
    }
}
