/*
 * Fills in the map coupon dialog's layout and wires its two controls. The close icon dismisses the
 * dialog. The claim area posts the coupon codes to the server inside the activity's lifecycle
 * scope. On success a toast confirms and the dialog closes; on failure the error is shown and the
 * dialog stays open.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.designated_driver.bean.HomeCouBean
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlin.jvm.internal.Ref
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * Each value sits in a Ref.ObjectRef, and its element is read only when onBind runs, so the caller
 * must fill the holders before the dialog binds.
 */
class MapCouponDialogBinder(private val s1:Ref.ObjectRef<String>,private val s2:Ref.ObjectRef<String>,private val s3:Ref.ObjectRef<String>,private val activity: NewMainActivity,private val codeList:Ref.ObjectRef<ArrayList<String>>):
    OnBindView<CustomDialog>(R.layout.map_coupon_dialog_layout) {
    override fun onBind(dialog: CustomDialog?, v: View?) {
        v?.apply {
            findViewById<TextView>(R.id.coupon_price).text=
                "最高优惠${s1.element}元"
            // When s2 is "1" the whole-package line is hidden, though its text is still set below.
            if(s2.element=="1"){
                findViewById<TextView>(R.id.coupon_dialog_whole).visibility=View.GONE
            }
            findViewById<TextView>(R.id.coupon_dialog_whole).text =
                "${s2.element}张优惠券共${s3.element}元"

            findViewById<ImageView>(R.id.coupon_dialog_get_x).setOnClickListener {
                dialog?.dismiss()
            }
            findViewById<RelativeLayout>(R.id.coupon_dialog_get_rl).setOnClickListener {
                activity.rxLifeScope.launch({
                    RxHttp.postForm("map/receiveMapCoupon")
                        .add(
                            "map_coupon_code",
                            activity.gson.toJson(codeList.element).toString()
                        )
                        .toParser(object : ResponseParser<HomeCouBean>() {})
                        .await()
                    ToastUtils.showShort("优惠券领取成功")
                    dialog?.dismiss()
                }, {
                    // Failures, including network and parse errors from await, land here and leave
                    // the dialog open.
                    it.show()
                })
            }
        }
    }
}
