/*
 * Builds a photo wall from existing URLs, gallery picks and camera shots, and returns it to the
 * caller. New photos go into the grid at once, then MyRunnable compresses them on a worker thread
 * and posts each file to MyHandler. MyHandler calls uploadImg on the main thread, and each
 * finished upload is recorded in uploaded before joinUploaded rebuilds images. The camera path
 * runs getMediaFileUri before the capture and corpImg before the crop, because fileUrl, mUri and
 * outUri carry the file locations from one step to the next.
 */
package com.app.bgm.ui.me.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.app.bgm.App;
import com.app.bgm.R;
import com.app.bgm.persenter.BasePresenter;
import com.app.bgm.ui.ActionBar;
import com.app.bgm.ui.BaseMvpActivity;
import com.app.bgm.ui.PermissionListener;
import com.app.bgm.ui.fb.adapter.FbImgAdapter;
import com.app.bgm.ui.me.dialog.UploadHeadDialog;
import com.app.bgm.ui.widget.CommonDialog;
import com.app.bgm.ui.widget.QiniuUploadHelper;
import com.app.bgm.ui.widget.TextUtils;
import com.app.bgm.utils.DensityUtils;
import com.app.bgm.utils.ImageUtils;
import com.app.bgm.utils.SdcardUtils;
import com.qiniu.android.http.ResponseInfo;
import com.tangxiaolv.telegramgallery.GalleryActivity;
import com.tangxiaolv.telegramgallery.GalleryConfig;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sms.com.base.baseutils.AppUtils;

/**
 * Edits the photo wall. The caller passes the current wall as a comma-joined URL string in extra
 * "zqp" and gets the edited string back in the same extra. Picked or captured photos are
 * compressed on a worker thread and then uploaded one by one. images holds the URLs of the
 * finished uploads of the photos shown, in the order they are shown.
 */
public class MyZpqActivity  extends BaseMvpActivity {


    private RecyclerView rv_zpq;
    private UploadHeadDialog uploadHeadDialog;
    /**
     * Request codes that tell the three onActivityResult sources apart: gallery pick, camera
     * capture and crop.
     */
    private static final int IMAGES_CODE = 1;
    private static final int CODE_TAKE_PHOTO = 2;
    private static final int CODE_CORP = 3;
    private CommonDialog commonDialog;
    /**
     * The entries the grid shows. It is passed to FbImgAdapter when the adapter is built, and
     * every change to it here is followed by notifyDataSetChanged.
     */
    private List<String> imgs = new ArrayList<>();
    private FbImgAdapter imgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends_zpq;
    }

    @NonNull
    @Override
    public BasePresenter initPresenter() {
        return null;
    }



    @Override
    public void onError(String code, String msg) {

    }

    /**
     * Each uploaded URL is followed by a comma, so two photos give "u1,u2,". The Done button
     * returns this string as it stands.
     */
    private String images="";

    /**
     * Each photo shown (an entry of imgs: a URL, or the local path of a picked photo) mapped to
     * its uploaded URL once the upload has finished. images is rebuilt from it in imgs' order.
     */
    private Map<String, String> uploaded = new HashMap<>();

    /**
     * Created as a field while the activity is built on the main thread, so handleMessage runs
     * there even though MyRunnable sends from a worker thread.
     */
    private MyHandler myHandler=new MyHandler(this);
    @Override
    protected void initView(Bundle savedInstanceState) {
        ActionBar.showBack(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only onSure finishes the screen, and it does so without setResult, so the caller
                // gets no edited string.
                commonDialog=new CommonDialog(MyZpqActivity.this,"确认要放弃编辑吗？");
                commonDialog.onCreateView();
                commonDialog.setUiBeforShow();
                commonDialog.setCanceledOnTouchOutside(true);//外部点击取消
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
        ActionBar.setLeftTitle(this,"照片墙");
        ActionBar.setRightText(this, "完成", new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showToast("添加完成");

                // Uploads that have not finished yet are not part of images at this point, so they
                // are not returned.
                Intent intent=new Intent();
                intent.putExtra("zqp",images);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        rv_zpq=findViewById(R.id.rv_zpq);
        rv_zpq.setLayoutManager(new GridLayoutManager(this, 3));

        // Existing URLs are already uploaded, so each one maps to itself in uploaded. For example,
        // "a,b" gives imgs [a, b] and images "a,b,". A trailing comma such as the one this screen
        // returns adds no empty entry, because String.split drops trailing empty strings.
        if (TextUtils.isNotEmpty(getIntent().getStringExtra("zqp"))){
            imgs.addAll(new ArrayList<String>(Arrays.asList(getIntent().getStringExtra("zqp").split(","))));
            for (String url : imgs) {
                images=images+url+",";
                uploaded.put(url, url);
            }
        }

        // The third argument, 9, is the adapter's limit.
        imgAdapter = new FbImgAdapter(this,imgs,9);
        rv_zpq.setAdapter(imgAdapter);

        imgAdapter.setOnItemClickListener(new FbImgAdapter.OnAddClickListener() {
            @Override
            public void onItemClick(int position) {
              onPhoto();
            }
        });
        imgAdapter.OnDeleteClickListener(new FbImgAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // position is the adapter's, so it is removed from imgs (what the adapter shows,
                // uploads still pending included). Afterwards images is rebuilt from the finished
                // uploads of the photos left, keeping the trailing comma.
                imgs.remove(position);
                imgAdapter.notifyDataSetChanged();
                joinUploaded();
                Log.e("删除完成后",images);

            }
        });

    }

    /**
     * The dialog is created once and reused, and its listener is set again on each call.
     */
    public void onPhoto() {

        if (uploadHeadDialog == null) {
            uploadHeadDialog = new UploadHeadDialog(this);
        }
        uploadHeadDialog.show();
        uploadHeadDialog.setOnUploadHeadListener(new UploadHeadDialog.OnUploadHeadListener() {
            @Override
            public void onPhone() {
                // The pick limit is 10 minus the adapter's current item count, so an item count of
                // 4 allows 6 more picks.
                GalleryActivity.openActivity(MyZpqActivity.this, IMAGES_CODE, new GalleryConfig.Build()
                        .limitPickPhoto(10 - imgAdapter.getItemCount())
                        .singlePhoto(false)
                        .hintOfPick("照片墙最多展示9张图片")
                        .filterMimeTypes(new String[]{})
                        .build());

            }

            @Override
            public void onCamera() {
                // Both storage and camera permission are requested. On grant, getMediaFileUri sets
                // fileUrl and mUri, and CODE_CORP later needs both of them.
                requestRunPermisssion(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA}, new PermissionListener() {
                    @Override
                    public void onGranted() {
                        //拍照并保存到新建的图片文件
                        Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        takeIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, getMediaFileUri());
                        startActivityForResult(takeIntent, CODE_TAKE_PHOTO);
                    }

                    @Override
                    public void onDenied(List<String> deniedPermission) {

                        // The dialog cannot be dismissed by tapping outside it. Its positive
                        // button opens the settings screen through AppUtils.toSetting.
                        new AlertDialog.Builder(MyZpqActivity.this)
                                .setMessage("你的权限已被禁止，请去设置页面开启")
                                .setPositiveButton("好的", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        AppUtils.toSetting();

                                    }
                                })
                                .setNegativeButton("取消", null)
                                .setCancelable(false)
                                .create().show();

                    }
                });
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CODE_TAKE_PHOTO:
                    // With EXTRA_OUTPUT set, camera apps may return no intent, or one with or
                    // without a "data" extra; each goes on to cropping, which reads fileUrl or mUri.
                    startActivityForResult(corpImg(CODE_TAKE_PHOTO), CODE_CORP);

                    break;


                case IMAGES_CODE:

                    // GalleryActivity returns the picked local paths as a List. Each path is the
                    // grid entry and also the key under which its upload URL is stored.
                    List<String> paths= (List<String>) data.getSerializableExtra("PHOTOS");
                    if (paths.size()>0){
                        for (int i = 0; i <paths.size() ; i++) {

                            imgs.add(paths.get(i));
                        }
                        // The photos are appended at the end, and the add cell moves or goes.
                        imgAdapter.notifyDataSetChanged();
                        // The paths are added to imgs before compression starts, so the grid shows
                        // them while the worker thread runs.
                        new Thread(new MyRunnable(paths,myHandler)).start();
                    }
                    break;


                case CODE_CORP:
                    // The crop app writes to outUri, which corpImg set. Its file path becomes both
                    // the grid entry and the upload source.
                    String path = outUri.getPath();
                    List<String> list=new ArrayList<>();
                    list.add(path);
                    imgs.add(path);
                    imgAdapter.notifyDataSetChanged();

                  new Thread(new MyRunnable(list,myHandler)).start();

                    break;
            }


        }
    }




    /**
     * The activity is held through a WeakReference, so a message that arrives after the activity
     * has been collected is dropped. The only case handled is what == 1, where obj is the
     * compressed file and "source" is the grid entry.
     */
    private static class MyHandler extends Handler {
        private WeakReference<Activity> reference;

        public MyHandler(Activity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MyZpqActivity activity = (MyZpqActivity) reference.get();
            if (activity != null) {
                switch (msg.what) {
                    case 1:
                        activity.uploadImg(msg.obj.toString(), msg.getData().getString("source"));
                        break;

                    default:
                        break;
                }
            }
        }
    }


    /**
     * Runs on its own thread. For each path it scales the image, saves it as a JPEG under the SD
     * card path, and posts one message, in list order.
     */
    static class MyRunnable implements Runnable {

        private List<String> images;

        Handler handler;

        public MyRunnable(List<String> images, Handler myHandler) {
            this.images = images;
            this.handler = myHandler;
        }

        @Override
        public void run() {

            SdcardUtils sdcardUtils = new SdcardUtils();
            for (int i = 0; i < images.size(); i++) {

                // The bound is 200dp on both sides, converted to pixels. At density 3.0 that is
                // 600 × 600 px.
                Bitmap newBitmap = ImageUtils.compressScaleByWH(images.get(i), DensityUtils.dp2px(App.getContext(), 200), DensityUtils.dp2px(App.getContext(), 200));

                String filePath = sdcardUtils.getSDPATH() + "suyou" + "/zpq" + "/" + String.format("img_%d.jpg", System.currentTimeMillis());
                ImageUtils.save(newBitmap, filePath, Bitmap.CompressFormat.JPEG, true);

                Message message=new Message();
                message.what=1;
                message.obj=filePath;
                // The photo as shown in imgs, which the upload's URL belongs to.
                message.getData().putString("source", images.get(i));
                handler.sendMessage(message);

                // The bitmap is recycled once it has been saved, because the message carries only
                // the file path.
                if (newBitmap != null && !newBitmap.isRecycled()) {
                    newBitmap.recycle();
                }

            }



        }
    }

    /**
     * Shows a progress dialog for each upload. On success the returned key, prefixed with the
     * image host, becomes the URL of the photo shown as source, and images is rebuilt. On failure
     * the photo is taken off the grid (images is unchanged) and the user is asked to upload again.
     */
    private void uploadImg(String path, final String source) {
        // Each call shows the progress dialog, and both callbacks dismiss it.
        showProgressDialog("正在上传...");
        // The upload key is "bgm" followed by the current milliseconds and "_android".
        QiniuUploadHelper.getInstance().uploadPic(path, "bgm" + System.currentTimeMillis() + "_android", new QiniuUploadHelper.UploadCallBack() {
            @Override
            public void success(String url) {
                dismissProgressDialog();
                // The prefix comes from the system property bgm.url, or from the default given in
                // the call.
                uploaded.put(source, System.getProperty("bgm.url", "http://img.example/")+url);
                joinUploaded();
                Log.e("七牛云成功", images);

            }

            @Override
            public void fail(String key, ResponseInfo info) {
                dismissProgressDialog();
                // remove(Object) drops the first entry equal to source. Because nothing was put in
                // uploaded for it, images stays as it was.
                imgs.remove(source);
                imgAdapter.notifyDataSetChanged();
                showToast("上传失败，重新上传");
            }
        });
    }

    /**
     * images: the uploaded URLs of the photos still in imgs, in imgs' order, each followed by a
     * comma. A photo removed before its upload finished is left out.
     */
    private void joinUploaded() {
        // Example: imgs [p1, p2, p3] with uploaded holding p1→u1 and p3→u3 gives "u1,u3,". p2 is
        // skipped because its upload is still pending.
        images = "";
        for (String img : imgs) {
            if (uploaded.containsKey(img)) {
                images = images + uploaded.get(img) + ",";
            }
        }
    }

    /**
     * getMediaFileUri sets fileUrl and mUri before the capture, and corpImg reads them. corpImg
     * sets outUri, and the CODE_CORP result reads it.
     */
    private String fileUrl;
    //获取文件Uri
    private Uri mUri;
    private Uri outUri;


    public  Uri getMediaFileUri() {

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "banggemang");
        if (!mediaStorageDir.exists()) {

            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }
        // The timestamp has one-second resolution, so every capture gets a name such as
        // IMG_yyyyMMdd_HHmmss.jpg.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());

        fileUrl=mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File mediaFile = new File(fileUrl);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mUri = FileProvider.getUriForFile(this, "com.app.bgm.fileprovider", mediaFile);
        } else {
            mUri = Uri.fromFile(mediaFile);
        }

        return mUri;

    }

    /**
     * 拍照后裁剪
     *
     * @param code 来源请求码，拍照时授予 Uri 读写权限
     * @return 裁剪用的 Intent
     */
    private Intent corpImg(int code) {
        // Builds the system crop intent: 1:1 aspect ratio, 360 × 360 output, and the result is
        // written to a new file rather than returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        if (code == CODE_TAKE_PHOTO) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }



        //创建裁剪后存储的图片文件
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "banggemang");

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String url=mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg";
        File cutfile = new File(url);
        // Any file with the same name is deleted and an empty one is created for the crop app to
        // fill. An IOException is only printed.
        if (cutfile.exists()) {
            cutfile.delete();
        }
        try {
            cutfile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        Uri outputUri = Uri.fromFile(cutfile);
        outUri=outputUri;
        intent.putExtra("crop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 360);
        intent.putExtra("outputY", 360);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);

        // From N to Q, camera input is passed as a MediaStore content URI found or created from
        // fileUrl (from R the media store refuses a row with _data). Otherwise mUri from
        // getMediaFileUri is used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.R && code == CODE_TAKE_PHOTO) {
            File inputFile = new File(fileUrl);
            intent.setDataAndType(getImageContentUri(inputFile), "image/*");
        } else {
            intent.setDataAndType(mUri, "image/*");
        }
        if (outputUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        }
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());


        return intent;

    }

    /**
     * Finds the MediaStore row whose _data equals the file path and returns its content URI. If
     * there is no row, it inserts one when the file exists, and otherwise it returns null.
     */
    private Uri getImageContentUri(File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = this.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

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
                return this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

}
