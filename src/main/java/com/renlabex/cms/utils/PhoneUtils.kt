/*
 * Gathers device, network and app facts and turns them into ad-click URLs and request parameters
 * and headers. Most identifier getters (Android ID, IMEI, IMSI, BSSID and the MAC routines) return
 * an empty string when the platform refuses access or has no value, so callers rarely handle null.
 * getOperator instead returns "0" for a missing or refused subscriber ID. getMac picks a MAC
 * source by API level, then falls through getMacAddress, getMachineHardwareAddress and a busybox
 * shell query. addHeader, getHeadMap and addParam copy values held by UserSettingsStore and
 * CommonConfig.AppConfig onto OkHttp requests, and replaceUrl fills ad macros with "-999" for
 * missing values.
 */
package com.renlabex.cms.utils

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import com.google.gson.Gson
import com.renlabex.cms.App
import com.renlabex.cms.ad.upload.model.NewsEntity
import com.renlabex.cms.ad.upload.model.ReportAd
import com.renlabex.cms.common.CommonConfig
import com.renlabex.cms.net.UserSettingsStore
import okhttp3.HttpUrl
import okhttp3.Request
import org.json.JSONObject
import java.io.FileReader
import java.io.InputStreamReader
import java.io.LineNumberReader
import java.io.BufferedReader
import java.io.Reader
import java.io.UnsupportedEncodingException
import java.net.NetworkInterface
import java.net.SocketException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Enumeration

object PhoneUtils {

    /**
     * 获取ANDROID_ID
     */
    @SuppressLint("HardwareIds")
    fun getAndroidID(context: Context): String {
        // Settings.Secure.getString can return null; it is mapped to "" so getDeviceToken's
        // concatenation never hashes the text "null".
        var oAID = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (oAID == null) {
            oAID = ""
        }
        return oAID
    }

    /**
     * 获取设备运营商
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getOperator(context: Context): String {
        // Stays "" when the subscriber ID matches none of the listed prefixes, so the possible
        // results are "", "0", "1", "2" and "3".
        var ProvidersName = ""
        val telephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val IMSI: String?
        try {
            // Reading the subscriber ID needs phone-state permission; a SecurityException gives
            // "0", the same result as a null ID.
            IMSI = telephonyManager.subscriberId
        } catch (e: SecurityException) {
            return "0"
        }
        LogUtils.d("qweqwes", "运营商代码$IMSI")
        if (IMSI != null) {
            // Several prefixes share one code, e.g. an ID starting "46002" gives "1" just like
            // "46000".
            if (IMSI.startsWith("46000") || IMSI.startsWith("46002") || IMSI.startsWith("46007")) {
                ProvidersName = "1"
            } else if (IMSI.startsWith("46001") || IMSI.startsWith("46006")) {
                ProvidersName = "2"
            } else if (IMSI.startsWith("46003")) {
                ProvidersName = "3"
            }
        } else {
            return "0"
        }
        return ProvidersName
    }

    /**
     * 获取屏幕宽度
     *
     * @param context
     * @return
     */
    fun getScreenWidth(context: Context?): Int {
        // A null context, resources or metrics object gives 0 instead of throwing; the value is
        // the pixel width of the resources' display metrics.
        return context?.resources?.displayMetrics?.widthPixels ?: 0
    }

    /**
     * 获取屏幕高度
     */
    fun getScreenHeight(context: Context?): Int {
        return context?.resources?.displayMetrics?.heightPixels ?: 0
    }

    /**
     * 返回手机Model
     */
    fun getModel(): String {
        val model = Build.MODEL ?: return ""
        // Trims, then removes every whitespace run, so a model string " AB 12 " becomes "AB12"; a
        // null Build.MODEL gives "".
        return model.trim { it <= ' ' }.replace("\\s*".toRegex(), "")
    }

    /**
     * 获取版本号
     *
     * @return 当前应用的版本号
     */
    fun getAppVersionCode(context: Context): Int {
        return getAppVersionCode(context.packageName, context)
    }

    /**
     * Returns -1 for a blank package name or one that is not installed, reading
     * PackageInfo.versionCode with no flags.
     */
    fun getAppVersionCode(packageName: String, context: Context): Int {
        if (isSpace(packageName)) return -1
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            return pi?.versionCode ?: -1
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return -1
    }

    /**
     * True for null, empty or whitespace-only text; used to reject package names before a
     * PackageManager lookup.
     */
    private fun isSpace(s: String?): Boolean {
        if (s == null) return true
        var i = 0
        val len = s.length
        while (i < len) {
            if (!Character.isWhitespace(s[i])) {
                return false
            }
            ++i
        }
        return true
    }

    /**
     * 手机版本名称
     *
     * @return 当前应用的版本名称
     */
    fun getAppVersionName(context: Context): String {
        return getAppVersionName(context.packageName, context)
    }

    /**
     * Same lookup as getAppVersionCode, but a blank or missing package gives "" instead of -1.
     */
    fun getAppVersionName(packageName: String, context: Context): String {
        if (isSpace(packageName)) return ""
        try {
            val pm = context.packageManager
            val pi = pm.getPackageInfo(packageName, 0)
            return if (pi == null) "" else pi.versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * 获取IP地址
     * @param useIPv4
     * @return
     */
    fun getIPAddress(useIPv4: Boolean): String {
        // Walks each interface that is up and returns the first non-loopback address of the
        // requested family; "" when none matches or enumeration throws.
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val nif = interfaces.nextElement()
                if (!nif.isUp) continue
                val addresses = nif.inetAddresses
                while (addresses.hasMoreElements()) {
                    val address = addresses.nextElement()
                    if (!address.isLoopbackAddress) {
                        val hostAddress = address.hostAddress
                        val isIPv4 = hostAddress.indexOf(':') < 0

                        if (useIPv4) {
                            if (isIPv4)
                                return hostAddress
                        } else {
                            if (!isIPv4) {
                                // The scope suffix after '%' is cut and the rest upper-cased, e.g.
                                // "fe80::1%wlan0" becomes "FE80::1".
                                val index = hostAddress.indexOf('%')
                                return if (index < 0) hostAddress.toUpperCase() else hostAddress.substring(0, index).toUpperCase()
                            }
                        }
                    }
                }
            }
        } catch (ignore: SocketException) {
            ignore.printStackTrace()
        }

        return ""
    }

    /**
     * 获取设备token值
     */
    fun getDeviceToken(context: Context): String {
        // Hashes the Android ID followed by the IMEI; when the IMEI is refused it is "", so the
        // token then depends on the Android ID alone.
        return getMd5Value(getAndroidID(context) + getImei(context))
    }

    /**
     * MD5加密实现
     */
    fun getMd5Value(sSecret: String): String {
        // Returns 32 lowercase hex characters, or "" if the MD5 algorithm is unavailable.
        try {
            val bmd5 = MessageDigest.getInstance("MD5")
            bmd5.update(sSecret.toByteArray(charset("UTF-8")))
            var i: Int
            val buf = StringBuffer()
            val b = bmd5.digest()// 加密
            for (offset in b.indices) {
                // Bytes are signed, so negatives are shifted into 0..255 and small values
                // zero-padded, e.g. byte -1 gives "ff" and 5 gives "05".
                i = b[offset].toInt()
                if (i < 0) i += 256
                if (i < 16) buf.append("0")
                buf.append(Integer.toHexString(i))
            }
            //32位加密
            return buf.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }

    }

    /**
     * 获取设备IMEI
     */
    @SuppressLint("MissingPermission")
    fun getImei(context: Context): String {
        // On a SecurityException the result is "" and AppUtils.showToast is called with a prompt
        // to grant phone access, on every refused call.
        var imei: String
        try {
            val phone = context
                .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
            imei = phone?.deviceId ?: ""
        } catch (e: SecurityException) {
            imei = ""
            AppUtils.showToast(context, "请开启读取手机权限")
        }

        return imei
    }

    fun getMac(context: Context): String? {

        // Below M reads the Wi-Fi connection info; from M up to N reads the sysfs-based
        // getMacAddress; from N tries getMacAddress, then getMachineHardwareAddress, then the
        // busybox query, returning the first non-empty one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            LogUtils.e("=====", "6.0以下")
            return getLocalMacAddressFromWifiInfo(context)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LogUtils.e("=====", "6.0以上7.0以下")
            return getMacAddress(context)
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.e("=====", "7.0以上")
            if (!TextUtils.isEmpty(getMacAddress(context))) {
                LogUtils.e("=====", "7.0以上1")
                return getMacAddress(context)

            } else if (!TextUtils.isEmpty(getMachineHardwareAddress())) {
                LogUtils.e("=====", "7.0以上2")
                return getMachineHardwareAddress()

            } else {
                LogUtils.e("=====", "7.0以上3")
                return getLocalMacAddressFromBusybox()
            }

        }


        return ""
    }

    /**
     * 根据wifi信息获取本地mac
     * param ctx
     * return
     */
    @SuppressLint("MissingPermission")
    fun getLocalMacAddressFromWifiInfo(ctx: Context): String {
        // Returns "" when the connection info carries no MAC.
        val wifi = ctx.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val info = wifi.connectionInfo
        return info.macAddress ?: ""
    }

    /**
     * 根据busybox获取本地Mac
     * return
     */
    fun getLocalMacAddressFromBusybox(): String {
        // callCmd yields the first ifconfig line containing "HWaddr", or "" when busybox is absent
        // or prints no such line.
        var result: String? = callCmd("busybox ifconfig", "HWaddr")

        if (TextUtils.isEmpty(result)) {
            return ""
        }
        //对该行数据进行解析
        if (result!!.length > 0 && result.contains("HWaddr")) {
            // Keeps the text after "HWaddr" minus the line's last character, e.g. "eth0 ... HWaddr
            // 00:11:22:33:44:55 " gives " 00:11:22:33:44:55" with its leading space.
            result = result.substring(result.indexOf("HWaddr") + 6, result.length - 1)
        }
        return result ?: ""
    }

    /**
     * Runs cmd as a process and scans its standard output line by line; if exec itself fails, ""
     * is returned.
     */
    private fun callCmd(cmd: String, filter: String): String? {
        var result = ""
        var line = ""
        try {
            val proc = Runtime.getRuntime().exec(cmd)
            val `is` = proc.inputStream
            val isr = InputStreamReader(`is`)
            val br = BufferedReader(isr)
            do {
                // the first line holding filter is the result; the end of the output gives ""
                line = br.readLine() ?: return ""
                if (line.contains(filter)) {
                    return line
                }
                // Non-matching lines are prepended to result, and the loop continues only while
                // result is non-empty, so an empty first line ends the scan with "".
                result = line + result
            } while (!TextUtils.isEmpty(result))
            return ""
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return result
    }

    /**
     * 获取第一个网卡的硬件地址
     */
    fun getMachineHardwareAddress(): String {

        // Takes the address of the first interface that enumerates without a SocketException; if
        // that interface has no hardware address the result is "" even when later interfaces have
        // one.
        var interfaces: Enumeration<NetworkInterface>? = null
        try {
            interfaces = NetworkInterface.getNetworkInterfaces()
        } catch (e: SocketException) {
            e.printStackTrace()
        }

        var hardWareAddress: String? = null
        var iF: NetworkInterface? = null
        if (interfaces == null) {
            return ""
        }
        while (interfaces.hasMoreElements()) {
            iF = interfaces.nextElement()
            try {
                hardWareAddress = bytesToString(iF?.hardwareAddress)
            } catch (e: SocketException) {
                e.printStackTrace()
                continue
            }

            break
        }
        return hardWareAddress ?: ""
    }

    /***
     * byte转为String
     * param bytes
     * return
     */
    private fun bytesToString(bytes: ByteArray?): String {
        // Formats each byte as two uppercase hex digits plus ':' and drops the trailing colon,
        // e.g. {0x0A, 0xFF} gives "0A:FF"; null or empty input gives "".
        if (bytes == null || bytes.size == 0)
            return ""

        val buf = StringBuilder()
        for (b in bytes) {
            val hex = String.format("%02X:", b)
            buf.append(hex)
        }
        if (buf.length > 0) {
            buf.deleteCharAt(buf.length - 1)
        }
        return buf.toString()
    }


    /**
     * Below M tries Wi-Fi info first; otherwise, or when that is empty, reads wlan0's sysfs
     * address, then falls back to eth0's file upper-cased and cut to 17 characters, six hex pairs
     * with colons.
     */
    fun getMacAddress(context: Context): String {
        var macAddress: String? = ""
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            macAddress = getWifiMacAddress(context)
            if (!TextUtils.isEmpty(macAddress)) {
                return macAddress ?: ""
            }
        }

        try {
            val p = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address")
            val ir = InputStreamReader(p.inputStream)
            val input = LineNumberReader(ir)
            // readLine returns null for an absent or empty file; the !! then throws into the
            // catch, leaving macAddress at its earlier value.
            macAddress = input.readLine()!!.trim { it <= ' ' }// 去空格
        } catch (ex: Exception) {
            LogUtils.e("----->NetInfoManager", "getMacAddress:" + ex.toString())
        }


        if (macAddress!!.isEmpty()) {
            try {
                // loadFileAsString gives "" on any error, so substring(0, 17) throws and the catch
                // keeps the empty value.
                macAddress = loadFileAsString("/sys/class/net/eth0/address").toUpperCase().substring(0, 17)
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.e("----->NetInfoManager", "getMacAddress:" + e.toString())
            }

        }
        return macAddress ?: ""
    }

    @SuppressLint("MissingPermission")
    private fun getWifiMacAddress(context: Context): String {
        // WifiManager is queried only when ACCESS_WIFI_STATE is granted; the denied, null-info and
        // exception paths all give "".
        if (isAccessWifiStateAuthorized(context)) {
            val wifiMgr = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            try {
                val wifiInfo = wifiMgr.connectionInfo
                if (null != wifiInfo) {
                    return wifiInfo.macAddress ?: ""
                }
            } catch (e: Exception) {
                LogUtils.e("----->NetInfoManager", "getWifiMacAddress:" + e.toString())
            }

            return ""
        }
        return ""
    }

    /**
     * Check whether accessing wifi state is permitted
     * @param context
     * @return
     */
    private fun isAccessWifiStateAuthorized(context: Context): Boolean {
        if (PackageManager.PERMISSION_GRANTED == context.checkCallingOrSelfPermission("android.permission.ACCESS_WIFI_STATE")) {
            LogUtils.e("----->NetInfoManager", "isAccessWifiStateAuthorized:access wifi state is enabled")
            return true
        } else {
            return false
        }
    }

    /**
     * Any open or read error gives "", which callers cannot tell apart from an empty file.
     */
    private fun loadFileAsString(fileName: String): String {
        try {
            val reader = FileReader(fileName)
            val text = loadReaderAsString(reader)
            reader.close()
            return text
        } catch (e: Exception) {
            return ""
        }

    }

    @Throws(Exception::class)
    private fun loadReaderAsString(reader: Reader): String {
        // Reads 4096-char chunks until read returns -1, appending only the characters actually
        // read in each pass.
        val builder = StringBuilder()
        val buffer = CharArray(4096)
        var readLength = reader.read(buffer)
        while (readLength >= 0) {
            builder.append(buffer, 0, readLength)
            readLength = reader.read(buffer)
        }
        return builder.toString()
    }

    /**
     * represent current network type by status code
     *
     *
     * NETWORK_UNKNOWN represent network type is undefined
     * @param context context
     * @return network status code defined above
     */
    fun getNetworkType(context: Context): NetworkType {
        // Starts at NETWORK_NO, kept when there is no active network or it is unavailable; Wi-Fi
        // and mobile are classified, and any other transport type becomes NETWORK_UNKNOWN.
        var netType = NetworkType.NETWORK_NO
        val info = getActiveNetworkInfo(context)
        if (info != null && info.isAvailable) {
            if (info.type == ConnectivityManager.TYPE_WIFI) {
                netType = NetworkType.NETWORK_WIFI
            } else if (info.type == ConnectivityManager.TYPE_MOBILE) {
                when (info.subtype) {

                    // Mobile subtypes map by constant, e.g. NETWORK_TYPE_HSPA gives NETWORK_3G and
                    // NETWORK_TYPE_EDGE gives NETWORK_2G.
                    TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_IWLAN -> netType = NetworkType.NETWORK_4G

                    TelephonyManager.NETWORK_TYPE_CDMA, TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_GPRS, TelephonyManager.NETWORK_TYPE_1xRTT, TelephonyManager.NETWORK_TYPE_IDEN, TelephonyManager.NETWORK_TYPE_GSM -> netType =
                        NetworkType.NETWORK_2G

                    TelephonyManager.NETWORK_TYPE_UMTS, TelephonyManager.NETWORK_TYPE_EVDO_0, TelephonyManager.NETWORK_TYPE_EVDO_A, TelephonyManager.NETWORK_TYPE_HSDPA, TelephonyManager.NETWORK_TYPE_HSPA, TelephonyManager.NETWORK_TYPE_HSPAP, TelephonyManager.NETWORK_TYPE_HSUPA, TelephonyManager.NETWORK_TYPE_EHRPD, TelephonyManager.NETWORK_TYPE_EVDO_B, TelephonyManager.NETWORK_TYPE_TD_SCDMA -> netType =
                        NetworkType.NETWORK_3G

                    else -> {
                        // Unlisted subtype codes fall back to the subtype name, so a connection
                        // named "WCDMA" still counts as 3G; other names give NETWORK_UNKNOWN.
                        val subtypeName = info.subtypeName
                        if (subtypeName.equals("TD-SCDMA", ignoreCase = true)
                            || subtypeName.equals("WCDMA", ignoreCase = true)
                            || subtypeName.equals("CDMA2000", ignoreCase = true)
                        ) {
                            netType = NetworkType.NETWORK_3G
                        } else {
                            netType = NetworkType.NETWORK_UNKNOWN
                        }
                    }
                }
            } else {
                netType = NetworkType.NETWORK_UNKNOWN
            }
        }
        return netType
    }

    /**
     * Result of getNetworkType: NETWORK_NO means no usable connection, NETWORK_UNKNOWN a
     * connection whose type or subtype is not classified.
     */
    enum class NetworkType {

        /** Network type is wifi  */
        NETWORK_WIFI,
        /** Network type is 4G  */
        NETWORK_4G,
        /** Network type is 3G  */
        NETWORK_3G,
        /** Network type is 2G  */
        NETWORK_2G,
        /** Network type is unknown  */
        NETWORK_UNKNOWN,
        /** Network type is no net  */
        NETWORK_NO
    }

    /**
     * Get active network info.
     *
     * set `<uses-permission android:name="android.permission.ACCESS_NETWORK_STATE" />`
     * where AndroidManifest.xml
     *
     * @param context context
     * @return NetInfo
     */
    @SuppressLint("MissingPermission")
    private fun getActiveNetworkInfo(context: Context): NetworkInfo? {
        // Any exception while reading the active network, such as a missing permission, is
        // swallowed and yields null, which getNetworkType treats as NETWORK_NO.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        var netInfo: NetworkInfo? = null
        try {
            netInfo = cm.activeNetworkInfo
        } catch (e: java.lang.Exception) {
        }

        return netInfo
    }

    /**
     * 根据map生成key=value字符串
     *
     * param map
     * return
     */
    fun buildMap(map: Map<String, String>): String {
        // Each entry becomes key=value& with the value URL-encoded as UTF-8 and the key left as
        // is; null or empty values give "key=&". An empty map gives "", e.g. {a="x y"} gives
        // "a=x+y&".
        val sb = StringBuffer()
        if (map.size > 0) {
            for (key in map.keys) {
                sb.append(key + "=")
                if (TextUtils.isEmpty(map[key])) {

                    sb.append("&")

                } else {
                    var value = map[key]
                    try {
                        value = URLEncoder.encode(value, "UTF-8")
                    } catch (e: UnsupportedEncodingException) {
                        e.printStackTrace()
                    }

                    sb.append(value + "&")
                }
            }
        }

        return sb.toString()
    }

    /**
     * @param list 集合转json
     * *
     * @return
     */
    fun ListToJson(list: List<ReportAd>): String {
        val gson = Gson()
        return gson.toJson(list)
    }


    /**
     * @param value json转集合
     * *
     * @return
     */
    fun getAdImpressionList(value: String): List<ReportAd> {

        val gson = Gson()

        // AdImpressionTypeToken carries the List<ReportAd> generic type so Gson builds ReportAd
        // elements rather than generic maps.
        return gson.fromJson(value, AdImpressionTypeToken().type) as List<ReportAd>
    }


    //点击得到队形转化json
    fun getAdClickJson(reportAd: ReportAd): String {
        val gson = Gson()
        return gson.toJson(reportAd)
    }


    /**
     * Each field that is null or empty becomes "-999" before substitution; location comes from
     * CommonConfig.AppConfig and the timestamp is the current epoch time in milliseconds.
     */
    fun replaceUrl(url: String, entity: NewsEntity): String {
        val adWidth: String = if (TextUtils.isEmpty(entity.ad_width)) {
            "-999"
        } else {
            entity.ad_width ?: "-999"
        }

        val adHeight: String = if (TextUtils.isEmpty(entity.ad_height)) {
            "-999"
        } else {
            entity.ad_height ?: "-999"
        }

        val clickXD: String = if (TextUtils.isEmpty(entity.clickViewDownX)) {
            "-999"
        } else {
            entity.clickViewDownX ?: "-999"
        }

        val clickYD: String = if (TextUtils.isEmpty(entity.clickViewDownY)) {
            "-999"
        } else {
            entity.clickViewDownY ?: "-999"
        }

        val clickXU: String = if (TextUtils.isEmpty(entity.clickViewUpX)) {
            "-999"
        } else {
            entity.clickViewUpX ?: "-999"
        }

        val clickYU: String = if (TextUtils.isEmpty(entity.clickViewUpY)) {
            "-999"
        } else {
            entity.clickViewUpY ?: "-999"
        }

        val clickDownX: String = if (TextUtils.isEmpty(entity.clickDownX)) {
            "-999"
        } else {
            entity.clickDownX ?: "-999"
        }
        val clickDownY: String = if (TextUtils.isEmpty(entity.clickDownY)) {
            "-999"
        } else {
            entity.clickDownY ?: "-999"
        }
        val clickUpX: String = if (TextUtils.isEmpty(entity.clickUpX)) {
            "-999"
        } else {
            entity.clickUpX ?: "-999"
        }
        val clickUpY: String = if (TextUtils.isEmpty(entity.clickUpY)) {
            "-999"
        } else {
            entity.clickUpY ?: "-999"
        }
        val lat: String =
            if (TextUtils.isEmpty(CommonConfig.AppConfig.latitude)) {
                "-999"
            } else {
                CommonConfig.AppConfig.latitude ?: "-999"
            }
        val lon: String =
            if (TextUtils.isEmpty(CommonConfig.AppConfig.longitude)) {
                "-999"
            } else {
                CommonConfig.AppConfig.longitude ?: "-999"
            }
        val ts: String = System.currentTimeMillis().toString()
        val cId: String = if (TextUtils.isEmpty(entity.clickId)) {
            "-999"
        } else {
            entity.clickId ?: "-999"
        }

        // Each replace swaps every occurrence of its macro and leaves the URL unchanged when the
        // macro is absent, e.g. "...&w=__SLOT_WIDTH__" with an empty ad_width becomes
        // "...&w=-999".
        var tempUrl = url
        tempUrl = tempUrl.replace("__SLOT_WIDTH__", adWidth)
        tempUrl = tempUrl.replace("__SLOT_HEIGHT__", adHeight)
        tempUrl = tempUrl.replace("__RE_DOWN_X__", clickXD)
        tempUrl = tempUrl.replace("__RE_DOWN_Y__", clickYD)
        tempUrl = tempUrl.replace("__RE_UP_X__", clickXU)
        tempUrl = tempUrl.replace("__RE_UP_Y__", clickYU)
        tempUrl = tempUrl.replace("__DOWN_X__", clickDownX)
        tempUrl = tempUrl.replace("__DOWN_Y__", clickDownY)
        tempUrl = tempUrl.replace("__UP_X__", clickUpX)
        tempUrl = tempUrl.replace("__UP_Y__", clickUpY)
        tempUrl = tempUrl.replace("__LAT__", lat)
        tempUrl = tempUrl.replace("__LON__", lon)
        tempUrl = tempUrl.replace("__SLOT_HEIGHT__", adWidth)
        tempUrl = tempUrl.replace("__UTC_TS__", ts)
        tempUrl = tempUrl.replace("__CLICK_ID__", cId)
        return tempUrl
    }


    /**
     * 获取wifi连接的路由器的MAC地址
     *
     * @param context
     * @return
     */
    @SuppressLint("MissingPermission")
    fun getBSSID(context: Context): String {
        val wifi = context
            .getSystemService(Context.WIFI_SERVICE) as WifiManager

        val info = wifi.connectionInfo

        // Returns "" when there is no connection info or no BSSID.
        return if (info == null || info.bssid == null) {
            ""
        } else info.bssid

    }

    /**
     * 获取设备的IMSI
     */
    @SuppressLint("MissingPermission")
    fun getIMSI(context: Context): String {
        val phone: TelephonyManager = context
            .getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        // A SecurityException and a null subscriber ID both end as "".
        var imsi = try { phone.subscriberId } catch (e: SecurityException) { null }

        if (imsi == null) {
            imsi = ""
        }
        return imsi
    }

    /**
     * Method name, result-bundle key and JSON field that getDeviceId uses when calling the content
     * provider.
     */
    val METHOD_GET_DEVICE_VALIDATION_TOKEN = "getDeviceValidationToken"
    val RESULT_DEVICE_VALIDATION_TOKEN_JSON = "device_token_json"
    val KEY_DEVICE_VALIDATION_TOKEN = "token"

    fun getDeviceId(context: Context): String {
        // Calls the provider at the fixed URI, reads a JSON string from the returned bundle and
        // takes its "token" field; a missing provider (null client), null bundle, bad JSON or
        // absent field all end in "".
        val tryGet = try {
            val uri = Uri.parse("content://com.miui.analytics.server.AnalyticsProvider")
            val client = context.contentResolver.acquireContentProviderClient(uri)
            val bundle = client!!.call(METHOD_GET_DEVICE_VALIDATION_TOKEN, "", Bundle())
            val json = bundle!!.getString(RESULT_DEVICE_VALIDATION_TOKEN_JSON)
            val jo = JSONObject(json)
            jo.getString(KEY_DEVICE_VALIDATION_TOKEN)
        } catch (_: Exception) {
            ""
        }
        return tryGet
    }

    @Throws(UnsupportedEncodingException::class)
    fun getHeadMap(): Map<String, String> {
        // Holds almost the same fields addHeader sets, plus appLs, as a map; city is URL-encoded,
        // and the User-Agent pair and uid are added only when non-empty.
        val paramsMap = hashMapOf<String, String>()
        paramsMap["pkg"] = "com.example.app"
        paramsMap["platform"] = "android"
        paramsMap["vendor"] = CommonConfig.AppConfig.vendor
        paramsMap["svn"] = CommonConfig.AppConfig.svn
        paramsMap["appLs"] = CommonConfig.AppConfig.APPLS
        paramsMap["token"] = UserSettingsStore.getUserToken()
        paramsMap["source"] = UserSettingsStore.getChannel()
        paramsMap["demd5"] = UserSettingsStore.getSecMd5()
        paramsMap["cv"] = UserSettingsStore.getChannelVersion()
        paramsMap["lat"] = UserSettingsStore.getLatitude()
        paramsMap["lon"] = UserSettingsStore.getLongitude()
        paramsMap["locationtype"] = UserSettingsStore.getLocationType()
        paramsMap["city"] = URLEncoder.encode(UserSettingsStore.getCity(), "utf-8")
        paramsMap["vc"] = UserSettingsStore.getVersionCode()
        paramsMap["vn"] = UserSettingsStore.getVersionName()
        paramsMap["h"] = UserSettingsStore.getScreenHeight()
        paramsMap["w"] = UserSettingsStore.getScreenWidth()
        paramsMap["model"] = UserSettingsStore.getModel()
        paramsMap["ntt"] = UserSettingsStore.getNetworkType()
        paramsMap["aid"] = UserSettingsStore.getAndroidId()
        paramsMap["device"] = UserSettingsStore.getDevice()
        paramsMap["carrier"] = UserSettingsStore.getCarrier()

        paramsMap["mac"] = UserSettingsStore.getMac()

        paramsMap["imei"] = UserSettingsStore.getImei()
        paramsMap["imsi"] = UserSettingsStore.getImsi()
        paramsMap["ssid"] = UserSettingsStore.getSsid()

        if (!TextUtils.isEmpty(UserSettingsStore.getUserAgent())) {
            paramsMap["web-user-agent"] = UserSettingsStore.getUserAgent()
            paramsMap["User-Agent"] = UserSettingsStore.getUserAgent()
        }
        if (!TextUtils.isEmpty(UserSettingsStore.getUserId())) {
            paramsMap["uid"] = UserSettingsStore.getUserId()
        }

        return paramsMap
    }

    /**
     * 预共享元素 开始延迟
     */
    fun scheduleStartPostponedTransition(sharedElement: View?, activity: Activity) {
        // Registers a pre-draw listener that starts the postponed enter transition when the shared
        // element is about to draw; a null view registers nothing, so the transition stays
        // postponed.
        sharedElement?.viewTreeObserver?.addOnPreDrawListener(
            PostponedTransitionListener(
                activity,
                sharedElement
            )
        )
    }


    /**
     * ts, pkg, appLs and a non-empty token go in first, then every query parameter of the request
     * URL is copied, so a same-named URL value overrides them; e.g. ?ts=1&a=2 keeps ts=1 and a=2
     * and adds pkg and appLs.
     */
    fun addParam(request: Request, builder: HttpUrl.Builder) {
        val params = HashMap<String, String?>()
        val token = UserSettingsStore.getUserToken()

        //替换公参
        params["ts"] = System.currentTimeMillis().toString()
        params["pkg"] = "com.example.app"
        params["appLs"] = CommonConfig.AppConfig.APPLS
        if (!TextUtils.isEmpty(token)) {
            params["token"] = token
        }

        for (i in 0 until request.url().querySize()) {
            // params is a map, so a name repeated in the query keeps only its last value.
            params[request.url().queryParameterName(i)] = request.url().queryParameterValue(i)
        }

        //移除url上的所有参数
        for (i in 0 until request.url().querySize()) {
            // removeAllQueryParameters drops every value of each name, so re-adding from params
            // does not duplicate them.
            builder.removeAllQueryParameters(request.url().queryParameterName(i))
        }

        if (params.size > 0) {
            for (key in params.keys) {
                // Re-added order follows HashMap iteration, not the original query order.
                builder.addQueryParameter(key, params[key])
            }
        }
        params.clear()
    }

    @Throws(UnsupportedEncodingException::class)
    fun addHeader(builder: Request.Builder) {
        builder.addHeader("pkg", "com.example.app")
        builder.addHeader("platform", "android")
        builder.addHeader("vendor", CommonConfig.AppConfig.vendor)
        builder.addHeader("svn", CommonConfig.AppConfig.svn)
        builder.addHeader("token", UserSettingsStore.getUserToken())
        builder.addHeader("source", UserSettingsStore.getChannel())
        builder.addHeader("demd5", UserSettingsStore.getSecMd5())
        builder.addHeader("cv", UserSettingsStore.getChannelVersion())
        builder.addHeader("lat", UserSettingsStore.getLatitude())
        builder.addHeader("lon", UserSettingsStore.getLongitude())
        builder.addHeader("locationtype", UserSettingsStore.getLocationType())
        builder.addHeader("city", URLEncoder.encode(UserSettingsStore.getCity(), "utf-8"))
        builder.addHeader("vc", UserSettingsStore.getVersionCode())
        builder.addHeader("vn", UserSettingsStore.getVersionName())
        builder.addHeader("h", UserSettingsStore.getScreenHeight())
        builder.addHeader("w", UserSettingsStore.getScreenWidth())
        builder.addHeader("model", UserSettingsStore.getModel())
        builder.addHeader("ntt", UserSettingsStore.getNetworkType())
        builder.addHeader("aid", UserSettingsStore.getAndroidId())
        builder.addHeader("device", UserSettingsStore.getDevice())
        builder.addHeader("carrier", UserSettingsStore.getCarrier())
        builder.addHeader("mac", UserSettingsStore.getMac())
        builder.addHeader("imei", UserSettingsStore.getImei())
        builder.addHeader("imsi", UserSettingsStore.getImsi())
        builder.addHeader("ssid", UserSettingsStore.getSsid())

        if (!TextUtils.isEmpty(UserSettingsStore.getUserAgent())) {
            builder.addHeader("web-user-agent", UserSettingsStore.getUserAgent())
            // Removing first makes the stored agent replace any User-Agent already on the builder
            // instead of adding a second one.
            builder.removeHeader("User-Agent")
            builder.addHeader("User-Agent", UserSettingsStore.getUserAgent())
        }
        if (!TextUtils.isEmpty(UserSettingsStore.getUserId())) {
            builder.addHeader("uid", UserSettingsStore.getUserId())
        }
    }


    /**
     * 清除缓存
     */
    fun clearCache() {
        // Runs CacheFileUtils.clean and AppUtils.clearCache, deletes the three cache paths, then
        // shows a completion toast, all using App.getContext(), so no caller context is needed.
        CacheFileUtils.clean()
        AppUtils.clearCache(App.getContext())
        CacheFileUtils.deleteFile(CacheFileUtils.getCachePath())
        CacheFileUtils.deleteFile(CacheFileUtils.getExtraCachePath())
        CacheFileUtils.deleteFile(CacheFileUtils.getOtherCachePath())
        AppUtils.showToast(App.getContext(), "清除完成")
    }

}
