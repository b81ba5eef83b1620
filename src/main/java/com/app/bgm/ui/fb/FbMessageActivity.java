/*
 * Collects a help post and sends it: type, title, text, up to 9 pictures, a city, the users who
 * may not see it, and an optional paid reward. The pictures, city, hidden users and reward are
 * each chosen on a screen opened for a result, and the answers arrive in onActivityResult under
 * the request codes below. Each picked picture is uploaded at once, and its address is kept in
 * urls under its local path; publish later joins the addresses of the pictures still in imgs. The
 * presenter loads the type list on opening and replies through getPublishType and savePublish.
 */
package com.app.bgm.ui.fb;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.NetApi;
import com.app.bgm.model.fb.FbContract;
import com.app.bgm.model.fb.FbModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.fb.FbPresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.db.EventBusBean;
import com.app.bgm.ui.db.FbTypeBean;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.fb.adapter.FbImgAdapter;
import com.app.bgm.ui.fb.widget.FbTypeWindow;
import com.app.bgm.ui.home.HomeFragment;
import com.app.bgm.ui.me.activity.ShieldActivity;
import com.app.bgm.ui.widget.QiniuUploadHelper;
import com.app.bgm.ui.widget.TextUtils;
import com.app.bgm.utils.SPUtils;
import com.qiniu.android.http.ResponseInfo;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布求助：类型（"type" 传入类型名）、标题、内容、图片、城市、不让谁看、有偿红包，然后 publish/savePublish
 */
public class FbMessageActivity extends BaseMvpActivity<FbPresenter, FbModel> implements FbContract.IFbView {

    /**
     * Request codes that onActivityResult switches on; each picker is started with its own code so
     * its answer is routed correctly.
     */
    private static final int IMAGES_CODE = 1;
    private static final int CITY_CODE = 2;
    private static final int SHIELD_CODE = 3;
    private static final int RED_BAG_CODE = 4;
    /**
     * The picture limit. The adapter gets it too, and the gallery is asked only for the free
     * slots, so with 4 shown it allows 9 - 4 = 5 more.
     */
    private static final int MAX_IMAGES = 9;

    private TextView tv_type;
    private EditText et_title;
    private EditText et_content;
    private RecyclerView rv_img;
    private TextView tv_city;
    private TextView tv_pb;
    private TextView tv_money;
    private ImageView iv_yc_open;
    private FbImgAdapter imgAdapter;
    private LoginBean loginBean;

    /**
     * Filled by getPublishType; the type popup hands back a position in this list, so names and
     * ids are both read from it.
     */
    private List<FbTypeBean> types = new ArrayList<>();
    /**
     * 显示的图片（本地路径），上传成功后在 urls 里记下它的地址
     */
    private List<String> imgs = new ArrayList<>();
    /**
     * Maps each local path to its uploaded address. A path not found here is still uploading or
     * failed, and publish leaves it out.
     */
    private Map<String, String> urls = new HashMap<>();
    /**
     * Number of uploads still waiting for an answer; the progress dialog closes when it falls back
     * to zero.
     */
    private int uploading;

    /**
     * The type name passed in as "type" or picked in the popup; typeId is matched to it once the
     * type list arrives.
     */
    private String type = "";
    private String typeId = "";
    private String cityName = "";
    /**
     * Comma-separated user ids returned by the hide-from picker.
     */
    private String fillterUserIds = "";
    /**
     * "1" when a paid reward is set and "0" otherwise; it is sent together with money, which stays
     * empty while unpaid.
     */
    private String itIsPaid = "0";
    private String money = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fb_message;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return new FbPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ActionBar.setLeftTitle(this, "发布求助");
        ActionBar.setRightText(this, "发布", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publish();
            }
        });
        loginBean = SPUtils.getInstance().getObject("login_info", LoginBean.class);
        // Without the extra the type stays empty, so no type name is shown or matched until the
        // user picks one.
        if (getIntent().getStringExtra("type") != null) {
            type = getIntent().getStringExtra("type");
        }

        tv_type = findViewById(R.id.tv_type);
        et_title = findViewById(R.id.et_title);
        et_content = findViewById(R.id.et_content);
        rv_img = findViewById(R.id.rv_img);
        tv_city = findViewById(R.id.tv_city);
        tv_pb = findViewById(R.id.tv_pb);
        tv_money = findViewById(R.id.tv_money);
        iv_yc_open = findViewById(R.id.iv_yc_open);

        tv_type.setText(type);
        tv_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup gets the current type name and the loaded list. On a pick, name and id
                // are taken from the same entry so they always match.
                FbTypeWindow fbTypeWindow = new FbTypeWindow(FbMessageActivity.this, type, types);
                fbTypeWindow.setOnGetTypeListener(new FbTypeWindow.setOnGetTypeListener() {
                    @Override
                    public void onType(int position) {
                        type = types.get(position).getName();
                        typeId = types.get(position).getId();
                        tv_type.setText(type);
                    }
                });
                fbTypeWindow.show();
            }
        });

        rv_img.setLayoutManager(new GridLayoutManager(this, 3));
        imgAdapter = new FbImgAdapter(this, imgs, MAX_IMAGES);
        rv_img.setAdapter(imgAdapter);
        imgAdapter.setOnItemClickListener(new FbImgAdapter.OnAddClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Asks only for the remaining slots, so the total stays within MAX_IMAGES.
                GalleryActivity.openActivity(FbMessageActivity.this, IMAGES_CODE, new GalleryConfig.Build()
                        .limitPickPhoto(MAX_IMAGES - imgs.size())
                        .singlePhoto(false)
                        .hintOfPick("最多选择" + MAX_IMAGES + "张图片")
                        .filterMimeTypes(new String[]{})
                        .build());
            }
        });
        imgAdapter.OnDeleteClickListener(new FbImgAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int pos) {
                // imgs.remove(int) returns the removed path, which is then dropped from urls. An
                // upload still running for it may put it back into urls later, but publish reads
                // only paths that are in imgs.
                urls.remove(imgs.remove(pos));
                imgAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.rl_city).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(CityScreenActivity.class, CITY_CODE);
            }
        });
        findViewById(R.id.rl_pb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FbMessageActivity.this, ShieldActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("source", "fb");
                startActivityForResult(intent, SHIELD_CODE);
            }
        });
        iv_yc_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap toggles the reward. When paid, the reward is cleared here; when unpaid,
                // the reward screen opens, and itIsPaid becomes "1" only when that screen returns
                // a result.
                if (itIsPaid.equals("1")) {
                    // 关掉有偿，不再带红包
                    itIsPaid = "0";
                    money = "";
                    tv_money.setText("");
                    iv_yc_open.setImageResource(R.mipmap.bg_fb_yc_open_no);
                } else {
                    Intent intent = new Intent(FbMessageActivity.this, HelpRedBagActivity.class);
                    intent.putExtra("type", 1);
                    startActivityForResult(intent, RED_BAG_CODE);
                }
            }
        });

        // Loads the type list; the answer arrives in getPublishType.
        mPresenter.getPublishType(loginBean.getToken());
    }

    private void publish() {
        String title = et_title.getText().toString().trim();
        String content = et_content.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            showToast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(content)) {
            showToast("请输入内容");
            return;
        }
        String images = "";
        // Joins the uploaded addresses with commas in display order and skips pictures not yet
        // uploaded; for example, three pictures shown with the second still uploading give the
        // first and third addresses.
        for (String img : imgs) {
            if (urls.containsKey(img)) {
                images = images + (images.isEmpty() ? "" : ",") + urls.get(img);
            }
        }
        // Sends without waiting for uploads in progress, so any picture still uploading is left
        // out of images.
        mPresenter.savePublish(loginBean.getToken(), loginBean.getUsersId(), typeId, title, content,
                fillterUserIds, itIsPaid, images, money, cityName);
    }

    @Override
    public void getPublishType(HttpResult<List<FbTypeBean>> t) {
        // Looks for the entry whose name equals the current type. If several match, the last one
        // wins; if none matches, typeId stays empty until the user picks a type.
        if (t.getCode() == 200) {
            types.clear();
            types.addAll(t.getData());
            for (FbTypeBean bean : types) {
                if (bean.getName().equals(type)) {
                    typeId = bean.getId();
                }
            }
        } else {
            showToast(t.getMsg());
        }
    }

    @Override
    public void savePublish(HttpResult<String> t) {
        if (t.getCode() == 200) {
            showToast("发布成功");
            // 首页收到后刷新列表
            EventBus.getDefault().post(new EventBusBean(HomeFragment.class.getName(), ""));
            finish();
        } else {
            showToast(t.getMsg());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker, or a result without data, changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case IMAGES_CODE:
                // The gallery returns the picked local paths under "PHOTOS"; each one is shown at
                // once and its upload started.
                List<String> photos = (List<String>) data.getSerializableExtra("PHOTOS");
                if (photos != null) {
                    for (int i = 0; i < photos.size(); i++) {
                        imgs.add(photos.get(i));
                        uploadImg(photos.get(i), i);
                    }
                    imgAdapter.notifyDataSetChanged();
                }
                break;
            case CITY_CODE:
                cityName = data.getStringExtra("city");
                tv_city.setText(cityName);
                break;
            case SHIELD_CODE:
                fillterUserIds = data.getStringExtra("fillterUserIds");
                // Counts the ids to label the row: one id shows the name alone, and three ids show
                // the name followed by 等3人.
                int count = fillterUserIds.split(",").length;
                tv_pb.setText(count > 1 ? data.getStringExtra("fillterName") + "等" + count + "人" : data.getStringExtra("fillterName"));
                break;
            case RED_BAG_CODE:
                money = data.getStringExtra("money");
                itIsPaid = "1";
                tv_money.setText(money + "元");
                iv_yc_open.setImageResource(R.mipmap.bg_fb_yc_open_yes);
                break;
        }
    }

    /**
     * 上传到七牛，成功后记下图片地址；失败的图片从列表里去掉
     */
    private void uploadImg(final String path, int index) {
        // Counted up before the request, so that uploaded() balances it from either callback.
        uploading++;
        showProgressDialog("正在上传...");
        // The index is added to the key next to the time, so pictures from one batch started in
        // the same millisecond still get different keys.
        QiniuUploadHelper.getInstance().uploadPic(path, "bgm" + System.currentTimeMillis() + "_" + index + "_android", new QiniuUploadHelper.UploadCallBack() {
            @Override
            public void success(String url) {
                // The stored address is a domain prefix plus the returned part; the system
                // property bgm.url replaces NetApi.QI_NIU_DOMIAN_NAME when it is set.
                urls.put(path, System.getProperty("bgm.url", NetApi.QI_NIU_DOMIAN_NAME) + url);
                uploaded();
            }

            @Override
            public void fail(String key, ResponseInfo info) {
                // A failed picture is removed by its path, so it leaves the grid and is never
                // published.
                imgs.remove(path);
                imgAdapter.notifyDataSetChanged();
                showToast("图片上传失败");
                uploaded();
            }
        });
    }

    private void uploaded() {
        // Closes the dialog only when the last pending upload has answered, whether it succeeded
        // or failed.
        if (--uploading == 0) {
            dismissProgressDialog();
        }
    }

    @Override
    public void onError(String code, String message) {

    }
}
