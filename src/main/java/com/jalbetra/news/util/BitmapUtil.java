/*
 * Composites bitmaps on a Canvas: one method lays a second image over a copy of a base image, the
 * other scales a source to fill a target size and clips it to a rounded rectangle. Each returns a
 * new bitmap rather than drawing into its inputs.
 */
package com.jalbetra.news.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.renlabex.cms.utils.AppUtils;

public class BitmapUtil {
    /**
     * 在底图基础上，居中画出另外一张图
     *
     * @param bgImage
     * @param overlyImage
     * @return
     */
    public static Bitmap drawCenteredOverlay(Bitmap bgImage, Bitmap overlyImage) {
        if (overlyImage == null) {
            return null;
        }
        // The result takes the base image's size and config, so any part of the overlay beyond
        // those bounds is cut off.
        Bitmap bmOverlay = Bitmap.createBitmap(bgImage.getWidth(), bgImage.getHeight(), bgImage.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bgImage, new Matrix(), paint);
        // Horizontally centered; the top edge sits at a fixed dp2px(829) offset, not at the
        // vertical center.
        canvas.drawBitmap(overlyImage, (bgImage.getWidth() - overlyImage.getWidth()) / 2, AppUtils.dp2px(829), paint);
        return bmOverlay;
    }

    /**
     * 居中裁剪并缩放到width x height，再裁成圆角（radius不小于边长一半时为圆形）
     *
     * @return src为null时返回null
     */
    public static Bitmap cropBitmap(Bitmap src, int width, int height, int radius) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        // SRC_IN keeps the bitmap drawn next only where the rounded rectangle was painted, so the
        // corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The larger ratio makes the source cover the whole target; e.g. a 200x100 source into
        // 100x100 gives scale 1 and an x shift of -50, keeping the middle 100 columns.
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((width - src.getWidth() * scale) / 2, (height - src.getHeight() * scale) / 2);
        canvas.drawBitmap(src, matrix, paint);
        return out;
    }
}
