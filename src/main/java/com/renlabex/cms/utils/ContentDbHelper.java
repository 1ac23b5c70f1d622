/*
 * Caches content lists, step counts and browsing history in local tables through DbManager,
 * storing each item as its AppUtils JSON in a "content" column next to a "content_id" grouping
 * key. Every method first checks DbManager.available; when it is false the writers return silently
 * and most readers answer the callback at once with code 0 and an empty string. A query returns
 * the rows written under the same table and content_id, so each insert method and its matching
 * query must agree on both. Write results are only logged under the tag field.
 */
package com.renlabex.cms.utils;

import android.content.ContentValues;
import android.text.TextUtils;

import com.renlabex.cms.ad.upload.model.NewsEntity;
import com.renlabex.cms.db.DbManager;
import com.renlabex.cms.db.ResultCallback;
import com.renlabex.cms.net.model.news.NewsHistoryEntity;
import com.renlabex.cms.net.model.uc.StepData;

import java.util.ArrayList;
import java.util.List;

/**
 * 进行数据库操作的工具类
 */

public class ContentDbHelper {

    private static ContentDbHelper instance;
    /**
     * Log tag used for every write result and the step log in this class.
     */
    private static String tag = "DBUtils";

    public static ContentDbHelper getInstance() {
        if (instance == null) {
            synchronized (ContentDbHelper.class) {
                if (instance == null) {
                    instance = new ContentDbHelper();
                }
            }
        }
        return instance;
    }


    /**
     * 插入新闻列表数据
     *
     * @param newsEntityList
     */
    public void insertNewsList(List<NewsEntity> newsEntityList, String contentId) {
        // A null list or an unavailable database makes the call a no-op; an empty list still
        // reaches DbManager.replace, with an empty array.
        if (newsEntityList == null || !DbManager.available) {
            return;
        }
        List<ContentValues> contentValuesList = new ArrayList<>();
        // Declared once but reassigned to a new ContentValues for each entity, so the rows in the
        // batch never share an object.
        ContentValues contentValues;
        for (NewsEntity entity : newsEntityList) {
            // 跳过type为3的条目
            if (entity.getType() == 3) {
                continue;
            }
            // Each kept entity becomes one row; with five entities of which two have type 3, three
            // rows are written, all carrying the same contentId.
            contentValues = new ContentValues();
            contentValues.put("content", AppUtils.toJson(entity));
            contentValues.put("content_id", contentId);
            contentValuesList.add(contentValues);
        }
        // All rows go to DbManager.replace in one call, scoped by where content_id equals contentId.
        // Only the result code is logged.
        DbManager.replace("news_list")
                .getWhereClause()
                .equalTo("content_id", contentId)
                .getParent()
                .setValuesBatch(contentValuesList.toArray(new ContentValues[contentValuesList.size()]))
                .setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        LogUtils.log(tag, "code：" + code);
                    }
                })
                .execute();
    }

    /**
     * 读取新闻列表
     *
     * @param contentId
     * @param callback
     */
    public void queryNewsList(String contentId, ResultCallback callback) {
        if (!DbManager.available) {
            // The callback still fires, synchronously on the calling thread, with code 0 and an
            // empty string; a caller must handle that pair when no database is available.
            callback.onResult(0, "");
            return;
        }
        // Read through DbManager.read with the same content_id key that insertNewsList writes.
        // Both must use the same contentId.
        DbManager.read("news_list")
                .getWhereClause()
                .equalTo("content_id", contentId)
                .getParent()
                .setCallback(callback)
                .execute();
    }


    /**
     * 插入视频列表数据
     *
     * @param newsEntityList
     */
    public void insertVideoList(List<NewsEntity> newsEntityList, String contentId) {
        // Same flow as insertNewsList but for the video_list table: type-3 entries are skipped and
        // all rows for contentId go to replace in one call.
        if (newsEntityList == null || !DbManager.available) {
            return;
        }
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues contentValues;
        for (NewsEntity entity : newsEntityList) {
            // 跳过type为3的条目
            if (entity.getType() == 3) {
                continue;
            }
            contentValues = new ContentValues();
            contentValues.put("content", AppUtils.toJson(entity));
            contentValues.put("content_id", contentId);
            contentValuesList.add(contentValues);
        }
        DbManager.replace("video_list")
                .getWhereClause()
                .equalTo("content_id", contentId)
                .getParent()
                .setValuesBatch(contentValuesList.toArray(new ContentValues[contentValuesList.size()]))
                .setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        LogUtils.log(tag, "code：" + code);
                    }
                })
                .execute();
    }

    /**
     * 读取视频列表数据
     *
     * @param contentId
     * @param callback
     */
    public void queryVideoList(String contentId, ResultCallback callback) {
        if (!DbManager.available) {
            callback.onResult(0, "");
            return;
        }
        // contentId must match the one used in insertVideoList for its rows to be found.
        DbManager.read("video_list")
                .getWhereClause()
                .equalTo("content_id", contentId)
                .getParent()
                .setCallback(callback)
                .execute();
    }


    /**
     * 插入或者更新步数
     *
     * @param date
     * @param todayNumber
     */
    public void insertOrUpdateStep(String date, String todayNumber) {
        // Only a null step count is rejected; date is not checked and is used both inside the JSON
        // and as content_id.
        if (todayNumber == null || !DbManager.available) {
            return;
        }
        StepData stepData = new StepData();
        stepData.setDate(date);
        stepData.setStep(todayNumber);

        // The date is also stored in content_id so the row can be addressed by an equalTo on that
        // column without parsing the JSON.
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", AppUtils.toJson(stepData));
        contentValues.put("content_id", date);
        LogUtils.log(tag, "insertOrUpdate: CONTENTID:" + date + " CONTENT: " + AppUtils.toJson(stepData));
        // A single row is passed through setValues rather than setValuesBatch, scoped by content_id
        // equal to the date.
        DbManager.upsert("step_table_name")
                .getWhereClause()
                .equalTo("content_id", date)
                .getParent()
                .setValues(contentValues)
                .setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        LogUtils.log(tag, "code：" + code);
                    }
                })
                .execute();
    }

    /**
     * 读取步数
     *
     * @param contentId
     * @param callback
     */
    public void queryStep(String contentId, ResultCallback callback) {
        if (!DbManager.available) {
            callback.onResult(0, "");
            return;
        }
        // Keyed the same way as insertOrUpdateStep, so contentId here is the date string passed
        // there.
        DbManager.read("step_table_name")
                .getWhereClause()
                .equalTo("content_id", contentId)
                .getParent()
                .setCallback(callback)
                .execute();
    }


    /**
     * 插入列表数据
     *
     * @param newsEntityList
     */
    public void insertWatchList(List<NewsEntity> newsEntityList, String contentId) {
        if (newsEntityList == null || !DbManager.available) {
            return;
        }
        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues contentValues;
        // Unlike the news and video writers, no entity type is filtered out; every entity becomes
        // a row under contentId.
        for (NewsEntity entity : newsEntityList) {
            contentValues = new ContentValues();
            contentValues.put("content", AppUtils.toJson(entity));
            contentValues.put("content_id", contentId);
            contentValuesList.add(contentValues);
        }
        DbManager.replace("watch_or_click_or_timer_list")
                .getWhereClause()
                .equalTo("content_id", contentId)
                .getParent()
                .setValuesBatch(contentValuesList.toArray(new ContentValues[contentValuesList.size()]))
                .setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        LogUtils.log(tag, "code：" + code);
                    }
                })
                .execute();
    }

    /**
     * 读取列表数据
     *
     * @param contentId
     * @param callback
     */
    public void queryWatchList(String contentId, ResultCallback callback) {
        if (!DbManager.available) {
            callback.onResult(0, "");
            return;
        }
        // Reads back the rows stored by insertWatchList for the same contentId.
        DbManager.read("watch_or_click_or_timer_list")
                .getWhereClause()
                .equalTo("content_id", contentId)
                .getParent()
                .setCallback(callback)
                .execute();
    }

    /**
     * 插入首页浏览记录
     *
     * @param newsHistoryEntity
     */
    public void insertNewsHistory(NewsHistoryEntity newsHistoryEntity) {
        // A null entity or an unavailable database is ignored; otherwise one row is written per
        // call.
        if (newsHistoryEntity == null || !DbManager.available) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("content", AppUtils.toJson(newsHistoryEntity));
        // Every history record shares the fixed content_id "history". queryNewsHistory and
        // deleteNewsHistory therefore address the same set of rows.
        contentValues.put("content_id", "history");
        // Uses DbManager.insert with no where clause, unlike the list writers, which call replace
        // scoped by content_id.
        DbManager.insert("news_history_list")
                .setValues(contentValues)
                .setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        LogUtils.log(tag, "insert " + " code:" + code + "  result:" + result);
                    }
                })
                .execute();
    }

    /**
     * 获取本地保存的浏览记录
     *
     * @param callback
     */
    public void queryNewsHistory(ResultCallback callback) {
        if (!DbManager.available) {
            callback.onResult(0, "");
            return;
        }
        DbManager.read("news_history_list")
                .getWhereClause()
                .equalTo("content_id", "history")
                .getParent()
                .setCallback(callback)
                .execute();
    }

    /**
     * 删掉首页浏览记录表内容
     *
     * @param callback
     */
    public void deleteNewsHistory(ResultCallback callback) {
        if (!DbManager.available) {
            callback.onResult(0, "");
            return;
        }
        DbManager.delete("news_history_list")
                .getWhereClause()
                .equalTo("content_id", "history")
                .getParent()
                .setCallback(callback)
                .execute();
    }

    /**
     * 读取缓存好的个人中心的list的数据
     */
    public void queryUcList(final ResultCallback<List<NewsEntity>> callback) {
        // Unlike the other queries, an unavailable database is reported with code -1 and a null
        // list rather than 0 and an empty string.
        if (!DbManager.available) {
            callback.onResult(-1, null);
            return;
        }
        DbManager.read("uc_list")
                .getWhereClause()
                .equalTo("content_id", "uc_list")
                .getParent()
                .setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        // The raw string is turned into NewsEntity objects by
                        // AppUtils.parseNewsList and delivered with code 0 whatever code the read
                        // returned; when the result is null or empty the callback is never
                        // invoked.
                        if (!TextUtils.isEmpty(result)) {
                            callback.onResult(0, AppUtils.parseNewsList(result));
                        }
                    }
                })
                .execute();
    }

    /**
     * 插入缓存个人中心的数据
     */
    public void insertUcList(List<NewsEntity> list) {
        if (list == null || !DbManager.available) {
            return;
        }

        List<ContentValues> contentValuesList = new ArrayList<>();
        ContentValues contentValues;
        // No type filtering here, and every row uses the fixed key "uc_list", the same key
        // queryUcList reads, so there is a single key for the whole cached list.
        for (NewsEntity entity : list) {
            contentValues = new ContentValues();
            contentValues.put("content", AppUtils.toJson(entity));
            contentValues.put("content_id", "uc_list");
            contentValuesList.add(contentValues);
        }
        DbManager.replace("uc_list")
                .getWhereClause()
                .equalTo("content_id", "uc_list")
                .getParent()
                .setValuesBatch(contentValuesList.toArray(new ContentValues[contentValuesList.size()]))
                .setCallback(new ResultCallback<String>() {
                    @Override
                    public void onResult(int code, String result) {
                        LogUtils.log(tag, "code：" + code);
                    }
                })
                .execute();
    }

}
