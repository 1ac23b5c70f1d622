/*
 * A Glide transformation that shrinks the source bitmap by an integer factor, then blurs it with
 * two separate box-blur passes, horizontal and then vertical. The output keeps the reduced size
 * and is taken from Glide's bitmap pool. The disk cache key, equals and hashCode all come from
 * radius and sampling, so transforms with equal settings share cached results.
 */
package com.jalbetra.news.util;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * Glide高斯模糊（近似）：先按sampling缩小，再横竖各做一遍半径radius的均值模糊
 */
public class BlurTransformation extends BitmapTransformation {
    private static final String ID = "com.jalbetra.news.util.BlurTransformation";

    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Integer division with a floor of 1 px. Example: sampling 4 on a 400x300 source gives
        // 100x75.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap scaled = Bitmap.createScaledBitmap(toTransform, width, height, true);
        int[] pixels = new int[width * height];
        scaled.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] temp = new int[pixels.length];
        // Horizontal pass into temp: each row is a line of width points one index apart, and rows
        // start width apart.
        blur(pixels, temp, width, height, 1, width);
        // Vertical pass from temp back into pixels: each column is a line of height points that
        // are width apart, and columns start one apart.
        blur(temp, pixels, height, width, width, 1);
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * 沿一个方向做均值模糊：每条线length个点，点间距step，线间距lineStep
     */
    private void blur(int[] in, int[] out, int length, int lines, int step, int lineStep) {
        for (int line = 0; line < lines; line++) {
            int start = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                // The window is clipped at both ends of the line, so edge points average fewer
                // samples. Example: with radius 2, i=0 averages points 0..2, so count is 3. A
                // radius of 0 copies the input unchanged.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    count++;
                }
                // Each channel is averaged on its own. The integer division truncates and keeps
                // each quotient within 0..255, so the shifted channels do not overlap.
                out[start + i * step] = (a / count) << 24 | (r / count) << 16 | (g / count) << 8 | (b / count);
            }
        }
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key must change whenever radius or sampling changes, or Glide would return a result
        // cached for different settings.
        messageDigest.update((ID + radius + sampling).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius
                && ((BlurTransformation) o).sampling == sampling;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + radius * 1000 + sampling * 10;
    }
}
