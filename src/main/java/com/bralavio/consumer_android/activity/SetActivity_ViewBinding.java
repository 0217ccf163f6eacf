/*
 * Connects SetActivity's eight clickable views to its fields and sends every click to its single
 * onViewClicked method, which tells the views apart by the View passed in. The two-argument
 * constructor looks up each view under the given root and stores it in the target's field. It also
 * keeps its own reference to each view so the listener can be removed later. unbind reverses this
 * by clearing the target's fields and then the listeners, and it may be called only once per
 * binding.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class SetActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private SetActivity target;

  /**
   * Kept alongside the target's field so that unbind can still detach the click listener after
   * that field has been nulled.
   */
  private View view7f080289;

  private View view7f080284;

  private View view7f080286;

  private View view7f08029d;

  private View view7f080288;

  private View view7f080297;

  private View view7f080287;

  private View view7f08029c;

  /**
   * Uses the window's decor view as the search root, so any view in the activity's window can be
   * found. The content must already be in the window, so this runs after setContentView.
   */
  public SetActivity_ViewBinding(SetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetActivity_ViewBinding(final SetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted field description if the id is missing under source.
    // A layout without set_back therefore fails at bind time instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.set_back, "field 'setBack' and method 'onViewClicked'");
    target.setBack = Utils.castView(view, R.id.set_back, "field 'setBack'", ImageView.class);
    view7f080289 = view;
    // ButterKnife's debouncing listener drops repeated clicks that arrive in quick succession. It
    // passes the clicked view through so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Every remaining row follows the same pattern: look it up, cast it to LinearLayout, remember
    // it here, and attach the shared click handler.
    view = Utils.findRequiredView(source, R.id.set_account_layout, "field 'setAccountLayout' and method 'onViewClicked'");
    target.setAccountLayout = Utils.castView(view, R.id.set_account_layout, "field 'setAccountLayout'", LinearLayout.class);
    view7f080284 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_address_layout, "field 'setAddressLayout' and method 'onViewClicked'");
    target.setAddressLayout = Utils.castView(view, R.id.set_address_layout, "field 'setAddressLayout'", LinearLayout.class);
    view7f080286 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_rule_layout, "field 'setRuleLayout' and method 'onViewClicked'");
    target.setRuleLayout = Utils.castView(view, R.id.set_rule_layout, "field 'setRuleLayout'", LinearLayout.class);
    view7f08029d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_appraise_layout, "field 'setAppraiseLayout' and method 'onViewClicked'");
    target.setAppraiseLayout = Utils.castView(view, R.id.set_appraise_layout, "field 'setAppraiseLayout'", LinearLayout.class);
    view7f080288 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_out_layout, "field 'setOutLayout' and method 'onViewClicked'");
    target.setOutLayout = Utils.castView(view, R.id.set_out_layout, "field 'setOutLayout'", LinearLayout.class);
    view7f080297 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_agreement_layout, "field 'setAgreementLayout' and method 'onViewClicked'");
    target.setAgreementLayout = Utils.castView(view, R.id.set_agreement_layout, "field 'setAgreementLayout'", LinearLayout.class);
    view7f080287 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_policy_layout, "field 'setPolicyLayout' and method 'onViewClicked'");
    target.setPolicyLayout = Utils.castView(view, R.id.set_policy_layout, "field 'setPolicyLayout'", LinearLayout.class);
    view7f08029c = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Reading the field into a local and nulling it before any cleanup makes a second call throw
    // IllegalStateException instead of clearing the views twice.
    SetActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setBack = null;
    target.setAccountLayout = null;
    target.setAddressLayout = null;
    target.setRuleLayout = null;
    target.setAppraiseLayout = null;
    target.setOutLayout = null;
    target.setAgreementLayout = null;
    target.setPolicyLayout = null;

    // Listeners are detached through the references kept here, because the target's own fields
    // were already set to null above.
    view7f080289.setOnClickListener(null);
    view7f080289 = null;
    view7f080284.setOnClickListener(null);
    view7f080284 = null;
    view7f080286.setOnClickListener(null);
    view7f080286 = null;
    view7f08029d.setOnClickListener(null);
    view7f08029d = null;
    view7f080288.setOnClickListener(null);
    view7f080288 = null;
    view7f080297.setOnClickListener(null);
    view7f080297 = null;
    view7f080287.setOnClickListener(null);
    view7f080287 = null;
    view7f08029c.setOnClickListener(null);
    view7f08029c = null;
  }
}
