/*
 * Process-wide setup that runs when the app starts. The init block sets the global refresh header
 * and footer, and attachBaseContext installs MultiDex. onCreate then sets the WebView data
 * directory for non-main processes, payment, the singleton, update, dialog, MMKV and HTTP client
 * setup, and starts the map, location and ad SDKs only after the isFirstInstall flag is stored.
 * The HTTP client gets common headers that are read from MMKV again on every request.
 */
package com.bralavio.consumer_android.base

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Process
import android.provider.Settings
import android.util.Log
import android.webkit.WebView

import androidx.multidex.MultiDex

import com.tellevik.upbc.cashier.TellevikEnv
import com.tellevik.upbc.cashier.TellevikPayConfig
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kongzue.dialogx.DialogX
import com.kongzue.dialogx.style.IOSStyle
import com.kongzue.dialogx.util.TextInfo
import com.qq.e.comm.managers.GDTAdSdk
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.footer.ClassicsFooter
import com.scwang.smartrefresh.layout.header.ClassicsHeader
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer

import java.util.concurrent.TimeUnit

import kotlin.properties.Delegates

import okhttp3.OkHttpClient

import rxhttp.RxHttpPlugins

import update.UpdateAppUtils

class BaseApplication : Application() {
    companion object {
        var isMainAty: Boolean = true

        /**
         * Reading this before onCreate assigns it throws IllegalStateException through
         * Delegates.notNull.
         */
        private var instance: BaseApplication by Delegates.notNull()

        fun instance() = instance

        /** 旧版 Java 页面取全局 Context */
        @JvmStatic
        fun getAppContext(): Context = instance

        /** 旧版行程页重新投递的待处理 EventBus 事件 */
        @JvmField
        var eventBusType: Any? = null
    }

    /**
     * Runs at construction, before attachBaseContext and onCreate, so the defaults are in place
     * before any refresh layout is inflated.
     */
    init {
        /**
         * 全局设置刷新
         * HEADER、FOOTER显示效果
         */
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, _ ->
            ClassicsHeader(context)
        }
        SmartRefreshLayout.setDefaultRefreshFooterCreator { context, _ ->
            ClassicsFooter(context).setDrawableSize(16F)
        }
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so classes in secondary dex files can load
        // later.
        MultiDex.install(this)
    }

    /**
     * 初始化支付
     */
    private fun initTellevikPay() {
        TellevikPayConfig.builder().env(TellevikEnv.PRO) //设置环境
        TellevikPayConfig.builder().monitor(true) //设置监控
        TellevikPayConfig.builder().monitorLog(true) //设置监控日志
        TellevikPayConfig.builder().createWXAPI(this, "YOUR_WX_APP_ID")
    }

    /**
     * 获取设配ID
     */
    private fun getDeviceId(context: Context): String? {
        return Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
    }

    override fun onCreate() {
        super.onCreate()
        /**
         * 非主进程时为WebView设置独立的数据目录
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // A null name also differs from packageName, so the suffix becomes the string "null".
            val processName = getProcessName(this)
            if (packageName != processName) {
                // Android requires this before any WebView is created in the process, which keeps
                // each process's WebView data apart.
                WebView.setDataDirectorySuffix(processName.toString())
            }
        }
        //支付初始化
        initTellevikPay()
        //初始化
        instance = this
        //应用更新
        UpdateAppUtils.init(this)
        //初始化弹窗
        initDialog()
        // MMKV must be initialized before initOkhttp and the isFirstInstall check, because both
        // read values through MMKVUtils.
        MMKV.initialize(this, MMKVLogLevel.LevelNone)
        //初始化okhttp
        initOkhttp()
        // Map, location and ad SDKs start only when ToolsUtils.isNullString reports a stored
        // isFirstInstall value. Until then none of them start in this launch.
        if (!ToolsUtils.isNullString(MMKVUtils.decodeString("isFirstInstall"))) {
            TencentMapInitializer.setAgreePrivacy(applicationContext, true)
            TencentMapInitializer.start(applicationContext)
            TencentLocationManager.setUserAgreePrivacy(true)
            //广告
            GDTAdSdk.initWithoutStart(this, "YOUR_GDT_APP_ID")
            // Both callbacks only log, and a failed start is not retried.
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener {
                override fun onStartSuccess() {
                    Log.e("gdt onStartSuccess:", "onStartSuccess")
                }

                override fun onStartFailed(e: Exception) {
                    Log.e("gdt onStartFailed:", e.toString())
                }

            })
        }
    }

    /**
     * 初始化IOS风格统一弹窗
     *
     */
    private fun initDialog() {
        DialogX.init(this)
        //设置对话框样式
        DialogX.globalStyle = IOSStyle() //设置全局主题-IOS主题
        //设置对话框按钮字体颜色
        DialogX.buttonTextInfo = TextInfo().setFontColor(Color.parseColor("#999999"))
        //设置确认按钮字体颜色
        DialogX.okButtonTextInfo = TextInfo().setFontColor(Color.parseColor("#3B96DF"))
        //菜单框的文本效果：
        DialogX.menuTextInfo = TextInfo()
            .setBold(false)
            .setFontSize(14)
    }

    /**
     * Finds the entry in the running-process list whose pid matches this process. It returns null
     * when the context is null or no entry matches.
     */
    private fun getProcessName(context: Context?): String? {
        if (context == null) return null
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (processInfo in manager.runningAppProcesses) {
            if (processInfo.pid == Process.myPid()) {
                return processInfo.processName
            }
        }
        return null
    }

    /**
     * 初始化okhttp
     */
    private fun initOkhttp() {
        // connect caps connection setup at 30 s, and callTimeout caps the whole call at 90 s,
        // including any retries.
        val client = OkHttpClient.Builder()
            .callTimeout(90, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(90, TimeUnit.SECONDS)
            .writeTimeout(90, TimeUnit.SECONDS)
            .build()
        //初始化
        if (!RxHttpPlugins.isInit()) {
            Log.e("TAG", "platform=android")
            Log.e("TAG", "registration-id=" + MMKVUtils.decodeString("jPushId"))
            Log.e("TAG", "app-version=" + ToolsUtils.getAppVersionName(this))
            Log.e("TAG", "port=consumer")
            Log.e("TAG", "city-tag=" + MMKVUtils.decodeString("city_tag"))
            Log.e("TAG", "service-tag=" + MMKVUtils.decodeString("service_tag"))
            // The lambda runs as each request is assembled, so a new token, city-tag or
            // service-tag saved to MMKV is sent on the next request without re-initializing.
            RxHttpPlugins.init(client).setDebug(true, true).setOnParamAssembly { p ->
                p.addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().md5)
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", MMKVUtils.decodeString("city_tag"))
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
            }
        }
    }


    /**
     * Returns this BaseApplication.
     */
    fun getApplication() = this

    /**
     * 登录或切换城市后调用：token、city-tag 等公共请求头在每次请求时从 MMKV 读取（RxHttp 与 OkGoUtil），
     * 这里只确保请求客户端已初始化
     */
    fun addToken() {
        // After the first call this only builds an unused OkHttpClient, because initOkhttp skips
        // initialization when RxHttp is already set up.
        initOkhttp()
    }

}
