/*
 * Gathers standalone helpers for network and location checks, settings and dialer intents, app
 * update setup, distance and duration text, pixel conversion, image loading, screen size, file
 * logging, hashing and date checks. Most methods read system services from the Context they are
 * given; dip2px without a context and the MD5 failure toast go through BaseApplication.instance()
 * instead. The only shared mutable state is lastTime, used by isFastClick. Two per-thread
 * SimpleDateFormat instances work together: toDate parses full timestamps, and isToday reduces
 * dates to the day pattern before comparing them.
 */
package com.bralavio.consumer_android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseApplication

import java.io.BufferedWriter
import java.io.File
import java.io.FileWriter
import java.io.IOException
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

import kotlin.jvm.JvmStatic

import listener.Md5CheckResultListener
import listener.UpdateDownloadListener

import model.UiConfig
import model.UpdateConfig

import update.UpdateAppUtils

object ToolsUtils {
    const val Kilometer = "公里"
    const val Meter = "米"
    /**
     * Time in milliseconds of the last click that isFastClick accepted; one value shared by every
     * caller.
     */
    var lastTime: Long = 0

    /**
     * Per-thread formatter for the yyyy-MM-dd HH:mm:ss pattern, because a SimpleDateFormat keeps
     * mutable parsing state and cannot be shared across threads.
     */
    private val dateFormater =
        object : ThreadLocal<SimpleDateFormat>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            }
        }

    /**
     * Per-thread day-only formatter; isToday formats both dates with it, so any two times on the
     * same day compare equal.
     */
    private val dateFormater2: ThreadLocal<SimpleDateFormat?> =
        object : ThreadLocal<SimpleDateFormat?>() {
            override fun initialValue(): SimpleDateFormat {
                return SimpleDateFormat("yyyy-MM-dd")
            }
        }

    /**
     * 网络是否可用
     * @param context
     * @return
     */
    @JvmStatic
    fun isNetworkAvailable(context: Context): Boolean {
        val connected = (
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                )
        // Scans every network the system reports, not only the active one, and returns true at the
        // first one in the CONNECTED state; an empty array yields false.
        val info = connected.allNetworkInfo
        for (i in info.indices) {
            if (info[i].state == NetworkInfo.State.CONNECTED) {
                return true
            }
        }
        return false
    }

    /**
     * 判断网络是否连接
     * @param context
     * @return
     */
    @JvmStatic
    fun isAvailable(context: Context): Boolean {
        val connectivity = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // Only the active network counts; with no active network the call returns null and the
        // method falls through to false.
        connectivity.getActiveNetworkInfo()?.let {
            if (it.isAvailable) {
                return true
            }
        }
        return false
    }

    /**
     * 判断网络是否已连接
     * @param context
     * @return
     */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val connectivity = context.getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        // Works like isAvailable but tests isConnected, which requires an established connection
        // on the active network.
        connectivity.getActiveNetworkInfo()?.let {
            if (it.isConnected) {
                return true
            }
        }
        return false
    }

    /**
     * 回复是否打开gps
     * @return
     */
    @JvmStatic
    fun isGpsEnabled(context: Context): Boolean {
        val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        // Checks only the GPS provider; isLocationEnabled also accepts the network provider.
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    /**
     * 判断定位服务是否开启
     *
     * @return true 表示开启
     */
    @JvmStatic
    fun  isLocationEnabled(context: Context): Boolean {
        var isOpen = false
        val locationMgr = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val locManager = locationMgr
        // True when either the network or the GPS provider is on, so network location alone is
        // enough.
        isOpen = (locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                || locManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
        return isOpen
    }

    /**
     * 调整GPS设置
     * @return
     */
    @JvmStatic
    fun openGpsSettings(activity: Activity) {
        val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        // Request code 1004 is what the calling activity's onActivityResult receives when the user
        // comes back from the location settings screen.
        activity.startActivityForResult(
            intent, 1004
        )
    }


    /**
     * 防止用户快速连续点击，开发者可以在View的Click事件中调用此方法，
     * 从而加强点击事件的用户体验。
     * @return
     */
    @JvmStatic
    fun isFastClick(): Boolean {
        val currentTime: Long = System.currentTimeMillis()
        // A call within 500 ms of the last accepted one returns true and leaves lastTime
        // unchanged, so the window always counts from the last accepted click: calls at t, t+300
        // and t+600 ms give false, true, false.
        if (currentTime > 0 && (currentTime - lastTime) < 500) {
            return true
        }
        lastTime = currentTime
        return false
    }

    /**
     * Activity中点击虚拟键盘以外区域,隐藏虚拟键盘
     */
    fun hideSoftInput(activity: Activity){
        // peekDecorView returns null before the window's view hierarchy exists; in that case there
        // is no window token, and nothing is done.
        val view = activity.getWindow().peekDecorView()
        if (view != null) {
            val inputmanger: InputMethodManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0)
        }
    }

    /**
     * 获取应用程序的版本号
     * @param context
     * @return
     */
    fun getAppVersionName(context: Context): String? {
        return getAppVersionName(context, context.packageName)
    }

    private fun getAppVersionName(context: Context, packageName: String?): String? {
        // Null, empty or the literal text null counts as no package and gives null without asking
        // PackageManager.
        if (isNullString(packageName)) {
            return null
        }
        var versionName: String? = null
        try {
            val pm: PackageManager = context.getPackageManager()
            val pinfo: PackageInfo? = pm.getPackageInfo(packageName.toString(), 0)
            if (pinfo != null) {
                versionName = pinfo.versionName
            }
        } catch (e: PackageManager.NameNotFoundException) {
            // An unknown package name is printed and yields null instead of throwing.
            e.printStackTrace()
        }
        return versionName
    }

    /**
     * 判断某字符串是否为空字符串
     * @param str
     * @return
     */
    @JvmStatic
    fun isNullString(str: String?): Boolean {
        // Besides null and empty, the literal string null also counts as empty; whitespace such as
        // a single space does not.
        return str == null || str.length == 0 || "null" == str || "" == str
    }


    /**
     * 打开拨号界面
     * @param context
     * @param phoneNumber
     */
    @JvmStatic
    fun dial(context: Context, phoneNumber: String) {
        // ACTION_DIAL only opens the dialer with the number filled in, and the user places the
        // call.
        context.startActivity(
            Intent(Intent.ACTION_DIAL, Uri.parse("tel:$phoneNumber"))
        )
    }

    fun updateAPP(
        apkUrl: String,
        updateContent: String,
        isForce: Boolean
    ){
        // The Wi-Fi check is turned off and the MD5 check is turned on, with its result sent to
        // the listener below; isForce is passed straight through.
        val updateConfig = UpdateConfig()
        updateConfig.setCheckWifi(false)
        updateConfig.setDebug(false)
        updateConfig.setNeedCheckMd5(true)
        updateConfig.setForce(isForce)
        updateConfig.setAlwaysShowDownLoadDialog(true)
        updateConfig.setNotifyImgRes(R.mipmap.icon)
        updateConfig.setShowNotification(true)

        val uiConfig = UiConfig()
        uiConfig.setUiType("PLENTIFUL")

        UpdateAppUtils
            .getInstance()
            .apkUrl(apkUrl)
            .updateContent(updateContent)
            .uiConfig(uiConfig)
            .updateConfig(updateConfig)
            .setMd5CheckResultListener(object :
                Md5CheckResultListener {
                override fun onResult(result: Boolean) {
                    // Only a failed check gives the user feedback; a passing check is silent.
                    if (!result) {
                        ToastUtils.show("MD5校验失败")
                    }
                }
            })
            .setUpdateDownloadListener(object : UpdateDownloadListener {
                // The download callbacks are empty, so this code reacts to none of them.
                override fun onStart() {}
                override fun onDownload(progress: Int) {}
                override fun onFinish() {}
                override fun onError(e: Throwable) {}
            })
            .update()
    }

    /**
     * 转换路程距离显示
     * @param lenMeter 长度 计量单位：米
     * @return 类似 “100米”、“2公里”形式的字符串
     */
    fun getFriendlyLength(lenMeter: Double): String {
        val formater = DecimalFormat("##0")
        // Above 1000 m the value is shown in whole kilometers rounded by DecimalFormat, so 2600
        // gives 3公里; exactly 1000 stays in meters as 1000米.
        if (lenMeter > 1000.0) {
            val f = lenMeter.toFloat() / 1000
            return formater.format(f) + Kilometer
        }
        // Lengths above 0 up to 1000 are rounded to whole meters, so 12.4 gives 12米.
        if (lenMeter > 0.0) {
            return formater.format(lenMeter) + Meter
        }
        // Zero and negative lengths reach this point and are formatted as meters, so 0 gives 0米.
        val nLen = lenMeter / 10 * 10
        return formater.format(if (nLen == 0.0) 0.0 else nLen) + Meter
    }

    /**
     * 转换驾车时间
     * @param second
     * @return
     */
    fun getMiniateTime(second: Int): String {
        //秒, 1 分钟起；超过 60 秒时统一加 60 秒，超过 3600 秒显示小时和分钟
        var second1=second
        // Sixty seconds or less, including zero or negative input, shows the minimum of one
        // minute.
        if (second1 <= 60) {//1分钟内
            return "1分钟"
        } else {
            // Adding 60 seconds rounds the shown minutes up: 90 s becomes 150 and shows 2分钟, and
            // 3600 s becomes 3660 and shows 1小时1分钟.
            second1 += 60
            // Hours appear only when the total is above 3600 after the addition, so 3540 s becomes
            // exactly 3600 and shows 60分钟.
            if (second1 > 3600) {
                return (second1 / 3600).toString() + "小时" + second1 % 3600 / 60 + "分钟"
            } else if (second1 >= 60) {
                return "" + second1 / 60 + "分钟"
            }
        }
        return second1.toString() + "秒"
    }


    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param dpValue
     * @return
     */
    fun dip2px(dpValue: Float): Int {
        // Uses the application context's density; at density 2.75, 10 dp gives 27.5, and adding
        // 0.5 before truncating rounds this to 28 px.
        val scale = BaseApplication.instance().applicationContext.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * @param context
     * @param dpValue
     * @return
     */
    fun dip2px(context: Context, dpValue: Float): Int {
        // Uses the same rounding as the context-free overload, but takes the density from the
        // given context.
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     * @param context
     * @param pxValue
     * @return
     */
    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Reverses dip2px with the same rounding: 28 px at density 2.75 is about 10.18, which
        // becomes 10 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 判断activity终止
     */
    fun isDestroy(mActivity: Activity?): Boolean {
        // An activity counts as gone when it is null, is finishing, or, on API 17 and later where
        // isDestroyed exists, is already destroyed.
        return mActivity == null || mActivity.isFinishing || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && mActivity.isDestroyed
    }

    /**
     * @fun 加载图片
     */
    fun glideImg(
        context: Context?,
        path: Any?,
        imageView: ImageView?
    ) {
        // A non-activity context always loads, and an activity context loads only while isDestroy
        // is false, because Glide rejects destroyed activities; imageView must be non-null once
        // this check passes.
        if (context != null && (context !is Activity || !isDestroy(context))) {
            Glide.with(context!!)
                .load(path)
                .into(imageView!!)
        }
    }

    /**
     * @fun 获取屏幕宽
     */
    fun getScreenWidth(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        // getMetrics fills the metrics object in place with the default display's size in pixels.
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.widthPixels
    }

    /**
     * @fun 获取屏幕高
     */
    fun getScreenHeight(context: Context): Int {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val metrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(metrics)
        return metrics.heightPixels
    }

    /**
     * @fun 写入分析文件
     */
    fun writerlog(msg: String) {
        // Appends msg and a line break to 111.txt in an fpad folder at the root of external
        // storage, creating the folder and file when they are missing; any exception is printed
        // and swallowed.
        val sdDir = Environment.getExternalStorageDirectory()
        val path = sdDir.absolutePath
        var bufWriter: BufferedWriter? = null
        try {
            val fpath = File(path, "fpad")
            if (!fpath.exists()) {
                fpath.mkdir()
            }
            val file = File(fpath, "111.txt")
            if (!file.exists()) {
                file.createNewFile()
            }
            // The true flag opens the file in append mode, so earlier entries are kept.
            val fw = FileWriter(file, true)
            bufWriter = BufferedWriter(fw)
            bufWriter.write(
                """
                                ${msg}
                                
                                """.trimIndent()
            )
            bufWriter.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                if (null != bufWriter) {
                    bufWriter.close()
                }
            } catch (e2: IOException) {
                e2.printStackTrace()
            }
        }
    }

    fun sha256(base: String): String {
        try {
            // Hashes the UTF-8 bytes of base and returns 64 lowercase hex characters; any
            // exception is rethrown as a RuntimeException.
            val digest: MessageDigest = MessageDigest.getInstance("SHA-256")
            val hash: ByteArray = digest.digest(base.toByteArray(charset("UTF-8")))
            val hexString = StringBuffer()
            var i = 0
            while (i < hash.size) {
                // Masking with 0xff turns the signed byte into a value from 0 to 255, so -1 gives
                // ff rather than ffffffff; a single-digit result gets a leading 0, so 10 becomes
                // 0a.
                val hex = Integer.toHexString(0xff and hash[i].toInt())
                if (hex.length == 1) {
                    hexString.append('0')
                }
                hexString.append(hex)
                i++
            }
            return hexString.toString()
        } catch (ex: Exception) {
            throw RuntimeException(ex)
        }
    }

    /**
     * @fun 隐藏手机号码中间位数
     */
    fun phoneHide(phone: String): String {
        val nStart = 3
        val nEnd = 6
        val sb = StringBuilder()
        // Only input longer than 6 characters is masked; shorter or empty input returns an empty
        // string.
        if (!TextUtils.isEmpty(phone) && phone.length > 6) {
            for (i in 0 until phone.length) {
                val ch = phone.substring(i, i + 1)[0]
                // Indices 3 to 6 inclusive become stars, so 12345678901 gives 123****8901.
                if (i in nStart..nEnd) {
                    sb.append("*")
                } else {
                    sb.append(ch)
                }
            }
        }
        return sb.toString()
    }

    fun isToday() {}

    /**
     * @fun 是否今天
     */
    fun isToday(sdate: String): Boolean {
        var b = false
        // The input must match yyyy-MM-dd HH:mm:ss; an unparseable string gives null, and the
        // method then returns false.
        val time = toDate(sdate)
        val today = Date()
        if (time != null) {
            // Both dates are reduced to yyyy-MM-dd in the default time zone, so any time on the
            // current calendar day matches.
            val nowDate = dateFormater2.get()!!.format(today)
            val timeDate = dateFormater2.get()!!.format(time)
            if (nowDate == timeDate) {
                b = true
            }
        }
        return b
    }

    fun toDate(sdate: String): Date? {
        return try {
            // The text is parsed from its start with the full timestamp pattern; a ParseException
            // becomes null, so callers must check for null.
            dateFormater.get()!!.parse(sdate)
        } catch (e: ParseException) {
            null
        }
    }
}
