/*
 * Keeps at most one popup app-wide in a static field. Showing a new popup first dismisses the
 * current one, moves the content view out of any earlier parent, and centres a focusable window
 * over the parent's window. dismissPopWindow closes it if it is still showing and always forgets
 * it.
 */
package com.bralavio.consumer_android.popmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 在某个视图上居中弹出一个内容视图（同一时间只有一个），点击外部或调用 dismissPopWindow 关闭
 */
public class ShowPopupWindow {

    /**
     * Static, so the popup and its content view stay referenced until the next dismiss or show.
     */
    private static PopupWindow popupWindow;

    /** width / height 不大于 0 时按内容自适应 */
    public static void showPopWindow(View parent, View contentView, int width, int height) {
        // Closes the previous popup first, so two never overlap.
        dismissPopWindow();
        // A view can have only one parent. Reusing a content view that is still attached elsewhere
        // would otherwise fail when the popup adds it.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        // For example, width 0 and height 300 give a wrapped width and 300px height. The last
        // argument makes the window focusable.
        popupWindow = new PopupWindow(contentView,
                width > 0 ? width : ViewGroup.LayoutParams.WRAP_CONTENT,
                height > 0 ? height : ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Gravity.CENTER with zero offsets centres the popup in the window that holds the parent
        // view.
        popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }

    public static void dismissPopWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Cleared even when the popup was already closed by an outside touch, so a stale window is
        // not kept.
        popupWindow = null;
    }
}
