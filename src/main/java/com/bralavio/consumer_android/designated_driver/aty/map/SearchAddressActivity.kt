/*
 * Lets the user pick a place and returns it to the caller. If the "lat" and "lng" extras are both
 * nonzero, it first lists up to 15 places within 5000 of that point using Tencent's explore
 * search. Each text change then runs a keyword search limited to the region saved under
 * "city_name" in MMKV. Both searches refill the shared searchItemList and push it to the adapter.
 * Tapping an item sends back its coordinates and title with RESULT_OK. A "type" extra of "1" or
 * "2" changes the title and hint to home or company.
 */
package com.bralavio.consumer_android.designated_driver.aty.map

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.SearchAddressAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataSearchCityItem
import com.bralavio.consumer_android.designated_driver.bean.DataUsualAddressBean
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.TipDialog
import com.kongzue.dialogx.dialogs.WaitDialog
import com.tencent.lbssearch.TencentSearch
import com.tencent.lbssearch.httpresponse.BaseObject
import com.tencent.lbssearch.httpresponse.HttpResponseListener
import com.tencent.lbssearch.`object`.param.ExploreParam
import com.tencent.lbssearch.`object`.param.SearchParam
import com.tencent.lbssearch.`object`.result.ExploreResultObject
import com.tencent.lbssearch.`object`.result.SearchResultObject
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

import kotlinx.android.synthetic.main.activity_search_address.*

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class SearchAddressActivity : BaseNoTitleActivity(){
    /**
     * Shared by both search callbacks and the item click handler; click positions index into this
     * list, so it must match what the adapter shows.
     */
    var searchItemList = ArrayList<DataSearchCityItem>()
    lateinit var searchAddressAdapter: SearchAddressAdapter
    override fun getLayout(): Int = R.layout.activity_search_address
    /**
     * A value of 0.0 means no start point was given; explore runs only when both latitude and
     * longitude are nonzero.
     */
    private var latitude= 0.0
    private var longitude= 0.0
    /**
     * Set by loadAddressLists from whether the home entry has a geographic_name, independent of
     * whether its coordinates were parsed.
     */
    private var isHasHome= false
    private var isHasCompany= false
    private var homeLatitude= 0.0
    private var homeLongitude= 0.0
    private var companyLatitude= 0.0
    private var companyLongitude= 0.0
    /**
     * Taken from the first and second entries returned by address/AddressLists.
     */
    private var homeAddressCode:String?= null
    private var companyAddressCode:String?= null
    override fun initData() {
        search_cancel.setOnClickListener {
            // Clearing the text fires onTextChanged, so this also starts a search with an empty
            // keyword.
            search_city_edit.setText("")
        }
         search_city_name_recycle.layoutManager = LinearLayoutManager(this)
        searchAddressAdapter = SearchAddressAdapter()
        search_city_name_recycle.adapter = searchAddressAdapter
        //获取传递的值
        val bundle: Bundle? = intent.extras
        // With no extras, no nearby search runs and the default title and hint stay in place.
        bundle?.let {
            latitude = it.getDouble("lat")
            longitude = it.getDouble("lng")
            // For example, lat 0.0 with lng 116.4 skips the nearby search, because both values
            // must be nonzero.
            if (latitude!= 0.0 && longitude != 0.0) {
                // This progress dialog is closed by disProgress in both the success and failure
                // callbacks of the explore request.
                showProgress("获取地址...")
                searchAddress(latitude, longitude)
            }
            val type = it.getString("type")
            // Any other type value leaves address_title and the hint as the layout defines them.
            if ("1" == type) {
                address_title.visibility = View.VISIBLE
                address_title.text = "设置家庭地址"
                search_city_edit.hint = "请输入家庭地点"
            } else if ("2" == type) {
                address_title.visibility = View.VISIBLE
                address_title.text = "设置公司地址"
                search_city_edit.hint = "请输入公司地点"
            }
        }
        //输入时在当前城市内按关键字搜索
        search_city_edit.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A new searcher is made on every text change, so several requests can be in
                // flight at the same time.
                val mSearcher = TencentSearch(this@SearchAddressActivity)
                val keyword: String = s.toString().trim()
                val boundary: SearchParam.Boundary = SearchParam.Region("${MMKVUtils.decodeString("city_name")}").autoExtend(true)
                val searchParam: SearchParam = SearchParam(keyword, boundary)
                mSearcher.search(searchParam, object: HttpResponseListener<BaseObject> {
                    override fun onFailure(code: Int, msg: String?, arg2: Throwable?) {
                    }

                    override fun onSuccess(arg0: Int, obj: BaseObject?) {
                        // Drops stale replies: if the user typed "ab" and then "abc", the reply
                        // for "ab" no longer matches the trimmed current text and is ignored.
                        if (keyword != search_city_edit.text.toString().trim()) {
                            return
                        }
                        if (obj == null) {
                            return
                        }
                        val suggestionObject: SearchResultObject? = obj as SearchResultObject
                        if (suggestionObject?.data == null) {
                            return
                        }
                        // The list is cleared only once a reply has passed the checks, so old
                        // results stay visible until new ones arrive.
                        if (searchItemList.size > 0) {
                            searchItemList.clear()
                        }
                        suggestionObject.data?.let {
                            for (data in it) {
                                // Null entries are skipped; the result title is stored without the
                                // address, unlike nearby results.
                                data?.let {
                                    searchItemList.add(
                                            DataSearchCityItem(
                                                data.title,
                                                "${data.address}",
                                                data.latLng.latitude,
                                                data.latLng.longitude
                                            )
                                        )
                                }
                            }
                        }
                        searchAddressAdapter.setList(searchItemList)
                    }
                })
            }

            override fun afterTextChanged(s: Editable?) {}
        })

        // Position i is used directly as an index into searchItemList; an empty list makes the tap
        // do nothing.
        searchAddressAdapter.setOnItemClickListener { adapter, view, i ->
            if (!searchItemList.isEmpty()) {
                val intent = Intent()
                //把返回的集合数据放入Intent去传递
                intent.putExtra("lat", searchItemList[i].latitude)
                intent.putExtra("lng", searchItemList[i].longitude)
                intent.putExtra("address_name", searchItemList[i].city_title)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }
        }

        address_back.setOnClickListener {
            finish()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    //根据经纬度搜索周边地点
    private fun searchAddress(lat: Double, lng: Double) {
        // Results within a radius of 5000 around the point, first page only, at most 15 items.
        val explore = ExploreParam.Nearby(LatLng(lat, lng), 5000)
        val param = ExploreParam(explore)
        param.pageIndex(1)
        param.pageSize(15)
        param.policy(ExploreParam.Policy.DEFAULT)
        val mSearcher = TencentSearch(this)
        mSearcher.explore(param, object :
            com.tencent.lbssearch.httpresponse.HttpResponseListener<ExploreResultObject> {
            override fun onFailure(arg0: Int, arg2: String?, arg3: Throwable?) {
                //失败
                disProgress()
                Log.v("SearchDemo", "onFailure" + arg0)
            }

            override fun onSuccess(arg0: Int, obj: ExploreResultObject?) {
                //成功
                disProgress()
                if (obj == null) {
                    ToastUtils.showShort("获取信息失败，请手动输入")
                    return
                }
                if (obj.data == null) {
                    ToastUtils.showShort("获取信息失败，请手动输入")
                    return
                }
                // An empty data list leaves the previous results in place and shows no toast.
                if (obj.data != null && obj.data.size > 0) {
                    if (searchItemList.size > 0) {
                        searchItemList.clear()
                    }
                    obj.data?.let {
                            for (data in it) {
                                searchItemList.add(
                                    DataSearchCityItem(
                                        data.title, "${data.title}${data.address}",
                                        data.latLng.latitude,
                                        data.latLng.longitude
                                    )
                                )
                            }
                            searchAddressAdapter.setList(searchItemList)
                    }
                }
            }
        })
    }


    //获取自己的地址信息
    private fun loadAddressLists() {
        // A TipDialog serves as the loading indicator; it is dismissed on both the success and the
        // error path.
        TipDialog.show("加载中...", WaitDialog.TYPE.SUCCESS)
        rxLifeScope.launch({
            val result = RxHttp.postForm("address/AddressLists")
                .toParser(object : ResponseParser<DataUsualAddressBean>() {})
                .await()
            TipDialog.dismiss()
            // Entry 0 is read as home and entry 1 as company, so a non-empty result is expected to
            // hold both.
            if (!result.isEmpty()) {
                homeAddressCode = result[0].address_code
                companyAddressCode = result[1].address_code
                // Coordinates are parsed only when both lat and lng pass ToolsUtils.isNullString;
                // otherwise the earlier values, 0.0 at first, are kept.
                if (!ToolsUtils.isNullString(result[0].lat) && !ToolsUtils.isNullString(result[0].lng)) {
                    homeLatitude = result[0].lat!!.toDouble()
                    homeLongitude = result[0].lng!!.toDouble()
                }
                if (!ToolsUtils.isNullString(result[1].lat) && !ToolsUtils.isNullString(result[1].lng)) {
                    companyLatitude = result[1].lat!!.toDouble()
                    companyLongitude = result[1].lng!!.toDouble()
                }
                isHasHome = !ToolsUtils.isNullString(result[0].geographic_name)
                isHasCompany = !ToolsUtils.isNullString(result[1].geographic_name)
            }
        }, {
            // The error branch closes the dialog before handing the throwable to show.
            TipDialog.dismiss()
            it.show()
        })
    }
}
