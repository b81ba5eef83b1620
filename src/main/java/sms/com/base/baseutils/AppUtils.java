/*
 * Opens the system app-details settings screen for this package, starting it from the activity
 * AppManager reports as current. When no activity is registered, nothing happens.
 */
package sms.com.base.baseutils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 打开本应用的系统设置页
 */
public class AppUtils {

    public static void toSetting() {
        Activity activity = AppManager.getAppManager().currentActivity();
        if (activity != null) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.parse("package:" + activity.getPackageName())));
        }
    }
}
