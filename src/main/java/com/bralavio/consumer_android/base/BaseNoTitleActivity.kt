/*
 * Base for screens without the shared toolbar: onCreate sets the subclass layout directly, then
 * calls initData.
 */
package com.bralavio.consumer_android.base

import android.os.Bundle

abstract class BaseNoTitleActivity : ParentActivity() {
    abstract fun getLayout(): Int

    abstract fun initData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getLayout())
        initData()
    }

}
