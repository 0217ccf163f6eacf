// Stand-in for Android-PickerView 4 (com.bigkoo.pickerview, not served by any registry here): the
// builders collect the settings the app uses, and the picker shows a Dialog with a title bar
// (cancel / title / submit) over plain android.widget.NumberPicker wheels. Only the members called.
package com.bigkoo.pickerview.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

/** The dialog both pickers share: a title bar over a row of wheels. */
public abstract class BasePickerView {

    /**
     * The picker opens in an android.app.Dialog pinned to the bottom of the window, with no slide
     * animation. The library by default adds its view to the activity's decor view and animates it
     * in and out. Settings are read only once, when the first show() builds the dialog.
     */
    protected final Context context;
    public String titleText = "";
    public String cancelText = "取消";
    public String submitText = "确定";
    public int titleSize = 18;
    public int titleColor = Color.BLACK;
    public int titleBgColor = Color.WHITE;
    public int submitColor = Color.BLUE;
    public int cancelColor = Color.BLUE;
    public int textColorCenter = Color.BLACK;
    public int contentTextSize = 18;
    public boolean outSideCancelable = true;
    public boolean cyclic = false;

    protected Dialog dialog;
    protected LinearLayout wheels;

    protected BasePickerView(Context context) {
        this.context = context;
    }

    /** Puts the wheels into {@link #wheels}. */
    protected abstract void fillWheels();

    /** The submit button was pressed. */
    protected abstract void onSubmit(View v);

    protected NumberPicker addWheel() {
        NumberPicker wheel = new NumberPicker(context);
        wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        wheel.setWrapSelectorWheel(cyclic);
        wheels.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    protected static void setValues(NumberPicker wheel, String[] values, int selected) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(values.length - 1, 0));
        wheel.setDisplayedValues(values.length == 0 ? new String[] { "" } : values);
        wheel.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    public void show() {
        if (dialog == null) {
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setBackgroundColor(Color.WHITE);
            LinearLayout bar = new LinearLayout(context);
            bar.setGravity(Gravity.CENTER_VERTICAL);
            bar.setBackgroundColor(titleBgColor);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            TextView cancel = barText(cancelText, cancelColor, 16, pad);
            TextView title = barText(titleText, titleColor, titleSize, pad);
            title.setGravity(Gravity.CENTER);
            TextView submit = barText(submitText, submitColor, 16, pad);
            bar.addView(cancel);
            bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            bar.addView(submit);
            root.addView(bar);
            wheels = new LinearLayout(context);
            root.addView(wheels);
            fillWheels();
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(root);
            dialog.setCanceledOnTouchOutside(outSideCancelable);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            cancel.setOnClickListener(v -> dismiss());
            submit.setOnClickListener(v -> {
                onSubmit(v);
                dismiss();
            });
        }
        dialog.show();
    }

    private TextView barText(String text, int color, int size, int pad) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(size);
        tv.setPadding(pad, pad, pad, pad);
        return tv;
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
}
