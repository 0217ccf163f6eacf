/*
 * onCreateView inflates the subclass's layout into mView, and onStart sets the subclass's gravity
 * and animation style on the dialog window once that window exists.
 */
package com.bralavio.timedialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment

/**
 * 弹窗基类：内容布局、弹出位置与动画由子类给出
 */
abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Assigned in onCreateView; reading it before then throws.
     */
    protected lateinit var mView: View

    abstract fun getContentView(): Int

    abstract fun getLocation(): Int

    abstract fun getAimate(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        mView = inflater.inflate(getContentView(), container, false)
        return mView
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let {
            it.setGravity(getLocation())
            it.setWindowAnimations(getAimate())
        }
    }
}
