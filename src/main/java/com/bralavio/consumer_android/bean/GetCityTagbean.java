/*
 * Holds an integer status code and, under data, the city's code and tag as Strings. The tag field
 * has the same name as the city_tag in CityListsBean's items.
 */
package com.bralavio.consumer_android.bean;

/**
 * Reply of welcome/getCityTag: the city the passenger is in.
 */
public class GetCityTagbean {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String city_code;
        private String city_tag;

        public String getCity_code() {
            return city_code;
        }

        public String getCity_tag() {
            return city_tag;
        }
    }
}
