/*
 * Text watcher that writes the remark's current character count into nowNums after each edit. The
 * other two callbacks do nothing.
 */
package com.bralavio.consumer_android.run_errand.aty

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class ErrandActivityShowGoodsRemarksDialogOnBindClosure1x1x3(private val nowNums: TextView) : TextWatcher {
    override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

    }

    override fun afterTextChanged(editable: Editable) {
        nowNums.text = "${editable.length}"
    }
}
