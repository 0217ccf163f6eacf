/*
 * Mirrors the length of the watched text into the nowNums TextView as a live character count.
 */
package com.bralavio.consumer_android.uu

import android.text.Editable
import android.text.TextWatcher
import android.widget.TextView

class UUErrandActivityShowGoodsRemarksDialogOnBindClosure1x1x3 internal constructor(private val nowNums: TextView) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
    /**
     * Runs after every edit, so deletions update it too, and an empty field shows 0.
     */
    override fun afterTextChanged(s: Editable) {
        nowNums.text = "${s.length}"
    }
}
