package cn.meltavex.verifyedittext;

import android.view.KeyEvent;

public interface OnKeyEventListener {
    /**
     * 键盘按键事件， 可用于监听软键盘的改变事件
     * @param event
     * @return true 表示拦截该事件，false 则继续分发事件
     */
    boolean onKeyEvent(KeyEvent event);
}
