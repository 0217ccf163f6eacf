/*
 * Binds the usable-coupon list into dialog rows. Amount, name, minimum spend and usage window are
 * all read from each item's nested coupon mode details.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.MyCouponBean;

import java.util.List;

public class MyCouponDialogAdapter extends BaseQuickAdapter<MyCouponBean.DataBean.CanBean.ResultBeanX, BaseViewHolder> {
    private int position;

    public MyCouponDialogAdapter(int layoutResId, @Nullable List<MyCouponBean.DataBean.CanBean.ResultBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyCouponBean.DataBean.CanBean.ResultBeanX item) {
        // Overwritten each bind; keeps only the last row's position.
        position = helper.getLayoutPosition();
        // Every line walks getCoupon_mode().getDetails(), so an item missing either object makes
        // binding throw.
        helper.setText(R.id.my_money, item.getCoupon_mode().getDetails().getSub_price()+"");
        helper.setText(R.id.my_coupon_name, item.getCoupon_mode().getDetails().getName()+"");
        // A full price of 100 yields "满100元可用".
        helper.setText(R.id.my_man_jian, "满"+item.getCoupon_mode().getDetails().getFull_price()+"元可用");
        // The window is built from the use-start and use-end times, joined by a hyphen after the
        // "有效期: " prefix.
        helper.setText(R.id.my_term, "有效期: "+item.getCoupon_mode().getDetails().getUse_start_time().getYmd()+"-"+item.getCoupon_mode().getDetails().getUse_end_time().getYmd());
    }
}
