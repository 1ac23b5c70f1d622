/*
 * Drives a full start of the app under Robolectric and saves the result as an image; the tests
 * also use its start(). main stores the output path and the backend URL as system properties, runs
 * the nested Capture class through JUnitCore, prints each failure's trace and exits with 0 or 1.
 * start() grants four runtime permissions and builds SplashActivity. It then pumps the main looper
 * until Splash starts another activity or the uptimeMillis deadline 30 000 ms ahead passes, and
 * builds MainActivity from that Intent. Capture draws the window's decor view into a bitmap and
 * writes it as a PNG.
 */
package com.jalbetra.news;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.jalbetra.news.backend.BackendServer;
import com.jalbetra.news.page.MainActivity;
import com.jalbetra.news.page.other.activity.SplashActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Not a test (Surefire's name patterns don't match it): the host's part of starting the app. It
 * launches SplashActivity with Appli in Robolectric, plays the user who allows the permissions,
 * follows Splash to the main screen and saves what that screen draws as a PNG.
 *
 *   mvn test-compile exec:exec@start        (writes target/screenshot.png)
 */
public class ScreenshotMain {

    public static void main(String[] args) {
        // The first argument, if given, replaces the default path. Capture reads the path back
        // from this property because JUnitCore passes it no arguments.
        System.setProperty("screenshot.path", args.length > 0 ? args[0] : "target/screenshot.png");
        // The server starts before JUnitCore runs, so the property is already set when the app
        // starts. Nothing here stops the server, so it lives until System.exit.
        try {
            // the backend stand-in on a free port; Appli points NetConfig's hosts at it
            System.setProperty("news.backend", BackendServer.start().url());
        } catch (IOException e) {
            // A failed server start ends main before any test runs.
            throw new IllegalStateException(e);
        }
        // Running Capture through JUnitCore lets a plain main method use RobolectricTestRunner and
        // the annotations on that class.
        Result result = new JUnitCore().run(Capture.class);
        for (Failure f : result.getFailures()) {
            System.err.println(f.getTrace());
        }
        // The exit status tells the calling build step whether the start and capture succeeded.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * Starts SplashActivity and returns the main screen it opens.
     */
    static MainActivity start() {
        // Granting these before SplashActivity is built means its permission checks pass on the
        // first run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = null;
        // Each pass runs the main-looper tasks that are due and checks for a started activity.
        // Otherwise it sleeps 50 ms of real time, which gives work on other threads time to post
        // its results to the main looper.
        for (long end = SystemClock.uptimeMillis() + 30_000; next == null && SystemClock.uptimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        // Without a started Intent there is nothing to build the main screen from, so this fails
        // with a clear message.
        if (next == null) {
            throw new IllegalStateException("SplashActivity opened no screen");
        }
        // MainActivity is built from the Intent that Splash started, so it receives that Intent's
        // data and extras.
        return Robolectric.buildActivity(MainActivity.class, next).setup().get();
    }

    /**
     * NATIVE graphics mode makes draw() produce real pixels. The qualifiers set a 360x640 dp xhdpi
     * screen, which is 720x1280 px.
     */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public static class Capture {
        @Test
        public void capture() throws Exception {
            View root = start().getWindow().getDecorView();
            // Runs pending main-looper work so that posted layout work is done before the size is
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            int w = root.getWidth(), h = root.getHeight();
            // If the window was never laid out, the view is measured and laid out by hand at
            // 720x1280, the pixel size of the configured screen.
            if (w == 0 || h == 0) {
                w = 720;
                h = 1280;
                root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
                root.layout(0, 0, w, h);
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            // getAbsoluteFile guarantees a parent even for a bare file name, so mkdirs always has
            // a folder to create.
            File out = new File(System.getProperty("screenshot.path")).getAbsoluteFile();
            out.getParentFile().mkdirs();
            try (OutputStream os = new FileOutputStream(out)) {
                // PNG is lossless, so the quality value has no effect on the file.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            System.out.println("Screenshot " + w + "x" + h + " written to " + out);
        }
    }
}
