/*
 * Loads home-screen ad cover images into rounded image views with Glide. The launcher icon shows
 * while an image loads and stays if the load fails.
 */
package com.bralavio.consumer_android.adapter;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.HomeADBean;
import com.bralavio.consumer_android.view.RoundImageView;

import java.util.List;

public class HomeADAdapter extends BaseQuickAdapter<HomeADBean.DataBean.CoverImgBean, BaseViewHolder> {
    /**
     * Overwritten on each bind; holds only the last bound row's position.
     */
    private int position;

    public HomeADAdapter(int layoutResId, @Nullable List<HomeADBean.DataBean.CoverImgBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, HomeADBean.DataBean.CoverImgBean item) {
        position = helper.getLayoutPosition();
        // A null item returns before any load, so a recycled image view keeps whatever picture it
        // showed before.
        if (item == null){
            return;
        }
        // The cast requires home_ad_iv to be a RoundImageView in the row layout. Using the
        // application context means the load is not bound to the hosting screen's lifecycle.
        Glide.with(BaseApplication.getAppContext()).
                load(item.getUrl()).
                placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into((RoundImageView)helper.getView(R.id.home_ad_iv));
    }
}
