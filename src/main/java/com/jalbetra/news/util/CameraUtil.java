/*
 * Drives the system camera and crop screens and prepares the images they produce. openCamera and
 * cropImage build intents whose result goes to a file under a caller-given directory and launch
 * them for a result, with REQUEST_IMAGE_CAPTURE or REQUEST_CROP as the request code that the
 * caller's onActivityResult must match. On Android N and later the image handed to another app is
 * given as a content Uri, from the app's FileProvider or the media store via getImageContentUri,
 * with a read grant. readExifRotation and decodeRotatedBitmap then read and undo a photo's EXIF
 * rotation, and saveBitmapAsPng writes a bitmap to disk.
 */
package com.jalbetra.news.util;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.jalbetra.news.Appli;
import com.jalbetra.news.R;
import com.renlabex.cms.utils.AppUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraUtil {
    /**
     * 相机所需权限
     */
    public static String CAMERA_PERMISSION = Manifest.permission.CAMERA;

    /**
     * Request codes passed to startActivityForResult; onActivityResult receives the same value,
     * which tells a capture result from a crop result.
     */
    public static final int REQUEST_IMAGE_CAPTURE = 201;
    public static final int REQUEST_CROP = 301;
    public static final int REQUEST_PERMISSION = 101;

    /**
     * 打开拍照
     *
     * @param activity
     * @param parentPath
     * @param imagePath
     */
    public static void openCamera(Activity activity, String parentPath, String imagePath) {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File parentDir = new File(parentPath);
        if (!parentDir.exists()) { // 目录不存在，就创建目录
            parentDir.mkdirs();
        }
        Uri uri = null;
        // Below N the camera gets a plain file Uri; from N on the platform rejects file Uris
        // shared with other apps when targeting N or later, so a FileProvider content Uri under
        // the app's authority is used and read access granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            uri = Uri.fromFile(new File(parentDir, imagePath));
        } else {
            uri = FileProvider.getUriForFile(activity, "com.jalbetra.news.fileprovider", new File(parentDir, imagePath));
            openCameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri); // 将拍取的照片保存
        // If no app can handle the capture intent, starting it would throw, so a toast is shown
        // and nothing is launched.
        if (openCameraIntent.resolveActivity(activity.getPackageManager()) == null) {
            Toast.makeText(activity, "请检查相机是否可用", Toast.LENGTH_SHORT).show();
            return;
        }
        activity.startActivityForResult(openCameraIntent, REQUEST_IMAGE_CAPTURE);
    }

    /**
     * 打开相机
     * @param activity
     * @param imageUri
     */
    public static void openCamera(Activity activity, Uri imageUri) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

        // A null activity makes this a no-op; the caller must have prepared imageUri itself.
        if (activity != null) {
            activity.startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * 裁剪图片
     *
     * @param activity   当前Activity
     * @param file       原始图
     * @param aspectX    裁剪区域x方向的宽度
     * @param aspectY    裁剪区域y方向的宽度
     * @param outputX    返回的bitmap宽度
     * @param outputY    返回的bitmap高度
     * @param parentPath 裁剪后图片存放路径
     * @param imagePath  裁剪后图片路径名
     */
    public static void cropImage(Context activity, File file, int aspectX, int aspectY, int outputX, int outputY, String parentPath, String imagePath) {
        // The activity argument must really be an Activity, since it is cast before the crop
        // screen is started, and the crop result is written to parentPath/imagePath rather than
        // returned as data.
        Intent intent = new Intent("com.android.camera.action.CROP");
        Uri imageUri;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            imageUri = Uri.fromFile(file);
        } else {
            // On N and later, a media store content Uri for an indexed file, else a FileProvider
            // Uri (as openCamera hands its output); null when the file is not present.
            imageUri = getImageContentUri(activity, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setDataAndType(imageUri, "image/*");
        // These extras ask the crop screen for a crop box of ratio aspectX:aspectY and a saved
        // result of outputX by outputY pixels, enlarging a smaller crop when needed.
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("crop", true);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("return-data", false);// 不以字节数组方式的数据返回，因为可能由于图片太大，而导致机器内存不足
        File parentDir = new File(parentPath);
        if (!parentDir.exists()) { // 目录不存在，就创建目录
            parentDir.mkdirs();
        }
        // The output is given as a file Uri joined with File.separator on every SDK level, unlike
        // the input Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(parentPath + File.separator + imagePath))); // 将剪切的图片保存
        // Checked against the application's package manager; with no handler a toast is shown and
        // the method returns without launching.
        if (intent.resolveActivity(Appli.getInstance().getPackageManager()) == null) {
            AppUtils.showToast(Appli.getInstance(), Appli.getInstance().getString(R.string.album_not_available));
            return;
        }
        ((Activity) activity).startActivityForResult(intent, REQUEST_CROP);
    }

    /**
     * 读取图片角度
     *
     * @param filePath
     * @return
     */
    public static int readExifRotation(String filePath) {
        ExifInterface exif = null;
        try {
            // An unreadable file gives 0, the same as an unrotated photo.
            exif = new ExifInterface(filePath);
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        // 读取图片中相机方向信息
        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        int degree = 0;
        // Only the three pure rotations map to degrees; flipped, transposed, normal or missing
        // orientation all yield 0.
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
        }
        return degree;
    }

    /**
     * 旋转图片角度
     *
     * @param filePath
     * @param degree
     * @return
     */
    public static Bitmap decodeRotatedBitmap(String filePath, int degree) {
        // Decodes at full size; null when decoding fails, and the decoded bitmap is returned
        // unchanged when degree is 0.
        Bitmap bm = BitmapFactory.decodeFile(filePath);
        if (degree != 0 && bm != null) {
            Matrix m = new Matrix();
            m.setRotate(degree); // 获取旋转角度
            // Rotates with filtering into a new bitmap, so a 90 degree turn of 4000x3000 gives
            // 3000x4000; the original is recycled right after, so only the rotated copy may be
            // used.
            Bitmap rotated = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);// 从新生成图片
            if (bm != null) {
                bm.recycle();
            }
            return rotated;
        }
        return bm;
    }

    /**
     * 保存图片
     *
     * @param bitmap
     * @return
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, String parentPath, String savePath) {
        // Null bitmap or empty path parts return false before anything else, and the bitmap is
        // left unrecycled in that case.
        if (bitmap == null || TextUtils.isEmpty(parentPath) || TextUtils.isEmpty(savePath)) {
            return false;
        }
        FileOutputStream fo = null;
        ByteArrayOutputStream bo = null;
        try {
            File parentDir = new File(parentPath);
            if (!parentDir.exists()) {
                parentDir.mkdirs();
            }
            // parentPath and savePath are joined without a separator, so parentPath must end with
            // one, e.g. "/sdcard/app/" plus "a.png".
            File file = new File(parentPath + savePath);

            // An existing file is removed and recreated empty before writing.
            if (file.exists()) {
                file.delete();
                file.createNewFile();
            }

            // The whole PNG is encoded into memory first, then copied to the file in one write;
            // PNG is lossless, so the quality of 100 has no effect.
            bo = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bo);
            fo = new FileOutputStream(file);
            bo.writeTo(fo);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (fo != null) {
                    fo.close();
                }
                if (bo != null) {
                    bo.flush();
                    bo.close();
                }
                // Reached on success and on a failed write alike, so the caller must not draw the
                // bitmap after a call that passed the first check.
                bitmap.recycle();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return true;
    }

    /**
     * 转换成ContentUri
     *
     * @param context
     * @param imageFile
     * @return
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Looks the file up in the media store by its exact absolute path in the DATA column,
        // asking only for its _ID.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // The first matching row's id becomes the last path segment of the external images base,
        // e.g. id 42 gives .../images/media/42.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                // 未入媒体库的文件（如拍照存的）：SDK 29起不能写_data列，经FileProvider交出
                return FileProvider.getUriForFile(context, "com.jalbetra.news.fileprovider", imageFile);
            } else {
                // Neither indexed nor on disk gives null, which cropImage then passes on as its
                // data Uri.
                return null;
            }
        }
    }
}
