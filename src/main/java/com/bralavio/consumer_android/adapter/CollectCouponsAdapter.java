/*
 * Binds claimable coupon offers into rows: discount amount, name, minimum-spend line and validity
 * range. It also registers the receive button so its taps reach the adapter's item-child click
 * listener rather than the row click.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.CollectCouponsBean;

import java.util.List;

public class CollectCouponsAdapter extends BaseQuickAdapter<CollectCouponsBean.DataBean, BaseViewHolder> {
    private int position;

    public CollectCouponsAdapter(int layoutResId, @Nullable List<CollectCouponsBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectCouponsBean.DataBean item) {
        position = helper.getLayoutPosition();
        helper.setText(R.id.money, item.getSub_price()+"");
        helper.setText(R.id.coupon_name, item.getName()+"");
        // For a full price of 50 the row reads "满50元可用", meaning usable once spending reaches 50.
        helper.setText(R.id.man_jian, "满"+item.getFull_price()+"元可用");
        // Both time objects are dereferenced, so a coupon missing either one makes binding throw a
        // NullPointerException.
        helper.setText(R.id.term, "有效期: "+item.getStart_time().getYmd()+"-"+item.getEnd_time().getYmd());
        helper.addOnClickListener(R.id.receive);
    }
}
