/*
 * Shows a bottom-anchored dialog with three wheels for day, hour and minute, whose choices start
 * from the current time plus timeNum. initData reads the clock once and fills the wheels from
 * NewMainStringHelper lists. It also installs listeners that rebuild the hour and minute lists
 * whenever the day or hour changes, so the later wheels follow the earlier ones. On finish, the
 * selected labels are joined into one string and passed to the BtnClickListen given through
 * initListen. onViewCreated runs initView before initData because initData dereferences the
 * wheels.
 */
package com.bralavio.timedialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import com.contrarywind.adapter.WheelAdapter
import com.contrarywind.view.WheelView
import com.bralavio.consumer_android.R
import java.text.ParseException
import java.util.Calendar

class NewMainTimeDialogFragment(time: Int) : BaseDialogFragment() {
    private var dayAdapter: MyAdapter? = null
    private var hourAdapter: MyAdapter? = null
    private var minAdapter: MyAdapter? = null
    private var btnClickListen: BtnClickListen? = null

    /**
     * Rebuilt on each finish press; it holds the day label followed by "hour:minute".
     */
    private var sbContent: StringBuffer? = null
    private var dayList: List<String>? = null
    private var hourList: List<String>? = null
    /**
     * hourList is filled only when the first hour still falls today. twoHourList holds the
     * first-day hours when the offset rolls past midnight, and it is also reused for the hours of
     * later days.
     */
    private var twoHourList: List<String>? = null
    private var minList: List<String>? = null
    /**
     * 当前选择的是第几个天数
     */
    private var curDay = 0
    /**
     * Added to the current time; divided by 60 it gives whole hours, so 90 adds one hour and 59
     * adds none.
     */
    var timeNum: Int

    private var wheelDay: WheelView? = null
    private var wheelHour: WheelView? = null
    private var wheelMin: WheelView? = null

    private fun listener() {
        (view?.findViewById<TextView>(R.id.tv_cancel) as TextView).setOnClickListener {
            dialog!!.dismiss()
        }
        (view?.findViewById<TextView>(R.id.tv_finish) as TextView).setOnClickListener {
            // Any exception, including a ParseException from onOkBtnClick, is printed and not
            // rethrown.
            try {
                sbContent = StringBuffer("")
                val tempDay = wheelDay!!.currentItem
                val tempHour = wheelHour!!.currentItem
                val tempMin = wheelMin!!.currentItem
                if (curDay == 0) {
                    // On the first day the hours come from hourList when today still has hours,
                    // otherwise from twoHourList.
                    val strHour = (hourList ?: twoHourList)!![tempHour]
                    // Returning here leaves the dialog open and skips the callback.
                    if (minList == null) return@setOnClickListener
                    val strMin = minList!![tempMin]
                    // The suffixes are stripped, so "9点" and "30分" become "9:30", which is
                    // appended directly after the day label.
                    val strH = strHour.replace("点", "")
                    val strM = strMin.replace("分", "")
                    sbContent!!.append(dayList!![tempDay] + strH + ":" + strM)
                } else {
                    val strHour = twoHourList!![tempHour]
                    if (minList == null) return@setOnClickListener
                    val strMin = minList!![tempMin]
                    val strH = strHour.replace("点", "")
                    val strM = strMin.replace("分", "")
                    sbContent!!.append(dayList!![tempDay] + strH + ":" + strM)
                }
                // The dialog is dismissed before the callback runs, so a failing callback still
                // closes it.
                dialog!!.dismiss()
                if (btnClickListen != null) {
                    btnClickListen!!.onOkBtnClick(sbContent.toString())
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun getContentView(): Int {
        return R.layout.new_main_time_picker
    }

    /**
     * Makes the window transparent, unpadded, full width and pinned to the bottom before the
     * wheels are set up.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val window = dialog!!.window
        window!!.setBackgroundDrawableResource(android.R.color.transparent)
        window!!.decorView.setPadding(0, 0, 0, 0)
        val params = window.attributes
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        window.attributes = params
        // initView must run first because initData and listener use the wheel fields.
        initView()
        initData()
        listener()
    }

    private fun initData() {
        // Read once, so every list built here and in the listeners is relative to the moment the
        // dialog opened.
        val calendar = Calendar.getInstance()
        var wantHour = calendar[Calendar.HOUR_OF_DAY] + timeNum / 60
        // If the offset passes midnight, the first day offered comes from getDay1. For example, at
        // 22:xx with timeNum 150, 22 + 150 / 60 = 24, so the hours come from getTwoHourTime(0).
        if (wantHour > 23) {
            dayAdapter = null
            dayList = NewMainStringHelper.getDay1()
            dayAdapter = MyAdapter(dayList!!)
            wheelDay!!.adapter = dayAdapter
            hourAdapter = null
            wantHour -= 24
            twoHourList = NewMainStringHelper.getTwoHourTime(wantHour)
            hourAdapter = MyAdapter(twoHourList!!)
            wheelHour!!.adapter = hourAdapter
            minAdapter = null
            // The first hour's minutes are built from timeNum and the current minute. getMin(true,
            // 0, 0) elsewhere passes constants, so those lists do not depend on the clock.
            minList = NewMainStringHelper.getMin(false, timeNum, calendar[Calendar.MINUTE])
            minAdapter = MyAdapter(minList!!)
            wheelMin!!.adapter = minAdapter
        } else {
            dayList = NewMainStringHelper.getDay2()
            dayAdapter = null
            dayAdapter = MyAdapter(dayList!!)
            wheelDay!!.adapter = dayAdapter
            // Still today: the hours are built from the current hour, timeNum and the current
            // minute.
            hourList = NewMainStringHelper.getHourTime(calendar[Calendar.HOUR_OF_DAY], timeNum, calendar[Calendar.MINUTE])
            hourAdapter = MyAdapter(hourList!!)
            wheelHour!!.adapter = hourAdapter
            minAdapter = null
            minList = NewMainStringHelper.getMin(false, timeNum, calendar[Calendar.MINUTE])
            minAdapter = MyAdapter(minList!!)
            wheelMin!!.adapter = minAdapter
        }

        // Changing the day swaps the hour and minute lists to the ones for that day.
        wheelDay!!.setOnItemSelectedListener {
            curDay = it
            // Both wheels are reset to 0 so their old positions never index past the end of a
            // shorter new list.
            wheelHour!!.currentItem = 0
            wheelMin!!.currentItem = 0
            if (it == 0) {
                hourAdapter = null
                hourAdapter = MyAdapter((hourList ?: twoHourList)!!)
                wheelHour!!.adapter = hourAdapter
                minAdapter = null
                minList = NewMainStringHelper.getMin(false, timeNum, calendar[Calendar.MINUTE])
                minAdapter = MyAdapter(minList!!)
                wheelMin!!.adapter = minAdapter
            } else {
                // For a later day, an offset that crossed midnight still shapes the hours and
                // minutes. Otherwise the day gets getHourAll and the clock-independent minute
                // list.
                val wantHour2 = calendar[Calendar.HOUR_OF_DAY] + timeNum / 60
                if (wantHour2 > 23) {
                    hourAdapter = null
                    twoHourList = NewMainStringHelper.getTwoHourTime(wantHour2 - 24)
                    hourAdapter = MyAdapter(twoHourList!!)
                    wheelHour!!.adapter = hourAdapter
                    minAdapter = null
                    minList = NewMainStringHelper.getMin(false, timeNum, calendar[Calendar.MINUTE])
                    minAdapter = MyAdapter(minList!!)
                    wheelMin!!.adapter = minAdapter
                } else {
                    hourAdapter = null
                    twoHourList = NewMainStringHelper.getHourAll()
                    hourAdapter = MyAdapter(twoHourList!!)
                    wheelHour!!.adapter = hourAdapter
                    minAdapter = null
                    minList = NewMainStringHelper.getMin(true, 0, 0)
                    minAdapter = MyAdapter(minList!!)
                    wheelMin!!.adapter = minAdapter
                }
            }
        }

        // Only the first hour of a day that starts from the offset time gets the clock-based
        // minutes; any other hour gets getMin(true, 0, 0).
        wheelHour!!.setOnItemSelectedListener {
            wheelMin!!.currentItem = 0
            if (curDay == 0) {
                if (it == 0) {
                    minAdapter = null
                    minList = NewMainStringHelper.getMin(false, timeNum, calendar[Calendar.MINUTE])
                    minAdapter = MyAdapter(minList!!)
                    wheelMin!!.adapter = minAdapter
                } else {
                    minAdapter = null
                    minList = NewMainStringHelper.getMin(true, 0, 0)
                    minAdapter = MyAdapter(minList!!)
                    wheelMin!!.adapter = minAdapter
                }
            } else {

                // On a later day, the first hour gets the clock-based minutes only when the offset
                // crossed midnight.
                val wantHour3 = calendar[Calendar.HOUR_OF_DAY] + timeNum / 60
                if (wantHour3 > 23) {
                    if (it == 0) {
                        minAdapter = null
                        minList = NewMainStringHelper.getMin(false, timeNum, calendar[Calendar.MINUTE])
                        minAdapter = MyAdapter(minList!!)
                        wheelMin!!.adapter = minAdapter
                    } else {
                        minAdapter = null
                        minList = NewMainStringHelper.getMin(true, 0, 0)
                        minAdapter = MyAdapter(minList!!)
                        wheelMin!!.adapter = minAdapter
                    }
                } else {
                    minAdapter = null
                    minList = NewMainStringHelper.getMin(true, 0, 0)
                    minAdapter = MyAdapter(minList!!)
                    wheelMin!!.adapter = minAdapter
                }
            }
        }
    }

    /**
     * Binds the three wheels from mView, draws the centre item in the theme color and stops the
     * wheels from wrapping around.
     */
    private fun initView() {
        wheelDay = mView.findViewById<WheelView>(R.id.wheelView)
        wheelHour = mView.findViewById<WheelView>(R.id.wheelView_1)
        wheelMin = mView.findViewById<WheelView>(R.id.wheelView_2)
        val themeColor = resources.getColor(R.color.theme_color)
        wheelDay!!.setTextColorCenter(themeColor)
        wheelHour!!.setTextColorCenter(themeColor)
        wheelMin!!.setTextColorCenter(themeColor)
        wheelDay!!.setCyclic(false)
        wheelHour!!.setCyclic(false)
        wheelMin!!.setCyclic(false)
    }

    /**
     * Without this call, pressing finish only closes the dialog.
     */
    fun initListen(btnClickListen: BtnClickListen) {
        this.btnClickListen = btnClickListen
    }

    override fun getLocation(): Int {
        return Gravity.BOTTOM
    }

    override fun getAimate(): Int {
        return R.style.animate_dialog
    }

    /**
     * Receives the joined day and time string when finish is pressed.
     */
    interface BtnClickListen {
        @Throws(ParseException::class)
        fun onOkBtnClick(time: String)
    }

    /**
     * Serves a fixed list to a WheelView by position; a new adapter is created whenever a list
     * changes.
     */
    inner class MyAdapter(var list: List<String>): WheelAdapter<String> {
        override fun getItemsCount(): Int {
            return list.size
        }

        override fun getItem(index: Int): String {
            return list[index]
        }

        override fun indexOf(o: String): Int {
            return 0
        }

    }

    init {
        timeNum = time
    }
}
