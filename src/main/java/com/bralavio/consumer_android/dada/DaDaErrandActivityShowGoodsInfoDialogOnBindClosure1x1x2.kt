/*
 * Tracks the goods-weight SeekBar, showing the value with 公斤 and storing it as a string in the
 * activity's ddGoodsWeight.
 */
package com.bralavio.consumer_android.dada

import android.widget.SeekBar
import android.widget.TextView

/**
 * 物品重量滑动监听
 */
class DaDaErrandActivityShowGoodsInfoDialogOnBindClosure1x1x2 internal constructor(
    private val goodsWeightNum: TextView,
    private val activity: DaDaErrandActivity
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(
        seekBar: SeekBar,
        progress: Int,
        fromUser: Boolean
    ) {
        // Progress 0 is shown and stored as 1, so the weight never drops below 1; e.g. progress 5
        // stores "5".
        if (progress == 0) {
            goodsWeightNum.text = "1公斤"
            activity.ddGoodsWeight = "1"
        } else {
            activity.ddGoodsWeight = progress.toString()
            goodsWeightNum.text = "${progress}公斤"
        }

    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }

}
