/*
 * Base for titled screens: when getLayout is non-zero, onCreate wraps the subclass layout in a
 * shared toolbar frame and then calls initData. It also adds toast and soft-keyboard helpers.
 * Subclasses that keep the default 0 get no frame and no initData call.
 */
package com.bralavio.consumer_android.base

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.utils.ToastUtils

import kotlinx.android.synthetic.main.activity_base.*

abstract class BaseActivity : ParentActivity() {

    /** 0 = no layout here: the older Java screens call setContentView (and their initData) themselves */
    open fun getLayout(): Int = 0

    open fun initData() {}
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With 0 the frame, toolbar setup and initData are all skipped, so such a subclass must
        // set its own content view.
        if (getLayout() == 0) return
        setContentView(R.layout.activity_base)
        // The subclass layout is attached as a child of item_linear inside activity_base, under
        // the base_tool toolbar.
        LayoutInflater.from(this).inflate(getLayout(), item_linear, true)
        base_tool.setNavigationOnClickListener { finish() }
        base_tool.setNavigationIcon(R.drawable.ic_all_back)
        initData()
    }

    fun toastMessage(msg: String?) {
        ToastUtils.show(msg)
    }

    fun hideKeyboard(view: View?) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // A null view passes a null window token.
        imm.hideSoftInputFromWindow(view?.windowToken, 0)
    }

    @Suppress("DEPRECATION")
    fun showInputMethod(view: View) {
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The show request is posted to the view's message queue, so it runs after the current
        // call returns rather than immediately.
        view.post { imm.showSoftInput(view, InputMethodManager.SHOW_FORCED) }
    }

}
