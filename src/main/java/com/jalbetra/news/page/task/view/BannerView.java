/*
 * A RelativeLayout that shows a swipeable, self-advancing banner built from a list of NewsEntity
 * ads. setBannerData fills the pager with full-size image pages, and setAdData fills it with
 * image, title and ad-mark rows. Both methods put their pages in pageViews, which the inner
 * BannerPagerAdapter reads on every call, and both then call updateDots to rebuild the page
 * indicators. While the view is attached to a window, an RxJava timer advances one page every 4
 * seconds, but it skips a tick when the pager was touched in the last 4000 ms. The timer reads
 * adList, so one of the two data methods must have run before its first tick.
 */
package com.jalbetra.news.page.task.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.jalbetra.news.Appli;
import com.jalbetra.news.R;
import com.jalbetra.news.util.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.net.model.task.TaskEntity;
import com.renlabex.cms.share.EventKeys;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.PhoneUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BannerView extends RelativeLayout {

    /**
     * context
     */
    private Context context;

    /**
     * 左右滑动控件
     */
    private ViewPager viewPager;

    /**
     * 每个滚动的view布局对象
     */
    private List<RelativeLayout> pageViews;

    /**
     * viewPager适配器对象
     */
    private BannerPagerAdapter pagerAdapter;

    /**
     * 底下的小点
     */
    private ImageView[] dots;

    /**
     * 小点所在的布局
     */
    private LinearLayout dotLayout;

    /**
     * 当前小点所在的position
     */
    private int currentDot;

    /**
     * 小点总数量
     */
    private int dotCount;

    /**
     * Views built from XML leave source null, so their clicks fall into the last analytics branch
     * of the click listeners.
     */
    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * @param source 点击统计所用的来源页面名
     */
    public BannerView(Context context, String source) {
        // source is assigned before init. It is compared against fixed page names when a banner is
        // clicked.
        super(context);
        this.source = source;
        init(context);
    }

    /**
     * 广告数据
     */
    private List<NewsEntity> adList;

    /**
     * 四个方面的间距  5dp， 8dp， 12dp, 3dp
     */
    private int smallMargin, tinyMargin, mediumMargin, iconGap;

    /**
     * 图片控件的高度和宽度
     */
    private int imageHeight, imageWidth;

    /**
     * 红包新闻距离顶部的距离， 9dp
     */
    private int redPacketTopMargin;

    /**
     * Set in init to 19dp and 16dp in pixels.
     */
    private int badgeOffset, badgeInset;
    /**
     * AD标识的宽高
     */
    private int markWidth, markHeight;

    /**
     * Converts all dp sizes to pixels once, inflates the banner layout into this view and finds
     * the pager and the dot container. An empty adapter is installed so the pager has one before
     * any data arrives.
     */
    private void init(Context context) {
        this.context = context;
        smallMargin = AppUtils.dp2px(5);
        tinyMargin = AppUtils.dp2px(8);
        mediumMargin = AppUtils.dp2px(12);
        iconGap = AppUtils.dp2px(3);
        imageHeight = AppUtils.dp2px(72);
        imageWidth = AppUtils.dp2px(107);
        redPacketTopMargin = AppUtils.dp2px(9);
        badgeOffset = AppUtils.dp2px(19);
        badgeInset = AppUtils.dp2px(16);
        markWidth = AppUtils.dp2px(28);
        markHeight = AppUtils.dp2px(14);

        LayoutInflater.from(getContext()).inflate(R.layout.layout_banner_view, this);

        viewPager = findViewById(R.id.lb_viewPager);

        dotLayout = findViewById(R.id.lb_dot_layout);

        // Seeding the timestamp with the creation time makes the auto-scroll treat construction
        // like a touch.
        lastTouchTime = System.currentTimeMillis();

        pageViews = new ArrayList<>();
        pagerAdapter = new BannerPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
        // The listener only records the time of the touch and returns false, so the ViewPager
        // still handles the swipe.
        viewPager.setOnTouchListener((v, event) -> {
            lastTouchTime = System.currentTimeMillis();
            return false;
        });
    }

    /**
     * Rebuilds the banner from scratch with one full-size image page per ad. radius is in dp, and
     * any value above 0 rounds the image corners. A fresh list and adapter replace the old ones;
     * the adapter reads the pageViews field, so the new list has to be in place before the adapter
     * is set on the pager below.
     */
    public void setBannerData(final List<NewsEntity> adList, int radius) {
        pageViews = new ArrayList<>();
        pagerAdapter = new BannerPagerAdapter();
        // The old dots are removed because updateDots only appends new ones.
        dotLayout.removeAllViews();
        this.adList = adList;

        for (NewsEntity ad : adList) {
            final RelativeLayout relativeLayout = new RelativeLayout(context);
            ViewGroup.LayoutParams layoutParams =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT);
            relativeLayout.setLayoutParams(layoutParams);

            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            relativeLayout.addView(imageView);

            // Picks the first image URL when the list has at least one entry and that first entry
            // is non-empty; otherwise it uses the banner placeholder drawable id. Only index 0 is
            // checked, so images ["", "b"] still gives the placeholder.
            Object url =ad.getImages() != null && ad.getImages().size() > 0 ? TextUtils.isEmpty(ad.getImages().get(0)) ? R.drawable.icon_mine_banner_bg : ad.getImages().get(0) : R.drawable.icon_mine_banner_bg;
            //radius 大于 0 时加载圆角图片
            if (radius > 0) {
                // The rounded path skips both Glide caches, center-crops the image and then rounds
                // its corners. A radius of 8 becomes dp2px(8) pixels, and a failed load shows the
                // placeholder.
                Glide.with(this)
                        .load(url)
                        .apply(new RequestOptions()
                                .skipMemoryCache(true)
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .error(R.drawable.icon_mine_banner_bg)
                                .transforms(new CenterCrop(), new RoundedCorners(AppUtils.dp2px(radius)))
                        )
                        .into(imageView);
            } else {
                // Without a radius, Glide loads the image with its default caching and no
                // transforms.
                Glide.with(context).load(url).into(imageView);
            }
            pageViews.add(relativeLayout);
            // For opentype 3 ads, this stores the down and up coordinates on the ad as strings.
            // The "view" Y is the event Y minus the page height, so a tap at y=30 on a 100 px page
            // stores "-70.0". Returning false lets the click listener still fire.
            relativeLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (ad.getOpentype() == 3) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            ad.setClickDownX(event.getX() + "");
                            ad.setClickDownY(event.getY() + "");
                            ad.setClickViewDownX(event.getX() + "");
                            ad.setClickViewDownY((event.getY() - v.getHeight()) + "");
                        } else if (event.getAction() == MotionEvent.ACTION_UP) {
                            ad.setClickUpX(event.getX() + "");
                            ad.setClickUpY(event.getY() + "");
                            ad.setClickViewUpX(event.getX() + "");
                            ad.setClickViewUpY((event.getY() - v.getHeight()) + "");
                        }
                    }
                    return false;
                }
            });
            // The click first logs an analytics event keyed by source, then opens the target. An
            // ad with slot_ad_type 1 goes through handleAdJump. Any other ad is wrapped in a
            // TaskEntity that carries its appmodel_id and task_type 1, and goes through
            // handleTaskJump.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                            if (TextUtils.equals(source, "TaskFragment")) {
                        MobclickAgent.onEvent(Appli.getInstance(), EventKeys.taskBannerClick);
                            } else if (TextUtils.equals(source, "WithdrawFragment")) {
                                MobclickAgent.onEvent(Appli.getInstance(), EventKeys.withFragmentBannerClick);
                            } else if (TextUtils.equals(source, "WithdrawCashActivity")) {
                                MobclickAgent.onEvent(Appli.getInstance(), EventKeys.withActivityBannerClick);
                            } else if (TextUtils.equals(source, "NavigationMeView")) {
                                MobclickAgent.onEvent(Appli.getInstance(), EventKeys.navigationBannerClick);
                            } else {
                        MobclickAgent.onEvent(Appli.getInstance(), EventKeys.userBannerClick);
                            }
                    if (ad.getSlot_ad_type() == 1) {
                        AdJumpHelper.handleAdJump(ad, context);
                    } else {
                        TaskEntity taskEntity = new TaskEntity();
                        taskEntity.appmodel_id = ad.getAppmodel_id();
                        taskEntity.task_type = 1;
                        AdJumpHelper.handleTaskJump(taskEntity, getContext());
                    }
                }
            });
            // An exposure is reported each time the image is attached to a window. Because the
            // pager adds and removes pages as they enter and leave its offscreen range, this can
            // happen more than once per ad.
            if (ad.getSlot_ad_type() == 1) {
                //视图附加到窗口时上报曝光
                imageView.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                        AdExposureReporter.reportExposure(Appli.getInstance(), ad);
                        if (ad.getType() == 3) {
                            ad.getSid();
                        }
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }
                });
            }
        }

        // Limit 1 keeps one page on each side of the current page attached.
        viewPager.setOffscreenPageLimit(1);
        // Setting the adapter only after the loop lets its first getCount see the full page list.
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnTouchListener((v, event) -> {
            lastTouchTime = System.currentTimeMillis();
            return false;
        });

        // Runs last because it sizes the dots from the adList assigned above.
        updateDots();
    }

    /**
     * 设置广告数据，每条广告生成一页图文布局
     *
     * @param adList
     */
    public void setAdData(List<NewsEntity> adList) {
        // Reuses the existing adapter and list in place. notifyDataSetChanged below makes the
        // ViewPager drop the pages it held and take the new ones.
        pageViews.clear();
        // The dots are cleared because updateDots appends a new set.
        dotLayout.removeAllViews();
        this.adList = adList;
        for (NewsEntity ad : adList) {
            RelativeLayout relativeLayout = new RelativeLayout(context);
            relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            //图标
            ImageView image = new ImageView(context);
            // Sets a 107x72 dp thumbnail with 12 dp on the left and 5 dp above and below. Its id
            // is set below so the title and red-packet views can place themselves to its right.
            LayoutParams imageRlp = new LayoutParams(imageWidth, imageHeight);
            imageRlp.setMargins(mediumMargin, smallMargin, 0, smallMargin);
            image.setLayoutParams(imageRlp);
            image.setId(R.id.id_layout_banner_image);
            //标题
            TextView contentView = new TextView(context);
            LayoutParams  contentRlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            contentRlp.setMargins(mediumMargin, smallMargin, mediumMargin, 0);
            contentRlp.addRule(RelativeLayout.RIGHT_OF, R.id.id_layout_banner_image);
            contentView.setLayoutParams(contentRlp);
            contentView.setId(R.id.id_layout_banner_title);
            contentView.setTextSize(14);
            contentView.setTextColor(0xFF333333);
            // sid 118 ads take their text from the native ad's description; every other ad uses
            // its own title.
            if (ad.getSid() == 118) {
                contentView.setText(ad.getNativedAd().getDescription());
            } else {
                contentView.setText(ad.getTitle());
            }
            //ad标记图片
            ImageView tip = new ImageView(context);
            // The built-in AD mark is 28x14 dp and sits in the bottom-right corner, 12 dp from the
            // right edge and 5 dp from the bottom.
            LayoutParams tipRlp = new LayoutParams(markWidth, markHeight);
            tipRlp.setMargins(0, 0, mediumMargin, smallMargin);
            tipRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            tipRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            tip.setLayoutParams(tipRlp);
            tip.setBackgroundResource(R.drawable.icon_ad);
            String adTipUrl = ad.getAdMarkImage();
            if (!TextUtils.isEmpty(adTipUrl)) {
                // When the ad supplies its own mark image, it is fetched as a bitmap with both
                // caches skipped. The mark is added to the page whenever the fetch finishes, which
                // can be after the page is already showing.
                Glide.with(Appli.getInstance()).asBitmap().load(adTipUrl).apply(new RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)).into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                        showAdMark(resource, transition);
                    }

                    private void showAdMark(Bitmap resource, Transition<? super Bitmap> transition) {
                        if (resource != null) {
                            // Scales the mark to a target height of 14 dp, dividing the width by
                            // the whole-number ratio of the heights. With a target of 42 px, a
                            // 200x90 bitmap gives 90/42 = 2 and is drawn at 100x42. A 200x60
                            // bitmap gives a ratio of 1, so it is drawn at 200x42. A bitmap
                            // shorter than 42 px keeps its own size.
                            int height = AppUtils.dp2px(14);
                            int width = resource.getWidth();
                            if (resource.getHeight() > height) {
                                width = width / (resource.getHeight() / height);
                            } else {
                                height = resource.getHeight();
                            }
                            ImageView imageView = new ImageView(context);
                            LayoutParams adTipUrlRlp = new LayoutParams(width, height);
                            // The right margin of 12 dp + 28 dp + 3 dp places this mark just to
                            // the left of the built-in one, with a 3 dp gap.
                            adTipUrlRlp.setMargins(0, 0, mediumMargin + markWidth + iconGap, smallMargin);
                            adTipUrlRlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                            adTipUrlRlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                            imageView.setLayoutParams(adTipUrlRlp);
                            imageView.setImageBitmap(resource);
                            relativeLayout.addView(imageView);
                        }
                    }
                });
            }
            // Children are added in this order so that the title and the built-in mark can find
            // the image's id when rules are resolved. Later children draw on top of earlier ones.
            relativeLayout.addView(image);
            relativeLayout.addView(contentView);
            relativeLayout.addView(tip);
            //红包标记
            if (ad.getRedPacketFlag() == 1) {
                ImageView redPacketIcon = new ImageView(context);
                LayoutParams redPacketIconRlp = new LayoutParams(0, 0);
                redPacketIconRlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.id_layout_banner_image);
                redPacketIconRlp.addRule(RelativeLayout.RIGHT_OF, R.id.id_layout_banner_image);
                redPacketIconRlp.setMargins(mediumMargin, redPacketTopMargin, 0, 0);
                redPacketIcon.setLayoutParams(redPacketIconRlp);
                redPacketIcon.setId(R.id.id_layout_banner_redpacket_icon);

                TextView redPacketNews = new TextView(context);
                LayoutParams redPacketNewsRlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                redPacketNewsRlp.setMargins(iconGap, redPacketTopMargin, 0, 0);
                redPacketNewsRlp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.id_layout_banner_image);
                redPacketNewsRlp.addRule(RelativeLayout.RIGHT_OF, R.id.id_layout_banner_redpacket_icon);
                redPacketNews.setLayoutParams(redPacketNewsRlp);
                redPacketNews.setTextSize(12);
                redPacketNews.setTextColor(0xFFFCE406);
                redPacketNews.setText("阅读领金币");
                redPacketNews.setBackgroundResource(R.drawable.shape_red_packet_news_bg);
                relativeLayout.addView(redPacketIcon);
                relativeLayout.addView(redPacketNews);
            }

            // For sid 118, the thumbnail comes from the native ad's first image, or an empty
            // string when it has none. Clicks and impressions are handed to the native ad through
            // registerViewForInteraction, and its callbacks report click and exposure. No click
            // listener of this view's own is set in this branch.
            if (ad.getSid() == 118) {
                //穿山甲广告
                if (ad.getNativedAd().getImageList() == null || ad.getNativedAd().getImageList().isEmpty()) {
                    ImageLoaderHelper.instance.loadImage(context, "", image);
                } else {
                    ImageLoaderHelper.instance.loadImage(context,ad.getNativedAd().getImageList().get(0).getImageUrl(), image);
                }
                ad.getNativedAd().registerViewForInteraction(relativeLayout, relativeLayout, new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd nativeAd) {
                        AdExposureReporter.reportClick(ad);
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd nativeAd) {
                    }

                    @Override
                    public void onAdShow(TTNativeAd nativeAd) {
                        AdExposureReporter.reportExposure(Appli.getInstance(), ad);
                    }
                });

            } else {
                // Other ads use their first image, or an empty string when the list is empty or
                // null.
                if (ad.getImages() == null || ad.getImages().size() <= 0) {
                    ImageLoaderHelper.instance.loadImage(context, "", image);
                } else {
                    ImageLoaderHelper.instance.loadImage(context, ad.getImages().get(0), image);
                }
                // Stores the page size on the ad as strings: the full screen width and a height of
                // 74 dp in pixels.
                ad.setAd_width(String.valueOf(PhoneUtils.INSTANCE.getScreenWidth(Appli.getInstance())));
                ad.setAd_height(String.valueOf(AppUtils.dp2px(74)));
                relativeLayout.setOnTouchListener(new OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (ad.getOpentype() == 3) {
                            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                                ad.setClickDownX(event.getX() + "");
                                ad.setClickDownY(event.getY() + "");
                                ad.setClickViewDownX(event.getX() + "");
                                ad.setClickViewDownY((event.getY() - v.getHeight()) + "");
                            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                                ad.setClickUpX(event.getX() + "");
                                ad.setClickUpY(event.getY() + "");
                                ad.setClickViewUpX(event.getX() + "");
                                ad.setClickViewUpY((event.getY() - v.getHeight()) + "");
                            }
                        }
                        return false;
                    }
                });
                // Unlike setBannerData, this handler only tells TaskFragment apart; every other
                // source logs the user-banner event. The jump rules are the same: slot_ad_type 1
                // opens the ad, and anything else opens a type-1 task.
                relativeLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.equals(source, "TaskFragment")) {
                            MobclickAgent.onEvent(Appli.getInstance(), EventKeys.taskBannerClick);
                        } else {
                            MobclickAgent.onEvent(Appli.getInstance(), EventKeys.userBannerClick);
                        }
                        if (ad.getSlot_ad_type() == 1) {
                            AdJumpHelper.handleAdJump(ad, getContext());
                        } else {
                            TaskEntity taskEntity = new TaskEntity();
                            taskEntity.appmodel_id = ad.getAppmodel_id();
                            taskEntity.task_type = 1;
                            AdJumpHelper.handleTaskJump(taskEntity, getContext());
                        }
                    }
                });
                // As in setBannerData, an exposure is reported each time the thumbnail is attached
                // to a window.
                if (ad.getSlot_ad_type() == 1) {
                    //视图附加到窗口时上报曝光
                    image.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                            AdExposureReporter.reportExposure(Appli.getInstance(), ad);
                            if (ad.getType() == 3) {
                                ad.getSid();
                            }
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                        }
                    });
                }
            }
            pageViews.add(relativeLayout);
        }
        // Because getItemPosition always returns POSITION_NONE, this makes the pager destroy every
        // page it holds and build them again from the refilled pageViews.
        pagerAdapter.notifyDataSetChanged();
        updateDots();
    }

    /**
     * 创建底部小点并监听页面切换
     */
    private void updateDots() {
        // An empty list leaves no dots and installs no page listener.
        if (adList.size() == 0)
            return;

        dotCount = adList.size();
        ViewGroup.LayoutParams params;
        if (dotCount > 0) {
            if (dotCount == 1) {
                // A single page gets no indicator, so the dot row is hidden.
                dotLayout.setVisibility(GONE);
            } else {
                dotLayout.setVisibility(VISIBLE);
                // Each dot starts at 5 dp in both width and height. Screens wider than 480 px add
                // 20 px of width and 5 px of height; narrower screens add 10 px of width only. For
                // example, 15 px on a 1080 px screen gives a 35x20 slot.
                int width = AppUtils.dp2pxRounded(getContext(), 5.0F);
                int height = AppUtils.dp2pxRounded(getContext(), 5.0F);
                if (PhoneUtils.INSTANCE.getScreenWidth(getContext()) > 480) {
                    height += 5;
                    width += 20;
                } else {
                    width += 10;
                }

                for (int i = 0; i < dotCount; i++) {
                    ImageView iv = new ImageView(getContext());
                    iv.setTag(Integer.valueOf(i));
                    iv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    params = new ViewGroup.LayoutParams(width, height);
                    iv.setImageResource(R.drawable.gift_dots_set);
                    iv.setEnabled(false);
                    iv.setLayoutParams(params);
                    dotLayout.addView(iv);
                }
            }
        }
        // A single page also gets no dots array or page listener, so setCurDot is never reached
        // for it.
        if (1 == dotCount) {
            return;
        }

        // Every dot is enabled, and then the first one is disabled. A disabled dot marks the
        // current page from here on.
        dots = new ImageView[dotCount];
        for (int i = 0; i < dotCount; i++) {
            dots[i] = (ImageView) dotLayout.getChildAt(i);
            dots[i].setEnabled(true);
            dots[i].setTag(i);
        }

        currentDot = 0;
        dots[currentDot].setEnabled(false);

        // setOnPageChangeListener replaces any listener from an earlier call, so a rebuild does
        // not leave two listeners moving the dots.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                setCurDot(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 切换当前选中的小点
     *
     * @param postion 选中页面的position
     */
    private void setCurDot(int postion) {
        // Ignores positions outside 0..dotCount-1 and repeat selections, so the dots array is
        // never indexed out of range.
        if (postion < 0 || postion > dotCount - 1 || currentDot == postion) {
            return;
        }

        // Disables the new page's dot and enables the previous one again, keeping exactly one dot
        // disabled.
        dots[postion].setEnabled(false);
        dots[currentDot].setEnabled(true);
        currentDot = postion;
    }

    /**
     * The timer runs only while the view is attached, and detaching disposes it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoScroll();
    }

    /**
     * Period of the auto-scroll timer, in seconds.
     */
    private int scrollIntervalSeconds = 4;
    private Disposable scrollDisposable;

    private void startAutoScroll() {
        // Stops a second attach from starting a second timer while one is still live.
        if (scrollDisposable != null && !scrollDisposable.isDisposed()) {
            return;
        }
        // The interval first emits after 4 seconds and then every 4 seconds. observeOn moves each
        // tick to the main thread, because it reads and changes the ViewPager. Errors go to an
        // empty handler; that ends the subscription, and the isDisposed check lets the next attach
        // start a new one.
        scrollDisposable = Observable.interval(scrollIntervalSeconds, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // A touch within the last 4000 ms skips this tick, so the banner does not
                        // move while the user is swiping.
                        if ((System.currentTimeMillis() - lastTouchTime) > 4000) {
                            int current = viewPager.getCurrentItem();
                            int next = current + 1;
                            // Wraps from the last page to the first: with 3 ads, current 2 gives
                            // next 3, which is above 2, so next becomes 0.
                            if (next > adList.size() - 1) {
                                next = 0;
                            }
                            viewPager.setCurrentItem(next);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    /**
     * Written by the pager's touch listener and read by the timer tick, both on the main thread.
     */
    private long lastTouchTime;

    /**
     * The field is cleared after disposing so that startAutoScroll's check sees no live timer.
     */
    private void stopAutoScroll() {
        if (scrollDisposable != null) {
            if (!scrollDisposable.isDisposed()) {
                scrollDisposable.dispose();
            }
            scrollDisposable = null;
        }
    }


    /**
     * Page name used only to choose the analytics event on click.
     */
    private String source;

    /**
     * Serves the views held in the outer pageViews field. Any method that swaps or refills that
     * list changes what the pager shows after the next notify or setAdapter.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Pages are returned as their own keys, so a view matches only itself.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as gone forces a full rebuild on each data change, which the
            // reused adapter in setAdData depends on.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // pageViews may have been swapped or shrunk since the page was created, so the page
            // itself is removed.
            container.removeView((View) object);

        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The stored view itself is added and returned as the key, so destroyItem must detach
            // it before it can be added to the pager again.
            container.addView(pageViews.get(position), 0);
            return pageViews.get(position);
        }

    }
}
