/*
 * Base fragment that builds its view once and routes lifecycle and visibility events into
 * overridable hooks. onCreateView calls prepareView, inflates the layout only while rootView is
 * still null, and records the host activity. onActivityCreated then marks viewCreated and runs
 * initViews and initData on that rootView. Visibility arrives through onHiddenChanged for
 * show/hide transactions and through setUserVisibleHint for pager hosts. Both update userVisible
 * and then call either onFragmentVisible, which runs lazyLoad, or onInvisible followed by a Glide
 * memory clear.
 */
package com.renlabex.cms.common.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.StatusBarUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

/**
 * 文件描述：基类fragment
 *
 */

public abstract class BaseFragment extends RxFragment {
    /**
     * 公共的View对象
     */
    public View rootView;
    /**
     * Set from getActivity in bindActivity during each onCreateView; null before the first view is
     * created.
     */
    public Activity hostActivity;

    /**
     * Becomes true in onActivityCreated, and nothing in this class sets it back to false, not even
     * onDestroyView, so once the view is first built it stays true.
     */
    protected boolean viewCreated = false;
    /**
     * 用户可见
     */
    protected boolean userVisible = false;

    /**
     * 布局id
     * @return int
     */
    public int getLayoutId() {
        // Returns layoutID, which is 0 by default; onCreateView inflates only for a value above 0,
        // so with 0 rootView stays null unless a subclass sets it.
        return layoutID();
    }
    public int layoutID() {
        return 0;
    }
    public void onResult(int requestCode, Intent data) {
    }
    /**
     * 初始化控件
     * @param v  oncreateview后的view
     */
    public void initViews(View v) {
        init(v);
    }
    public void init(View v) {}
    /**
     * 初始化数据
     */
    public void initData() {
        data();
    }
    public void data() {}
    protected void prepareView() {
    }
    /**
     * fragment可见的初始化数据
     */
    protected void onFragmentVisible() {
        lazyLoad();
    }
    /**
     * 可见时加载，子类自行判断viewCreated与userVisible
     */
    public void lazyLoad() {}
    public void onInvisible() {}
    public void destoryView() {}
    /**
     * 宿主activity的onActivityReenter转给当前fragment
     */
    public void onActivityReenter(int resultCode, Intent data) {}

    public BaseFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // prepareView runs before the null check below, so a subclass can assign rootView there
        // and skip inflation.
        prepareView();
        // rootView is kept across onDestroyView, so when the view is recreated, for example on
        // returning from the back stack, the same inflated view is returned with its state.
        // Inflating with attachToRoot false leaves adding it to container to the framework.
        if (rootView == null && getLayoutId() > 0) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        }
        bindActivity(rootView);
        return rootView;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        destoryView();
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        viewCreated = true;
        // initViews and initData run here rather than in onCreateView, after viewCreated is set,
        // so init code already sees it as true; rootView may be null when no layout was inflated.
        initViews(rootView);
        initData();
    }
    /**
     * 绑定activity
     */
    protected void bindActivity(View v) {
        hostActivity = getActivity();
    }

    /* ===============================================================================================================
     *                                                         General
     * =============================================================================================================*/

    /**
     * 关闭键盘
     */
    public void hideSoftKeyboard() {
        AppUtils.releaseView(rootView);
    }

    /* ===============================================================================================================
     *                                                         Intent
     * =============================================================================================================*/

    public void openActivity(Class<?> activity) {
        openActivity(activity, null);
    }

    public void openActivity(Class<?> activity, Bundle bundle) {
        Intent intent = new Intent(getActivity(), activity);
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

    public void showToast(String message) {
        FragmentActivity activity = getActivity();
        // Does nothing when the fragment is not attached and getActivity returns null.
        if(activity!=null) {
            AppUtils.showToast(activity, message);
        }
    }

    public void showSnackbar(View parentView,String message) {
        Snackbar.make(parentView,message,Snackbar.LENGTH_LONG).show();

    }
    public void showSnackbarAction(View parentView,String message,String action,View.OnClickListener actionListener) {
        Snackbar.make(parentView,message,Snackbar.LENGTH_LONG).setAction(action,actionListener).show();

    }

    public void showToastById(int stringId) {
        showToast(getString(stringId));
    }

    /* ===============================================================================================================
     *                                                          显示
     * =============================================================================================================*/

    /**
     * 兼容以前的，展示一条snackbar显示的信息
     *
     * @param message 信息
     */
    public void showSnackbarMessage(@NonNull String message) {
        // Passes an empty action and a null listener, so the Snackbar shows only the message.
        showSnackbarWithAction(message, "", null);
    }

    /**
     * 展示一条snackbar
     *
     * @param message  信息
     * @param listener 点击事件的listener
     */
    public void showSnackbarWithAction(@NonNull String message, @NonNull String action,
                                       View.OnClickListener listener) {
        // Below API 23 the message is dropped without any output; from API 23 on it is shown on
        // this fragment's getView().
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            showSnackbarOnView(getView(), message, action, listener);
        }
    }

    /**
     * 在指定的view上都展示一条信息
     *
     * @param view     用于展示信息的View
     * @param message  信息
     * @param listener 点击事件的listener
     */
    public void showSnackbarOnView(@NonNull View view, @NonNull String message, @NonNull String action,
                                   View.OnClickListener listener) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).setAction(action, listener).show();
    }


    /**
     * 是否存在进程名包含 :live 的进程
     */
    protected boolean isLiveProcessRunning(){
        ActivityManager actvityManager = (ActivityManager) getActivity().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procInfos = actvityManager.getRunningAppProcesses();
        // Returns true at the first process whose name contains ":live" anywhere. On recent
        // Android versions, getRunningAppProcesses lists only the caller's own processes.
        for(ActivityManager.RunningAppProcessInfo appProcess : procInfos){
            if(appProcess.processName.contains(":live")){
                return true;
            }
        }
        return false;
    }
    public boolean isPreLollipop() {
        // True only below API 21, the first Lollipop release.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    private boolean isOlderThanLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }
    private static final String miuiVersionCodeKey = "ro.miui.ui.version.code";
    private static final String miuiVersionNameKey = "ro.miui.ui.version.name";
    private static final String miuiStorageKey = "ro.miui.internal.storage";
    private boolean isMiuiDevice() {
        boolean result = false;
        Properties prop = new Properties();
        try {
            prop.load(new FileInputStream(new File(Environment.getRootDirectory(), "build.prop")));
            result = prop.getProperty(miuiVersionCodeKey, null) != null
                    || prop.getProperty(miuiVersionNameKey, null) != null
                    || prop.getProperty(miuiStorageKey, null) != null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    protected void applyStatusBarColor(int colorBackground) {
        StatusBarUtils.setStatusBarColor(getActivity(), colorBackground);
    }

    protected void handleVisible() {
        onFragmentVisible();
    }

    protected void handleInvisible() {
        // onInvisible runs even when the fragment is detached; only the Glide clear is skipped
        // then, because Glide.get needs the activity as its context.
        onInvisible();
        if (getActivity() == null) return;
        Glide.get(getActivity()).clearMemory();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // hidden comes from show/hide transactions, so userVisible is its inverse: hide() leads
        // here with true, giving userVisible false and running handleInvisible.
        userVisible = !hidden;
        if (userVisible) {
            handleVisible();
        } else {
            handleInvisible();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A pager can call this before the view exists, which is why lazyLoad must check
        // viewCreated itself. Every call runs a handler even if visibility did not change, so each
        // false hint also clears Glide's memory cache.
        userVisible = isVisibleToUser;

        if (userVisible) {
            handleVisible();
        } else {
            handleInvisible();
        }
    }
}
