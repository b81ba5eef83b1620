/*
 * Edits the signed-in user's profile: the MyBean passed in the launching intent fills a set of
 * string fields and their text views, each row then changes one field through a dialog, picker or
 * child screen, and "完成" sends every field to MyApi.editUserInfo in one request. A new avatar goes
 * through a chain of activity results: gallery or camera (after a runtime permission check), then
 * a 360x360 square crop into a fresh file, then QiniuUploadHelper, whose returned key becomes
 * headImage. The fields fileUrl, mUri and outUri carry file locations from one step of that chain
 * to the next, so each step depends on the one before having set them. Everything is kept only in
 * memory until "完成" succeeds.
 */
package com.app.bgm.ui.me.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bgm.R;
import com.app.bgm.model.MyApi;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.PermissionListener;
import com.app.bgm.ui.db.HttpResult;
import com.app.bgm.ui.db.LabelBean;
import com.app.bgm.ui.db.LoginBean;
import com.app.bgm.ui.db.MyBean;
import com.app.bgm.ui.fb.CityScreenActivity;
import com.app.bgm.ui.me.dialog.UploadHeadDialog;
import com.app.bgm.ui.me.widght.ChooseBqDialog;
import com.app.bgm.ui.widget.CommonDialog;
import com.app.bgm.ui.widget.DateUtils;
import com.app.bgm.ui.widget.EditNameDialog;
import com.app.bgm.ui.widget.GlideCircleTransform;
import com.app.bgm.ui.widget.QiniuUploadHelper;
import com.app.bgm.ui.widget.TextUtils;
import com.app.bgm.utils.SPUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.lvfq.pickerview.builder.OptionsPickerBuilder;
import com.lvfq.pickerview.builder.TimePickerBuilder;
import com.lvfq.pickerview.listener.CustomListener;
import com.lvfq.pickerview.listener.OnOptionsSelectListener;
import com.lvfq.pickerview.listener.OnTimeSelectListener;
import com.lvfq.pickerview.view.OptionsPickerView;
import com.lvfq.pickerview.view.TimePickerView;
import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.Call;

import sms.com.base.baseutils.AppUtils;
import sms.com.base.http.callback.HttpRequestCallback;
import sms.com.base.http.exception.HttpException;

/**
 * des:编辑资料
 */

public class EditMessageActivity extends BaseMvpActivity implements View.OnClickListener {
    /**
     * Request code whose result is read as a "PHOTOS" list of URI strings; the first entry is
     * cropped like a gallery pick.
     */
    private static final int HEAD_IMAGE_CODE = 0x0001;
    /**
     * Request code for the photo wall screen; the comma-joined image list goes out and comes back
     * under the "zqp" extra.
     */
    private static final int IMAGES_CODE = 0x0002;
    private TextView tv_nickname, tv_zxxm, tv_sex, tv_birthday, tv_city, tv_hy, tv_bq;
    private ImageView iv_logo;
    /**
     * Values sent by editUserInfo. Each keeps its initial value until the incoming bean or an edit
     * replaces it, so untouched rows are resent as loaded. gender is "1" or "2"; image and
     * personalLabel are comma-joined lists.
     */
    private String nickName = "", image = "", name = "", gender = "1", birthday = "",
            city = "", industry = "", personalLabel = "", headImage = "";
    private EditNameDialog editNameDialog;
    private CommonDialog commonDialog;
    private TextView tv_zpq;
    private OptionsPickerView pvCustomOptions;
    private ChooseBqDialog chooseBqDialog;
    /**
     * Backing list for the gender picker, cleared and refilled on every click so options1 indexes
     * exactly ["男", "女"].
     */
    private List<String> strings = new ArrayList<>();
    private TimePickerView timePickerView;
    private MyBean myBean;
    private UploadHeadDialog uploadHeadDialog;
    /**
     * Request code for the city screen, whose result is read from the "city" extra.
     */
    private static final int ADDRESS_CODE = 0x0003;

    /**
     * Nothing is done here; the HTTP calls in this screen report their failures through their own
     * callbacks.
     */
    @Override
    public void onError(String method, String error) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_edit_message;
    }

    @Override
    protected void initView(Bundle bundle) {
        // Back asks for confirmation first. Only onSure finishes, so cancelling keeps the unsaved
        // edits on screen, and leaving this way sends nothing to the server.
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commonDialog = new CommonDialog(EditMessageActivity.this,
                        "确认要放弃编辑吗？");
                commonDialog.onCreateView();
                commonDialog.setUiBeforShow();
                commonDialog.setCanceledOnTouchOutside(true);
                commonDialog.setCancelable(true);
                commonDialog.dimEnabled(true);
                commonDialog.show();
                commonDialog.setOnSureListener(new CommonDialog.setOnSureListener() {
                    @Override
                    public void onSure() {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        ActionBar.setLeftTitle(this, "修改资料");

        ActionBar.setRightText(this, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved login is read from SPUtils twice, once for the token and once for the
                // user id. The current field values are sent as they stand. Only a response with
                // getSuccess true closes the screen; an unsuccessful response leaves it open
                // without a message, and a transport failure toasts the exception message.
                MyApi.getInstance().editUserInfo(SPUtils.getInstance().getObject("login_info", LoginBean.class).getToken(),
                        SPUtils.getInstance().getObject("login_info", LoginBean.class).getUsersId(),
                        nickName, image, name, gender, birthday, city, industry, personalLabel, headImage, "EditMessageActivity", new HttpRequestCallback<HttpResult<MyBean>>() {
                            @Override
                            public void onStart() {
                                showProgressDialog("请稍后...");
                            }

                            @Override
                            public void onFinish() {
                                dismissProgressDialog();
                            }

                            @Override
                            public void onFailure(Call call, HttpException e) {
                                showToast(e.getMessage());
                            }

                            @Override
                            public void onResponse(HttpResult<MyBean> myBeanHttpResult) {
                                if (myBeanHttpResult.getSuccess()) {
                                    showToast("修改成功");
                                    finish();
                                }
                            }
                        });
            }
        });
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_zpq = (TextView) findViewById(R.id.tv_zpq);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_zxxm = (TextView) findViewById(R.id.tv_zxxm);
        tv_sex = (TextView) findViewById(R.id.tv_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_birthday);
        tv_city = (TextView) findViewById(R.id.tv_city);
        tv_hy = (TextView) findViewById(R.id.tv_hy);
        tv_bq = (TextView) findViewById(R.id.tv_bq);
        findViewById(R.id.rl_tx).setOnClickListener(this);
        findViewById(R.id.rl_zpq).setOnClickListener(this);
        findViewById(R.id.rl_nc).setOnClickListener(this);
        findViewById(R.id.rl_zxxm).setOnClickListener(this);
        findViewById(R.id.rl_xb).setOnClickListener(this);
        findViewById(R.id.rl_sr).setOnClickListener(this);
        findViewById(R.id.rl_cs).setOnClickListener(this);
        findViewById(R.id.rl_hy).setOnClickListener(this);
        findViewById(R.id.rl_bq).setOnClickListener(this);
        // The launching intent must carry a MyBean under "myBean"; every block below dereferences
        // it without a null check.
        myBean = (MyBean) getIntent().getSerializableExtra("myBean");

        // The avatar is loaded with disk caching off and a circle crop. headImage keeps the
        // existing URL, so submitting without a new upload resends the current avatar.
        if (TextUtils.isNotEmpty(myBean.getHeadImage())) {
            Glide.with(this).load(myBean.getHeadImage())
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
                            .transform(new GlideCircleTransform())
                            .placeholder(R.mipmap.icon_main_me_un)).into(iv_logo);
            headImage = myBean.getHeadImage();
        }
        // Example: images ["a.jpg", "b.jpg"] build "a.jpg,b.jpg,", the last character is cut to
        // give "a.jpg,b.jpg", and the counter shows "2/9". With no images, image stays "" and the
        // counter keeps its layout text.
        if (myBean.getImageios().size() > 0) {
            for (int i = 0; i < myBean.getImageios().size(); i++) {
                image += myBean.getImageios().get(i) + ",";
            }
            image = image.substring(0, (image.length()) - 1);
            tv_zpq.setText(myBean.getImageios().size() + "/9");
        }
        if (TextUtils.isNotEmpty(myBean.getName())) {
            tv_zxxm.setText(myBean.getName());
            name = myBean.getName();
        }
        // Only a gender of 1 displays "男"; any other value displays "女". The number is stored as
        // text so it can be sent unchanged.
        if (TextUtils.isNotEmpty(myBean.getGender() + "")) {
            tv_sex.setText(myBean.getGender() == 1 ? "男" : "女");
            gender = myBean.getGender() + "";
        }
        if (TextUtils.isNotEmpty(myBean.getBirthday())) {
            tv_birthday.setText(myBean.getBirthday());
            birthday = myBean.getBirthday();
        }
        if (TextUtils.isNotEmpty(myBean.getCity())) {
            tv_city.setText(myBean.getCity());
            city = myBean.getCity();
        }
        if (TextUtils.isNotEmpty(myBean.getIndustry())) {
            tv_hy.setText(myBean.getIndustry());
            industry = myBean.getIndustry();
        }
        // Unlike image, personalLabel keeps its trailing comma here, for example ["x", "y"] gives
        // "x,y,". That is the form passed to the label dialog as the current selection and sent on
        // submit if the labels are not edited.
        if (myBean.getPersonalLabel().size() > 0) {
            for (int i = 0; i < myBean.getPersonalLabel().size(); i++) {
                personalLabel += myBean.getPersonalLabel().get(i) + ",";
            }
            // With more than four tags, the first four are shown followed by "等" (the same
            // threshold as after editing). Otherwise the whole string is shown without its last
            // character.
            tv_bq.setText(personalLabel.split(",").length > 4 ? personalLabel.split(",")[0] + "," + personalLabel.split(",")[1] + ","
                    + personalLabel.split(",")[2] + "," + personalLabel.split(",")[3] + "等" : personalLabel.substring(0, (personalLabel.length()) - 1));
        }
        // Birthdays can be picked from 1 January 1980 (Calendar months are zero-based, so 0 is
        // January) up to today. endDate is set to its own year, month and day, so it stays at the
        // current date.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(1980, 0, 1);
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DAY_OF_MONTH));
        // The picker is built once and reused by the birthday row. Its type flags show only year,
        // month and day. A choice is written to both the view and the field as yyyy-MM-dd, for
        // example 1990-05-07.
        timePickerView = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                tv_birthday.setText(DateUtils.formatDateTime(date, "yyyy-MM-dd"));
                birthday = DateUtils.formatDateTime(date, "yyyy-MM-dd");
            }
        }).setRangDate(startDate, endDate)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")//设置空字符串以隐藏单位提示   hide label
                .setSubmitText("完成")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setSubmitColor(getResources().getColor(R.color.color_333333))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.color_333333))//取消按钮文字颜色
                .setTextColorCenter(getResources().getColor(R.color.color_FCD204))
                .setTextColorOut(getResources().getColor(R.color.color_FCD204))
                .build();
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        // No presenter is created for this screen; requests go straight through MyApi.
        return null;
    }


    @Override
    public void onClick(View view) {
        // Rows that finish in place update a view and its field at once. Rows that open another
        // screen come back through onActivityResult, keyed by the request code given here.
        switch (view.getId()) {
            case R.id.rl_tx://头像
                onPhoto();
                break;
            case R.id.rl_zpq://照片墙
                // The current comma-joined wall is handed over so the child screen starts from it;
                // the edited list is read back under IMAGES_CODE.
                startActivityForResult(new Intent(this, MyZpqActivity.class)
                                .putExtra("zqp", image),
                        IMAGES_CODE);
                break;
            case R.id.rl_nc://昵称
                // Type 1 opens the nickname editor with empty text. An empty entry is ignored, so
                // the previous nickname stays.
                editNameDialog = new EditNameDialog(this, "", 1);
                editNameDialog.onCreateView();
                editNameDialog.setUiBeforShow();
                editNameDialog.setCanceledOnTouchOutside(true);
                editNameDialog.setCancelable(true);
                editNameDialog.dimEnabled(true);
                editNameDialog.show();
                editNameDialog.setOnSureListener(new EditNameDialog.setOnSureListener() {
                    @Override
                    public void onSure(String str) {
                        if (TextUtils.isNotEmpty(str)) {
                            tv_nickname.setText(str);
                            nickName = str;
                        }
                    }
                });
                break;
            case R.id.rl_zxxm://真实姓名
                // Type 2 is prefilled from the loaded bean's name, not from the name field, so a
                // second edit starts again from the original value. An empty entry is ignored.
                editNameDialog = new EditNameDialog(this, myBean.getName(), 2);
                editNameDialog.onCreateView();
                editNameDialog.setUiBeforShow();
                editNameDialog.setCanceledOnTouchOutside(true);
                editNameDialog.setCancelable(true);
                editNameDialog.dimEnabled(true);
                editNameDialog.show();
                editNameDialog.setOnSureListener(new EditNameDialog.setOnSureListener() {
                    @Override
                    public void onSure(String str) {
                        if (TextUtils.isNotEmpty(str)) {
                            tv_zxxm.setText(str);
                            name = str;
                        }
                    }
                });
                break;
            case R.id.rl_xb://性别
                // The picker is rebuilt on every click. Its selection maps "男" to gender "1" and
                // anything else to "2".
                strings.clear();
                strings.add("男");
                strings.add("女");
                pvCustomOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        tv_sex.setText(strings.get(options1));
                        if (strings.get(options1).equals("男")) {
                            gender = "1";
                        } else {
                            gender = "2";
                        }
                    }
                }).setLayoutRes(R.layout.pickerview_custom_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData triggers onOptionsSelect with the highlighted row
                                // before the dialog closes; cancel closes it without selecting
                                // anything.
                                pvCustomOptions.returnData();
                                pvCustomOptions.dismiss();
                            }
                        });

                        v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                pvCustomOptions.dismiss();
                            }
                        });
                    }
                }).isDialog(true)
                        .build();
                pvCustomOptions.setPicker(strings);
                pvCustomOptions.show();
                break;
            case R.id.rl_sr://生日
                // Uses the picker configured in initView, with its date range fixed when the
                // screen was created.
                timePickerView.show();
                break;
            case R.id.rl_cs://城市
                // The chosen city is returned in the "city" extra and handled under ADDRESS_CODE.
                startActivityForResult(CityScreenActivity.class, ADDRESS_CODE);
                break;
            case R.id.rl_hy://行业
                // The industry list is fetched again on every click. On success it opens the
                // chooser in mode 1; a failed request shows nothing.
                MyApi.getInstance().getHyLable("EditMessageActivity", new HttpRequestCallback<HttpResult<List<LabelBean>>>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在载入...");
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {

                    }

                    @Override
                    public void onResponse(HttpResult<List<LabelBean>> listHttpResult) {
                        if (listHttpResult.getSuccess()) {
                            setDialog(1, listHttpResult.getData());
                        }
                    }
                });


                break;
            case R.id.rl_bq://个性标签
                // The label list is fetched again on every click. On success it opens the chooser
                // in mode 2, preselecting the current personalLabel.
                MyApi.getInstance().getUserLable("EditMessageActivity", new HttpRequestCallback<HttpResult<List<LabelBean>>>() {
                    @Override
                    public void onStart() {
                        showProgressDialog("正在载入...");
                    }

                    @Override
                    public void onFinish() {
                        dismissProgressDialog();
                    }

                    @Override
                    public void onFailure(Call call, HttpException e) {

                    }

                    @Override
                    public void onResponse(HttpResult<List<LabelBean>> listHttpResult) {
                        if (listHttpResult.getSuccess()) {
                            setDialog(2, listHttpResult.getData());
                        }
                    }
                });
                break;
        }
    }

    /**
     * Mode 1 opens the chooser with no preselection for industry, and mode 2 opens it with the
     * current labels preselected. Both callbacks are registered in either mode; onHangYe writes
     * industry and onGeXing writes personalLabel.
     */
    private void setDialog(int type, List<LabelBean> labelBeans) {
        switch (type) {
            case 1:
                chooseBqDialog = new ChooseBqDialog(this, labelBeans, "", 1);
                break;
            case 2:
                chooseBqDialog = new ChooseBqDialog(this, labelBeans, personalLabel, 2);
                break;
        }
        chooseBqDialog.onCreateView();
        chooseBqDialog.setUiBeforShow();
        chooseBqDialog.setCanceledOnTouchOutside(true);
        chooseBqDialog.setCancelable(true);
        chooseBqDialog.dimEnabled(true);
        chooseBqDialog.show();
        chooseBqDialog.OnClickListener(new ChooseBqDialog.OnClickListener() {
            @Override
            public void onHangYe(String str) {
                tv_hy.setText(str);
                industry = str;
            }

            @Override
            public void onGeXing(String str) {
                // str is expected comma-joined with a trailing comma, for example "a,b,"
                // (displayed as "a,b"), matching the form built in initView.
                personalLabel = str;

                // With more than four tags, the first four are shown followed by "等". Otherwise
                // the trailing comma is removed for display. Nothing ticked ("") shows no labels.
                tv_bq.setText(TextUtils.isEmpty(personalLabel) ? "" : personalLabel.split(",").length > 4 ? personalLabel.split(",")[0] + "," + personalLabel.split(",")[1] + ","
                        + personalLabel.split(",")[2] + "," + personalLabel.split(",")[3] + "等" : personalLabel.substring(0, (personalLabel.length()) - 1));
            }
        });
    }

    /**
     * Request codes for the avatar chain: camera, gallery, then crop. They differ from codes 1 to
     * 3, so onActivityResult can tell every result apart.
     */
    private static final int CODE_TAKE_PHOTO = 4;
    private static final int CODE_PHOTO = 5;
    private static final int CODE_CORP = 6;

    /**
     * The chooser dialog is created once and reused; its listener is set again on each call and
     * replaces the previous one.
     */
    public void onPhoto() {
        if (uploadHeadDialog == null) {
            uploadHeadDialog = new UploadHeadDialog(this);
        }
        uploadHeadDialog.show();
        uploadHeadDialog.setOnUploadHeadListener(new UploadHeadDialog.OnUploadHeadListener() {
            @Override
            public void onPhone() {
                requestRunPermisssion(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(Intent.ACTION_PICK);
                        intent.setType("image/*");
                        startActivityForResult(intent, CODE_PHOTO);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        // A refused permission leads to a dialog that cannot be dismissed by
                        // tapping outside; "好的" opens the app settings through AppUtils.toSetting.
                        new AlertDialog.Builder(EditMessageActivity.this).setMessage("你的权限已被禁止，请去设置页面开启").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppUtils.toSetting();
                            }
                        }).setNegativeButton("取消", null).setCancelable(false).create().show();

                    }
                });
            }

            @Override
            public void onCamera() {
                // The camera path needs both storage and camera permission. getMediaFileUri sets
                // fileUrl and mUri to a new file before the camera starts, and the grant flags let
                // the camera app write to that URI.
                requestRunPermisssion(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        // getMediaFileUri returns null if the folder cannot be created; the camera
                        // is then launched with a null EXTRA_OUTPUT.
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, getMediaFileUri());
                        startActivityForResult(takeIntent, CODE_TAKE_PHOTO);

                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {
                        new AlertDialog.Builder(EditMessageActivity.this).setMessage("你的权限已被禁止，请去设置页面开启").setPositiveButton("好的", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                AppUtils.toSetting();
                            }
                        }).setNegativeButton("取消", null).setCancelable(false).create().show();
                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled, so a cancelled pick, capture or crop ends the chain
        // and nothing is uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HEAD_IMAGE_CODE:
                    // This assigns the images field (the list declared at the end of the class).
                    // The first entry becomes mUri, and corpImg(0) passes mUri straight to the
                    // crop.
                    images = (List<String>) data.getSerializableExtra("PHOTOS");
                    mUri = Uri.parse(images.get(0));
                    startActivityForResult(corpImg(0), CODE_CORP);
                    break;
                case IMAGES_CODE:
                    image = data.getStringExtra("zqp");
                    // MyZpqActivity leaves a trailing comma ("a,b,c,"); it is cut off so "完成"
                    // sends "a,b,c". The count shown is the number of entries, for example
                    // "a,b,c" shows "3/9" and an empty wall "0/9".
                    if (image.endsWith(",")) {
                        image = image.substring(0, image.length() - 1);
                    }
                    String[] images = image.isEmpty() ? new String[0] : image.split(",");
                    tv_zpq.setText(images.length + "/9");
                    Log.e("照片墙", image);
                    break;
                case ADDRESS_CODE:
                    // The view and the field both take the returned city; the field is what "完成"
                    // sends.
                    tv_city.setText(data.getStringExtra("city"));
                    city = data.getStringExtra("city");
                    break;
                case CODE_TAKE_PHOTO:
                    // Camera apps given EXTRA_OUTPUT return no data intent or one with or without
                    // "data"; the crop reads the photo from fileUrl or mUri, not from the intent.
                    startActivityForResult(corpImg(CODE_TAKE_PHOTO), CODE_CORP);
                    break;
                case CODE_PHOTO:
                    if (resultCode == RESULT_OK){
                        // The gallery URI becomes mUri, which corpImg uses as the crop input for
                        // any code other than a camera capture on API 24 to 29.
                        mUri = data.getData();
                        startActivityForResult(corpImg(CODE_PHOTO), CODE_CORP);
                    }
                    break;
                case CODE_CORP:
                    // outUri was set by the corpImg call that launched this crop, so its file path
                    // is the cropped image to upload.
                    String path = outUri.getPath();
                    uploadImg(path);
                    break;
            }
        }
    }

    /**
     * The object key is "bgm" followed by the current time in milliseconds and "_android", for
     * example bgm1234567890123_android. On success, headImage becomes a base taken from the
     * "bgm.url" system property (with a built-in default) plus the returned url, and the avatar
     * view shows it at once. The server only learns of it when "完成" is pressed.
     */
    private void uploadImg(String path) {
        showProgressDialog("正在上传...");
        QiniuUploadHelper.getInstance().uploadPic(path, "bgm" + System.currentTimeMillis() + "_android", new QiniuUploadHelper.UploadCallBack() {
            @Override
            public void success(String url) {
                dismissProgressDialog();
                headImage = System.getProperty("bgm.url", "http://cdn.example/") + url;
                Log.e("七牛云成功", headImage);
                Glide.with(EditMessageActivity.this).load(headImage).apply(new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .transform(new GlideCircleTransform())
                        .placeholder(new ColorDrawable(Color.GRAY))).into(iv_logo);
            }

            @Override
            public void fail(String s, ResponseInfo responseInfo) {
                dismissProgressDialog();
                Log.e("七牛云失败", responseInfo.error);
                showToast("上传失败，重新上传");
            }
        });
    }

    /**
     * Path of the camera output file, set by getMediaFileUri and read by corpImg on API 24 to 29
     * to look up the media store row.
     */
    private String fileUrl;
    /**
     * mUri is the crop input (the camera file or the picked image); outUri is the crop output file
     * created by corpImg.
     */
    private Uri mUri, outUri;

    /**
     * Creates a name in an app folder under the public Pictures directory, made on first use. The
     * timestamp has one-second resolution, so two captures in the same second get the same name.
     * If the folder cannot be made, the method returns null and leaves fileUrl and mUri as they
     * were. From API 24 the file is shared through the FileProvider authority, which must match
     * the provider declared for the app.
     */
    public Uri getMediaFileUri() {
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "banggemang");
        if (!mediaStorageDir.exists()) { // Create the directory if it doesn't exist
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        //Create a media file name
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = simpleDateFormat.format(new Date());
        fileUrl = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File mediaFile = new File(fileUrl);
        if (Build.VERSION.SDK_INT >= 24) {//如果是7.0以上分享文件就采用 contentProvider的方式分享
            mUri = FileProvider.getUriForFile(this, "com.app.bgm.fileprovider", mediaFile);

        } else {//否则还是原来的方式
            mUri = Uri.fromFile(mediaFile);
        }
        return mUri;
    }

    /**
     * Builds the crop intent. Its output goes to a new file in the same folder, named with the
     * same IMG_ timestamp scheme: any file of that name is deleted and an empty one created. A
     * failed create is only logged, and outUri is set either way. The read and write grants are
     * added only for camera captures.
     */
    private Intent corpImg(int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (requestCode == CODE_TAKE_PHOTO) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "banggemang");
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String timeStamp = simpleDateFormat.format(new Date());
        String url = mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File cutfile = new File(url);
        if (cutfile.exists()) {
            cutfile.delete();
        }
        try {
            cutfile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        Uri uri = Uri.fromFile(cutfile);
        outUri = uri;

        // The crop is a square 1:1 ratio at 360 by 360. return-data false makes the cropper write
        // to EXTRA_OUTPUT instead of returning a bitmap in the intent.
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        // On API 24 to 29 the captured photo is passed to the crop as a media store content
        // URI, looked up from fileUrl; from API 30, where the media store refuses a row with
        // _data, and below 24 it is passed as mUri (the FileProvider URI from API 24).
        if (Build.VERSION.SDK_INT >= 24 && Build.VERSION.SDK_INT < 30 && requestCode == CODE_TAKE_PHOTO) { //7.0到10的拍照图片通过媒体库的 content uri 传给裁剪
            File inputFile = new File(fileUrl);
            intent.setDataAndType(getImageContentUri(inputFile), "image/*");
        } else {
            intent.setDataAndType(mUri, "image/*");
        }
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        return intent;
    }

    /**
     * Finds the media store row whose DATA column equals the file's absolute path and returns the
     * external images URI with that row's id appended. If no row matches and the file exists, a
     * new row holding only DATA is inserted and its URI returned; if the file is missing, the
     * result is null. The cursor is closed on every branch.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    /**
     * Holds the "PHOTOS" list from a HEAD_IMAGE_CODE result; only its first entry is used.
     */
    private List<String> images = new ArrayList<>();
}
