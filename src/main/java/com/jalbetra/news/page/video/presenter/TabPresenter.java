/*
 * Supplies the video channel tabs to a TabContract.View, either from the tab list in
 * UserSettingsStore or from the channels endpoint. loadTabs shows the stored list when it has
 * entries and otherwise fetches. On success fetchTabs sends state 3 with the merged channel list;
 * on failure it falls back to the stored list or sends state 4. The constructor also listens on
 * two RxBus keys to refetch or to ask the view to refresh, and destroy unsubscribes both keys, so
 * it should run when the view goes away.
 */
package com.jalbetra.news.page.video.presenter;

import android.text.TextUtils;
import android.widget.Toast;

import com.jalbetra.news.Appli;
import com.jalbetra.news.page.video.contract.TabContract;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.net.model.news.TabEntity;
import com.renlabex.cms.net.model.news.TabListEntity;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class TabPresenter implements TabContract.Presenter {
    private TabContract.View view;
    private Observable<Boolean> tabInfoObserver;
    private Observable<Boolean> refreshObserver;

    public TabPresenter(TabContract.View view) {
        this.view = view;
        // A true on update_video_tab_info refetches from the network, bypassing the stored list
        // that loadTabs prefers; a false is ignored.
        tabInfoObserver = RxBus.getInstance().subscribe("update_video_tab_info", Boolean.class);
        tabInfoObserver.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean update) throws Exception {
                        if (update) {
                            fetchTabs();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
        // A true on refresh_video only forwards to view.refreshTabs; the presenter itself loads
        // nothing here.
        refreshObserver = RxBus.getInstance().subscribe("refresh_video", Boolean.class);
        refreshObserver.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean update) throws Exception {
                        if (update) {
                            view.refreshTabs();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {

                    }
                });
    }


    @Override
    public void start() {

    }

    @Override
    public void destroy() {
        RxBus.getInstance().unsubscribe("update_video_tab_info", tabInfoObserver);
        RxBus.getInstance().unsubscribe("refresh_video", refreshObserver);
    }

    @Override
    public void loadTabs() {
        List<TabEntity> list = UserSettingsStore.getVideoTabData();
        // Null and empty both count as no stored tabs, so the network is tried.
        if (list == null || list.size() == 0) {
            fetchTabs();
        } else {
            view.setState(3);
            view.showTabs(list);
        }
    }


    private void fetchTabs() {
        ApiClient.getApi()
                .url(NetConfig.feedApiHost + "v2/videos/channels")
                .compose(RxTransformers.forIoMain())
                .subscribe(new ResponseObserver<TabListEntity>() {
                    @Override
                    public void onResult(TabListEntity response) {
                        view.setState(3);
                        // User channels come first, then the optional channels when the rule below
                        // allows them. A null response gives an empty list, which is still shown
                        // with state 3.
                        List<TabEntity> list = new ArrayList<>();
                        if (response != null && response.userChannels != null
                                && !response.userChannels.isEmpty()) {
                            list.addAll(response.userChannels);
                        }
                        if (response != null && response.optionalChannels != null
                                && !response.optionalChannels.isEmpty()) {
                            // Optional channels are added when ensureLoggedIn(false) is false, or
                            // when it is true and there are no user channels. For example, with 5
                            // user and 8 optional channels a logged-in case shows the 5 and a
                            // logged-out case shows 5 + 8 = 13; with 0 user channels a logged-in
                            // case shows the 8.
                            if (AppUtils.ensureLoggedIn(false)
                                    && (response.userChannels == null || response.userChannels.isEmpty())) {
                                list.addAll(response.optionalChannels);
                            } else if (!AppUtils.ensureLoggedIn(false)) {
                                list.addAll(response.optionalChannels);
                            }
                        }
                        view.showTabs(list);
                    }

                    @Override
                    public void onFailure(Throwable e, String code, String msg) {
                        // On failure the stored list is shown as if it had been fetched. Only when
                        // there are no stored tabs is state 4 set, and the toast appears only when
                        // msg is non-empty.
                        List<TabEntity> list = UserSettingsStore.getVideoTabData();
                        if (list != null && list.size() > 0) {
                            view.setState(3);
                            view.showTabs(list);
                        } else {
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(Appli.getInstance(), msg, Toast.LENGTH_LONG).show();
                            }
                            view.setState(4);
                        }
                    }
                });
    }
}
