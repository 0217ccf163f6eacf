/*
 * Binds the order-details screen's views into fields of ErrandOrderDetailsActivity and sends
 * clicks on eight views to its single onViewClicked method, then undoes both in unbind. Every
 * lookup is required: a missing id or a view of the wrong type throws IllegalStateException with
 * the description string naming the field. Views that receive a click listener are also kept in
 * this object, so that unbind can detach their listeners. After unbind has cleared the target, a
 * second call throws.
 */
package com.bralavio.consumer_android.errand;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class ErrandOrderDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind clears it. A null value here marks the bindings as already
   * released.
   */
  private ErrandOrderDetailsActivity target;

  /**
   * Each of these view fields keeps one clickable view only so that unbind can remove the listener
   * attached to it.
   */
  private View view2131230835;

  private View view2131231220;

  private View view2131230740;

  private View view2131231110;

  private View view2131231230;

  private View view2131230974;

  private View view2131230972;

  private View view2131230747;

  /**
   * Searches the whole window decor view, so the activity's content view must already be set.
   * Otherwise every required lookup throws.
   */
  public ErrandOrderDetailsActivity_ViewBinding(ErrandOrderDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The description strings are used only in the exception message when a lookup or cast fails.
   */
  public ErrandOrderDetailsActivity_ViewBinding(final ErrandOrderDetailsActivity target,
      View source) {
    this.target = target;

    target.tui_rela = Utils.findRequiredViewAsType(source, R.id.tui_rela, "field 'tui_rela'", RelativeLayout.class);
    target.driver_rela = Utils.findRequiredViewAsType(source, R.id.driver_rela, "field 'driver_rela'", RelativeLayout.class);
    View view;
    // A view that is both a field and a click target is looked up once as a plain View and then
    // cast. This gives the field and the listener the same instance.
    view = Utils.findRequiredView(source, R.id.order_canceBtn, "field 'order_canceBtn' and method 'onViewClicked'");
    target.order_canceBtn = Utils.castView(view, R.id.order_canceBtn, "field 'order_canceBtn'", TextView.class);
    view2131230835 = view;
    // The debouncing listener ignores further clicks until its re-enable step runs on the main
    // thread, so a fast double tap reaches onViewClicked once. The activity tells the buttons
    // apart by the id of the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These display-only views get no listener, so unbind only has to null them.
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.agreementTitle = Utils.findRequiredViewAsType(source, R.id.agreement_title, "field 'agreementTitle'", TextView.class);
    target.aboutTime = Utils.findRequiredViewAsType(source, R.id.about_time, "field 'aboutTime'", TextView.class);
    target.tuiMoney = Utils.findRequiredViewAsType(source, R.id.tui_money, "field 'tuiMoney'", TextView.class);
    target.driverName = Utils.findRequiredViewAsType(source, R.id.driver_name, "field 'driverName'", TextView.class);
    target.orderGoodsInfo = Utils.findRequiredViewAsType(source, R.id.order_goods_info, "field 'orderGoodsInfo'", TextView.class);
    target.errandStartAddress = Utils.findRequiredViewAsType(source, R.id.errand_start_address, "field 'errandStartAddress'", TextView.class);
    target.errandStartUserInfo = Utils.findRequiredViewAsType(source, R.id.errand_start_user_info, "field 'errandStartUserInfo'", TextView.class);
    target.errandEndAddress = Utils.findRequiredViewAsType(source, R.id.errand_end_address, "field 'errandEndAddress'", TextView.class);
    target.errandEndUserInfo = Utils.findRequiredViewAsType(source, R.id.errand_end_user_info, "field 'errandEndUserInfo'", TextView.class);
    target.orderGoodsMoney = Utils.findRequiredViewAsType(source, R.id.order_goods_money, "field 'orderGoodsMoney'", TextView.class);
    target.orderCodeValue = Utils.findRequiredViewAsType(source, R.id.order_code_value, "field 'orderCodeValue'", TextView.class);
    target.orderTimeValue = Utils.findRequiredViewAsType(source, R.id.order_time_value, "field 'orderTimeValue'", TextView.class);
    target.orderPayType = Utils.findRequiredViewAsType(source, R.id.order_pay_type, "field 'orderPayType'", TextView.class);
    target.pt_code = Utils.findRequiredViewAsType(source, R.id.pt_code, "field 'pt_code'", TextView.class);
    view = Utils.findRequiredView(source, R.id.now_pay_btn, "field 'now_pay_btn' and method 'onViewClicked'");
    target.now_pay_btn = Utils.castView(view, R.id.now_pay_btn, "field 'now_pay_btn'", TextView.class);
    view2131231220 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here on, the views are click targets only. No activity field is assigned for them, so
    // the field in this object is the only reference kept.
    view = Utils.findRequiredView(source, R.id.agreement_back, "method 'onViewClicked'");
    view2131230740 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_kf, "method 'onViewClicked'");
    view2131231110 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_driverBtn, "method 'onViewClicked'");
    view2131231230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_details_details, "method 'onViewClicked'");
    view2131230974 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_code_copy, "method 'onViewClicked'");
    view2131230972 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.baoxian_lipei, "method 'onViewClicked'");
    view2131230747 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Must be called at most once for each binding.
   */
  @Override
  public void unbind() {
    // The target is read into a local so that one read serves both the null check and the
    // clearing. A repeated call finds null and throws.
    ErrandOrderDetailsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, the activity's bound fields read null, so any code that touches them after
    // unbind gets null.
    target.tui_rela = null;
    target.driver_rela = null;
    target.order_canceBtn = null;
    target.tv3 = null;
    target.tv4 = null;
    target.agreementTitle = null;
    target.aboutTime = null;
    target.tuiMoney = null;
    target.driverName = null;
    target.orderGoodsInfo = null;
    target.errandStartAddress = null;
    target.errandStartUserInfo = null;
    target.errandEndAddress = null;
    target.errandEndUserInfo = null;
    target.orderGoodsMoney = null;
    target.orderCodeValue = null;
    target.orderTimeValue = null;
    target.orderPayType = null;
    target.pt_code = null;
    target.now_pay_btn = null;

    // Each listener is detached before its field is dropped, so these views stop calling
    // onViewClicked on the released activity.
    view2131230835.setOnClickListener(null);
    view2131230835 = null;
    view2131231220.setOnClickListener(null);
    view2131231220 = null;
    view2131230740.setOnClickListener(null);
    view2131230740 = null;
    view2131231110.setOnClickListener(null);
    view2131231110 = null;
    view2131231230.setOnClickListener(null);
    view2131231230 = null;
    view2131230974.setOnClickListener(null);
    view2131230974 = null;
    view2131230972.setOnClickListener(null);
    view2131230972 = null;
    view2131230747.setOnClickListener(null);
    view2131230747 = null;
  }
}
