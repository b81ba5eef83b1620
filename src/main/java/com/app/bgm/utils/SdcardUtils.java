/*
 * Builds a base directory path that ends in the separator: the external storage root while it is
 * mounted, otherwise the app's internal files directory obtained from the application context.
 */
package com.app.bgm.utils;

import android.os.Environment;

import com.app.bgm.App;

import java.io.File;

/**
 * 存储卡路径
 */
public class SdcardUtils {

    /**
     * 存储卡根目录，以 "/" 结尾；没有挂载存储卡时用应用的私有文件目录
     */
    public String getSDPATH() {
        File dir;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            dir = Environment.getExternalStorageDirectory();
        } else {
            dir = App.getContext().getFilesDir();
        }
        return dir.getAbsolutePath() + File.separator;
    }
}
