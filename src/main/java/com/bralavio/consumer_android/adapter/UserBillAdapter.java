/*
 * Renders account bill entries: each row shows the operation's display alias, timestamp and
 * amount, then picks an icon from the operation's machine value. Display text and icon choice come
 * from two different fields of the same operation object.
 */
package com.bralavio.consumer_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.UserBillBean;

import java.util.List;

public class UserBillAdapter extends BaseQuickAdapter<UserBillBean.DataBean.ResultBean, BaseViewHolder> {

    private int position;

    public UserBillAdapter(int layoutResId, List<UserBillBean.DataBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBillBean.DataBean.ResultBean item) {
        position = helper.getLayoutPosition();

        // The alias is the human-readable label; the val checked below is the code that selects
        // the icon.
        helper.setText(R.id.description,item.getOperation().getAlias()+"");
        helper.setText(R.id.ymd_his,item.getTime().getYmdHis()+"");
        helper.setText(R.id.amount,item.getAmount()+"");
        // The operation code maps to a payment-source icon: balance orders get the balance icon,
        // three WeChat recharge or order codes share the WeChat icon, a cash submission gets the
        // coupon icon and proportional Alipay recharge gets the Alipay icon.
        if ("consumerOrderBalance".equals(item.getOperation().getVal())){
            helper.getView(R.id.bill_image).setBackgroundResource(R.mipmap.yu_e);

        }else if ("consumerRechargeWechat".equals(item.getOperation().getVal())  ||
                "consumerOrderWechat".equals(item.getOperation().getVal()) ||
                "consumerRechargeWechatProportion".equals(item.getOperation().getVal())){
            helper.getView(R.id.bill_image).setBackgroundResource(R.mipmap.wei_xin_);

        }else if ("addConsumerCashSubmit".equals(item.getOperation().getVal())){
            helper.getView(R.id.bill_image).setBackgroundResource(R.mipmap.cash_coupon);

        }else if ("consumerRechargeAlipayProportion".equals(item.getOperation().getVal())){
            helper.getView(R.id.bill_image).setBackgroundResource(R.mipmap.zhi_fu_bao);

        }else {
            helper.getView(R.id.bill_image).setBackgroundResource(R.mipmap.yu_e);
        }

    }
}
