/*
 * Drives the news detail screen through NewsDetailView: it fetches the article's detail, its
 * collect status, reading coins and one related item, and turns each response into view calls. The
 * detail response fills fields (read flag, ad link, ad metadata, reading time) that openAd,
 * startProgress and loadCoins read later, so loadDetail has to succeed before those act on real
 * data. collectState caches the server's collect flag, and toggleCollect uses it to pick between
 * adding and removing. The integers passed to showState are chosen from the read flag and from
 * whether an ad link exists.
 */
package com.jalbetra.news.page.news.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.jalbetra.news.Appli;
import com.jalbetra.news.page.news.contract.detail.NewsDetailPresenter;
import com.jalbetra.news.page.news.contract.detail.NewsDetailView;
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.net.AdApi;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.net.model.news.DetailEntity;
import com.renlabex.cms.net.model.uc.CoinEntity;
import com.renlabex.cms.net.model.uc.CollectEntity;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsDetailPresenterImpl implements NewsDetailPresenter {

    private NewsDetailView view;
    private Context context;
    private Disposable progressDisposable;
    /**
     * Reading time from the detail response; buildProgressObservable takes its tick period from
     * it. It stays 0 until loadDetail succeeds.
     */
    private long readSecond;
    /**
     * Read flag from the detail response. 0 lets progress run and 1 blocks it; startProgress sets
     * it to 1 on finishing, and loadCoins can put it back to 0.
     */
    private int isReaded;
    private String adUrl;
    private int openType;
    private int sid;
    private int newsType;
    private int delay;
    private String slotId;
    /**
     * 1 when the article is collected, otherwise 0. Every collect request, whether it succeeds or
     * fails, sets it and passes it to the view.
     */
    private int collectState;

    private String userId;
    private String newsId;
    private String channelId;
    /**
     * Sent with addCollect; collectNews trims a trailing comma from it in place.
     */
    private String collectIds;
    /**
     * Set to false while a progress run is subscribed, which stops startProgress from starting a
     * second run over the first.
     */
    private boolean canUpdateProgress = true;

    /**
     * userId, newsId, channelId and collectIds are kept for the collect requests, which use this
     * newsId rather than any method argument.
     */
    public NewsDetailPresenterImpl(Context context, NewsDetailView view, String userId, String newsId, String channelId, String collectIds) {
        this.context = context;
        this.view = view;

        this.userId = userId;
        this.newsId = newsId;
        this.channelId = channelId;
        this.collectIds = collectIds;
    }

    @Override
    public void requestDetail(String newsId) {
        loadDetail(newsId);
    }

    @Override
    public void queryCollectState(String newsId) {
        // The server is asked by a hex digest of the id, not by the raw id.
        ApiClient.getApi()
                .getCollectStatus(AppUtils.stringToHexDigest(newsId))
                .compose(RxTransformers.forIoMain())
                .subscribe(new ResponseObserver<CollectEntity>() {
                    @Override
                    public void onResult(CollectEntity collectEntity) {
                        // Only status 1 counts as collected; any other status, and also a failed
                        // request, show not collected.
                        if (collectEntity.getStatus() == 1) {
                            collectState = 1;
                        } else {
                            collectState = 0;
                        }
                        view.setCollectState(collectState);
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg, String errorCode) {
                        collectState = 0;
                        view.setCollectState(collectState);
                    }
                });
    }

    @Override
    public void toggleCollect() {
        // The choice comes from the cached state. Until queryCollectState answers, that state is
        // 0, so a tap tries to add.
        if (collectState == 1) {
            cancelCollect();
        } else {
            collectNews();
        }
    }

    private void collectNews() {
        // Only one trailing comma is removed, so "a,b,," becomes "a,b,". The trimmed value stays
        // in the field for later calls.
        if (collectIds.endsWith(",")) {
            collectIds = collectIds.substring(0, collectIds.length() - 1);
        }

        // Sends both the digest and the raw id, together with the user, channel and collect ids.
        ApiClient.getApi()
                .addCollect(AppUtils.stringToHexDigest(newsId), newsId, userId, channelId, collectIds)
                .compose(RxTransformers.forIoMain())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResult(Object o) {
                        collectState = 1;
                        view.setCollectState(collectState);

                        AppUtils.showToast(Appli.getInstance(), "收藏成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg, String errorCode) {
                        // A failed add goes back to not collected, which was the state before the
                        // attempt.
                        collectState = 0;
                        view.setCollectState(collectState);

                        AppUtils.showToast(Appli.getInstance(), "收藏失败");
                    }
                });
    }

    private void cancelCollect() {
        ApiClient.getApi()
                .removeCollect(AppUtils.stringToHexDigest(newsId))
                .compose(RxTransformers.forIoMain())
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResult(Object o) {
                        collectState = 0;
                        view.setCollectState(collectState);

                        AppUtils.showToast(Appli.getInstance(), "取消收藏成功");
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg, String errorCode) {
                        // A failed remove restores the collected state.
                        collectState = 1;
                        view.setCollectState(collectState);

                        AppUtils.showToast(Appli.getInstance(), "取消收藏失败");
                    }
                });
    }

    /**
     * 加载详情
     */
    public void loadDetail(String newsId) {
        // The result is bound to the activity's lifecycle through forActivity, while the collect
        // calls use forIoMain.
        ApiClient.getApi()
                .getNewsDetail(AppUtils.stringToHexDigest(newsId), "4")
                .debounce(1000L, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.forActivity(context))
                .subscribe(new ResponseObserver<DetailEntity>() {
                    @Override
                    public void onResult(DetailEntity detailEntity) {
                        // These values are kept for later use: openAd rebuilds an ad entity from
                        // them, and buildProgressObservable times its ticks from readSecond.
                        isReaded = detailEntity.isReaded;

                        adUrl = detailEntity.adurl;
                        openType = detailEntity.opentype;
                        sid = detailEntity.sid;
                        newsType = detailEntity.type;
                        slotId = detailEntity.slot_id;
                        delay = detailEntity.delay;
                        readSecond = detailEntity.read_second;

                        // Read flag 0 shows state 1. Flag 1 shows 4 without an ad link and 3 with
                        // one. Any other flag leaves the state alone.
                        if (isReaded == 0) {
                            view.showState(1);
                        } else if (isReaded == 1) {
                            if (TextUtils.isEmpty(adUrl)) {
                                view.showState(4);
                            } else {
                                view.showState(3);
                            }
                        }

                        view.setAwardSwitchVisible(detailEntity.showAwardSwitch);
                    }

                    // A failure is ignored, so the fields keep their earlier values (0 and null
                    // before any success).
                    @Override
                    public void onFailure(Throwable e, String errorMsg, String errorCode) {
                    }
                });
    }

    /**
     * 打开广告
     */
    @Override
    public void openAd(Context context) {
        // With no ad link from loadDetail, nothing is reported and nothing is opened.
        if (TextUtils.isEmpty(adUrl)) {
            return;
        }

        // The exposure report goes out before the link is opened, using the ad metadata captured
        // in loadDetail.
        NewsEntity entity = new NewsEntity();
        entity.setOpentype(openType);
        entity.setSid(sid);
        entity.setType(newsType);
        entity.setDelay(delay);
        entity.setSlot_id(slotId);
        AdExposureReporter.report(entity);

        AdJumpHelper.openUrlWithToken("", adUrl);
    }

    /**
     * 开始阅读
     */
    @Override
    public void startProgress(final int progress) {
        // Returns early while a run is active or once the article has been read.
        if (!canUpdateProgress || isReaded == 1) {
            return;
        }

        buildProgressObservable(25)
                .subscribe(new Observer<Long>() {

                    @Override
                    public void onNext(Long l) {
                        // Each tick adds one to the starting progress. Starting at 80, tick 21
                        // gives 101 and finishes reading. Starting at 0, the 25 ticks reach only
                        // 24, and the run ends through onComplete.
                        int currentProgress = progress + l.intValue();
                        if (currentProgress < 101) {
                            canUpdateProgress = false;
                            view.setProgress(currentProgress);
                        } else {
                            // Reaching 101 marks the article read and resets the shown and stored
                            // progress. It then stops the ticks by disposing here, so onComplete
                            // does not run for this run.
                            isReaded = 1;
                            view.setProgress(0);
                            UserSettingsStore.setUserReadProgress(0);
                            canUpdateProgress = true;
                            view.onProgressFinished();

                            if (progressDisposable != null && !progressDisposable.isDisposed()) {
                                progressDisposable.dispose();
                                progressDisposable = null;
                            }

                            // After finishing, state 2 is shown without an ad link and 3 with one.
                            if (TextUtils.isEmpty(adUrl)) {
                                view.showState(2);
                            } else {
                                view.showState(3);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        canUpdateProgress = true;
                    }

                    @Override
                    public void onComplete() {
                        // A run that used all its ticks without reaching 101 lets the next
                        // startProgress call start again.
                        canUpdateProgress = true;
                        if (progressDisposable != null && !progressDisposable.isDisposed()) {
                            progressDisposable.dispose();
                            progressDisposable = null;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Keeping the handle lets onNext stop the run early, and the flag blocks
                        // new runs from this point on.
                        progressDisposable = disposable;
                        canUpdateProgress = false;
                    }
                });
    }

    public Observable<Long> buildProgressObservable(int startTick) {
        // A negative count becomes 0, and then take emits nothing and completes at once. The
        // period is readSecond*1000/100 ms, so 30 s gives 300 ms. The first tick comes at once,
        // and take limits the run to startTick ticks.
        if (startTick < 0) {
            startTick = 0;
        }
        // 每个刻度为阅读时长的百分之一
        return Observable.interval(0L, readSecond * 1000 / 4 / 25, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .take(startTick);
    }

    /**
     * 领取金豆
     */
    @Override
    public void loadCoins(String newsId) {
        // An empty id sends no request.
        if (TextUtils.isEmpty(newsId)) {
            return;
        }

        ApiClient.getApi()
                .getReadCoins(AppUtils.stringToHexDigest(newsId), 200L, 0)
                .compose(RxTransformers.forActivity(context))
                .subscribe(new ResponseObserver<CoinEntity>() {
                    @Override
                    public void onResult(CoinEntity coinEntity) {
                        // State 1 is shown whenever coins arrive. The read flag goes back to 0
                        // only when there is no ad link, so with an ad link startProgress stays
                        // blocked.
                        if (coinEntity != null) {
                            view.showCoins(coinEntity.coins);

                            if (TextUtils.isEmpty(adUrl)) {
                                isReaded = 0;
                            }
                            view.showState(1);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg, String errorCode) {
                        // On failure, state 4 is shown only when there is no ad link; with a link
                        // the screen is left as it is.
                        if (TextUtils.isEmpty(adUrl)) {
                            view.showState(4);
                        }
                    }
                });
    }

    /**
     * 加载相关新闻
     */
    public void loadRelatedNews() {
        // Uses the separate AdApi service rather than ApiClient. Only the first returned item is
        // shown; an empty list or a failure passes null.
        AdApi.ApiManagerInstance.getService()
                .getRelatedNews(CommonConfig.Constant.RELATED_NEWS)
                .compose(RxTransformers.forIoMain())
                .subscribe(new ResponseObserver<List<NewsEntity>>() {
                    @Override
                    public void onResult(List<NewsEntity> entities) {
                        if (entities != null && entities.size() > 0) {
                            view.showRelatedNews(entities.get(0));
                        } else {
                            view.showRelatedNews(null);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e, String errorMsg, String errorCode) {
                        view.showRelatedNews(null);
                    }
                });
    }

    @Override
    public void start() {
    }


}
