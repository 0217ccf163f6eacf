// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview, not served by any registry here): the
// builders collect the settings the app uses, and the picker shows a Dialog with a title bar
// (cancel / title / submit) over plain android.widget.NumberPicker wheels. Only the members called.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.List;

/** One to three linked wheels: the second and third follow the choice made on the first ones. */
public class OptionsPickerView<T> extends BasePickerView {

    private final OnOptionsSelectListener listener;
    private List<T> options1;
    private List<List<T>> options2;
    private List<List<List<T>>> options3;
    private NumberPicker wheel1;
    private NumberPicker wheel2;
    private NumberPicker wheel3;

    public OptionsPickerView(Context context, OnOptionsSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    public void setPicker(List<T> options1Items, List<List<T>> options2Items, List<List<List<T>>> options3Items) {
        this.options1 = options1Items;
        this.options2 = options2Items;
        this.options3 = options3Items;
        if (wheels != null) {
            wheels.removeAllViews();
            fillWheels();
        }
    }

    private static String[] texts(List<?> items) {
        if (items == null) {
            return new String[0];
        }
        String[] out = new String[items.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = String.valueOf(items.get(i));
        }
        return out;
    }

    @Override
    protected void fillWheels() {
        wheel1 = addWheel();
        setValues(wheel1, texts(options1), 0);
        wheel1.setOnValueChangedListener((p, o, n) -> refresh2(0));
        if (options2 != null) {
            wheel2 = addWheel();
            wheel2.setOnValueChangedListener((p, o, n) -> refresh3(0));
        }
        if (options3 != null) {
            wheel3 = addWheel();
        }
        refresh2(0);
    }

    private void refresh2(int selected) {
        if (wheel2 == null) {
            return;
        }
        int i1 = wheel1.getValue();
        setValues(wheel2, texts(i1 < options2.size() ? options2.get(i1) : null), selected);
        refresh3(0);
    }

    private void refresh3(int selected) {
        if (wheel3 == null) {
            return;
        }
        int i1 = wheel1.getValue();
        int i2 = wheel2 == null ? 0 : wheel2.getValue();
        List<List<T>> second = i1 < options3.size() ? options3.get(i1) : null;
        setValues(wheel3, texts(second != null && i2 < second.size() ? second.get(i2) : null), selected);
    }

    @Override
    protected void onSubmit(View v) {
        if (listener != null) {
            listener.onOptionsSelect(wheel1.getValue(), wheel2 == null ? 0 : wheel2.getValue(),
                    wheel3 == null ? 0 : wheel3.getValue(), v);
        }
    }
}
