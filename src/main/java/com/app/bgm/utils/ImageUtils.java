/*
 * Decodes image files into bitmaps that fit a bounding box, and writes bitmaps back to files.
 * compressScaleByWH reads the file twice through decode: first for its dimensions only, then for
 * pixels at a power-of-two sample size, finally scaling the result exactly into the box. save
 * compresses a bitmap at quality 100 into a path whose parent directories it creates first, and
 * can recycle the bitmap afterwards.
 */
package com.app.bgm.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片压缩、保存
 */
public class ImageUtils {

    /**
     * 读取图片文件并按比例缩小到不超过 maxWidth × maxHeight（不放大）。
     * 先用 inSampleSize 按 2 的幂采样读入，省内存，再精确缩放。
     *
     * @return 缩小后的图片，文件读不出来时返回 null
     */
    public static Bitmap compressScaleByWH(String filePath, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixel memory
        // is allocated. Non-positive values mean the file could not be read or decoded.
        options.inJustDecodeBounds = true;
        decode(filePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // The sample doubles only while halving once more still leaves both sides at least as
        // large as the box. Example: a 4000×3000 file with a 1000×1000 box moves from 1 to 2,
        // since 2000 and 1500 both reach 1000. It stops there, because 3000/4 = 750 falls short.
        while (options.outWidth / (sampleSize * 2) >= maxWidth && options.outHeight / (sampleSize * 2) >= maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(filePath, options);
        if (bitmap == null) {
            return null;
        }
        // The scale is taken from the bitmap actually decoded, not from the file size. Continuing
        // the example: a 2000×1500 bitmap gives min(0.5, 0.667) = 0.5, so the result is 1000×750.
        float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        // Math.max(1, …) stops a very thin image from rounding one side to 0, which
        // createScaledBitmap rejects with an exception.
        int width = Math.max(1, Math.round(bitmap.getWidth() * scale));
        int height = Math.max(1, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // createScaledBitmap may hand back the same object when the size is unchanged. The source
        // is recycled only when it is a distinct bitmap, so the returned one stays usable.
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }

    /**
     * 从文件流解码（文件不存在或读不了时返回 null）
     */
    private static Bitmap decode(String filePath, BitmapFactory.Options options) {
        InputStream is = null;
        try {
            is = new BufferedInputStream(new FileInputStream(filePath));
            // decodeStream returns null for data it cannot decode. In bounds-only mode it also
            // returns null, and only the options are filled.
            return BitmapFactory.decodeStream(is, null, options);
        } catch (IOException e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存图片到文件，缺少的上级目录会先建好
     *
     * @param isRecycle 保存后是否回收 bitmap
     * @return 是否保存成功
     */
    public static boolean save(Bitmap src, String filePath, Bitmap.CompressFormat format, boolean isRecycle) {
        if (src == null || src.isRecycled()) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // If the missing parent directories cannot be created, there is nowhere to write, so the
        // method returns false before opening a stream.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        boolean ok;
        OutputStream os = null;
        try {
            os = new BufferedOutputStream(new FileOutputStream(file));
            // Quality 100 is the highest JPEG/WEBP quality and is ignored by lossless PNG.
            // compress reports false when it cannot write.
            ok = src.compress(format, 100, os);
            // Recycling happens after compress whether or not it succeeded. An exception from
            // opening the file skips this step, so the bitmap is left alive in that case.
            if (isRecycle && !src.isRecycled()) {
                src.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
            ok = false;
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ok;
    }
}
