/*
 * Runs a permission check for the permission names passed in EXTRA_PERMISSION and returns
 * RESULT_PASSED or RESULT_DENIED to the caller. On each resume with a check pending and no dialog
 * up, it either finishes with RESULT_PASSED or asks the system for the permissions. If the grant
 * fails, it shows a dialog listing the missing permissions, which can open the app's settings
 * screen or quit. The checkPending and dialogShowing flags decide whether a resume re-runs the
 * check, so returning from settings triggers a fresh check.
 */
package com.jalbetra.news.page.other.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.badoo.mobile.util.WeakHandler;
import com.jalbetra.news.R;
import com.umeng.analytics.MobclickAgent;
import com.renlabex.cms.common.AppInitializer;
import com.renlabex.cms.common.base.BaseActivity;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.LogUtils;

public class PermissionsActivity extends BaseActivity {

    /**
     * 权限检测通过
     */
    public static final int RESULT_PASSED = 0;

    /**
     * 拒绝授予权限
     */
    public static final int RESULT_DENIED = 1;

    /**
     * Holds a String array of permission names, read by getRequestedPermissions for both the check
     * and the dialog text.
     */
    public static final String EXTRA_PERMISSION = "com.jalbetra.news.permission.extra_permission";

    /**
     * Must match the code checked in onRequestPermissionsResult; any other code is handled as a
     * failed grant.
     */
    private static final int REQUEST_CODE = 0;

    private static final String PACKAGE_PREFIX = "package:";

    /**
     * Counts back presses inside the one-second window; the reset task puts it back to zero.
     */
    private int backPressCount = 0;
    private Runnable backPressResetTask;
    private WeakHandler backPressHandler;
    private AlertDialog.Builder dialogBuilder;
    /**
     * True while the explanation dialog is up, which stops onResume from requesting again behind
     * it.
     */
    private boolean dialogShowing;

    /**
     * False only right after a failed grant; the next onResume sets it back to true without
     * checking.
     */
    private boolean checkPending;


    @Override
    public void initCommon() {
        super.initCommon();

        if (getIntent() == null || !getIntent().hasExtra(EXTRA_PERMISSION)) {
            return;
        }

    }

    @Override
    public void initView() {

        backPressHandler = new WeakHandler();

        checkPending = true;

    }


    private void createPermissionDialog() {

        LogUtils.log("permissionActivity","创建dialog");

        // The key listener returns true for the back key, so the dialog consumes it; with
        // setCancelable(false), only the two buttons close it.
        dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.permission_help)

                .setNegativeButton(R.string.permission_quit, (dialog, which) -> onQuitClicked(dialog, which)


                )
                .setPositiveButton(R.string.permission_setting,
                        (dialog,which)-> onSettingClicked(dialog, which)
                )
                .setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event))
                .setCancelable(false);
    }


    private void onQuitClicked(DialogInterface dialog, int which) {

        // Quit ends the flow as a denial, as the double back press does.
        setResult(RESULT_DENIED);
        dialogShowing = false;
        finish();
    }


    private void onSettingClicked(DialogInterface dialog, int which) {

        // Cleared before leaving for settings so the onResume on return passes its guard and
        // checks the grants again.
        dialogShowing = false;
        dialog.dismiss();
        openAppSettings();
    }


    private void openAppSettings() {
        // launch appDetailActivity
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The settings screen is chosen by a "package:" URI naming this app.
        intent.setData(Uri.parse(PACKAGE_PREFIX + getPackageName()));
        startActivity(intent);
    }


    @Override
    public void onBackPressed() {

        backPressCount++;

        // Two presses within a second finish with RESULT_DENIED. A press at 0 ms schedules a reset
        // at 1000 ms; a press at 500 ms makes the count 2 and finishes, while a press at 1200 ms
        // finds the count reset and counts 1.
        if (backPressCount >= 2) {
            setResult(RESULT_DENIED);
            dialogShowing = false;
            if (backPressResetTask != null) {
                backPressHandler.removeCallbacks(backPressResetTask);
            }
            finish();
        } else {
            if (backPressResetTask == null) {
                backPressResetTask = new Runnable() {
                    @Override
                    public void run() {
                        backPressCount = 0;
                    }
                };
            }
            // Scheduled again on each first press, so the window starts from that press.
            backPressHandler.postDelayed(backPressResetTask, 1000L);
        }
    }

    private void showPermissionDialog() {

        String permissionTitle = "";
        // Only storage, phone state and the two location permissions add text; other denied
        // permissions add nothing to the message.
        for (String permission : AppUtils.filterDeniedPermissions(getRequestedPermissions())) {
            if (TextUtils.equals(permission, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                permissionTitle += getString(R.string.permission_sdcard_str);
            } else if (TextUtils.equals(permission, Manifest.permission.READ_PHONE_STATE)) {
                permissionTitle += getString(R.string.permission_phone_str);
            } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                permissionTitle += getString(R.string.permission_soarse_location_str);
            } else if (TextUtils.equals(permission, Manifest.permission.ACCESS_FINE_LOCATION)) {
                permissionTitle += getString(R.string.permission_fine_location_str);
            }
        }

        // The builder is made once and reused; each show() below builds a new dialog with the
        // current message.
        if (null == dialogBuilder) {
            createPermissionDialog();
        }

        dialogBuilder.setMessage(getString(R.string.permission_help_text, permissionTitle));
        dialogBuilder.show();

        LogUtils.log("permissionActivity","展示dialog");

        dialogShowing = true;
    }


    private String[] getRequestedPermissions() {
        return getIntent().getStringArrayExtra(EXTRA_PERMISSION);
    }


    private void requestPermissions(String... permissions) {

        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);

    }


    private void finishWithResult() {
        // AppInitializer runs before the result is set, so the caller gets RESULT_PASSED only
        // after it has run.
        AppInitializer.INSTANCE.init(getApplicationContext());
        setResult(RESULT_PASSED);
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_permission;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("权限页面");

        // Every resume with a pending check and no dialog re-reads the requested permissions,
        // including after returning from settings.
        if (checkPending && !dialogShowing) {
            String[] permissions = getRequestedPermissions();
            if (AppUtils.anyPermissionDenied(permissions)) {
                requestPermissions(permissions);
            } else {
                finishWithResult();
            }
        }
        else {
            // A skipped resume re-arms the check for the next one.
            checkPending = true;
        }

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final
    int[] grantResults) {
        // Both the request code and every grant result must pass; an empty result array counts as
        // all granted.
        if (requestCode == REQUEST_CODE && allGranted(grantResults)) {

                checkPending = true;
                finishWithResult();
        } else {
            // Cleared so the following resume re-arms instead of requesting again over the dialog.
            checkPending = false;
            showPermissionDialog();
        }

    }


    private boolean allGranted(@NonNull int[] grantResults) {
        for (int result : grantResults) {
            // A single denied entry fails the whole request.
            if (result == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }


    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for both the down and up events of the back key.
        return keyCode == KeyEvent.KEYCODE_BACK;
    }


}
