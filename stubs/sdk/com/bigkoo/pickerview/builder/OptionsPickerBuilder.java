// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview, not served by any registry here): the
// builders collect the settings the app uses, and the picker shows a Dialog with a title bar
// (cancel / title / submit) over plain android.widget.NumberPicker wheels. Only the members called.
package com.bigkoo.pickerview.builder;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

public class OptionsPickerBuilder {

    private final Context context;
    private final OnOptionsSelectListener listener;
    private String titleText = "";
    private String submitText = "确定";
    private String cancelText = "取消";
    private int textColorCenter = 0xFF000000;
    private int contentTextSize = 18;
    private boolean outSideCancelable = true;

    public OptionsPickerBuilder(Context context, OnOptionsSelectListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public OptionsPickerBuilder setTitleText(String text) { titleText = text; return this; }
    public OptionsPickerBuilder setSubmitText(String text) { submitText = text; return this; }
    public OptionsPickerBuilder setCancelText(String text) { cancelText = text; return this; }
    public OptionsPickerBuilder setDividerColor(int color) { return this; }
    public OptionsPickerBuilder setTextColorCenter(int color) { textColorCenter = color; return this; }
    public OptionsPickerBuilder setContentTextSize(int size) { contentTextSize = size; return this; }
    public OptionsPickerBuilder setOutSideCancelable(boolean cancelable) { outSideCancelable = cancelable; return this; }

    public <T> OptionsPickerView<T> build() {
        OptionsPickerView<T> view = new OptionsPickerView<>(context, listener);
        view.titleText = titleText;
        view.submitText = submitText;
        view.cancelText = cancelText;
        view.textColorCenter = textColorCenter;
        view.contentTextSize = contentTextSize;
        view.outSideCancelable = outSideCancelable;
        return view;
    }
}
