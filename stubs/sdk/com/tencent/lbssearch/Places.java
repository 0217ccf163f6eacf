// Stand-in for the Tencent LBS web search (a map web service that can't be reached here): it answers from a small
// list of places kept in Places.java, filtered by the keyword and city, or by the distance for a nearby search.
package com.tencent.lbssearch;

import com.tencent.lbssearch.object.result.SearchResultObject.SearchResultData;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

final class Places {
    private static final String[][] PLACES = {
        // city, title, address, lat, lng
        {"杭州市", "杭州东站", "浙江省杭州市上城区天城路1号", "30.2906", "120.2126"},
        {"杭州市", "西湖文化广场", "浙江省杭州市拱墅区中山北路", "30.2776", "120.1636"},
        {"杭州市", "杭州市民中心", "浙江省杭州市上城区解放东路18号", "30.2453", "120.2101"},
        {"杭州市", "西湖银泰城", "浙江省杭州市上城区延安路98号", "30.2531", "120.1646"},
        {"上海市", "上海虹桥站", "上海市闵行区申贵路1500号", "31.1941", "121.3203"},
        {"上海市", "人民广场", "上海市黄浦区人民大道", "31.2317", "121.4751"},
        {"北京市", "北京南站", "北京市丰台区永外大街车站路12号", "39.8652", "116.3786"},
        {"北京市", "国贸商城", "北京市朝阳区建国门外大街1号", "39.9087", "116.4605"},
    };

    static List<SearchResultData> byKeyword(String keyword, String city) {
        List<SearchResultData> found = new ArrayList<>();
        for (String[] p : PLACES) {
            boolean inCity = city == null || city.isEmpty() || p[0].equals(city);
            if (inCity && (p[1].contains(keyword) || p[2].contains(keyword))) found.add(item(p));
        }
        return found;
    }

    static List<SearchResultData> near(LatLng center, int radiusMeters) {
        List<SearchResultData> found = new ArrayList<>();
        for (String[] p : PLACES) {
            double dy = (Double.parseDouble(p[3]) - center.latitude) * 111_000;
            double dx = (Double.parseDouble(p[4]) - center.longitude) * 111_000 * Math.cos(Math.toRadians(center.latitude));
            if (Math.sqrt(dx * dx + dy * dy) <= radiusMeters) found.add(item(p));
        }
        return found;
    }

    private static SearchResultData item(String[] p) {
        SearchResultData d = new SearchResultData();
        d.title = p[1];
        d.address = p[2];
        d.latLng = new LatLng(Double.parseDouble(p[3]), Double.parseDouble(p[4]));
        return d;
    }
}
