/*
 * Binds the wait-to-pay screen. The constructor writes the header, driver info, fare breakdown and
 * coupon views into the activity's fields and attaches one debounced listener to each of six
 * controls: back, call, confirm pay, look-all layout, three_pay and the coupon entry. All six
 * forward to onViewClicked. Private View fields keep those six views so unbind can detach their
 * listeners after nulling the activity's fields. The constructor must run once after the content
 * view exists, and unbind must run exactly once afterward.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class WaitPayActivity_ViewBinding implements Unbinder {
  private WaitPayActivity target;

  /**
   * Private copies of the six clickable views. They are cleared only by unbind, and none is read
   * elsewhere.
   */
  private View waitPayBackView;

  private View callTelView;

  private View okPayView;

  private View lookAllLayoutView;

  private View threePayView;

  private View goToCouponView;

  public WaitPayActivity_ViewBinding(WaitPayActivity target) {
    // The decor view is the root for every required lookup, so the activity's layout must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public WaitPayActivity_ViewBinding(final WaitPayActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing. castView throws if the
    // view is not an ImageView, so no listener is attached to a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.wait_pay_back, "field 'waitPayBack' and method 'onViewClicked'");
    target.waitPayBack = Utils.castView(view, R.id.wait_pay_back, "field 'waitPayBack'", ImageView.class);
    waitPayBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Header and driver views are display-only: one typed lookup each, no listener and no private
    // reference.
    target.orderOnGoingTitleText = Utils.findRequiredViewAsType(source, R.id.order_on_going_title_text, "field 'orderOnGoingTitleText'", TextView.class);
    target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", CircleImageView.class);
    target.waitPayDriverMsgNum = Utils.findRequiredViewAsType(source, R.id.wait_pay_driver_msg_num, "field 'waitPayDriverMsgNum'", TextView.class);
    target.waitPayDrivingAge = Utils.findRequiredViewAsType(source, R.id.wait_pay_driving_age, "field 'waitPayDrivingAge'", TextView.class);
    target.waitPayStarPoint = Utils.findRequiredViewAsType(source, R.id.wait_pay_star_point, "field 'waitPayStarPoint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_tel, "field 'callTel' and method 'onViewClicked'");
    target.callTel = Utils.castView(view, R.id.call_tel, "field 'callTel'", ImageView.class);
    callTelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // okPay shares onViewClicked with the other five controls, so the handler must distinguish it,
    // and debouncing stops a quick double tap from producing two calls.
    view = Utils.findRequiredView(source, R.id.ok_pay, "field 'okPay' and method 'onViewClicked'");
    target.okPay = Utils.castView(view, R.id.ok_pay, "field 'okPay'", TextView.class);
    okPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allCarCost = Utils.findRequiredViewAsType(source, R.id.all_car_cost, "field 'allCarCost'", TextView.class);
    view = Utils.findRequiredView(source, R.id.look_all_layout, "field 'lookAllLayout' and method 'onViewClicked'");
    target.lookAllLayout = Utils.castView(view, R.id.look_all_layout, "field 'lookAllLayout'", LinearLayout.class);
    lookAllLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.qiBuJiaGe = Utils.findRequiredViewAsType(source, R.id.qi_bu_jia_ge, "field 'qiBuJiaGe'", TextView.class);
    // The description string and field name three_pay match the activity's field as declared, so
    // the error text names the exact field if lookup fails.
    view = Utils.findRequiredView(source, R.id.three_pay, "field 'three_pay' and method 'onViewClicked'");
    target.three_pay = Utils.castView(view, R.id.three_pay, "field 'three_pay'", TextView.class);
    threePayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These fare-breakdown TextViews and the two layouts below are bound for display only. A
    // missing id throws and stops the binding before the coupon control is wired.
    target.shiChangFeiYong = Utils.findRequiredViewAsType(source, R.id.shi_chang_fei_yong, "field 'shiChangFeiYong'", TextView.class);
    target.juLiFeiYong = Utils.findRequiredViewAsType(source, R.id.ju_li_fei_yong, "field 'juLiFeiYong'", TextView.class);
    target.dengDaiFeiYong = Utils.findRequiredViewAsType(source, R.id.deng_dai_fei_yong, "field 'dengDaiFeiYong'", TextView.class);
    target.chaoYuanFeiYong = Utils.findRequiredViewAsType(source, R.id.chao_yuan_fei_yong, "field 'chaoYuanFeiYong'", TextView.class);
    target.fuJiaFeiYong = Utils.findRequiredViewAsType(source, R.id.fu_jia_fei_yong, "field 'fuJiaFeiYong'", TextView.class);
    target.dianFuFeiYong = Utils.findRequiredViewAsType(source, R.id.dian_fu_fei_yong, "field 'dianFuFeiYong'", TextView.class);
    target.allLayout = Utils.findRequiredViewAsType(source, R.id.all_layout, "field 'allLayout'", LinearLayout.class);
    target.cheFeiXiangQing = Utils.findRequiredViewAsType(source, R.id.che_fei_xiang_qing, "field 'cheFeiXiangQing'", LinearLayout.class);
    target.couponTotal = Utils.findRequiredViewAsType(source, R.id.coupon_total, "field 'couponTotal'", TextView.class);
    target.couponNum = Utils.findRequiredViewAsType(source, R.id.coupon_num, "field 'couponNum'", TextView.class);
    // goToCoupon is wired last. Its listener exists only if every earlier lookup succeeded.
    view = Utils.findRequiredView(source, R.id.go_to_coupon, "field 'goToCoupon' and method 'onViewClicked'");
    target.goToCoupon = Utils.castView(view, R.id.go_to_coupon, "field 'goToCoupon'", LinearLayout.class);
    goToCouponView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WaitPayActivity target = this.target;
    // Calling unbind twice throws here, because this.target was nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets all twenty-three activity fields set by the constructor. Any field added there must
    // be cleared here too.
    target.waitPayBack = null;
    target.orderOnGoingTitleText = null;
    target.ivHead = null;
    target.waitPayDriverMsgNum = null;
    target.waitPayDrivingAge = null;
    target.waitPayStarPoint = null;
    target.callTel = null;
    target.okPay = null;
    target.allCarCost = null;
    target.lookAllLayout = null;
    target.qiBuJiaGe = null;
    target.three_pay = null;
    target.shiChangFeiYong = null;
    target.juLiFeiYong = null;
    target.dengDaiFeiYong = null;
    target.chaoYuanFeiYong = null;
    target.fuJiaFeiYong = null;
    target.dianFuFeiYong = null;
    target.allLayout = null;
    target.cheFeiXiangQing = null;
    target.couponTotal = null;
    target.couponNum = null;
    target.goToCoupon = null;

    // Detaches the six listeners that captured the activity, using the private references because
    // the matching activity fields are already null.
    waitPayBackView.setOnClickListener(null);
    waitPayBackView = null;
    callTelView.setOnClickListener(null);
    callTelView = null;
    okPayView.setOnClickListener(null);
    okPayView = null;
    lookAllLayoutView.setOnClickListener(null);
    lookAllLayoutView = null;
    threePayView.setOnClickListener(null);
    threePayView = null;
    goToCouponView.setOnClickListener(null);
    goToCouponView = null;
  }
}
