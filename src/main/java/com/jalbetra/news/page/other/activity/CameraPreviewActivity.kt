/*
 * Runs a QR scanner screen. init wires up the toolbar, the album and flash buttons and, after a
 * short delay, opens camera 0 through CameraManager and starts a preview. Each preview frame is
 * decoded with ZXing's QRCodeReader on a background task. A photo picked from the album comes back
 * in onActivityResult, is resolved to a file path, shrunk, and decoded the same way by
 * scanningImage. Text starting with http opens a web page through IntentBuilder and closes the
 * screen; other text, or an album image with no code, gets a toast posted through mHandler. The
 * flash toggle and onDestroy both go through releaseCamera, which clears the preview callback
 * before releasing the device.
 */
package com.jalbetra.news.page.other.activity

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.hardware.Camera
import android.media.CamcorderProfile
import android.media.MediaRecorder
import android.os.Handler
import android.os.Message
import android.provider.MediaStore
import android.text.TextUtils
import android.view.View
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.util.CameraManager
import com.jalbetra.news.util.CameraPreviewUtil
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.renlabex.cms.App
import com.renlabex.cms.router.AdIntentFactory
import com.renlabex.cms.router.IntentBuilder
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.common.base.BaseActivity
import com.renlabex.cms.utils.AppUtils
import kotlinx.android.synthetic.main.activity_camera_preview.*
import org.jetbrains.anko.doAsync
import java.io.IOException
import java.util.Hashtable

class CameraPreviewActivity : BaseActivity() {

    var mCameraDevice: Camera? = null
    /**
     * Camera index used for opening the device, looking up the CamcorderProfile and setting the
     * display orientation.
     */
    val cameraId = 0
    /**
     * Re-read from the device late in initCamera and handed to applyParameters together with the
     * flash state.
     */
    private var parameters: Camera.Parameters? = null

    private var profile: CamcorderProfile? = null

    /**
     * Only read when initCamera calls applyParameters, so toggling it takes effect only after the
     * camera is reopened (see onFlashLight).
     */
    private var openFlashLight: Boolean = false
    /**
     * Busy flag shared by the background tasks started from preview callbacks.
     */
    private var isCheckIng: Boolean = false

    val model = CommonConfig.AppConfig.PHONE_MODEL

    /**
     * Created with the default constructor on the main thread, so messages are handled there. what
     * == 1 comes from a failed album decode; any other value, such as the 2 both decoders send
     * with the text in obj, shows the other toast.
     */
    var mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg != null && msg.what == 1) {
                AppUtils.showToast(App.getContext(), "请换张图片试试吧")
            } else {
                AppUtils.showToast(App.getContext(), "暂不支持该二维码")
            }
        }
    }

    override fun onClick(v: View?) {}

    override fun init() {
        id_activity_camera_preview_toolbar?.title = ""
        setSupportActionBar(id_activity_camera_preview_toolbar)
        id_activity_camera_preview_toolbar?.setNavigationOnClickListener { finish() }
        // initCamera runs 50 ms later through the view's message queue and reads that view's
        // surfaceTexture.
        id_activity_camera_preview_view?.postDelayed({ initCamera() }, 50)
        id_activity_camera_ablum?.setOnClickListener {
            val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
            intent.type = "image/*"
            val packageManager = App.getContext().packageManager
            if (intent.resolveActivity(packageManager) == null) {
                AppUtils.showToast(
                    this.applicationContext, App.getContext()
                        .getString(R.string.album_not_available)
                )
            } else {
                // Request code 101 is the one onActivityResult checks before decoding the picked
                // image.
                startActivityForResult(intent, 101)
            }
        }
        id_activity_camera_flash?.setOnClickListener { this@CameraPreviewActivity.onFlashLight() }
    }

    /**
     * 初始化摄像头
     */
    private fun initCamera() {
        // Reuses an open device; after releaseCamera the field is null, so a fresh device is
        // opened.
        if (mCameraDevice == null) {
            mCameraDevice = CameraManager.getInstance().openCamera(cameraId)
        }
        if (mCameraDevice != null) {
            val parameters = mCameraDevice?.parameters
            val supportedFocusModes = parameters?.supportedFocusModes
            // Continuous-video focus is set only when it is listed as supported, because
            // setParameters rejects values the device does not support.
            if (supportedFocusModes != null && supportedFocusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters?.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO
            }
            mCameraDevice?.setParameters(parameters)
        }
        // For the HTC 5088 model no profile is fetched, so profile stays null and the codec lines
        // and applyParameters get null. The Nexus 6 model keeps the profile but skips resizing.
        if (model != "HTC 5088") {
            profile = CamcorderProfile.get(cameraId, CamcorderProfile.QUALITY_1080P)
            CameraPreviewUtil.setupProfile(model, mCameraDevice, profile)
            if ("Nexus 6" != model) {
                // Sizes the preview view inside its parent from the profile's frame size, passing
                // 0 for both sides when profile is null.
                CameraPreviewUtil.resizePreview(id_activity_camera_preview_view, id_activity_camera_preview_parent, profile?.videoFrameWidth ?: 0, profile?.videoFrameHeight ?: 0)
            }
        }

        profile?.audioCodec = MediaRecorder.OutputFormat.AMR_NB
        profile?.videoCodec = MediaRecorder.VideoEncoder.H264

        try {
            mCameraDevice?.setPreviewTexture(id_activity_camera_preview_view.surfaceTexture)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        CameraPreviewUtil.setCameraDisplayOrientation(cameraId, mCameraDevice, this)

        // Re-read after the texture and orientation steps so applyParameters starts from the
        // device's current settings.
        parameters = mCameraDevice?.parameters
        CameraPreviewUtil.applyParameters(mCameraDevice, parameters, profile, openFlashLight)

        try {
            mCameraDevice?.startPreview()
            mCameraDevice?.setPreviewCallback { data, camera ->
                doAsync {
                    // Gate so only one frame is decoded at a time. decodeFrame sets the flag and
                    // clears it unless a link was found and this screen closes.
                    if (!isCheckIng) {
                        decodeFrame(data, camera)
                    }
                }
            }
        } catch (t: Throwable) {
            // Any failure while starting the preview releases the device so it is not left held.
            releaseCamera()
        }

    }

    /**
     * 设置闪光灯开关
     */
    private fun onFlashLight() {
        openFlashLight = !openFlashLight
        // Release-then-reopen is what applies the new openFlashLight value through
        // applyParameters; the icon is then switched to match.
        releaseCamera()
        initCamera()
        if (openFlashLight) {
            id_activity_camera_flash_icon?.setBackgroundResource(R.drawable.icon_camera_flash_off)
        } else {
            id_activity_camera_flash_icon?.setBackgroundResource(R.drawable.icon_camera_photo)
        }
    }

    /**
     *  解析二维码图片
     */
    private fun decodeFrame(data: ByteArray, camera: Camera) {
        isCheckIng = true
        // Size is read from the camera for each frame. The frame bytes begin with a width×height
        // luminance plane, which is all PlanarYUVLuminanceSource reads; for example, 1920×1080
        // uses the first 2,073,600 bytes.
        val width = camera.parameters.previewSize.width
        val height = camera.parameters.previewSize.height
        val yuvImage = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        val bitmap = BinaryBitmap(HybridBinarizer(yuvImage))
        val reader = QRCodeReader()
        try {
            // decode throws when no QR code is found; the catch only reopens the gate for a later
            // frame.
            val rawResult = reader.decode(bitmap)
            val msg = rawResult.text
            // A plain prefix check, so both http and https links go to the web screen.
            if (msg.startsWith("http")) {
                startActivity(
                    IntentBuilder.create(AdIntentFactory::class.java).openWeb(
                        "",
                        msg
                    )
                )
                finish()
            } else {
                val message = Message()
                message.what = 2
                message.obj = msg
                mHandler.sendMessage(message)
                isCheckIng = false
            }
        } catch (e: Exception) {
            isCheckIng = false
        }

    }

    override fun onDestroy() {
        super.onDestroy()
        releaseCamera()
    }

    /**
     * 释放摄像头资源
     */
    private fun releaseCamera() {
        if (mCameraDevice == null) {
            return
        }

        mCameraDevice?.setPreviewCallback(null)
        // The device is released through CameraManager, which opened it. Nulling the field makes a
        // later releaseCamera return early and a later initCamera open a new device.
        CameraManager.getInstance().release()
        mCameraDevice = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        var imgPath: String?
        if (requestCode == 101 && intent != null && intent.data != null) {
            imgPath = null
            val uri = intent.data
            // A URI whose string contains "content" is looked up in MediaStore for its file path;
            // any other URI uses its path as is.
            val pro = uri!!.toString()
            if (pro.contains("content")) {
                val projection = arrayOf(MediaStore.Images.Media.DATA)
                val actualimagecursor = contentResolver.query(uri, projection, null, null, null)
                if (actualimagecursor != null) {
                    val actual_image_column_index = actualimagecursor.getColumnIndex(projection[0])
                    // No row or no data column leaves imgPath null.
                    if (actualimagecursor.moveToFirst() && actual_image_column_index >= 0) {
                        imgPath = actualimagecursor.getString(actual_image_column_index)
                    }
                    actualimagecursor.close()
                }
            } else {
                imgPath = uri.path
            }
            // Null here covers a missing cursor, an empty result and a missing data column.
            if (imgPath == null) {
                showToastById(R.string.edit_img_load_fail)
                return
            }
            val path = imgPath
            // Decoding runs off the main thread; results leave it through startActivity or
            // mHandler.
            doAsync {
                scanningImage(path)
            }
        }
    }

    /** * 扫描二维码图片的方法  */
    protected fun scanningImage(path: String) {
        if (TextUtils.isEmpty(path)) {
            return
        }
        val hints = Hashtable<DecodeHintType, String>()
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8") //设置二维码内容的编码

        var scanBitmap: Bitmap?
        val options = BitmapFactory.Options()
        // This pass only fills outWidth and outHeight; the returned bitmap is null.
        options.inJustDecodeBounds = true // 先获取原大小
        scanBitmap = BitmapFactory.decodeFile(path, options)
        var realHeight: Int
        var sampleSize: Int
        realHeight = options.outHeight

        options.inJustDecodeBounds = false // 获取新的大小
        // Aims for a height near 200 px. For example, outHeight 1000 gives 5, which BitmapFactory
        // rounds down to a power of two, so 4 is used. Heights under 200, or -1 for an unreadable
        // file, give 0, which is raised to 1.
        sampleSize = (realHeight.toFloat() / 200).toInt()
        if (sampleSize <= 0) {
            sampleSize = 1
        }
        options.inSampleSize = sampleSize
        scanBitmap = BitmapFactory.decodeFile(path, options)
        if (scanBitmap != null) {
            // The result is read below as a width×height luminance plane matching the sampled
            // bitmap.
            val pixels = CameraPreviewUtil.bitmapToYuv(scanBitmap!!)
            val width = scanBitmap?.width ?: 0
            val height = scanBitmap?.height ?: 0
            val source = PlanarYUVLuminanceSource(pixels, width, height, 0, 0, width, height, false)
            val binaryBitmap = BinaryBitmap(HybridBinarizer(source))
            val reader = QRCodeReader()
            try {
                val result = reader.decode(binaryBitmap)
                val msg = result.text
                if (msg.startsWith("http")) {
                    startActivity(
                        IntentBuilder.create(AdIntentFactory::class.java).openWeb(
                            "",
                            msg
                        )
                    )
                    finish()
                } else {
                    val message = Message()
                    message.what = 2
                    message.obj = msg
                    mHandler.sendMessage(message)
                }
            } catch (e: Exception) {
                // Also reached when decode finds no QR code, so the user is told to try another
                // image.
                mHandler.sendEmptyMessage(1)

            }

        }
    }

    /**
     * Layout that the synthetic view properties used in this class are bound to.
     */
    override fun layoutID(): Int {
        return R.layout.activity_camera_preview
    }


}
