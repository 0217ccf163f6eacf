/*
 * Collects a pickup and a drop-off address for an errand, then hands them to one of three courier
 * order screens. initData reads the start coordinates and three service flags from the intent
 * extras, shows them in the UI and wires the click handlers. The address rows open
 * AddresseeActivity for a result, and onActivityResult stores the returned coordinates and contact
 * fields in this activity's fields. A courier button validates the form, and getBalanceDetail then
 * queries that courier's endpoint. Unless the response reports an error, it forwards every stored
 * address field to the matching order activity.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.rxLifeScope

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.dada.DaDaErrandActivity
import com.bralavio.consumer_android.shansong.ShanSongErrandActivity
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.uu.UUErrandActivity
import com.bralavio.consumer_android.uu.json.DataUUMoney
import com.bralavio.consumer_android.api.ResponseParser
import com.renvivex.newcarv3.api.show

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 跑腿
 */
class RunningErrandActivity : BaseActivity() {



    /**
     * Start coordinates are first set from the "lat"/"lng" extras and then replaced by the start
     * picker's result. Both pickers receive them as their lat/lng.
     */
    private var serviceStartLat : Double = 0.0
    private var serviceStartLng : Double = 0.0
    /**
     * End coordinates are set only by the 1997 result. Until one arrives they stay 0.0 and are
     * forwarded as 0.0.
     */
    private var serviceEndLat : Double = 0.0
    private var serviceEndLng : Double = 0.0
    /**
     * Contact fields for both ends come only from AddresseeActivity results and stay null if the
     * picker leaves an extra out. They are put into the next screen's bundle unchanged.
     */
    private var startUserAddress : String? = null
    private var startUserDoor: String? = null
    private var startUserName: String? = null
    private var startUserPhone: String? = null
    private var endUserAddress : String? = null
    private var endUserDoor: String? = null
    private var endUserName: String? = null
    private var endUserPhone: String? = null
    /**
     * Each flag is compared with "1". Any other value, including null when the intent had no
     * extras, counts as the service not being open.
     */
    var isUuOpen: String? = null//是否开通uu跑腿
    var isDadaOpen : String? = null // 是否开通达达跑腿
    var isShansongOpen: String? = null//是否开通闪送

    override fun getLayout(): Int {
        return R.layout.activity_running_errand
    }

    /**
     * When the intent has no extras, the whole block is skipped and the flags stay null. initClick
     * still runs, so every courier button answers with its not-open toast.
     */
    override fun initData() {
        val aty_title: AppCompatTextView = findViewById<AppCompatTextView>(R.id.aty_title)
        aty_title.text = "九州合作跑腿"
        val bundle = intent.extras
        if (bundle != null) {
            serviceStartLat = bundle.getDouble("lat")
            serviceStartLng = bundle.getDouble("lng")
            val locationName =bundle.getString("location_name")
            isUuOpen = bundle.getString("is_uu_open")
            isDadaOpen = bundle.getString("is_dada_open")
            isShansongOpen = bundle.getString("is_shansong_open")
            // With no location name, the start row gets only a hint, so the start-address check in
            // the click handlers treats it as empty.
            if (ToolsUtils.isNullString(locationName)) {
                findViewById<TextView>(R.id.errand_start_address_tv).hint = "请选择起点"
            }else {
                findViewById<TextView>(R.id.errand_start_address_tv).text = locationName
            }
            // The image only signals whether the service is open. The click handler repeats the
            // same "1" test before doing anything.
            if ("1" == isUuOpen) {
                findViewById<ImageView>(R.id.uu_errand).setImageResource(R.mipmap.uu_button_true)

            }else {
                findViewById<ImageView>(R.id.uu_errand).setImageResource(R.mipmap.uu_button)
            }
            if ("1" == isDadaOpen) {
                findViewById<ImageView>(R.id.dada_errand).setImageResource(R.mipmap.dada_btn_true)
            }else {
                findViewById<ImageView>(R.id.dada_errand).setImageResource(R.mipmap.dada_button)
            }
            if ("1" == isShansongOpen) {
                findViewById<ImageView>(R.id.shansu_errand).setImageResource(R.mipmap.shansong_button_true)
            }else {
                findViewById<ImageView>(R.id.shansu_errand).setImageResource(R.mipmap.shansong_button)
            }

        }
        // The handlers read the flag and address fields when clicked, not when registered, so
        // later updates from onActivityResult are seen.
        initClick()
    }

    /**
     * The three courier handlers differ only in their flag, toast text, endpoint and the type code
     * they pass to getBalanceDetail.
     */
    private fun initClick() {
        // Request code 1996 with type "0" marks the start picker, and onActivityResult routes its
        // result by this code.
        findViewById<LinearLayout>(R.id.errand_start_linear).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type","0")
            bundle.putDouble("lat",serviceStartLat)
            bundle.putDouble("lng",serviceStartLng)
            startActivityForResult(AddresseeActivity::class.java, 1996, bundle)

        }
        // Request code 1997 with type "1" marks the end picker. It is given the current start
        // coordinates as its lat/lng.
        findViewById<LinearLayout>(R.id.errand_end_linear).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("type","1")
            bundle.putDouble("lat",serviceStartLat)
            bundle.putDouble("lng",serviceStartLng)
            startActivityForResult(AddresseeActivity::class.java, 1997, bundle)
        }
        findViewById<ImageView>(R.id.dada_errand).setOnClickListener {
            //达达
            if (isDadaOpen != null && "1" == isDadaOpen) {

                // isFastClick filters rapid repeat taps so one gesture does not send two requests.
                // The checks then run in order and stop at the first failure: start address,
                // sender contact, end address, recipient contact, then the agreement box. All
                // checks read the visible text, not the stored fields.
                if(!ToolsUtils.isFastClick()) {

                    //起点

                    if(ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_address_tv).text.toString())) {

                        ToastUtils.showShort("起点不能为空")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_customer_name).text.toString())) {

                        ToastUtils.showShort("请填写正确的联系人")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_address_tv).text.toString())) {

                        ToastUtils.showShort("终点不能为空")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_customer_name).text.toString())) {

                        ToastUtils.showShort("请填写正确的收件人")

                    }else if (!findViewById<CheckBox>(R.id.third_agree_help_agreement).isChecked) {

                        ToastUtils.showShort("请阅读并同意帮送服务协议")

                    }else {

                        // The progress shown here is dismissed by getBalanceDetail on both its
                        // success and its failure path.
                        showProgress()
                        // Type "2" selects DaDaErrandActivity in getBalanceDetail's when.
                        getBalanceDetail("dada/balancequery","2")

                    }
                }
            }else {
                ToastUtils.showShort("当前城市暂未开通达达快送服务")
            }
        }

        findViewById<ImageView>(R.id.shansu_errand).setOnClickListener {
            //闪送
            if (isShansongOpen != null && "1" == isShansongOpen) {

                if(!ToolsUtils.isFastClick()) {

                    //起点

                    if(ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_address_tv).text.toString())) {

                        ToastUtils.showShort("起点不能为空")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_customer_name).text.toString())) {

                        ToastUtils.showShort("请填写正确的联系人")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_address_tv).text.toString())) {

                        ToastUtils.showShort("终点不能为空")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_customer_name).text.toString())) {

                        ToastUtils.showShort("请填写正确的收件人")

                    }else if (!findViewById<CheckBox>(R.id.third_agree_help_agreement).isChecked) {

                        ToastUtils.showShort("请阅读并同意帮送服务协议")

                    }else {

                        showProgress()
                        // Type "3" selects ShanSongErrandActivity in getBalanceDetail's when.
                        getBalanceDetail("shansong/getUserAccount","3")
                    }
                }
            }else {
                ToastUtils.showShort("当前城市暂未开通闪送服务")

            }
        }

        findViewById<ImageView>(R.id.uu_errand).setOnClickListener {
            //UU
            if (isUuOpen != null && "1" == isUuOpen) {
                if(!ToolsUtils.isFastClick()) {

                    //起点

                    if(ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_address_tv).text.toString())) {

                        ToastUtils.showShort("起点不能为空")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_start_customer_name).text.toString())) {

                        ToastUtils.showShort("请填写正确的联系人")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_address_tv).text.toString())) {

                        ToastUtils.showShort("终点不能为空")

                    }else if (ToolsUtils.isNullString(findViewById<TextView>(R.id.errand_end_customer_name).text.toString())) {

                        ToastUtils.showShort("请填写正确的收件人")

                    }else if (!findViewById<CheckBox>(R.id.third_agree_help_agreement).isChecked) {

                        ToastUtils.showShort("请阅读并同意帮送服务协议")

                    }else {

                        showProgress()
                        // Type "1" selects UUErrandActivity in getBalanceDetail's when.
                        getBalanceDetail("uulegwork/getbalancedetail","1")
                    }
                }
            }else {
                ToastUtils.showShort("当前城市暂未开通UU跑腿服务")
            }

        }

            //协议

        findViewById<CheckBox>(R.id.third_agree_help_agreement).setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                //选中
                findViewById<CheckBox>(R.id.third_agree_help_agreement).setTextColor(ContextCompat.getColor(this,R.color.color_uu_btn_bg))
                // The checkbox label and the agreement link are recoloured together, so both
                // follow the checked state.
                findViewById<TextView>(R.id.third_bs_agreement).setTextColor(ContextCompat.getColor(this,R.color.color_uu_btn_bg))
            }else {
                //未选中
                findViewById<CheckBox>(R.id.third_agree_help_agreement).setTextColor(ContextCompat.getColor(this,R.color.color_uu_details_bg))
                findViewById<TextView>(R.id.third_bs_agreement).setTextColor(ContextCompat.getColor(this,R.color.color_uu_details_bg))
            }
        }

        // The path string goes to H5Activity as "h5_url", together with a page title. Loading it
        // is left to that activity.
        findViewById<TextView>(R.id.third_bs_agreement).setOnClickListener {
            val bundle = Bundle()
            bundle.putString("h5_url","xieyi/cooperation")
            bundle.putString("h5_title","跑腿服务协议")
            startActivity(H5Activity::class.java,bundle)
        }

    }

    /**
     * Posts an empty form to the given endpoint and parses the reply into DataUUMoney through
     * ResponseParser. The call is awaited inside rxLifeScope, which ties it to this activity's
     * lifecycle. The type code decides which order screen opens on success.
     */
    private fun getBalanceDetail(url : String,type : String) {
        rxLifeScope.launch({
            val money: DataUUMoney = RxHttp.postForm(url)
                .toParser<DataUUMoney>(object : ResponseParser<DataUUMoney>() {})
                .await()
            // disProgress runs before the branch, so the dialog closes whether the response is an
            // error or leads on to navigation.
            disProgress()
            // Only the exact string "error" in jiuzhou_code blocks navigation, and its message is
            // toasted. Any other code, including null, goes on.
            if ("error" == money.jiuzhou_code) {
                ToastUtils.showShort(money.jiuzhou_msg)
            } else {
                // The bundle keys are the field names, and null strings are stored as null. For
                // example, before any end address is picked, serviceEndLat is sent as 0.0 and
                // endUserName as null.
                val bundle = Bundle()
                bundle.putDouble("serviceStartLat",serviceStartLat)
                bundle.putDouble("serviceStartLng",serviceStartLng)
                bundle.putDouble("serviceEndLat",serviceEndLat)
                bundle.putDouble("serviceEndLng",serviceEndLng)
                bundle.putString("startUserAddress",startUserAddress)
                bundle.putString("startUserDoor",startUserDoor)
                bundle.putString("startUserName",startUserName)
                bundle.putString("startUserPhone",startUserPhone)
                bundle.putString("endUserAddress",endUserAddress)
                bundle.putString("endUserDoor",endUserDoor)
                bundle.putString("endUserName",endUserName)
                bundle.putString("endUserPhone",endUserPhone)
                // An unknown type still builds the bundle but starts no activity.
                when(type) {
                    "1" -> {//uu跑腿
                        startActivityNoFast(UUErrandActivity::class.java, bundle)
                    }
                    "2" -> { //达达
                        startActivityNoFast(DaDaErrandActivity::class.java,bundle)
                    }
                    "3" -> { //闪送
                        startActivityNoFast(ShanSongErrandActivity::class.java,bundle)
                    }

                }

            }
        },{
            // Reached when the request or parsing throws. The progress is dismissed first, then
            // the error is shown through its show() extension.
            disProgress()
            it.show()
        })
    }
    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A picker closed without result data returns here, and all previously stored values are
        // kept.
        if (data == null) {
            return
        }

        // A result carrying data but not RESULT_OK also leaves the fields and text unchanged.
        if (1996 == requestCode) {
            if (RESULT_OK == resultCode) {
                // Missing coordinate extras default to 0.0. The string keys must match the
                // picker's extra names exactly, or the field becomes null.
                serviceStartLat = data.getDoubleExtra("lat",0.0)
                serviceStartLng = data.getDoubleExtra("lng",0.0)
                startUserAddress = data.getStringExtra("user_adress")
                startUserDoor = data.getStringExtra("user_door")
                startUserName = data.getStringExtra("user_name")
                startUserPhone = data.getStringExtra("user_phone")
                // The display joins the two parts with two spaces. For example, address "X Rd" and
                // door "3" show as "X Rd  3".
                findViewById<TextView>(R.id.errand_start_address_tv).text = startUserAddress+"  "+startUserDoor
                findViewById<TextView>(R.id.errand_start_customer_name).text = startUserName+ "  " +startUserPhone
            }
        }
        // Mirrors the start case, but fills the end fields and the end row's text views.
        if (1997 == requestCode) {
            if (RESULT_OK == resultCode) {
                serviceEndLat = data.getDoubleExtra("lat",0.0)
                serviceEndLng = data.getDoubleExtra("lng",0.0)
                endUserAddress = data.getStringExtra("user_adress")
                endUserDoor = data.getStringExtra("user_door")
                endUserName = data.getStringExtra("user_name")
                endUserPhone = data.getStringExtra("user_phone")
                findViewById<TextView>(R.id.errand_end_address_tv).text = endUserAddress +"  " +endUserDoor
                findViewById<TextView>(R.id.errand_end_customer_name).text = endUserName+"  "+endUserPhone
            }
        }
    }

}
