/*
 * Acts as a JavaScript bridge that exposes Java methods to a WebView page. It holds the Activity
 * and WebView so subclasses can add page-specific methods that use them.
 */
package com.jalbetra.news.page.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.bumptech.glide.Glide;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.utils.AppUtils;

import io.reactivex.Observable;

/**
 * 网页与客户端之间的JS桥，页面经 addJavascriptInterface 拿到；子类添加各自页面的方法
 */
public class JavaScriptInterface {

    protected Activity context;
    protected WebView webView;

    public JavaScriptInterface(Activity context, WebView webView) {
        this.context = context;
        this.webView = webView;
    }

    /**
     * 保存图片到系统相册，path为图片地址
     */
    @JavascriptInterface
    public void savePic(final String path) {
        // fromCallable defers the blocking Glide submit().get() until subscription, on the
        // schedulers set by RxTransformers.forIoMain. Any exception from the load or the insert
        // reaches the error callback and shows the failure toast. The image is inserted with an
        // empty title and description.
        Observable.fromCallable(() -> {
            Bitmap bitmap = Glide.with(context).asBitmap().load(path).submit().get();
            return MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "", "");
        }).compose(RxTransformers.forIoMain())
                .subscribe(uri -> AppUtils.showToast(context, "保存成功"),
                        e -> AppUtils.showToast(context, "保存失败，请重试"));
    }
}
