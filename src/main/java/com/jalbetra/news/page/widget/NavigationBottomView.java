/*
 * Bottom tab bar: inflates a layout, fills its fixed slots from a list of NavEntity items, and
 * tracks the selected tab. setupItem tags each slot with its entry's type id. onClick reads that
 * tag, checks login for some types, runs the matching selectX method through dispatchTabSelect,
 * then passes the clicked view's resource id to the callback. The selectX methods share currentTab
 * and rotationAngle, so re-selecting news, task, video or short video spins that tab's round icon
 * a further 90 degrees; for the first three it also posts a refresh event on RxBus. A selected tab
 * is shown by disabling its icon and text.
 */
package com.jalbetra.news.page.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.util.ImageLoaderHelper;
import com.umeng.analytics.MobclickAgent;
import com.renlabex.cms.App;
import com.renlabex.cms.net.model.other.NavEntity;
import com.renlabex.cms.share.EventKeys;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import java.util.List;

/**
 * 底部导航栏 - 自定义View
 */
public class NavigationBottomView extends RelativeLayout implements View.OnClickListener {

    /**
     * 导航类型 - 资讯
     */
    public static final int TYPE_NEWS = 1;

    /**
     * 导航类型 - 赚钱
     */
    public static final int TYPE_TASK = 2;

    /**
     * 导航类型 - 视频
     */
    public static final int TYPE_VIDEO = 3;

    /**
     * 导航类型 - 我的
     */
    public static final int TYPE_USER = 4;

    /**
     * 导航类型 - 提现
     */
    public static final int TYPE_WITHDRAW = 7;

    /**
     * 全网互通 小视频
     */
    public static final int TYPE_SHORT_VIDEO = 6;

    /**
     * 导航类型 - 赚分
     */
    public static final int TYPE_POINTS_EARNED = 8;

    /**
     * 玩
     */
    public static final int TYPE_PLAY = 10;

    /**
     * 资讯按钮
     */
    private LinearLayout newsLayout;

    /**
     * 视频按钮
     */
    private LinearLayout videoLayout;

    /**
     * 任务按钮
     */
    private LinearLayout taskLayout;

    /**
     * 我的按钮
     */
    private LinearLayout userLayout;

    /**
     * 提现按钮
     */
    private LinearLayout withdrawLayout;

    /**
     * 资讯图标
     */
    private ImageView newsIcon;

    /**
     * 视频图标
     */
    private ImageView videoIcon;

    /**
     * 任务图标
     */
    private ImageView taskIcon;

    /**
     * 我的图标
     */
    private ImageView userIcon;

    /**
     * 提现图标
     */
    private ImageView withdrawIcon;

    /**
     * 全网互通 - 小视频
     */
    private LinearLayout shortVideoLayout;

    /**
     * 全网互通 - 小视频图标
     */
    private ImageView shortVideoIcon;

    /**
     * 赚分中心按钮
     */
    private LinearLayout pointsEarnedLayout;

    /**
     * 赚分中心图标
     */
    private ImageView pointsEarnedIcon;

    /**
     * 玩
     */
    private LinearLayout playLayout;

    /**
     * 活动
     */
    private ImageView activityIcon;

    /**
     * 玩
     */
    private ImageView playIcon;

    /**
     * 资讯文字
     */
    private TextView newsText;

    /**
     * 视频文字
     */
    private TextView videoText;

    /**
     * 任务文字
     */
    private TextView taskText;

    /**
     * 我的文字
     */
    private TextView userText;

    /**
     * 提现文字
     */
    private TextView withdrawText;

    /**
     * 全网互通文字
     */
    private TextView shortVideoText;

    /**
     * 赚分中心文字
     */
    private TextView pointsEarnedText;

    /**
     * 玩
     */
    private TextView playText;

    /**
     * 资讯刷新图标
     */
    private ImageView newsRoundIcon;

    /**
     * 视频刷新图标
     */
    private ImageView videoRoundIcon;

    /**
     * 任务刷新图标
     */
    private ImageView taskRoundIcon;

    /**
     * 全网互通刷新图标
     */
    private ImageView shortVideoRoundIcon;

    /**
     * 赚分中心刷新图标
     */
    private ImageView pointsEarnedRoundIcon;

    /**
     * 角标旋转角度
     */
    private int rotationAngle = 0;

    /**
     * Holds the TYPE_ value of the selected tab. It starts at 0, which matches no type, so the
     * first selection never counts as a re-selection and posts no refresh event.
     */
    public int currentTab = 0;

    /**
     * 回调接口
     */
    public interface NavigationCallback {

        /**
         * Receives the clicked slot's view resource id from onClick, not its type tag, and is
         * called only after the login check in onClick passes.
         */
        void onTabClick(int id);
    }

    /**
     * 回调
     */
    private NavigationCallback navigationCallback;

    /**
     * 导航数据源
     */
    private List<NavEntity> navList;

    /**
     * Does not inflate the layout or bind any child view; only the two AttributeSet constructors
     * call initViews, so the view fields stay null after this one.
     */
    public NavigationBottomView(Context context) {
        super(context);
    }

    public NavigationBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public NavigationBottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * 初始化试图
     */
    private void initViews() {

        // 视图
        LayoutInflater.from(getContext()).inflate(R.layout.view_main_navigation, this);

        // Each id must exist in view_main_navigation; a missing one leaves its field null, and the
        // setOnClickListener calls or later select methods would then throw.
        newsLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_news_layout);
        taskLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_task_layout);
        videoLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_video_layout);
        userLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_user_layout);
        withdrawLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_withdraw_layout);
        // The activity entry is an ImageView rather than a LinearLayout, and its click listener is
        // set in setNavData instead of using this class's onClick.
        activityIcon = (ImageView) findViewById(R.id.id_layout_navigation_activity_layout);
        shortVideoLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_short_video_layout);
        pointsEarnedLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_points_earned_layout);
        playLayout = (LinearLayout) findViewById(R.id.id_layout_navigation_play_layout);

        newsIcon = (ImageView) findViewById(R.id.id_layout_navigation_news_icon);
        taskIcon = (ImageView) findViewById(R.id.id_layout_navigation_task_icon);
        videoIcon = (ImageView) findViewById(R.id.id_layout_navigation_video_icon);
        userIcon = (ImageView) findViewById(R.id.id_layout_navigation_user_icon);
        withdrawIcon = (ImageView) findViewById(R.id.id_layout_navigation_withdraw_icon);
        shortVideoIcon = (ImageView) findViewById(R.id.id_layout_navigation_short_video_icon);
        pointsEarnedIcon = (ImageView) findViewById(R.id.id_layout_navigation_points_earned_icon);
        playIcon = (ImageView) findViewById(R.id.id_layout_navigation_play_icon);

        newsText = (TextView) findViewById(R.id.id_layout_navigation_news_text);
        taskText = (TextView) findViewById(R.id.id_layout_navigation_task_text);
        videoText = (TextView) findViewById(R.id.id_layout_navigation_video_text);
        userText = (TextView) findViewById(R.id.id_layout_navigation_user_text);
        withdrawText = (TextView) findViewById(R.id.id_layout_navigation_withdraw_text);
        shortVideoText = (TextView) findViewById(R.id.id_layout_navigation_short_video_text);
        pointsEarnedText = (TextView) findViewById(R.id.id_layout_navigation_points_earned_text);
        playText = (TextView) findViewById(R.id.id_layout_navigation_play_text);

        newsRoundIcon = (ImageView) findViewById(R.id.id_layout_navigation_news_round_icon);
        videoRoundIcon = (ImageView) findViewById(R.id.id_layout_navigation_video_round_icon);
        taskRoundIcon = (ImageView) findViewById(R.id.id_layout_navigation_task_round_icon);
        shortVideoRoundIcon = (ImageView) findViewById(R.id.id_layout_navigation_short_video_round_icon);
        pointsEarnedRoundIcon = (ImageView) findViewById(R.id.id_layout_navigation_points_earned_round_icon);

        // 添加点击事件
        newsLayout.setOnClickListener(this);
        // These listeners are attached before any tag exists. Because onClick ignores views whose
        // tag is not an Integer, a slot does nothing until setupItem tags it.
        taskLayout.setOnClickListener(this);
        videoLayout.setOnClickListener(this);
        userLayout.setOnClickListener(this);
        withdrawLayout.setOnClickListener(this);
        shortVideoLayout.setOnClickListener(this);
        pointsEarnedLayout.setOnClickListener(this);
        playLayout.setOnClickListener(this);

        // Passes the news layout's resource id rather than TYPE_NEWS, since dispatchTabSelect
        // accepts either, so the bar opens with news selected. currentTab is still 0, so this call
        // posts no refresh, only the login-status event and the analytics event.
        dispatchTabSelect(R.id.id_layout_navigation_news_layout);
    }

    /**
     * 设置点击回调
     *
     * @param callback 回调接口
     */
    public void setNavifationCallback(NavigationCallback callback) {

        // Replaces any earlier callback. With null, taps still change the selection but notify no
        // one.
        navigationCallback = callback;
    }

    /**
     * 设置导航栏数据源
     *
     * @param list 导航栏数据源
     */
    public void setNavData(List<NavEntity> list) {

        navList = list;

        // 无数据时使用默认导航
        if (list == null || list.size() == 0) {
            // Fallback for null or empty input: four slots get fixed titles and types, so tapping
            // them selects news, video, task or user. Other slots keep the visibility the layout
            // gives them.
            setupItem(newsLayout, newsText, newsIcon, "资讯", TYPE_NEWS);
            setupItem(videoLayout, videoText, videoIcon, "视频", TYPE_VIDEO);
            setupItem(taskLayout, taskText, taskIcon, "任务", TYPE_TASK);
            // setupItem replaces this title with the not-logged-in label when no user is logged
            // in.
            setupItem(userLayout, userText, userIcon, "用户中心", TYPE_USER);
            return;
        }

        // Positions, not ids, choose the slot: index 0 news, 1 video, 2 play, 3 activity icon, 4
        // points, 5 task, 6 user, 7 withdraw; entries past index 7 are ignored. The entry's id
        // becomes the slot's tag and so decides its icon and what a tap selects. For example, an
        // entry with id 3 at index 0 shows the video icon in the news slot, and tapping it runs
        // selectVideo.
        for (int i = 0; i < list.size(); i++) {

            final NavEntity entry = list.get(i);
            // A hidden entry leaves its slot untouched rather than hiding it. The index still
            // advances, so later entries keep their positions.
            if (entry.isShow == 0) {
                continue;
            }

            if (i == 0) {

                setupItem(newsLayout, newsText, newsIcon, entry.title, entry.id);

            } else if (i == 1) {

                setupItem(videoLayout, videoText, videoIcon, entry.title, entry.id);

            }  else if (i == 2) {

                setupItem(playLayout, playText, playIcon, entry.title, entry.id);

            }  else if (i == 3) {

                // 活动
                if (entry.isShow == 1) {
                    // Reached only when isShow is exactly 1; any other non-zero value leaves the
                    // activity icon as it was.
                    activityIcon.setVisibility(View.VISIBLE);

                    // With an empty icon_url the icon keeps its current image but still becomes
                    // visible and clickable.
                    if (!TextUtils.isEmpty(entry.icon_url)) {
                        ImageLoaderHelper.instance.loadImage(getContext(), entry.icon_url, activityIcon);
                    }

                    activityIcon.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Passes true to ensureLoggedIn, unlike the label checks that pass
                            // false, and opens the URL only when it returns true. The listener
                            // captures this entry; a later setNavData call replaces it only if
                            // that list also shows index 3.
                            if (AppUtils.ensureLoggedIn(true)) {
                                AdJumpHelper.openUrlWithToken(entry.title, entry.url);
                            }
                        }
                    });
                }

            } else if (i == 4) {

                setupItem(pointsEarnedLayout, pointsEarnedText, pointsEarnedIcon, entry.title, entry.id);

            } else if (i == 5) {

                // isTaskCenter is a static field, so this value is shared through the NavEntity
                // class rather than kept in this view.
                NavEntity.isTaskCenter = entry.isShow != 0;

                setupItem(taskLayout, taskText, taskIcon, entry.title, entry.id);

            } else if (i == 6) {

                setupItem(userLayout, userText, userIcon, entry.title, entry.id);

            } else if (i == 7) {

                setupItem(withdrawLayout, withdrawText, withdrawIcon, entry.title, entry.id);
            }
        }
    }

    /**
     * Makes a slot visible, tags its layout with the boxed type, sets the title and picks the icon
     * selector by type. The Integer tag is what the instanceof check in onClick and
     * findViewWithTag in clickTab rely on.
     */
    private void setupItem(LinearLayout layout, TextView text, ImageView icon, String title, int type) {
        int iconId = 0;

        layout.setVisibility(View.VISIBLE);
        layout.setTag(type);

        if (type == TYPE_VIDEO) {

            iconId = R.drawable.selector_main_video_img;

        } else if (type == TYPE_TASK) {

            iconId = R.drawable.selector_main_task_img;

        } else if (type == TYPE_USER) {

            // Passing false only reads the login state. The user slot's given title is shown only
            // when logged in, and later selectX calls overwrite it with fixed text anyway.
            if (!AppUtils.ensureLoggedIn(false)) {
                title = "未登陆";
            }
            iconId = R.drawable.selector_main_my_img;

        } else if (type == TYPE_NEWS) {

            iconId = R.drawable.selector_main_news_img;

        }  else if (type == TYPE_POINTS_EARNED || type == TYPE_PLAY) {

            // Points-earned and play share one icon.
            iconId = R.drawable.icon_nav_points_earned;

        } else if (type == TYPE_SHORT_VIDEO) {

            iconId = R.drawable.selector_main_short_video_img;

        } else if (type == TYPE_WITHDRAW) {

            iconId = R.drawable.selector_main_withdraw_img;

        }

        text.setText(title);
        // Types without a branch keep iconId 0, which clears the background.
        icon.setBackgroundResource(iconId);
    }

    /**
     * 点击底部
     *
     * @param tag 标志
     */
    public void clickTab(int tag) {

        // The int is boxed, and findViewWithTag compares with equals, so this finds a slot tagged
        // by setupItem with the same type. With several matches the first in traversal order wins;
        // with none, nothing happens.
        View view = findViewWithTag(tag);
        if (view != null) {
            // performClick goes through onClick, so the login check, the selection change and the
            // callback all apply as for a real tap.
            view.performClick();
        }
    }

    @Override
    public void onClick(View v) {

        // Untagged views, such as slots never passed to setupItem, are ignored.
        Object tagObj = v.getTag();
        if (tagObj instanceof Integer) {

            int tag = (int) tagObj;

            // 任务中心需要登陆
            if ((tag == TYPE_PLAY || tag == TYPE_TASK || tag == TYPE_USER || tag == TYPE_WITHDRAW
                    || tag == TYPE_POINTS_EARNED) && !AppUtils.ensureLoggedIn(true)) {
                // Refusal leaves the selection and currentTab unchanged and skips the callback.
                // News, video and short video need no login.
                return;
            }

            // Passes the type tag, not the view id, so the selected look follows the entry's type
            // rather than its slot.
            dispatchTabSelect(tag);

            if (navigationCallback != null) {
                // Runs even when the tag has no case in dispatchTabSelect, so an unknown type
                // still notifies the callback without changing the selection.
                navigationCallback.onTabClick(v.getId());
            }
        }
    }

    /**
     * item点击处理
     *
     * @param tag 视图id或导航类型
     */
    private void dispatchTabSelect(int tag) {

        // Each case pairs a layout resource id with a type constant, so callers may pass either. A
        // value matching neither does nothing.
        switch (tag) {

            case R.id.id_layout_navigation_news_layout:
            case TYPE_NEWS:

                selectNews();

                break;

            case R.id.id_layout_navigation_task_layout:
            case TYPE_TASK:

                selectTask();

                break;

            case R.id.id_layout_navigation_video_layout:
            case TYPE_VIDEO:

                selectVideo();

                break;

            case R.id.id_layout_navigation_user_layout:
            case TYPE_USER:

                selectUser();

                break;

            case R.id.id_layout_navigation_withdraw_layout:
            case TYPE_WITHDRAW:

                selectWithdraw();

                break;

            case R.id.id_layout_navigation_short_video_layout:
            case TYPE_SHORT_VIDEO:

                selectShortVideo();

                break;

            case R.id.id_layout_navigation_points_earned_layout:
            case TYPE_POINTS_EARNED:

                selectPointsEarned();

                break;

            case R.id.id_layout_navigation_play_layout:
            case TYPE_PLAY:

                selectPlay();

                break;
        }
    }

    /**
     * 登录状态发生改变
     */
    public void setLoginStatus() {

        // Refreshes only the user label; selection state and icons are left as they are.
        String userTitle = AppUtils.ensureLoggedIn(false) ? "我的" : "未登陆";
        userText.setText(userTitle);
    }

    /**
     * 资讯
     */
    private void selectNews() {

        // 资讯点击
        RxBus.getInstance().post("refresh_login_stats", true);

        // A repeat tap counts only when news is current and its text is disabled, which this
        // method sets below. The round icon animates to the current rotationAngle, then the angle
        // grows by 90: from 0, the first repeat animates to 0, the second to 90, the third to 180.
        // rotationAngle is shared by all tabs, so another tab's repeat continues from that value.
        if (currentTab == TYPE_NEWS && !newsText.isEnabled()) {

            RxBus.getInstance().post("refresh_news_data", true);

            newsRoundIcon.animate().rotation(rotationAngle);
            rotationAngle += 90;
        }
        currentTab = TYPE_NEWS;

        newsRoundIcon.setVisibility(View.VISIBLE);
        videoRoundIcon.setVisibility(View.GONE);
        taskRoundIcon.setVisibility(View.GONE);

        // While news is selected its label reads as refresh. The other select methods restore the
        // fixed news title, not the one from setNavData.
        newsText.setText("刷新");

        newsIcon.setEnabled(false);
        taskIcon.setEnabled(true);
        videoIcon.setEnabled(true);
        userIcon.setEnabled(true);
        withdrawIcon.setEnabled(true);
        newsText.setEnabled(false);
        taskText.setEnabled(true);
        videoText.setText("视频");
        videoText.setEnabled(true);
        userText.setEnabled(true);
        withdrawText.setEnabled(true);

        String userTitle = AppUtils.ensureLoggedIn(false) ? "我的" : "未登陆";

        shortVideoText.setEnabled(true);
        shortVideoIcon.setEnabled(true);
        shortVideoText.setText("小视频");
        shortVideoRoundIcon.setVisibility(View.GONE);

        // Overwrites any title setupItem gave the user slot.
        userText.setText(userTitle);

        // Logged on every news selection, including the initial one from initViews.
        MobclickAgent.onEvent(App.getContext(), EventKeys.enterNewsHome);
    }

    /**
     * 任务
     */
    private void selectTask() {
        // There is no enabled check here, unlike selectNews, so any call while task is current
        // posts the refresh and rotates the task round icon.
        if (currentTab == TYPE_TASK) {

            RxBus.getInstance().post("refresh_task_data", true);

            taskRoundIcon.animate().rotation(rotationAngle);
            rotationAngle += 90;
        }

        // The sign_in event just below is posted on every task selection, first or repeat.
        currentTab = TYPE_TASK;
        // 任务点击
        RxBus.getInstance().post("sign_in", true);

        newsIcon.setEnabled(true);

        newsText.setText("资讯");

        // The task label stays unchanged while selected, unlike news and video; only its round
        // icon shows.
        taskRoundIcon.setVisibility(View.VISIBLE);
        newsRoundIcon.setVisibility(View.GONE);
        videoRoundIcon.setVisibility(View.GONE);

        taskIcon.setEnabled(false);
        videoIcon.setEnabled(true);
        userIcon.setEnabled(true);
        withdrawIcon.setEnabled(true);
        newsText.setEnabled(true);
        taskText.setEnabled(false);
        videoText.setText("视频");
        videoText.setEnabled(true);
        userText.setEnabled(true);
        withdrawText.setEnabled(true);
        String userTitle = AppUtils.ensureLoggedIn(false) ? "我的" : "未登陆";

        shortVideoText.setEnabled(true);
        shortVideoIcon.setEnabled(true);
        shortVideoText.setText("小视频");
        shortVideoRoundIcon.setVisibility(View.GONE);
        userText.setText(userTitle);

        MobclickAgent.onEvent(App.getContext(), EventKeys.enterMakeMoney);
    }

    /**
     * 视频
     */
    private void selectVideo() {

        // A repeat selection posts refresh_video and rotates the video round icon, and the label
        // switches to refresh below.
        if (currentTab == TYPE_VIDEO) {

            RxBus.getInstance().post("refresh_video", true);

            videoRoundIcon.animate().rotation(rotationAngle);
            rotationAngle += 90;
        }
        currentTab = TYPE_VIDEO;
        newsIcon.setEnabled(true);

        newsText.setText("资讯");

        newsRoundIcon.setVisibility(View.GONE);
        videoRoundIcon.setVisibility(View.VISIBLE);
        taskRoundIcon.setVisibility(View.GONE);

        taskIcon.setEnabled(true);
        videoIcon.setEnabled(false);
        userIcon.setEnabled(true);
        withdrawIcon.setEnabled(true);
        newsText.setEnabled(true);
        taskText.setEnabled(true);
        videoText.setText("刷新");
        videoText.setEnabled(false);
        userText.setEnabled(true);
        withdrawText.setEnabled(true);
        String userTitle = AppUtils.ensureLoggedIn(false) ? "我的" : "未登陆";

        shortVideoText.setEnabled(true);
        shortVideoIcon.setEnabled(true);
        shortVideoText.setText("小视频");
        shortVideoRoundIcon.setVisibility(View.GONE);

        userText.setText(userTitle);

        MobclickAgent.onEvent(App.getContext(), EventKeys.enterVideo);
    }

    /**
     * 用户
     */
    private void selectUser() {
        // No re-selection handling: repeated taps only reapply this state and log the event again.
        currentTab = TYPE_USER;
        newsIcon.setEnabled(true);
        newsText.setText("资讯");

        newsRoundIcon.setVisibility(View.GONE);
        videoRoundIcon.setVisibility(View.GONE);
        taskRoundIcon.setVisibility(View.GONE);

        taskIcon.setEnabled(true);
        videoIcon.setEnabled(true);
        userIcon.setEnabled(false);
        withdrawIcon.setEnabled(true);
        newsText.setEnabled(true);
        taskText.setEnabled(true);
        videoText.setText("视频");
        videoText.setEnabled(true);
        userText.setEnabled(false);
        withdrawText.setEnabled(true);
        String userTitle = AppUtils.ensureLoggedIn(false) ? "我的" : "未登陆";

        shortVideoText.setEnabled(true);
        shortVideoIcon.setEnabled(true);
        shortVideoText.setText("小视频");
        shortVideoRoundIcon.setVisibility(View.GONE);
        userText.setText(userTitle);

        MobclickAgent.onEvent(App.getContext(), EventKeys.enterMine);
    }

    /**
     * 提现
     */
    private void selectWithdraw() {
        // Leaves the user label's text as it is, unlike the news, task, video and user selections.
        currentTab = TYPE_WITHDRAW;
        newsIcon.setEnabled(true);
        newsText.setText("资讯");

        newsRoundIcon.setVisibility(View.GONE);
        videoRoundIcon.setVisibility(View.GONE);
        taskRoundIcon.setVisibility(View.GONE);

        taskIcon.setEnabled(true);
        videoIcon.setEnabled(true);
        userIcon.setEnabled(true);
        withdrawIcon.setEnabled(false);
        newsText.setEnabled(true);
        taskText.setEnabled(true);
        videoText.setText("视频");
        videoText.setEnabled(true);
        userText.setEnabled(true);

        shortVideoText.setEnabled(true);
        shortVideoIcon.setEnabled(true);
        shortVideoText.setText("小视频");
        shortVideoRoundIcon.setVisibility(View.GONE);

        withdrawText.setEnabled(false);

        MobclickAgent.onEvent(App.getContext(), EventKeys.enterWithdrawHome);
    }

    /**
     * 全网互通
     */
    private void selectShortVideo() {
        // A repeat selection only rotates the round icon; no refresh event and no analytics event
        // are posted.
        if (currentTab == TYPE_SHORT_VIDEO) {
            shortVideoRoundIcon.animate().rotation(rotationAngle);
            rotationAngle += 90;
        }
        currentTab = TYPE_SHORT_VIDEO;
        newsIcon.setEnabled(true);
        newsText.setText("资讯");
        shortVideoText.setText("刷新");

        newsRoundIcon.setVisibility(View.GONE);
        videoRoundIcon.setVisibility(View.GONE);
        taskRoundIcon.setVisibility(View.GONE);
        shortVideoRoundIcon.setVisibility(View.VISIBLE);

        taskIcon.setEnabled(true);
        videoIcon.setEnabled(true);
        userIcon.setEnabled(true);
        withdrawIcon.setEnabled(true);
        shortVideoIcon.setEnabled(false);
        newsText.setEnabled(true);
        taskText.setEnabled(true);
        videoText.setText("视频");
        videoText.setEnabled(true);
        userText.setEnabled(true);
        withdrawText.setEnabled(true);

        shortVideoText.setEnabled(false);
    }

    /**
     * 赚分中心
     */
    private void selectPointsEarned() {
        // No re-selection handling, and all four round icons shown by this bar are hidden.
        currentTab = TYPE_POINTS_EARNED;
        newsIcon.setEnabled(true);
        newsText.setText("资讯");
        shortVideoText.setText("小视频");

        newsRoundIcon.setVisibility(View.GONE);
        videoRoundIcon.setVisibility(View.GONE);
        taskRoundIcon.setVisibility(View.GONE);
        shortVideoRoundIcon.setVisibility(View.GONE);

        taskIcon.setEnabled(true);
        videoIcon.setEnabled(true);
        userIcon.setEnabled(true);
        withdrawIcon.setEnabled(true);
        shortVideoIcon.setEnabled(false);
        newsText.setEnabled(true);
        taskText.setEnabled(true);
        videoText.setText("视频");
        videoText.setEnabled(true);
        userText.setEnabled(true);
        withdrawText.setEnabled(true);

        shortVideoText.setEnabled(false);
    }

    /**
     * 玩
     */
    private void selectPlay() {
        // Makes the same view updates as selectPointsEarned; only the value stored in currentTab
        // differs.
        currentTab = TYPE_PLAY;
        newsIcon.setEnabled(true);
        newsText.setText("资讯");
        shortVideoText.setText("小视频");

        newsRoundIcon.setVisibility(View.GONE);
        videoRoundIcon.setVisibility(View.GONE);
        taskRoundIcon.setVisibility(View.GONE);
        shortVideoRoundIcon.setVisibility(View.GONE);

        taskIcon.setEnabled(true);
        videoIcon.setEnabled(true);
        userIcon.setEnabled(true);
        withdrawIcon.setEnabled(true);
        shortVideoIcon.setEnabled(false);
        newsText.setEnabled(true);
        taskText.setEnabled(true);
        videoText.setText("视频");
        videoText.setEnabled(true);
        userText.setEnabled(true);
        withdrawText.setEnabled(true);

        shortVideoText.setEnabled(false);
    }
}
