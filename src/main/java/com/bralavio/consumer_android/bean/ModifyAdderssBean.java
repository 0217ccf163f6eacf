package com.bralavio.consumer_android.bean;

/**
 * EventBus event: the passenger changed the trip's destination (name, longitude, latitude).
 */
public class ModifyAdderssBean {
    private final String address;
    private final String lng;
    private final String lat;

    public ModifyAdderssBean(String address, String lng, String lat) {
        this.address = address;
        this.lng = lng;
        this.lat = lat;
    }

    public String getAddress() {
        return address;
    }

    public String getLng() {
        return lng;
    }

    public String getLat() {
        return lat;
    }
}
