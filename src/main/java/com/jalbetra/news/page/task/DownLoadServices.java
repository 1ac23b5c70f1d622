/*
 * Downloads a file from a URL on the IntentService worker thread through the system
 * DownloadManager. start() packs the URL into an intent with ACTION_DOWNLOAD; onHandleIntent takes
 * that intent and hands the URL to startDownload. That method derives an .apk file name, enqueues
 * the request into the app's external Downloads directory, and saves the download id and file name
 * in the "xw" preferences. The fields are overwritten by each handled intent.
 */
package com.jalbetra.news.page.task;

import android.app.DownloadManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

public class DownLoadServices extends IntentService {
    private static final String EXTRA_DOWNLOAD_URL = "com.pceggs.extra.PARAM1";
    private static final String ACTION_DOWNLOAD = "ACTION_FETCH_NEW_ITEMS";

    DownloadManager downloadManager;
    long downloadId;
    String apkName = "";

    public DownLoadServices() {
        super("DownLoadServices");
    }

    /**
     * Intents are queued and handled one at a time, so several calls start their downloads in
     * order.
     */
    public static void start(Context context, String url) {
        final Intent intent = new Intent(context, DownLoadServices.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_DOWNLOAD_URL, url);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents without this action are ignored.
            if (ACTION_DOWNLOAD.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_DOWNLOAD_URL);
                handleDownloadUrl(url);
            }
        }
    }

    private void handleDownloadUrl(String url) {
        startDownload(url);
    }

    private void startDownload(String url) {
        // The name is everything after the last '/'; with no '/', lastIndexOf gives -1 and the
        // whole URL is used.
        apkName = url.substring(url.lastIndexOf("/") + 1);
        if (!apkName.contains(".apk")) {
            // Names without ".apk" keep only their last 10 characters. For example,
            // "getapp?id=12345678901" (21 chars) becomes "2345678901.apk"; "a.apk.zip" is kept as
            // it is.
            if (apkName.length() > 10) {
                apkName = apkName.substring(apkName.length() - 10);
            }
            apkName = apkName + ".apk";
        }

        Uri resource = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(resource);
        //不允许漫游下载
        request.setAllowedOverRoaming(false);
        //根据扩展名设置MIME类型
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
        String mimeString = mimeTypeMap.getMimeTypeFromExtension(extension);
        request.setMimeType(mimeString);
        //设置显示在前端
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
        request.setVisibleInDownloadsUi(true);
        //设置apk存储的路径
        request.setDestinationInExternalFilesDir(this, Environment.DIRECTORY_DOWNLOADS, apkName);

        downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        downloadId = downloadManager.enqueue(request);
        // Each commit writes on its own, so the id is saved before the name.
        SharedPreferences sharedPreferences = getSharedPreferences("xw", 0);
        sharedPreferences.edit().putLong("taskid", downloadId).commit();
        sharedPreferences.edit().putString("apkname", apkName).commit();
    }
}
