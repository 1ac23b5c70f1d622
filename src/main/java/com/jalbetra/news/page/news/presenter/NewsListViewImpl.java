/*
 * Runs the news list UI of one fragment. It binds the refresh layout, list and tip text from the
 * layout and creates the NewsListPresenter and NewsListAdapter. User actions go to the presenter
 * as loadNews(2) for pull-to-refresh and loadNews(3) for more items. The presenter answers through
 * showNews, notifyNewsChanged and onLoadFinished, which change the adapter and the refresh layout.
 * A separate path can lay a full-size WebView ad page over the root layout, and release drops the
 * adapter and stops the presenter.
 */
package com.jalbetra.news.page.news.presenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.jalbetra.news.Appli;
import com.jalbetra.news.R;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.jalbetra.news.page.news.adapter.NewsListAdapter;
import com.jalbetra.news.page.news.contract.newslist.NewsContract;
import com.jalbetra.news.page.news.contract.newslist.NewsListView;
import com.jalbetra.news.page.widget.HorizontalDividerItemDecoration;
import com.jalbetra.news.page.widget.TipTextView;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.sogou.feedads.api.AdClient;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import java.util.ArrayList;
import java.util.List;

public class NewsListViewImpl implements NewsListView,
        SwipeRefreshLayout.OnRefreshListener, ItemClickListener<NewsEntity> {

    private NewsContract presenter;
    private Activity activity;
    private NewsListAdapter adapter;
    private WebView webView;


    private boolean adEnabled;

    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TipTextView tipView;
    RelativeLayout rootLayout;
    RelativeLayout contentLayout;

    /**
     * Order matters here: the views are bound and the adapter created before setupRecyclerView
     * attaches them to the list. The activity comes from the fragment, so the fragment must be
     * attached.
     */
    public NewsListViewImpl(RelativeLayout rootLayout, RxFragment fragment,
                            String id, String channel, int type, boolean adEnabled) {
        this.rootLayout = rootLayout;
        this.activity = fragment.getActivity();

        this.adEnabled = adEnabled;
        presenter = new NewsListPresenter(this, fragment, id, channel, type);

        bindViews(rootLayout);
        initAdapter();

        setupRecyclerView();
    }

    private void bindViews(View view) {
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.id_fragment_news_refresh);
        recyclerView = (RecyclerView) view.findViewById(R.id.id_fragment_news_list);
        tipView = (TipTextView) view.findViewById(R.id.id_fragment_news_update_tips);
        contentLayout = (RelativeLayout) view.findViewById(R.id.id_fragment_news_content_layout);
    }

    @Override
    public void showChannel(int slot) {
        // Only one ad WebView is made; once it exists, later calls return at once.
        if (webView != null) {
            return;
        }
        final String placeId = "YOUR_BAIDU_APP_ID";
        com.baidu.mobads.j.a(this.activity, placeId, slot, new com.baidu.mobads.j.a() {
            @Override
            public void a(String webUrl) {
                // The callback sets the shared loaded flag, then adds the page.
                CommonConfig.isBaiduAdLoaded = true;
                showAdWebView(webUrl);
            }
        });
    }

    private void showAdWebView(String webUrl) {
        setupWebView(webUrl);

        // The root layout is made visible and the WebView is added to fill it before the URL
        // loads.
        rootLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams lp = new RelativeLayout.
                LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootLayout.addView(webView, lp);
        webView.loadUrl(webUrl);
    }

    private void setupWebView(String webUrl) {
        webView = new WebView(activity);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            // Stays false until the first page finishes, so redirects during the first load stay
            // inside the WebView.
            private boolean pageFinished = false;

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // From then on, each navigation is cancelled by returning true, and its URL is
                // passed as a news entity to AdJumpHelper.shareNews.
                if (pageFinished) {
                    NewsEntity entity = new NewsEntity();
                    entity.setUrl(url);
                    AdJumpHelper.shareNews(entity);

                    Log.d("devlog", "url:" + url);
                    return true;
                }
                return false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pageFinished = true;
            }
        });
    }

    private void initAdapter() {
        adapter = new NewsListAdapter(activity, this, adEnabled);
    }

    private void setupRecyclerView() {
        refreshLayout.setOnRefreshListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .sizeResId(R.dimen.sp_12)
                .colorResId(R.color.color_ebebeb)
                .build());

        refreshLayout.setColorSchemeResources(R.color.color_ffd000);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Every scroll state change is passed on to AdClient.
                AdClient.onScrollStateChanged(recyclerView, newState);

                // Starting a drag posts an event on RxBus to hide the main floating icon.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    RxBus.getInstance().post("hide_main_float_icon", true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Takes the last laid-out child, which is the lowest visible row in a vertical
                // LinearLayoutManager.
                View lastChild = recyclerView.getLayoutManager().getChildAt(
                        recyclerView.getLayoutManager().getChildCount() - 1);

                if (lastChild != null) {
                    int lastChildBottom = lastChild.getBottom();
                    int recyclerBottom = recyclerView.getBottom() - recyclerView.getPaddingBottom();
                    int lastPosition = recyclerView.getLayoutManager().getPosition(lastChild);

                    // More rows load only when all of these hold: that row is the adapter's last
                    // item, its bottom lies exactly on the list's inner bottom, the list is not
                    // empty, and the adapter still allows loading more.
                    if (lastChildBottom == recyclerBottom
                            && lastPosition == recyclerView.getLayoutManager().getItemCount() - 1
                            && adapter.getItems().size() != 0 && adapter.showLoadMore) {
                        // 拉取历史数据
                        presenter.loadNews(3);
                    }
                }
            }
        });
    }

    @Override
    public void start() {
        presenter.start();
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void showStatus(int loadingState) {
    }

    @Override
    public void release() {
        // After release, showNews and notifyNewsChanged do nothing, and getNewsList and
        // getItemCount return an empty list and 0.
        adapter = null;
        // The presenter is stopped and dropped, and the null check lets a second release pass
        // without effect.
        if (presenter != null) {
            presenter.stop();
            presenter = null;
        }
    }

    @Override
    public int getItemCount() {
        // After release there is no adapter; a page that arrives then counts from 0.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    @Override
    public List<NewsEntity> getNewsList() {
        if (adapter != null) {
            return adapter.getItems();
        } else {
            return new ArrayList<>();
        }
    }

    @Override
    public void showNews(List<NewsEntity> entities, boolean refresh) {
        if (adapter == null) {
            return;
        }

        // Before a refresh clears the list, the native ad view of each old row is destroyed.
        if (refresh) {
            for (NewsEntity entity : adapter.getItems()) {
                if (entity.getAdView() != null) {
                    ((NativeExpressADView) entity.getAdView()).destroy();
                }
            }
            adapter.clearAll();
            // A refresh with fewer than 6 items turns load-more off; with 6 or more, the flag
            // stays as it was.
            if (entities.size() < 6) {
                adapter.setShowLoadMore(false);
            }
        } else {
            NewsEntity loadMoreEntity = null;

            // Looks for the type-1008 marker row; if there are several, the last one found is
            // used.
            for (NewsEntity entity : adapter.getItems()) {
                if (entity.getType() == 1008) {
                    loadMoreEntity = entity;
                }
            }

            if (loadMoreEntity != null) {
                // The marker is removed, and its removal reported, before the new page is
                // appended.
                int loadMoreIndex = adapter.getItems().indexOf(loadMoreEntity);
                adapter.getItems().remove(loadMoreEntity);
                adapter.notifyItemRemoved(loadMoreIndex);
            }

            // An empty page turns load-more off and adds no marker.
            if (entities.size() == 0) {
                adapter.setShowLoadMore(false);
                AppUtils.showToast(activity, "没有更多数据了");
            } else {
                NewsEntity entity = new NewsEntity();
                entity.setType(1008);
                // The new marker goes at the front of the batch, so it sits between the old rows
                // and the new ones. This changes the caller's list, which must be mutable.
                entities.add(0, entity);
            }
        }

        // Taken after the marker is removed, so the changed range begins at the new marker.
        int prevSize = adapter.getItems().size();
        adapter.appendAll(entities);
        if (refresh) {
            // The refresh path passes the number of new items so the update tip can show it, then
            // scrolls to the top.
            notifyNewsChanged(0, refresh, entities.size());

            // 滑到最顶端
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(0, 0);
        } else {
            // appendAll reports the new rows as inserted; they are bound again here. E.g. 10 old
            // items with a marker become 9, a batch of 5 becomes 6 with its marker, so the range
            // is 6 rows from 9, the new marker.
            adapter.notifyItemRangeChanged(prevSize, entities.size());
        }
    }

    @Override
    public void notifyNewsChanged(int showTime, boolean refresh, int count) {
        if (adapter == null) {
            return;
        }

        // Only a refresh changes anything. A count of 0 still redraws the whole list but does not
        // touch the tip.
        if (refresh) {
            if (count > 0) {
                tipView.setText("【" + Appli.getInstance().getString(R.string.app_name)
                        + "】" + "已为您更新" + count + "条资讯");
                tipView.setVisibility(View.VISIBLE);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh stays disabled until onLoadFinished(true) is called, so a second pull
        // cannot start another refresh.
        refreshLayout.setEnabled(false);
        showStatus(3);
        presenter.loadNews(2);

        Log.d("devlog", "onRefresh");
    }

    @Override
    public boolean canRefresh() {
        // Returns the refresh layout's enabled flag, which onRefresh clears and onLoadFinished
        // sets.
        return refreshLayout.isEnabled();
    }

    @Override
    public void onLoadFinished(boolean enabled) {
        refreshLayout.setEnabled(enabled);
    }

    @Override
    public void onItemClick(View view, int position, NewsEntity entity) {
        // With 2 or fewer rows left, deleting is refused with a toast.
        if (view.getId() == R.id.id_layout_news_del) {
            if (adapter.getItems().size() <= 2) {
                AppUtils.showToast(Appli.getInstance(), "在删就没有啦");
                return;
            }
            // The position is checked against the list bounds before anything is removed.
            if (position >= 0 && position < adapter.getItems().size()) {

                adapter.getItems().remove(position);
                adapter.notifyItemRemoved(position);

                if (position != adapter.getItems().size()) { // 删除的不是最后一个，后面的item会前移，并且触发onBindViewHolder，不需要刷新整个body(自身question)
                    adapter.notifyItemRangeChanged(position, adapter.getItems().size() - position);
                }
                // After a delete, 7 or fewer rows trigger loading more. For example, deleting one
                // of 8 leaves 7 and calls loadNews(3).
                if (adapter.getItems().size() <= 7) {
                    presenter.loadNews(3);
                }
            }
        } else if (view.getId() == R.id.id_item_video_img) {
            // A video row opens the video detail screen by class name. It passes the row key and
            // URL, plus the first image if there is one.
            NewsEntity video = adapter.getItems().get(position);
            Intent intent = new Intent().setClassName(activity, "com.jalbetra.news.page.video.VideoDetailActivity");
            intent.putExtra("videoId", video.getRowKey());
            intent.putExtra("url", video.getUrl());
            if (video.getImages() != null && video.getImages().size() > 0) {
                intent.putExtra("imgUrl", video.getImages().get(0));
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Destroys the native ad view held by each row. It reads the adapter, so it has to run before
     * release.
     */
    public void destroyAdViews() {
        for (NewsEntity entity : adapter.getItems()) {
            if (entity.getAdView() != null) {
                ((NativeExpressADView) entity.getAdView()).destroy();
            }
        }
    }


    @Override
    public void prepareRefresh(boolean showLoadMore) {
        // Sets whether the scroll listener may ask for more rows.
        adapter.setShowLoadMore(showLoadMore);
    }

}
