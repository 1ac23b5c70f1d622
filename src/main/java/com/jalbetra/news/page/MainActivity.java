/*
 * Hosts the bottom-navigation tabs. initView fills the navigation bar from the stored setting,
 * shows the news tab, and subscribes to four RxBus keys: one switches tabs, one recreates the
 * activity, one reapplies night brightness and one refreshes login status. A tab click reaches
 * onTabClick, which reads the tab type from the clicked view's tag and hands it to showTab.
 * showTab builds each tab's fragment lazily through createTab, caches it in tabs by type, and
 * swaps the visible one with hide/show in a single transaction, so hidden tabs keep their state.
 * onDestroy releases the same four bus subscriptions that initView made.
 */
package com.jalbetra.news.page;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.View;

import com.jalbetra.news.R;
import com.jalbetra.news.page.news.fragment.LocalInformationFragment;
import com.jalbetra.news.page.shortvideo.fragment.ShortVideoListFragment;
import com.jalbetra.news.page.video.VideoFragment;
import com.jalbetra.news.page.task.fragment.PointsEarnedFragment;
import com.jalbetra.news.page.usercenter.fragment.LocalUserCenterFragment;
import com.jalbetra.news.page.widget.NavigationBottomView;
import com.jalbetra.news.page.withdraw.fragment.WithdrawFragment;
import com.renlabex.cms.common.base.BaseActivity;
import com.renlabex.cms.common.base.BaseFragment;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * 首页：底部导航切换各个tab
 */
public class MainActivity extends BaseActivity implements NavigationBottomView.NavigationCallback {

    private NavigationBottomView navigationView;

    /**
     * 已创建的tab，按NavigationBottomView.TYPE_*
     */
    private final SparseArray<Fragment> tabs = new SparseArray<>();

    /**
     * The fragment last passed to a transaction by showTab. It is hidden on the next switch and
     * receives onActivityReenter. It stays null until the first tab is shown.
     */
    private Fragment currentFragment;

    /**
     * Kept so onDestroy can unsubscribe this same instance from its key.
     */
    private Observable<Integer> pageOpenObservable;

    /**
     * 设置页的字体大小、亮度，登录页的登录状态
     */
    private Observable<Boolean> recreateObservable, nightObservable, loginObservable;

    /**
     * 重建（如字体大小改变）时不恢复旧的tab，initView重新添加
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tabs and currentFragment are empty in a new instance, so fragments restored by the
        // framework would not be tracked by showTab. A null bundle keeps the fragment manager and
        // the cache in step.
        super.onCreate(null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        navigationView = findViewById(R.id.id_activity_main_navigation);
        navigationView.setNavifationCallback(this);
        // Which tabs the bar offers depends on this stored setting. showTab still ignores any type
        // that createTab does not map.
        navigationView.setNavData(AppUtils.parseNavList(UserSettingsStore.getNavigationBar()));
        showTab(NavigationBottomView.TYPE_NEWS);
        // AdJumpHelper opens a tab by its type
        pageOpenObservable = RxBus.getInstance().subscribe("main_page_open", Integer.class);
        // Each handler observes on the main thread because it touches views or recreates the
        // activity, and each empty error handler drops bus errors. The received type goes to
        // navigationView.clickTab rather than straight to showTab.
        pageOpenObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(type -> navigationView.clickTab(type), throwable -> {
                });
        recreateObservable = RxBus.getInstance().subscribe("main_recreate", Boolean.class);
        // With onCreate discarding saved state, recreate() makes every tab fragment again from
        // scratch.
        recreateObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(b -> recreate(), throwable -> {
        });
        nightObservable = RxBus.getInstance().subscribe("main_switch_night", Boolean.class);
        // The brightness is read from UserSettingsStore when the event arrives; the Boolean
        // payload is not used.
        nightObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> setWindowBrightness(this, UserSettingsStore.getNightModeScale()), throwable -> {
                });
        loginObservable = RxBus.getInstance().subscribe("update_main_activity", Boolean.class);
        // The Boolean payload is ignored; the event only triggers setLoginStatus.
        loginObservable.observeOn(AndroidSchedulers.mainThread())
                .subscribe(b -> navigationView.setLoginStatus(), throwable -> {
                });
    }

    @Override
    public void onTabClick(int id) {
        // id is the clicked view's id and the tab type is that view's tag, so a view with no
        // Integer tag switches nothing.
        Object type = navigationView.findViewById(id).getTag();
        if (type instanceof Integer) {
            showTab((Integer) type);
        }
    }

    /**
     * 每个导航类型的页面
     */
    private Fragment createTab(int type) {
        // TYPE_TASK and TYPE_POINTS_EARNED both produce a PointsEarnedFragment, but tabs is keyed
        // by type, so each gets its own instance. An unknown type returns null, which showTab
        // treats as a no-op.
        switch (type) {
            case NavigationBottomView.TYPE_NEWS:
                return new LocalInformationFragment();
            case NavigationBottomView.TYPE_VIDEO:
                return new VideoFragment();
            case NavigationBottomView.TYPE_SHORT_VIDEO:
                return new ShortVideoListFragment();
            case NavigationBottomView.TYPE_TASK:
            case NavigationBottomView.TYPE_POINTS_EARNED:
                return new PointsEarnedFragment();
            case NavigationBottomView.TYPE_WITHDRAW:
                return new WithdrawFragment();
            case NavigationBottomView.TYPE_USER:
                return new LocalUserCenterFragment();
            default:
                return null;
        }
    }

    /**
     * Example: the first showTab(TYPE_VIDEO) finds nothing in tabs, so it creates and caches a
     * VideoFragment, hides the news fragment and adds the video one. A later showTab(TYPE_VIDEO)
     * finds the fragment cached and already added, so it only shows it.
     */
    private void showTab(int type) {
        Fragment fragment = tabs.get(type);
        if (fragment == null) {
            fragment = createTab(type);
            // Leaves the container and currentFragment unchanged for a type with no page.
            if (fragment == null) {
                return;
            }
            tabs.put(type, fragment);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentFragment != null) {
            transaction.hide(currentFragment);
        }
        // isAdded chooses between show and add, so a cached fragment is never added to the
        // container a second time.
        if (fragment.isAdded()) {
            transaction.show(fragment);
        } else {
            transaction.add(R.id.id_activity_main_content, fragment);
            // a tab added now is visible once it is there (later ones hear onHiddenChanged)
            final Fragment added = fragment;
            // runOnCommit fires once the transaction has executed and the fragment is attached.
            // The final copy exists because fragment is reassigned above, and a lambda can only
            // capture an effectively final variable.
            transaction.runOnCommit(() -> added.setUserVisibleHint(true));
        }
        // Lets a switch triggered by a click or bus event commit after the state has been saved
        // instead of throwing.
        transaction.commitAllowingStateLoss();
        // Updated when the commit is requested, not when it executes, so the next showTab hides
        // this fragment even if the transaction is still pending.
        currentFragment = fragment;
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        super.onActivityReenter(resultCode, data);
        // Forwards the return from another activity only to the visible tab, and only when that
        // tab is a BaseFragment.
        if (currentFragment instanceof BaseFragment) {
            ((BaseFragment) currentFragment).onActivityReenter(resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Each key must match the one used in initView so the same observable is released;
        // super.onDestroy runs last.
        RxBus.getInstance().unsubscribe("main_page_open", pageOpenObservable);
        RxBus.getInstance().unsubscribe("main_recreate", recreateObservable);
        RxBus.getInstance().unsubscribe("main_switch_night", nightObservable);
        RxBus.getInstance().unsubscribe("update_main_activity", loginObservable);
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
