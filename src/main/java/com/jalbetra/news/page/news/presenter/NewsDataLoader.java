/*
 * Bridges app-wide RxBus events and network calls to a NewsTabView. The constructor subscribes to
 * four bus topics at once, each handled on the main thread, and unsubscribeEvents detaches the
 * same observables by the same topic names, so the two stay paired. Tab, red-packet and weather
 * requests run through ApiClient with the io-to-main transformer and report back only through the
 * view's methods. A city event chains into a refresh-news event, which ends in
 * view.refreshCurrentTab.
 */
package com.jalbetra.news.page.news.presenter;

import android.content.ContentValues;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalbetra.news.Appli;
import com.renlabex.cms.ad.upload.model.WeatherEntity;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.net.model.news.RedPacketEntity;
import com.renlabex.cms.net.model.news.TabEntity;
import com.renlabex.cms.net.model.news.TabListEntity;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import com.jalbetra.news.page.news.contract.tab.NewsDataPresenter;
import com.jalbetra.news.page.news.contract.tab.NewsTabView;

public class NewsDataLoader implements NewsDataPresenter {
    private NewsTabView view;
    /**
     * Each field keeps the observable returned for its topic so unsubscribeEvents can hand back
     * exactly that instance.
     */
    private Observable<Boolean> updateTabInfoSub;
    private Observable<Boolean> refreshNewsSub;
    private Observable<Boolean> packetCountSub;
    private Observable<String> weatherSub;

    public NewsDataLoader(NewsTabView view) {
        this.view = view;
        subscribeEvents();
    }

    @Override
    public void subscribeEvents() {
        // A true payload reloads the channel list and false is ignored. The second consumer
        // receives any error and drops it, which also ends that subscription.
        updateTabInfoSub = RxBus.getInstance().subscribe("update_tab_info", Boolean.class);
        updateTabInfoSub.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if ((Boolean) o) {
                            loadTabs();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });
        // A true payload asks the view to reload the tab currently shown in its pager.
        refreshNewsSub = RxBus.getInstance().subscribe("refresh_news_data", Boolean.class);
        refreshNewsSub.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if ((Boolean) o) {
                            view.refreshCurrentTab();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                    }
                });

        // A true payload re-requests the red-packet count, which ends in view.showRedPacket.
        packetCountSub = RxBus.getInstance().subscribe("update_packet_count", Boolean.class);
        packetCountSub.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        if ((Boolean) o) {
                            loadRedPacket();
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });
        // Only a non-empty city is acted on: the view gets the city, and re-posting true on
        // refresh_news_data makes the handler above ask the view to refresh its current tab.
        weatherSub = RxBus.getInstance().subscribe("update_weathert", String.class);
        weatherSub.observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {
                        String city = (String) o;
                        if (!TextUtils.isEmpty(city)) {
                            view.setCity(city);
                            RxBus.getInstance().post("refresh_news_data", true);
                        }
                    }
                }, new Consumer() {
                    @Override
                    public void accept(Object o) throws Exception {

                    }
                });
    }

    @Override
    public void unsubscribeEvents() {
        // Each topic is paired with the observable stored for it in subscribeEvents; calling this
        // before subscribeEvents would pass null observables.
        RxBus.getInstance().unsubscribe("update_tab_info", updateTabInfoSub);
        RxBus.getInstance().unsubscribe("refresh_news_data", refreshNewsSub);
        RxBus.getInstance().unsubscribe("update_packet_count", packetCountSub);
        RxBus.getInstance().unsubscribe("update_weathert", weatherSub);
    }

    @Override
    public void loadTabs() {
        // On success, state 3 hides NewsTabPresenter's loading layout before the tabs are shown
        // and serialised. On failure, state 4 shows the load-failed text, which makes that layout
        // retry on click.
        ApiClient.getApi().getChannels(NetConfig.feedApiHost + "v1/news/channels").compose(RxTransformers.forIoMain()).subscribe(new ResponseObserver<TabListEntity>() {
            @Override
            public void onResult(TabListEntity tab) {
                view.showLoadingState(3);
                view.showTabs(tab.userChannels);
                saveTabs(tab.userChannels);
            }

            @Override
            public void onFailure(Throwable t, String code, String msg) {
                view.showLoadingState(4);
            }
        });
    }

    @Override
    public void loadRedPacket() {
        ApiClient.getApi().getRedPacketCount().compose(RxTransformers.forIoMain()).subscribe(new ResponseObserver<RedPacketEntity>() {
            @Override
            public void onResult(RedPacketEntity redPacketEntity) {
                view.showRedPacket(redPacketEntity);
            }

            @Override
            public void onFailure(Throwable t, String code, String msg) {

            }
        });
    }

    @Override
    public void loadWeather(String city) {
        // The view gets the range as low~high, for example low 12 and high 20 give "12~20". The
        // city shown is the requested one, not one read from the response.
        ApiClient.getApi().getCityInfo(NetConfig.newApiHost + "api/v1/cityInfo", city).compose(RxTransformers.forIoMain()).subscribe(new ResponseObserver<WeatherEntity>() {
            @Override
            public void onResult(WeatherEntity weatherEntity) {
                view.showWeather(weatherEntity.getLowTpr() + "~" + weatherEntity.getHighTpr(), city);
            }

            @Override
            public void onFailure(Throwable t, String code, String msg) {
                // A failed weather request shows the server message as a long toast on the
                // application context.
                Toast.makeText(Appli.getInstance(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Serialises each channel to JSON under the content key, one ContentValues per channel; a null
     * list returns at once.
     */
    private void saveTabs(List<TabEntity> userChannels) {
        if (userChannels == null)
            return;
        List<ContentValues> tabs = new ArrayList<>();
        for (TabEntity item : userChannels) {
            ContentValues values = new ContentValues();
            values.put("content", AppUtils.toJson(item));
            tabs.add(values);
        }
    }
}
