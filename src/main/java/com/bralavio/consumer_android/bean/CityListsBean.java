/*
 * Holds a status code, a message and a list of cities, each with an area code, a city tag and a
 * name, all Strings.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of welcome/getCityTagLists: the open cities.
 */
public class CityListsBean {
    private int code;
    private String msg;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String area_code;
        /**
         * A city_tag field also appears in GetCityTagbean.DataBean.
         */
        private String city_tag;
        private String name;

        public String getArea_code() {
            return area_code;
        }

        public String getCity_tag() {
            return city_tag;
        }

        public String getName() {
            return name;
        }
    }
}
