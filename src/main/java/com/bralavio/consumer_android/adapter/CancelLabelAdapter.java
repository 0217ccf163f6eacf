/*
 * Binds cancellation-reason labels into list rows through BaseQuickAdapter, which calls convert
 * each time a row is bound or rebound. Each row shows the label text and then, based on the item's
 * select flag, either the selected look (tips message shown, highlighted frame, checked box) or
 * the plain look. Selection lives only on the items and is read only in convert, so a row redraws
 * only when it is rebound.
 */
package com.bralavio.consumer_android.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.LabelListsBean;

import java.util.List;

public class CancelLabelAdapter extends BaseQuickAdapter<LabelListsBean.DataBean.OrderCancelBean.LabelBeanX, BaseViewHolder> {
    /**
     * Overwritten on every bind, so it holds the layout position of the most recently bound row,
     * not of any one item.
     */
    private int position;

    public CancelLabelAdapter(int layoutResId, @Nullable List<LabelListsBean.DataBean.OrderCancelBean.LabelBeanX> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListsBean.DataBean.OrderCancelBean.LabelBeanX item) {
        position = helper.getLayoutPosition();
        // Appending an empty string turns a null label into the text "null" instead of an empty
        // view.
        helper.setText(R.id.cancel_label, item.getLabel()+"");

        // Both branches set all three views because rows are recycled; leaving one out would let a
        // previous row's selected look leak onto an unselected item.
        if (item.isSelect()){
            helper.getView(R.id.tips_msg).setVisibility(View.VISIBLE);
            helper.getView(R.id.cancel_kuang).setBackgroundResource(R.drawable.orage_kuang_shape);
            helper.getView(R.id.cancel_cb).setBackgroundResource(R.mipmap.cancel_order_selector);
        }else{
            helper.getView(R.id.tips_msg).setVisibility(View.GONE);
            helper.getView(R.id.cancel_kuang).setBackgroundResource(R.drawable.white_shape6);
            helper.getView(R.id.cancel_cb).setBackgroundResource(R.mipmap.un_cancel_order_selector);
        }
    }
}
