/*
 * Shows goods-type chips with single selection, held as an index where -1 means none chosen.
 * setPosition only stores the index, so the caller must notify the adapter for the highlight to
 * move.
 */
package com.bralavio.consumer_android.adapter.errand;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralavio.consumer_android.R;

public class GoodsInfoAdapter extends BaseQuickAdapter<String , BaseViewHolder> {
    /**
     * Starting at -1 keeps every chip unhighlighted until a selection is set.
     */
    int position = -1;
    public GoodsInfoAdapter() {
        super(R.layout.item_goods_info);
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        TextView view = helper.getView(R.id.item_title);
        // The check runs on every bind, so a recycled view gets restyled for its new row; selected
        // means gradient background with white text, anything else the plain shape with grey text.
        if (position == helper.getAdapterPosition()){
            view.setBackgroundResource(R.drawable.gradients_50);
            view.setTextColor(Color.parseColor("#ffffff"));
        }else {
            view.setBackgroundResource(R.drawable.ed_dian_shape50);
            view.setTextColor(Color.parseColor("#555555"));
        }
        view.setText(item);
    }
}
