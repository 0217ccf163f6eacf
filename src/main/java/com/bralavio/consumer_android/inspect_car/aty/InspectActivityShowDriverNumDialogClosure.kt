/*
 * Binds a bottom dialog that lets the user pick an inspector count from a wheel of labels and
 * pushes the choice back into InspectActivity. onBind fills the wheel from listStr and keeps text
 * in step with the selected item. Confirm copies text into the activity's count field, derives
 * driverNum and the payment total, then closes the dialog.
 */
package com.bralavio.consumer_android.inspect_car.aty

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.bigkoo.pickerview.adapter.ArrayWheelAdapter
import com.contrarywind.view.WheelView
import com.bralavio.consumer_android.R
import com.kongzue.dialogx.dialogs.BottomDialog
import com.kongzue.dialogx.interfaces.OnBindView

class InspectActivityShowDriverNumDialogClosure (private val activity: InspectActivity, private val listStr: ArrayList<String>) : OnBindView<BottomDialog>(R.layout.dialog_partner_picker){

    /**
     * Current wheel label; stays empty when the list has no items.
     */
    var text = ""

    override fun onBind(dialog: BottomDialog?, v: View?) {
        v ?: return
        val list = listStr
        val datePicker = v.findViewById<WheelView>(R.id.wheel_view)
        datePicker.setTextColorCenter(activity.resources.getColor(R.color.theme_color))
        val cancelBtn = v.findViewById<TextView>(R.id.cancel_btn)
        val confirmBtn = v.findViewById<TextView>(R.id.submit_btn)
        val title = v.findViewById<TextView>(R.id.picter_title)
        title.text = "请选择代检员人数"
        //设置是否循环滚动
        datePicker.isCyclic = false
        datePicker.adapter = ArrayWheelAdapter<String>(list)
        // Seeds the selection so confirming without scrolling uses the initially shown item; an
        // empty list yields "".
        text = list.getOrNull(datePicker.currentItem) ?: ""
        datePicker.setOnItemSelectedListener {
            index -> text = list[index]
        }

        cancelBtn.setOnClickListener { dialog!!.dismiss() }
        confirmBtn.setOnClickListener {
            // The label is written before the emptiness check, so an empty choice still overwrites
            // it.
            activity.findViewById<TextView>(R.id.choose_inspect_driver_num).text = text
            if(!TextUtils.isEmpty(text)){
                // Strips the 名 suffix and parses, e.g. "3名" gives 3; any other non-digit text
                // makes toInt throw.
                activity.driverNum = text.replace("名", "").toInt()
                // With mInspectionPrice 50 and driverNum 3, the total shown is 150.
                val d = activity.mInspectionPrice * activity.driverNum
                activity.findViewById<TextView>(R.id.inspect_money).text = "立即支付¥ $d"
                dialog!!.dismiss()
            }

        }
    }
}
