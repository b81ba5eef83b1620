/*
 * Measures and empties two cache roots: the app's internal cache directory and, while external
 * storage is mounted, its external cache directory. getTotalCacheSize sums both trees recursively
 * with getFolderSize, then turns the byte count into a short label through getFormatSize and
 * format. clearAllCache walks the same two roots with deleteContents, which removes everything
 * below them but keeps the roots themselves.
 */
package com.app.bgm.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 缓存大小与清除（设置页的“清除缓存”）：应用的内部缓存目录和外部缓存目录（含 Glide 的图片缓存）
 */
public class FileCacheUtils {

    /**
     * 缓存总大小的显示文字，如 "0K"、"12.35KB"、"3.2MB"
     */
    public static String getTotalCacheSize(Context context) throws Exception {
        long size = getFolderSize(context.getCacheDir());
        // The external directory is counted only while storage is mounted. getExternalCacheDir can
        // return null otherwise, and getFolderSize also returns 0 for null.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            size += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(size);
    }

    /**
     * 清空内部缓存目录和外部缓存目录下的所有文件
     */
    public static void clearAllCache(Context context) {
        deleteContents(context.getCacheDir());
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            deleteContents(context.getExternalCacheDir());
        }
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null for an unreadable directory or an I/O error, and such a directory
        // counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /** 删除目录里的内容，目录本身保留 */
    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // File.delete fails on a non-empty directory, so the recursion empties it first.
                // Deletions that fail are silently left in place.
                if (child.isDirectory()) {
                    deleteContents(child);
                }
                child.delete();
            }
        }
    }

    /**
     * 字节数转成 K/KB/MB/GB/TB 文字，保留两位小数
     */
    private static String getFormatSize(double size) {
        // Example: 1536 bytes gives 1.5 KB, shown as "1.5KB". Anything under 1024 bytes, including
        // 0, reports "0K".
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            return format(kiloByte) + "KB";
        }
        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            return format(megaByte) + "MB";
        }
        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            return format(gigaByte) + "GB";
        }
        return format(teraBytes) + "TB";
    }

    private static String format(double value) {
        // Going through Double.toString keeps the decimal digits as printed. After rounding
        // half-up to two places, stripTrailingZeros turns 3.20 into 3.2, and toPlainString keeps a
        // value such as 10 from printing as 1E+1.
        return new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }
}
