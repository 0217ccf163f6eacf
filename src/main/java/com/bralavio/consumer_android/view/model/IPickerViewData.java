/*
 * Items implement this to give the text a picker wheel shows.
 */
package com.bralavio.consumer_android.view.model;

/**
 * 选择器条目：返回滚轮上显示的文字
 */
public interface IPickerViewData {
    String getPickerViewText();
}
