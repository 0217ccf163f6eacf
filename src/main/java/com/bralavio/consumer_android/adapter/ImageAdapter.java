/*
 * Feeds wallet-center ad images into a banner. onCreateHolder builds a full-size, center-cropped
 * ImageView for each page and wraps it in ImageHolder. onBindView then loads the item's URL into
 * that view with Glide. updateData replaces the banner's items and triggers a redraw.
 */
package com.bralavio.consumer_android.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.bean.WalletCenterAdBean;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

public class ImageAdapter extends BannerAdapter<WalletCenterAdBean.DataBean.CoverImgBean, ImageHolder> {


    public ImageAdapter(List<WalletCenterAdBean.DataBean.CoverImgBean> mDatas) {
        super(mDatas);
    }

    //更新数据
    public void updateData(List<WalletCenterAdBean.DataBean.CoverImgBean> data) {
        // The list the banner already holds is cleared and refilled rather than replaced, and
        // notifyDataSetChanged then rebinds every page.
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout is inflated; the page's root view is the ImageView itself, which ImageHolder's
        // cast depends on.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }

    @Override
    public void onBindView(ImageHolder holder, WalletCenterAdBean.DataBean.CoverImgBean data, int position, int size) {
        // The launcher icon is shown while loading and on failure; the application context keeps
        // the request independent of the screen.
        Glide.with(BaseApplication.getAppContext()).
                load(data.getUrl()).
                placeholder(R.mipmap.ic_launcher)
                .error(R.mipmap.ic_launcher)
                .into(holder.imageView);
    }
}
