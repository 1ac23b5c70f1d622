/*
 * Launch screen that gates startup on four runtime permissions. If any is denied, it passes all
 * four to PermissionsActivity and waits for the result. Otherwise it initializes the app and moves
 * on directly. loadNavigation then fetches the bottom navigation bar and stores a non-empty
 * result. The start config is loaded whatever the outcome, and its callback openMain starts the
 * main screen and closes this one.
 */
package com.jalbetra.news.page.other.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalbetra.news.R;
import com.jalbetra.news.page.MainActivity;
import com.renlabex.cms.common.AppInitializer;
import com.renlabex.cms.common.StartConfig;
import com.renlabex.cms.common.base.BaseActivity;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.net.model.other.NavEntity;
import com.renlabex.cms.utils.AppUtils;

import java.util.List;

/**
 * 启动页：权限检查，加载底部导航配置，然后打开首页
 */
public class SplashActivity extends BaseActivity {

    /**
     * Request code that onActivityResult uses to recognize the permission screen's answer.
     */
    private static final int REQUEST_PERMISSION = 1;

    /**
     * The whole array is sent even when only some of these permissions are denied.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION};

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void initView() {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        if (AppUtils.anyPermissionDenied(PERMISSIONS)) {
            Intent intent = new Intent(this, PermissionsActivity.class);
            intent.putExtra(PermissionsActivity.EXTRA_PERMISSION, PERMISSIONS);
            startActivityForResult(intent, REQUEST_PERMISSION);
        } else {
            AppInitializer.INSTANCE.init(getApplicationContext());
            loadNavigation();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PERMISSION) {
            // Only RESULT_PASSED continues; any other result, including backing out of the
            // permission screen, closes the splash.
            if (resultCode == PermissionsActivity.RESULT_PASSED) {
                loadNavigation();
            } else {
                finish();
            }
        }
    }

    /**
     * The stored bar is kept when the request fails, so the main screen still has its tabs.
     * 然后取启动配置（StartConfig），有结果后打开首页。
     */
    private void loadNavigation() {
        ApiClient.getApi().getNavigation().compose(RxTransformers.forActivity(this))
                .subscribe(new ResponseObserver<List<NavEntity>>() {
                    @Override
                    public void onResult(List<NavEntity> list) {
                        // A null or empty list leaves the previously stored navigation bar
                        // untouched.
                        if (list != null && !list.isEmpty()) {
                            UserSettingsStore.setNavigationBar(AppUtils.toJson(list));
                        }
                        // openMain is the start config callback, so the main screen opens only
                        // after that load reports back.
                        StartConfig.load(SplashActivity.this::openMain);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msgCode, String msg) {
                        // A failed request still goes on to the start config and the main screen.
                        StartConfig.load(SplashActivity.this::openMain);
                    }
                });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash, so back from the main screen does not return here.
        finish();
    }

    @Override
    public void onClick(View v) {
    }
}
