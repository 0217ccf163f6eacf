/*
 * Binds SetAccountActivity's back image and two LinearLayout rows to their layout views, and sends
 * a click on any of the three to onViewClicked. The constructor keeps each clickable view here as
 * well as on the target. unbind clears the target's fields first, then detaches and drops the
 * listeners, and it throws if called twice.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class SetAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SetAccountActivity target;

  /**
   * One field per clickable view, holding it only so unbind can remove its listener.
   */
  private View view2131231363;

  private View view2131231386;

  private View view2131231387;

  public SetAccountActivity_ViewBinding(SetAccountActivity target) {
    // Looks up views under the window's decor view, so the content view must be set before this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  public SetAccountActivity_ViewBinding(final SetAccountActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view that is not an ImageView makes binding throw, and the message names
    // the field.
    view = Utils.findRequiredView(source, R.id.set_account_back, "field 'setAccountBack' and method 'onViewClicked'");
    target.setAccountBack = Utils.castView(view, R.id.set_account_back, "field 'setAccountBack'", ImageView.class);
    view2131231363 = view;
    // All three listeners forward to the same onViewClicked. Debouncing happens here before the
    // activity's own isFastClick check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two rows must be LinearLayouts, otherwise castView throws.
    view = Utils.findRequiredView(source, R.id.set_pass_word_layout, "field 'setPassWordLayout' and method 'onViewClicked'");
    target.setPassWordLayout = Utils.castView(view, R.id.set_pass_word_layout, "field 'setPassWordLayout'", LinearLayout.class);
    view2131231386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.set_phone_layout, "field 'setPhoneLayout' and method 'onViewClicked'");
    target.setPhoneLayout = Utils.castView(view, R.id.set_phone_layout, "field 'setPhoneLayout'", LinearLayout.class);
    view2131231387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetAccountActivity target = this.target;
    // Throws on a second call instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setAccountBack = null;
    target.setPassWordLayout = null;
    target.setPhoneLayout = null;

    // Removing listeners releases the anonymous objects that hold the activity.
    view2131231363.setOnClickListener(null);
    view2131231363 = null;
    view2131231386.setOnClickListener(null);
    view2131231386 = null;
    view2131231387.setOnClickListener(null);
    view2131231387 = null;
  }
}
