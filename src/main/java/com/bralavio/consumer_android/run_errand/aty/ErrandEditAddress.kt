/*
 * Edits one errand address and submits the changes to the server. `initData` pre-fills the
 * address, door detail, name, phone and sex from intent extras, and parses the coordinate extra
 * into `serviceStartLng` and `serviceStartLat`. Tapping the address opens `SearchAddressActivity`
 * with request code 1010; `onActivityResult` then replaces the address text and both coordinates.
 * The submit button checks the fields in a fixed order and calls `loadEditAddress`. That method
 * posts the current field values, the coordinates and the address code, and closes the screen on
 * success. The coordinate fields are the state shared by the pre-fill, the picker result and the
 * submit.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

/**
 * 帶跑編輯地址界面
 *
 */
class ErrandEditAddress : BaseActivity() {

    /**
     * Key of the address being edited, from the `legwork_address_code` extra; it is sent back
     * unchanged on submit.
     */
    private var legworkAddressCode: String? = null

    /**
     * Location of the chosen address: seeded from the intent, replaced by the map picker and sent
     * as `lng,lat`.
     */
    private var serviceStartLat: Double = 0.0
    private var serviceStartLng: Double = 0.0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun getLayout(): Int {
        return R.layout.activity_errand_edit_address
    }

    @SuppressLint("SetTextI18n")
    override fun initData() {
        val aty_title = findViewById<AppCompatTextView>(R.id.aty_title)
        aty_title.text = "编辑地址"

        if (intent != null && intent.extras != null) {
            val bundle = intent.extras //獲取綁定的數據
            legworkAddressCode = bundle!!.getString("legwork_address_code")
            val address = findViewById<TextView>(R.id.address)
            address.text = bundle.getString("receive_address")
            val user_door = findViewById<EditText>(R.id.user_door)
            user_door.setText(bundle.getString("receive_address_detail"))
            // The extra must hold `lng,lat`. For example, `114.1,22.3` gives lng 114.1 and lat
            // 22.3, and the same order is used when submitting.
            var split = bundle.getString("receive_address_coordinate")!!.split(",")
            serviceStartLng = split[0].toDouble()
            serviceStartLat = split[1].toDouble()
            val user_name = findViewById<EditText>(R.id.user_name)
            user_name.setText(bundle.getString("receive_name"))
            val user_phone = findViewById<EditText>(R.id.user_phone)
            user_phone.setText(bundle.getString("receive_phone"))
            // Only `1` checks the man button; any other value, including a missing one, checks the
            // woman button.
            if ("1" == bundle.getString("receive_sex")) {
                val check_man = findViewById<RadioButton>(R.id.check_man)
                check_man.isChecked = true
            } else {
                val check_woman = findViewById<RadioButton>(R.id.check_woman)
                check_woman.isChecked = true
            }
        }

        val address = findViewById<TextView>(R.id.address)
        address.setOnClickListener { view: View ->
            val mapBundle = Bundle()
            // Passing the current coordinates lets the picker start at the saved point. Request
            // code 1010 is the value `onActivityResult` matches to apply the result.
            mapBundle.putDouble("lat", serviceStartLat)
            mapBundle.putDouble("lng", serviceStartLng)
            mapBundle.putString("type", "0")
            startActivityForResult(
                SearchAddressActivity::class.java,
                1010,
                mapBundle
            )
        }
        val login_next_tv = findViewById<TextView>(R.id.login_next_tv)
        // The checks run in order and stop at the first failure: address, door detail, name, name
        // length, phone. The phone is only checked for being empty, not for format.
        login_next_tv.setOnClickListener { view: View ->
            val address_text = findViewById<TextView>(R.id.address)
            if (ToolsUtils.isNullString(address_text.text.toString().trim())) {
                val hasTitle = aty_title.text.toString().trim()
                // The message depends on the screen title: `发件地址` gives the sender wording, and
                // any other title gives the recipient wording.
                if (hasTitle == "发件地址") {
                    ToastUtils.showShort("发件地址不能为空")
                } else {
                    ToastUtils.showShort("收件地址不能为空")
                }
            } else if (ToolsUtils.isNullString(findViewById<EditText>(R.id.user_door).text.toString().trim())) {
                ToastUtils.showShort("填写单元/楼层/门号不能为空")
            } else if (ToolsUtils.isNullString(findViewById<EditText>(R.id.user_name).text.toString().trim())) {
                ToastUtils.showShort("姓名不能为空")
            } else if (findViewById<EditText>(R.id.user_name).text.toString().trim().length < 2) {
                ToastUtils.showShort("姓名需大于一个字")
            } else if (ToolsUtils.isNullString(findViewById<EditText>(R.id.user_phone).text.toString().trim())) {
                ToastUtils.showShort("联系电话不能为空")
            } else {
                showProgress("保存中...")
                loadEditAddress()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            // Only an OK result for code 1010 is applied. A cancelled picker leaves the previous
            // address and coordinates in place.
            if (1010 == requestCode && RESULT_OK == resultCode) {
                val addressName = data.getStringExtra("address_name").toString()
                // Missing coordinate extras fall back to 0.0.
                serviceStartLat = data.getDoubleExtra("lat", 0.0)
                serviceStartLng = data.getDoubleExtra("lng", 0.0)
                val address = findViewById<TextView>(R.id.address)
                address.text = addressName
            }
        }
    }

    /**
     * 地址編輯提交
     */
    private fun loadEditAddress() {
        rxLifeScope.launch({
            // Every field is read from the views at submit time, so later edits after validation
            // are not possible while the progress dialog is shown.
            val data = RxHttp.postForm("legwork/editLegWorkAddressSubmit")
                .add("legwork_address_code", legworkAddressCode)
                .add("receive_address", findViewById<TextView>(R.id.address).text.toString())
                .add(
                    "receive_address_detail",
                    findViewById<EditText>(R.id.user_door).text.toString()
                )
                .add("receive_address_coordinate", "$serviceStartLng,$serviceStartLat")
                .add("receive_name", findViewById<EditText>(R.id.user_name).text.toString())
                .add("receive_phone", findViewById<EditText>(R.id.user_phone).text.toString())
                .add("receive_sex", if (findViewById<RadioButton>(R.id.check_man).isChecked) 1 else 0)
                .toParser(object : ResponseParser<String>() {})
                .await()

            disProgress()
            ToastUtils.show("修改成功")
            // The screen closes without setting a result for the caller.
            finish()

        }, {
            // On failure the screen stays open with its input intact, so the user can submit
            // again.
            disProgress()
            it.show()
        })
    }

}
