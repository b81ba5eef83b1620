/*
 * Answers two package-manager questions: whether a given package is installed, and what this app's
 * own version name is. Both request the PackageInfo with no flags, and both treat a
 * NameNotFoundException as "not there" rather than expecting a null result.
 */
package com.app.bgm.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class AppUtils {

    /**
     * 手机上是否装了某个应用（如支付宝 com.eg.android.AlipayGphone）
     */
    public static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 本应用的版本名，取不到时返回空串
     */
    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // PackageInfo.versionName is null when no version name is declared. Mapping it to ""
            // keeps callers free of null checks.
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
