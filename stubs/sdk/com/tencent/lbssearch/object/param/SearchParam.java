// Stand-in for the Tencent LBS web search (a map web service that can't be reached here): it answers from a small
// list of places kept in Places.java, filtered by the keyword and city, or by the distance for a nearby search.
package com.tencent.lbssearch.object.param;

public class SearchParam {
    public final String keyword;
    public final Boundary boundary;

    public SearchParam(String keyword, Boundary boundary) {
        this.keyword = keyword;
        this.boundary = boundary;
    }

    public interface Boundary {
    }

    public static class Region implements Boundary {
        public final String city;
        public boolean autoExtend;

        public Region(String city) { this.city = city; }

        public Region autoExtend(boolean autoExtend) { this.autoExtend = autoExtend; return this; }
    }
}
