package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the GDT (Tencent ads) SDK's express ad view (no registry serves the SDK). The
 * stand-in SDK loads no ad: the view stays empty, render draws nothing and destroy has nothing to
 * free.
 */
public class NativeExpressADView extends FrameLayout {

    public NativeExpressADView(Context context) {
        super(context);
    }

    public void render() {
    }

    public void destroy() {
    }
}
