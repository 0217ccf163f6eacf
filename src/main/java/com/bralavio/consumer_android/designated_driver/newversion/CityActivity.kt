/*
 * Shows a searchable list of cities that is fetched once from the server. When a city is tapped,
 * its tags and display name are stored in MMKV and the screen closes. initData wires the views,
 * creates the adapter and starts loadCityLists, which fills both the adapter and the unfiltered
 * list field that the search watcher filters. Two item click handlers exist: the one set after
 * loading reads the fetched list by position, and the one set on the first non-empty search text
 * replaces it and reads whatever the adapter holds at that moment.
 */
package com.bralavio.consumer_android.designated_driver.newversion

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.View

import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.api.ResponseParser
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.MainCityListAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfo
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfoItem
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.renvivex.newcarv3.api.show
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import kotlinx.android.synthetic.main.activity_city.*

import rxhttp.toParser
import rxhttp.wrapper.param.RxHttp

class CityActivity : BaseNoTitleActivity()  {
    private var mainCardAdapter: MainCityListAdapter?=null
    /**
     * This is the full, unfiltered city list. It stays empty until loadCityLists succeeds, so a
     * search made before then finds nothing.
     */
    private var list: List<DataCityListInfoItem> = ArrayList()
    override fun getLayout(): Int {
        return R.layout.activity_city
    }

    override fun initData() {
        edit_delete.setOnClickListener(View.OnClickListener {
            // Clearing the text fires onTextChanged with empty input, which hides this button and
            // restores the full list.
            search_city_edit.setText("")
        })
        search_city_edit.addTextChangedListener( object :TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                if(TextUtils.isEmpty(p0.toString())){
                    edit_delete.visibility= View.GONE
                    mainCardAdapter?.setList(list)
                }else{
                    var newList= ArrayList<DataCityListInfoItem>()
                    edit_delete.visibility=View.VISIBLE
                    for(info in list){
                        // The match is a case-sensitive substring test, so typing "an" keeps names
                        // containing "an" but not names containing only "An".
                        if(info.name.contains(p0.toString())){
                            newList.add(info)
                        }
                    }
                    //获取搜索城市结果list
                    mainCardAdapter?.setList(newList)
                    // This handler is set again on every non-empty change and replaces the one
                    // from loadCityLists, whose positions refer to the unfiltered list.
                    mainCardAdapter?.setOnItemClickListener { _, _, i ->
                        // the row shown now: the full list again once the search text is cleared
                        val item = mainCardAdapter!!.data[i]
                        MMKVUtils.encode("WalletChange", "1")
                        MMKVUtils.encode("city_tag", item.city_tag)
                        MMKVUtils.encode("service_tag", item.service_tag)
                        Log.e("TAG", "service_tag="+item.service_tag)
                        if (!ToolsUtils.isNullString(item.name)){
                            // A name like "Province / City" splits on the spaced slash and only
                            // the last piece, "City", is stored. A name with a bare slash such as
                            // "A/B" does not split, so it is stored whole.
                            if (item.name.contains("/")){
                                var list=item.name.split(" / ")
                                if (list.isNotEmpty()){
                                    MMKVUtils.encode("city_name", list[list.size-1])
                                }
                            }else{
                                MMKVUtils.encode("city_name", item.name)
                            }
                        }
                        finish()
                    }
                }
            }

            override fun afterTextChanged(p0: Editable?) {
            }

        })

        city_back.setOnClickListener(View.OnClickListener {
            finish()
        })
        city_list_recycle.layoutManager= LinearLayoutManager(this)
        mainCardAdapter= MainCityListAdapter()
        city_list_recycle.adapter=mainCardAdapter
        // showProgress is matched by disProgress on both the success path and the error path of
        // loadCityLists.
        showProgress()
        loadCityLists()
        city_list_refresh.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            // Refresh and load-more only stop their indicators. No new request is made, so the
            // list stays as it was first loaded.
            override fun onRefresh(refreshLayout: RefreshLayout) {
                city_list_refresh.finishRefresh()
                city_list_refresh.finishLoadMore()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                city_list_refresh.finishRefresh()
                city_list_refresh.finishLoadMore()
            }

        })
    }
    private fun loadCityLists() {
        //请求城市数据
        rxLifeScope.launch({
            // Runs in rxLifeScope, which is tied to the activity lifecycle. The parsed
            // DataCityListInfo is used directly as the item list.
            val await = RxHttp.postForm("welcome/getCityTagLists")
                .toParser<DataCityListInfo>(object : ResponseParser<DataCityListInfo>() {}).await()
            // The result is saved as the search source before the adapter is filled, so later
            // filtering works on the full set.
            list=await
            disProgress()
            mainCardAdapter!!.setList(await)
            // This handler indexes into await, the full list, which matches the tapped row only
            // while the adapter shows that list unfiltered.
            mainCardAdapter?.setOnItemClickListener { _, _, i ->
                MMKVUtils.encode("WalletChange", "1")
                MMKVUtils.encode("city_tag", await[i].city_tag)
                MMKVUtils.encode("service_tag", await[i].service_tag)
                Log.e("TAG", "service_tag="+await[i].service_tag)
                if (!ToolsUtils.isNullString(await[i].name)){
                    if (await[i].name.contains("/")){
                        var list=await[i].name.split(" / ")
                        if (list.isNotEmpty()){
                            MMKVUtils.encode("city_name", list[list.size-1])
                        }
                    }else{
                        MMKVUtils.encode("city_name", await[i].name)
                    }
                }
                finish()
            }
        }, {
            disProgress()
            // it.show() reports the failure. The list field keeps its earlier value, empty on
            // first load, and the adapter is left unchanged.
            it.show()
        })

    }
}
