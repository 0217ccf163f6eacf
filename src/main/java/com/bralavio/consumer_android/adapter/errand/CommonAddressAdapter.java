/*
 * Lists saved delivery addresses and opens the edit screen for the one tapped. Each row shows the
 * address and detail, then name, sex alias and phone. The edit button's listener copies every
 * field of that row's item into the launch intent.
 */
package com.bralavio.consumer_android.adapter.errand;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.errandbean.JsonCommonInfo;
import com.bralavio.consumer_android.errand.ErrandEditAddress;

public class CommonAddressAdapter extends BaseQuickAdapter<JsonCommonInfo.DataBean , BaseViewHolder> {
    private Context context;

    public CommonAddressAdapter(Context context) {
        super(R.layout.item_common_address);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonCommonInfo.DataBean item) {
        helper.setText(R.id.item_address , item.getReceive_address() + " " + item.getReceive_address_detail() );
        helper.setText(R.id.item_value , item.getReceive_name() + " " + item.getReceive_sex().getAlias() + " " + item.getReceive_phone());
        // The listener is set anew on every bind, replacing the one left on a recycled view, and
        // the lambda captures this row's item so the edit screen opens with the address shown.
        helper.getView(R.id.address_edit).setOnClickListener(v -> {
            // The extra names below are the keys the receiving screen must look up to prefill its
            // fields.
            Intent intent = new Intent(context, ErrandEditAddress.class);
            intent.putExtra("legwork_address_code" , item.getLegwork_address_code());
            intent.putExtra("receive_address" , item.getReceive_address());
            intent.putExtra("receive_address_detail" , item.getReceive_address_detail());
            intent.putExtra("receive_address_coordinate" , item.getReceive_address_coordinate());
            intent.putExtra("receive_name" , item.getReceive_name());
            intent.putExtra("receive_phone" , item.getReceive_phone());
            // The sex is sent as its code value, not the alias displayed in the row.
            intent.putExtra("receive_sex" , item.getReceive_sex().getVal());
            // The context given at construction starts the screen; no new-task flag is added, so
            // it needs to be an Activity context.
            context.startActivity(intent);
        });
    }
}
