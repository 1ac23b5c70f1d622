/*
 * Lets the signed-in user view and edit their profile: avatar, nickname, sex, birthday (shown as
 * an age), hobbies, and WeChat and phone binding. initData first reads the stored UserInfo in
 * getAges, because initView and the dialog builders read it. It then builds one popup or picker
 * per field, and loadData fills the hobby grid from a cached or fetched list. Each edit sends its
 * own ApiClient request; the sex, hobby and birthday responses carry coins that are passed to
 * setCoins, and a coin hint beside a field shows only while that field is unset. The avatar goes
 * through camera or album, a crop into the cache directory, a local preview and a multipart
 * upload, with the file paths handed between these steps in cropPath and photoPath.
 */
package com.jalbetra.news.page.usercenter.activity

import android.Manifest
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.provider.MediaStore
import android.support.v4.app.ActivityCompat
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.Toolbar
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.jalbetra.news.Appli
import com.jalbetra.news.R
import com.jalbetra.news.page.listener.ItemClickListener
import com.jalbetra.news.page.usercenter.adapter.HobbyAdapter
import com.jalbetra.news.page.usercenter.base.WxImpl
import com.jalbetra.news.page.usercenter.view.DimPopupWindow
import com.jalbetra.news.util.BitmapUtil
import com.jalbetra.news.util.CameraUtil
import com.umeng.socialize.UMAuthListener
import com.renlabex.cms.net.UserSettingsStore
import com.renlabex.cms.net.ApiClient
import com.renlabex.cms.net.RxTransformers
import com.renlabex.cms.net.download.ResponseObserver
import com.renlabex.cms.net.model.uc.CoinEntity
import com.renlabex.cms.net.model.uc.HobbyEntity
import com.renlabex.cms.net.model.uc.UserInfo
import com.renlabex.cms.utils.AppUtils
import com.renlabex.cms.utils.CacheFileUtils
import com.renlabex.cms.utils.RxBus

import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

/**
 * Serves as the click listener for screen views and popup rows, the date listener for the birthday
 * picker and the item listener for the hobby grid, so onClick, onDateSet and onItemClick all run
 * on this one instance.
 */
class SettingUserDataActivity : WxImpl(), DatePickerDialog.OnDateSetListener, ItemClickListener<String>, UMAuthListener {

    /**
     * Birthday parts. getAges fills them from the stored string with a 1-based month.
     * initAgeDialog runs after it in initData and overwrites them with today's date, using
     * Calendar's 0-based month, and onDateSet later stores the picked date with the picker's
     * 0-based month.
     */
    private var year = 0
    private var month = 0
    private var day = 0
    private var dateDialog: DatePickerDialog? = null
    private var userInfo: UserInfo? = null
    /**
     * Path the camera is told to write to, set just before openCamera; the REQUEST_IMAGE_CAPTURE
     * branch reads the EXIF rotation and the image from it.
     */
    private var cropPath: String? = null
    private var sexDialog: DimPopupWindow? = null
    private var photoDialog: DimPopupWindow? = null
    private var updateNameDialog: DimPopupWindow? = null
    private var hobbyDialog: DimPopupWindow? = null
    private var hobbyAdapter: HobbyAdapter? = null
    /**
     * Path of the crop output, set before each cropImage call; the REQUEST_CROP branch previews
     * and uploads this file.
     */
    private var photoPath: String? = null
    /**
     * Request code for the camera permission prompt. The album picker passes the same literal 101
     * to startActivityForResult, which uses a code space separate from permission requests.
     */
    private val permissionCamera = 101
    /**
     * Keyed by adapter position, so unchecking removes exactly the entry that checking the same
     * item added. It starts with the hobbies from userInfo.hobby that the adapter preselects
     * (setHobbyList) and then follows the clicks on this screen.
     */
    private val selectedHobbies = HashMap<Int, String>()

    /**
     * Comma-joined values of selectedHobbies with the trailing comma removed, e.g. {1=music,
     * 2=travel} gives "music,travel". An empty map gives an empty string, which the save button
     * still sends. The order follows HashMap iteration, not the order of the clicks.
     */
    private val hobbyStr: String
        get() {
            val buffer = StringBuffer()
            for (entry in selectedHobbies.entries) {

                // Writes each value to standard output and has no effect on the result.
                println(entry.value)
                buffer.append(entry.value + ",")
            }
            if (buffer.isNotEmpty()) {
                buffer.deleteCharAt(buffer.length - 1)
            }
            return buffer.toString()
        }

    companion object {

        /**
         * Request code for BindPhoneActivity; a RESULT_OK reply makes onActivityResult reload the
         * user info.
         */
        private val bindPhoneRequest = 1000
    }

    override fun layoutID(): Int {
        return R.layout.activity_userdata
    }

    /**
     * getAges comes first because it loads userInfo, which initView and initHobbyDialog read.
     * initAgeDialog, running later, replaces the year, month and day that getAges parsed.
     */
    override fun initData() {
        super.initData()
        getAges()
        initView()
        initPhotoDialog()
        initAgeDialog()
        initSexDialog()
        initUpdateNameDialog()
        initHobbyDialog()
    }

    /**
     * Reads the cached UserInfo into the field and derives the age label. A missing user, an empty
     * birthday, or a birthday that does not split into exactly three dash-separated parts shows
     * the age coin hint instead.
     */
    private fun getAges() {
        userInfo = UserSettingsStore.getUserInfo()
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo!!.birthday)) {
                // dropLastWhile discards trailing empty pieces, so a trailing dash still yields
                // three parts. The toInt calls below throw NumberFormatException if a part is not
                // a plain integer.
                val parts = userInfo!!.birthday!!.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (parts.size == 3) {
                    setAgeCoinsView(false)
                    year = parts[0].toInt()
                    month = parts[1].toInt()
                    day = parts[2].toInt()
                    findViewById<TextView>(R.id.id_activity_userdata_age)?.text = age(year).toString() + "岁"
                } else {
                    setAgeCoinsView(true)
                }
            } else {
                setAgeCoinsView(true)
            }
        } else {
            setAgeCoinsView(true)
        }
    }

    /**
     * Binds the listeners and fills every field from userInfo. loadUserInfo calls it again after a
     * refresh; a repeat call only resets texts, enabled states and listeners.
     */
    override fun initView() {
        findViewById<Toolbar>(R.id.id_activity_userdata_toolbar)?.title = ""
        setSupportActionBar(findViewById(R.id.id_activity_userdata_toolbar))
        findViewById<Toolbar>(R.id.id_activity_userdata_toolbar)?.setNavigationOnClickListener { finish() }
        findViewById<TextView>(R.id.id_activity_userdata_age)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.id_activity_userdata_photo)?.setOnClickListener(this)
        findViewById<RelativeLayout>(R.id.id_activity_userdata_sex_layout)?.setOnClickListener(this)
        findViewById<ImageView>(R.id.id_activity_userdata_age_right)?.setOnClickListener(this)
        findViewById<TextView>(R.id.id_activity_userdata_interest)?.setOnClickListener(this)
        // The name popup opens centred over the whole window. It is built after initView in
        // initData, hence the null check.
        findViewById<TextView>(R.id.id_activity_userdata_name)?.setOnClickListener {
            if (updateNameDialog != null) {
                updateNameDialog!!.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
            }
        }
        if (userInfo != null) {
            // Memory and disk caching are both skipped, so each call fetches headimgurl again and
            // a reopened screen shows the server's current avatar.
            Glide.with(this).load(userInfo!!.headimgurl).apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE).transform(CircleCrop())).into(findViewById<ImageView>(R.id.id_activity_userdata_photo))
            findViewById<TextView>(R.id.id_activity_userdata_name)?.text = userInfo!!.nickname
            // Sex is coded "1" for male and "2" for female. Any other value, including null,
            // leaves the label as laid out and shows the coin hint.
            if (TextUtils.equals("1", userInfo!!.sex)) {
                findViewById<TextView>(R.id.id_activity_userdata_sex)?.text = "男"
                setSexCoinsView(false)
            } else if (TextUtils.equals("2", userInfo!!.sex)) {
                findViewById<TextView>(R.id.id_activity_userdata_sex)?.text = "女"
                setSexCoinsView(false)
            } else {
                setSexCoinsView(true)
            }
            // Once the account is bound, the WeChat row is greyed and disabled. A disabled view
            // does not fire the click listener attached at the end of this method, so binding
            // cannot start again.
            if (userInfo != null && userInfo!!.isBindWx) {
                findViewById<TextView>(R.id.id_activity_userdata_wx)?.text = "已绑定"
                findViewById<TextView>(R.id.id_activity_userdata_wx)?.setTextColor(resources.getColor(R.color.color_666666))
                findViewById<TextView>(R.id.id_activity_userdata_wx)?.isEnabled = false
            }
            // A stored phone number likewise disables the row, so BindPhoneActivity can be reached
            // only while no number is bound.
            if (TextUtils.isEmpty(userInfo!!.phoneNo)) {
                findViewById<TextView>(R.id.id_activity_userdata_phone)?.text = "还未绑定手机号"
            } else {
                findViewById<TextView>(R.id.id_activity_userdata_phone)?.text = userInfo!!.phoneNo
                findViewById<TextView>(R.id.id_activity_userdata_phone)?.isEnabled = false
            }
            if (TextUtils.isEmpty(userInfo!!.hobby)) {
                setHobbyCoinsView(true)
            } else {
                val view = findViewById<TextView>(R.id.id_activity_userdata_interest)
                if (view != null) {
                    // Shows only the first stored hobby followed by 等, e.g. "music,travel" becomes
                    // "music等".
                    view.text = userInfo!!.hobby!!.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + "等"
                }
                setHobbyCoinsView(false)
            }
            // Only status 1 and 2 map to labels; any other value keeps the layout's text.
            if (userInfo != null && userInfo!!.status == 1) {
                findViewById<TextView>(R.id.id_activity_userdata_account)?.text = "正常"
            } else if (userInfo != null && userInfo!!.status == 2) {
                findViewById<TextView>(R.id.id_activity_userdata_account)?.text = "冻结"
            }
        }
        // The onWxSuccess override below binds the account once a token and openid arrive.
        findViewById<TextView>(R.id.id_activity_userdata_wx)?.setOnClickListener { startWxLogin() }
        findViewById<TextView>(R.id.id_activity_userdata_phone)?.setOnClickListener {
            val intent = Intent(applicationContext, BindPhoneActivity::class.java)
            startActivityForResult(intent, bindPhoneRequest)
        }
    }

    /**
     * setHobbyList reaches hobbyAdapter through a safe call, so it leaves the grid untouched if
     * the adapter is not built yet.
     */
    override fun loadData() {
        super.loadData()
        loadHobbyList()
    }

    /**
     * Each set*CoinsView helper shows or hides a coin icon and amount together; they are shown
     * only while the field is unset.
     */
    private fun setSexCoinsView(show: Boolean) {
        findViewById<TextView>(R.id.id_activity_userdata_sex_coins_value)?.visibility = if (show) View.VISIBLE else View.GONE
        findViewById<ImageView>(R.id.id_activity_userdata_sex_coins_icon)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setAgeCoinsView(show: Boolean) {
        findViewById<ImageView>(R.id.id_activity_userdata_age_coins_icon)?.visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.id_activity_userdata_age_coins_value)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    private fun setHobbyCoinsView(show: Boolean) {
        findViewById<ImageView>(R.id.id_activity_userdata_interest_coins_icon)?.visibility = if (show) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.id_activity_userdata_interest_coins_value)?.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Handles both the screen's views and the rows inside the sex and photo popups, because
     * initSexDialog and initPhotoDialog register this activity as those rows' listener.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.id_activity_userdata_photo -> {
                // Without camera permission the menu is not shown, not even for the album choice;
                // onRequestPermissionsResult opens it once access is granted.
                if (!checkCameraPermission()) {//没有相机权限,进行申请
                    ActivityCompat.requestPermissions(this@SettingUserDataActivity, arrayOf(Manifest.permission.CAMERA), permissionCamera)
                    return
                }

                photoDialog?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
            }
            R.id.id_activity_userdata_sex_layout -> sexDialog?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
            // The age label and the arrow beside it open the same birthday picker.
            R.id.id_activity_userdata_age -> dateDialog?.show()
            R.id.id_activity_userdata_age_right -> dateDialog?.show()
            // The label changes at once, before saveSex gets an answer.
            R.id.id_dialog_man_layout -> {
                findViewById<TextView>(R.id.id_activity_userdata_sex)?.text = "男"
                saveSex("1")
                sexDialog?.dismiss()
            }
            R.id.id_dialog_woman_layout -> {
                findViewById<TextView>(R.id.id_activity_userdata_sex)?.text = "女"
                saveSex("2")
                sexDialog?.dismiss()
            }
            R.id.id_activity_userdata_interest -> hobbyDialog?.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
            R.id.id_dialog_photo_album -> {
                val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                intent.type = "image/*"
                val packageManager = Appli.getInstance().packageManager
                // resolveActivity checks that some app handles the pick intent; with none, a toast
                // is shown and no activity is started.
                if (intent.resolveActivity(packageManager) == null) {
                    AppUtils.showToast(applicationContext, Appli.getInstance().getString(R.string.album_not_available))
                } else {
                    // Code 101 is matched by the album branch of onActivityResult.
                    startActivityForResult(intent, 101)
                }
                photoDialog?.dismiss()
            }
            R.id.id_dialog_photo_take -> {
                // With no userInfo the safe call yields null, and the string concatenation then
                // gives "null.png".
                val fileName = userInfo?.invite_code + ".png"
                // cropPath is built from the same directory and name handed to openCamera, so
                // onActivityResult can find the captured photo.
                cropPath = CacheFileUtils.getCachePath() + File.separator + fileName
                CameraUtil.openCamera(this, CacheFileUtils.getCachePath(), fileName)
                photoDialog?.dismiss()
            }
        }
    }

    /**
     * Returns false, and starts a permission request, when CAMERA is denied; onClick then returns
     * without showing the menu.
     */
    private fun checkCameraPermission(): Boolean {
        return if (ContextCompat.checkSelfPermission(this@SettingUserDataActivity, Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED) {
            //进行权限申请
            ActivityCompat.requestPermissions(this@SettingUserDataActivity, arrayOf(Manifest.permission.CAMERA), permissionCamera)
            false
        } else true
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        try {
            // After a grant the photo menu opens straight away, so the user does not have to tap
            // again. Exceptions are swallowed.
            if (requestCode == permissionCamera && grantResults.size > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                photoDialog?.showAtLocation(window.decorView, Gravity.CENTER, 0, 0)
            }
        } catch (ignored: Exception) {

        }

    }

    /**
     * The picker opens on today's date, and maxDate blocks later days, so only past or current
     * birthdays can be picked.
     */
    private fun initAgeDialog() {
        val calendar = Calendar.getInstance()
        year = calendar.get(Calendar.YEAR)
        month = calendar.get(Calendar.MONTH)
        day = calendar.get(Calendar.DAY_OF_MONTH)
        dateDialog = DatePickerDialog(this, AlertDialog.THEME_HOLO_LIGHT, this, year, month, day)
        val datePicker = dateDialog?.datePicker
        datePicker?.maxDate = Date().time
    }

    /**
     * Both rows route to onClick, which updates the label, saves the value and closes the popup.
     */
    private fun initSexDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_sex, null)
        sexDialog = DimPopupWindow(this, view)
        view.findViewById<View>(R.id.id_dialog_man_layout).setOnClickListener(this)
        view.findViewById<View>(R.id.id_dialog_woman_layout).setOnClickListener(this)
    }

    /**
     * The take and album rows go through onClick, which dismisses the popup after starting the
     * camera or the picker.
     */
    private fun initPhotoDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_photo, null)
        photoDialog = DimPopupWindow(this, view)
        view.findViewById<View>(R.id.id_dialog_photo_take).setOnClickListener(this)
        view.findViewById<View>(R.id.id_dialog_photo_album).setOnClickListener(this)
    }

    /**
     * Builds the bottom-sheet hobby grid with three columns. setSelectedHobbies lets the adapter
     * mark the stored hobbies; the matching selectedHobbies entries are added only later, when
     * setHobbyList receives the list.
     */
    private fun initHobbyDialog() {
        val inflater = LayoutInflater.from(this)
        val view = inflater.inflate(R.layout.dialog_hobby, null, false)
        hobbyDialog = DimPopupWindow(this, view, R.style.bottom_dialog_anim)
        val recyclerView = view.findViewById<RecyclerView>(R.id.id_dialog_hobby_list)
        val layoutManager = GridLayoutManager(this, 3)
        recyclerView.layoutManager = layoutManager
        hobbyAdapter = HobbyAdapter(this)
        if (userInfo != null) {

            if (!TextUtils.isEmpty(userInfo!!.hobby)) {
                hobbyAdapter?.setSelectedHobbies(userInfo!!.hobby)
            }
        }
        recyclerView.adapter = hobbyAdapter
        // A tap on the root view or the close button dismisses without saving; only the save
        // button sends hobbyStr.
        view.setOnClickListener { hobbyDialog?.dismiss() }
        view.findViewById<View>(R.id.id_dialog_hobby_close).setOnClickListener { hobbyDialog?.dismiss() }
        view.findViewById<View>(R.id.id_dialog_hobby_save).setOnClickListener {
            saveHobby(hobbyStr)
            hobbyDialog?.dismiss()
        }
    }

    /**
     * The text field is not prefilled. Saving trims the text and hands it to saveNickname, which
     * rejects a blank result.
     */
    private fun initUpdateNameDialog() {
        val view = LayoutInflater.from(this).inflate(R.layout.dialog_name, null)
        updateNameDialog = DimPopupWindow(this, view)
        val editText = view.findViewById<EditText>(R.id.id_dialog_name_edittext)
        view.findViewById<View>(R.id.id_dialog_name_save).setOnClickListener {
            // trim with it <= ' ' strips leading and trailing spaces and control characters.
            saveNickname(editText.text.toString().trim { it <= ' ' })
            updateNameDialog?.dismiss()
        }
        view.findViewById<View>(R.id.id_dialog_name_cancel).setOnClickListener { updateNameDialog?.dismiss() }
    }

    /**
     * month arrives 0-based from the picker, so it is stored as is but sent with +1. Picking the
     * fifth month gives 4 here and 5 in the saved string.
     */
    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
        saveBirthday(year, month + 1, day)
        findViewById<TextView>(R.id.id_activity_userdata_age)?.text = age(year).toString() + "岁"
    }

    /**
     * Counts calendar years only: with the clock in year Y and a birth year of Y minus 20, the
     * result is 20 whatever the month and day.
     */
    private fun age(birthYear: Int): Int {
        val yearFormat = SimpleDateFormat("yyyy")
        val year = yearFormat.format(Date()).toInt()
        return year - birthYear

    }

    /**
     * Any result other than RESULT_OK returns here, so a cancelled camera, crop, album pick or
     * phone binding does nothing. Otherwise the request code picks the branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        if (requestCode == CameraUtil.REQUEST_IMAGE_CAPTURE) {
            // 如果选择拍照
            var outFile = File(cropPath)
            // A non-zero EXIF rotation means the saved photo is turned. It is decoded upright and
            // written to a new timestamped PNG, and outFile switches to that file. The local
            // cropPath below shadows the field, which keeps pointing at the raw capture.
            val rotation = CameraUtil.readExifRotation(cropPath)
            if (0 != rotation) {
                Toast.makeText(this, R.string.edit_img_hand_in, Toast.LENGTH_SHORT).show()
                val outBitmap = CameraUtil.decodeRotatedBitmap(cropPath, rotation)
                val fileName = System.currentTimeMillis().toString() + ".png"
                val cropPath = CacheFileUtils.getCachePath() + File.separator + fileName
                CameraUtil.saveBitmapAsPng(outBitmap, CacheFileUtils
                        .getCachePath() + File.separator, fileName)
                outFile = File(cropPath)
            }
            // Stops if the capture, or its rotated copy, does not exist as a regular file.
            if (!outFile.isFile) {
                return // 文件有效性验证
            }
            // A fresh timestamped name keeps each crop from overwriting an earlier one. photoPath
            // is built from the same directory and name that cropImage receives, so the
            // REQUEST_CROP branch can find the result.
            val fileName = System.currentTimeMillis().toString() + ".png"
            photoPath = CacheFileUtils.getCachePath() + File.separator + fileName
            CameraUtil.cropImage(this, outFile, 1, 1, 640, 640, CacheFileUtils.getCachePath(), fileName)
        } else if (requestCode == CameraUtil.REQUEST_CROP) {
            // The preview size is 70dp converted to pixels; the Glide target decodes a bitmap of
            // that square size, and BitmapUtil.cropBitmap processes it before it replaces the
            // avatar view.
            val width = AppUtils.dp2pxRounded(this, 70f)
            Glide.with(this).asBitmap().load(photoPath).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.icon_default_avatar)).into(object : SimpleTarget<Bitmap>(width, width) {
                fun showResource(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    val bm = BitmapUtil.cropBitmap(resource,
                            width, width,
                            AppUtils.dp2px(70))
                    if (null != bm) {
                        findViewById<ImageView>(R.id.id_activity_userdata_photo)?.setImageBitmap(bm)
                    }
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    showResource(resource, transition)
                }

                // If the cropped file cannot be loaded, the bundled default avatar goes through
                // the same cropBitmap call.
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    val bm = BitmapUtil.cropBitmap(
                            BitmapFactory.decodeResource(resources, R.drawable.icon_default_avatar),
                            width, width, AppUtils.dp2px(70))
                    if (null != bm) {
                        findViewById<ImageView>(R.id.id_activity_userdata_photo)?.setImageBitmap(bm)
                    }
                }
            })
            // The upload starts at once and does not wait for the preview; the file is sent as the
            // multipart part named headimg.
            val file = File(photoPath)
            val requestBody = RequestBody.create(MediaType.parse("multipart/form-data"), file)

            val body = MultipartBody.Part.createFormData(
                    "headimg", file.name, requestBody)
            uploadAvatar(body)
        } else if (requestCode == 101) {
            // 如果是相册
            if (intent != null && intent.data != null) {
                val uri = intent.data
                var realFilePath: String? = null
                val fullPhotoUrl=uri.toString()
                // This is a substring test on the whole URI string. A match is resolved to a file
                // path through the MediaStore DATA column; any other URI uses its path directly.
                if (fullPhotoUrl.contains("content")) {
                    val dataStr = MediaStore.Images.Media.DATA
                    val secFilePath = arrayOf(dataStr)
                    val cursor = contentResolver.query(uri, secFilePath, null, null, null)
                    if (cursor != null) {
                        // No row or no DATA column leaves realFilePath null, shown as a load failure.
                        val columnIndex = cursor.getColumnIndex(secFilePath[0])
                        if (columnIndex >= 0 && cursor.moveToFirst()) {
                            realFilePath = cursor.getString(columnIndex)
                        }
                        cursor.close()
                    }
                } else {
                    realFilePath = uri.path
                }
                if (realFilePath == null) {
                    showToast(R.string.edit_img_load_fail)
                    return
                }
                val pickFile = File(realFilePath)
                var fileName: String?
                if (userInfo == null || TextUtils.isEmpty(userInfo!!.invite_code)) {
                    // A missing invite code falls back to a timestamp; otherwise an invite code
                    // ab12 gives ab12crop.jpg.
                    fileName = System.currentTimeMillis().toString() + "crop.jpg"
                } else {
                    fileName = userInfo!!.invite_code + "crop.jpg"

                }
                photoPath = CacheFileUtils.getCachePath() + File.separator + fileName

                CameraUtil.cropImage(this, pickFile, 1, 1, 640, 640, CacheFileUtils.getCachePath(), fileName)
            } else {
                Toast.makeText(this, R.string.edit_img_load_fail, Toast.LENGTH_SHORT).show()
            }
        } else if (requestCode == bindPhoneRequest) {
            // A return from BindPhoneActivity refreshes UserInfo from the server, so the phone row
            // shows the new number.
            loadUserInfo()
        }
    }

    /**
     * 上传头像请求
     */
    private fun uploadAvatar(body: MultipartBody.Part) {
        // Shows a progress message in the inherited loadingDialog, which the result callbacks then
        // switch to a success or failure state.
        loadingDialog.setMessage(getString(R.string.upload_ing))
        loadingDialog.show()
        ApiClient.getApi().uploadHeadImage(body)
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onResult(result: Any) {
                        loadingDialog.showResult(true, getString(R.string.upload_success), 1000)
                        // Posts update_head_image with true on RxBus, so any subscriber can
                        // refresh its avatar.
                        RxBus.getInstance().post("update_head_image", true)
                    }

                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                        // Code 105 carries the server's own message, which is shown; every other
                        // failure shows a fixed text.
                        if (TextUtils.equals("105", code)) {
                            loadingDialog.showResult(false, errorMsg, 1000)
                        } else {
                            loadingDialog.showResult(false, "上传失败", 1000)
                        }

                    }
                })

    }

    private fun saveNickname(name: String) {
        // A blank name never reaches the server. On success only the label changes; userInfo and
        // the copy in UserSettingsStore keep the old nickname.
        if (TextUtils.isEmpty(name)) {
            showToast("昵称不能为空")
            return
        }
        ApiClient.getApi().updateNickname(name)
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onResult(result: Any) {
                        showToast("昵称修改成功")
                        val view = findViewById<TextView>(R.id.id_activity_userdata_name)
                        view?.text = name
                    }

                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {

                    }
                })

    }


    /**
     * The sex, hobby and birthday saves share one shape: on success the response is a CoinEntity,
     * and its coins are passed to the inherited setCoins.
     */
    private fun saveSex(sex: String) {
        ApiClient.getApi().updateSex(sex)
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<CoinEntity>() {
                    override fun onResult(result: CoinEntity) {
                        showToast("修改成功")
                        setCoins(result.coins)
                    }

                    // A failure shows nothing, and the label already set in onClick stays.
                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {

                    }
                })


    }

    private fun saveHobby(hobby: String) {
        ApiClient.getApi().updateHobby(hobby)
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<CoinEntity>() {
                    override fun onResult(result: CoinEntity) {
                        showToast("修改成功")
                        setCoins(result.coins)
                    }

                    // Unlike the other field saves, a failure here shows a toast.
                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                        showToast("修改失败")
                    }
                })
    }


    private fun saveBirthday(year: Int, month: Int, day: Int) {
        // Sends the date without zero padding as year-month-day, e.g. month 5 and day 7 end in
        // -5-7, the dash-separated form that getAges splits.
        ApiClient.getApi().updateBirthday("$year-$month-$day")
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<CoinEntity>() {
                    override fun onResult(result: CoinEntity) {
                        showToast("修改成功")
                        setCoins(result.coins)
                    }

                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {

                    }
                })

    }


    /**
     * Stores the fresh UserInfo before running initView again, so this screen and later readers of
     * UserSettingsStore both see it. A failure keeps the old state.
     */
    private fun loadUserInfo() {
        val api = ApiClient.getApi()
        api.userInfo
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<UserInfo>() {
                    override fun onResult(result: UserInfo) {
                        UserSettingsStore.saveUserInfo(result)
                        userInfo = result
                        initView()
                    }

                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {

                    }
                })


    }

    /**
     * Passes openid before token to bindWeChat. On success the WeChat row is greyed and disabled,
     * as initView does for an already bound account. Code 105 shows the server's message; any
     * other failure shows a fixed one.
     */
    override fun onWxSuccess(token: String, openid: String) {
        ApiClient.getApi().bindWeChat(openid, token)
                .compose(RxTransformers.forActivity(this))
                .subscribe(object : ResponseObserver<Any>() {
                    override fun onResult(result: Any) {
                        loadingDialog.showResult(true, "绑定成功", 1000)
                        findViewById<TextView>(R.id.id_activity_userdata_wx)?.isEnabled = false
                        findViewById<TextView>(R.id.id_activity_userdata_wx)?.text = "已绑定"
                        findViewById<TextView>(R.id.id_activity_userdata_wx)?.setTextColor(resources.getColor(R.color.color_666666))
                    }

                    override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                        val msg = if (TextUtils.equals("105", code)) errorMsg else "绑定失败"
                        loadingDialog.showResult(false, msg, 1000)
                    }
                })


    }

    /**
     * Only CheckBox clicks count. Checking stores the hobby under its adapter position, replacing
     * any earlier entry there; unchecking removes that position.
     */
    override fun onItemClick(view: View, position: Int, hobby: String) {
        if (view is CheckBox) {
            if (view.isChecked) {
                selectedHobbies[position] = hobby
            } else {
                selectedHobbies.remove(position)
            }
        }
    }

    /**
     * 加载兴趣爱好列表
     */
    private fun loadHobbyList() {
        // A non-empty cached string is parsed with AppUtils.parseList and used without a request.
        // Otherwise the list is fetched, and a failed fetch leaves the grid empty. A fetched list
        // is not written to the cache here.
        val hobbyOfCaches = UserSettingsStore.getHobbyList()
        if (TextUtils.isEmpty(hobbyOfCaches)) {
            ApiClient.getApi().hobbyList
                    .compose(RxTransformers.forActivity(this))
                    .subscribe(object : ResponseObserver<List<HobbyEntity>>() {
                        override fun onResult(result: List<HobbyEntity>) {
                            setHobbyList(result)
                        }

                        override fun onFailure(e: Throwable, code: String, errorMsg: String) {
                        }
                    })

        } else {
            val list = AppUtils.parseList<HobbyEntity>(hobbyOfCaches, HobbyEntity::class.java)
            setHobbyList(list)
        }


    }

    /**
     * Shows the hobby list and records the stored hobbies that the adapter preselects, so a save
     * keeps them.
     */
    private fun setHobbyList(list: List<HobbyEntity>?) {
        hobbyAdapter?.setData(list)
        // The stored string is split on commas without trimming, so names must match exactly.
        // Stored "music,travel" with the list [sports, music, travel] records {1=music, 2=travel},
        // and hobbyStr then gives back "music,travel". Earlier entries are kept, and a null list
        // adds none.
        val stored = userInfo?.hobby?.split(",") ?: emptyList()
        list?.forEachIndexed { position, hobby -> if (hobby.name != null && hobby.name in stored) selectedHobbies[position] = hobby.name }
    }

}
