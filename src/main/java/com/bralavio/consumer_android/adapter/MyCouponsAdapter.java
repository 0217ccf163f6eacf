/*
 * Binds the full coupon list into rows using the same view ids as the dialog adapter. Amount,
 * name, minimum spend and usage window come from each item's nested coupon mode details.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.MyCouponBean;

import java.util.List;

public class MyCouponsAdapter extends BaseQuickAdapter<MyCouponBean.DataBean.AllBean.ResultBean, BaseViewHolder> {
    private int position;

    public MyCouponsAdapter(int layoutResId, @Nullable List<MyCouponBean.DataBean.AllBean.ResultBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponBean.DataBean.AllBean.ResultBean item) {
        // Replaced on each bind; reflects only the most recent row.
        position = helper.getLayoutPosition();
        // Each line dereferences getCoupon_mode().getDetails(), so a null mode or details object
        // makes binding throw.
        helper.setText(R.id.my_money, item.getCoupon_mode().getDetails().getSub_price()+"");
        helper.setText(R.id.my_coupon_name, item.getCoupon_mode().getDetails().getName()+"");
        // For a full price of 30 the text becomes "满30元可用".
        helper.setText(R.id.my_man_jian, "满"+item.getCoupon_mode().getDetails().getFull_price()+"元可用");
        // Uses the use-start and use-end times, with both time objects required to be non-null.
        helper.setText(R.id.my_term, "有效期: "+item.getCoupon_mode().getDetails().getUse_start_time().getYmd()+"-"+item.getCoupon_mode().getDetails().getUse_end_time().getYmd());
    }
}
