/*
 * Seek bar listener for the goods dialog that copies the progress into the weight label and into
 * the activity's ddGoodsWeight, in kilograms. Touch start and stop are ignored.
 */
package com.bralavio.consumer_android.shansong

import android.widget.SeekBar
import android.widget.TextView

class ShanSongErrandActivityShowGoodsInfoDialogOnBindClosure1x1x2 internal constructor(
    private val goodsWeightNum: TextView,
    private val activity: ShanSongErrandActivity
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Progress 0 is raised to 1, so the weight is never 0. For example, 0 shows 1公斤 and stores
        // "1", while 5 stores "5".
        if (progress == 0) {
            goodsWeightNum.text = StringBuilder().append(1).append("公斤").toString()
            activity.ddGoodsWeight = "1"
        } else {
            activity.ddGoodsWeight = progress.toString()
            goodsWeightNum.text = StringBuilder().append(progress).append("公斤").toString()
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}

    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
