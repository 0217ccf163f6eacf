/*
 * Formats the local date n days from today as yyyy-MM-dd.
 */
package com.bralavio.timedialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object StringHelper {
    /**
     * 今天之后第 n 天的日期（yyyy-MM-dd）
     */
    fun getmoutianMD(n: Int): String {
        val calendar = Calendar.getInstance()
        // Adding days rolls over the ends of months and years.
        calendar.add(Calendar.DAY_OF_YEAR, n)
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.time)
    }
}
