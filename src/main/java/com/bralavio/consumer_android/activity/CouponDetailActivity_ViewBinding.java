/*
 * Wires CouponDetailActivity's annotated fields to views in its layout and routes back-button
 * clicks to onViewClicked. The constructor looks up each required view by id and stores it on the
 * target. unbind reverses this: it nulls every field, removes the click listener, and may run only
 * once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class CouponDetailActivity_ViewBinding implements Unbinder {
  private CouponDetailActivity target;

  private View couponDetailBackView;

  /**
   * Binds against the activity's decor view, so this works only after setContentView has installed
   * the layout.
   */
  public CouponDetailActivity_ViewBinding(CouponDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view has the wrong type, and the description
   * string names the field in that error.
   */
  public CouponDetailActivity_ViewBinding(final CouponDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.coupon_detail_back, "field 'couponDetailBack' and method 'onViewClicked'");
    target.couponDetailBack = Utils.castView(view, R.id.coupon_detail_back, "field 'couponDetailBack'", ImageView.class);
    // Kept so that unbind can detach the click listener later.
    couponDetailBackView = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so one burst of taps calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.detailMoney = Utils.findRequiredViewAsType(source, R.id.detail_money, "field 'detailMoney'", TextView.class);
    target.detailCouponName = Utils.findRequiredViewAsType(source, R.id.detail_coupon_name, "field 'detailCouponName'", TextView.class);
    target.detailManJian = Utils.findRequiredViewAsType(source, R.id.detail_man_jian, "field 'detailManJian'", TextView.class);
    target.detailTerm = Utils.findRequiredViewAsType(source, R.id.detail_term, "field 'detailTerm'", TextView.class);
    target.shiDuan = Utils.findRequiredViewAsType(source, R.id.shi_duan, "field 'shiDuan'", TextView.class);
    target.diQu = Utils.findRequiredViewAsType(source, R.id.di_qu, "field 'diQu'", TextView.class);
    target.couponJinE = Utils.findRequiredViewAsType(source, R.id.coupon_jin_e, "field 'couponJinE'", TextView.class);
    target.orderJinE = Utils.findRequiredViewAsType(source, R.id.order_jin_e, "field 'orderJinE'", TextView.class);
    target.orderMode = Utils.findRequiredViewAsType(source, R.id.order_mode, "field 'orderMode'", TextView.class);
    target.orderRiqi = Utils.findRequiredViewAsType(source, R.id.order_riqi, "field 'orderRiqi'", TextView.class);
    target.receiveTime = Utils.findRequiredViewAsType(source, R.id.receive_time, "field 'receiveTime'", TextView.class);
    target.delayTime = Utils.findRequiredViewAsType(source, R.id.delay_time, "field 'delayTime'", TextView.class);
  }

  @Override
  public void unbind() {
    CouponDetailActivity target = this.target;
    // The target is cleared on the first call, so a second unbind fails here instead of touching
    // released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.couponDetailBack = null;
    target.detailMoney = null;
    target.detailCouponName = null;
    target.detailManJian = null;
    target.detailTerm = null;
    target.shiDuan = null;
    target.diQu = null;
    target.couponJinE = null;
    target.orderJinE = null;
    target.orderMode = null;
    target.orderRiqi = null;
    target.receiveTime = null;
    target.delayTime = null;

    couponDetailBackView.setOnClickListener(null);
    couponDetailBackView = null;
  }
}
