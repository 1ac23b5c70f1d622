/*
 * Tests the QR scanner screen under Robolectric. openScanner registers one back camera and builds
 * the activity from the router's scanner intent. showQrCode paints a QR code into a raw preview
 * frame and hands it to the camera's preview callback. waitUntilFinishing polls, because decoding
 * finishes off the main thread. The tests expect three things: a link code opens NewWebActivity
 * and closes the scanner; a code without a link only shows a toast and later frames are still
 * scanned; a gallery image whose row cannot be found is reported as a read failure.
 */
package com.jalbetra.news.page.other.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.renlabex.cms.router.AdIntentFactory;
import com.renlabex.cms.router.IntentBuilder;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CameraPreviewActivityTest {

    /** the device: one back camera; the scanner opened on it */
    private static CameraPreviewActivity openScanner() {
        // ShadowCamera only reports cameras added through addCameraInfo, so this gives the
        // simulated device exactly one camera, with id 0, facing back and mounted at 90 degrees.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Intent intent = IntentBuilder.create(AdIntentFactory.class).openScanner();
        CameraPreviewActivity activity = Robolectric.buildActivity(CameraPreviewActivity.class, intent).setup().get();
        // Advances the main looper's clock by 100 ms so work the activity posted with a delay
        // during setup runs before any frame is fed in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /** the camera's next preview frame shows a QR code: luminance plane, black modules on white */
    private static void showQrCode(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The shorter preview edge minus 20 leaves a 10-pixel white border on every side. For
        // example, a 640x480 preview gives a 460-pixel square code.
        int side = Math.min(size.width, size.height) - 20;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        // A YUV 4:2:0 frame such as NV21 is width*height luminance bytes plus half as many chroma
        // bytes, e.g. 640*480*3/2 = 460800.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Makes the whole luminance plane white; the chroma half gets the same byte value.
        Arrays.fill(frame, (byte) 255);
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (qr.get(x, y)) {
                    // Each dark module goes into the luminance plane shifted 10 pixels right and
                    // down. For example, module (0,0) of a 640-wide frame lands at index 10*640+10
                    // = 6410.
                    frame[(y + 10) * size.width + x + 10] = 0;
                }
            }
        }
        // Delivers the frame to whatever preview callback the activity registered on this camera.
        shadowOf(camera).invokePreviewCallback(frame);
    }

    /** decoded off the main thread: wait until the screen closes */
    private static void waitUntilFinishing(Activity activity) throws Exception {
        // Each pass sleeps so the decoding thread can work, then idles the main looper so posted
        // results run. After 30 s it returns quietly, leaving the test's assertions to fail.
        for (long end = System.currentTimeMillis() + 30_000; !activity.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void previewFrameWithQrCodeOpensItsWebPage() throws Exception {
        CameraPreviewActivity activity = openScanner();
        showQrCode(activity.getMCameraDevice(), "http://localhost/qr.html");

        waitUntilFinishing(activity);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewWebActivity.class.getName(), next.getComponent().getClassName());
        // The scanned link travels as the "url" query parameter of the started intent's data URI,
        // not as the URI itself.
        assertEquals("http://localhost/qr.html", next.getData().getQueryParameter("url"));
        assertTrue(activity.isFinishing());
    }

    /** 不是链接的二维码只提示一下，之后的画面照样扫 */
    @Test
    public void qrCodeWithoutALinkIsToldAndScanningGoesOn() throws Exception {
        CameraPreviewActivity activity = openScanner();
        showQrCode(activity.getMCameraDevice(), "会员卡 0042");
        // ShadowToast reports null until the first toast, so this loop waits for any toast at all,
        // or for 30 s.
        for (long end = System.currentTimeMillis() + 30_000; ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("暂不支持该二维码", ShadowToast.getTextOfLatestToast());

        // A second code fed to the same camera only closes the screen if the preview callback is
        // still scanning after the rejected code.
        showQrCode(activity.getMCameraDevice(), "http://localhost/qr.html");
        waitUntilFinishing(activity);
        assertTrue(activity.isFinishing());
    }

    /** 图库：选中的图片已经不在了，查不到行 */
    public static class EmptyGallery extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return new MatrixCursor(projection);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void pickedImageTheGalleryNoLongerHasIsToldAsALoadFailure() {
        Robolectric.setupContentProvider(EmptyGallery.class, "gallery");
        CameraPreviewActivity activity = openScanner();
        // Calls onActivityResult directly, as the image picker would, with request code 101 and an
        // image URI the provider has no row for.
        activity.onActivityResult(101, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/images/7")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("图片读取失败", ShadowToast.getTextOfLatestToast());
    }
}
