/*
 * Renders cancellation reasons as selectable cards, each driven entirely by its item's own select
 * flag.
 */
package com.bralavio.consumer_android.adapter.errand;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.LabelListsBean;

import java.util.List;

public class ErrandCancelAdapter extends BaseQuickAdapter<LabelListsBean.DataBean.LegworkOrderCancelBean.LabelBeanX, BaseViewHolder> {

    private int position;

    public ErrandCancelAdapter(int layoutResId, List<LabelListsBean.DataBean.LegworkOrderCancelBean.LabelBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListsBean.DataBean.LegworkOrderCancelBean.LabelBeanX item) {
        position = helper.getLayoutPosition();

        helper.setText(R.id.cancel_label,item.getLabel()+"");

        // Selection lives on the item, not in the adapter, so toggling a reason means changing
        // isSelect and rebinding that row; a selected item shows the tip, orange frame and checked
        // icon, and an unselected one hides the tip with GONE so it takes no space.
        if (item.isSelect()){
            helper.getView(R.id.tips_msg).setVisibility(View.VISIBLE);
            helper.getView(R.id.cancel_kuang).setBackgroundResource(R.drawable.orage_kuang_shape);
            helper.getView(R.id.cancel_cb).setBackgroundResource(R.mipmap.cancel_order_selector);
        }else {
            helper.getView(R.id.tips_msg).setVisibility(View.GONE);
            helper.getView(R.id.cancel_kuang).setBackgroundResource(R.drawable.white_shape6);
            helper.getView(R.id.cancel_cb).setBackgroundResource(R.mipmap.un_cancel_order_selector);
        }
    }
}
