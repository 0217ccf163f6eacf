/*
 * Fills the reconnect dialog with the activity's pending reconnect orders and turns a tap on one
 * of them into a reconnect request. It reads dataRelinkInfo from the activity, so that data must
 * be loaded before the dialog binds. The tapped position is written to mainRelinkPosition before
 * loadClickRelinkInfo runs.
 */
package com.bralavio.consumer_android.designated_driver.aty

import android.view.View
import android.widget.ImageView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.adapter.MainRelinkOrderAdapter
import com.kongzue.dialogx.dialogs.CustomDialog
import com.kongzue.dialogx.interfaces.OnBindView

internal class MainRelinkDialogBinder(private val activity: MainActivity) :
    OnBindView<CustomDialog>(R.layout.main_relink_dialog) {

    override fun onBind(dialog: CustomDialog?, v: View?) {
        // Binding fails fast with IllegalStateException when the view, or below it the reconnect
        // info, is null.
        checkNotNull(v)
        val cancel = v.findViewById<ImageView>(R.id.dialog_cancel)
        cancel.setOnClickListener {
            // The dialog is closed through the activity's relinkCustomDialog field rather than the
            // dialog argument, so that field must hold this dialog.
            activity.relinkCustomDialog?.dismiss()
        }
        val rv = v.findViewById<RecyclerView>(R.id.main_relink_recycle)
        val adapter = MainRelinkOrderAdapter()
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = adapter
        val info = activity.dataRelinkInfo
        checkNotNull(info)
        adapter.addData(info.result)
        adapter.setOnItemClickListener { _, _, position ->
            activity.mainRelinkPosition = position
            activity.showProgress("获取重连信息...")
            activity.loadClickRelinkInfo()
        }
    }
}
