/*
 * Lets the user pick and keep a home address and a company address. On start it shows any names
 * already saved in MMKV and keeps the coordinates passed in by the previous screen. Tapping the
 * home or company row opens SearchAddressActivity with those coordinates, using request code 1006
 * or 1007. When that screen returns OK, onActivityResult saves the picked lat, lng and name under
 * "home_" or "company_" keys and shows the name. isHomeOrCompany records which of the two was
 * picked last, and loadEditAddressLists reads it to choose which label to update.
 */
package com.bralavio.consumer_android.designated_driver.aty.setting

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.map.SearchAddressActivity
import com.bralavio.consumer_android.designated_driver.bean.UsualEditAddress
import com.bralavio.consumer_android.utils.MMKVUtils
import com.renvivex.newcarv3.api.show
import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class UsualAddressActivity : BaseNoTitleActivity() {
    /**
     * Coordinates sent to the search screen. They stay 0.0 until set from the incoming extras or
     * from a returned result.
     */
    private var serviceStartLat = 0.0
    private var serviceStartLng = 0.0
    /**
     * false means home and true means company. onActivityResult sets it and loadEditAddressLists
     * reads it.
     */
    internal var isHomeOrCompany = false
    /**
     * Read from MMKV only when a saved home name exists; otherwise it stays null.
     */
    private var homeAddressCode: String? = null
    private var companyAddressCode: String? = null

    override fun initData() {

        findViewById<ImageView>(R.id.back).setOnClickListener {
            finish()
        }
        loadAddressLists()
        //前一页面传递过来的地址
        val bundle = intent.extras
        // Without extras the coordinates stay 0.0. Bundle.getDouble also gives 0.0 for a missing
        // key.
        if (bundle != null) {
            serviceStartLat = bundle.getDouble("lat")
            serviceStartLng = bundle.getDouble("lng")
        }
        findViewById<RelativeLayout>(R.id.home_layout).setOnClickListener {
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            // Type "1" marks home. Request code 1006 lets onActivityResult send the result to the
            // home branch.
            bundle.putString("type", "1")
            startActivityForResult(SearchAddressActivity::class.java, 1006, bundle)
        }
        findViewById<RelativeLayout>(R.id.company_layout).setOnClickListener {
            val bundle = Bundle()
            bundle.putDouble("lat", serviceStartLat)
            bundle.putDouble("lng", serviceStartLng)
            // Type "2" marks company, paired with request code 1007.
            bundle.putString("type", "2")
            startActivityForResult(SearchAddressActivity::class.java, 1007, bundle)
        }
    }

    /**
     * A label is filled only when its saved name is non-empty, since TextUtils.isEmpty is true for
     * null or "". Otherwise the layout's own text stays.
     */
    private fun loadAddressLists() {
        val homeAddressLat = MMKVUtils.decodeString("home_address_name")
        val companyAddressLat = MMKVUtils.decodeString("company_address_name")
        if (!TextUtils.isEmpty(homeAddressLat)) {
            homeAddressCode = MMKVUtils.decodeString("home_address_code")
            findViewById<TextView>(R.id.home_geographic_name).text = homeAddressLat
        }
        if (!TextUtils.isEmpty(companyAddressLat)) {
            companyAddressCode = MMKVUtils.decodeString("company_address_code")
            findViewById<TextView>(R.id.company_geographic_name).text = companyAddressLat
        }
    }

    /**
     * Posts the code, coordinates and name as a form, with a progress view shown during the call.
     * On success it writes the returned geographic_name into the label chosen by isHomeOrCompany.
     * On failure it hides progress and shows the error.
     */
    private fun loadEditAddressLists(address_code : String, lat: Double, lng: Double, geographic_name : String) {
        showProgress()
        rxLifeScope.launch(
                block = {
                    val mDesList = RxHttp.postForm("address/editAddressSubmit")
                            .add("address_code", address_code)
                            .add("lng", lng)
                            .add("lat", lat)
                            .add("geographic_name", geographic_name)
                            .toParser(object : ResponseParser<UsualEditAddress>() {})
                            .await()
                    disProgress()
                    if(!isHomeOrCompany) {
                        findViewById<TextView>(R.id.home_geographic_name).text = mDesList.geographic_name
                    }else {
                        findViewById<TextView>(R.id.company_geographic_name).text = mDesList.geographic_name
                    }
                },
                {
                    disProgress()
                    it.show()
                }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns early when no result Intent comes back. Results with data are still ignored
        // unless resultCode is RESULT_OK.
        if (data == null) {
            return
        }
        if (requestCode == 1006 && resultCode == RESULT_OK) {
            isHomeOrCompany = false
            // The picked point becomes the start for the next search, so reopening either row
            // begins at the last pick.
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            val addressName = data.getStringExtra("address_name")
            // A missing "lat" or "lng" extra is stored as 0.0.
            MMKVUtils.encode("home_lat",data.getDoubleExtra("lat", 0.0))
            MMKVUtils.encode("home_lng",data.getDoubleExtra("lng", 0.0))
            MMKVUtils.encode("home_address_name", data.getStringExtra("address_name").toString())
            findViewById<TextView>(R.id.home_geographic_name).text = addressName
        }
        if (requestCode == 1007 && resultCode == RESULT_OK) {
            isHomeOrCompany = true
            serviceStartLat = data.getDoubleExtra("lat", 0.0)
            serviceStartLng = data.getDoubleExtra("lng", 0.0)
            val addressName = data.getStringExtra("address_name")
            MMKVUtils.encode("company_lat",data.getDoubleExtra("lat", 0.0))
            MMKVUtils.encode("company_lng",data.getDoubleExtra("lng", 0.0))
            MMKVUtils.encode("company_address_name", data.getStringExtra("address_name").toString())
            findViewById<TextView>(R.id.company_geographic_name).text = addressName
        }
    }

    override fun getLayout(): Int {
        return R.layout.activity_usual_address
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }
}
