/*
 * Keeps per-user values (read news ids, share image URLs and SMS texts, a se_en_file value and
 * keyed search histories) in the persistent AdUploadCache, with a static in-memory map in front of
 * some keys. Each memory-cached getter loads its key from the store on first use and serves it
 * from the map afterwards. Each matching setter writes to the store first and then to the map, so
 * later reads see the new value. Search histories and the generic key methods go to the store
 * directly and never touch the map.
 */
package com.renlabex.cms.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.renlabex.cms.App;
import com.renlabex.cms.ad.upload.cache.AdUploadCache;
import com.renlabex.cms.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户缓存工具类
 *
 */

public class UserCache {
    private final static String USER_INFO_KEY = "user_info_key";
    private final static String USER_TOKEN_KEY = "user_token_key";
    //本地保存已阅读的新闻id
    private final static String NEWS_READ_RECORD_KEY = "news_read_record";
    private final static String SE_EN_FILE_KEY = "se_en_file";

    //分享二维码小程序
    private static final String SHARE_MINI_PROGRAM_IMAGE_URL_KEY = "share_mini_program_image_url";

    private static final String SHARE_INVITE_IMAGE_URL_KEY = "share_invite_image_url";
    private static final String SHARE_INVITE_SMS_TEXT_KEY = "share_invite_sms_text";

    private static final String SHARE_AWAKE_SMS_TEXT_KEY = "share_awake_sms_text";

    /**
     * Created lazily by getAdCache on first use and then reused for every later call, whatever
     * context those calls pass.
     */
    private static AdUploadCache adCache = null;
    //内存中的缓存值
    private static Map<String, Object> memoryCache = new HashMap<>();

    private static AdUploadCache getAdCache(Context context) {
        if (adCache != null) {
            return adCache;
        }
        adCache = AdUploadCache.getInstance(context);

        return adCache;
    }

    //保存已阅读的id
    public static void markNewsRead(Context context, String newsId) {
        // The record is one comma-joined string, e.g. "12,34"; adding "56" gives "12,34,56", and a
        // first id is stored alone with no leading comma.
        String newsReadRecord = getNewsReadRecord(context);
        if (!TextUtils.isEmpty(newsReadRecord)) {
            // Checks against the record returned by App.getContext(), not the passed context, so a
            // repeated id is never appended twice.
            if (isNewsRead(newsId)) {
                return;
            }
            newsReadRecord = newsReadRecord + "," + newsId;
        } else {
            newsReadRecord = newsId;
        }
        LogUtils.log("UserCacheUtils", new Object[]{newsReadRecord});

        // Writes to the store before the map so the memory value never runs ahead of the persisted
        // one.
        getAdCache(context).put(NEWS_READ_RECORD_KEY, newsReadRecord);
        memoryCache.put(NEWS_READ_RECORD_KEY, newsReadRecord);
    }

    public static boolean isNewsRead(String newsId) {
        String newsReadRecord = getNewsReadRecord(App.getContext());
        if (TextUtils.isEmpty(newsReadRecord)) {
            return false;
        }

        // Match is on whole ids: with "12,34" stored, "3" is not read but "34" is.
        String[] split = newsReadRecord.split(",");
        for (String s : split) {
            if (TextUtils.equals(newsId, s)) {
                return true;
            }
        }

        return false;
    }

    /**
     * 获取阅读过的新闻id文章
     *
     * @param context 上下文
     * @return news id
     */
    public synchronized static String getNewsReadRecord(Context context) {
        // A stored null also counts as present here, so an absent record is fetched from the store
        // only once until markNewsRead writes it.
        if (memoryCache.containsKey(NEWS_READ_RECORD_KEY)) {
            return (String) memoryCache.get(NEWS_READ_RECORD_KEY);
        }

        String value = getAdCache(context).getString(NEWS_READ_RECORD_KEY);
        memoryCache.put(NEWS_READ_RECORD_KEY, value);
        return value;
    }

    /**
     * 获取 se_en_file 的缓存值
     *
     * @param context 上下文
     * @return 缓存值
     */
    public synchronized static String getSeEnFile(Context context) {
        if (memoryCache.containsKey(SE_EN_FILE_KEY)) {
            return (String) memoryCache.get(SE_EN_FILE_KEY);
        }

        String value = getAdCache(context).getString(SE_EN_FILE_KEY);
        memoryCache.put(SE_EN_FILE_KEY, value);
        return value;
    }

    public static void setSeEnFile(Context context, String seEnFile) {
        getAdCache(context).put(SE_EN_FILE_KEY, seEnFile);
        memoryCache.put(SE_EN_FILE_KEY, seEnFile);
    }


    /**
     * Takes its context from App.getContext() instead of a parameter, like the other share getters
     * and setters.
     */
    public synchronized static String getShareMiniProgramImageUrl() {
        if (memoryCache.containsKey(SHARE_MINI_PROGRAM_IMAGE_URL_KEY)) {
            return (String) memoryCache.get(SHARE_MINI_PROGRAM_IMAGE_URL_KEY);
        }

        String value = getAdCache(App.getContext()).getString(SHARE_MINI_PROGRAM_IMAGE_URL_KEY);

        memoryCache.put(SHARE_MINI_PROGRAM_IMAGE_URL_KEY, value);
        return value;

    }

    public static void setShareMiniProgramImageUrl(String shareMiniProgramImageUrl) {
        getAdCache(App.getContext()).put(SHARE_MINI_PROGRAM_IMAGE_URL_KEY, shareMiniProgramImageUrl);
        memoryCache.put(SHARE_MINI_PROGRAM_IMAGE_URL_KEY, shareMiniProgramImageUrl);
    }


    public synchronized static String getShareInviteImageUrl() {
        if (memoryCache.containsKey(SHARE_INVITE_IMAGE_URL_KEY)) {
            return (String) memoryCache.get(SHARE_INVITE_IMAGE_URL_KEY);
        }
        String value = getAdCache(App.getContext()).getString(SHARE_INVITE_IMAGE_URL_KEY);
        memoryCache.put(SHARE_INVITE_IMAGE_URL_KEY, value);
        return value;
    }

    public static void setShareInviteImageUrl(String shareInviteImageUrl) {
        getAdCache(App.getContext()).put(SHARE_INVITE_IMAGE_URL_KEY, shareInviteImageUrl);
        memoryCache.put(SHARE_INVITE_IMAGE_URL_KEY, shareInviteImageUrl);

    }

    public synchronized static String getShareInviteSmsText() {
        if (memoryCache.containsKey(SHARE_INVITE_SMS_TEXT_KEY)) {
            return (String) memoryCache.get(SHARE_INVITE_SMS_TEXT_KEY);
        }
        String value = getAdCache(App.getContext()).getString(SHARE_INVITE_SMS_TEXT_KEY);
        memoryCache.put(SHARE_INVITE_SMS_TEXT_KEY, value);
        return value;
    }

    public static void setShareInviteSmsText(String shareInviteSmsText) {
        getAdCache(App.getContext()).put(SHARE_INVITE_SMS_TEXT_KEY, shareInviteSmsText);
        memoryCache.put(SHARE_INVITE_SMS_TEXT_KEY, shareInviteSmsText);
    }


    public synchronized static String getShareAwakeSmsText() {
        if (memoryCache.containsKey(SHARE_AWAKE_SMS_TEXT_KEY)) {
            return (String) memoryCache.get(SHARE_AWAKE_SMS_TEXT_KEY);
        }
        String value = getAdCache(App.getContext()).getString(SHARE_AWAKE_SMS_TEXT_KEY);
        memoryCache.put(SHARE_AWAKE_SMS_TEXT_KEY, value);
        return value;
    }

    public static void setShareAwakeSmsText(String shareAwakeSmsText) {
        getAdCache(App.getContext()).put(SHARE_AWAKE_SMS_TEXT_KEY, shareAwakeSmsText);
        memoryCache.put(SHARE_AWAKE_SMS_TEXT_KEY, shareAwakeSmsText);
    }


    /**
     * 保存缓存
     *
     * @param context 上下文
     * @param key     键值
     * @param value   value
     */
    public static void putCacheValue(Context context, String key, String value) {
        // Bypasses the memory map, so using it for a key that also has a memory-cached getter
        // leaves that getter returning its earlier value.
        getAdCache(context).put(key, value);
    }

    /**
     * 获取
     *
     * @param context 上下文
     * @param key     key
     * @return value
     */
    public static String getCacheValue(Context context, String key) {
        return getAdCache(context).getString(key);
    }

    /**
     * 添加一条历史记录
     *
     * @param context      上下文
     * @param history      历史记录
     * @param historyCache 缓存key
     */
    public synchronized static void addSearchHistory(Context context, String history, String historyCache) {
        // Histories are one "@"-joined string, newest first; a new entry is moved or added to the
        // front, and the list stays capped at 50.
        List<String> histories = getSearchHistories(context, historyCache);
        StringBuilder sb = new StringBuilder();

        if (histories != null && histories.size() > 0) {
            LogUtils.log("addSearchHistoriesList", new Object[]{"befor=" + histories.toString()});
            //如果第一个搜索历史就是匹配的情况之前返回
            if (histories.get(0).equals(history)) {
                return;
            }
            boolean sameHis = false;
            for (int i = 0; i < histories.size(); i++) {
                //出现相同历史
                if (histories.get(i).equals(history)) {
                    sameHis = true;
                    continue;
                }
                //将最新搜索记录首先添加
                if (i == 0) {
                    sb.append(history).append("@");
                }
                //已有50条且没有相同历史时，丢弃最后一条
                if (histories.size() == 50) {
                    // Without a duplicate, item 49 is left out so the list stays at 50; if a
                    // duplicate was removed earlier in the list, item 49 is kept and the count
                    // still stays at 50.
                    if (i < 49 | sameHis) {
                        sb.append(histories.get(i)).append("@");
                    }
                } else {
                    sb.append(histories.get(i)).append("@");
                }

            }
            // The saved string ends in "@", which getSearchHistories tolerates because split drops
            // trailing empty parts.
            saveHistories(context, sb.toString(), historyCache);

        } else {
            // A first entry is saved without a trailing "@".
            saveHistories(context, history, historyCache);
        }

    }

    /**
     * 保存搜索的历史记录到本地
     *
     * @param context  context
     * @param histions histions
     */
    public static void saveHistories(Context context, String histions, String historyCache) {
        putCacheValue(context, historyCache, histions);
    }

    /**
     * 获取搜索的记录，若没有则返回空
     *
     * @param context context
     * @return 返回列表
     */
    public static List<String> getSearchHistories(Context context, String historyCache) {
        // Returns null, not an empty list, when nothing is stored, and callers such as
        // addSearchHistory test for that; a history containing "@" comes back split into several
        // entries.
        List<String> searchHisList = new ArrayList<>();
        String resultStr = getCacheValue(context, historyCache);
        if (TextUtils.isEmpty(resultStr)) {
            return null;
        } else {
            String[] split = resultStr.split("@");
            for (int j = 0; j < split.length; j++) {
                searchHisList.add(split[j]);
            }
            return searchHisList;
        }
    }

    /**
     * 清除搜索历史信息
     *
     * @param context   context
     * @param cacheName cacheName
     */
    public static void removeSearchHistory(Context context, String cacheName) {
        removeCacheValue(context, cacheName);
    }


    /**
     * 清除缓存
     *
     * @param context 上下文
     * @param key     key
     */
    public static void removeCacheValue(Context context, String key) {
        getAdCache(context).remove(key);
    }

}
