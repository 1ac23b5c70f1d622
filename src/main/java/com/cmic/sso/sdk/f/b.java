/*
 * Shows a web page in a dialog with no title bar. The constructor calls setUpWindow, which builds
 * a vertical layout with a 50dp view from z.a on top and a WebView filling the rest, then loads
 * the given url. Links followed inside the page load in the same WebView. Loading stops when the
 * top view's listener fires or the dialog is dismissed.
 */
package com.cmic.sso.sdk.f;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.cmic.sso.sdk.e.z;

public class b extends Dialog {

    private WebView webView;
    private String url;

    public b(Context context, int themeResId, String url) {
        super(context, themeResId);
        this.url = url;
        setUpWindow();
    }

    // dp 转 px
    private int dpToPx(int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 50dp gives
        // 137.5 + 0.5 = 138 px.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + .5f);
    }

    private ViewGroup createContentView() {

        LinearLayout contentLayout = new LinearLayout(getContext());

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        contentLayout.addView(z.a(getContext(), 0x111111, 0x222222, "\u670d\u52a1\u6761\u6b3e", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.stopLoading();
                b.this.cancel();
            }
        }), new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dpToPx(50)));

        // The close listener reads webView only when tapped. So the WebView may be created after
        // the bar, but it must exist before setUpWindow() uses it.
        webView = new WebView(getContext());
        contentLayout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return contentLayout;
    }

    protected void setUpWindow() {
        // requestWindowFeature must come before setContentView, or the platform throws, so both
        // run here in that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        // createContentView assigns webView, so webView is non-null only after this call.
        setContentView(createContentView());
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        // 页面内跳转仍在当前 WebView 中打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                webView.loadUrl(url);
                return true;
            }
        });
        webView.loadUrl(url);
    }


    @Override
    public void dismiss() {
        super.dismiss();
        webView.stopLoading();
    }
}
