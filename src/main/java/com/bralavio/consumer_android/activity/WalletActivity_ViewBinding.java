/*
 * Connects WalletActivity's annotated fields and its click handler to the inflated views. The
 * constructor looks up each id, assigns ten fields and gives seven of the views a debouncing
 * listener that forwards to onViewClicked. The balance text, the city label and the banner are
 * bound without listeners. unbind nulls the fields and removes the listeners, and it may run only
 * once.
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
import com.youth.banner.Banner;

public class WalletActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private WalletActivity target;

  /**
   * The clickable views are kept here as well, so unbind can still detach their listeners after
   * the target's fields are nulled.
   */
  private View setWalletBackView;

  private View myRechargeView;

  private View myYhqLayoutView;

  private View myLqYhqLayoutView;

  private View billTvView;

  private View getCityLayoutView;

  private View cashCouponLayoutView;

  public WalletActivity_ViewBinding(WalletActivity target) {
    // Uses the window's decor view as the search root, so it only works after the activity has set
    // its content view.
    this(target, target.getWindow().getDecorView());
  }

  public WalletActivity_ViewBinding(final WalletActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming this field and method, when the id is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.set_wallet_back, "field 'setWalletBack' and method 'onViewClicked'");
    target.setWalletBack = Utils.castView(view, R.id.set_wallet_back, "field 'setWalletBack'", ImageView.class);
    setWalletBackView = view;
    // Clicks are debounced here first, and onViewClicked then applies its own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a listener; loadWallet writes the balance into it and the recharge click reads
    // it back.
    target.myMoneyNum = Utils.findRequiredViewAsType(source, R.id.my_money_num, "field 'myMoneyNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_recharge, "field 'myRecharge' and method 'onViewClicked'");
    target.myRecharge = Utils.castView(view, R.id.my_recharge, "field 'myRecharge'", TextView.class);
    myRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_yhq_layout, "field 'myYhqLayout' and method 'onViewClicked'");
    target.myYhqLayout = Utils.castView(view, R.id.my_yhq_layout, "field 'myYhqLayout'", LinearLayout.class);
    myYhqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.my_lq_yhq_layout, "field 'myLqYhqLayout' and method 'onViewClicked'");
    target.myLqYhqLayout = Utils.castView(view, R.id.my_lq_yhq_layout, "field 'myLqYhqLayout'", LinearLayout.class);
    myLqYhqLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound without a click binding; banner taps go through setOnBannerListener in initView.
    target.walletBanner = Utils.findRequiredViewAsType(source, R.id.wallet_banner, "field 'walletBanner'", Banner.class);
    view = Utils.findRequiredView(source, R.id.bill_tv, "field 'billTv' and method 'onViewClicked'");
    target.billTv = Utils.castView(view, R.id.bill_tv, "field 'billTv'", TextView.class);
    billTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cityText = Utils.findRequiredViewAsType(source, R.id.city_text, "field 'cityText'", TextView.class);
    view = Utils.findRequiredView(source, R.id.get_city_layout, "field 'getCityLayout' and method 'onViewClicked'");
    target.getCityLayout = Utils.castView(view, R.id.get_city_layout, "field 'getCityLayout'", LinearLayout.class);
    getCityLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_coupon_layout, "field 'cashCouponLayout' and method 'onViewClicked'");
    target.cashCouponLayout = Utils.castView(view, R.id.cash_coupon_layout, "field 'cashCouponLayout'", LinearLayout.class);
    cashCouponLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    WalletActivity target = this.target;
    // A second call throws, because the first call has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity no longer holds references to its views.
    target.setWalletBack = null;
    target.myMoneyNum = null;
    target.myRecharge = null;
    target.myYhqLayout = null;
    target.myLqYhqLayout = null;
    target.walletBanner = null;
    target.billTv = null;
    target.cityText = null;
    target.getCityLayout = null;
    target.cashCouponLayout = null;

    // The listeners are anonymous classes that capture the activity, so each one is detached and
    // its view reference dropped.
    setWalletBackView.setOnClickListener(null);
    setWalletBackView = null;
    myRechargeView.setOnClickListener(null);
    myRechargeView = null;
    myYhqLayoutView.setOnClickListener(null);
    myYhqLayoutView = null;
    myLqYhqLayoutView.setOnClickListener(null);
    myLqYhqLayoutView = null;
    billTvView.setOnClickListener(null);
    billTvView = null;
    getCityLayoutView.setOnClickListener(null);
    getCityLayoutView = null;
    cashCouponLayoutView.setOnClickListener(null);
    cashCouponLayoutView = null;
  }
}
