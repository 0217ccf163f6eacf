/*
 * Shows the fare breakdown for a finished designated-driver order, fetches extra fee details and
 * rating labels from the server, and lets the user send a star rating with chosen labels. Fare
 * rows are filled from the Intent extras in initData. One lifecycle-bound coroutine then runs two
 * requests in order: the first fills the server-side fee rows, the second stores the label lists
 * in dataLabelList. The rating listener reads dataLabelList to fill the label grid, and it keeps
 * the chosen codes in labelCodeList. The submit button sends starLevel and labelCodeList, so stars
 * must be picked before submitting.
 */
package com.bralavio.consumer_android.designated_driver.aty.order

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.rxLifeScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.base.BaseNoTitleActivity
import com.bralavio.consumer_android.designated_driver.adapter.EvaluateAdapter
import com.bralavio.consumer_android.designated_driver.bean.DataLabelList
import com.bralavio.consumer_android.designated_driver.bean.DataOrderDetails
import com.bralavio.consumer_android.utils.MMKVUtils
import com.bralavio.consumer_android.utils.PostMd5
import com.bralavio.consumer_android.utils.ToastUtils
import com.bralavio.consumer_android.utils.ToolsUtils
import com.bralavio.consumer_android.utils.ViewAnim
import per.wsj.library.AndRatingBar
import rxhttp.toResponse
import rxhttp.wrapper.param.RxHttp

class OrderEvaluateActivity : BaseNoTitleActivity() {

    /**
     * Flipped on every tap of the pay_look_more text; true means the fee block has just been
     * expanded, false means it has just been collapsed.
     */
    private var isMoreAmount = false // 是否显示更多费用
    /**
     * Last value from the rating bar; 0F means no star has been picked yet, and the submit button
     * checks for this.
     */
    private var starLevel = 0F // 星级评价的等级 如3星
    /**
     * Read from the "order_code" extra and sent with both the detail request and the submit
     * request; it stays null when there are no extras.
     */
    private var orderCode: String? = null // 订单号
    /**
     * Sent as the "city-tag" header on all three requests; it comes from the extras and falls back
     * to the MMKV value when the extra is missing or empty.
     */
    private var city_tag: String? = null // 服务器地区
    /**
     * Backs the two-column label grid; its list is swapped each time a whole star value is picked.
     */
    private var evaluateAdapter: EvaluateAdapter? = null // 评价标签列表
    /**
     * Null until the second request in initData finishes. Its labels' isChoose flags are the
     * selection state that the adapter draws.
     */
    private var dataLabelList: DataLabelList? = null // 评价标签网络请求
    /**
     * Codes of the labels picked under the current star level; it is cleared on every whole-star
     * change and sent as a JSON array.
     */
    private val labelCodeList = arrayListOf<String>()

    /**
     * Layout that supplies every view id looked up in initData.
     */
    override fun getLayout(): Int {
        return R.layout.activity_order_evaluate
    }

    /**
     * Full-screen mode for this page, read by the base activity.
     */
    override fun isUseFullScreenMode(): Boolean {
        return true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Wires the back button and label grid, fills the fee rows from the extras, starts the network
     * load and installs the click and rating listeners; the listeners work even before the load
     * finishes.
     */
    override fun initData() {
        // 返回
        findViewById<ImageView>(R.id.recharge_back)
            .setOnClickListener { v ->
                finish()
            }
        // 星级评价标签
        findViewById<RecyclerView>(R.id.star_level_recycle).layoutManager = GridLayoutManager(this, 2) as RecyclerView.LayoutManager?
        evaluateAdapter = EvaluateAdapter()
        // Two columns per row, set before any data arrives; the grid stays empty until a star is
        // picked after the labels have loaded.
        findViewById<RecyclerView>(R.id.star_level_recycle).adapter = evaluateAdapter

        // With no extras the fee rows keep their layout text, and orderCode and city_tag stay
        // null, so the MMKV fallback for the city is skipped too.
        val bundle = intent.extras
        if (bundle != null) {
            // Amounts are shown exactly as passed, with no formatting, after the "¥ " prefix.
            findViewById<TextView>(R.id.pay_start_amount).text = "¥ " + bundle.getString("starting_amount")
            orderCode = bundle.getString("order_code")
            city_tag = bundle.getString("city_tag")
            // 判断 并赋值城市地区
            if (TextUtils.isEmpty(city_tag)) {
                // Used when the extra is null or empty, so requests still carry a city tag.
                city_tag = MMKVUtils.decodeString("city_tag")
            }
            // 限时优惠
            if (!ToolsUtils.isNullString(bundle.getString("limited_time_offer"))) {
                // The three optional rows that follow share one rule: a blank extra hides the row,
                // a value above zero shows it, and zero or below hides it. For example "5.00"
                // shows "¥ 5.00" and "0" hides both title and amount.
                if (bundle.getString("limited_time_offer")!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.pay_limited_time_offer_amount_title).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_limited_time_offer_amount).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_limited_time_offer_amount).text = "¥ " + bundle.getString("limited_time_offer")
                } else {
                    findViewById<TextView>(R.id.pay_limited_time_offer_amount_title).visibility = View.GONE
                    findViewById<TextView>(R.id.pay_limited_time_offer_amount).visibility = View.GONE
                }
            } else { //为空隐藏
                findViewById<TextView>(R.id.pay_limited_time_offer_amount_title).visibility = View.GONE
                findViewById<TextView>(R.id.pay_limited_time_offer_amount).visibility = View.GONE
            }
            // 可用优惠券
            if (!ToolsUtils.isNullString(bundle.getString("subPrice"))) {
                // Coupon row follows the same blank / above-zero / otherwise rule as the
                // time-limited offer.
                if (bundle.getString("subPrice")!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.pay_discount_coupon_amount_title).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_discount_coupon_amount).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_discount_coupon_amount).text = "¥ " + bundle.getString("subPrice")
                } else {
                    findViewById<TextView>(R.id.pay_discount_coupon_amount_title).visibility = View.GONE
                    findViewById<TextView>(R.id.pay_discount_coupon_amount).visibility = View.GONE
                }
            } else { //为空隐藏
                findViewById<TextView>(R.id.pay_discount_coupon_amount_title).visibility = View.GONE
                findViewById<TextView>(R.id.pay_discount_coupon_amount).visibility = View.GONE
            }
            // 超时预计
            if (!ToolsUtils.isNullString(bundle.getString("delay_fee"))) {
                // Delay-fee row follows the same show-only-when-positive rule.
                if (bundle.getString("delay_fee")!!.toDouble() > 0) {
                    findViewById<TextView>(R.id.pay_chaoshi_amount_title).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_chaoshi_amount).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.pay_chaoshi_amount).text = "¥ " + bundle.getString("delay_fee")
                } else {
                    findViewById<TextView>(R.id.pay_chaoshi_amount_title).visibility = View.GONE
                    findViewById<TextView>(R.id.pay_chaoshi_amount).visibility = View.GONE
                }
            } else { //为空隐藏
                findViewById<TextView>(R.id.pay_chaoshi_amount_title).visibility = View.GONE
                findViewById<TextView>(R.id.pay_chaoshi_amount).visibility = View.GONE
            }

            // These rows are always visible; their text is set whether or not the value is
            // present.
            findViewById<TextView>(R.id.pay_duration_amount).text = "¥ " + bundle.getString("duration_amount")
            findViewById<TextView>(R.id.pay_distance_amount).text = "¥ " + bundle.getString("distance_amount")
            findViewById<TextView>(R.id.pay_wait_amount).text = "¥ " + bundle.getString("wait_amount")
            findViewById<TextView>(R.id.pay_far_area_amount).text = "¥ " + bundle.getString("far_area_amount")
            findViewById<TextView>(R.id.pay_additional_services_amount).text = "¥ " + bundle.getString("additional_services_amount")
            // 预付款
            findViewById<TextView>(R.id.pay_advance_payment_amount).text = "¥ " + bundle.getString("advance_payment_amount")
            // 代叫
            findViewById<TextView>(R.id.pay_daijiao_amount).text = "¥ " + bundle.getString("pay_daijiao_amount")
            // 渠道
            findViewById<TextView>(R.id.pay_qudao_amount).text = "¥ " + bundle.getString("pay_qudao_amount")

            // 优惠额度
            if (ToolsUtils.isNullString(bundle.getString("preferential_amount"))) {
                // A blank discount is shown as "¥ 0" instead of hiding the row.
                findViewById<TextView>(R.id.pay_preferential_amount).text = "¥ 0"
            } else {
                findViewById<TextView>(R.id.pay_preferential_amount).text = "¥ " + bundle.getString("preferential_amount")
            }

            // Final total is shown without the "¥ " prefix that the other rows get.
            findViewById<TextView>(R.id.finish_amount).text = bundle.getString("finishAmount")
        }

        // Both requests run one after the other in a single coroutine, so if the details request
        // fails the label request never runs and dataLabelList stays null.
        rxLifeScope.launch({
            // 动态加价 等待免减 返程费  返程费为零不操作
            val dataOrderDetails = RxHttp.postForm("order/getOrderDetails")
                .addHeader("token", MMKVUtils.decodeString("token"))
                .addHeader("hash-key", PostMd5.getInstance().getMd5())
                .addHeader("platform", "android")
                .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderEvaluateActivity))
                .addHeader("port", "consumer")
                .addHeader("city-tag", city_tag)
                .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                .setAssemblyEnabled(false)
                .add("order_code", orderCode)
                .toResponse<DataOrderDetails>().await()
            // 动态加价。
            findViewById<TextView>(R.id.pay_add_amount).text = "¥ " + dataOrderDetails.order_synchronization.dynamic_markup_amount
            // 等待减免
            findViewById<TextView>(R.id.pay_wait_free_amount).text = "¥ " + dataOrderDetails.order_synchronization.wait_reduction_fee
            // 返程费
            if (dataOrderDetails.order_synchronization.return_trip_fee.toDouble() > 0) {
                // Return-trip fee row appears only when the server value parses above zero.
                findViewById<TextView>(R.id.pay_fancheng_amount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_fancheng_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_fancheng_amount).text = "¥ " + dataOrderDetails.order_synchronization.return_trip_fee
            } else {
                findViewById<TextView>(R.id.pay_fancheng_amount).visibility = View.GONE
                findViewById<TextView>(R.id.pay_fancheng_text).visibility = View.GONE
            }
            // 恶劣天气费
            if (dataOrderDetails.order_synchronization.sleet_fee.toDouble() > 0) {
                // Bad-weather fee row uses the same above-zero rule as the return-trip row.
                findViewById<TextView>(R.id.pay_elie_amount).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_elie_text).visibility = View.VISIBLE
                findViewById<TextView>(R.id.pay_elie_amount).text = "¥ " + dataOrderDetails.order_synchronization.sleet_fee
            } else {
                findViewById<TextView>(R.id.pay_elie_amount).visibility = View.GONE
                findViewById<TextView>(R.id.pay_elie_text).visibility = View.GONE
            }

            // 评价标签网络请求
            dataLabelList = RxHttp.postForm("order/labelLists")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().getMd5())
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderEvaluateActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                    .setAssemblyEnabled(false)
                    .toResponse<DataLabelList>().await()
        }, {
            // Runs when either request fails; rows already filled keep their values.
            disProgress()
            ToastUtils.showShort("加载失败")
        })

        // 查看更多
        findViewById<TextView>(R.id.pay_look_more).setOnClickListener {
            // Each tap toggles between expanding the fee layout with "收起" and collapsing it with
            // "查看更多".
            isMoreAmount = !isMoreAmount
            if (isMoreAmount) {
                ViewAnim.expand(findViewById<ConstraintLayout>(R.id.pay_amount_layout))// 金额
                findViewById<TextView>(R.id.pay_look_more).text = "收起"
            } else {
                ViewAnim.collapse(findViewById<ConstraintLayout>(R.id.pay_amount_layout))// 金额
                findViewById<TextView>(R.id.pay_look_more).text = "查看更多"
            }
        }
        // 星级评价选择
        findViewById<AndRatingBar>(R.id.star_level_rating)
            .setOnRatingChangeListener { ratingBar, rating, fromUser ->
                starLevel = rating
                // Resets isChoose in all five star lists, so picks made under an earlier star are
                // not drawn again when the user returns to it.
                clearLabelChoose()
                // Each branch matches one whole star value and does the same three things: clears
                // the chosen codes, sets the remark text, and shows that star's label list.
                if (rating == 1.0f) {
                    // 清除标签选择
                    labelCodeList.clear()
                    findViewById<TextView>(R.id.star_level_remarks).text = "非常不满意,各方面都很差"
                    // The list is set only once labels have loaded; before that the grid keeps
                    // whatever it showed.
                    dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`1`) }
                    // The click listener is replaced on each star change, so index points into the
                    // list just shown. Tapping index 0 once adds its code, and tapping it again
                    // removes the code and unsets the flag.
                    evaluateAdapter?.setOnItemClickListener { adapter, _, index ->
                        if (dataLabelList?.order_finish?.label!!.`1`[index].isChoose) {
                            labelCodeList.remove(dataLabelList?.order_finish?.label!!.`1`[index].label_code)
                            dataLabelList?.order_finish?.label!!.`1`[index].isChoose = false
                        } else {
                            dataLabelList?.order_finish?.label!!.`1`[index].isChoose = true
                            labelCodeList.add(dataLabelList?.order_finish?.label!!.`1`[index].label_code)
                        }
                        // Full redraw so the toggled label shows its new checked state.
                        adapter.notifyDataSetChanged()
                    }
                } else if (rating == 2.0f) {
                    // 清除标签选择
                    labelCodeList.clear()
                    // Two stars: same pattern, using label list `2`.
                    findViewById<TextView>(R.id.star_level_remarks).text = "不满意,比较差"
                    dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`2`) }
                    evaluateAdapter?.setOnItemClickListener { adapter, _, index ->
                        if (dataLabelList?.order_finish?.label!!.`2`[index].isChoose) {
                            labelCodeList.remove(dataLabelList?.order_finish?.label!!.`2`[index].label_code)
                            dataLabelList?.order_finish?.label!!.`2`[index].isChoose = false
                        } else {
                            dataLabelList?.order_finish?.label!!.`2`[index].isChoose = true
                            labelCodeList.add(dataLabelList?.order_finish?.label!!.`2`[index].label_code)
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else if (rating == 3.0f) {
                    // 清除标签选择
                    labelCodeList.clear()
                    // Three stars: same pattern, using label list `3`.
                    findViewById<TextView>(R.id.star_level_remarks).text = "一般,还需改善"
                    dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`3`) }
                    evaluateAdapter?.setOnItemClickListener { adapter, _, index ->
                        if (dataLabelList?.order_finish?.label!!.`3`[index].isChoose) {
                            labelCodeList.remove(dataLabelList?.order_finish?.label!!.`3`[index].label_code)
                            dataLabelList?.order_finish?.label!!.`3`[index].isChoose = false
                        } else {
                            dataLabelList?.order_finish?.label!!.`3`[index].isChoose = true
                            labelCodeList.add(dataLabelList?.order_finish?.label!!.`3`[index].label_code)
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else if (rating == 4.0f) {
                    // 清除标签选择
                    labelCodeList.clear()
                    // Four stars: same pattern, using label list `4`.
                    findViewById<TextView>(R.id.star_level_remarks).text = "比较满意,仍需改善"
                    dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`4`) }
                    evaluateAdapter?.setOnItemClickListener { adapter, _, index ->
                        if (dataLabelList?.order_finish?.label!!.`4`[index].isChoose) {
                            labelCodeList.remove(dataLabelList?.order_finish?.label!!.`4`[index].label_code)
                            dataLabelList?.order_finish?.label!!.`4`[index].isChoose = false
                        } else {
                            dataLabelList?.order_finish?.label!!.`4`[index].isChoose = true
                            labelCodeList.add(dataLabelList?.order_finish?.label!!.`4`[index].label_code)
                        }
                        adapter.notifyDataSetChanged()
                    }
                } else if (rating == 5.0f) {
                    // 清除标签选择
                    labelCodeList.clear()
                    // Five stars: same pattern, using label list `5`.
                    findViewById<TextView>(R.id.star_level_remarks).text = "非常满意,无可挑剔"
                    dataLabelList?.let { evaluateAdapter?.setList(it.order_finish.label.`5`) }
                    evaluateAdapter?.setOnItemClickListener { adapter, _, index ->
                        if (dataLabelList?.order_finish?.label!!.`5`[index].isChoose) {
                            labelCodeList.remove(dataLabelList?.order_finish?.label!!.`5`[index].label_code)
                            dataLabelList?.order_finish?.label!!.`5`[index].isChoose = false
                        } else {
                            dataLabelList?.order_finish?.label!!.`5`[index].isChoose = true
                            labelCodeList.add(dataLabelList?.order_finish?.label!!.`5`[index].label_code)
                        }
                        adapter.notifyDataSetChanged()
                    }
                }
            }
        // 立即评价
        findViewById<TextView>(R.id.order_evaluate_submit)
            .setOnClickListener {
                // A tap that ToolsUtils.isFastClick reports as a quick repeat is ignored.
                if (!ToolsUtils.isFastClick()) {
                    // Submission needs a star value; labels are optional, and an empty list is
                    // sent as an empty JSON array.
                    if (starLevel != 0F) {
                        loadOrderAssessSubmit()
                    } else {
                        ToastUtils.showShort("请选择星级评价")
                    }
                }
            }
    }

    //***************** 网络请求 *****************//
    // 订单评价
    private fun loadOrderAssessSubmit() {
        // Sends the rating in a lifecycle-bound coroutine; on success it shows a toast and closes
        // the page, and on failure it shows a toast and stays open so the user can try again.
        rxLifeScope.launch({
            // label_code_array is the JSON text of labelCodeList (for example ["a","b"]).
            // star_point drops ".0", so 4.0 becomes "4", and remarks is always sent empty.
            RxHttp.postForm("order/addOrderAssessSubmit")
                    .addHeader("token", MMKVUtils.decodeString("token"))
                    .addHeader("hash-key", PostMd5.getInstance().getMd5())
                    .addHeader("platform", "android")
                    .addHeader("registration-id", MMKVUtils.decodeString("jPushId"))
                    .addHeader("app-version", ToolsUtils.getAppVersionName(this@OrderEvaluateActivity))
                    .addHeader("port", "consumer")
                    .addHeader("city-tag", city_tag)
                    .addHeader("service-tag", MMKVUtils.decodeString("service_tag"))
                    .setAssemblyEnabled(false)
                    .add("label_code_array", gson.toJson(labelCodeList)) // 标签
                    .add("order_code", orderCode)
                    .add("star_point", starLevel.toString().replace(".0", ""))
                    .add("remarks", "")
                    .toResponse<Any>().await()
            // The response body is read as Any and not inspected; finishing without an error
            // counts as success.
            ToastUtils.showShort("评价成功")
            finish()
        }, {
            ToastUtils.showShort("评价失败")
        })
    }

    // 清除所有星级下的标签选中状态
    private fun clearLabelChoose() {
        // Does nothing until the label request has filled dataLabelList.
        val label = dataLabelList?.order_finish?.label ?: return
        // Walks every star level's list, not only the one shown, because flags can be left set in
        // any of them.
        listOf(label.`1`, label.`2`, label.`3`, label.`4`, label.`5`).forEach { list ->
            list.forEach { it.isChoose = false }
        }
    }
}
