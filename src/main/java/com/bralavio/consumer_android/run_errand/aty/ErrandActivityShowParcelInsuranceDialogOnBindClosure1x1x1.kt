/*
 * Watches the insured value field in the parcel insurance dialog. Each edit that leaves text asks
 * the activity for the matching fee, and an emptied field resets the label to a zero fee.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class ErrandActivityShowParcelInsuranceDialogOnBindClosure1x1x1(
    private val activity: ErrandActivity, private val remarkTwoTxt: TextView
) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

    }

    override fun afterTextChanged(editable: Editable?) {
        // Every change that leaves text starts a request, so typing 100 sends requests for 1, 10
        // and 100.
        if (editable!!.isNotEmpty()) {
            activity.requestParcelInsurance(editable.toString(), remarkTwoTxt)
        } else {
            remarkTwoTxt.text = "收取保价费 0元"
        }
    }
}
