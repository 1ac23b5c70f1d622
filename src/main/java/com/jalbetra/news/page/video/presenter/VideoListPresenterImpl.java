/*
 * Pages one channel's videos from the feed API, six per request. page and endKey hold the last
 * page that returned items and the row key of its last item. A refresh asks for page 1 with an
 * empty key; a next-page load asks for page + 1 after endKey. disposable marks a request in
 * flight, and loadData calls made while it runs are ignored.
 */
package com.jalbetra.news.page.video.presenter;

import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.net.download.ResponseObserver;

import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * 按频道分页加载视频：刷新从头取，加载更多从已有的最后一条（endKey）之后取；一次只发一个请求
 */
public class VideoListPresenterImpl implements VideoListContract.Presenter {
    private static final String PAGE_SIZE = "6";

    private VideoListContract.View view;
    private String channelId;
    private int page = 0;
    private String endKey = "";
    private Disposable disposable;

    public VideoListPresenterImpl(VideoListContract.View view, String channelId) {
        this.view = view;
        this.channelId = channelId;
    }

    @Override
    public void loadData(final boolean isRefresh) {
        // Skips the call while a request is in flight. Both callbacks clear disposable, so the
        // next call can proceed.
        if (disposable != null && !disposable.isDisposed()) {
            return;
        }
        if (isRefresh) {
            view.setRefreshing(true);
        }
        // After two successful loads page is 2, so a next-page load requests page 3; a refresh
        // always requests page 1.
        final int nextPage = isRefresh ? 1 : page + 1;
        ApiClient.getApi().fetchNews(NetConfig.feedApiHost + NetConfig.VideoPaths.fetchWithAdsPath, channelId,
                String.valueOf(nextPage), isRefresh ? "" : endKey, CommonConfig.Constant.appChannel, CommonConfig.AppConfig.userToken, PAGE_SIZE)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable d) {
                        disposable = d;
                    }
                })
                .compose(RxTransformers.forIoMain())
                .subscribe(new ResponseObserver<List<NewsEntity>>() {
                    @Override
                    public void onResult(List<NewsEntity> list) {
                        disposable = null;
                        // A null or empty list counts as a failure and leaves page and endKey
                        // unchanged, so the next load repeats the same request.
                        if (list == null || list.isEmpty()) {
                            view.setVideoListFail(isRefresh);
                            return;
                        }
                        page = nextPage;
                        // The last item's row key becomes the cursor sent with the next
                        // non-refresh load.
                        endKey = list.get(list.size() - 1).getRowKey();
                        view.setVideoListView(list, isRefresh);
                    }

                    @Override
                    public void onFailure(Throwable throwable, String msgCode, String msg) {
                        disposable = null;
                        view.setVideoListFail(isRefresh);
                    }
                });
    }

    @Override
    public void release() {
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
