// Stand-in for wheelview 4 (com.contrarywind:wheelview, not served by any registry here): a TextView
// that shows its adapter's current item (centre colour) between the previous and next ones (outer
// colour); a tap on its upper half steps back, on its lower half steps on (wrapping when cyclic), and
// tells the listener. Only the members called.
package com.contrarywind.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends TextView {
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private int currentItem;
    private boolean cyclic = true;
    private int textColorCenter = 0xFF2A2A2A;
    private int textColorOut = 0xFFA8A8A8;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setLines(3);
        setClickable(true);
    }

    public void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        show();
    }

    public WheelAdapter getAdapter() {
        return adapter;
    }

    public void setCurrentItem(int currentItem) {
        this.currentItem = currentItem;
        show();
    }

    /** The current item, within the adapter's range. */
    public int getCurrentItem() {
        int count = count();
        if (count == 0) return 0;
        return Math.max(0, Math.min(currentItem, count - 1));
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        show();
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        show();
    }

    /**
     * Moves one item per finished tap and ignores dragging. The library's WheelView scrolls and
     * flings with the finger instead, so a drag that would pass several items here moves at most
     * one.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isEnabled()) {
            step(event.getY() < getHeight() / 2f ? -1 : 1);
        }
        super.onTouchEvent(event);
        return true;
    }

    private void step(int by) {
        int count = count();
        if (count == 0) return;
        int next = getCurrentItem() + by;
        if (cyclic) next = (next + count) % count;
        else if (next < 0 || next >= count) return;
        currentItem = next;
        show();
        if (listener != null) listener.onItemSelected(currentItem);
    }

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private String label(int index) {
        int count = count();
        if (cyclic && count > 0) index = (index + count) % count;
        return index < 0 || index >= count ? "" : String.valueOf(adapter.getItem(index));
    }

    private void show() {
        int item = getCurrentItem();
        SpannableStringBuilder text = new SpannableStringBuilder();
        append(text, label(item - 1), textColorOut);
        text.append('\n');
        append(text, label(item), textColorCenter);
        text.append('\n');
        append(text, label(item + 1), textColorOut);
        setText(text);
    }

    private static void append(SpannableStringBuilder text, String part, int color) {
        int start = text.length();
        text.append(part);
        text.setSpan(new ForegroundColorSpan(color), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
