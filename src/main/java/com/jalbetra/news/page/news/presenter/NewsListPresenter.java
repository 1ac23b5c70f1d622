/*
 * Loads pages of news for one tab or channel, passes them to a NewsListView and splices ad entries
 * into them. loadNews resets or moves the page counters, then takes one of two paths: mode 2 calls
 * a single endpoint that returns news and ads mixed, while other modes make sure a shared encrypt
 * key exists, fetch a news page and then ask a separate ad endpoint through mergeAds. Paging
 * cursors, isRefresh and canLoadMore are fields shared by these callbacks, so each response reads
 * the state left by the latest loadNews call. A "refresh_news" bus event triggers a reload, and
 * stop detaches that subscription. Failed or empty refreshes fall back to news cached per channel.
 */
package com.jalbetra.news.page.news.presenter;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobad.feeds.NativeResponse;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalbetra.news.Appli;
import com.jalbetra.news.page.news.contract.newslist.NewsContract;
import com.jalbetra.news.page.news.contract.newslist.NewsListView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sogou.feedads.api.AdData;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.umeng.analytics.MobclickAgent;
import com.renlabex.cms.ad.upload.Utils.AdDataLoader;
import com.renlabex.cms.ad.upload.model.EasternNewsEntity;
import com.renlabex.cms.ad.upload.model.EncryptEntity;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.db.ResultCallback;
import com.renlabex.cms.net.AdApi;
import com.renlabex.cms.net.ApiClient;
import com.renlabex.cms.net.RxTransformers;
import com.renlabex.cms.net.download.CallbackObserver;
import com.renlabex.cms.net.download.ResponseObserver;
import com.renlabex.cms.share.EventKeys;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.ContentDbHelper;
import com.renlabex.cms.utils.LogUtils;
import com.renlabex.cms.utils.RxBus;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NewsListPresenter implements NewsContract {
    private NewsListView view;
    private RxFragment fragment;
    /**
     * Gate for the bus-triggered reload: cleared when such a reload starts, set again only when an
     * ad merge ends or a mode-2 page arrives with items. It starts false, so no bus reload runs
     * before the first load has reached one of those points.
     */
    private boolean canLoadMore = false;
    /**
     * pageIndex is the page sent in the request; topPage and nextPage are how far previous-page
     * and load-more calls have gone from the last reload.
     */
    private int pageIndex = 1, topPage = 0, nextPage = 1;
    /**
     * Cursors for the non-pool URL, taken from the first and last item of the latest page and
     * cleared only on reload.
     */
    private String firstId = "", lastId = "", firstTs = "", lastTs = "";
    /**
     * endKey and newKey come from the pool response and go into the pool URL; in mode 2 endKey
     * holds the row key of the last shown entity.
     */
    private String endKey, newKey;
    /**
     * Set by loadNews and read later inside the response callbacks, so a newer loadNews call
     * changes how an older response is shown.
     */
    private boolean isRefresh;
    private String channelId, tabId;
    private int mode;//数据来源模式
    /**
     * Position and size of the latest news page, sent as query values to getAds.
     */
    private int offset, loadedCount;
    /**
     * Kept so stop can hand the same observable back to RxBus.
     */
    private Observable<String> refreshObservable;

    /**
     * Stores the collaborators and subscribes at once to the "refresh_news" topic, observing on
     * the main thread; the subscription lasts until stop.
     */
    public NewsListPresenter(NewsListView view, RxFragment fragment, String tabId, String channelId, final int mode) {
        this.view = view;
        this.fragment = fragment;
        this.tabId = tabId;
        this.mode = mode;
        this.channelId = channelId;
        refreshObservable = RxBus.getInstance().subscribe("refresh_news", String.class);
        refreshObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                @Override
                public void accept(String o) throws Exception {
                    handleRefresh(o);
                }

                // Reloads only when the event carries this presenter's tabId, the view accepts a
                // refresh and canLoadMore is set; clearing canLoadMore first stops a second event
                // from starting another reload before this one finishes.
                public void handleRefresh( String o) throws Exception {
                    if (TextUtils.equals(o, tabId) && view.canRefresh()&&canLoadMore) {
                        canLoadMore = false;
                        view.setRefreshing(true);
                        LogUtils.debug("glc", "mRefreshNewsObservable");
                        loadNews(1);
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable o) throws Exception {
                    handleRefreshError( o);
                }

                public void handleRefreshError( Throwable o) throws Exception {
                }
            });
    }

    @Override
    public void start() {
        if(mode ==5) {
            view.showChannel(Integer.valueOf(channelId));
        }else{
            view.setRefreshing(true);
            Log.d("glc", "subscribe:1");
            loadNews(1);
        }
    }

    @Override
    public void stop() {
        RxBus.getInstance().unsubscribe("refresh_news",refreshObservable);
    }

    @Override
    public void loadNews(int type) {//1：重新加载，2：加载上一页，3：加载下一页

        if (type == 1) {
            pageIndex = 1;
            endKey = "";
            newKey = "";
            topPage = 0;
            nextPage = 1;
            isRefresh = true;
            firstId = "";
            lastId = "";
            firstTs = "";
            lastTs = "";
            view.prepareRefresh(true);
        } else if (type == 2) {
            topPage -= 1;
            pageIndex = topPage;
            isRefresh = true;
            view.prepareRefresh(true);
        } else if (type == 3) {
            nextPage += 1;
            pageIndex = nextPage;
            isRefresh = false;
        }
        Log.d("glc", "getNewsData:" + type);
        // Mode 2 never needs the encrypt key; other modes fetch it once into the static
        // CommonConfig.RequestParams.encryptKey, which every later call then reuses.
        if (mode == 2) {
            fetchNewsWithAds(pageIndex);
        } else {
            //没有加密串时先获取
            if (TextUtils.isEmpty(CommonConfig.RequestParams.encryptKey)) {
                fetchEncryptKey(type);
            } else {
                fetchEasternNews(type);
            }

        }

    }

    /**
     * Mode 1 builds the pool URL from channelId, pageIndex and the end and new keys; other modes
     * build it from pageIndex, tabId and the id and ts cursors. A page with stat 1 and items is
     * mapped to type 0 entities, cached under channelId and passed to mergeAds. The request goes
     * through throttleFirst with a 2-second window and answers on the main thread.
     */
    public void fetchEasternNews(final int type) {
        String url;
        if (mode == 1) {
            url = AppUtils.buildNewsPoolUrl(channelId, String.valueOf(pageIndex), endKey, newKey);
        } else {
            url = AppUtils.buildNewsUrl(pageIndex, tabId, firstId, lastId, firstTs, lastTs);
        }
        AdApi.ApiManagerInstance.getService().getEasternNews(url).throttleFirst(2000, TimeUnit.MILLISECONDS)
            .compose(RxTransformers.forIoMain())
            .subscribe(new CallbackObserver<EasternNewsEntity>() {
                @Override
                public void onResult(EasternNewsEntity result) {
                    // Stops the refresh indicator before the body is checked, so a refresh ends it
                    // even when the data is rejected.
                    if (isRefresh) {
                        view.setRefreshing(false);
                    }
                    // stat must be 1 and data non-empty. Anything else is treated like a failure
                    // and, on a refresh, falls back to the cache.
                    if (result.stat == 1 && result.data != null && result.data.size() > 0) {
                        endKey = result.endkey;
                        newKey = result.newkey;
                        List<NewsEntity> newsList = new ArrayList<>();
                        for (EasternNewsEntity.Data d :
                            result.data) {
                            NewsEntity news = new NewsEntity();
                            news.setType(0);
                            news.setTitle(d.topic);
                            news.setUrl(d.url);
                            news.setSource(d.source);
                            news.setTabid(tabId + "");
                            List<String> urls = new ArrayList<>();
                            // An item without miniimg keeps an empty image list.
                            if (d.miniimg != null) {
                                for (EasternNewsEntity.Img img : d.miniimg) {
                                    urls.add(img.src);
                                }
                            }
                            news.setImages(urls);
                            newsList.add(news);
                        }
                        // The first and last item's id and ts become the cursors for the next
                        // buildNewsUrl call; for a page of 20, firstId is item 0's id and lastId
                        // item 19's.
                        firstId = result.data.get(0).id;
                        lastId = result.data.get(result.data.size() - 1).id;
                        firstTs = result.data.get(0).ts;
                        lastTs = result.data.get(result.data.size() - 1).ts;

                        // On refresh the page is shown at once and ads go in from index 0. On
                        // append nothing is shown here. offset is the view's current count, and
                        // the page reaches the view only inside mergeAds, together with its ads
                        // or, when the ad request fails, alone.
                        if (isRefresh) {
                            offset = 0;
                            view.showNews(newsList, isRefresh);
                        } else {
                            offset = view.getItemCount();
                        }
                        // The raw page size, counted before any ad is added.
                        loadedCount = result.data.size();
                        view.showStatus(3);
                        mergeAds(loadedCount, offset, isRefresh, newsList);
                        // Cached under channelId, the key loadCachedNews reads back.
                        ContentDbHelper.getInstance().insertNewsList(newsList, channelId);
                    } else {
                        // Only a refresh falls back to the cache; appended on load-more, the cached
                        // page would repeat rows already shown.
                        if (isRefresh) {
                            loadCachedNews();
                        }
                        view.onLoadFinished(true);
                        view.setRefreshing(false);
                    }
                }

                // Same handling as an unusable body: the cache on refresh, and the loading state
                // cleared either way.
                @Override
                public void onFailure(Throwable e, String code, String msg) {
                    if (isRefresh) {
                        loadCachedNews();
                    }
                    view.onLoadFinished(true);
                    view.setRefreshing(false);
                }
            });
        }

    /**
     * Stores the fetched key in the shared static field, then continues with fetchEasternNews for
     * the same type. The call is bound to fragment through RxTransformers.forFragment; on failure
     * no news request follows, so the list stays as it was until the next loadNews.
     */
    public void fetchEncryptKey(final int type) {
        AdApi.ApiManagerInstance.getService().getEncrypt(AppUtils.buildIdfaUrl())
            .compose(RxTransformers.forFragment(fragment))
            .subscribe(new CallbackObserver<EncryptEntity>() {
                @Override
                public void onResult(final EncryptEntity result) {
                    view.setRefreshing(false);
                    CommonConfig.RequestParams.encryptKey = result.getEncrypt();
                    fetchEasternNews(type);
                }

                @Override
                public void onFailure(Throwable e, String code, String msg) {
                    view.setRefreshing(false);
                }
            });
    }


    /**
     * Asks the ad endpoint for entries for this tab and page, keeps the usable ad entries and
     * inserts each at its position. The parameters shadow the fields of the same names, so the
     * values from the call hold even if the fields change before the reply.
     */
    public void mergeAds(final int loadedCount, final int offset, final boolean isRefresh, final List<NewsEntity> newsList) {
        int delay = 0;
        // A refresh passes the ad reply through throttleFirst with a 5-second window; an append
        // uses a zero window.
        if (isRefresh) {
            delay = 5;
        }
        AdApi.ApiManagerInstance.getService().
            getAds(String.valueOf(tabId), String.valueOf(loadedCount), String.valueOf(offset), CommonConfig.Constant.appChannel)
                .throttleFirst(delay, TimeUnit.SECONDS)
                .compose(RxTransformers.forIoMain())
                        .subscribe(new ResponseObserver<List<NewsEntity>>() {
                    @Override
                    public void onResult(List<NewsEntity> newsEntities) {
                        // Posted on every successful ad reply, before filtering, even when no ad
                        // survives.
                        RxBus.getInstance().post("update_packet_count", true);
                        view.onLoadFinished(true);
                        List<NewsEntity> entities = new ArrayList<>();
                        for (NewsEntity e : newsEntities) {
                            // Only type 3 entries are candidates; any other entry in the reply is
                            // dropped. A branch that needs a preloaded object from AdDataLoader
                            // drops the entry when that object is null, and a sid matching no
                            // branch is kept unchanged.
                            if (e.getType() == 3&&e.getSid()!=119) {//条目类型为广告，跳过 sid 119
                                if (e.getSid() == 118) {//今日头条广告加载
                                    TTFeedAd feedAd = AdDataLoader.getFeedAd();
                                    if (feedAd != null) {
                                        e.setFeedAd(feedAd);
                                        entities.add(e);
                                    }else{
                                        MobclickAgent.onEvent(Appli.getInstance(), EventKeys.toutiaoIsNull);
                                    }
                                } else if (e.getSid() == 141) {//QQ广告
                                    NativeExpressADView adView = AdDataLoader.getExpressAdView();
                                    if (adView != null) {
                                        e.setAdView(adView);
                                        entities.add(e);
                                        // The latest entry given an express ad view is also kept
                                        // in CommonConfig.lastAdEntity.
                                        CommonConfig.lastAdEntity = e;
                                    }
                                } else if(TextUtils.equals(CommonConfig.Constant.baiduSid,""+e.getSid())){
                                    NativeResponse response=AdDataLoader.getBaiduAd();
                                    if(response!=null){
                                        // The n() entries are only logged here; unlike
                                        // fetchNewsWithAds, no title or images are copied into the
                                        // entity.
                                        if (response.n() != null && response.n().size() >= 3) {
                                            Log.d("glc",response.n().get(0));
                                            Log.d("glc",response.n().get(1));
                                            Log.d("glc",response.n().get(2));
                                        }
                                            e.setBaiduAd(response);
                                        entities.add(e);
                                    }
                                }
                                else {
                                    entities.add(e);
                                }

                            }
                        }
                        // On refresh the ads go into the list returned by view.getNewsList; on
                        // append they go into the fresh page, which is shown only after this.
                        List<NewsEntity> adList;
                        if (isRefresh) {
                            adList = view.getNewsList();
                        } else {
                            adList = newsList;
                        }
                        //按广告的位置插入列表
                        for (NewsEntity ad : entities) {
                            // Inserts run in reply order and each shifts later rows, so positions
                            // count ads already inserted. Example: with 10 rows, ads at 2 and 15
                            // give one insert at index 2, and the second is dropped because 15 is
                            // not below 11.
                            if (ad.getPosition() < adList.size()) {
                                adList.add(ad.getPosition(), ad);
                            }
                        }
                        if (isRefresh) {
                            // Refresh rows were already shown in fetchEasternNews, so the view is
                            // only told to redraw from index 0.
                            view.notifyNewsChanged(0, isRefresh, 0);
                        } else {
                            view.showNews(adList, false);
                        }
                        // canLoadMore turns true once the ad request ends, with or without ads.
                        canLoadMore = true;
                    }

                    @Override
                    public void onFailure(Throwable e, String code, String msg) {
                        // On refresh the rows shown in fetchEasternNews stay as they are, without
                        // ads.
                        view.onLoadFinished(true);
                        // Without ads an appended page is shown on its own.
                        if (!isRefresh) {
                            view.showNews(newsList, false);
                        }
                        canLoadMore = true;
                    }
                });
    }

    /**
     * Mode 2 path: one request returns news and ad entries together for channelId, page, endKey,
     * app channel and token. Ad entries need their preloaded object from AdDataLoader or they are
     * dropped, and entries matching baiduSid or sogouSid also get title, images and
     * image_render_type copied from that object.
     */
    private void fetchNewsWithAds(final int page) {
        final String url=NetConfig.feedApiHost + "v1/news/fetchWithAds";
        // Page size defaults to 6; a refresh uses CommonConfig.firstPageSize and a load-more
        // CommonConfig.pageSize when set, so pageSize "10" sends "10". A non-numeric setting makes
        // Integer.valueOf throw NumberFormatException.
        int defaultSize = 6;
        int delay = 0;
        if (isRefresh) {
            endKey = "";
            // A refresh drops the row-key cursor and sets a 700 ms debounce window; a load-more
            // keeps endKey and uses no window.
            delay = 700;
            if(!TextUtils.isEmpty(CommonConfig.firstPageSize)){
                defaultSize=Integer.valueOf(CommonConfig.firstPageSize);
            }
        } else {
            if(!TextUtils.isEmpty(CommonConfig.pageSize)){
                defaultSize=Integer.valueOf(CommonConfig.pageSize);
            }
        }
        ApiClient.getApi().fetchNews(url, channelId,
                String.valueOf(page), endKey, CommonConfig.Constant.appChannel, CommonConfig.RequestParams.token, String.valueOf(defaultSize))
                .debounce(delay, TimeUnit.MILLISECONDS)
                .compose(RxTransformers.forIoMain())
                .subscribe(new ResponseObserver<List<NewsEntity>>(){
                    @Override
                    public void onResult(List<NewsEntity> newsEntities) {
                        if (newsEntities != null && newsEntities.size() > 0) {
                            RxBus.getInstance().post("update_packet_count", true);
                            List<NewsEntity> entities = new ArrayList<>();
                            for (NewsEntity e : newsEntities) {
                                if (e.getSid() == 118) {//今日头条
                                    TTFeedAd feedAd = AdDataLoader.getFeedAd();
                                    if (feedAd != null) {
                                        e.setFeedAd(feedAd);
                                        entities.add(e);
                                    }else{
                                        MobclickAgent.onEvent(Appli.getInstance(), EventKeys.toutiaoIsNull);
                                    }
                                } else if (e.getSid() == 141) {//QQ广告
                                    NativeExpressADView adView = AdDataLoader.getExpressAdView();
                                    if (adView != null) {
                                        e.setAdView(adView);
                                        entities.add(e);
                                        CommonConfig.lastAdEntity = e;
                                    }
                                } else if(TextUtils.equals(CommonConfig.Constant.baiduSid,""+e.getSid())){//百度广告
                                    NativeResponse response = AdDataLoader.getBaiduAd();
                                    if (response != null) {
                                        List<String> images = new ArrayList<>();
                                        // Three or more n() entries give render type 3 with the
                                        // first three; exactly two give type 2 with the first;
                                        // zero, one or a null list give type 2 with d() as the
                                        // image.
                                        if (response.n() != null && response.n().size() >= 3) {//多图
                                            e.setImage_render_type(3);
                                            images.add(response.n().get(0));
                                            images.add(response.n().get(1));
                                            images.add(response.n().get(2));
                                        } else {
                                            e.setImage_render_type(2);//单图
                                            if (response.n() != null && response.n().size() > 1) {
                                                images.add(response.n().get(0));
                                            } else {
                                                images.add(response.d());
                                            }
                                        }
                                        e.setTitle(response.a());
                                        e.setAdMark(response.g());
                                        e.setAdMarkImage(response.i());
                                        e.setImages(images);
                                        e.setBaiduAd(response);
                                        entities.add(e);
                                    }
                                }else if (TextUtils.equals(CommonConfig.Constant.sogouSid,""+e.getSid())){//搜狗广告
                                    AdData data=AdDataLoader.getSogouAd();
                                    if(data!=null){
                                        e.setAdData(data);
                                        List<String> imageList=new ArrayList<>();
                                        String[] imgs=data.getImglist();
                                        for(String img:imgs){
                                            imageList.add(img);
                                        }
                                        e.setImages(imageList);
                                        e.setTitle(data.getTitle());
                                        // Only template ids 102 and 101 are kept, as render types
                                        // 3 and 2; any other template drops the entry even though
                                        // its title and images were set.
                                        if(data.getTemplateid()==102){
                                            e.setImage_render_type(3);//多图
                                            entities.add(e);
                                        }else if(data.getTemplateid()==101){
                                            e.setImage_render_type(2);//单图
                                            entities.add(e);
                                        }
                                    }
                                }  else {
                                    entities.add(e);
                                }
                            }


                            view.showStatus(3);
                            // The filtered list, ads included, is shown with the current isRefresh
                            // and cached under channelId.
                            view.showNews(entities, isRefresh);
                            ContentDbHelper.getInstance().insertNewsList(entities, channelId);
                            if(entities.size()>0) {
                                // The next cursor is the row key of the last kept entity, so a
                                // dropped trailing ad moves it to the item before; with every item
                                // dropped endKey is left unchanged.
                                endKey = entities.get(entities.size() - 1).getRowKey();
                            }
                            canLoadMore = true;
                        } else {
                            // An empty reply on refresh falls back to the cache, while on
                            // load-more an empty list goes to showNews; canLoadMore keeps its
                            // value in both cases.
                            if (isRefresh) {
                                loadCachedNews();
                            } else {
                                view.showStatus(3);
                                view.showNews(new ArrayList<NewsEntity>(), isRefresh);
                            }
                        }
                        // Runs for empty and non-empty replies alike, after the list is handled.
                        view.setRefreshing(false);
                        view.onLoadFinished(true);
                    }

                    @Override
                    public void onFailure(Throwable e, String code, String msg) {
                        // Only a refresh falls back to cached news; on load-more the cached page
                        // would repeat rows already shown.
                        if (isRefresh) {
                            loadCachedNews();
                        }
                        view.onLoadFinished(true);
                        view.setRefreshing(false);
                    }
                });

    }

    /**
     * Reads the cached text for channelId, parses it with AppUtils.parseNewsList and shows it
     * using isRefresh as read when the callback runs; an empty result sets status 4 instead of 3.
     */
    private void loadCachedNews() {
        ContentDbHelper.getInstance().queryNewsList(channelId, new ResultCallback<String>() {
            @Override
            public void onResult(int code, String msg) {
                if (!TextUtils.isEmpty(msg)) {
                    view.showStatus(3);
                    List<NewsEntity> newsEntities = AppUtils.parseNewsList(msg);
                    view.showNews(newsEntities, isRefresh);
                    LogUtils.debug("glc", msg);
                } else {
                    view.showStatus(4);
                }
            }
        });
    }
}
