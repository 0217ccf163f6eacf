/*
 * Builds map circles with a fixed translucent blue fill and a thin translucent white outline. It
 * also has helpers that return fixed blue stroke and fill colours with a caller-chosen alpha, so a
 * circle can be faded.
 */
package com.renvivex.newcarv3.listen

import android.graphics.Color
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.Circle
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions
import com.tencent.tencentmap.mapsdk.maps.model.LatLng

/**
 * 背景圆
 */
object CircleBuilder {
    /**
     * 线条颜色
     */
    private val STROKE_COLOR = Color.argb(180, 255, 255, 255)

    /**
     * 填充颜色
     */
    private val FILL_COLOR = Color.argb(50, 30, 144, 255)

    /**
     * 添加圆
     * @param latLng：经纬度
     * @param radius：半径
     * @param tMap：地图
     * @return Circle
     */
    fun addCircle(latLng: LatLng, radius: Double, tMap: TencentMap): Circle {
        val options = CircleOptions()
        options.strokeWidth(1f)
        options.fillColor(FILL_COLOR)
        options.strokeColor(STROKE_COLOR)
        options.center(latLng)
        options.radius(radius)
        // The circle is added to tMap at once, and the returned Circle is the handle for later
        // moves, resizes or removal.
        return tMap.addCircle(options)
    }

    /**
     * 根据透明度获取边框颜色
     * @param alpha：透明度
     */
    fun getStrokeColor(alpha: Int): Int {
        val red = 3
        val green = 145
        val blue = 200
        // Only the alpha changes here: 255 gives the opaque colour and 128 gives it about half
        // transparent.
        return Color.argb(alpha, red, green, blue)
    }

    /**
     * 根据透明度获取填充颜色
     * @param alpha：透明度
     */
    fun getFillColor(alpha: Int): Int {
        val red = 0
        val green = 0
        val blue = 180
        // This uses the same alpha rule as getStrokeColor, with a darker blue.
        return Color.argb(alpha, red, green, blue)
    }
}
