/*
 * Shows a bottom dialog with a cancel, title and confirm bar over year and month wheels that start
 * at the current year and month. Title, wrapping and listener are read only while show builds the
 * views, so they must be set before show to take effect. Each show call builds a fresh dialog.
 * Confirm turns the wheel values into a Date, passes it to the listener if one is set, then
 * dismisses.
 */
package com.bralavio.consumer_android.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年月选择器：底部弹窗，标题栏（取消 / 标题 / 确定）下是年、月两个滚轮，默认当前年月
 */
public class TimePickerView {

    public enum Type {
        YEAR_MONTH
    }

    /**
     * Gets midnight, in the default time zone, on the 1st of the chosen month.
     */
    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }

    private final Context context;
    private final Type type;
    private String title = "";
    private boolean cyclic;
    private OnTimeSelectListener listener;

    public TimePickerView(Context context, Type type) {
        this.context = context;
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    public void show() {
        Calendar now = Calendar.getInstance();
        int year = now.get(Calendar.YEAR);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText("取消");
        TextView titleView = barText(title);
        titleView.setGravity(Gravity.CENTER);
        TextView submit = barText("确定");
        bar.addView(cancel);
        // Zero width with weight 1 gives the title all the space between the two buttons, so its
        // centered text sits in the middle of the bar.
        bar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(submit);
        root.addView(bar);
        LinearLayout row = new LinearLayout(context);
        root.addView(row);
        // YEAR_MONTH：年（前后 50 年）、月
        NumberPicker yearWheel = wheel(row, year - 50, year + 50, year, "年");
        // Calendar months count from 0, so add 1 to fit the 1 to 12 wheel; the confirm handler
        // takes it off again.
        NumberPicker monthWheel = wheel(row, 1, 12, now.get(Calendar.MONTH) + 1, "月");
        Dialog dialog = new Dialog(context);
        // Must come before setContentView, since a Dialog accepts feature requests only before its
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            Calendar chosen = Calendar.getInstance();
            // clear drops the current time of day, so the Date lands at midnight on day 1; e.g.
            // wheel month 3 becomes month index 2 below.
            chosen.clear();
            chosen.set(yearWheel.getValue(), monthWheel.getValue() - 1, 1);
            if (listener != null) {
                listener.onTimeSelect(chosen.getTime());
            }
            dialog.dismiss();
        });
        dialog.show();
    }

    private NumberPicker wheel(LinearLayout row, int min, int max, int value, String label) {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        String[] texts = new String[max - min + 1];
        for (int v = min; v <= max; v++) {
            // Years get no padding; other labels pad to two digits, so month 3 shows as 03月.
            texts[v - min] = (label.equals("年") ? String.valueOf(v) : String.format("%02d", v)) + label;
        }
        wheel.setMinValue(min);
        wheel.setMaxValue(max);
        wheel.setDisplayedValues(texts);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(cyclic);
        row.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    private TextView barText(String text) {
        TextView tv = new TextView(context);
        // 12 dp in pixels, e.g. 36 at density 3.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        tv.setTextSize(16);
        tv.setTextColor(Color.BLACK);
        tv.setText(text);
        return tv;
    }
}
