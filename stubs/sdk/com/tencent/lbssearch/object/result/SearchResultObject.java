// Stand-in for the Tencent LBS web search (a map web service that can't be reached here): it answers from a small
// list of places kept in Places.java, filtered by the keyword and city, or by the distance for a nearby search.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class SearchResultObject extends BaseObject {
    public List<SearchResultData> data;

    public static class SearchResultData {
        public String title;
        public String address;
        public LatLng latLng;
    }
}
