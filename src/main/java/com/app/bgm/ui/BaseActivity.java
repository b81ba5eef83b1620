/*
 * Base activity that adds each instance to AppManager on create and removes it on destroy. It adds
 * helpers for starting activities, showing toasts, a reused progress dialog, hiding the keyboard
 * and runtime permissions. A permission request stores one listener and checks which permissions
 * are still missing. It then calls onGranted at once or asks the system, whose answer arrives in
 * onRequestPermissionsResult. That answer is reported either as granted or as a list of denied
 * permissions.
 */
package com.app.bgm.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;
import java.util.List;

import sms.com.base.baseutils.AppManager;
import sms.com.base.baseutils.ToastUtils;

/**
 * Activity 基类：跳转、提示、加载框、运行时权限
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Request code used for every permission request made here; results carrying another code are
     * ignored by this class.
     */
    private static final int PERMISSION_CODE = 1;
    /**
     * Created on the first show and reused afterwards; only its message changes between calls.
     */
    private ProgressDialog progressDialog;
    /**
     * Holds only the latest listener, so a second request made before the first answer replaces
     * the first listener.
     */
    private PermissionListener permissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity goes away, so the dialog's window is not left attached to
        // a destroyed activity.
        dismissProgressDialog();
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V findView(int id) {
        // Unchecked cast: the caller's target type must match the real view, or a
        // ClassCastException is thrown where the result is assigned.
        return (V) findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        startActivity(new Intent(this, cls).putExtras(bundle));
    }

    public void startActivity(Class<?> cls, Intent intent) {
        // Reuses the caller's Intent, keeping its extras and flags, and only sets the target
        // class.
        startActivity(intent.setClass(this, cls));
    }

    public void startActivityForResult(Class<?> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    public void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public void showProgressDialog() {
        showProgressDialog("加载中...");
    }

    public void showProgressDialog(int resId) {
        showProgressDialog(getString(resId));
    }

    public void showProgressDialog(String msg) {
        // Created lazily. Touching outside does not dismiss it, but the back key still can, since
        // the dialog stays cancelable.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog exists yet or it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeybord() {
        // Needs the focused view's window token; with no focused view the keyboard is left as it
        // is.
        View view = getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 申请运行时权限，全部已授予时直接回调 onGranted
     */
    public void requestRunPermisssion(String[] permissions, PermissionListener listener) {
        // Stored before the check because the system's answer comes back later, in
        // onRequestPermissionsResult.
        permissionListener = listener;
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            // Only permissions not yet granted are requested; for example, if camera and storage
            // are asked for and camera is already granted, only storage is requested.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        // An empty input array also ends here and calls onGranted immediately.
        if (needed.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(this, needed.toArray(new String[0]), PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Ignores results that carry another request code or that arrive with no listener set.
        if (requestCode != PERMISSION_CODE || permissionListener == null) {
            return;
        }
        List<String> denied = new ArrayList<>();
        // Walks the two parallel arrays; permissions[i] counts as granted only when
        // grantResults[i] is PERMISSION_GRANTED.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            permissionListener.onGranted();
        } else {
            // onDenied receives only the refused permissions, in the order they were requested.
            permissionListener.onDenied(denied);
        }
    }
}
