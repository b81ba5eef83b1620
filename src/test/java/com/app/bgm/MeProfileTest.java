/*
 * Drives the me tab of MainActivity, the profile editor EditMessageActivity and the photo wall
 * MyZpqActivity against the ServerRule server. Each test checks both the screens and the user map
 * that the server edits. Helpers log in a user with a full profile, switch to the me tab and wait
 * for its data, read texts, catch the next started intent, reach the latest dialog's views, and
 * click list rows by their text after forcing a layout. Other helpers write real image files for
 * picking, insert posts into the store and send signed-in form posts. Picked, taken and cropped
 * images return through ShadowActivity.receiveResult. Uploads show up in rule.server.store.files
 * under the key that is later appended to the server URL.
 */
package com.app.bgm;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.app.bgm.server.LoginApi;
import com.app.bgm.ui.db.MyBean;
import com.app.bgm.ui.fb.CityScreenActivity;
import com.app.bgm.ui.me.MeFragment;
import com.app.bgm.ui.me.activity.EditMessageActivity;
import com.app.bgm.ui.me.activity.KPZActivity;
import com.app.bgm.ui.me.activity.MyFbOrBzOrBmActivity;
import com.app.bgm.ui.me.activity.MyQbActivity;
import com.app.bgm.ui.me.activity.MyZpqActivity;
import com.app.bgm.ui.me.activity.SettingActivity;
import com.tangxiaolv.telegramgallery.GalleryActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 15, 16 and 17: the me tab, editing the profile (head image uploaded to Qiniu), the photo wall.
 */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest {

    @Rule
    public ServerRule rule = new ServerRule();

    /**
     * The extra fields go into the same map the server answers from, so the edit screen opens with
     * a birthday, a city, an industry and two labels already set.
     */
    private Map<String, Object> user(String phone) {
        Map<String, Object> user = rule.loginAs(phone, "小明");
        user.put("birthday", "1990-01-01");
        user.put("city", "北京 北京");
        user.put("industry", "互联网");
        user.put("personalLabel", "热心,靠谱");
        return user;
    }

    /** The me tab of the main screen, once its profile has arrived. */
    private View meTab(MainActivity main) {
        main.findViewById(R.id.tv_tab_me).performClick();
        // Two waits are needed: first for the fragment's view after the tab switch, then for a
        // non-empty tv_name, which shows that the profile answer has arrived.
        rule.waitFor(() -> meFragment(main) != null && meFragment(main).getView() != null);
        View me = meFragment(main).getView();
        rule.waitFor(() -> ((TextView) me.findViewById(R.id.tv_name)).length() > 0);
        return me;
    }

    /**
     * Returns null until the fragment manager holds a MeFragment, and the wait in meTab relies on
     * that.
     */
    private static MeFragment meFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity hands back the intent that the click started and removes it from the
     * queue, so the next call sees only later starts.
     */
    private static Intent click(View view, Activity host) {
        view.performClick();
        return shadowOf(host).getNextStartedActivity();
    }

    /**
     * Each call reads the latest dialog again, so once a new dialog opens, the following lookups
     * reach that one.
     */
    private static View dialog() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** Lays the list out as on screen and clicks the row showing the text. */
    private static void clickRow(RecyclerView list, String text) {
        // The forced 720×4000 layout creates rows that would lie below a normal screen.
        layout(list);
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Matching finds views whose text contains the given text, ignoring case. found is
            // checked after each row, so the first row that holds a match is clicked.
            list.getChildAt(i).findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                list.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
    }

    private static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // The first match is clicked. If nothing matches, get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /** A real image file in the shared Pictures folder, as a gallery would offer it. */
    private static File picture(String name) throws Exception {
        // mkdirs is needed because the Pictures folder may not exist yet, and ImageIO.write needs
        // its parent folder.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        File file = new File(dir, name);
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", file);
        return file;
    }

    /** A post of the user, as publish/savePublish stores it; answers its id. */
    private String post(Map<String, Object> owner, String title) {
        Map<String, Object> post = rule.server.store.row("posts", "publishId", rule.server.store.nextId(), "usersId", owner.get("usersId"),
                "typeId", "1", "typeName", "找人", "title", title, "content", title, "images", "", "cityName", "北京",
                "itIsPaid", 0, "money", "0", "filterUserIds", "", "time", System.currentTimeMillis(), "publishType", 1,
                "official", false, "redPacketPaid", false);
        return (String) post.get("publishId");
    }

    /** The user's request to the server stand-in, which must succeed. */
    private void as(Map<String, Object> user, String path, String... keyValues) throws Exception {
        // The form is the caller's alternating key/value pairs followed by the userToken and
        // usersId pairs. For example, ("publishId", id) becomes six entries. The body doubles as
        // the assertion's message.
        String[] form = Arrays.copyOf(keyValues, keyValues.length + 4);
        form[keyValues.length] = "userToken";
        form[keyValues.length + 1] = (String) user.get("token");
        form[keyValues.length + 2] = "usersId";
        form[keyValues.length + 3] = (String) user.get("usersId");
        String body = rule.post(path, form);
        assertTrue(body, body.contains("\"code\":200"));
    }

    private EditMessageActivity openEdit(View me, MainActivity main) {
        // tv_bj starts the editor, and the editor is built from that exact intent, including the
        // "myBean" extra.
        Intent edit = click(me.findViewById(R.id.tv_bj), main);
        return Robolectric.buildActivity(EditMessageActivity.class, edit).setup().get();
    }

    @Test
    public void meTabShowsTheProfileAndOpensItsScreens() throws Exception {
        Map<String, Object> user = rule.loginAs("13500000001", "小明");
        // 靠谱值 by KPZActivity's rules: another's post that I accepted and its owner then finished
        // gives 100, forwarding it 5; forwarding my own post and accepting an unfinished one nothing.
        Map<String, Object> owner = LoginApi.newUser(rule.server.store, "13500000009", "老李");
        // Logging the owner in gives that map a token, so the owner's own as() call can finish the
        // post.
        LoginApi.login(owner);
        String finished = post(owner, "帮我搬家");
        String open = post(owner, "帮我找猫");
        String mine = post(user, "我的求助");
        as(user, "index/publishAcceptance", "publishId", finished, "acceptanceMessage", "我来");
        as(user, "index/publishAcceptance", "publishId", open, "acceptanceMessage", "我也来");
        as(user, "index/helpPublish", "publishId", finished, "helpType", "1");
        as(user, "index/helpPublish", "publishId", mine, "helpType", "1");
        as(owner, "publish/completePublish", "publishId", finished, "groupId", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View me = meTab(main);
        assertEquals("小明", text(me, R.id.tv_name));
        // The counts are 1 post published (mine), 2 accepted and 2 forwarded. The score is 105:
        // 100 for the finished accepted post plus 5 for forwarding another user's post.
        assertEquals("1 2 2 105", text(me, R.id.tv_fb) + " " + text(me, R.id.tv_bm) + " " + text(me, R.id.tv_bz) + " " + text(me, R.id.tv_kpz_num));

        Intent kpz = click(me.findViewById(R.id.rl_kpz), main);
        assertEquals(105, kpz.getIntExtra("spectralValue", 0));
        KPZActivity score = Robolectric.buildActivity(KPZActivity.class, kpz).setup().get();
        assertEquals("帮忙转发他人的求助信息+5靠谱值", text(score.getWindow().getDecorView(), R.id.tv_bz));

        // The three list rows open the same MyFbOrBzOrBmActivity with "type" 1, 2 and 3, in the
        // order published, accepted, forwarded.
        int[] lists = {R.id.ll_fb, R.id.ll_bm, R.id.ll_bz};
        for (int i = 0; i < lists.length; i++) {
            Intent list = click(me.findViewById(lists[i]), main);
            assertEquals(MyFbOrBzOrBmActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i + 1, list.getIntExtra("type", 0));
        }
        assertEquals(MyQbActivity.class.getName(), click(me.findViewById(R.id.rl_qb), main).getComponent().getClassName());
        assertEquals(SettingActivity.class.getName(), click(me.findViewById(R.id.rl_sz), main).getComponent().getClassName());
        Intent edit = click(me.findViewById(R.id.tv_bj), main);
        assertEquals("小明", ((MyBean) edit.getSerializableExtra("myBean")).getName());
        me.findViewById(R.id.rl_vip).performClick();
        assertEquals("即将到来", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void editsTheProfileAndItShowsAgainWhenReopened() {
        Map<String, Object> user = user("13500000002");
        // The controller is kept so the main screen can be paused and resumed later, which makes
        // the me tab load the profile again.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View me = meTab(main);
        EditMessageActivity edit = openEdit(me, main);
        assertEquals("热心,靠谱", text(edit.getWindow().getDecorView(), R.id.tv_bq));

        edit.findViewById(R.id.rl_zxxm).performClick();
        ((EditText) dialog().findViewById(R.id.et_text)).setText("王小明");
        dialog().findViewById(R.id.tv_sure).performClick();
        edit.findViewById(R.id.rl_nc).performClick();
        ((EditText) dialog().findViewById(R.id.et_text)).setText("明明");
        dialog().findViewById(R.id.tv_sure).performClick();

        edit.findViewById(R.id.rl_xb).performClick();
        ((NumberPicker) dialog().findViewWithTag("options1")).setValue(1);
        dialog().findViewById(R.id.tv_finish).performClick();

        edit.findViewById(R.id.rl_sr).performClick();
        ((NumberPicker) dialog().findViewWithTag("year")).setValue(1995);
        ((NumberPicker) dialog().findViewWithTag("month")).setValue(3);
        ((NumberPicker) dialog().findViewWithTag("day")).setValue(7);
        clickText(dialog(), "完成");

        edit.findViewById(R.id.rl_cs).performClick();
        ShadowActivity.IntentForResult city = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(CityScreenActivity.class.getName(), city.intent.getComponent().getClassName());
        shadowOf(edit).receiveResult(city.intent, Activity.RESULT_OK, new Intent().putExtra("city", "上海 上海"));

        edit.findViewById(R.id.rl_hy).performClick();
        // The industry list is loaded from the server, so the test waits until the dialog's list
        // has items before tapping 金融.
        rule.waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.rv_message) != null
                && ((RecyclerView) dialog().findViewById(R.id.rv_message)).getAdapter().getItemCount() > 0);
        clickRow(dialog().findViewById(R.id.rv_message), "金融");

        edit.findViewById(R.id.rl_bq).performClick();
        rule.waitFor(() -> dialog().findViewById(R.id.tv_type) != null
                && "个性标签".equals(((TextView) dialog().findViewById(R.id.tv_type)).getText().toString()));
        // Three labels are added to the two already there. The editor shows the first four
        // followed by 等, while the saved value keeps all five.
        for (String label : new String[]{"爱运动", "爱旅行", "摄影"}) {
            clickRow(dialog().findViewById(R.id.rv_message), label);
        }
        dialog().findViewById(R.id.iv_sure).performClick();
        assertEquals("热心,靠谱,爱运动,爱旅行等", text(edit.getWindow().getDecorView(), R.id.tv_bq));

        edit.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("王小明 明明 2 1995-03-07 上海 上海 金融 热心,靠谱,爱运动,爱旅行,摄影",
                user.get("name") + " " + user.get("nickName") + " " + user.get("gender") + " " + user.get("birthday") + " "
                        + user.get("city") + " " + user.get("industry") + " " + user.get("personalLabel"));

        // Pause and resume make the me tab fetch the profile again. The new name appearing shows
        // that the saved edits were read back.
        controller.pause().resume();
        rule.waitFor(() -> "王小明".equals(text(me, R.id.tv_name)));
        View again = openEdit(me, main).getWindow().getDecorView();
        assertEquals("王小明 女 1995-03-07 上海 上海 金融 热心,靠谱,爱运动,爱旅行等",
                text(again, R.id.tv_zxxm) + " " + text(again, R.id.tv_sex) + " " + text(again, R.id.tv_birthday) + " "
                        + text(again, R.id.tv_city) + " " + text(again, R.id.tv_hy) + " " + text(again, R.id.tv_bq));
    }

    @Test
    public void headImageIsCroppedAndUploadedToQiniu() throws Exception {
        Map<String, Object> user = user("13500000003");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditMessageActivity edit = openEdit(meTab(main), main);

        edit.findViewById(R.id.rl_tx).performClick();
        dialog().findViewById(R.id.tv_phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The picked file's URI comes back as the result's data, and the editor then starts a crop
        // on it.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("head.png"))));

        ShadowActivity.IntentForResult crop = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        // EXTRA_OUTPUT tells the crop app where to write, so the test writes a 360×360 JPEG there
        // in its place.
        File cropped = new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // The crop app writes the output file (and its folder, when missing).
        cropped.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(360, 360, BufferedImage.TYPE_INT_RGB), "jpg", cropped);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // Returning from the crop uploads the file, which shows up as the store's only entry. Its
        // bytes must equal the cropped file's bytes.
        rule.waitFor(() -> rule.server.store.files.size() == 1);
        String key = rule.server.store.files.keySet().iterator().next();
        assertArrayEquals(java.nio.file.Files.readAllBytes(cropped.toPath()), rule.server.store.files.get(key));

        // The answer of the upload reaches the screen before "完成" sends the new head image.
        long end = System.currentTimeMillis() + 1000;
        rule.waitFor(() -> System.currentTimeMillis() > end);
        edit.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(edit::isFinishing);
        // The saved head image is the server URL followed by the upload's key.
        assertEquals(rule.server.url() + key, user.get("headImage"));
    }

    @Test
    public void aPhotoTakenForTheHeadImageReachesTheCrop() throws Exception {
        user("13500000006");
        // As on a device, the public Pictures folder lies in external storage, where the FileProvider shares from.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditMessageActivity edit = openEdit(meTab(main), main);
        edit.findViewById(R.id.rl_tx).performClick();
        dialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult take = shadowOf(edit).getNextStartedActivityForResult();
        // The camera app writes the photo where it is told (the FileProvider's "external" root).
        Uri photo = take.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The part of the URI path after "/external/Pictures/banggemang" is appended to
        // "banggemang". The file then lands at the matching place in the public Pictures folder,
        // which was moved into external storage above.
        picture("banggemang" + photo.getPath().substring("/external/Pictures/banggemang".length()));
        shadowOf(edit).receiveResult(take.intent, Activity.RESULT_OK, null);
        Intent crop = shadowOf(edit).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop's data is the same URI the camera was told to write to.
        assertEquals(photo, crop.getData());

        // A camera app answering with an intent without "data" reaches the crop too, here and on the photo wall.
        edit.findViewById(R.id.rl_tx).performClick();
        assertEquals("com.android.camera.action.CROP", takePhoto(edit).getAction());
        edit.findViewById(R.id.rl_zpq).performClick();
        MyZpqActivity wall = Robolectric.buildActivity(MyZpqActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent).setup().get();
        RecyclerView grid = wall.findViewById(R.id.rv_zpq);
        layout(grid);
        // The last cell of the wall's grid is the add cell, which opens the same upload dialog.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        assertEquals("com.android.camera.action.CROP", takePhoto(wall).getAction());
    }

    /** Takes a photo from the open upload dialog, the camera answering with an intent without "data"; the next screen. */
    private static Intent takePhoto(Activity host) {
        dialog().findViewById(R.id.tv_camera).performClick();
        ShadowActivity.IntentForResult take = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).receiveResult(take.intent, Activity.RESULT_OK, new Intent());
        return shadowOf(host).getNextStartedActivityForResult().intent;
    }

    @Test
    public void photoWallAddsAndRemovesPhotosAndSavesTheUploadedOnes() throws Exception {
        Map<String, Object> user = user("13500000004");
        // One existing photo makes the editor show "1/9", and that URL is passed on to the wall in
        // "zqp".
        user.put("image", "http://img.example/old1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditMessageActivity edit = openEdit(meTab(main), main);
        assertEquals("1/9", text(edit.getWindow().getDecorView(), R.id.tv_zpq));

        edit.findViewById(R.id.rl_zpq).performClick();
        ShadowActivity.IntentForResult wallIntent = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals("http://img.example/old1", wallIntent.intent.getStringExtra("zqp"));
        MyZpqActivity wall = Robolectric.buildActivity(MyZpqActivity.class, wallIntent.intent).setup().get();
        RecyclerView grid = wall.findViewById(R.id.rv_zpq);

        // A photo picked and removed before its upload finishes is not saved.
        pickPhoto(wall, grid, picture("wall1.png"));
        layout(grid);
        // The grid now holds three cells: the old photo, the picked one and the add cell.
        assertEquals(3, grid.getChildCount());
        grid.getChildAt(1).findViewById(R.id.img_delete).performClick();
        // The upload still reaches the server after the cell has been removed, so the store holds
        // a file even though the photo must not be saved.
        rule.waitFor(() -> rule.server.store.files.size() == 1);
        settleUpload();

        // A photo picked and uploaded is saved; the photo that was there is removed.
        pickPhoto(wall, grid, picture("wall2.png"));
        rule.waitFor(() -> rule.server.store.files.size() == 2);
        settleUpload();
        layout(grid);
        assertEquals(3, grid.getChildCount());
        // Removing cell 0 drops the old photo, leaving only the second upload.
        grid.getChildAt(0).findViewById(R.id.img_delete).performClick();

        wall.findViewById(R.id.tv_title_right).performClick();
        Intent result = shadowOf(wall).getResultIntent();
        // The wall's result is handed back to the editor, as its own onActivityResult would
        // receive it.
        shadowOf(edit).receiveResult(wallIntent.intent, Activity.RESULT_OK, result);
        // Still "1/9", because the old photo was removed and one new one was added.
        assertEquals("1/9", text(edit.getWindow().getDecorView(), R.id.tv_zpq));
        edit.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(edit::isFinishing);
        List<String> saved = Arrays.asList(String.valueOf(user.get("image")).split(","));
        assertEquals(1, saved.size());
        // The one saved URL is the server URL plus a key beginning with "bgm", and that key exists
        // in the store.
        assertTrue(saved.get(0).startsWith(rule.server.url() + "bgm"));
        String key = saved.get(0).substring(rule.server.url().length());
        assertTrue(rule.server.store.files.containsKey(key));
    }

    @Test
    public void aPhotoWhoseUploadFailsLeavesTheWallAndSaysSo() throws Exception {
        user("13500000007");
        // From here on the photo's upload fails, which the toast awaited below confirms.
        rule.fail("");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MyZpqActivity.class).putExtra("zqp", "http://img.example/old1");
        MyZpqActivity wall = Robolectric.buildActivity(MyZpqActivity.class, intent).setup().get();
        RecyclerView grid = wall.findViewById(R.id.rv_zpq);
        pickPhoto(wall, grid, picture("wall3.png"));
        rule.waitFor(() -> "上传失败，重新上传".equals(ShadowToast.getTextOfLatestToast()));
        layout(grid);
        // The photo there and the add cell.
        assertEquals(2, grid.getChildCount());
        wall.findViewById(R.id.tv_title_right).performClick();
        // The result still carries the old photo's URL.
        assertEquals("http://img.example/old1,", shadowOf(wall).getResultIntent().getStringExtra("zqp"));
    }

    private void pickPhoto(MyZpqActivity wall, RecyclerView grid, File photo) {
        layout(grid);
        // The last grid cell is the add cell. Tapping it opens the dialog, whose tv_phone starts
        // GalleryActivity for a result.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        dialog().findViewById(R.id.tv_phone).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(wall).getNextStartedActivityForResult();
        assertEquals(GalleryActivity.class.getName(), gallery.intent.getComponent().getClassName());
        // The gallery answers with a list of absolute file paths under "PHOTOS", which starts the
        // upload.
        shadowOf(wall).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().putExtra("PHOTOS", new ArrayList<>(Arrays.asList(photo.getAbsolutePath()))));
    }

    /** Lets the upload's answer reach the screen. */
    private void settleUpload() {
        // The wait is tied to the clock, not to a condition, so it lasts about a second whatever
        // happens.
        long end = System.currentTimeMillis() + 1000;
        rule.waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void untickingEveryLabelShowsNoneAndSavesNone() {
        Map<String, Object> user = user("13500000006");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditMessageActivity edit = openEdit(meTab(main), main);
        edit.findViewById(R.id.rl_bq).performClick();
        rule.waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Tapping the two existing labels unticks both, leaving no label chosen.
        clickRow(dialog().findViewById(R.id.rv_message), "热心");
        clickRow(dialog().findViewById(R.id.rv_message), "靠谱");
        dialog().findViewById(R.id.iv_sure).performClick();
        assertEquals("", text(edit.getWindow().getDecorView(), R.id.tv_bq));

        edit.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(edit::isFinishing);
        // Unticking every label saves personalLabel as an empty string.
        assertEquals("", user.get("personalLabel"));
    }

    @Test
    public void labelsAreCutAfterFourAndAnEmptyWallIsSavedEmpty() {
        Map<String, Object> user = user("13500000005");
        user.put("personalLabel", "热心,靠谱,爱运动,爱旅行");
        user.put("image", "http://img.example/old1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        EditMessageActivity edit = openEdit(meTab(main), main);
        // With exactly four labels, the editor shows them all without 等.
        assertEquals("热心,靠谱,爱运动,爱旅行", text(edit.getWindow().getDecorView(), R.id.tv_bq));

        edit.findViewById(R.id.rl_zpq).performClick();
        ShadowActivity.IntentForResult wall = shadowOf(edit).getNextStartedActivityForResult();
        // An empty "zqp" answer from the wall empties it, so the editor shows "0/9" and saves
        // image as "".
        shadowOf(edit).receiveResult(wall.intent, Activity.RESULT_OK, new Intent().putExtra("zqp", ""));
        assertEquals("0/9", text(edit.getWindow().getDecorView(), R.id.tv_zpq));
        edit.findViewById(R.id.tv_title_right).performClick();
        rule.waitFor(edit::isFinishing);
        assertEquals("", user.get("image"));
        assertEquals("热心,靠谱,爱运动,爱旅行", user.get("personalLabel"));
    }
}
