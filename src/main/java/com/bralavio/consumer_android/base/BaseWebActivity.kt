/*
 * Base for H5 screens. onCreate places the subclass layout inside activity_web_base and calls
 * initData, where a subclass can build an AgentWeb with initWebView and store it in mAgentWeb.
 * When mAgentWeb is set, the back handling, key events and resume, pause and destroy lifecycle are
 * passed to it. Otherwise each falls back to normal activity behaviour.
 */
package com.bralavio.consumer_android.base

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.bralavio.consumer_android.R
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig

import kotlinx.android.synthetic.main.activity_web_base.*

abstract class BaseWebActivity : ParentActivity() {

    abstract fun getLayout():Int

    abstract fun initData()

    // Stays null until a subclass assigns it, and every method below checks for null before using
    // it.
    var mAgentWeb: AgentWeb? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_base)
        LayoutInflater.from(this).inflate(getLayout(),base_linear,true)
        initData()
    }

    /**
     * 初始化H5 WebView
     */
    protected open fun initWebView(view: LinearLayout?, url: String?): AgentWeb {
        // The view must be non-null, or the !! throws. -1 × -1 is MATCH_PARENT in both directions,
        // and go(url) starts loading at once.
        return AgentWeb.with(this)
            .setAgentWebParent(view!!, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .createAgentWeb()
            .ready()
            .go(url)
    }

    // This overload builds the same web view but loads nothing, so the caller loads content later
    // through the returned AgentWeb.
    protected open fun initWebView(view: LinearLayout?): AgentWeb {
        return AgentWeb.with(this)
            .setAgentWebParent(view!!, LinearLayout.LayoutParams(-1, -1))
            .closeIndicator()
            .createAgentWeb()
            .ready()
            .get()
    }

    /**
     * web内置返回事件
     */
    protected fun webBack() {
        if (mAgentWeb != null) {
            // back() returns false when the page has no history left, so the screen closes
            // instead.
            if (!mAgentWeb!!.back()) {
                finish()
            }
        } else {
            finish()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return if (mAgentWeb != null) {
            // A true result means AgentWeb consumed the key, for example by going back a page, so
            // the activity does not see it.
            if (mAgentWeb!!.handleKeyEvent(keyCode, event)) {
                true
            } else {
                super.onKeyDown(keyCode, event)
            }
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    override fun onResume() {
        super.onResume()
        if (mAgentWeb != null) {
            mAgentWeb!!.webLifeCycle.onResume()
        }
    }

    override fun onPause() {
        super.onPause()
        if (mAgentWeb != null) {
            mAgentWeb!!.webLifeCycle.onPause()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mAgentWeb != null) {
            mAgentWeb!!.webLifeCycle.onDestroy()
        }
        // The disk cache is cleared on every destroy, even when no web view was created.
        AgentWebConfig.clearDiskCache(this)
    }



}
