/*
 * Holds the views of one news or ad row in a RecyclerView and fills them from a NewsEntity in
 * bindNews. The constructor wires click, touch and attach listeners that look up the row's entity
 * through the adapter by its current position, while the exposure report uses the entity saved by
 * the latest bindNews. bindNews sets the layout variant, badges, image, title, label and ad mark,
 * and writes the ad width and height back onto the entity. An ad-mark image is loaded with Glide
 * into a target kept per holder, and each new bind clears the previous target first.
 */
package com.jalbetra.news.page.news.adapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jalbetra.news.Appli;
import com.jalbetra.news.R;
import com.jalbetra.news.page.widget.RecycleImageView;
import com.renlabex.cms.ad.upload.Utils.AdExposureReporter;
import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.common.CommonConfig.AppConfig;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.PhoneUtils;

public class NewsViewHolder extends RecyclerView.ViewHolder {

    RelativeLayout redPacketLayout;
    TextView redPacketText;
    RecycleImageView image;
    TextView title;
    TextView setTopText;
    ImageView localSetTopImage;
    TextView labelText;
    private NewsEntity news;
    ImageView adMarkImage;
    TextView adMarkText;
    LinearLayout statusBarLayout;
    /**
     * Paddings and image heights are converted to pixels once in the constructor, so bindNews only
     * assigns precomputed values.
     */
    private int verticalPadding;
    private int horizontalPadding;
    private int imageHeight;
    private int compactImageHeight;
    // The ad-mark image request of the latest bind, cancelled when the holder is bound again.
    private SimpleTarget<Bitmap> adMarkTarget;

    public NewsViewHolder(final View itemView, final NewsListAdapter adapter) {
        super(itemView);
        bindViews();
        itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The entity is looked up by the current adapter position on every event instead
                // of being captured at bind time, so it follows the row after items move.
                int id = getAdapterPosition();
                NewsEntity newsEntity = (NewsEntity) adapter.getItem(id);
                if (newsEntity == null) {
                    return false;
                }
                // Only entities with sid 126 get their press and release coordinates recorded,
                // stored as strings on the entity for later use.
                if (newsEntity.getSid() == 126) { // 记录坐标点击
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        newsEntity.setClickDownX(String.valueOf(event.getX()));
                        newsEntity.setClickDownY(String.valueOf(event.getY()));
                    } else if (event.getAction() == MotionEvent.ACTION_UP) {
                        newsEntity.setClickUpX(String.valueOf(event.getX()));
                        newsEntity.setClickUpY(String.valueOf(event.getY()));
                    }
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires.
                return false;
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The red-packet badge is hidden as soon as the row is tapped, before AdJumpHelper
                // handles the entity.
                redPacketLayout.setVisibility(View.GONE);
                int id = getAdapterPosition();
                NewsEntity newsEntity = (NewsEntity) adapter.getItem(id);
                AdJumpHelper.handleAdJump(newsEntity, itemView.getContext());
            }
        });
        //曝光回调
        itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Runs each time the row is attached, so a row that scrolls off and back is
                // reported again, using the entity from the latest bindNews.
                AdExposureReporter.reportExposure(Appli.getInstance(), news);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {

            }
        });
        verticalPadding = AppUtils.dp2px(11);
        horizontalPadding = AppUtils.dp2px(12);
        imageHeight = AppUtils.dp2px(104);
        compactImageHeight = AppUtils.dp2px(85);
    }

    private void bindViews() {

        image = itemView.findViewById(R.id.id_fragment_new_zhike_img);
        title = itemView.findViewById(R.id.id_fragment_new_zhike_title);
        redPacketLayout = itemView.findViewById(R.id.id_fragment_new_redpacket_layout);
        redPacketText = itemView.findViewById(R.id.id_fragment_new_redpacket_text);
        setTopText = itemView.findViewById(R.id.id_layout_news_ad_settop);
        localSetTopImage = itemView.findViewById(R.id.id_layout_local_news_ad_settop);
        adMarkImage = itemView.findViewById(R.id.id_item_news_zhike_ad_mark_image);

        adMarkText = itemView.findViewById(R.id.id_item_news_zhike_ad_mark);
        labelText = itemView.findViewById(R.id.id_fragment_new_ad_text);
        statusBarLayout = itemView.findViewById(R.id.id_item_news_status_bar_layout);
    }

    /**
     * Must run before the row is attached so that the exposure report and later clicks see this
     * entity.
     */
    public void bindNews(@NonNull NewsEntity news) {
        this.news = news;
        RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) image.getLayoutParams();
        // Render type 5 gets a compact look with no padding, no status bar and an 85 dp image;
        // every other type gets 12/11 dp padding, the status bar and a 104 dp image.
        if (news.getImage_render_type() == 5) {
            itemView.setPadding(0, 0, 0, 0);
            statusBarLayout.setVisibility(View.GONE);
            imageParams.height = compactImageHeight;
        } else {
            itemView.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            statusBarLayout.setVisibility(View.VISIBLE);
            imageParams.height = imageHeight;
        }
        image.setLayoutParams(imageParams);
        // Only flags 0 and 1 are handled; any other value leaves the badge as the previous bind of
        // this recycled holder left it.
        if (news.getRedPacketFlag() == 0) {
            redPacketLayout.setVisibility(View.GONE);
        } else if (news.getRedPacketFlag() == 1) {
            redPacketLayout.setVisibility(View.VISIBLE);
            redPacketText.setText(news.getRedPackageText());
        }
        if (news.isStick() == 1) {
            // AppConfig.useLocalStickImage picks which of the two sticky-top views this bind
            // toggles; the other one is not touched.
            if (AppConfig.useLocalStickImage) {
                localSetTopImage.setVisibility(View.VISIBLE);
            } else {
                setTopText.setVisibility(View.VISIBLE);
            }
        } else {
            if (AppConfig.useLocalStickImage) {
                localSetTopImage.setVisibility(View.GONE);
            } else {
                setTopText.setVisibility(View.GONE);
            }
        }

        // The first image URL is shown when present; otherwise the placeholder color is loaded as
        // the image itself.
        if (news.getImages() != null && news.getImages().size() > 0) {
            image.setLoadImageUrl(news.getImages().get(0), R.color.color_eeeeee, AppUtils.dp2px(0));
        } else {
            image.setLoadImageUrl(R.color.color_eeeeee, R.color.color_eeeeee, AppUtils.dp2px(0));
        }
        if (TextUtils.isEmpty(news.getTitle())) {
            title.setVisibility(View.GONE);
        } else {
            title.setVisibility(View.VISIBLE);
            title.setText(news.getTitle());
        }


        //标签显示
        if (TextUtils.isEmpty(this.news.getLabel())) {
            labelText.setVisibility(View.GONE);
        } else {
            labelText.setText(this.news.getLabel());
            labelText.setVisibility(View.VISIBLE);
        }

        //记录广告宽高
        news.setAd_width(String.valueOf(PhoneUtils.INSTANCE.getScreenWidth(Appli.getInstance())));
        news.setAd_height(String.valueOf(AppUtils.dp2px(148)));

        // A recycled holder may still have a request from its previous item, whose bitmap could
        // otherwise land on this row.
        if (adMarkTarget != null) {
            // Clearing gives the bitmap back to Glide, so the view stops showing it.
            Glide.with(Appli.getInstance()).clear(adMarkTarget);
            adMarkImage.setImageDrawable(null);
        }
        if (!TextUtils.isEmpty(news.getAdMarkImage())) {
            adMarkTarget = Glide.with(Appli.getInstance())
                    .asBitmap()
                    .load(news.getAdMarkImage())
                    .apply(new RequestOptions().skipMemoryCache(true)
                            .diskCacheStrategy(DiskCacheStrategy.NONE))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap>
                                transition) {
                            applyBitmap(resource, transition);
                        }

                        public void applyBitmap(@Nullable Bitmap resource, @Nullable Transition<? super
                                Bitmap> transition) {
                            if (resource == null) return;
                            int expectH = AppUtils.dp2px(14);
                            int realH = resource.getHeight();
                            int realW = resource.getWidth();
                            // Scales down only when the bitmap is taller than 14 dp, dividing the
                            // width by the integer ratio of the heights; for example, with expectH
                            // 42 a 120 by 100 bitmap gives 100/42 = 2, so it becomes 60 by 42.
                            if (realH > expectH) {
                                realW /= realH / expectH;
                                realH = expectH;
                            }
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) adMarkImage
                                    .getLayoutParams();
                            layoutParams.width = realW;
                            layoutParams.height = realH;
                            adMarkImage.setLayoutParams(layoutParams);
                            adMarkImage.setVisibility(View.VISIBLE);
                            adMarkImage.setImageBitmap(resource);
                        }
                    });
        } else {
            adMarkImage.setVisibility(View.GONE);
        }

        // The text ad mark is shown independently of the image mark, so both can appear together.
        if (!TextUtils.isEmpty(news.getAdMark())) {
            adMarkText.setVisibility(View.VISIBLE);
            adMarkText.setText(this.news.getAdMark());
        } else {
            adMarkText.setVisibility(View.GONE);
        }
    }
}
