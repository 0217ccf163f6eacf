/*
 * Connects LonginPasswordActivity's view fields and click handling to its layout, and later
 * releases them. The constructor finds each of the five views in the source view and assigns them
 * to the target's fields. It routes clicks on four of those views to onViewClicked through
 * debouncing listeners. Those four views are kept in fields so that unbind can clear their
 * listeners, and unbind may run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.tools.ClearEditText;

public class LonginPasswordActivity_ViewBinding implements Unbinder {
  private LonginPasswordActivity target;

  /**
   * Each of these four fields holds one clicked view so that unbind can remove its listener.
   */
  private View view2131231137;

  private View view2131231524;

  private View view2131231139;

  private View view2131231324;

  public LonginPasswordActivity_ViewBinding(LonginPasswordActivity target) {
    // Uses the window's decor view as the source, so the layout must already be set, as onCreate
    // does before binding.
    this(target, target.getWindow().getDecorView());
  }

  public LonginPasswordActivity_ViewBinding(final LonginPasswordActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.login_password_back, "field 'loginPasswordBack' and method 'onViewClicked'");
    target.loginPasswordBack = Utils.castView(view, R.id.login_password_back, "field 'loginPasswordBack'", ImageView.class);
    view2131231137 = view;
    // ButterKnife's DebouncingOnClickListener drops a second click that arrives before the first
    // is handled, on top of the activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The password field takes no click, so it is only looked up and cast and is not kept for
    // unbind.
    target.loginPasswordEt = Utils.findRequiredViewAsType(source, R.id.login_password_et, "field 'loginPasswordEt'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.reset_password, "field 'resetPassword' and method 'onViewClicked'");
    target.resetPassword = Utils.castView(view, R.id.reset_password, "field 'resetPassword'", TextView.class);
    view2131231324 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_yzm, "field 'useYzm' and method 'onViewClicked'");
    target.useYzm = Utils.castView(view, R.id.use_yzm, "field 'useYzm'", TextView.class);
    view2131231524 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_password_ok, "field 'loginPasswordOk' and method 'onViewClicked'");
    target.loginPasswordOk = Utils.castView(view, R.id.login_password_ok, "field 'loginPasswordOk'", TextView.class);
    view2131231139 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    LonginPasswordActivity target = this.target;
    // A second call finds target already null and throws, so unbind is one-shot.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPasswordBack = null;
    target.loginPasswordEt = null;
    target.resetPassword = null;
    target.useYzm = null;
    target.loginPasswordOk = null;

    // Clearing each listener drops the anonymous listener's hold on the activity, which would
    // otherwise stay reachable through the view.
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
    view2131231324.setOnClickListener(null);
    view2131231324 = null;
    view2131231524.setOnClickListener(null);
    view2131231524 = null;
    view2131231139.setOnClickListener(null);
    view2131231139 = null;
  }
}
