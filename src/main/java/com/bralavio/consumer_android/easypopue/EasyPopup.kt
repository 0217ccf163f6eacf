/*
 * Wraps a PopupWindow behind a fluent builder: create() gives an empty instance, setContentView
 * inflates the layout and keeps the context, the other setters store options, and apply() builds
 * the window from them and passes the view to the listener. showAtAnchorView measures the content,
 * turns the two gravity codes into drop-down offsets and shows the window, first dimming the host
 * activity by adding a translucent drawable to its root view's overlay. The dismiss listener
 * removes that drawable again. setContentView must come before apply, and apply before showing, or
 * the show call returns without doing anything. The dim options are read at show time, while the
 * other options only take effect at apply.
 */
package com.bralavio.consumer_android.easypopue

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 依附于某个 View 弹出的 PopupWindow，可设置背景变暗
 */
class EasyPopup private constructor() {

    /**
     * Called once per apply with the inflated content, so callers can find and wire its child
     * views.
     */
    fun interface OnViewListener {
        fun initViews(view: View, popup: EasyPopup)
    }

    /**
     * Stays null until apply. showAtAnchorView and dismiss do nothing while it is null.
     */
    private var popupWindow: PopupWindow? = null
    private var contentView: View? = null
    private var context: Context? = null
    private var onViewListener: OnViewListener? = null
    private var animationStyle = 0
    private var focusAndOutsideEnable = true
    private var backgroundDimEnable = false
    private var dimValue = 0.7f
    private var dimColor = Color.BLACK
    private var dimDrawable: ColorDrawable? = null

    fun setContentView(context: Context, layoutId: Int): EasyPopup {
        this.context = context
        contentView = LayoutInflater.from(context).inflate(layoutId, null)
        return this
    }

    fun setOnViewListener(listener: OnViewListener): EasyPopup {
        onViewListener = listener
        return this
    }

    fun setAnimationStyle(style: Int): EasyPopup {
        animationStyle = style
        return this
    }

    fun setFocusAndOutsideEnable(enable: Boolean): EasyPopup {
        focusAndOutsideEnable = enable
        return this
    }

    fun setBackgroundDimEnable(enable: Boolean): EasyPopup {
        backgroundDimEnable = enable
        return this
    }

    fun setDimValue(value: Float): EasyPopup {
        dimValue = value
        return this
    }

    fun setDimColor(color: Int): EasyPopup {
        dimColor = color
        return this
    }

    /** 创建 PopupWindow */
    fun apply(): EasyPopup {
        // apply without content fails fast here rather than building an empty window.
        val view = contentView ?: throw IllegalStateException("setContentView first")
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // 0 means no style was set, so the window keeps its default animation.
        if (animationStyle != 0) window.animationStyle = animationStyle
        window.isFocusable = focusAndOutsideEnable
        window.isOutsideTouchable = focusAndOutsideEnable
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Every dismiss, whether by an outside touch or by dismiss(), goes through onDismiss, so
        // the dim layer is always taken off.
        window.setOnDismissListener { onDismiss() }
        popupWindow = window
        // popupWindow is assigned before the listener runs, so the listener may already call
        // dismiss on the instance it receives.
        onViewListener?.initViews(view, this)
        return this
    }

    /**
     * 相对 anchor 显示：yGravity 0 居中 1 上方 2 下方 3 顶部对齐 4 底部对齐；
     * xGravity 0 居中 1 左侧 2 右侧 3 左对齐 4 右对齐
     */
    fun showAtAnchorView(anchor: View, yGravity: Int, xGravity: Int, x: Int, y: Int) {
        val window = popupWindow ?: return
        val view = window.contentView
        // The window has not been laid out yet, so the content is measured unconstrained to learn
        // its natural size for the offsets.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val w = view.measuredWidth
        val h = view.measuredHeight
        // Offsets are relative to the anchor's bottom-left corner, as showAsDropDown uses them.
        // For example, an anchor width of 200 and a popup width of 80 with xGravity 0 give (200 -
        // 80) / 2 = 60, plus x.
        val offX = when (xGravity) {
            1 -> -w
            2 -> anchor.width
            3 -> 0
            4 -> anchor.width - w
            else -> (anchor.width - w) / 2
        } + x
        // showAsDropDown starts below the anchor, so negative values move the popup up. With an
        // anchor height of 100 and a popup height of 40, yGravity 1 gives -140 (just above), 3
        // gives -100 (tops aligned), 4 gives -40 (bottoms aligned) and 0 gives -70 (centres
        // aligned).
        val offY = when (yGravity) {
            1 -> -(anchor.height + h)
            2 -> 0
            3 -> -anchor.height
            4 -> -h
            else -> -(anchor.height + h) / 2
        } + y
        // The dim is added before the window appears, so the popup draws above the dark layer.
        showDim()
        window.showAsDropDown(anchor, offX, offY)
    }

    fun dismiss() {
        popupWindow?.dismiss()
    }

    /** 消失时移除背景变暗 */
    fun onDismiss() {
        // Only an Activity context has a window whose root overlay was dimmed. For any other
        // context nothing is removed, but the reference is still cleared.
        val root = (context as? Activity)?.window?.decorView?.rootView as? ViewGroup
        dimDrawable?.let { root?.overlay?.remove(it) }
        dimDrawable = null
    }

    private fun showDim() {
        // A drawable that is still set means the dim is already on, so showing again does not
        // stack a second layer.
        if (!backgroundDimEnable || dimDrawable != null) return
        val root = (context as? Activity)?.window?.decorView?.rootView as? ViewGroup ?: return
        val dim = ColorDrawable(dimColor)
        dim.setBounds(0, 0, root.width, root.height)
        // A dimValue of 0.7 gives 255 * 0.7 = 178.5, truncated to alpha 178.
        dim.alpha = (255 * dimValue).toInt()
        root.overlay.add(dim)
        dimDrawable = dim
    }

    companion object {
        @JvmStatic
        fun create() = EasyPopup()
    }
}
