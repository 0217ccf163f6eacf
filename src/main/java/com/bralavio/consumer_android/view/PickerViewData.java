package com.bralavio.consumer_android.view;

import com.bralavio.consumer_android.view.model.IPickerViewData;

/**
 * 只有显示文字的选择器条目
 */
public class PickerViewData implements IPickerViewData {
    private final String content;

    public PickerViewData(String content) {
        this.content = content;
    }

    @Override
    public String getPickerViewText() {
        return content;
    }
}
