// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview, not served by any registry here): the
// builders collect the settings the app uses, and the picker shows a Dialog with a title bar
// (cancel / title / submit) over plain android.widget.NumberPicker wheels. Only the members called.
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Wheels for the fields switched on by setType (year, month, day, hours, minutes, seconds). */
public class TimePickerView extends BasePickerView {

    /**
     * Labels are joined to every shown value and centerLabel is never read, unlike the library,
     * which can show a single label beside the centre item.
     */
    private static final int[] FIELDS = { Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND };

    private final OnTimeSelectListener listener;
    public boolean[] type = { true, true, true, false, false, false };
    public String[] labels = { "年", "月", "日", "时", "分", "秒" };
    public boolean centerLabel = true;
    private final Calendar date = Calendar.getInstance();
    private final NumberPicker[] pickers = new NumberPicker[6];

    public TimePickerView(Context context, OnTimeSelectListener listener) {
        super(context);
        this.listener = listener;
    }

    @Override
    protected void fillWheels() {
        int year = date.get(Calendar.YEAR);
        // Years run 50 either side of the current year and days are always 1 to 31. The library
        // defaults to 1900 to 2100 and sizes the day wheel to the chosen month.
        int[][] ranges = { { year - 50, year + 50 }, { 1, 12 }, { 1, 31 }, { 0, 23 }, { 0, 59 }, { 0, 59 } };
        for (int i = 0; i < 6; i++) {
            if (!type[i]) {
                continue;
            }
            int min = ranges[i][0];
            int max = ranges[i][1];
            String[] values = new String[max - min + 1];
            for (int v = min; v <= max; v++) {
                values[v - min] = (i == 0 ? String.valueOf(v) : String.format("%02d", v)) + (labels[i] == null ? "" : labels[i]);
            }
            int now = date.get(FIELDS[i]) + (i == 1 ? 1 : 0);
            pickers[i] = addWheel();
            setValues(pickers[i], values, now - min);
        }
    }

    @Override
    protected void onSubmit(View v) {
        int year = date.get(Calendar.YEAR);
        int[] mins = { year - 50, 1, 1, 0, 0, 0 };
        Calendar chosen = (Calendar) date.clone();
        chosen.set(Calendar.DAY_OF_MONTH, 1);
        int day = 1;
        for (int i = 0; i < 6; i++) {
            if (pickers[i] == null) {
                continue;
            }
            int value = pickers[i].getValue() + mins[i];
            if (i == 2) {
                day = value;
            } else {
                chosen.set(FIELDS[i], i == 1 ? value - 1 : value);
            }
        }
        if (pickers[2] != null) {
            chosen.set(Calendar.DAY_OF_MONTH, Math.min(day, chosen.getActualMaximum(Calendar.DAY_OF_MONTH)));
        } else if (type[2]) {
            chosen.set(Calendar.DAY_OF_MONTH, date.get(Calendar.DAY_OF_MONTH));
        }
        if (listener != null) {
            listener.onTimeSelect(chosen.getTime(), v);
        }
    }
}
