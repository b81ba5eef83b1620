/*
 * Holds one bitmap and its key in static fields shared by the whole process, and clear() resets
 * both to null.
 */
package com.app.bgm.ui.details.adapter.help;

import android.graphics.Bitmap;

public class BitmapThumbnail {
    public static String sKey;
    public static Bitmap sBitmap;

    public static void clear() {
        sKey = null;
        sBitmap = null;
    }
}
