/*
 * Screen for creating or editing a recipient address. onCreate reads the intent extras to pick the
 * mode and prefill the fields, then fills three nested region lists from the bundled province.json
 * for the options picker. Picking a region writes its text into the area view. Submitting checks
 * four fields and posts to one of two endpoints, joining region and detail with "_", the separator
 * initData splits on when it prefills. initData must run before initJsonData, because the lists it
 * creates are filled through ?. calls, which would do nothing on null.
 */
package com.bralavio.consumer_android.designated_driver.aty.mall

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bigkoo.pickerview.builder.OptionsPickerBuilder
import com.bigkoo.pickerview.listener.OnOptionsSelectListener
import com.bigkoo.pickerview.view.OptionsPickerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.ParentActivity
import com.bralavio.consumer_android.designated_driver.bean.ProviceBean
import com.bralavio.consumer_android.utils.GetJsonDataUtil
import com.bralavio.consumer_android.utils.ToastUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class AddressEditActivity : ParentActivity() {
    /**
     * The three picker lists are index-aligned: options2Items[i] holds the cities of province i,
     * and options3Items[i][j] holds the districts of city j in that province.
     */
    private var options1Items: ArrayList<String>? = null
    private var options2Items: ArrayList<ArrayList<String>>? = null
    private var options3Items: ArrayList<ArrayList<ArrayList<String>>>? = null
    /**
     * Only "1" selects edit mode; every other value is treated as a new address.
     */
    private var isEdit: String = "0" //0新建 1编辑
    private var consumer_address_code: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address_edit)
        initData()
        initJsonData()
    }

    private fun initData() {
        // A missing extra becomes the string "null" through toString, which is not "1", so the
        // screen opens as a new address.
        isEdit = intent.getStringExtra("isEdit").toString()
        if ("1" == isEdit) {
            // Read only in edit mode and sent back with editAddressSubmit; in create mode it stays
            // empty.
            consumer_address_code = intent.getStringExtra("consumer_address_code").toString()
            findViewById<EditText>(R.id.name).setText(intent.getStringExtra("name").toString())
            findViewById<EditText>(R.id.phone).setText(intent.getStringExtra("phone").toString())
            val arr: String = intent.getStringExtra("address").toString()
            // split with limit 2 cuts only at the first "_", so "AB_x_y" gives area "AB" and
            // detail "x_y". A value with no "_" leaves both views empty.
            if (arr.contains("_")) {
                val arr1: List<String> = arr.split("_", limit = 2)
                findViewById<TextView>(R.id.area).setText(arr1[0])
                findViewById<EditText>(R.id.address_detail).setText(arr1[1])
            }

        }

        findViewById<TextView>(R.id.goods_finish).setOnClickListener {
            finish()
        }


        // These must exist before initJsonData runs, or its ?. adds are skipped and the picker has
        // no data.
        options1Items = ArrayList();
        options2Items = ArrayList();
        options3Items = ArrayList<ArrayList<ArrayList<String>>>();

        findViewById<TextView>(R.id.area).setOnClickListener {
            areaPicker()
        }

        // 添加地址
        findViewById<TextView>(R.id.add_address).setOnClickListener {
            loadAddress()
        }

        findViewById<TextView>(R.id.goods_finish).setOnClickListener {
            finish()
        }
    }
    private fun areaPicker() {
        // 条件选择器
        val pvOptions: OptionsPickerView<String> = OptionsPickerBuilder(this,
            OnOptionsSelectListener { options1: Int, options2: Int, options3: Int, v: View? ->
                //返回的分别是三个级别的选中位置
                val tx: String = options1Items!![options1].toString() +
                        options2Items!![options1][options2] +
                        options3Items!![options1][options2][options3]
                // The three parts are joined with no separator, so province "A", city "B" and
                // district "C" give "ABC".
                findViewById<TextView>(R.id.area).setText(tx)
            })
            .setTitleText("城市选择")
            .setDividerColor(Color.BLACK)
            .setTextColorCenter(Color.BLACK)
            .setContentTextSize(20)
            .setOutSideCancelable(false)
            .build()
        // The picker uses each selected index to look up the next level, which is why the lists
        // must stay aligned.
        pvOptions.setPicker(options1Items as List<String>?, options2Items as List<MutableList<String>>?, options3Items as List<MutableList<MutableList<String>>>?)

        pvOptions.show()
    }

    private fun initJsonData() {//解析数据

        //  获取json文件数据
        val area_address: String = GetJsonDataUtil().getJson(this, "province.json")
        val proviceBeans: ArrayList<ProviceBean> =
            Gson().fromJson(area_address, object : TypeToken<ArrayList<ProviceBean>>() {}.type)

        //  添加省份数据
        for (proviceBean in proviceBeans) {
            // Adding one province name and then exactly one city list and one district list per
            // loop keeps the indexes of the three lists matched.
            options1Items?.add(proviceBean.name)

            //  该省的城市列表（第二级）
            val cityList: ArrayList<String> = ArrayList<String>()
            //  该省的所有地区列表（第三级）
            val province_AreaList: ArrayList<ArrayList<String>> = ArrayList<ArrayList<String>>()

            //  遍历该省份的所有城市
            for (city in proviceBean.city) {
                cityList.add(city.name)
                // Each city's district list is stored as it is, so options3Items shares these list
                // objects with the parsed beans.
                val cityAreaList: ArrayList<String> = city.area as ArrayList<String>
                province_AreaList.add(cityAreaList)
            }

            //  添加城市数据
            options2Items?.add(cityList)

            //  添加地区数据
            options3Items?.add(province_AreaList)
        }

    }

    /**
     * 提交地址
     */
    private fun loadAddress() {
        //入参合法性检验
        val name = findViewById<EditText>(R.id.name).text.toString()
        val phone = findViewById<EditText>(R.id.phone).text.toString()
        val address = findViewById<TextView>(R.id.area).text.toString()
        val address_detail = findViewById<EditText>(R.id.address_detail).text.toString()
        // The checks run in order and stop at the first empty field. isEmpty does not trim, so a
        // field holding only spaces passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShort("请填写收件人")
            return
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShort("请填写联系电话")
            return
        }
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShort("请选择地区")
            return
        }
        if (TextUtils.isEmpty(address_detail)) {
            ToastUtils.showShort("请填写详细地址")
            return
        }

        // The second lambda catches request failures and shows the error. finish is reached only
        // after await returns, so a failed submit leaves the form open for another try.
        rxLifeScope.launch({
            if ("1" != isEdit) {
                RxHttp.postForm("address/addAddress")
                    .add("name", name)
                    .add("phone", phone)
                    .add("address", "${address}_$address_detail")
                    .toParser(object : ResponseParser<String>() {})
                    .await()
                ToastUtils.showShort("地址添加成功")
            } else {
                RxHttp.postForm("address/editAddressSubmit")
                    .add("name", name)
                    .add("consumer_address_code",consumer_address_code)
                    .add("phone", phone)
                    .add("address", "${address}_$address_detail")
                    .toParser(object : ResponseParser<String>() {})
                    .await()
                ToastUtils.showShort("地址修改成功")
            }
            finish()
        }, {
            it.show()
        })
    }

    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun isUseBlackFontWithStatusBar(): Boolean {
        return true
    }
}
