/*
 * Shows a city picker: city records are read from the asset file allcity.json into allCities,
 * which backs a grouped full list with a letter index, while a filtered copy in searchResults
 * backs a separate search list. initView must load the cities before the adapters are built,
 * because GroupCityAdapter computes the letter-to-row map from the list it is given. Letter
 * touches and list scrolling share one floating overlay label, which is added to the WindowManager
 * in initOverlay and removed in onDestroy, and a Handler hides it again after 700 ms. Picking a
 * city from either list stores it in AppConfig, posts it on RxBus and closes the screen.
 */
package com.jalbetra.news.page.news.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbetra.news.R;
import com.jalbetra.news.page.other.model.CityEntity;
import com.jalbetra.news.page.widget.LetterListView;
import com.jalbetra.news.util.AssetUtils;
import com.renlabex.cms.common.base.BaseActivity;
import com.renlabex.cms.common.CommonConfig.AppConfig;
import com.renlabex.cms.utils.AppUtils;
import com.renlabex.cms.utils.RxBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ChoiceCityActivity extends BaseActivity implements AbsListView.OnScrollListener {

    /**
     * Side index of letters; a touch jumps the full list to the first row stored for that letter
     * in letterPositions.
     */
    private LetterListView letterList;
    private ListView totalCityList;
    private ListView searchResultList;
    private TextView noResultText;
    private RelativeLayout backLayout;
    private TextView locationText;
    private LinearLayout locationLayout;
    private EditText searchEdit;
    protected GroupCityAdapter totalCityAdapter;
    protected CityAdapter searchAdapter;
    private static final String CITY_FILE = "allcity.json";
    /**
     * Set once initOverlay has added overlayText to the window; onScroll only updates the overlay
     * after that.
     */
    private boolean overlayReady = false;
    /**
     * Shared with GroupCityAdapter by reference, so it must be filled before that adapter is
     * constructed and must not be replaced afterwards.
     */
    protected List<CityEntity> allCities = new ArrayList<>();
    /**
     * Shared with CityAdapter by reference; filterCities clears and refills it in place.
     */
    protected List<CityEntity> searchResults = new ArrayList<>();

    private TextView overlayText;
    private OverlayHideTask hideOverlayTask;
    private Handler handler;
    /**
     * True only while the user drags or flings the full list, so programmatic jumps do not update
     * the overlay from onScroll.
     */
    private boolean scrolling = false;
    /**
     * Maps each section key to the index of the first city carrying it, for example keys A, A, B
     * give {A=0, B=2}.
     */
    private HashMap<String, Integer> letterPositions;
    private WindowManager windowManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_choice_city;
    }

    @Override
    public void initView() {
        //软件盘自动收纳
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // initViews runs before bindListeners, so every view and adapter that the listeners use
        // already exists.
        initViews();
        refreshCities();
        bindListeners();
    }

    private void initViews() {
        totalCityList = findViewById(R.id.total_city_lv);
        letterList = findViewById(R.id.total_city_letters_lv);
        searchResultList = findViewById(R.id.search_city_lv);
        noResultText = findViewById(R.id.no_search_result_tv);
        searchEdit = findViewById(R.id.search_locate_content_et);
        locationLayout = findViewById(R.id.id_activity_location_address_layout);
        locationText = findViewById(R.id.id_activity_location_address_text);
        backLayout = findViewById(R.id.id_activity_left_back_button);

        // The cities have to be loaded here, before GroupCityAdapter is created, or its letter map
        // would be built from an empty list.
        refreshCities();

        // 搜索列表
        searchAdapter = new CityAdapter(this, searchResults);
        searchResultList.setAdapter(searchAdapter);

        // 全国城市列表
        totalCityAdapter = new GroupCityAdapter(this, allCities);
        totalCityList.setAdapter(totalCityAdapter);

        // The overlay, Handler and hide task are created before any listener is bound, because the
        // scroll and letter callbacks use all three.
        initOverlay();
        handler = new Handler();
        hideOverlayTask = new OverlayHideTask();

        if (!TextUtils.isEmpty(AppConfig.locationCity)) {
            locationLayout.setVisibility(View.VISIBLE);
            String city = AppConfig.locationCity;
            // Cuts the name at the first "市", so "杭州市" is shown as "杭州"; a name without it is
            // shown unchanged.
            if (!TextUtils.isEmpty(city) && city.contains("市")) {
                city = city.substring(0, city.indexOf("市"));
            }
            locationText.setText(city);
        }
    }

    private void refreshCities() {
        loadCityList();
    }

    private void bindListeners() {
        backLayout.setOnClickListener(this);

        // 全国列表监听
        totalCityList.setOnScrollListener(this);
        totalCityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes allCities directly, because this list shows every
                // city in its stored order.
                CityEntity entity = allCities.get(position);
                selectCity(entity.getName(), entity.getCityCode());
            }
        });

        // 字母列表Touch监听
        letterList.setOnTouchingLetterChangedListener(new LetterTouchListener());

        // 搜索列表listener
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions in the search list index searchResults, not allCities.
                CityEntity entity = searchResults.get(position);
                selectCity(entity.getName(), entity.getCityCode());
            }
        });

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The text is trimmed and lowercased before matching, so a pinyin query typed in
                // capitals still matches lowercase pinyin.
                String keyword = searchEdit.getText().toString().trim().toLowerCase();
                filterCities(keyword);
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search key is consumed; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard(searchEdit.getWindowToken());
                    String keyword = searchEdit.getText().toString().trim().toLowerCase();
                    filterCities(keyword);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Shows the full list with its letter index for an empty keyword; otherwise it hides both and
     * fills searchResults with every city whose name, pinyin or first field contains the keyword.
     */
    private void filterCities(String keyword) {
        searchResults.clear();
        if (TextUtils.isEmpty(keyword)) {
            totalCityList.setVisibility(View.VISIBLE);
            letterList.setVisibility(View.VISIBLE);
            searchResultList.setVisibility(View.GONE);
            noResultText.setVisibility(View.GONE);
        } else {
            totalCityList.setVisibility(View.GONE);
            letterList.setVisibility(View.GONE);
            for (int i = 0; i < allCities.size(); i++) {
                CityEntity city = allCities.get(i);
                // A plain substring test on three fields, so "hz" matches any city whose pinyin or
                // first field contains "hz".
                if (city.getName().contains(keyword) || city.getPinyin().contains(keyword)
                        || city.getFirst().contains(keyword)) {
                    searchResults.add(city);
                }
            }
            // Either the result list or the "no result" text is shown, never both.
            if (searchResults.size() != 0) {
                noResultText.setVisibility(View.GONE);
                searchResultList.setVisibility(View.VISIBLE);
            } else {
                noResultText.setVisibility(View.VISIBLE);
                searchResultList.setVisibility(View.GONE);
            }
            searchAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the contents of allCities in place instead of creating a new list, so adapters that
     * already hold the list keep seeing it.
     */
    public void loadCityList() {
        allCities.clear();
        String assets = AssetUtils.readText(ChoiceCityActivity.this, CITY_FILE).trim();
        List<CityEntity> cities = AppUtils.parseList(assets, CityEntity.class);
        allCities.addAll(cities);

    }

    /**
     * Flat adapter for search results; the section key view is always hidden.
     */
    private class CityAdapter extends BaseAdapter {
        private List<CityEntity> cities;
        private LayoutInflater inflater;

        CityAdapter(Context context, List<CityEntity> cities) {
            this.cities = cities;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        @Override
        public Object getItem(int position) {
            return cities.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CityViewHolder holder;
            if (null == convertView) {
                holder = new CityViewHolder();
                convertView = inflater.inflate(R.layout.city_list_item_layout, null);
                holder.nameText = convertView.findViewById(R.id.city_name_tv);
                holder.keyText = convertView.findViewById(R.id.city_key_tv);
                convertView.setTag(holder);
            } else {
                holder = (CityViewHolder) convertView.getTag();
            }

            CityEntity city = cities.get(position);
            // Hidden on every bind, so a recycled row never shows a key.
            holder.keyText.setVisibility(View.GONE);
            holder.nameText.setText(city.getName());
            return convertView;
        }

        private class CityViewHolder {
            TextView nameText;
            TextView keyText;
        }
    }

    /**
     * Adapter for the full list that shows a section key above the first city of each key group,
     * and builds letterPositions from the list at construction time.
     */
    private class GroupCityAdapter extends BaseAdapter {
        private Context context;
        final int maxViewTypes = 3;
        private List<CityEntity> cities;
        private LayoutInflater inflater;

        GroupCityAdapter(Context context, List<CityEntity> cities) {
            this.context = context;
            this.cities = cities;
            inflater = LayoutInflater.from(context);
            // 初始化字母对应的位置
            letterPositions = new HashMap<>();
            for (int i = 0; i < cities.size(); i++) {
                String currentKey = cities.get(i).getKey();
                // The first row is compared with " ", so its key is recorded unless that key is
                // itself a single space.
                String previousKey = (i - 1) >= 0 ? cities.get(i - 1).getKey() : " ";
                if (!previousKey.equals(currentKey)) {
                    letterPositions.put(formatCityKey(currentKey), i);
                }
            }
        }

        @Override
        public int getCount() {
            return cities == null ? 0 : cities.size();
        }

        public Object getItem(int position) {
            return cities.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            GroupCityViewHolder holder;

            if (null == convertView) {
                holder = new GroupCityViewHolder();
                convertView = inflater.inflate(R.layout.city_list_item_layout, null);
                holder.nameText = convertView.findViewById(R.id.city_name_tv);
                holder.keyText = convertView.findViewById(R.id.city_key_tv);
                convertView.setTag(holder);
            } else {
                holder = (GroupCityViewHolder) convertView.getTag();
            }

            CityEntity city = cities.get(position);
            // Made visible on every bind first, so row 0, which skips the check below, always
            // shows its key.
            holder.keyText.setVisibility(View.VISIBLE);
            holder.keyText.setText(formatCityKey(city.getKey()));
            holder.nameText.setText(city.getName());

            if (position >= 1) {
                CityEntity pre = cities.get(position - 1);
                // A row shows its key only when the previous row's key differs; with keys A, A, B
                // rows 0 and 2 show it and row 1 hides it.
                if (!pre.getKey().equals(city.getKey())) {
                    holder.keyText.setVisibility(View.VISIBLE);
                } else {
                    holder.keyText.setVisibility(View.GONE);
                }

            }

            return convertView;
        }

        @Override
        public int getViewTypeCount() {
            return maxViewTypes;
        }

        @Override
        public int getItemViewType(int position) {
            // Row 0 gets type 0, row 1 gets type 1 and every later row gets type 2, matching the
            // three types that getViewTypeCount reports.
            if (position >= 2) {
                return 2;
            } else {
                return position;
            }
        }

        private class GroupCityViewHolder {
            TextView nameText;
            TextView keyText;
        }
    }

    private class LetterTouchListener implements LetterListView.OnLetterChangedListener {

        @Override
        public void onTouchingLetterChanged(String s) {
            // Clearing the flag makes onScroll return early for the jump caused by setSelection
            // until the user drags or flings again.
            scrolling = false;
            // Letters with no cities have no entry and are ignored, so the list and the overlay
            // stay as they are.
            if (letterPositions.get(s) != null) {
                int position = letterPositions.get(s);
                totalCityList.setSelection(position);
                overlayText.setText(s);
                overlayText.setVisibility(View.VISIBLE);
                // Removing the pending hide before posting restarts the 700 ms delay on each new
                // letter, so the label stays up while the finger moves.
                handler.removeCallbacks(hideOverlayTask);
                handler.postDelayed(hideOverlayTask, 700);
            }

        }

    }

    private class OverlayHideTask implements Runnable {

        @Override
        public void run() {
            overlayText.setVisibility(View.GONE);
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            scrolling = true;
        } else {
            scrolling = false;
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!scrolling) {
            return;
        }
        if (overlayReady) {
            // Labels the overlay with the key of the topmost visible row, which is also an index
            // into allCities because this listener is only attached to the full list.
            String ch = formatCityKey(allCities.get(firstVisibleItem).getKey());
            overlayText.setText(ch);
            overlayText.setVisibility(View.VISIBLE);

            handler.removeCallbacks(hideOverlayTask);
            handler.postDelayed(hideOverlayTask, 700);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.id_activity_left_back_button) {
            finish();
        }
    }

    private void initOverlay() {
        overlayReady = true;
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        overlayText.setVisibility(View.INVISIBLE);

        // Not focusable and not touchable, so input passes through the overlay to the list and the
        // search field beneath it.
        int flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION, flags, PixelFormat.TRANSLUCENT);

        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // The overlay is a separate application window on top of the activity, so it has to be
        // removed explicitly in onDestroy.
        windowManager.addView(overlayText, lp);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // windowManager is only set once initOverlay has run, so this check skips the removal when
        // no overlay was ever added.
        if (windowManager != null) {
            windowManager.removeViewImmediate(overlayText);
        }
    }

    private void selectCity(String city, String code) {
        // Stores the choice globally and broadcasts it on the RxBus tag "update_weathert" so
        // subscribers can react before this screen closes.
        AppConfig.selectedCity = city;

        RxBus.getInstance().post("update_weathert", city);

        finish();
    }

    /**
     * 关闭键盘事件
     */
    public void hideKeyboard(IBinder token) {
        // A null token means the field has no window, so there is nothing to hide.
        if (token != null) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Returns the key unchanged; both the row headers and the letterPositions keys pass through
     * it, so they always agree.
     */
    private String formatCityKey(String c) {
        return c;
    }

}
