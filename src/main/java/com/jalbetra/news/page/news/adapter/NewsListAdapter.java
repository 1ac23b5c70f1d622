/*
 * Turns NewsEntity items into RecyclerView rows. getItemViewType picks one of the TYPE_ constants
 * from the entity's type, sid, feed-ad image mode and image_render_type. onCreateViewHolder
 * inflates the matching layout, choosing the "local" variants when the local flag is set.
 * onBindViewHolder then binds the entity through the holder class. When showLoadMore is on, one
 * extra footer row sits after the items. An empty list shows TYPE_EMPTY rows instead.
 */
package com.jalbetra.news.page.news.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.jalbetra.news.R;
import com.jalbetra.news.page.base.BaseListAdapter;
import com.jalbetra.news.page.listener.ItemClickListener;
import com.jalbetra.news.page.shortvideo.adapter.EmptyHolder;
import com.renlabex.cms.ad.upload.model.NewsEntity;

public class NewsListAdapter extends BaseListAdapter<NewsEntity, RecyclerView.ViewHolder> {

    /**
     * These values are both returned by getItemViewType and switched on in onCreateViewHolder.
     * TYPE_BIG_AD and TYPE_BIG_AD_ALT build the same holder.
     */
    public static final int TYPE_ONE_IMAGE = 1001;
    public static final int TYPE_THREE_IMAGE = 1002;
    public static final int TYPE_ZHIKE = 1003;
    public static final int TYPE_VIDEO = 1004;
    public static final int TYPE_BIG_AD = 1005;
    public static final int TYPE_SDK_AD = 1009;
    public static final int TYPE_BIG_AD_ALT = 1006;
    public static final int TYPE_LOAD_MORE = 1007;
    public static final int TYPE_EMPTY = 1010;

    /**
     * getItemViewType also compares this same number with an entity's type.
     */
    public static final int TYPE_LAST_REFRESH = 1008;


    /**
     * When true, getItemCount adds one row at index items.size(), which getItemViewType reports as
     * TYPE_LOAD_MORE.
     */
    public boolean showLoadMore = true;
    private Activity activity;
    private ItemClickListener<NewsEntity> listener;

    /**
     * Each item type gets the same holder class either way; local only swaps in the item_local_
     * layouts. The load-more, last-refresh, SDK-ad and empty rows are not affected.
     */
    private boolean local;


    public NewsListAdapter(Activity activity, ItemClickListener<NewsEntity> clickListener, boolean local) {
        this.activity = activity;
        this.listener = clickListener;
        this.local = local;
    }


    public boolean getShowLoadMore() {
        return showLoadMore;
    }

    public void setShowLoadMore(boolean showLoadMore) {
        this.showLoadMore = showLoadMore;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case TYPE_ONE_IMAGE:
                if (local) {
                    View viewLocal = LayoutInflater.from(activity).inflate(R.layout.item_local_news_one, parent, false);
                    holder = new NewsOneHolder(activity, viewLocal, listener);
                } else {
                    View oneImageView = LayoutInflater.from(activity).inflate(R.layout.item_news_one, parent, false);
                    holder = new NewsOneHolder(activity, oneImageView, listener);
                }

                break;
            case TYPE_THREE_IMAGE:
                if (local) {
                    View viewLocal = LayoutInflater.from(activity).inflate(R.layout.item_local_news_three, parent, false);
                    holder = new NewsThreeHolder(activity, viewLocal, listener);
                } else {
                    View threeImageView = LayoutInflater.from(activity).inflate(R.layout.item_news_three, parent, false);
                    holder = new NewsThreeHolder(activity, threeImageView, listener);
                }
                break;
            case TYPE_ZHIKE:
                if (local) {
                    // These layouts are inflated with no parent, so the root's layout_ attributes
                    // from the XML are not applied. RecyclerView supplies default layout params
                    // instead.
                    View deletableView = LayoutInflater.from(activity).inflate(R.layout.item_local_new_zhike, null, false);
                    // NewsViewHolder receives the adapter itself, not the click listener.
                    holder = new NewsViewHolder(deletableView, this);
                } else {
                    View zhiView = LayoutInflater.from(activity).inflate(R.layout.item_new_zhike, null, false);
                    holder = new NewsViewHolder(zhiView, this);
                }
                break;
            case TYPE_VIDEO:
                if (local) {
                    View localVideoView = LayoutInflater.from(activity).inflate(R.layout.item_local_video, parent, false);
                    holder = new VideoHolder(localVideoView, listener);
                } else {
                    View videoView = LayoutInflater.from(activity).inflate(R.layout.item_video, parent, false);
                    holder = new VideoHolder(videoView, listener);
                }
                break;
            case TYPE_BIG_AD:
                if (local) {
                    View localAdView = LayoutInflater.from(activity).inflate(R.layout.item_local_news_big_ad, null, false);
                    holder = new AdViewHolder(localAdView, listener);
                } else {
                    View bigAd = LayoutInflater.from(activity).inflate(R.layout.item_news_big_ad, null, false);
                    holder = new AdViewHolder(bigAd, listener);
                }
                break;
            case TYPE_BIG_AD_ALT:
                if (local) {
                    View localAdView = LayoutInflater.from(activity).inflate(R.layout.item_local_news_big_ad, null, false);
                    holder = new AdViewHolder(localAdView, listener);
                } else {
                    View bigAd = LayoutInflater.from(activity).inflate(R.layout.item_news_big_ad, null, false);
                    holder = new AdViewHolder(bigAd, listener);
                }
                break;
            case TYPE_LOAD_MORE:
                View loadMore = LayoutInflater.from(activity).inflate(R.layout.item_load_more, parent, false);
                holder = new LoadMoreHolder(loadMore);
                break;
            case TYPE_LAST_REFRESH:
                View lastRefresh = LayoutInflater.from(activity).inflate(R.layout.item_last_refresh, parent, false);
                holder = new LastRefreshHolder(lastRefresh, 1);
                break;
            case TYPE_SDK_AD:
                View sdkAdView = LayoutInflater.from(activity).inflate(R.layout.item_sdk_ad_view, null, false);
                holder = new SdkAdHolder(sdkAdView);
                break;
            case TYPE_EMPTY:
                View emptyView = LayoutInflater.from(activity).inflate(R.layout.item_empty, parent, false);
                holder = new EmptyHolder(emptyView);
                break;
            // Any view type not listed falls back to a load-more row.
            default:
                View defaultLoadMore = LayoutInflater.from(activity).inflate(R.layout.item_load_more, parent, false);
                holder = new LoadMoreHolder(defaultLoadMore);
                break;
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        // For example, 10 items with the footer on gives 11 rows, and row 10 is the footer. With
        // no items and the footer on, there is one row, and getItemViewType makes it TYPE_EMPTY.
        return showLoadMore ? (items.size() + 1) : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only positions below items.size() have an entity. Any later position is the footer or an
        // empty row.
        if (position < items.size()) {
            NewsEntity newsBean = items.get(position);
            if (holder instanceof NewsThreeHolder) {
                ((NewsThreeHolder) holder).bind(newsBean);
            } else if (holder instanceof VideoHolder) {
                ((VideoHolder) holder).bind(newsBean);
            } else if (holder instanceof NewsViewHolder) {
                ((NewsViewHolder) holder).bindNews(newsBean);
            } else if (holder instanceof AdViewHolder) {
                ((AdViewHolder) holder).bind(newsBean);
            } else if (holder instanceof NewsOneHolder) {
                ((NewsOneHolder) holder).bind(newsBean);
            } else if (holder instanceof SdkAdHolder) {
                ((SdkAdHolder) holder).bind(newsBean);
            } else if (!(holder instanceof LastRefreshHolder)) {
                // Any other holder that lands on a real item is hidden with GONE. A
                // LastRefreshHolder is left visible without binding.
                holder.itemView.setVisibility(View.GONE);
            }
        } else {
            // Outside the item range, only EmptyHolder gets a bind call. A LoadMoreHolder is left
            // as inflated.
            if (holder instanceof EmptyHolder) {
                ((EmptyHolder) holder).bind();
            }
        }

    }

    @Override
    public int getItemViewType(int position) {
        // With no items, every position is TYPE_EMPTY whatever showLoadMore says. With
        // showLoadMore off, the count is 0, so no row is asked for.
        if (items.size() == 0) {
            return TYPE_EMPTY;
        } else if (!showLoadMore || position != items.size()) {
            NewsEntity newsBean = items.get(position);


            // Types 0 and 1 become three-image only with exactly three images. Otherwise they fall
            // through to the final TYPE_ONE_IMAGE.
            if (newsBean.getType() == 0 || newsBean.getType() == 1) {
                if (newsBean.getImages().size() == 3) {
                    return TYPE_THREE_IMAGE;
                }
            } else if (newsBean.getType() == 5) {
                return TYPE_ZHIKE;
            } else if (newsBean.getType() == 3) {
                // For sid 118, the type comes from the feed ad's image mode: 3 gives big ad, 5
                // video, 2 one image, 4 three images, and anything else one image.
                if (newsBean.getSid() == 118) {
                    final TTFeedAd clloAd = newsBean.getFeedAd();
                    if (clloAd.getImageMode() == 3) {
                        return TYPE_BIG_AD;
                    } else if (clloAd.getImageMode() == 5) {
                        return TYPE_VIDEO;
                    } else if (clloAd.getImageMode() == 2) {
                        return TYPE_ONE_IMAGE;
                    } else if (clloAd.getImageMode() == 4) {
                        return TYPE_THREE_IMAGE;
                    }
                    return TYPE_ONE_IMAGE;

                } else if (newsBean.getSid() == 141) {
                    //sdk 广告
                    return TYPE_SDK_AD;
                }

                // Other type-3 entities are decided by image_render_type. For example, 3 gives
                // three images and an unknown value gives one image.
                switch (newsBean.getImage_render_type()) {
                    case 0:
                    case 2:
                        return TYPE_ONE_IMAGE;
                    case 1:
                    case 5:
                        if (newsBean.getImages() != null && newsBean.getImages().size() > 0) {
                            // This branch writes to the entity as a side effect, copying its first
                            // image into image_url. Each call writes the same value again.
                            newsBean.setImage_url(newsBean.getImages().get(0));
                        }
                        return TYPE_ZHIKE;
                    case 3:
                        return TYPE_THREE_IMAGE;
                    case 4:
                        return TYPE_BIG_AD;
                    default:
                        return TYPE_ONE_IMAGE;
                }
            } else if (newsBean.getType() == 2) {
                return TYPE_VIDEO;
            } else if (newsBean.getType() == 1008) {
                return TYPE_LAST_REFRESH;
            }

            // Any type not matched above shows as a one-image row.
            return TYPE_ONE_IMAGE;
        } else {
            return TYPE_LOAD_MORE;
        }
    }

}
