// Stand-in for StepView's VerticalStepView (com.github.baoyachi:StepView, not served by any registry here): a plain
// vertical list of the step texts, completed steps in the completed colour; no indicator line or icons are drawn.
package com.baoyachi.stepview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Every setter that stores a value rebuilds all the rows at once. The line colour and icon setters
 * ignore their argument, while the library uses them to draw the indicator.
 */
public class VerticalStepView extends LinearLayout {
    private final List<String> texts = new ArrayList<>();
    private int completingPosition;
    private boolean reverse = true;
    private int textSize = 14;
    private int completedTextColor = 0xFF333333;
    private int unCompletedTextColor = 0xFF999999;

    public VerticalStepView(Context context) { this(context, null); }

    public VerticalStepView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public VerticalStepView setStepsViewIndicatorComplectingPosition(int position) { completingPosition = position; return redraw(); }
    public VerticalStepView reverseDraw(boolean reverse) { this.reverse = reverse; return redraw(); }
    public VerticalStepView setTextSize(int size) { textSize = size; return redraw(); }
    public VerticalStepView setStepViewTexts(List<String> texts) { this.texts.clear(); this.texts.addAll(texts); return redraw(); }
    public VerticalStepView setStepsViewIndicatorCompletedLineColor(int color) { return this; }
    public VerticalStepView setStepsViewIndicatorUnCompletedLineColor(int color) { return this; }
    public VerticalStepView setStepViewComplectedTextColor(int color) { completedTextColor = color; return redraw(); }
    public VerticalStepView setStepViewUnComplectedTextColor(int color) { unCompletedTextColor = color; return redraw(); }
    public VerticalStepView setStepsViewIndicatorCompleteIcon(Drawable icon) { return this; }
    public VerticalStepView setStepsViewIndicatorDefaultIcon(Drawable icon) { return this; }
    public VerticalStepView setStepsViewIndicatorAttentionIcon(Drawable icon) { return this; }

    private VerticalStepView redraw() {
        removeAllViews();
        for (int i = 0; i < texts.size(); i++) {
            int step = reverse ? texts.size() - 1 - i : i;
            TextView text = new TextView(getContext());
            text.setText(texts.get(step));
            text.setTextSize(textSize);
            text.setTextColor(step < completingPosition ? completedTextColor : unCompletedTextColor);
            addView(text);
        }
        return this;
    }
}
