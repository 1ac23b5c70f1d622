/*
 * A process-wide singleton that holds at most one open camera. Its instance methods are
 * synchronized, so opening and releasing never interleave.
 */
package com.jalbetra.news.util;

import android.hardware.Camera;

/**
 * 持有当前打开的摄像头，同一时间只打开一个
 */
public class CameraManager {

    private static CameraManager instance;
    private Camera camera;

    public static synchronized CameraManager getInstance() {
        if (instance == null) {
            instance = new CameraManager();
        }
        return instance;
    }

    /**
     * 打开摄像头，已打开则返回同一个；打不开（无权限、被占用）返回null
     */
    public synchronized Camera openCamera(int cameraId) {
        // cameraId is used only when no camera is held. An already open camera is returned even if
        // a different id is requested.
        if (camera == null) {
            try {
                camera = Camera.open(cameraId);
            } catch (RuntimeException e) {
                // A failed open leaves the field null, so the next call tries again.
                camera = null;
            }
        }
        return camera;
    }

    public synchronized void release() {
        if (camera != null) {
            // The preview is stopped before the camera is released.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
