/*
 * Binds each usable coupon to a row by reading the coupon's details object and writing its
 * discount amount, name, minimum-spend condition and validity range into four text views. The
 * library calls convert once per visible row, so nothing here depends on row order.
 */
package com.bralavio.consumer_android.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.MyCouponBean;

import java.util.List;

public class MyPayCouponsAdapter extends BaseQuickAdapter<MyCouponBean.DataBean.CanBean.ResultBeanX, BaseViewHolder> {

    private int position;

    public MyPayCouponsAdapter(int layoutResId, List<MyCouponBean.DataBean.CanBean.ResultBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponBean.DataBean.CanBean.ResultBeanX item) {
        position = helper.getLayoutPosition();

        // Appending "" turns the numeric amount into a String for setText; a null value would show
        // as the text "null" rather than failing.
        helper.setText(R.id.my_money,item.getCoupon_mode().getDetails().getSub_price()+"");
        helper.setText(R.id.my_coupon_name,item.getCoupon_mode().getDetails().getName()+"");
        // The full-price threshold sits between a fixed literal prefix and suffix, so only the
        // number changes per coupon.
        helper.setText(R.id.my_man_jian,"满"+item.getCoupon_mode().getDetails().getFull_price()+"元可用");
        // Start and end dates are each formatted by their own getYmd and joined with "-" after a
        // fixed label.
        helper.setText(R.id.my_term,"有效期: "+item.getCoupon_mode().getDetails().getUse_start_time().getYmd()+"-"+item.getCoupon_mode().getDetails().getUse_end_time().getYmd());
    }
}
