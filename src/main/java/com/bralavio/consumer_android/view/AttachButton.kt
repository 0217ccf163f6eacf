package com.bralavio.consumer_android.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.appcompat.widget.AppCompatTextView

/**
 * 悬浮按钮：可拖动，松手后吸附到父布局最近的左右边缘；未拖动时按普通点击处理
 */
class AttachButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val parent = parent as? View ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                if (dragging || dx * dx + dy * dy > touchSlop * touchSlop) {
                    dragging = true
                    translationX += dx
                    translationY += dy
                    downX = event.rawX
                    downY = event.rawY
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) {
                // 吸附到较近的一侧
                val toLeft = left + translationX + width / 2f < parent.width / 2f
                animate().translationX(if (toLeft) -left.toFloat() else (parent.width - right).toFloat()).start()
                return true
            }
        }
        super.onTouchEvent(event)
        return true
    }
}
