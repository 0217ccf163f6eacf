/*
 * Connects RechargeActivity's view fields to the views in its layout and sends clicks to its
 * single onViewClicked handler. The constructor looks up each view by id, casts it to the field's
 * type and stores it on the target. Eight views (the back image, six amount TextViews and the
 * confirm button) also get a click listener and are kept in this object's own fields. unbind
 * reverses both steps and can run only once for each binding.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class RechargeActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled. unbind sets it to null, and that null is how a second
   * unbind call is detected.
   */
  private RechargeActivity target;

  /**
   * Each View field below keeps one clickable view, so unbind can remove its listener after the
   * target's matching field has already been nulled.
   */
  private View view2131231390;

  private View view2131231170;

  private View view2131231172;

  private View view2131231174;

  private View view2131231171;

  private View view2131231173;

  private View view2131231175;

  private View view2131231308;

  /**
   * Uses the window's decor view as the search root. The activity's content view must already be
   * set, or the required lookups below throw.
   */
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the quoted field and method, when the
    // id is not under source. castView then throws if the view is not an ImageView. The same view
    // ends up both on the target and in view2131231390.
    view = Utils.findRequiredView(source, R.id.set_wallet_back, "field 'setWalletBack' and method 'onViewClicked'");
    target.setWalletBack = Utils.castView(view, R.id.set_wallet_back, "field 'setWalletBack'", ImageView.class);
    view2131231390 = view;
    // Every clickable view shares one handler, and the target tells them apart by p0.getId().
    // DebouncingOnClickListener drops a click that arrives before clicks have been re-enabled on
    // the main thread after the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler go straight through findRequiredViewAsType and are not kept
    // here, so unbind only nulls them on the target.
    target.ic_proportion = Utils.findRequiredViewAsType(source, R.id.ic_proportion, "field 'ic_proportion'", ImageView.class);
    target.userBalance = Utils.findRequiredViewAsType(source, R.id.user_balance, "field 'userBalance'", TextView.class);
    // The six amount views follow the back-button pattern: look up, cast to TextView, store on the
    // target and here, then attach the shared debounced listener.
    view = Utils.findRequiredView(source, R.id.money_100, "field 'money100' and method 'onViewClicked'");
    target.money100 = Utils.castView(view, R.id.money_100, "field 'money100'", TextView.class);
    view2131231170 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_200, "field 'money200' and method 'onViewClicked'");
    target.money200 = Utils.castView(view, R.id.money_200, "field 'money200'", TextView.class);
    view2131231172 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_500, "field 'money500' and method 'onViewClicked'");
    target.money500 = Utils.castView(view, R.id.money_500, "field 'money500'", TextView.class);
    view2131231174 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_1000, "field 'money1000' and method 'onViewClicked'");
    target.money1000 = Utils.castView(view, R.id.money_1000, "field 'money1000'", TextView.class);
    view2131231171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_2000, "field 'money2000' and method 'onViewClicked'");
    target.money2000 = Utils.castView(view, R.id.money_2000, "field 'money2000'", TextView.class);
    view2131231173 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.money_648, "field 'money648' and method 'onViewClicked'");
    target.money648 = Utils.castView(view, R.id.money_648, "field 'money648'", TextView.class);
    view2131231175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The amount input is bound as an EditText only. It gets no listener, so typing never reaches
    // onViewClicked.
    target.inputRechargeNum = Utils.findRequiredViewAsType(source, R.id.input_recharge_num, "field 'inputRechargeNum'", EditText.class);
    // The confirm button is a TextView, and its clicks go to the same onViewClicked as the amount
    // views.
    view = Utils.findRequiredView(source, R.id.recharge_ok, "field 'rechargeOk' and method 'onViewClicked'");
    target.rechargeOk = Utils.castView(view, R.id.recharge_ok, "field 'rechargeOk'", TextView.class);
    view2131231308 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two proportion TextViews are display-only and must exist in the layout, or binding fails
    // here.
    target.mProportionMoeny = Utils.findRequiredViewAsType(source, R.id.proportion_moeny, "field 'mProportionMoeny'", TextView.class);
    target.mProportion = Utils.findRequiredViewAsType(source, R.id.proportion, "field 'mProportion'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeActivity target = this.target;
    // A second unbind finds target already null and throws instead of touching the views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the target's fields drops the activity's view references. The view fields below
    // still hold the clickable views until their listeners are removed.
    target.setWalletBack = null;
    target.ic_proportion = null;
    target.userBalance = null;
    target.money100 = null;
    target.money200 = null;
    target.money500 = null;
    target.money1000 = null;
    target.money2000 = null;
    target.money648 = null;
    target.inputRechargeNum = null;
    target.rechargeOk = null;
    target.mProportionMoeny = null;
    target.mProportion = null;

    // Clearing each listener cuts the link from the view back to the anonymous listener, which
    // holds target, before the field itself is nulled.
    view2131231390.setOnClickListener(null);
    view2131231390 = null;
    view2131231170.setOnClickListener(null);
    view2131231170 = null;
    view2131231172.setOnClickListener(null);
    view2131231172 = null;
    view2131231174.setOnClickListener(null);
    view2131231174 = null;
    view2131231171.setOnClickListener(null);
    view2131231171 = null;
    view2131231173.setOnClickListener(null);
    view2131231173 = null;
    view2131231175.setOnClickListener(null);
    view2131231175 = null;
    view2131231308.setOnClickListener(null);
    view2131231308 = null;
  }
}
