package com.bralavio.consumer_android.designated_driver.aty

import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.amap.api.location.AMapLocationListener
import com.amap.api.maps.AMap
import com.amap.api.maps.model.BitmapDescriptorFactory
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Marker
import com.amap.api.maps.model.MarkerOptions
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.MainCityListAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataAdvertising
import com.bralavio.consumer_android.designated_driver.bean.DataCityListInfo
import com.bralavio.consumer_android.designated_driver.bean.DataNearbyDriverInfo
import com.bralavio.consumer_android.designated_driver.bean.DataUpdateAppInfo
import com.bralavio.consumer_android.easypopue.EasyPopup
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.view.TriangleDrawable
import com.renvivex.newcarv3.api.show
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView
import kotlinx.coroutines.CoroutineScope
import rxhttp.async
import rxhttp.onErrorReturnItem
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class MainActivity : BaseNoTitleActivity(), AMap.OnMyLocationChangeListener,
    AMapLocationListener, AMap.InfoWindowAdapter {

    private var locationLat: Double = 0.00
    private var locationLng: Double = 0.00
    private var locationCity: String? = null

    var infoWindowTxt: TextView? = null

    private lateinit var mCirclePop: EasyPopup
    private var aMap: AMap? = null

    var driverMarker: Marker? = null

    var driverMarkerList = ArrayList<Marker>()

    private suspend fun loadLeftAdImg(scope: CoroutineScope): DataAdvertising {
         return RxHttp.postForm("advert/getAdvertAppointDetails")
             .add("advert_key", "consumer_menu_left")
             .toResponse<DataAdvertising>()
             .onErrorReturnItem(DataAdvertising())
             .async(scope)
             .await()
    }

    private suspend fun loadBottomAdImg(scope: CoroutineScope):DataAdvertising{
        return RxHttp.postForm("advert/getAdvertAppointDetails")
            .add("advert_key","consumer_index_bottom")
            .toResponse<DataAdvertising>()
            .onErrorReturnItem(DataAdvertising())
            .async(scope)
            .await()
    }

    private suspend fun loadUpdateApp(scope: CoroutineScope):DataUpdateAppInfo{
        return RxHttp.postForm("app/getUpdateInfo")
            .setDomainTonormalIfAbsent()
            .toResponse<DataUpdateAppInfo>()
            .async(scope)
            .await()
    }

    private fun loadCityLists(){
        rxLifeScope.launch({
            val await = RxHttp.postForm("welcome/getCityTagLists")
                .toResponse<DataCityListInfo>()
                .await()

            disProgress()
            showCityListDialog(await)
        },{
            disProgress()
            it.show()
        })
    }

    private fun loadNearbyDriver(latitude :Double, longitude:Double) {
        rxLifeScope.launch(
            {
                requestNearbyDriver(latitude, longitude)
            },
            {
                infoWindowTxt?.text = "附近暂无司机"
                if (driverMarkerList.isNotEmpty()) {
                    for (marker in driverMarkerList) {
                        marker.remove()
                        marker.destroy()
                    }
                    driverMarkerList.clear()
                }
            }
        )
    }
    private fun drawNearbyDriver(dataNearbyDriverInfo: DataNearbyDriverInfo?) {

        if (driverMarkerList.isNotEmpty()) {
            for (marker in driverMarkerList) {
                marker.remove()
                marker.destroy()
            }
            driverMarkerList.clear()
        }

        if (dataNearbyDriverInfo!=null ){
            if (dataNearbyDriverInfo.result.isNotEmpty()){
                for (result in dataNearbyDriverInfo.result) {
                    driverMarker = aMap?.addMarker(
                        MarkerOptions().position(LatLng(result.lat.toDouble(), result.lng.toDouble()))
                            .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(resources,R.mipmap.driver_iamge_marker)))
                    )
                    driverMarkerList.add(driverMarker!!)
                }
            }
        }

    }

    private fun showCityListDialog(dataCityListInfo: DataCityListInfo) {

        BottomDialog.show(object : OnBindView<BottomDialog>(R.layout.city_list_layout) {
            override fun onBind(dialog: BottomDialog?, v: View?) {
                val view = v!!.findViewById<RecyclerView>(R.id.item_city_list_view)
                val mCityListAdapter = MainCityListAdapter()
                view.layoutManager = LinearLayoutManager(this@MainActivity)
                view.adapter = mCityListAdapter

                mCityListAdapter.addData(dataCityListInfo)
                mCityListAdapter.setOnItemClickListener { _, _, position ->
                    MMKVUtils.encode("city_tag", dataCityListInfo[position].city_tag)
                    MMKVUtils.encode("city_name", dataCityListInfo[position].name)

                    dialog!!.dismiss()
                    if(dataCityListInfo[position].name.contains(locationCity!!)){
                        myLocation(LatLng(locationLat,locationLng))
                    }
                    choseCityList(dataCityListInfo[position].name)
                    findViewById<TextView>(R.id.main_city).text = dataCityListInfo[position].name
                }
            }
        })
    }

    private fun initPopup() {
        mCirclePop = EasyPopup.create()
            .setContentView(this, R.layout.main_partner_mode_pop)
            .setOnViewListener { view, popup ->
                orderModelListView = view.findViewById(R.id.order_model_list_view)
                val vArrowWeibo: View = view.findViewById(R.id.v_arrow_weibo)
                vArrowWeibo.background = TriangleDrawable(12,Color.parseColor("#FFFFFF"))
            }
            .setAnimationStyle(R.style.TopPopAnim)
            .setFocusAndOutsideEnable(true)
            .setBackgroundDimEnable(true)
            .setDimValue(0.3f)
            .setDimColor(Color.BLACK)
            .apply()
    }

}
