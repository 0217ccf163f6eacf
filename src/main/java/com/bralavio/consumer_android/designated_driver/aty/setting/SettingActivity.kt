/*
 * Shows a settings screen whose rows open other screens, and whose logout row asks for
 * confirmation in a bottom dialog before posting to the server. Coordinates come from the
 * launching intent's extras, are kept in two fields, and are passed on unchanged to the
 * usual-address screen. The agreement and privacy rows use the same web-page screen and differ
 * only in the relative path and title they put in the bundle. After a successful logout the screen
 * posts a CommonEvent, removes the stored token and closes itself.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.designated_driver.bean.CommonEvent
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import org.greenrobot.eventbus.EventBus
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp
import rxhttp.wrapper.param.RxHttpFormParam

class SettingActivity : BaseNoTitleActivity() {

    override fun getLayout(): Int {
        return R.layout.activity_setting
    }

    /**
     * These stay 0.0 when the activity starts without extras, and Bundle.getDouble also returns
     * 0.0 for a missing key.
     */
    private var serviceStartLat = 0.0
    private var serviceStartLng = 0.0


    override fun initData() {
        findViewById<ImageView>(R.id.setting_back).setOnClickListener {
            finish()
        }
        // Extras are read once here, and the usual-address listener reads the fields only when
        // clicked, so it gets these values.
        intent.extras?.run {
            serviceStartLat = getDouble("lat")
            serviceStartLng = getDouble("lng")
        }
        findViewById<TextView>(R.id.number_safety).setOnClickListener {
            startActivity(AccountsAndSecurityActivity::class.java, null)
        }
        findViewById<TextView>(R.id.usual_address).setOnClickListener {
            // Passes on the same lat/lng keys this screen received, so the address screen gets the
            // caller's coordinates.
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            startActivity(UsualAddressActivity::class.java, bundle)
        }
        findViewById<TextView>(R.id.setting_agreement).setOnClickListener {
            val bundle = Bundle()
            // Only a relative path and a title go in the bundle, which is how both legal pages
            // share one screen.
            bundle.putString("h5_url", "register/accept")
            bundle.putString("h5_title", "用户协议")
            startActivity(H5Activity::class.java, bundle)
        }
        findViewById<TextView>(R.id.setting_privacy).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("h5_url", "register/statement")
            bundle.putString("h5_title", "隐私政策")
            startActivity(H5Activity::class.java, bundle)
        }
        findViewById<TextView>(R.id.login_exit).setOnClickListener {
            // DialogX inflates the dialog layout and wires it in onBind; if the view is null,
            // neither button gets a listener.
            BottomDialog.build(object : OnBindView<BottomDialog>(R.layout.login_out_dialog) {
                override fun onBind(dialog: BottomDialog?, v: View?) {
                    v?.run {
                        findViewById<TextView>(R.id.dialog_cancel).setOnClickListener {
                            dialog?.dismiss()
                        }
                        findViewById<TextView>(R.id.dialog_okbtn).setOnClickListener {
                            dialog?.dismiss()
                            // rxLifeScope ties the request to this activity's lifecycle. The
                            // success steps run only after await returns a parsed response: the
                            // event is posted first, then the token is removed, then the screen
                            // closes. Any failure skips those steps, so the token stays, and shows
                            // the error instead.
                            rxLifeScope.launch(
                                block = {
                                    val param: RxHttpFormParam =
                                        RxHttp.postForm("welcome/logoutSubmit")
                                    param.toParser<String>(object : ResponseParser<String>() {}).await()
                                    disProgress()
                                    ToastUtils.show("退出成功")
                                    EventBus.getDefault().post(CommonEvent("logOutSuccess"))
                                    MMKVUtils.removeKey("token")
                                    finish()
                                },
                                onError = {
                                    disProgress()
                                    it.show()
                                }
                            )
                        }
                    }
                }
            }).setMaskColor(ContextCompat.getColor(this, R.color.transparent60)).show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
