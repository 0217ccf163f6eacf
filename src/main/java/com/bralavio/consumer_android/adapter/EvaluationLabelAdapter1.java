/*
 * Binds one group of order-review labels, the _$1Bean group of the finished-order label data, as
 * selectable chips. Each chip shows the label text with an orange background and white text when
 * the item's select flag is set, and a grey-bordered background with grey text otherwise.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.LabelListsBean;

import java.util.List;

public class EvaluationLabelAdapter1 extends BaseQuickAdapter<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$1Bean, BaseViewHolder> {
    private int position;

    public EvaluationLabelAdapter1(int layoutResId, @Nullable List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$1Bean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelListsBean.DataBean.OrderFinishBean.LabelBean._$1Bean item) {
        // Overwritten on every bind, so it keeps only the last bound row's position.
        position = helper.getLayoutPosition();
        // A null label shows as "null" because of the empty-string concatenation.
        helper.setText(R.id.evaluation_label_text, item.getLabel()+"");

        // Background and text color are both set in each branch so a recycled chip cannot keep the
        // other state's styling.
        if (item.isSelect()){
            helper.getView(R.id.evaluation_label_text).setBackgroundResource(R.drawable.orange_shape_4);
            helper.setTextColor(R.id.evaluation_label_text, helper.getView(R.id.evaluation_label_text).getResources().getColor(R.color.white));
        }else{
            helper.getView(R.id.evaluation_label_text).setBackgroundResource(R.drawable.grey_bian_shape_4);
            helper.setTextColor(R.id.evaluation_label_text, helper.getView(R.id.evaluation_label_text).getResources().getColor(R.color.text_color_6));
        }
    }
}
