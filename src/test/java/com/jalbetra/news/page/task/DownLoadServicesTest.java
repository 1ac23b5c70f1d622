/*
 * Calls DownLoadServices.start, takes the service intent it records, and runs that intent
 * synchronously with handleIntent. It then reads back what the service left behind: the APK name
 * and task id in the "xw" preferences, and the DownloadManager request filed under that id.
 */
package com.jalbetra.news.page.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * The download itself is the system DownloadManager's; under Robolectric it only records the
 * request, so the test checks what the service hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownLoadServicesTest {

    @Test
    public void apkUrlIsQueuedIntoTheAppDownloadsFolder() {
        Application app = RuntimeEnvironment.getApplication();
        String url = "http://localhost:8080/files/game-center";
        DownLoadServices.start(app, url);
        Intent started = shadowOf(app).getNextStartedService();
        // handleIntent runs the IntentService's work on the test thread, so its results are in
        // place once this returns.
        Robolectric.buildIntentService(DownLoadServices.class, started).create().handleIntent();

        SharedPreferences xw = app.getSharedPreferences("xw", Context.MODE_PRIVATE);
        assertEquals("ame-center.apk", xw.getString("apkname", ""));
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request =
                shadowOf(shadowOf(manager).getRequest(xw.getLong("taskid", -1)));
        assertEquals(url, request.getUri().toString());
        assertTrue(request.getDestination().getPath().endsWith("/Download/ame-center.apk"));
        // VISIBILITY_VISIBLE shows the system notification while the download runs.
        assertEquals(DownloadManager.Request.VISIBILITY_VISIBLE, request.getNotificationVisibility());
    }
}
