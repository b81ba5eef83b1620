/*
 * Uploads local files through the Qiniu Android SDK from a lazily created singleton. uploadPic
 * gets an UploadManager from getUploadManager, builds a fresh token with getUpToken, and passes
 * the SDK's completion result to an UploadCallBack. getUploadManager reads the bgm.url system
 * property again on each call and rebuilds the manager when the value differs from the one it was
 * built with, so a changed address applies from the next upload. Each token's deadline is one hour
 * after the upload call.
 */
package com.app.bgm.ui.widget;

import android.util.Log;

import com.qiniu.android.collect.Config;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.utils.UrlSafeBase64;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;

/**
 * 七牛云图片上传（表单上传）。
 * 设置了系统属性 bgm.url（如 http://127.0.0.1:8123/）时，上传到该地址（FixedZone 指向它的主机和端口，走 http），
 * 否则按七牛默认的区域自动查询上传域名。
 * 回调在主线程：成功时 success(key)，调用方自己拼上图片域名；失败时 fail(key, info)。
 */
public class QiniuUploadHelper {

    private static final String TAG = "QiniuUploadHelper";
    /** 上传凭证的存储空间名（policy 的 scope），可用系统属性 bgm.qiniu.bucket 指定 */
    private static final String BUCKET = "bgm";
    /** 上传凭证里的 AccessKey 位置，可用系统属性 bgm.qiniu.ak 指定 */
    private static final String ACCESS_KEY = "bgm-android";
    /** 凭证有效期（秒） */
    private static final long TOKEN_EXPIRES = 3600;

    /**
     * volatile lets double-checked locking hand other threads a fully constructed instance.
     */
    private static volatile QiniuUploadHelper instance;

    private UploadManager uploadManager;
    /** uploadManager 创建时的 bgm.url，地址变了就重建 */
    private String managerBase;

    private QiniuUploadHelper() {
    }

    public static QiniuUploadHelper getInstance() {
        // The outer check skips locking once the instance exists. The inner check stops two
        // threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (QiniuUploadHelper.class) {
                if (instance == null) {
                    instance = new QiniuUploadHelper();
                }
            }
        }
        return instance;
    }

    /**
     * 上传本地图片
     *
     * @param path     本地文件路径
     * @param key      七牛上的文件名
     * @param callBack 结果回调（主线程）
     */
    public void uploadPic(String path, String key, final UploadCallBack callBack) {
        getUploadManager().put(path, key, getUpToken(), new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                if (info.isOK()) {
                    Log.d(TAG, "上传成功 " + key);
                    if (callBack != null) {
                        // The key reported by the server's JSON response is preferred, and the
                        // requested key is used when the response has none.
                        callBack.success(response != null ? response.optString("key", key) : key);
                    }
                } else {
                    Log.e(TAG, "上传失败 " + key + " " + info);
                    if (callBack != null) {
                        // The callback gets the key and the SDK's ResponseInfo, which carries the
                        // status and error.
                        callBack.fail(key, info);
                    }
                }
            }
        }, null);
    }

    /**
     * synchronized so concurrent uploads never build two managers or see uploadManager and
     * managerBase out of step.
     */
    private synchronized UploadManager getUploadManager() {
        String base = System.getProperty("bgm.url");
        // Two nulls count as equal, so without bgm.url the manager is built once and then reused.
        if (uploadManager == null || !equals(base, managerBase)) {
            Configuration.Builder builder = new Configuration.Builder();
            if (base != null && base.length() > 0) {
                URI uri = URI.create(base);
                String host = uri.getPort() > 0 ? uri.getHost() + ":" + uri.getPort() : uri.getHost();
                builder.zone(new FixedZone(new String[]{host})).useHttps(false);
                // 指向本机的上传地址时不记录、不上报七牛的上传日志
                Config.isRecord = false;
                Config.isUpload = false;
            }
            uploadManager = new UploadManager(builder.build());
            // Records the address this manager was built for, so the next call can detect a
            // change.
            managerBase = base;
        }
        return uploadManager;
    }

    /**
     * 上传凭证，格式为七牛 SDK 解析的 AccessKey:签名:base64url(上传策略 JSON)。
     * 本应用没有自己的 AccessKey/SecretKey，也没有下发凭证的接口，所以这里只按配置（存储空间名、
     * AccessKey 位置）拼一个不带签名的凭证：SDK 能解析它，bgm.url 指向的服务端接受它；
     * 真正的七牛服务会因签名无效拒绝它（正式环境应由服务端用 SecretKey 签名后下发）。
     */
    private String getUpToken() {
        JSONObject policy = new JSONObject();
        try {
            policy.put("scope", System.getProperty("bgm.qiniu.bucket", BUCKET));
            // The deadline is in Unix seconds: 1,700,000,000,000 ms gives 1,700,000,000 plus 3600.
            policy.put("deadline", System.currentTimeMillis() / 1000 + TOKEN_EXPIRES);
        } catch (JSONException e) {
            // Rethrown unchecked so callers of getUpToken do not need to handle JSONException.
            throw new IllegalStateException(e);
        }
        return System.getProperty("bgm.qiniu.ak", ACCESS_KEY) + ":unsigned:" + UrlSafeBase64.encodeToString(policy.toString());
    }

    private static boolean equals(String a, String b) {
        // Null-safe equality used to compare the bgm.url value with the one the manager was built
        // for.
        return a == null ? b == null : a.equals(b);
    }

    public interface UploadCallBack {
        /**
         * @param url 上传后的文件名（key），调用方拼上图片域名使用
         */
        void success(String url);

        void fail(String key, ResponseInfo info);
    }
}
