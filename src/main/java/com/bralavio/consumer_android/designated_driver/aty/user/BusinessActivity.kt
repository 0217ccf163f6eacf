/*
 * Shows a screen with two optional entries, each made visible by an intent extra equal to "1". The
 * first opens H5Activity on a share page and builds its query string from the app version and
 * values read through MMKVUtils. The second posts the stored business_code to business/scanCode
 * inside rxLifeScope, then opens an H5 page or shows a toast depending on the response's
 * result_code. initData must read the extras before the visibility checks, because those checks
 * compare the fields it fills.
 */
package com.bralavio.consumer_android.designated_driver.aty.user

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.lifecycle.rxLifeScope
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.aty.h5.H5Activity
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import org.json.JSONObject
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class BusinessActivity : BaseNoTitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * These fields are filled from the intent extras "business_code", "code" and "coop". Each
     * stays null when the extras are absent or lack that key.
     */
    private var businessCode: String? = null
    private var code: String? = null
    private var coop: String? = null

    override fun getLayout(): Int {
        return R.layout.activity_business
    }

    override fun initData() {
        findViewById<ImageView>(R.id.back).setOnClickListener{finish()}

        val extras = intent.extras
        if (extras != null) {
            code = extras.getString("code")
            coop = extras.getString("coop")
            businessCode = extras.getString("business_code")
        }

        // Putting the literal first keeps the check safe on a null field. Only the exact string
        // "1" reveals a view, and any other value leaves it at its layout visibility.
        if ("1" == code) {
            findViewById<TextView>(R.id.business_code).visibility = View.VISIBLE
        }
        if ("1" == coop) {
            findViewById<TextView>(R.id.business_coop).visibility = View.VISIBLE
            findViewById<View>(R.id.business_line).visibility = View.VISIBLE
        }

        // The click listener is attached whether or not the view was revealed.
        findViewById<TextView>(R.id.business_code).setOnClickListener{
            val bundle = Bundle()
            // Dots are removed from the version name, so "2.3.1" becomes "231". A null version
            // name is written into the URL as the text "null".
            bundle.putString(
                "h5_url",
                "activity/shareP?app_version=${ToolsUtils.getAppVersionName(this)?.replace(".", "")}&platform=android&port=consumer&consumer_code=${MMKVUtils.decodeString(
                    "consumer_code")}&from_ide=android&city_tag=${MMKVUtils.decodeString(
                    "city_tag")}&token=${MMKVUtils.decodeString(
                    "token")}&service-tag=${MMKVUtils.decodeString("service_tag")}"
            )
            bundle.putString("h5_title", "商家码")
            startActivity(H5Activity::class.java, bundle)
        }
        findViewById<TextView>(R.id.business_coop).setOnClickListener{
            rxLifeScope.launch(
                {
                    // The request and the JSON parsing run in a coroutine tied to this activity's
                    // lifecycle. A failed request reaches the error lambda, which calls show() on
                    // the error.
                    val result = RxHttp.postForm("business/scanCode")
                        .add("business_code", businessCode)
                        .toResponse<String>()
                        .await()
                    // A result_code of "3" opens the business page, "5" only shows a toast, and
                    // any other code opens the waitExamine page. For the second check, the
                    // response text is parsed again into a new JSONObject.
                    if ("3" == JSONObject(result).getString("result_code")) {
                        val bundle = Bundle()
                        bundle.putString(
                            "h5_url",
                            "business/business?app_version=${ToolsUtils.getAppVersionName(this@BusinessActivity)?.replace(".", "")}&platform=android&port=consumer&consumer_code=${MMKVUtils.decodeString(
                                "consumer_code")}&from_ide=android&city_tag=${MMKVUtils.decodeString(
                                "city_tag")}&token=${MMKVUtils.decodeString(
                                "token")}&service-tag=${MMKVUtils.decodeString("service_tag")}"
                        )
                        bundle.putString("h5_title", "商家合作")
                        startActivity(H5Activity::class.java, bundle)
                    }
                    else if ("5" == JSONObject(result).getString("result_code")){
                        Toast.makeText(this@BusinessActivity,"商家合作暂时不可用",Toast.LENGTH_SHORT).show()
                    }else{
                        // Unlike the other two URLs, this one has no service-tag parameter.
                        val bundle = Bundle()
                        bundle.putString(
                            "h5_url",
                            "business/waitExamine?app_version=${ToolsUtils.getAppVersionName(this@BusinessActivity)?.replace(".", "")}&platform=android&port=consumer&consumer_code=${MMKVUtils.decodeString(
                                "consumer_code")}&from_ide=android&city_tag=${MMKVUtils.decodeString(
                                "city_tag")}&token=${MMKVUtils.decodeString("token")}"
                        )
                        bundle.putString("h5_title", "商家合作")
                        startActivity(H5Activity::class.java, bundle)
                    }
                },
                { error ->
                    error.show()
                }
            )

        }


    }

}
