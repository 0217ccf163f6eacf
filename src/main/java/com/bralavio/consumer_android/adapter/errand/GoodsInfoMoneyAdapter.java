/*
 * Builds single-selection amount chips on the goods-info layout, highlighting the chip whose
 * adapter position equals the stored index. The index starts at -1, meaning no chip is selected.
 * Changing it through setPosition redraws nothing, so the caller must refresh the adapter
 * afterwards.
 */
package com.bralavio.consumer_android.adapter.errand;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.bralavio.consumer_android.R;

public class GoodsInfoMoneyAdapter extends BaseQuickAdapter<String , BaseViewHolder> {
    /**
     * Any value that matches no adapter position, such as the initial -1, leaves all chips in the
     * plain style.
     */
    int position = -1;
    private Context context;

    public GoodsInfoMoneyAdapter(Context context) {
        super(R.layout.item_goods_info);
        this.context = context;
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
        // Because styling is recomputed on each bind, after setPosition(1) and a refresh only the
        // second chip turns white-on-gradient and the previously selected one reverts.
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
