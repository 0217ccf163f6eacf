// Stand-in for the Tencent LBS web search (a map web service that can't be reached here): it answers from a small
// list of places kept in Places.java, filtered by the keyword and city, or by the distance for a nearby search.
// One page holds every place, so pageIndex/pageSize/policy only record what was asked.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class ExploreParam {
    public final Nearby nearby;
    public int pageIndex = 1;
    public int pageSize = 10;
    public Policy policy = Policy.DEFAULT;

    public ExploreParam(Nearby nearby) { this.nearby = nearby; }

    public ExploreParam pageIndex(int pageIndex) { this.pageIndex = pageIndex; return this; }

    public ExploreParam pageSize(int pageSize) { this.pageSize = pageSize; return this; }

    public ExploreParam policy(Policy policy) { this.policy = policy; return this; }

    public enum Policy { DEFAULT }

    public static class Nearby {
        public final LatLng center;
        public final int radius;

        public Nearby(LatLng center, int radius) {
            this.center = center;
            this.radius = radius;
        }
    }
}
