/*
 * Shows a row of money-amount chips where at most one is highlighted. The stored index marks the
 * selected chip, and -1 means none. Callers set the index and must then refresh the adapter
 * themselves, since setPosition does not redraw anything.
 */
package com.bralavio.consumer_android.adapter.errand;

import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralavio.consumer_android.R;

public class ErrandAddMoney extends BaseQuickAdapter<String , BaseViewHolder> {
    /**
     * -1 never equals a real adapter position, so at first no chip is highlighted.
     */
    int position = -1;
    public ErrandAddMoney() {
        super(R.layout.item_add_money);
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
        // Comparing with the adapter position makes a recycled view drop the highlight it had for
        // an earlier row; with selection 2, only the third chip gets the gradient and white text,
        // all others the plain shape and grey text.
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
