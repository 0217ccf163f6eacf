package com.bralavio.consumer_android.bean;

/**
 * Reply of coordinates/coordinatesLists; only the code is read.
 */
public class CoordinatesBean {
    private int code;

    public int getCode() {
        return code;
    }
}
