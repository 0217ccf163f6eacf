/*
 * Supplies views to the bulletin library's rotating notice display, one view per notice showing
 * its title and keywords. The constructor keeps its own reference to the notice list, which
 * getView indexes by the position the library passes in.
 */
package com.bralavio.consumer_android.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.NoticeBean;

import java.util.List;

import me.bakumon.library.adapter.BulletinAdapter;

public class SaleAdapter extends BulletinAdapter<NoticeBean.DataBean> {
    private List<NoticeBean.DataBean> list;
    public SaleAdapter(Context context, List<NoticeBean.DataBean> list) {
        super(context, list);
        this.list = list;
    }

    @Override
    public View getView(int position) {
        // A fresh root is taken from item_sale_layout on every call, so each notice gets its own
        // view instance.
        View inflate = getRootView(R.layout.item_sale_layout);
        TextView saleTitle = inflate.findViewById(R.id.sale_title);
        TextView saleContent = inflate.findViewById(R.id.sale_content);

        // Reads from the list captured at construction, so replacing that list elsewhere would not
        // change what is shown.
        saleTitle.setText(list.get(position).getTitle()+"");
        saleContent.setText(list.get(position).getKeywords()+"");

        return inflate;
    }
}
