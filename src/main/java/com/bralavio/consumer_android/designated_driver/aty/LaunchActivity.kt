/*
 * Runs the launch screen and decides where the app goes next. If no "isFirstInstall" value is
 * stored, it opens the privacy agreement and waits for an "agreement_agree" CommonEvent; otherwise
 * it sets up push, saves the device and push ids, and continues at once. Both paths call
 * initRequest and then a city lookup that posts the stored area code and coordinates to
 * welcome/getCityTag, saves city_tag, service_tag and city_name in MMKV, and opens the next
 * screen. MMKV is the shared state here: location callbacks write adCode, locationLat and
 * locationLng, and the lookup reads them back. The event registration in initData is paired with
 * unregistration in onDestroy.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.Manifest
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.rxLifeScope
import cn.zalretro.adsuyi.ADSuyiSdk
import cn.zalretro.adsuyi.config.ADSuyiInitConfig
import cn.jpush.android.api.JPushInterface
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.bralavio.consumer_android.base.BaseApplication
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.agreement.PrivacyAndAgreementActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity
import com.bralavio.consumer_android.utils.DeviceIdUtil
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.kc.openset.config.OSETSDK
import com.qq.e.comm.managers.GDTAdSdk
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import com.tencent.tencentmap.mapsdk.maps.TencentMapInitializer
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class LaunchActivity : BaseNoTitleActivity(), TencentLocationListener {
    /**
     * Counts location callbacks that reported an error; once it passes 2, onLocationChanged falls
     * back to the city lookup.
     */
    var err_pos = 0
    /**
     * Reloaded from MMKV at the start of each getCityDetails call, so a stored value from an
     * earlier run can be sent when no fix arrived this time.
     */
    private var locationLat = 0.0           //纬度
    private var locationLng = 0.0           //经度

    protected var tencentLocationManager: TencentLocationManager? = null
    protected var tencentLocationRequest: TencentLocationRequest? = null
    private val LOC_NOTIFICATIONID = 100
    /**
     * Sent as area_code to the city lookup. It stays empty until a successful fix sets it, or
     * until a failed fix copies the stored "adCode" value into it.
     */
    private var adCode = ""

    override fun getLayout(): Int= com.bralavio.consumer_android.R.layout.activity_launch

    override fun isUseFullScreenMode():Boolean{return true}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Creates the manager and the request only once, so repeat calls reuse them, while the request
     * settings are applied again on every call. The result arrives in onLocationChanged.
     */
    private fun initLocation() {
        // 初始化定位
        if (tencentLocationManager == null) {
            tencentLocationManager = TencentLocationManager.getInstance(this)
        }

        if (tencentLocationRequest == null) {
            tencentLocationRequest =TencentLocationRequest.create()
        }
        tencentLocationRequest?.setInterval(2000)
        tencentLocationRequest?.setRequestLevel(3)
        tencentLocationRequest?.setAllowCache(true)
        tencentLocationRequest?.setAllowGPS(true)
        tencentLocationRequest?.setAllowDirection(true)
        tencentLocationRequest?.setIndoorLocationMode(true)
        tencentLocationRequest?.setLocMode(10)
        tencentLocationRequest?.setGpsFirst(true)
        // 请求一次性定位
        if (tencentLocationManager != null) {
            Log.e("TAG", "开始请求腾讯地图定位...")
            // Asks for a single fresh fix. This activity is the listener and callbacks run on
            // mainLooper, so onLocationChanged can write MMKV and start activities without
            // switching threads.
            tencentLocationManager?.requestSingleFreshLocation(tencentLocationRequest,this,mainLooper)
            Log.e("TAG", "定位请求已发送，等待回调...")
        } else {
            Log.e("TAG", "TencentLocationManager 初始化失败")
        }
    }
    //初始化请求
    private fun initRequest() {
        // rxLifeScope ties the coroutine to this activity's lifecycle; the second argument handles
        // errors from the first.
        rxLifeScope.launch(LaunchActivityInitRequestClosure(), LaunchActivityInitRequestClosure2)
    }
    private fun initLocationPermission() {
        XXPermissions.with(this)
            .permission( listOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_BACKGROUND_LOCATION))
            .request(object : OnPermissionCallback {
                // If only some permissions were granted, `all` is false and no location request is
                // made here.
                override fun onGranted(permissions: MutableList<String>, all: Boolean) {
                    MMKVUtils.removeKey("onDenied")
                    if (all) {
                        initLocation()
                    }
                }

                override fun onDenied(permissions: MutableList<String>?, never: Boolean) {
                    super.onDenied(permissions, never)
                    // Records that location was refused; onGranted and initData remove the flag
                    // once permission is present.
                    MMKVUtils.encode("onDenied", "1")
                    if (permissions != null) {
                        // If the refused set holds neither coarse nor fine (for example, only
                        // background was refused), a fix is still possible, so location starts.
                        // Otherwise the lookup runs at once with whatever coordinates are already
                        // stored.
                        if (!(permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions.contains(
                                Manifest.permission.ACCESS_FINE_LOCATION))) {
                            initLocation()
                        } else {
                            getCityDetails()
                        }
                    }
                }
            })
    }

    private fun startAgreementAty() {
        startActivityNoFast(PrivacyAndAgreementActivity::class.java, null)
    }

    override fun initData() {
        registerEvent(this)
        // An empty or missing "isFirstInstall" value sends the user to the agreement screen. In
        // that case all SDK setup waits for agreementSuccessBack.
        if(ToolsUtils.isNullString(MMKVUtils.decodeString("isFirstInstall"))){
            startAgreementAty()
        }else{
            val context = this
            JPushInterface.init(context)
            MMKVUtils.encode("equipment_id", "" + DeviceIdUtil.getDeviceId(context))
            Log.e("TAG", "设备id：" + DeviceIdUtil.getDeviceId(context))
            //存储极光注册成功的token
            if (ToolsUtils.isNullString(MMKVUtils.decodeString("jPushId"))) {
                MMKVUtils.encode("jPushId", JPushInterface.getRegistrationID(context))
            }

            initRequest()
            // Uses the last stored coordinates; this path makes no location request before the
            // lookup.
            getCityDetails()
            //权限
            if (XXPermissions.isGranted(
                    context,
                    listOf(Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION))) {
                MMKVUtils.removeKey("onDenied")
            }
        }
    }

    /**
     *启动首页
     */
    internal fun startMainAty() {
        // finish() removes the launch screen, so Back from the next screen does not return here.
        startActivityNoFast(SplashActivity::class.java, null)
        finish()
    }

    /**
     * 加盟招商引导页面
     */
    private fun startInvestment() {
        val bundle = Bundle()
        // Passes the page path and title under the keys h5_url and h5_title, then closes this
        // screen.
        bundle.putString("h5_url","attract/attract")
        bundle.putString("h5_title","招商加盟")
        startActivityNoFast(H5Activity::class.java, bundle)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        unRegisterEvent(this)
    }

    /**
     * Delivered on the main thread, so the SDK setup and activity start below run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun agreementSuccessBack(commonEvent: CommonEvent) {
        if ("agreement_agree" == commonEvent.type) {
            // 协议同意之后回调 启动页方法
            Log.e("TAG", "协议同意之后回调 启动页方法")

            JPushInterface.init(this)
            // Privacy consent for the map and location SDKs is set before
            // TencentMapInitializer.start and before any location request.
            TencentMapInitializer.setAgreePrivacy(applicationContext, true)
            TencentMapInitializer.start(applicationContext)       //腾讯地图开启定位功能
            TencentLocationManager.setUserAgreePrivacy(true) // 设置用户同意
            GDTAdSdk.initWithoutStart(this,"YOUR_GDT_APP_ID")// 广点通
            GDTAdSdk.start(object : GDTAdSdk.OnStartListener{
                override fun onStartSuccess() {
                    Log.e("gdt onStartSuccess:","onStartSuccess")
                }

                override fun onStartFailed(e: Exception) {
                    Log.e("gdt onStartFailed:",e.toString())
                }

            })

            if (ToolsUtils.isNullString(MMKVUtils.decodeString("jPushId"))) {
                MMKVUtils.encode("jPushId", JPushInterface.getRegistrationID(this))
            }
            //初始化腾讯bugly
            CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)
            initRequest()

            if ("1" == MMKVUtils.decodeString("onDenied")) {               //权限拒绝过
            }
            // The overload that takes a String opens NewMainActivity instead of SplashActivity;
            // the argument itself is not read.
            getCityDetails("type")
        }
    }

    /**
     * On success, it stores the area code and coordinates and runs the lookup. On error, it reuses
     * the stored area code and counts the failure: failures one and two only count, while the
     * third makes err_pos 3 > 2 and triggers the lookup, as does any later error.
     */
    override fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?) {
        if (error == TencentLocation.ERROR_OK) {
            // 定位成功
            Log.e("TAG", "" + location!!)

            adCode = location.getadCode()
            MMKVUtils.encode("adCode", adCode)         //腾讯定位拿到的code
            MMKVUtils.encode("locationLat", location.latitude)
            MMKVUtils.encode("locationLng", location.longitude)
            //获取到定位之后，停止更新
            tencentLocationManager!!.removeUpdates(this)
            getCityDetails()
        } else {
            if (ToolsUtils.isNullString(adCode)) {
                adCode = MMKVUtils.decodeString("adCode")!!
            }
            err_pos++
            if (err_pos > 2) {
                getCityDetails()
            }
        }
    }

    /*
    * 获取城市code
    * */
    private fun getCityDetails() {
        locationLat = MMKVUtils.decodeDouble("locationLat")!!
        locationLng = MMKVUtils.decodeDouble("locationLng")!!
        rxLifeScope.launch(
            {
                val call=RxHttp.postForm("welcome/getCityTag")
                    .add("area_code", adCode)
                    .add("lng", locationLng)
                    .add("lat", locationLat)
                val awaitResponse=call.toParser(LaunchActivityGetCityDetailsInvokeSuspendInlinedToResponseClosure1x1())
                val cityInfo=awaitResponse.await()
                MMKVUtils.encode("city_tag", cityInfo.city_tag)                //这里可通过此字段设置引流城市或者去数据库匹配该Code对应的城市，设置自己的地理位置
                Log.e("TAG", "service_tag=" + cityInfo.service_tag)
                MMKVUtils.encode("service_tag", cityInfo.service_tag)
                if (!ToolsUtils.isNullString(cityInfo.name)) {
                    // Example: "Guangdong / Shenzhen" splits on " / " into two parts, and the last
                    // part, "Shenzhen", is stored. A name like "A/B" contains "/" but has no " /
                    // ", so the split gives one element and the whole name is stored.
                    if (cityInfo.name.contains("/")) {
                        val cityNameData = cityInfo.name.split(" / ")
                        if (cityNameData.isNotEmpty()) {
                            MMKVUtils.encode("city_name", cityNameData[cityNameData.size - 1])
                        }
                    } else {
                        MMKVUtils.encode("city_name", cityInfo.name)
                    }
                }
                startMainAty()
            },
            {
                // A failure of the request or of parsing lands here instead of reaching
                // startMainAty, and this launches a further coroutine that receives this activity.
                rxLifeScope.launch(LaunchActivityGetCityDetailsClosure2x1(this))
            }
        )

    }
    /**
     * Same request and storage as getCityDetails(); only the next screen differs, and finish() is
     * called directly here.
     */
    private fun getCityDetails(type:String) {
        locationLat = MMKVUtils.decodeDouble("locationLat")!!
        locationLng = MMKVUtils.decodeDouble("locationLng")!!
        rxLifeScope.launch(
            {
                val call=RxHttp.postForm("welcome/getCityTag")
                    .add("area_code", adCode)
                    .add("lng", locationLng)
                    .add("lat", locationLat)
                val awaitResponse=call.toParser(LaunchActivityGetCityDetailsInvokeSuspendInlinedToResponseClosure3x1())
                val cityInfo=awaitResponse.await()
                MMKVUtils.encode("city_tag", cityInfo.city_tag)                //这里可通过此字段设置引流城市或者去数据库匹配该Code对应的城市，设置自己的地理位置
                Log.e("TAG", "service_tag=" + cityInfo.service_tag)
                MMKVUtils.encode("service_tag", cityInfo.service_tag)
                if (!ToolsUtils.isNullString(cityInfo.name)) {
                    if (cityInfo.name.contains("/")) {
                        val cityNameData = cityInfo.name.split(" / ")
                        if (cityNameData.isNotEmpty()) {
                            MMKVUtils.encode("city_name", cityNameData[cityNameData.size - 1])
                        }
                    } else {
                        MMKVUtils.encode("city_name", cityInfo.name)
                    }
                }
                startActivityNoFast(NewMainActivity::class.java, null)
                finish()
            },
            {
                rxLifeScope.launch(LaunchActivityGetCityDetailsClosure4x1(this))
            }
        )

    }


    /**
     * Starts the ADSuyi and OSET ad SDKs. The builder turns off access to location, phone state,
     * the install list, external storage, Wi-Fi state and OAID, and disables floating ads;
     * floating ads are then paused straight after init.
     */
    fun initAd(){
        ADSuyiSdk.getInstance().init(application.baseContext,
            ADSuyiInitConfig.Builder()
                .appId("YOUR_ADSUYI_APP_ID")//请确认下生产appid
                .debug(true)
                .agreePrivacyStrategy(false)//是否同意隐私策略，默认同意
                .isCanUseLocation(false)
                .isCanUsePhoneState(false)
                .isCanReadInstallList(false)
                .isCanUseReadWriteExternal(false)
                .isCanUseWifiState(false)
                .isCanUseOaid(false)
                .openFloatingAd(false)
                .filterThirdQuestion(true)
                .setMultiprocess(true)//如果要支持多进程，则调用本方法
                .floatingAdBlockList(
                    false,
                    "cn.zalretro.adsuyidemo.activity.ad.ADSuyiInitAndLoadSplashAdActivity",
                    "cn.zalretro.adsuyidemo.activity.ad.splash.SplashAdActivity",
                    "cn.zalretro.adsuyidemo.activity.ad.splash.SplashAdSettingActivity"
                )
                .setCustomDeviceInfoController(LaunchActivityInitAdClosure())
                .build(),
            LaunchActivityInitAdClosure2()
        )
        ADSuyiSdk.getInstance().pauseFloatingAd()//暂停悬浮广告
        OSETSDK.getInstance().init(  BaseApplication.instance(),  "YOUR_OSET_APP_KEY",LaunchActivityInitAdClosure3())//互联网广告
    }

    /**
     * Required by TencentLocationListener; status updates are ignored, and only onLocationChanged
     * drives the flow.
     */
    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {
    }
}
