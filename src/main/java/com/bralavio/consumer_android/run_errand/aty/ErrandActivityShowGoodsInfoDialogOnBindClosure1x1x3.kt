/*
 * Seek bar listener that turns slider progress into a weight string on the activity and a label in
 * the goods dialog.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.widget.SeekBar
import android.widget.TextView

class ErrandActivityShowGoodsInfoDialogOnBindClosure1x1x3(
    private val goodsWeightNum: TextView, private val activity: ErrandActivity
) : SeekBar.OnSeekBarChangeListener {
    /**
     * 进度发生改变时触发
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        if (progress == 0) {
            goodsWeightNum.text = "小于5公斤"
            activity.goodsWeight = "1"
        } else {
            // Progress 1 gives 5 kg and progress 3 gives 7. Progress 0 stores 1 and shows the
            // under-5 kg label instead.
            activity.goodsWeight = "${progress + 4}"
            goodsWeightNum.text = "${progress + 4}公斤"
        }
    }

    /**
     * 开始滑动时触发
     */
    override fun onStartTrackingTouch(seekBar: SeekBar) {
    }

    /**
     * 停止滑动时触发
     */
    override fun onStopTrackingTouch(seekBar: SeekBar) {
    }
}
