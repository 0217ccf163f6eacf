package com.bralavio.consumer_android.base

import android.os.Bundle
import android.view.LayoutInflater

import com.bralavio.consumer_android.R

import kotlinx.android.synthetic.main.activity_base.*

abstract class BaseActivity : ParentActivity() {

    abstract fun getLayout(): Int

    abstract fun initData()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_base)
        LayoutInflater.from(this).inflate(getLayout(), item_linear, true)
        base_tool.setNavigationOnClickListener { finish() }
        base_tool.setNavigationIcon(R.drawable.ic_all_back)
        initData()
    }

}
