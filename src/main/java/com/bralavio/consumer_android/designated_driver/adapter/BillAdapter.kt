/*
 * Binds Results entries into bill rows showing the operation alias, the preformatted time and the
 * amount, then picks an icon from the operation code. The when groups codes by payment channel
 * into WeChat, Alipay, coin, coupon or company icons. Any code that is not listed falls back to
 * the wallet icon.
 */
package com.bralavio.consumer_android.designated_driver.adapter

import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.bralavio.consumer_android.R
import com.bralavio.consumer_android.designated_driver.bean.Results

class BillAdapter : BaseQuickAdapter<Results, BaseViewHolder>(R.layout.item_bill) {

    override fun convert(holder: BaseViewHolder, item: Results) {
        holder.setText(R.id.description, item.operation.alias)
            .setText(R.id.item_bill_time, item.time.YmdHis)
            .setText(R.id.amount, item.amount)
        val img = holder.getView<ImageView>(R.id.item_bill_img)
        // Matching is by exact string. For example, "consumerOrderWechat" selects the WeChat icon,
        // while a new code that no branch lists gets the wallet icon.
        when (item.operation.`val`) {
            "consumerRechargeWechat",
            "consumerLegworkOrderWechat",
            "consumerOrderWechat",
            "consumerInspectionOrderWechat",
            "consumerRechargeWechatProportion",
            "consumerRechargeCoinWechat",
            "orderPayTripleWechat",
            "consumerCoinWechat" -> {
                img.setBackgroundResource(R.drawable.ic_order_pay_wx)
            }
            "consumerRechargeAlipay",
            "consumerOrderAlipay",
            "consumerInspectionOrderAlipay",
            "consumerRechargeAlipayProportion",
            "consumerRechargeCoinAlipay",
            "orderPayTripleAlipay",
            "consumerCoinAlipay" -> {
                img.setBackgroundResource(R.drawable.ic_order_pay_zfb)
            }
            "consumerOrderCoin" -> {
                img.setBackgroundResource(R.mipmap.jiuzhoubi)
            }
            "addConsumerCashSubmit" -> {
                img.setBackgroundResource(R.drawable.ic_order_pay_coupons)
            }
            "consumerGroupOrderBalance",
            "groupPayment" -> {
                img.setBackgroundResource(R.drawable.ic_order_pay_company)
            }
            else -> {
                img.setBackgroundResource(R.drawable.ic_order_pay_wallet)
            }
        }
    }
}
