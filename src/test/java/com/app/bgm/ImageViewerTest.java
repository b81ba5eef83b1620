/*
 * Follows a tap on the photo wall ZPQActivity into ImageDisplayActivity and back. Three URLs on
 * the rule's server reach the grid through the "zqp" extra. Tapping the second cell starts the
 * viewer for a result with request code 223, "select" set to the tapped index, and the image list
 * in "data". The viewer is then built from that same intent, shows a one-based "n/total" index
 * that follows the pager, and finishes on a page click, returning the current page as "select".
 */
package com.app.bgm;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.app.bgm.ui.details.ImageDisplayActivity;
import com.app.bgm.ui.details.adapter.help.Image;
import com.app.bgm.ui.friends.activity.ZPQActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A user's photo wall (ZPQActivity, job 14) and the image viewer it opens (ImageDisplayActivity,
 * also opened by the post details of job 9).
 */
@RunWith(RobolectricTestRunner.class)
public class ImageViewerTest {

    @Rule
    public ServerRule rule = new ServerRule();

    @Test
    public void photoWallOpensTheViewerAtTheTappedPhoto() {
        rule.loginAs("13800000301", "老王");
        ArrayList<String> urls = new ArrayList<>();
        for (String name : new String[]{"a.png", "b.png", "c.png"}) {
            urls.add(rule.server.url() + name);
        }
        Intent wallIntent = new Intent(RuntimeEnvironment.getApplication(), ZPQActivity.class).putExtra("zqp", urls);
        ZPQActivity wall = Robolectric.buildActivity(ZPQActivity.class, wallIntent).setup().get();
        RecyclerView grid = wall.findViewById(R.id.rv_zpq);
        // The grid's rows exist only after layout, so the tap waits until row 1 is there.
        rule.waitFor(() -> grid.getLayoutManager().findViewByPosition(1) != null);
        assertEquals(3, grid.getAdapter().getItemCount());

        grid.getLayoutManager().findViewByPosition(1).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(ImageDisplayActivity.class.getName(), opened.intent.getComponent().getClassName());
        assertEquals(223, opened.requestCode);
        assertEquals(1, opened.intent.getIntExtra("select", -1));
        ArrayList<Image> images = opened.intent.getParcelableArrayListExtra("data");
        assertEquals(urls.get(2), images.get(2).url);

        ImageDisplayActivity viewer = Robolectric.buildActivity(ImageDisplayActivity.class, opened.intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vp_image);
        TextView index = viewer.findViewById(R.id.tv_index);
        assertEquals(1, pager.getCurrentItem());
        // The index text is the current item plus one, over the count: item 1 of 3 shows "2/3".
        assertEquals("2/3", index.getText().toString());
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());

        // Pager children exist only once the adapter has created pages.
        rule.waitFor(() -> pager.getChildCount() > 0);
        // Child 0 is whichever page view comes first. The returned "select" is 2 because the
        // result carries the pager's current item, not the clicked child's index.
        pager.getChildAt(0).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        assertEquals(2, shadowOf(viewer).getResultIntent().getIntExtra("select", -1));
    }
}
