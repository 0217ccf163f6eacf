/*
 * Lets the user pick a destination address, either from a live Tencent keyword search, from a
 * stored search history or from saved home and company addresses, and returns it to the caller as
 * lat, lng, address_name and city_content extras with RESULT_OK. initData wires every view, loads
 * the saved home and company addresses from MMKV, then loads the history from SPUtils under
 * "listStr" when the launching intent carries extras. Typing fills searchItemList from search
 * responses, and a row tap prefers those results over the history list. Setting a home or company
 * address goes through SearchAddressActivity, and onActivityResult stores what comes back in MMKV.
 */
package com.bralavio.consumer_android.designated_driver.aty.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.SearchAddressAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataSearchCityItem
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.tools.SPUtils
import com.renvivex.newcarv3.api.show
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.SearchParam
import com.tencent.lbssearch.`object`.result.SearchResultObject
import kotlinx.android.synthetic.main.activity_search_set_home_address.*

import java.util.ArrayList
import java.util.Collections

/**
 * 设置家庭或公司地址
 */
class SearchSetHomeAddressActivity : BaseNoTitleActivity() {
    /**
     * History entries read from "listStr", reversed so the newest is first; rows are taken from
     * here only while searchItemList is empty.
     */
    private var list: ArrayList<DataSearchCityItem> = arrayListOf()
    /**
     * Results of the latest accepted keyword search; it is cleared and refilled on each response
     * and holds the rows the adapter shows after typing.
     */
    var searchItemList: ArrayList<DataSearchCityItem> = arrayListOf()
    private var latitude = 0.0
    private var longitude = 0.0
    private var homeAddressCode: String? = null
    private var companyAddressCode: String? = null
    var isHomeOrCompany =
        false
    var homeLatitude = 0.0
    var homeLongitude = 0.0
    var companyLatitude = 0.0
    var companyLongitude = 0.0
    lateinit var searchAddressAdapter: SearchAddressAdapter

    /**
     * Layout resource for this screen, returned to the base activity.
     */
    override fun getLayout() = R.layout.activity_search_set_home_address

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun initData() {
        edit_delete.setOnClickListener {
            // Setting empty text fires onTextChanged, which hides this button again and issues a
            // search for an empty keyword.
            search_city_edit.setText("")
        }
        his_delete.setOnClickListener {
            // Clears the in-memory copy, the adapter rows and the saved string together, so the
            // history stays gone on the next launch too.
            list.clear()
            searchAddressAdapter.setList(list)
            his_rl.visibility = View.GONE
            SPUtils.saveString(this, "listStr", "")

        }
        search_cancel.setOnClickListener {
            finish()
        }

        search_city_name_recycle.layoutManager =
            LinearLayoutManager(this)
        searchAddressAdapter =
            SearchAddressAdapter()
        search_city_name_recycle.adapter = searchAddressAdapter
        // Runs before the extras are read, so the home and company labels are filled whether or
        // not the intent carries extras.
        loadAddressLists()
        intent.extras?.let {
            latitude = it.getDouble("lat")
            longitude = it.getDouble("lng")
            val listStr = SPUtils.getString(this, "listStr", "")
            if (!TextUtils.isEmpty(listStr)) {
                // The JSON is cast to ArrayList because list is mutated and reversed in place
                // below.
                list = Gson().fromJson<List<DataSearchCityItem>>(
                    listStr,
                    object :
                        TypeToken<List<DataSearchCityItem>>() {}.type
                ) as ArrayList<DataSearchCityItem>
                if (list.size > 0) {
                    // Type "1" is set on the adapter while it shows history rows; search results
                    // set it to "0".
                    searchAddressAdapter.type = "1"
                    // Stored history is oldest first, as saveHistory appends, so reversing puts
                    // the most recent choice at index 0.
                    Collections.reverse(list)
                    // Shows at most five rows. With 7 entries, temp gets indices 0 to 4 of the
                    // reversed list; list keeps all 7, and because temp is a prefix of list, a
                    // tapped position 0 to 4 maps to the same entry in list.
                    if (list.size > 5) {
                        val temp = arrayListOf<DataSearchCityItem>()
                        var i = 0
                        val j = list.size
                        while (i < j) {
                            if (i < 5) {
                                temp.add(list[i])
                            }
                            i++
                        }
                        searchAddressAdapter.setList(temp)
                    } else {
                        searchAddressAdapter.setList(list)
                    }
                    his_rl.visibility = View.VISIBLE
                } else {
                    if (latitude != 0.0 && longitude != 0.0) {
                    }
                    his_rl.visibility = View.GONE
                }
            } else if (latitude != 0.0 && longitude != 0.0) {
            }
        }
        initListener()
        search_city_edit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (TextUtils.isEmpty(s.toString())) {
                    edit_delete.visibility = View.GONE
                } else {
                    edit_delete.visibility = View.VISIBLE
                }

                // A new search object and request are created for each text change, so several
                // requests can be in flight at once.
                val search = TencentSearch(this@SearchSetHomeAddressActivity) //构建检索对象
                val keyword = s.toString().trim()
                search.search(
                    SearchParam(
                        keyword,
                        SearchParam.Region(
                            "${MMKVUtils.decodeString(
                                "city_name"
                            )}"
                        ).autoExtend(true)
                    ), object :
                        HttpResponseListener<BaseObject> {
                        override fun onFailure(
                            statusCode: Int,
                            msg: String?,
                            throwable: Throwable?
                        ) {
                        }

                        override fun onSuccess(
                            statusCode: Int,
                            response: BaseObject?
                        ) {
                            // Drops a response whose keyword no longer matches the edit text, so a
                            // slow reply for an older keystroke cannot overwrite newer results.
                            if (keyword != search_city_edit.text.toString().trim()) {
                                return
                            }
                            if (response == null) {
                                return
                            }

                            // The response is cast straight to SearchResultObject; only its data
                            // list and the title, address and latLng of each entry are read.
                            val objectSuggestion: SearchResultObject =
                                response as SearchResultObject
                            if (objectSuggestion.data == null) {
                                return
                            }
                            if (searchItemList.size > 0) {
                                searchItemList.clear()
                            }
                            if (objectSuggestion.data != null) {
                                for (value in objectSuggestion.data) {
                                    if (value == null) {
                                        continue
                                    }
                                    // Prefixing the address with an empty string turns a null
                                    // address into the text "null" instead of passing null.
                                    searchItemList.add(
                                        DataSearchCityItem(
                                            value!!.title,
                                            "" + value.address,
                                            value.latLng.latitude,
                                            value.latLng.longitude
                                        )
                                    )
                                }
                            }
                            searchAddressAdapter.type = "0"
                            searchAddressAdapter.setList(searchItemList)
                            // Hides the history header while search results are listed.
                            his_rl.visibility = View.GONE
                        }
                    }
                )
            }

        })
        // Search results win over history: once any search has filled searchItemList, positions
        // are read from it, otherwise from list. Only a pick from the search results is written to
        // history.
        searchAddressAdapter.setOnItemClickListener { adapter, view, position ->
            if (searchItemList.isNotEmpty()) {
                saveHistory(searchItemList[position])
                Intent().apply {
                    putExtra("lat", searchItemList[position].latitude)
                    putExtra("lng", searchItemList[position].longitude)
                    putExtra("address_name", searchItemList[position].city_title)
                    putExtra("city_content", searchItemList[position].city_content)
                    setResult(Activity.RESULT_OK, this)
                }
                finish()
            } else if (list.isNotEmpty()) {
                Intent().apply {
                    putExtra("lat", list[position].latitude)
                    putExtra("lng", list[position].longitude)
                    putExtra("address_name", list[position].city_title)
                    putExtra("city_content", list[position].city_content)
                    setResult(Activity.RESULT_OK, this)
                }
                finish()
            }

        }
    }

    //记入历史地址（listStr，最近的在最后）
    private fun saveHistory(item: DataSearchCityItem) {
        // The history is read back from storage, not from the in-memory list, so trimming it to
        // five rows on screen does not shorten what is saved.
        val listStr = SPUtils.getString(this, "listStr", "")
        val history: ArrayList<DataSearchCityItem> = if (TextUtils.isEmpty(listStr)) arrayListOf()
            else Gson().fromJson(listStr, object : TypeToken<ArrayList<DataSearchCityItem>>() {}.type)
        // Removes an entry equal to item by DataSearchCityItem's equals, then appends it, so
        // picking an address again moves it to the end, the newest position.
        history.remove(item)
        history.add(item)
        SPUtils.saveString(this, "listStr", Gson().toJson(history))
    }

    //监听家和公司的地址
    private fun initListener() {
        home_rl.setOnClickListener {
            // The label still shows its default placeholder text only when no home address name
            // was found in MMKV, so the tap opens the picker; otherwise it returns the saved home
            // address.
            if ("设置家庭地址" == search_home_geographic_name.text.toString()) {
                goSearchAty(true)
            } else {
                goBackMainAty(true)
            }
        }
        company_rl.setOnClickListener {
            if ("设置公司地址" == search_company_geographic_name.text.toString()) {
                goSearchAty(false)
            } else {
                goBackMainAty(false)
            }
        }
    }

    //添加家庭地址和公司地址
    private fun goSearchAty(boolean: Boolean) {
        // The lat and lng received in this screen's own extras are passed on to the picker.
        val bundle = Bundle()
        bundle.putDouble("lat", latitude)
        bundle.putDouble("lng", longitude)
        if (boolean) {
            // Home uses type "1" and request code 1006, company uses type "2" and 1007;
            // onActivityResult tells the two apart by these codes.
            bundle.putString("type", "1")
            startActivityForResult(SearchAddressActivity::class.java, 1006, bundle)
        } else {
            bundle.putString("type", "2")
            startActivityForResult(SearchAddressActivity::class.java, 1007, bundle)
        }

    }

    //回到主界面
    private fun goBackMainAty(boolean: Boolean) {
        if (boolean) {
            // Returns the saved coordinates and the label text; city_content is always empty for
            // home and company.
            Intent().apply {
                putExtra("lat", homeLatitude)
                putExtra("lng", homeLongitude)
                putExtra("address_name", "${search_home_geographic_name.text}")
                putExtra("city_content", "")
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        } else {
            Intent().apply {
                putExtra("lat", companyLatitude)
                putExtra("lng", companyLongitude)
                putExtra("address_name", "${search_company_geographic_name.text}")
                putExtra("city_content", "")
                setResult(Activity.RESULT_OK, this)
            }
            finish()
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled picker usually returns no Intent, so nothing is stored or shown.
        if (data == null) {
            return
        }
        if (requestCode == 1006 && resultCode == Activity.RESULT_OK) {
            isHomeOrCompany = false
            // The coordinates are kept in fields for goBackMainAty and written to MMKV under
            // home_* keys, which loadAddressLists reads on the next launch.
            homeLatitude = data.getDoubleExtra("lat", 0.0)
            homeLongitude = data.getDoubleExtra("lng", 0.0)
            val address_name = data.getStringExtra("address_name")
            MMKVUtils.encode("home_lat", data.getDoubleExtra("lat", 0.0))
            MMKVUtils.encode("home_lng", data.getDoubleExtra("lng", 0.0))
            // The !! throws if the picker returns no address_name extra.
            MMKVUtils.encode("home_address_name", data.getStringExtra("address_name")!!)
            search_home_geographic_name.text = address_name
        }
        if (requestCode == 1007 && resultCode == Activity.RESULT_OK) {
            isHomeOrCompany = true
            // Same handling as home, under company_* keys.
            companyLatitude = data.getDoubleExtra("lat", 0.0)
            companyLongitude = data.getDoubleExtra("lng", 0.0)

            val address_name = data.getStringExtra("address_name")
            MMKVUtils.encode(
                "company_lat",
                data.getDoubleExtra("lat", 0.0)
            )
            MMKVUtils.encode(
                "company_lng",
                data.getDoubleExtra("lng", 0.0)
            )
            MMKVUtils.encode("company_address_name", data.getStringExtra("address_name")!!)
            search_company_geographic_name.text = address_name
        }
    }

    //编辑常用地址。如家庭地址和公司地址
    private fun loadEditAddressLists(
        addressCode: String?,
        lat: Double,
        lng: Double,
        address_name: String?
    ) {
        showProgress()
        rxLifeScope.launch(
            SearchSetHomeAddressActivityLoadEditAddressListsClosure(addressCode, lng, lat, address_name, this),
            {
                disProgress()
                it.show()
            })
    }

    private fun loadAddressLists() {
        // An empty or missing name means no address was saved, so the coordinates are not read and
        // the placeholder label stays.
        val home_address_name = MMKVUtils.decodeString("home_address_name")
        val company_address_name = MMKVUtils.decodeString("company_address_name")
        if (!TextUtils.isEmpty(home_address_name)) {
            // The !! assumes home_lat and home_lng were written together with the name, as
            // onActivityResult does.
            homeLatitude = MMKVUtils.decodeDouble("home_lat")!!
            homeLongitude = MMKVUtils.decodeDouble("home_lng")!!
            homeAddressCode = MMKVUtils.decodeString("home_address_code")
            search_home_geographic_name.text = home_address_name
        }
        if (!TextUtils.isEmpty(company_address_name)) {
            // The company coordinates are read under the same assumption, with the company_* keys.
            companyLatitude = MMKVUtils.decodeDouble("company_lat")!!
            companyLongitude = MMKVUtils.decodeDouble("company_lng")!!
            companyAddressCode = MMKVUtils.decodeString("company_address_code")
            search_company_geographic_name.text = company_address_name
        }

    }

}
