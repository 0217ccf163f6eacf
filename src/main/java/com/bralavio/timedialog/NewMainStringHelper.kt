/*
 * Builds the text lists behind the booking time wheels: day names, hours from a start hour to 23,
 * and minutes in 10-minute steps.
 */
package com.bralavio.timedialog

import java.util.Locale

/**
 * 预约时间滚轮的列表：天（今天/明天/后天）、小时（"08点"）、分钟（"10分"，每 10 分钟一档）
 */
object NewMainStringHelper {
    private const val MIN_STEP = 10

    /** 最早可约时间已到明天时的天列表 */
    fun getDay1(): List<String> = listOf("明天", "后天")

    /** 今天起的天列表 */
    fun getDay2(): List<String> = listOf("今天", "明天", "后天")

    /** 整天的小时 */
    fun getHourAll(): List<String> = hours(0)

    /** 今天可约的小时：从 当前时间 + timeNum 分钟（取整到下一档分钟）所在的小时起 */
    fun getHourTime(hour: Int, timeNum: Int, minute: Int): List<String> = hours(roundUp(hour * 60 + minute + timeNum) / 60)

    /** 从 hour 点起的小时（最早可约时间在明天时） */
    fun getTwoHourTime(hour: Int): List<String> = hours(hour)

    /** 分钟档：all 为整小时的全部档，否则从 当前分钟 + timeNum（取整到下一档）起 */
    fun getMin(all: Boolean, timeNum: Int, minute: Int): List<String> {
        // E.g. minute 47 plus timeNum 30 gives 77 % 60 = 17, rounded up to 20; minute 55 with
        // timeNum 0 rounds to 60, which the next line turns into 0.
        var start = if (all) 0 else roundUp((minute + timeNum) % 60)
        if (start >= 60) start = 0
        return (start until 60 step MIN_STEP).map { String.format(Locale.CHINA, "%02d分", it) }
    }

    /**
     * Rounds up to a multiple of 10: 41 gives 50, and 40 stays 40.
     */
    private fun roundUp(minutes: Int): Int = (minutes + MIN_STEP - 1) / MIN_STEP * MIN_STEP

    private fun hours(from: Int): List<String> = (from..23).map { String.format(Locale.CHINA, "%02d点", it) }
}
