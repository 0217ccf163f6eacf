/*
 * Lists fee breakdown lines as title and value pairs.
 */
package com.bralavio.consumer_android.adapter.errand;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.errandbean.JsonMoneyDetails;

public class ErrandMoneyDetailsAdapter extends BaseQuickAdapter<JsonMoneyDetails , BaseViewHolder> {

    public ErrandMoneyDetailsAdapter() {
        super(R.layout.item_money_details);
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonMoneyDetails item) {
        helper.setText(R.id.remark_one , item.getTitle());
        // The value is set as given, so it must already be formatted text.
        helper.setText(R.id.basics_money , item.getValue());
    }
}
