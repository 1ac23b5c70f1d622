package com.jalbetra.news.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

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
        Bitmap bmOverlay = Bitmap.createBitmap(bgImage.getWidth(), bgImage.getHeight(), bgImage.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        canvas.drawBitmap(bgImage, new Matrix(), paint);
        // The overlay is centered horizontally, with its top fixed at 829 dp converted to pixels.
        // The result matches the background's size and config. A null overlay returns null.
        canvas.drawBitmap(overlyImage, (bgImage.getWidth() - overlyImage.getWidth()) / 2, AppUtils.dp2px(829), paint);
        return bmOverlay;
    }
}
