/*
 * WebView with JavaScript and DOM storage turned on. It forwards page start and finish, load
 * errors, URL loads, titles and full-screen custom views to one OnWebPageListener. Each callback
 * checks for a listener first, so events that fire before setOnWebPageListener are dropped. The
 * WebView still handles navigation itself; the listener is only notified.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 开启JS的WebView，页面事件交给OnWebPageListener
 */
public class BrowserWebView extends WebView {

    private OnWebPageListener onWebPageListener;

    public BrowserWebView(Context context) {
        super(context);
        init();
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (onWebPageListener != null) {
                    onWebPageListener.setWebUrl(url);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (onWebPageListener != null) {
                    onWebPageListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                if (onWebPageListener != null) {
                    // Only the failing URL is passed on; the error code and description are not.
                    onWebPageListener.onPageError(failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (onWebPageListener != null) {
                    onWebPageListener.shouldOverrideUrlLoading(url);
                }
                // Returning false lets the WebView load the URL itself after the listener is told,
                // so the listener cannot cancel the navigation.
                return false;
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (onWebPageListener != null) {
                    onWebPageListener.setWebTitle(title);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (onWebPageListener != null) {
                    onWebPageListener.onShowCustomView(view, callback);
                }
            }

            @Override
            public void onHideCustomView() {
                if (onWebPageListener != null) {
                    // The listener gets null here, not the callback passed to onShowCustomView, so
                    // it must keep that callback itself if it needs it.
                    onWebPageListener.onHideCustomView(null);
                }
            }
        });
    }

    public void setOnWebPageListener(OnWebPageListener onWebPageListener) {
        this.onWebPageListener = onWebPageListener;
    }

    public interface OnWebPageListener {
        void onPageError(String url);

        void onShowCustomView(View view, WebChromeClient.CustomViewCallback customViewCallback);

        void onHideCustomView(WebChromeClient.CustomViewCallback customViewCallback);

        void setWebTitle(String title);

        void onPageFinished(String url);

        /**
         * Returns nothing, because the client above always returns false after calling it.
         */
        void shouldOverrideUrlLoading(String url);

        void setWebUrl(String url);
    }
}
