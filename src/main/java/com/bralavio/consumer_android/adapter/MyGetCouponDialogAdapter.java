/*
 * Binds sendable coupons into dialog rows with the same view ids as the other coupon adapters.
 * Amount, name, minimum spend and validity are read directly from each item rather than through
 * nested details.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.CanSendCouponBean;

import java.util.List;

public class MyGetCouponDialogAdapter extends BaseQuickAdapter<CanSendCouponBean.DataBean.ResultBean, BaseViewHolder> {
    private int position;

    public MyGetCouponDialogAdapter(int layoutResId, @Nullable List<CanSendCouponBean.DataBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CanSendCouponBean.DataBean.ResultBean item) {
        // Overwritten per bind; holds only the last bound row's position.
        position = helper.getLayoutPosition();
        helper.setText(R.id.my_money, item.getSub_price()+"");
        helper.setText(R.id.my_coupon_name, item.getName()+"");
        // A full price of 20 gives "满20元可用".
        helper.setText(R.id.my_man_jian, "满"+item.getFull_price()+"元可用");
        // Both use-time objects are dereferenced, so a coupon missing either makes binding throw a
        // NullPointerException.
        helper.setText(R.id.my_term, "有效期: "+item.getUse_start_time().getYmd()+"-"+item.getUse_end_time().getYmd());
    }
}
