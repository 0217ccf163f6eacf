package com.bralavio.consumer_android.bean.errandbean;

/**
 * First column of the errand pick-up time picker ("立即取件", "今天 ", "明天 "); the picker shows
 * getPickerViewText().
 */
public class TimeBean implements com.bralavio.consumer_android.view.model.IPickerViewData {
    private final String name;

    public TimeBean(String name) {
        this.name = name;
    }

    public String getPickerViewText() {
        return name;
    }
}
