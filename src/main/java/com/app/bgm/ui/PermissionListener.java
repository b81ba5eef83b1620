/*
 * Two-way result of a permission request: all granted, or a list of the denied ones.
 */
package com.app.bgm.ui;

import java.util.List;

public interface PermissionListener {

    void onGranted();//允许

    void onDenied(List<String> deniedPermission);//拒绝


}
