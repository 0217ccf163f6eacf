/*
 * Holds a reply's status code and its list of saved addresses. Each item carries a code, a place
 * name, a name and coordinates, exposed through getters with no setters.
 */
package com.bralavio.consumer_android.bean;

import java.util.List;

/**
 * Reply of address/AddressLists: the saved addresses, home first, then company.
 */
public class AddressListsBean {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String address_code;
        private String geographic_name;
        /**
         * Coordinates arrive as Strings here, unlike the doubles in CityDetailBean, so they need
         * parsing before use as numbers.
         */
        private String lat;
        private String lng;
        private String name;

        public String getAddress_code() {
            return address_code;
        }

        public String getGeographic_name() {
            return geographic_name;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }
    }
}
