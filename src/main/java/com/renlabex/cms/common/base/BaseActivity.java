/*
 * Base Activity that fixes the setup order for subclasses and adds shared helpers. onCreate hides
 * the title and runs initCommon, which sets context, creates the handler, registers with
 * ActivityStack and darkens the status bar. It then sets the layout when getLayoutId is non-zero
 * and calls initView, initData and afterInit, so subclasses override those hooks, or the init,
 * data and layoutID methods they delegate to, rather than onCreate. finish and onDestroy take the
 * activity off ActivityStack, onDestroy and the memory callbacks release Glide memory, and
 * getResources applies the stored font scale on every call.
 */
package com.renlabex.cms.common.base;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.os.handler.weak.SafeHandler;
import com.bumptech.glide.Glide;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.utils.ActivityStack;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.LogUtils;
import com.renlabex.cms.utils.StatusBarUtils;
import com.renlabex.cms.widget.CenterDialog;

/**
 * 文件描述：Activity基类
 */
public abstract class BaseActivity extends RxAppCompatActivity implements View.OnClickListener {
    /**
     * Assigned to this in initCommon; it stays null until onCreate has run.
     */
    public Context context;
    /**
     * 布局id(子类必须实现此抽象方法，并返回相应的layout资源id)
     * @return int
     */
    public int getLayoutId() {
        // Returns whatever layoutID returns, which is 0 by default. A result of 0 makes onCreate
        // skip setContentView, so a subclass can override either method or build its views itself.
        return layoutID();
    }
    public int layoutID() {
        return 0;
    }
    /**
     * 初始化控件(重写此方法实现初始化控件状态)
     */
    public void initView() {
        init();
    }
    public void init() {}
    /**
     * 初始化数据（重写此方法更新界面）
     */
    public void initData(Bundle savedInstanceState) {
        data();
    }
    public void data() {}
    public void afterInit() {}
    /**
     * 是否全屏
     */
    protected boolean fullScreen = false;
    /**
     * Created in initCommon, so setFullScreen must not be called before onCreate has reached that
     * point.
     */
    private SafeHandler handler;
    /**
     * 隐藏底部navigation
     */
    protected Runnable hideNavigationRunnable = new Runnable() {
        @Override
        public void run() {
            int flags;
            // From KitKat on, IMMERSIVE keeps the navigation bar hidden while the user interacts
            // with the screen. With HIDE_NAVIGATION alone, as on older versions, the bar comes
            // back on the first touch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE;
            }else{
                flags = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            }
            //SYSTEM_UI_FLAG_HIDE_NAVIGATION 的配合下使用
            getWindow().getDecorView().setSystemUiVisibility(flags);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature only works before content is set, so it runs here, ahead of
        // super.onCreate and the setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        super.onCreate(savedInstanceState);
        initCommon();
        if (getLayoutId() != 0) {
            setContentView(getLayoutId());
        }
        // Runs after the layout is set, so initView can find views; initData then gets the saved
        // state, and afterInit runs last.
        logAfterCreate();
        initView();
        initData(savedInstanceState);
        afterInit();
    }
    /**
     * 公用配置
     */
    public void initCommon() {
        context = this;
        handler = new SafeHandler();
        ActivityStack.getInstance().pushActivity(this);
        StatusBarUtils.setStatusBarDarkMode(this);
    }

    /**
     * 布局加载后输出log
     */
    protected void logAfterCreate() {
        LogUtils.log("glc", "after");
    }

    protected void applyStatusBarColor(int colorBackground) {

        StatusBarUtils.setStatusBarColor(this, colorBackground);
    }

    /**
     * 关闭键盘
     */
    public void hideKeyboard() {
        try {
            // 隐藏软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            // When no view has focus, getCurrentFocus returns null; the resulting exception is
            // caught and printed, so the call then does nothing.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 显示键盘
     * @param view  获取焦点的view
     */
    public void showKeyBoard(View view) {
        try {
            // 显示软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view,0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // This removal covers activities that end without this class's finish, for example through
        // finishWithTransition, finishDirectly or the system destroying them.
        ActivityStack.getInstance().removeActivity(this);
        Glide.get(this).clearMemory();
        // Every destroyed activity clears Glide's memory cache and then trims it, so images shown
        // on the next screen may have to be decoded again.
        Glide.get(this).trimMemory(ComponentCallbacks2.TRIM_MEMORY_MODERATE);
        // showCoinsDialog shows this dialog with this activity, so it is dismissed before the
        // activity goes away.
        CenterDialog.INSTANCE.dismissCoinsDialog();
        System.gc();
        super.onDestroy();
    }

    /**
     * Toast 提示
     * @param message String
     */
    public void showToast(String message) {
        AppUtils.showToast(this, message);
    }

    /**
     * Snackbar 提示信息
     * @param parentView    主 view
     * @param message   String
     */
    public void showSnackbar(View parentView, String message) {
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * 带 action 的提示信息
     * @param parentView    主 view
     * @param message   String
     */
    public void showSnackbarAction(View parentView, String message, String action,
                                   View.OnClickListener actionListener) {
        Snackbar.make(parentView, message, Snackbar.LENGTH_LONG).setAction(action, actionListener).show();
    }

    public void showToastById(int stringId) {
        showToast(getString(stringId));
    }

    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void openAction(String action) {
        openAction(action, null);
    }

    protected void openAction(String action, Bundle bundle) {
        Intent intent = new Intent(action);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void openActivityWithTransition(Class<?> activity, Bundle bundle, int in, int out) {
        Intent intent = new Intent(this, activity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        overridePendingTransition(in, out);
    }

    @Override
    public void finish() {
        // finishWithTransition and finishDirectly call super.finish directly and skip this removal
        // and the gc call; their stack entry is removed in onDestroy instead.
        ActivityStack.getInstance().removeActivity(this);
        System.gc();
        super.finish();
    }

    /**
     * 过场动画
     * @param in  in
     * @param out out
     */
    public void finishWithTransition(int in, int out) {
        super.finish();
        overridePendingTransition(in, out);
    }

    /**
     * 无动画
     */
    public void finishDirectly() {
        super.finish();
    }

    /**
     * 激活全屏
     * @param fullscreen   isfullscreen
     */
    protected void setFullScreen(boolean fullscreen) {
        // Passing false only stores the flag; nothing here shows the navigation bar again. When
        // true, the hide is posted through handler to run 200 ms later rather than at once.
        fullScreen = fullscreen;
        if (fullScreen) {
            handler.postDelayed(hideNavigationRunnable, 200L);
            final View decorView = getWindow().getDecorView();
            // Each later change of system UI visibility triggers requestLayout on the decor view,
            // so the content is laid out again when the bars appear or hide.
            decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    decorView.requestLayout();
                }
            });
        }
    }

    /**
     * 是否被拒绝权限
     * @param permission    String
     * @return  boolean
     */
    protected boolean isPermissionDenied(String permission) {
        return (ContextCompat.checkSelfPermission(getApplication(), permission) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Positive values only show the coins dialog; zero or negative does nothing.
     */
    public void showCoinsDialog(int coins){
        if(coins<=0)
            return;
        CenterDialog.INSTANCE.showCoinsDialog(this,coins);
    }

    /**
     * 界面隐藏时清理 Glide 内存缓存，并按级别裁剪缓存
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // On TRIM_MEMORY_UI_HIDDEN the whole Glide memory cache is cleared first; the trim by
        // level below then runs for every level, including this one.
        if (level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * 使用应用内设置的字体缩放比例
     */
    @Override
    public Resources getResources() {
        // Runs on every getResources call and changes the Configuration in place. For example, a
        // stored scale of 1.2 makes 10sp text render at the size of 12sp.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = UserSettingsStore.getFontScale();
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * 获取系统亮度
     *
     * @return 亮度
     */
    public int getSystemBrightness() {
        // The setting normally ranges from 0 to 255; 255 is returned when it is not present.
        return  Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                255);
    }

    /**
     * 设置屏幕亮度
     *
     * @param brightness 亮度
     */
    public void setWindowBrightness(Context context, int brightness) {
        // context must be an Activity or the cast throws ClassCastException. A value of -1
        // restores system brightness; other values are divided by 255, with 0 and negatives raised
        // to 1 first. For example, 128 gives about 0.502, and 0 gives 1/255, about 0.0039.
        Window window = ((Activity) context).getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE;
        } else {
            if (brightness <= 0) brightness = 1;//不能为0
            lp.screenBrightness = brightness / 255.0f;
        }
        window.setAttributes(lp);
    }

    public Context getActivityContext() {
        // Returns the activity itself, the same object that initCommon stores in context.
        return this;
    }
}
