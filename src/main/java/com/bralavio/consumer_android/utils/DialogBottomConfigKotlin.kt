/*
 * Sets up the phone-number auth SDK page as a dialog anchored at the bottom of the screen, working
 * through the PhoneNumberAuthHelper and host activity inherited from BaseUIConfig. configAuthPage
 * first installs one click listener for SDK events and strips any custom views already registered
 * on the helper. It then sizes the dialog from the screen size, adds a view for switching to
 * another login method and a title bar with a close button, and hands over the page style last.
 * Agreement links open in H5Activity, and leaving the page always goes through quitLoginPage.
 */
package com.bralavio.consumer_android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.Gravity
import android.view.View

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.aty.user.NewLoginActivity
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig
import com.mobile.auth.gatewayauth.AuthUIConfig
import com.mobile.auth.gatewayauth.CustomInterface
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate

import org.json.JSONException
import org.json.JSONObject

class DialogBottomConfigKotlin(activity: Activity, authHelper: PhoneNumberAuthHelper) :
    BaseUIConfig(activity,authHelper) {
    private val TAG = "DialogBottomConfig"


    override fun configAuthPage() {

        mAuthHelper.setUIClickListener { code, context, jsonStr ->
            var jsonObj: JSONObject?
            try {
                // An empty payload gives null, while a malformed one gives an empty object, whose
                // optBoolean returns false and whose optString returns "".
                jsonObj = if (!TextUtils.isEmpty(jsonStr)) JSONObject(jsonStr) else null
            } catch (e: JSONException) {
                jsonObj = JSONObject()
            }
            // Codes not listed here fall through the when without any action.
            when (code) {
                "700000" -> {
                    Log.e(TAG, "点击了授权页默认返回按钮");
                    mAuthHelper.quitLoginPage()
                }
                "700001" -> {
                    Log.e(
                        TAG,
                        "点击了授权页默认切换其他登录方式"
                    );
                }
                "700002" -> {
                    // 点击登录
                    jsonObj!!.optBoolean("isChecked")
                }
                "700003" -> {

                    Log.e(TAG, "checkbox状态变为" + jsonObj!!.optBoolean("isChecked"))

                }
                "700004" -> {
                    Log.e(
                        TAG, "点击协议，name: " + jsonObj!!.optString("name")
                                + ", url: " + jsonObj.optString("url")
                    )

                    // The names must equal the strings passed to setAppPrivacyOne and
                    // setAppPrivacyTwo below, brackets included. Those two names open H5Activity
                    // with a fixed relative path and title. Any other name, such as a carrier
                    // agreement, passes the SDK's own url with url_flag set to true.
                    if (jsonObj.optString("name") == "《星河代驾服务协议》") {
                        var bundle = Bundle()
                        bundle.putString("h5_url", "register/accept")
                        bundle.putString("h5_title", "用户协议")
                        mActivity.startActivity(Intent(mActivity, H5Activity::class.java).putExtras(bundle));
                    } else if (jsonObj.optString("name") == "《星河代驾隐私政策》") {
                        var bundle = Bundle()
                        bundle.putString("h5_url", "register/statement")
                        bundle.putString("h5_title", "隐私政策")
                        mActivity.startActivity(Intent(mActivity, H5Activity::class.java).putExtras(bundle));
                    } else {
                        mActivity.startActivity(
                            Intent(
                                mActivity,
                                H5Activity::class.java
                            ).putExtra("h5_url", jsonObj.optString("url")).putExtra(
                                "h5_title",
                                jsonObj.optString("name")
                            ).putExtra("url_flag", true)
                        )
                    }
                }
                "700010" -> {
                    Log.e(
                        TAG,
                        "用户调用userControlAuthPageCancel后使用左上角返回按钮返回交由sdk接入方控制"
                    );
                    mAuthHelper.quitLoginPage()
                }
                "700011" -> {
                    Log.e(
                        TAG,
                        "用户调用userControlAuthPageCancel后使用物理返回键返回交由sdk接入方控制"
                    );
                    mAuthHelper.quitLoginPage()
                }
            }
        }

        // 移除全屏上面的自定义控件,保证只显示授权的Dialog
        mAuthHelper.removeAuthRegisterXmlConfig()
        // All four kinds of registration are cleared, so calling configAuthPage again does not
        // stack duplicate custom views on the helper.
        mAuthHelper.removeAuthRegisterViewConfig()
        mAuthHelper.removePrivacyAuthRegisterViewConfig()
        mAuthHelper.removePrivacyRegisterXmlConfig()

        // Only on API 26 does the page use SCREEN_ORIENTATION_BEHIND, which follows the activity
        // underneath. Every other version requests sensor portrait. The same value is passed to
        // setScreenOrientation below.
        val PORTRAIT = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O) ActivityInfo.SCREEN_ORIENTATION_BEHIND else ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
        // 更新屏幕宽高
        updateScreenSize(PORTRAIT)

        // dialog的宽与高
        val dialogWidth = (mScreenWidthDp * 0.80f).toInt()
        // These sizes are read only after updateScreenSize. For example, 360×800 dp gives a dialog
        // width of 288 and a height of 400.
        val dialogHeight = (mScreenHeightDp * 0.5f).toInt()
        // The height left after a 50 dp allowance is split into ten integer units. For a height of
        // 400, (400 - 50) / 10 = 35. All vertical placements below are multiples of this unit.
        val unitHeight = (dialogHeight - 50) / 10

        // The switch view takes six units of height, which is 210 dp when the unit is 35.
        mAuthHelper.addAuthRegistViewConfig(
            "switch_msg", AuthRegisterViewConfig.Builder()
                .setView(initSwitchView(unitHeight * 6))
                .setRootViewId(0)
                .setCustomInterface (object : CustomInterface{
                    override fun onClick(context: Context?) {
                        val intent = Intent(mActivity, NewLoginActivity::class.java)
                        // The login screen is started for a result with request code 1002, so the
                        // result goes to mActivity's onActivityResult. The auth page is closed
                        // right afterwards, so only the new screen stays visible.
                        mActivity.startActivityForResult(intent,1002);

                        mAuthHelper.quitLoginPage()
                    }
                })
                .build()
        )


        // 添加授权页标题栏
        mAuthHelper.addAuthRegisterXmlConfig(
            AuthRegisterXmlConfig.Builder()
                .setLayout(R.layout.custom_port_dialog_action_bar, object : AbstractPnsViewDelegate() {
                    override fun onViewCreated(view: View) {
                        // findViewById comes from the delegate and is called in onViewCreated,
                        // once the title bar layout has been inflated.
                        val btn_close = findViewById<View>(R.id.btn_close)
                        btn_close.setOnClickListener { mAuthHelper.quitLoginPage() }
                    }
                })
                .build()
        )




        // Elements stack down the dialog in unit steps. With a unit of 35, the number sits at 45,
        // the slogan at 105, and the login button at 140 with a height of 52, since 52.5 is
        // truncated. Because the checkbox starts unchecked and a privacy alert is shown, tapping
        // login before agreeing opens the alert first. The alert shares the dialog's width and
        // height.
        var authUIConfig = AuthUIConfig.Builder()
            .setAppPrivacyOne("《星河代驾服务协议》", "register/accept")
            .setAppPrivacyTwo("《星河代驾隐私政策》", "register/statement")
            .setAppPrivacyColor(Color.GRAY, Color.parseColor("#002E00"))
            .setWebViewStatusBarColor(Color.TRANSPARENT) // 设置web页状态栏的颜色
            .setNavHidden(true) // 隐藏导航栏
            .setSwitchAccHidden(true) //隐藏 切换到其他手机登录
            .setPrivacyState(false) // 协议框默认不勾选
            .setCheckedImgPath("uu_hb_check") // 勾选状态的复选框图片
            .setLogoImgPath("new_year_logo") // 授权页的logo
            .setLogoOffsetY(0) // 相对屏幕y轴为起点的偏移量，单位为dp
            .setLogoWidth(42) // 授权页的logo的宽度
            .setLogoHeight(42) // 授权页的logo的高度
            .setNumFieldOffsetY(unitHeight + 10) // 相对屏幕y轴为起点的偏移量，单位为dp
            .setNumberSizeDp(20) // 手机号码字体大小
            .setSloganText("欢迎使用星河代驾") // 设置slogan的文本
            .setSloganOffsetY(unitHeight * 3) // 相对屏幕y轴为起点的偏移量，单位为dp
            .setSloganTextSizeDp(16) // 设置slogan的文字字体大小
            .setSloganTextColor(Color.BLACK) //设置slogan的文字颜色
            .setLogBtnOffsetY(unitHeight * 4) // 相对屏幕y轴为起点的偏移量，单位为dp
            .setLogBtnHeight((unitHeight * 1.5).toInt()) // 登录按钮的高度，单位为dp
            .setLogBtnMarginLeftAndRight(30) // 按钮距离屏幕左右两边的边距，单位为dp
            .setLogBtnTextSizeDp(20) // 按钮的文字字体大小，单位为dp
            .setLogBtnBackgroundPath("login_btn_bg") // 登录按钮背景的资源名称
            .setPageBackgroundPath("dialog_page_background") //设置授权页的背景图片
            .setAuthPageActIn("in_activity", "out_activity") // 授权页面进入动画
            .setAuthPageActOut("in_activity", "out_activity") // 授权页面退出动画
            .setVendorPrivacyPrefix("《")
            .setVendorPrivacySuffix("》")
            .setDialogHeight(dialogHeight)
            .setDialogBottom(true) // 弹框在下方显示
            .setScreenOrientation(PORTRAIT) // 授权页屏幕方向
            .setPrivacyAlertIsNeedShow(true) // 未勾选协议时显示协议弹窗
            .setPrivacyAlertIsNeedAutoLogin(true) // 同意条款后自动登录
            .setPrivacyAlertMaskIsNeedShow(true) //设置协议弹窗的蒙层是否显示
            .setPrivacyAlertAlignment(Gravity.CENTER) //协议弹窗在屏幕所在位置
            .setPrivacyAlertBackgroundColor(Color.WHITE) //设置弹窗的背景色
            .setPrivacyAlertOneColor(Color.BLUE) //设置协议条款的第一条名字的颜色
            .setPrivacyAlertTwoColor(Color.BLACK) //设置协议条款的第二条名字的颜色
            .setPrivacyAlertThreeColor(Color.GRAY) //设置协议条款的第三条名字的颜色
            .setPrivacyAlertOperatorColor(Color.RED) //设置协议条款的运营商名字的颜色
            .setPrivacyAlertWidth(dialogWidth) //设置协议弹窗的宽度
            .setPrivacyAlertHeight(dialogHeight) //设置协议弹窗的高度
            .setPrivacyAlertCornerRadiusArray(intArrayOf(10, 10, 10, 10)) //设置弹窗圆角半径
            .setPrivacyAlertTitleTextSize(15) //设置协议弹窗的标题的文字大小
            .setPrivacyAlertTitleColor(Color.BLACK) //设置协议弹窗标题的文字颜色
            .setPrivacyAlertContentTextSize(12) //设置协议弹窗内容的文字大小
            .setPrivacyAlertContentColor(Color.GREEN) //设置协议弹窗内容的文字颜色
            .setPrivacyAlertContentBaseColor(Color.GRAY) //设置协议弹窗协议的基础文字颜色
            .setPrivacyAlertContentHorizontalMargin(40) //设置协议弹窗内容在水平方向的边距
            .setPrivacyAlertContentAlignment(Gravity.CENTER) //设置协议内容的对齐方式
            .setPrivacyAlertContentVerticalMargin(30) //设置协议弹窗内容的垂直偏移量
            .setPrivacyAlertBtnTextColor(Color.WHITE) //设置协议弹窗按钮上的文字颜色
            .setPrivacyAlertBtnTextColorPath("privacy_alert_btn_color") //设置协议弹窗协议按钮上的文字颜色选择器
            .setPrivacyAlertEntryAnimation("in_activity") //设置协议弹窗的进入动画
            .setPrivacyAlertExitAnimation("out_activity") //设置协议弹窗的退出动画
            .create()

        // The style is applied to the same helper that already holds the click listener and the
        // custom views registered above.
        mAuthHelper.setAuthUIConfig(authUIConfig)
    }


}
