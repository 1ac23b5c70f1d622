/*
 * Static helpers for a scanning camera preview. setupProfile snaps a CamcorderProfile's frame size
 * to a supported preview size. applyParameters then writes that size and the flash mode to the
 * camera. resizePreview sizes the preview view to the frame's aspect ratio,
 * setCameraDisplayOrientation rotates the preview to match the screen, and bitmapToYuv turns a
 * bitmap into an NV21 byte array.
 */
package com.jalbetra.news.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;
import java.util.List;

/**
 * 扫码预览用的摄像头参数、预览尺寸与图片转换
 */
public class CameraPreviewUtil {

    /**
     * 把profile的帧尺寸换成摄像头支持的、最接近的预览尺寸
     */
    public static void setupProfile(String model, Camera camera, CamcorderProfile profile) {
        if (camera == null || profile == null) {
            return;
        }
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            // Distance is the sum of the absolute width and height differences, and the strict
            // less-than keeps the earlier size on ties. Example: for a 1280x720 target, 1280x960
            // (distance 240) beats 1024x768 (distance 304).
            if (Math.abs(size.width - profile.videoFrameWidth) + Math.abs(size.height - profile.videoFrameHeight)
                    < Math.abs(best.width - profile.videoFrameWidth) + Math.abs(best.height - profile.videoFrameHeight)) {
                best = size;
            }
        }
        profile.videoFrameWidth = best.width;
        profile.videoFrameHeight = best.height;
    }

    /**
     * 竖屏下按帧的宽高比设置预览控件的大小：宽同父控件，帧宽对应控件的高；无尺寸时为0
     */
    public static void resizePreview(View preview, ViewGroup parent, int frameWidth, int frameHeight) {
        ViewGroup.LayoutParams params = preview.getLayoutParams();
        params.width = frameHeight == 0 ? 0 : parent.getWidth();
        // In portrait the frame's width maps to the view's height. Example: a parent 1080 wide and
        // a 1920x1080 frame give a height of 1080*1920/1080 = 1920. Multiplying before dividing
        // keeps precision in integer math.
        params.height = frameHeight == 0 ? 0 : parent.getWidth() * frameWidth / frameHeight;
        preview.setLayoutParams(params);
    }

    public static void setCameraDisplayOrientation(int cameraId, Camera camera, Activity activity) {
        if (camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        // Converts the display rotation to degrees; ROTATION_0 keeps the default of 0.
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front cameras are mirrored, so the sum is negated. Example: orientation 270 at
            // rotation 90 gives (270+90)%360 = 0, then (360-0)%360 = 0.
            result = (360 - (info.orientation + degrees) % 360) % 360;
        } else {
            // Back cameras use orientation minus rotation, and adding 360 keeps the result
            // non-negative. Example: orientation 90 at rotation 0 gives 90.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    /**
     * 预览尺寸取profile的帧尺寸，闪光灯按flashOn常亮或关闭
     */
    public static void applyParameters(Camera camera, Camera.Parameters parameters, CamcorderProfile profile, boolean flashOn) {
        if (camera == null || parameters == null) {
            return;
        }
        if (profile != null) {
            // Without a profile, the preview size stays whatever the parameters already hold.
            parameters.setPreviewSize(profile.videoFrameWidth, profile.videoFrameHeight);
        }
        parameters.setFlashMode(flashOn ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        // Nothing reaches the camera until setParameters, so the size and flash changes apply
        // together.
        camera.setParameters(parameters);
    }

    /**
     * 图片转NV21：亮度平面在前，色度取中值
     */
    public static byte[] bitmapToYuv(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // NV21 holds width*height luma bytes, followed by half as many interleaved chroma bytes.
        byte[] yuv = new byte[width * height * 3 / 2];
        // Filling the whole array first leaves the chroma half at 128; the loop below overwrites
        // only the first width*height bytes.
        Arrays.fill(yuv, (byte) 128);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            // Integer BT.601 luma: the +128 rounds before the shift, and the +16 offsets the
            // result into 16..235. Example: pure white gives ((66+129+25)*255+128)>>8 = 219, plus
            // 16 = 235.
            yuv[i] = (byte) (((66 * Color.red(p) + 129 * Color.green(p) + 25 * Color.blue(p) + 128) >> 8) + 16);
        }
        return yuv;
    }
}
