// Stand-in for SmartRefreshLayout v1 (not served by any registry here): the row shared by the
// stand-in ClassicsHeader and ClassicsFooter, a small spinner beside a state text.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Builds a centred horizontal row of a 20dp spinner, hidden at first, and a 14sp grey text with an
 * 8dp gap and 16dp vertical padding; show sets the text and the spinner's visibility.
 */
public abstract class ClassicsView extends LinearLayout {

    protected final ProgressBar progressView;
    protected final TextView titleView;

    protected ClassicsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int pad = dp(16);
        setPadding(0, pad, 0, pad);
        progressView = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        progressView.setVisibility(View.GONE);
        addView(progressView, new LayoutParams(dp(20), dp(20)));
        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setTextColor(Color.parseColor("#666666"));
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.leftMargin = dp(8);
        addView(titleView, lp);
    }

    public View getView() {
        return this;
    }

    protected void show(String text, boolean busy) {
        titleView.setText(text);
        progressView.setVisibility(busy ? View.VISIBLE : View.GONE);
    }

    /** Sets the spinner size, in dp. */
    protected void setSpinnerSize(float sizeDp) {
        LayoutParams lp = (LayoutParams) progressView.getLayoutParams();
        lp.width = dp(sizeDp);
        lp.height = dp(sizeDp);
        progressView.setLayoutParams(lp);
    }

    protected int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
