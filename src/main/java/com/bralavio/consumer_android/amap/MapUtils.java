/*
 * Feeds AMap's location layer from a high-accuracy AMap location client that polls every 2000 ms.
 * The map calls activate with its listener, which starts the client once. Each fix comes back
 * through onLocationChanged and is passed on only if it succeeded and a listener is set.
 * deactivate, which destroy also reaches, stops and frees the client, so a later activate builds a
 * fresh one.
 */
package com.bralavio.consumer_android.amap;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.MyLocationStyle;

/**
 * 地图定位源：地图开启定位时启动高德连续定位，把定位结果交给地图显示蓝点
 * （在 Activity 的字段初始化时创建，此时地图与 Context 尚不可用，所以定位客户端到 activate 时才创建）
 */
public class MapUtils implements MapUtilsInter, AMapLocationListener {

    private final Context context;
    private MyLocationStyle myLocationStyle;
    private OnLocationChangedListener listener;
    private AMapLocationClient locationClient;

    public MapUtils(Context context, AMap aMap) {
        this.context = context;
    }

    @Override
    public MyLocationStyle getMyLocationStyle() {
        if (myLocationStyle == null) {
            // Built once and then reused. The transparent stroke and fill hide the accuracy circle
            // and leave only the dot, which rotates with the device without recentring the camera.
            myLocationStyle = new MyLocationStyle()
                    .myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER)
                    .interval(2000)
                    .strokeColor(Color.TRANSPARENT)
                    .radiusFillColor(Color.TRANSPARENT);
        }
        return myLocationStyle;
    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        listener = onLocationChangedListener;
        // A repeated activate only swaps the listener and keeps the running client.
        if (locationClient == null) {
            // The application context keeps the client from holding on to the activity.
            locationClient = new AMapLocationClient(context.getApplicationContext());
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setInterval(2000);
            locationClient.setLocationOption(option);
            locationClient.setLocationListener(this);
            locationClient.startLocation();
        }
    }

    @Override
    public void deactivate() {
        listener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (listener != null && aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            listener.onLocationChanged(aMapLocation);
        }
    }

    @Override
    public void destroy() {
        deactivate();
    }
}
