/*
 * Shows a review's synced labels as read-only chips; every row gets the same orange background and
 * white text, with no selection state involved.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.AssessDetailsBean;

import java.util.List;

public class LabelAdapter extends BaseQuickAdapter<AssessDetailsBean.DataBean.SynchronizationBean, BaseViewHolder> {
    private int position;

    public LabelAdapter(int layoutResId, @Nullable List<AssessDetailsBean.DataBean.SynchronizationBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AssessDetailsBean.DataBean.SynchronizationBean item) {
        // Overwritten per bind and holds only the last bound row's position.
        position = helper.getLayoutPosition();
        // A null label renders as the text "null".
        helper.setText(R.id.evaluation_label_text, item.getLabel()+"");

        // Styling is identical for every row, so recycled chips can never show a different look.
        helper.getView(R.id.evaluation_label_text).setBackgroundResource(R.drawable.orange_shape_4);
        helper.setTextColor(R.id.evaluation_label_text, helper.getView(R.id.evaluation_label_text).getResources().getColor(R.color.white));
    }
}
