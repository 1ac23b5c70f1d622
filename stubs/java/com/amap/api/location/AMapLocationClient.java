package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the AMap location SDK's client (no registry serves the SDK). There is no AMap
 * positioning service behind it: each startLocation reports one failed fix to the listener on the
 * main thread, unless stopLocation or onDestroy comes first.
 */
public class AMapLocationClient {

    /** AMap's code for a fix that could not be made. */
    private static final int ERROR_NO_FIX = 13;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;

    private final Runnable reportFix = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onLocationChanged(new AMapLocation(ERROR_NO_FIX, "no positioning service"));
            }
        }
    };

    public AMapLocationClient(Context context) {
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        handler.post(reportFix);
    }

    public void stopLocation() {
        handler.removeCallbacks(reportFix);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }
}
