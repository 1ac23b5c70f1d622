/*
 * Runs DownLoadService against a local com.sun HttpServer and checks what it opens when a download
 * ends. Each test starts the service with a DownLoadEntity in the "data" extra, then waits for an
 * activity start recorded on the application shadow. The MIME type of that intent, and the file
 * left under CacheFileUtils.getCachePath(), show how the service typed and named the download.
 * Servers bind port 0 so the system picks a free port, and each is stopped in a finally block.
 */
package com.renlabex.cms.utils.down;

import static com.jalbetra.news.page.news.NewsTabTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.renlabex.cms.net.model.other.DownLoadEntity;
import com.renlabex.cms.utils.CacheFileUtils;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownLoadServiceTest {

    @Test
    public void downloadsTheApkAndOpensItsInstaller() throws Exception {
        byte[] apk = "apk bytes".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free port, read back later through getAddress().getPort().
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/game.apk", exchange -> {
            // A Content-Length of apk.length (9 bytes) tells the client the exact body size.
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            DownLoadEntity entity = new DownLoadEntity();
            entity.setUrl("http://localhost:" + server.getAddress().getPort() + "/game.apk");
            entity.setPkg("com.example.game");
            entity.setSid("5");
            Robolectric.buildService(DownLoadService.class, new Intent(app, DownLoadService.class).putExtra("data", entity))
                    .create().startCommand(0, 1);

            Intent install = null;
            // Up to 600 rounds of 50 ms, about 30 seconds. Each round sleeps to let the download
            // progress, then idles the main looper so work posted there runs before checking for a
            // start.
            for (int i = 0; i < 600 && install == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                install = shadowOf(app).getNextStartedActivity();
            }
            assertNotNull(install);
            // The package-archive type is what opens the installer.
            assertEquals("application/vnd.android.package-archive", install.getType());
            // The file is saved under the URL's last path segment.
            File file = new File(CacheFileUtils.getCachePath(), "game.apk");
            assertEquals("apk bytes", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } finally {
            server.stop(0);
        }
    }

    /** 按名字给文件：empty开头的是空文件（Content-Length 0），其余有内容 */
    private static HttpServer files() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Paths under /empty get a zero-byte body; all others get five bytes.
            byte[] body = exchange.getRequestURI().getPath().startsWith("/empty") ? new byte[0] : "bytes".getBytes(StandardCharsets.UTF_8);
            // For this HttpServer, -1 means no body with Content-Length 0, while 0 would mean a
            // chunked body of unknown length.
            exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** 下载队列取文件，等它打开或报错 */
    private static Intent downloadAndOpen(HttpServer server, String name) {
        Application app = RuntimeEnvironment.getApplication();
        DownLoadEntity entity = new DownLoadEntity();
        entity.setUrl("http://localhost:" + server.getAddress().getPort() + "/" + name);
        entity.setSid("5");
        Robolectric.buildService(DownLoadService.class, new Intent(app, DownLoadService.class).putExtra("data", entity))
                .create().startCommand(0, 1);
        // The wait also ends on the error toast, so a failed download returns null below instead
        // of timing out.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null || "下载出错".equals(ShadowToast.getTextOfLatestToast()));
        // Consumes the intent, so the next download in the same test sees only its own start.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void downloadedPageSoundAndVideoOpenInTheirViewers() throws Exception {
        HttpServer server = files();
        try {
            assertEquals("text/html", downloadAndOpen(server, "guide.html").getType());
            assertEquals("audio/*", downloadAndOpen(server, "jingle.mp3").getType());
            assertEquals("video/*", downloadAndOpen(server, "clip.mp4").getType());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void emptyFileIsDownloadedAndOpened() throws Exception {
        HttpServer server = files();
        try {
            Intent open = downloadAndOpen(server, "empty.txt");
            assertNotNull(open);
            assertEquals("text/plain", open.getType());
            // A zero-length body still leaves a file behind, and it is opened as text/plain.
            assertEquals(0, new File(CacheFileUtils.getCachePath(), "empty.txt").length());
        } finally {
            server.stop(0);
        }
    }
}
