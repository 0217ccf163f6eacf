/*
 * Base activity that screens extend for shared behaviour: onCreate registers the instance with
 * ActivityUtils and styles the status bar through three overridable hooks, and onDestroy removes
 * the instance again. Navigation helpers wrap Intent creation, and most of them drop repeated taps
 * through ToolsUtils.isFastClick. The login-gated variants send the user to NewLoginActivity when
 * no token is present. Payment helpers build launch requests for WeChat and Alipay mini programs,
 * UnionPay, UnifyPayPlugin and BankABCCaller, reading token and tag values from MMKVUtils. Touch
 * dispatch hides the keyboard when a press lands outside the focused EditText, and getResources
 * resets the configuration so text size ignores the system font scale.
 */
package com.bralavio.consumer_android.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.example.caller.BankABCCaller
import com.google.gson.Gson
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.aty.user.NewLoginActivity
import com.bralavio.consumer_android.utils.ActivityUtils
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.WtStatusBarUtil
import com.kongzue.dialogx.dialogs.BottomMenu
import com.kongzue.dialogx.dialogs.MessageDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.kongzue.dialogx.util.TextInfo
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx

import java.text.DecimalFormat

import org.greenrobot.eventbus.EventBus
import org.json.JSONException
import org.json.JSONObject

import rxhttp.wrapper.utils.GsonUtil

open class ParentActivity : AppCompatActivity() {
    /**
     * Shared by thirdPayWX and aliPayProgram to serialize the header map and post-data map into
     * the mini-program launch path.
     */
    val gson: Gson = GsonUtil.buildGson()
    /**
     * Color resource id passed to WtStatusBarUtil.setStatusBarColor; it is read only when
     * isUseFullScreenMode returns false.
     */
    protected open fun getStatusBarColor(): Int {
        return R.color.colorPrimary
    }

    /**
     * When true, setStatusBar requests dark status-bar text; when false nothing is changed, so the
     * system default remains.
     */
    protected open fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }

    /**
     * When true, the status bar is made transparent instead of colored, and the same flag is
     * forwarded to setLightStatusBar.
     */
    protected open fun isUseFullScreenMode(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with removeActivity in onDestroy, so subclasses that override either method must
        // call super to keep ActivityUtils in step.
        ActivityUtils.addActivity(this)
        setStatusBar()
        val decorView: View = window.decorView
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtils.removeActivity(this)
    }


    /**
     * Cancelable, so the user can dismiss the wait dialog themselves; disProgress closes it from
     * code.
     */
    protected fun showProgress() {
        WaitDialog.show("加载中")
            .setCancelable(true)
    }

    fun showProgress(msg: String) {
        WaitDialog.show(msg)
            .setCancelable(true)
    }

    fun disProgress() {
        WaitDialog.dismiss()
    }


    /**
     * Checks the three permissions against this activity; if any is missing, it shows the dialog
     * and returns false, so callers should abandon the gated action on false. The settings page
     * opened from the dialog lists background location rather than storage.
     */
    protected fun checkPermission(activity: Activity): Boolean {
        if (!XXPermissions.isGranted(
                this, listOf(
                    Permission.ACCESS_FINE_LOCATION,
                    Permission.ACCESS_COARSE_LOCATION,
                    Permission.WRITE_EXTERNAL_STORAGE,
                )
            )
        ) {
            showNoPermissionDialog(activity)
            return false
        }
        return true
    }

    protected fun startSetting(activity: Activity) {
        XXPermissions.startPermissionActivity(
            activity,
            listOf(
                Permission.ACCESS_FINE_LOCATION, Permission.ACCESS_COARSE_LOCATION,
                Permission.ACCESS_BACKGROUND_LOCATION
            )
        )
    }

    protected fun showNoPermissionDialog(activity: Activity) {
        MessageDialog.show("提示", "您尚未开启定位及存储权限，部分功能将会受到影响，是否开启？", "开启", "取消")
            .setOkButtonClickListener { baseDialog, v ->
                startSetting(activity)
                false
            }
    }


    /**
     * 状态栏控制
     */
    protected open fun setStatusBar() {
        // Below API 23 no styling is applied and the theme defaults stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //透明状态栏
            if (isUseFullScreenMode()) {
                WtStatusBarUtil.transparencyBar(this)
            } else {
                WtStatusBarUtil.setStatusBarColor(this, getStatusBarColor())
            }
            //更改状态栏字体颜色（true 为黑色字体，false 为白色字体）
            if (isUseBlackFontWithStatusBar()) {
                // Only the dark-text case is requested; no branch asks for white text.
                WtStatusBarUtil.setLightStatusBar(this, true, isUseFullScreenMode())
            }
        }
    }

    /**
     * A tap inside the fast-click window returns silently without launching; extras are added only
     * when a bundle is given.
     */
    fun startActivity(clazz: Class<*>, bundle: Bundle?) {
        if (ToolsUtils.isFastClick()) return
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    /**
     * The token comes from the caller; when isNullString reports it empty, the target class and
     * bundle are dropped and the login screen opens instead. startActivityNoFast is used so no
     * second fast-click check is made.
     */
    fun startNoLoginActivity(clazz: Class<*>, bundle: Bundle?, token: String?) {
        if (ToolsUtils.isFastClick()) return
        if (ToolsUtils.isNullString(token)) {
            startActivityNoFast(NewLoginActivity::class.java, null)
        } else {
            val intent = Intent(this, clazz)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            startActivity(intent)
        }
    }

    /**
     * Returns the unshown dialog so the caller can attach listeners and call show.
     */
    protected fun showTwoBtnDialog(
        msg: String,
        okTxt: String,
        cancelTxt: String
    ): MessageDialog {
        return MessageDialog.build()
            .setTitle("提示")
            .setMessage(msg)
            .setOkButton(okTxt)
            .setCancelButton(cancelTxt)
            .setMaskColor(ContextCompat.getColor(this, R.color.transparent60))
    }

    /**
     * No debounce, for redirects such as the login fallback that follow a check already made.
     */
    fun startActivityNoFast(clazz: Class<*>, bundle: Bundle?) {
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivity(intent)
    }

    fun startActivityForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle?) {
        if (ToolsUtils.isFastClick()) return
        val intent = Intent(this, clazz)
        if (bundle != null) {
            intent.putExtras(bundle)
        }
        startActivityForResult(intent, requestCode)
    }

    /**
     * Unlike startNoLoginActivity, this reads the token from MMKVUtils itself rather than taking
     * it as a parameter.
     */
    fun startNoLoginActivityForResult(clazz: Class<*>, requestCode: Int, bundle: Bundle?) {
        if (ToolsUtils.isFastClick()) return
        if (ToolsUtils.isNullString(MMKVUtils.decodeString("token"))) {
            startActivityNoFast(NewLoginActivity::class.java, null)
        } else {
            val intent = Intent(this, clazz)
            if (bundle != null) {
                intent.putExtras(bundle)
            }
            startActivityForResult(intent, requestCode)
        }
    }

    /**
     * 注册事件
     */
    fun registerEvent(context: Activity) {
        // EventBus throws when the same subscriber is registered twice, so the check lets this be
        // called repeatedly from lifecycle callbacks.
        if (!EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().register(context)
        }
    }

    /**
     * 解除注册
     */
    fun unRegisterEvent(context: Activity) {
        if (EventBus.getDefault().isRegistered(context)) {
            EventBus.getDefault().unregister(context)
        }
    }

    /**
     * 点击空白关闭键盘
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Only ACTION_DOWN is inspected, and the event is always passed on to super, so clicks on
        // the touched view still happen.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            if (isShouldHideKeyboard(currentFocus, ev)) {
                ToolsUtils.hideSoftInput(this)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * 多个EditText点击区域外隐藏软键盘
     */

    protected fun isShouldHideKeyboard(v: View?, event: MotionEvent): Boolean {
        // Example: an EditText at screen left 100, top 200, width 300, height 50 spans x 100–400
        // and y 200–250. A touch at raw (150, 220) is inside, giving false and keeping the
        // keyboard; (150, 300) gives true. Edges are compared strictly, so a touch exactly on the
        // border counts as outside. A null or non-EditText focus always gives false.
        if (v is EditText) {
            val l = intArrayOf(0, 0)
            val et = v
            et.getLocationOnScreen(l)
            val left = l[0]
            val top = l[1]
            val bottom = top + et.height
            val right = left + et.width
            //点击EditText的事件，忽略它。
            return !(event.rawX > left
                    && event.rawX < right
                    && event.rawY > top
                    && event.rawY < bottom)
        }
        return false
    }

    /**
     * 拨打电话dialog
     */
    fun showServicePhoneDialog(context: Context, servicePhone: String) {
        // One menu item; choosing it dials through ToolsUtils.dial with the passed context rather
        // than this activity.
        BottomMenu.build()
            .setCancelButton("取消")
            .setMenuList(listOf("呼叫：$servicePhone"))
            .setCancelTextInfo(TextInfo().setBold(false).setFontSize(12))
            .setOnMenuItemClickListener { _, _, _ ->
                ToolsUtils.dial(context, servicePhone)
                false
            }
            .show()
    }

    /**
     * 友好的距离输出
     * @param lenMeter 长度单位为M
     * @return 转换后的长度字符串
     */
    fun getFriendlyLength(lenMeter: Double): String { //缩小一千倍
        // The pattern always prints two decimals, with DecimalFormat's default half-even rounding.
        // Example: 850 gives "850.00米", and 1234.5 becomes 1.2345 km, giving "1.23公里". 999.999
        // stays below the threshold and prints "1000.00米".
        val format = DecimalFormat("##0.00")
        if (lenMeter >= 1000) {
            val lenKm = lenMeter.toFloat() / 1000
            val result = format.format(lenKm.toDouble())
            return result + "公里"
        }
        return format.format(lenMeter) + "米"
    }

    /*
    * *拉起微信第三方小程序*
    * */
    fun startWxProgram(appId: String, origin_appid: String, link: String) {
        // Each call creates a new IWXAPI for the given appId and sends a release-type launch
        // request for the mini program whose original id is origin_appid.
        val iwxapi: IWXAPI = WXAPIFactory.createWXAPI(this, appId) //appId
        val req = WXLaunchMiniProgram.Req()
        req.userName = origin_appid //原始ID
        req.path = link //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req)
    }

    /**
     * Builds the same request headers as aliPayProgram. Here missing MMKV values stay null in the
     * map instead of becoming text. The JSON is appended to the path without URL encoding.
     */
    fun thirdPayWX(postUrl: String, postDataMap: Map<String, String>, city_tag: String) {
        //获取请求头  添加到scheme
        val map = HashMap<String, String?>()
        map["token"] = MMKVUtils.decodeString("token")
        map["hash-key"] = PostMd5.getInstance().getMd5()
        map["platform"] = "android"
        map["app-version"] = ToolsUtils.getAppVersionName(this)
        map["registration-id"] = MMKVUtils.decodeString("jPushId")
        map["port"] = "consumer"
        map["city-tag"] = city_tag
        map["service-tag"] = MMKVUtils.decodeString("service_tag")
        val iwxapi: IWXAPI =
            WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID") //appId
        val req = WXLaunchMiniProgram.Req()
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID" //原始ID
        req.path =
            "pages/thirdPay/pay?header=" + gson.toJson(map) + "&postData=" + gson.toJson(postDataMap) + "&postUrl=" + postUrl //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
        iwxapi.sendReq(req)
    }

    open fun aliPay5(qrcodeUrl: String) {
        // qrcodeUrl is inserted unencoded. No installed-app check is made here, unlike
        // aliPayProgram and thirdAliPay.
        val jumpUrl = "alipays://platformapi/startapp?saId=10000007&qrcode=$qrcodeUrl"
        val mIntent = Intent()
        mIntent.action = "android.intent.action.VIEW"
        val mUri = Uri.parse(jumpUrl)
        Log.d("jumpUrl：   ",jumpUrl)
        mIntent.data = mUri
        startActivity(mIntent)
    }

   open fun aliPayProgram(postUrl: String, postDataMap: Map<String, String>, city_tag: String){
       //校验支付宝是否安装
       val pm: PackageManager = this.getPackageManager()
       try {
           // getPackageInfo throws NameNotFoundException when the package is missing rather than
           // returning null, so in practice the catch block produces the "not installed" toast.
           if ((pm.getPackageInfo("com.eg.android.AlipayGphone", 0) != null)) {   //安装了
               val map = HashMap<String, String>()
               val md5: String = PostMd5.getInstance().getMd5()
               // Calling toString on a null value yields the text "null", so absent stored values
               // are sent as that literal rather than omitted.
               val token = MMKVUtils.decodeString("token").toString()
               val serviceTag = MMKVUtils.decodeString("service_tag").toString()
               val deviceId = MMKVUtils.decodeString("jPushId").toString()
               val appVersion = ToolsUtils.getAppVersionName(this).toString()
               map["token"] = token
               map["hash-key"] = md5
               map["platform"] = "android"
               map["app-version"] = appVersion
               map["registration-id"] = deviceId
               map["port"] = "consumer"
               map["city-tag"] = city_tag
               map["service-tag"] = serviceTag
               var scheme: String? = null
               //先Encode  不然链接识别不了
               try {
                   // Each fragment is encoded together with its leading ? or &, so "?header="
                   // becomes "%3Fheader%3D". The whole query therefore travels as one encoded
                   // value inside the page parameter instead of splitting the outer scheme URL.
                   val header: String = java.net.URLEncoder.encode("?header=" + gson.toJson(map), "UTF-8")
                   val postData: String = java.net.URLEncoder.encode("&postData=" + gson.toJson(postDataMap), "UTF-8")
                   val postUrl:String = java.net.URLEncoder.encode("&postUrl=" + postUrl, "UTF-8")
                   var prefix="alipays://platformapi/startapp?appId=YOUR_ALIPAY_APP_ID&page=pages/thirdPay/pay"
                   scheme = prefix+header+postData+postUrl
               } catch (e: java.io.UnsupportedEncodingException) {
                   e.printStackTrace()
               }
               val launchScheme: String = scheme!!
           //打印历程
               Log.e("postData",gson.toJson(postDataMap).toString())
           //拉起支付宝第三方小程序支付
           startActivity(
               Intent(
                   Intent.ACTION_VIEW,
                   Uri.parse(launchScheme)
               )
           )
           }else {
               ToastUtils.showShort("未安装支付宝")
           }
       } catch (e: PackageManager.NameNotFoundException) {
           e.printStackTrace()
           ToastUtils.showShort("未安装支付宝")
       }
    }

   @Throws(JSONException::class)
   open fun quickPay(parameter: String?){
        // The JSONObject constructor and the getters throw JSONException for null or malformed
        // input, or when appPayRequest or tn is absent. That exception propagates, as declared, so
        // callers must catch it; only a present but empty tn reaches the toast.
        var serverRet=parameter
       // 解析返回数据 tn为序列号
       val tn:String=JSONObject(serverRet).getJSONObject("appPayRequest").getString("tn")

       if (!TextUtils.isEmpty(tn)){
           // 获取tn
           UPPayAssistEx.startPay(this, null,null,tn,"00")
       }else{
           ToastUtils.showShort("获取支付信息错误")
       }
    }
    /**
     * The activity argument is a string forwarded to BankABCCaller together with the package name
     * and the "pay" action. When BankABCCaller reports the app as unavailable, a long toast is
     * shown instead.
     */
    open fun nongPay(tokenID: String?, activity: String?){
        val hostActivity: Activity = this
        if (BankABCCaller.isBankABCAvaiable(hostActivity)) {
            BankABCCaller.startBankABC(
                hostActivity,
                "com.bralavio.consumer_android",
                activity,
                "pay",
                tokenID
            )
        } else {
            Toast.makeText(
                this,
                "没安装农行掌银，或已安装农行掌银版本不支持",
                Toast.LENGTH_LONG
            ).show()
        }
    }

    //判断是否已安装银联
    fun isSupportQuickPay(): Boolean {
        // Only checks for the package; a missing package is reported as false through the caught
        // exception.
        val pm: PackageManager = getPackageManager()
        return try {
            pm.getPackageInfo("com.unionpay", 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * clean is called on the shared plugin instance before each send, so a new request does not
     * reuse earlier request state held by the singleton.
     */
    open fun thirdAliPay(orderInfo: String?) {
        //校验支付宝是否安装
        val pm: PackageManager = this.getPackageManager()
        try {
            if ((pm.getPackageInfo("com.eg.android.AlipayGphone", 0) != null)) {   //安装了
                val request = UnifyPayRequest()
                request.payChannel = "04"
                request.payData = orderInfo
                UnifyPayPlugin.getInstance(this).clean()
                UnifyPayPlugin.getInstance(this).sendPayRequest(request)
            }else {
                ToastUtils.showShort("未安装支付宝")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ToastUtils.showShort("未安装支付宝")
        }
    }

    /**
     * Differs from the one-argument overload only in the payChannel code it sets.
     */
    open fun thirdAliPay(orderInfo: String?,type:String?) {
        //校验支付宝是否安装
        val pm: PackageManager = this.getPackageManager()
        try {
            if ((pm.getPackageInfo("com.eg.android.AlipayGphone", 0) != null)) {   //安装了
                val request = UnifyPayRequest()
                request.payChannel = "02"
                request.payData = orderInfo
                UnifyPayPlugin.getInstance(this).clean()
                UnifyPayPlugin.getInstance(this).sendPayRequest(request)
            }else {
                ToastUtils.showShort("未安装支付宝")
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            ToastUtils.showShort("未安装支付宝")
        }
    }

    /**
     * App的字体大小不随系统的字体大小的改变而改变,屏幕适配
     */
    override fun getResources(): Resources {
        // Each access builds a fresh default Configuration (font scale 1.0) and writes it into the
        // returned Resources. This fixes text size and also resets the other fields that
        // setToDefaults covers.
        val res = super.getResources()
        val config = Configuration()
        config.setToDefaults()
        res.updateConfiguration(config, res.displayMetrics)
        return res
    }
}
