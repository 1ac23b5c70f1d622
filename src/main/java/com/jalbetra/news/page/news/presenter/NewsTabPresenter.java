/*
 * Binds and drives the news tab screen: a TabLayout paired with a ViewPager of channel fragments,
 * a loading and tips area, a red-packet badge and a weather and city strip. It acts as the
 * NewsTabView for a NewsDataLoader it creates, so data flows out as load requests and comes back
 * through showTabs, showRedPacket, showWeather, showLoadingState, setCity and refreshCurrentTab.
 * The tabs list set in showTabs is shared by the selection listener and refreshCurrentTab, which
 * both index it by position. The red-packet badge only exists once showTabs has built the first
 * tab view.
 */
package com.jalbetra.news.page.news.presenter;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetra.news.Appli;
import com.jalbetra.news.R;
import com.jalbetra.news.page.news.activity.NewsTabEditActivity;
import com.jalbetra.news.page.news.adapter.FragmentTabAdapter;
import com.jalbetra.news.page.news.contract.tab.NewsDataPresenter;
import com.jalbetra.news.page.news.contract.tab.NewsTabView;
import com.jalbetra.news.page.news.fragment.LocalNewsContainerFragment;
import com.jalbetra.news.page.news.fragment.NewsFragment;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.renlabex.cms.App;
import com.renlabex.cms.router.AdIntentFactory;
import com.renlabex.cms.router.IntentBuilder;
import com.renlabex.cms.common.CommonConfig;
import com.renlabex.cms.common.NetConfig;
import com.renlabex.cms.net.UserSettingsStore;
import com.renlabex.cms.net.model.news.RedPacketEntity;
import com.renlabex.cms.net.model.news.TabEntity;
import com.renlabex.cms.utils.AdJumpHelper;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.LogUtils;
import com.renlabex.cms.utils.RxBus;

import java.util.List;

public class NewsTabPresenter extends BasePresenter implements NewsTabView {
    private NewsDataPresenter dataPresenter;
    private Context context;
    private FragmentTabAdapter newsPagerAdapter;
    ImageView tabAddButton;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout tipsDialogLayout;
    LinearLayout loadingLayout;
    TextView loadingText;
    TextView makeMoneyText;
    TextView tipsText;
    ImageView tipsCloseButton;
    ImageView readTipsIcon;
    TextView tipsView;
    RelativeLayout weatherLayout;
    TextView weatherText;
    TextView cityText;
    /**
     * Tips view of the first tab, assigned in createTabView; it stays null until showTabs runs,
     * which refreshRedPacket checks.
     */
    private TextView redPacketText;
    /**
     * Channel list from the last showTabs, in the same order as the pager pages and the custom tab
     * views.
     */
    List<TabEntity> tabs;

    public NewsTabPresenter(RxFragment fragment, View rootView) {
        this.context = fragment.getContext();
        this.newsPagerAdapter = new FragmentTabAdapter(fragment.getChildFragmentManager());
        // The loader subscribes to bus events inside its own constructor. bindViews must run
        // before loadCity, because loadCity writes cityText and requests weather.
        this.dataPresenter = new NewsDataLoader(this);
        bindViews(rootView);
        setListeners();
        loadCity();
    }

    private void bindViews(View rootView) {
        tabLayout = rootView.findViewById(R.id.tab_layout);
        viewPager = rootView.findViewById(R.id.page_vp);
        tabAddButton = rootView.findViewById(R.id.iv_tab_add);
        tipsDialogLayout = rootView.findViewById(R.id.id_fragment_information_tab_tips_dialog_layout);
        loadingLayout = rootView.findViewById(R.id.id_fragment_information_tab_tips_loading_layout);
        loadingText = rootView.findViewById(R.id.id_fragment_information_tab_tips_loading_text);
        makeMoneyText = rootView.findViewById(R.id.id_fragment_information_tab_tips_make_money);
        tipsText = rootView.findViewById(R.id.id_fragment_information_tab_tips_text);
        tipsCloseButton = rootView.findViewById(R.id.id_fragment_information_tips_close);
        readTipsIcon = rootView.findViewById(R.id.id_fragment_information_read_tips);
        tipsView = rootView.findViewById(R.id.id_fragment_information_tips);
        weatherLayout = rootView.findViewById(R.id.id_fragment_information_weather_layout);
        weatherText = rootView.findViewById(R.id.id_fragment_information_weather_text);
        cityText = rootView.findViewById(R.id.id_fragment_information_city_text);
    }

    private void setListeners() {
        viewPager.setAdapter(newsPagerAdapter);
        weatherLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The activity is started from the application context, which Android only allows
                // with FLAG_ACTIVITY_NEW_TASK.
                Intent intent = IntentBuilder.create(AdIntentFactory.class).weatherIntent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getContext().startActivity(intent);
            }
        });
        tipsCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing disables the button and hides both tips views; nothing in this class
                // shows them again.
                tipsCloseButton.setEnabled(false);
                tipsView.setVisibility(View.GONE);
                tipsCloseButton.setVisibility(View.GONE);
            }
        });
        loadingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click retries only when the text equals load_failed, which showLoadingState(4)
                // sets; while the loading text is shown, clicks do nothing.
                String failed = context.getResources().getString(R.string.load_failed);
                if (TextUtils.equals(loadingText.getText().toString(), failed)) {
                    refreshIfEmpty();
                }
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The selected tab's position indexes tabs directly, which holds because showTabs
                // adds one tab view per entity in list order.
                Appli.channel = tabs.get(tab.getPosition()).id;
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.id_layout_tab_name);
                    View bottomLine = view.findViewById(R.id.id_layout_local_tab_bottom_line);
                    // A selected tab gets 18sp text, the primary dark colour and a visible bottom
                    // line; onTabUnselected restores 16sp, the normal colour and hides the line.
                    textView.setTextSize(18);
                    textView.getPaint().setFakeBoldText(true); //字体加粗
                    textView.setTextColor(context.getResources().getColor(R.color.colorPrimaryDark));
                    bottomLine.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView textView = view.findViewById(R.id.id_layout_tab_name);
                    textView.setTextColor(context.getResources().getColor(R.color.color_1a1a1a));
                    textView.setTextSize(16);
                    textView.getPaint().setFakeBoldText(false); //字体加粗退出
                    view.findViewById(R.id.id_layout_local_tab_bottom_line).setVisibility(View.GONE);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        makeMoneyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdJumpHelper.openUrlWithToken("", NetConfig.ExtraUrls.slot3);
            }
        });

        tipsDialogLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the dialog dismisses it; any tab's tips view opens it again.
                tipsDialogLayout.setVisibility(View.GONE);
            }
        });
        tabAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTabEdit();

            }
        });
    }

    private void loadCity() {
        String city = CommonConfig.AppConfig.locationCity;
        // currentCity is copied before the emptiness check, so it follows locationCity even when
        // that is empty.
        CommonConfig.AppConfig.currentCity = CommonConfig.AppConfig.locationCity;
        if (!TextUtils.isEmpty(city)) {
            if (CommonConfig.AppConfig.locationCity.contains("")) {
                city = city.substring(0, city.indexOf(""));
            }
            cityText.setText(city);
            // Weather is requested only for a non-empty city; otherwise cityText is left as it
            // was.
            dataPresenter.loadWeather(city);
        }
        Log.d("", "" + city);
    }

    @Override
    public void refreshIfEmpty() {
        // Tabs load only when the pager has no pages, so a retry after a list has loaded does
        // nothing.
        if (newsPagerAdapter.getCount() == 0) {
            dataPresenter.loadTabs();
        }
    }

    @Override
    public void unregisterRx() {
        dataPresenter.unsubscribeEvents();
    }

    @Override
    public void showTabs(List<TabEntity> entities) {
        this.tabs = entities;
        // Pages are rebuilt from scratch on each call, one fragment per entity.
        newsPagerAdapter.clear();
        for (TabEntity tab : entities) {
            // The channel whose id, as a string, matches the stored local-service tab id gets a
            // LocalNewsContainerFragment; every other channel gets a NewsFragment.
            if (TextUtils.equals(String.valueOf(tab.id), UserSettingsStore.getLocalServiceTabId())) {
                LocalNewsContainerFragment fragment = LocalNewsContainerFragment.Companion.newInstance(tab.id, tab.name, tab.channel, tab.type, true);
                newsPagerAdapter.addFragment(fragment, tab.name);
            } else {
                NewsFragment fragment = NewsFragment.newInstance(tab.id, tab.name, tab.channel, tab.type, true);
                newsPagerAdapter.addFragment(fragment, tab.name);
            }
        }
        tabLayout.setVisibility(View.VISIBLE);
        tabAddButton.setVisibility(View.VISIBLE);
        newsPagerAdapter.notifyDataSetChanged();
        // setupWithViewPager builds tabs from the adapter titles. They are then removed and
        // rebuilt with custom views, one per entity in order, so the selection styling and the
        // red-packet badge apply.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.removeAllTabs();
        int count = tabs.size();
        for (int i = 0; i < count; i++) {
            tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(tabs.get(i).name, i)));
        }
        // The offscreen limit equals the channel count, so for example 8 channels keep all 8
        // fragments alive instead of only the neighbours of the current page.
        viewPager.setOffscreenPageLimit(entities.size());
        // The red-packet count is requested only after the tab views exist, because showRedPacket
        // writes to redPacketText, which is set for the first tab.
        dataPresenter.loadRedPacket();
        tabLayout.smoothScrollTo(0,0);
    }

    private View createTabView(String name, int position) {
        View view = LayoutInflater.from(Appli.getInstance()).inflate(R.layout.layout_local_tab_news, null, false);
        TextView nameView = view.findViewById(R.id.id_layout_tab_name);
        TextView tipsView = view.findViewById(R.id.id_layout_tab_tips);
        nameView.setText(name);
        // Only the first tab's tips view becomes redPacketText. Every tips view starts hidden, and
        // showRedPacket later reveals the first one when the count is positive.
        if (position == 0) {
            this.redPacketText = tipsView;
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.GONE);
        }


        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialogLayout.setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    @Override
    public void showLoadingState(int state) {
        // Maps states to the loading area: 1 and 2 show it with a message, 3 hides it, 4 shows the
        // load-failed text. Any other value leaves it unchanged.
        if (state == 1) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText("未获得奖励，快去赚钱吧～");
        } else if (state == 2) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(context.getResources().getString(R.string.loading_data));
        } else if (state == 3) {
            loadingLayout.setVisibility(View.GONE);
        } else if (state == 4) {
            loadingLayout.setVisibility(View.VISIBLE);
            loadingText.setText(context.getResources().getString(R.string.load_failed));
        }
    }

    public void openTabEdit() {
        // The edit screen opens only when AppUtils.ensureLoggedIn(true) returns true.
        if (AppUtils.ensureLoggedIn(true)) {
            Intent intent = new Intent(context, NewsTabEditActivity.class);
            context.startActivity(intent);
        }
    }


    public void refreshRedPacket() {
        // Skipped until showTabs has created the first tab view, since showRedPacket needs it.
        if (redPacketText != null) {
            dataPresenter.loadRedPacket();
        }
    }

    @Override
    public void showRedPacket(RedPacketEntity model) {
        // The count is parsed from a string: "3" shows the badge as 3 and puts 3 into the tips
        // sentence, while 0 or less hides the badge.
        if (Integer.valueOf(model.getRedPacketNum()) > 0) {
            redPacketText.setVisibility(View.VISIBLE);
            redPacketText.setText("" + model.getRedPacketNum());
            tipsText.setText("头条额外福利，认真阅读带红包提示图文即可获得最低30金币额外奖励，当前有" + model.getRedPacketNum() + "个额外红包奖励。");
        } else {
            redPacketText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWeather(String weather, String city) {
        // Called by the loader after a weather request, with the city that was requested.
        weatherText.setText(weather);
        cityText.setText(city);
    }

    @Override
    public void refreshCurrentTab() {
        // Returns when no tabs are loaded yet or the pager position falls outside the list, for
        // example after a shorter list replaced a longer one.
        if (tabs == null || viewPager.getCurrentItem() < 0 || viewPager.getCurrentItem() >= tabs.size()) {
            return;
        }
        LogUtils.debug("", new Object[]{""});
        // Posts the current tab's channel id on refresh_news.
        RxBus.getInstance().post("refresh_news", tabs.get(viewPager.getCurrentItem()).id);
    }

    @Override
    public void setCity(String city) {
        // Reached from the loader's city event; the weather reply later arrives through
        // showWeather.
        cityText.setText(city);
        dataPresenter.loadWeather(city);
    }
}
