/*
 * Drives a two-page horizontal signup form built by BasicInformationAdapter. The adapter is fed
 * the label lists from the intent and a province/city list read from assets. The first page
 * reports through onBasicItem, which scrolls to the second page. onHead lets the user take or pick
 * a photo, which is uploaded and its full URL kept in headImage. onFujiaItem sends the form with
 * the intent's phone to the presenter. saveBasicInfo then stores the returned login, sets the push
 * alias, logs into IM and replaces the login screens with the main one.
 */
package com.app.bgm.ui.me.activity;

import android.Manifest;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.app.bgm.App;
import com.app.bgm.MainActivity;
import com.app.bgm.R;
import com.app.bgm.model.NetApi;
import com.app.bgm.model.login.BasicContract;
import com.app.bgm.model.login.BasicModel;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.persenter.login.BasicPresenter;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.PermissionListener;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.JsonBean;
import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.me.adapter.BasicInformationAdapter;
import com.app.bgm.ui.me.dialog.UploadHeadDialog;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.ui.widget.QiniuUploadHelper;
import com.app.bgm.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

import sms.com.base.baseutils.AppManager;

/**
 * 新用户完善基本信息：昵称、性别、生日、头像，然后城市、行业、个性标签，提交注册
 */
public class BasicInformationActivity extends BaseMvpActivity<BasicPresenter, BasicModel>
        implements BasicContract.IBasicView, BasicInformationAdapter.OnBasicItemClick {

    /**
     * Request codes that let onActivityResult tell a camera result from a gallery pick.
     */
    private static final int CODE_PHOTO = 1;
    private static final int CODE_TAKE_PHOTO = 2;

    private RecyclerView rv_basic;
    private String phone;
    /**
     * Starts empty, so a user who never uploads a photo still submits a non-null value.
     */
    private String headImage = "";
    private ImageView iv_head;
    /**
     * Set just before the camera is launched. onActivityResult reads it back as the path of the
     * photo that was taken.
     */
    private File photoFile;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_basic_information;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void initView(Bundle savedInstanceState) {
        phone = getIntent().getStringExtra("phone");
        List<LabelBean> userLabel = (List<LabelBean>) getIntent().getSerializableExtra("userLabel");
        List<LabelBean> hyLabel = (List<LabelBean>) getIntent().getSerializableExtra("hyLabel");
        rv_basic = findViewById(R.id.rv_basic);
        // A horizontal list combined with PagerSnapHelper makes each item snap fully into view
        // like a page.
        rv_basic.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        new PagerSnapHelper().attachToRecyclerView(rv_basic);
        BasicInformationAdapter adapter = new BasicInformationAdapter(new Integer[]{0, 1}, this, userLabel, hyLabel);
        // Builds the second picker level parallel to provinces: cities.get(i) holds the city names
        // of provinces.get(i). For example, if province 0 lists cities A and B, cities.get(0) is
        // [A, B]. An empty province list gives two empty lists.
        ArrayList<JsonBean> provinces = loadProvinces();
        ArrayList<ArrayList<String>> cities = new ArrayList<>();
        for (JsonBean province : provinces) {
            ArrayList<String> names = new ArrayList<>();
            for (JsonBean.CityBean city : province.getCityList()) {
                names.add(city.getName());
            }
            cities.add(names);
        }
        adapter.setOptions1Items(provinces);
        adapter.setOptions2Items(cities);
        adapter.setOnBasicItemClick(this);
        rv_basic.setAdapter(adapter);
    }

    private ArrayList<JsonBean> loadProvinces() {
        // The reader is closed automatically. Any read or parse failure returns an empty list, so
        // the form still opens, without city choices.
        try (InputStreamReader reader = new InputStreamReader(getAssets().open("province.json"), "UTF-8")) {
            return new Gson().fromJson(reader, new TypeToken<ArrayList<JsonBean>>() {
            }.getType());
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    @Override
    public void onBasicItem(String nickName, String sex, String dob) {
        // The arguments are not stored here. onFujiaItem receives nickname, sex and birth date
        // again when the form is submitted.
        rv_basic.smoothScrollToPosition(1);
    }

    @Override
    public void onHead(ImageView imageView) {
        // The image view is kept so the upload callback can show the new avatar in it.
        iv_head = imageView;
        new UploadHeadDialog(this).setLayoutParams().setOnUploadHeadListener(new UploadHeadDialog.OnUploadHeadListener() {
            @Override
            public void onCamera() {
                requestRunPermisssion(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        // The time-based name gives each capture a new file in the external cache.
                        // The FileProvider authority must match the one declared for the app, and
                        // the write grant lets the camera app write into the URI.
                        photoFile = new File(getExternalCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
                        Uri uri = FileProvider.getUriForFile(BasicInformationActivity.this, "com.app.bgm.fileprovider", photoFile);
                        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                                .putExtra(MediaStore.EXTRA_OUTPUT, uri)
                                .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION), CODE_TAKE_PHOTO);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        showToast("没有相机权限");
                    }
                });
            }

            @Override
            public void onPhone() {
                // The gallery returns a content URI in the result intent, which pathOf turns into
                // a file path.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), CODE_PHOTO);
            }
        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery result leaves the avatar and headImage unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == CODE_TAKE_PHOTO) {
            upload(photoFile.getPath());
        } else if (requestCode == CODE_PHOTO && data != null && data.getData() != null) {
            upload(pathOf(data.getData()));
        }
    }

    private String pathOf(Uri uri) {
        // Queries the DATA column for the file path. When the cursor is null or empty, it falls
        // back to the URI's own path.
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        }
        return uri.getPath();
    }

    private void upload(String path) {
        showProgressDialog("正在上传...");
        // The key is "bgm", the current millis and "_android", so each upload gets a new key.
        QiniuUploadHelper.getInstance().uploadPic(path, "bgm" + System.currentTimeMillis() + "_android", new QiniuUploadHelper.UploadCallBack() {
            @Override
            public void success(String url) {
                dismissProgressDialog();
                // The stored URL is the domain followed by the returned key. The domain is the
                // "bgm.url" system property when set, otherwise NetApi.QI_NIU_DOMIAN_NAME.
                headImage = System.getProperty("bgm.url", NetApi.QI_NIU_DOMIAN_NAME) + url;
                Glide.with(BasicInformationActivity.this).load(headImage)
                        .apply(new RequestOptions().transform(new GlideCircleTransform()).placeholder(R.mipmap.icon_main_me_un))
                        .into(iv_head);
            }

            @Override
            public void fail(String key, ResponseInfo info) {
                dismissProgressDialog();
                showToast("上传失败");
            }
        });
    }

    @Override
    public void onFujiaItem(String nickName, String dob, String sex, String city, String hy, String personalLabel) {
        showProgressDialog("正在提交...");
        // headImage is sent as it stands, which is empty if no upload has succeeded.
        mPresenter.saveBasicInfo(phone, nickName, sex, dob, city, hy, personalLabel, headImage);
    }

    @Override
    public void saveBasicInfo(HttpResult<LoginBean> result) {
        // Only code 200 counts as success. Any other code shows the server message and keeps the
        // screen open for another try.
        if (result.getCode() == 200) {
            LoginBean loginBean = result.getData();
            SPUtils.getInstance().setObject("login_info", loginBean);
            // The push alias is the user id, with sequence number 1.
            JPushInterface.setAlias(App.getContext(), 1, loginBean.getUsersId());
            MainActivity.loginIM();
            startActivity(MainActivity.class);
            // 登录页还在下面：像老用户登录时一样关掉它，返回键不再回到登录页
            AppManager.getAppManager().finishActivity(LoginActivity.class);
            finish();
        } else {
            showToast(result.getMsg());
        }
    }

    @Override
    public void logOut() {
    }

    @Override
    public void cancelLogin() {
    }

    @Override
    public void onMvpFinish() {
        // Hides the progress dialog that onFujiaItem showed.
        dismissProgressDialog();
    }

    @Override
    public void onError(String code, String msg) {
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // BasicPresenter handles saveBasicInfo and answers through the view method of the same
        // name.
        return new BasicPresenter();
    }
}
