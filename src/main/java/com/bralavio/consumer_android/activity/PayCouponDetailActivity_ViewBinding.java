/*
 * Fills PayCouponDetailActivity's annotated view fields from its layout and connects the back and
 * use-coupon views to its onViewClicked(View) handler. The constructor searches a root view for
 * each id and fails at once if one is missing or of the wrong type. It also keeps the two
 * clickable views here, so that unbind can remove their listeners, null every field and release
 * the activity, which unbind allows only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class PayCouponDetailActivity_ViewBinding implements Unbinder {
  private PayCouponDetailActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the other views are reached through the
   * target's own fields.
   */
  private View couponDetailBackView;

  private View useCouponView;

  /**
   * Searches the whole window, so the content view must be set first; onCreate meets this by
   * calling setContentView before ButterKnife.bind.
   */
  public PayCouponDetailActivity_ViewBinding(PayCouponDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PayCouponDetailActivity_ViewBinding(final PayCouponDetailActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.coupon_detail_back, "field 'couponDetailBack' and method 'onViewClicked'");
    target.couponDetailBack = Utils.castView(view, R.id.coupon_detail_back, "field 'couponDetailBack'", ImageView.class);
    couponDetailBackView = view;
    // Both listeners forward to the same handler, which switches on the clicked view's id to
    // choose between simply finishing and posting the coupon events before finishing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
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
    view = Utils.findRequiredView(source, R.id.use_coupon, "field 'useCoupon' and method 'onViewClicked'");
    target.useCoupon = Utils.castView(view, R.id.use_coupon, "field 'useCoupon'", TextView.class);
    useCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    PayCouponDetailActivity target = this.target;
    // A second unbind finds target already null and throws. Clearing the listeners afterwards
    // drops the anonymous classes that capture the activity.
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
    target.useCoupon = null;

    couponDetailBackView.setOnClickListener(null);
    couponDetailBackView = null;
    useCouponView.setOnClickListener(null);
    useCouponView = null;
  }
}
