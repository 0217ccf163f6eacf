/*
 * Binds SetChangePhoneNumActivity's back button, phone text and change button, and routes clicks
 * on the two buttons to onViewClicked. The change button is a TextView, yet it gets a click
 * listener just like the ImageView back button. unbind clears the three fields, removes both
 * listeners through the references kept here, and throws if the binding was already released.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class SetChangePhoneNumActivity_ViewBinding implements Unbinder {
  private SetChangePhoneNumActivity target;

  /**
   * References kept so unbind can still reach the views after the activity's fields are nulled.
   */
  private View view7f08028a;

  private View view7f0800a3;

  public SetChangePhoneNumActivity_ViewBinding(SetChangePhoneNumActivity target) {
    // Looks views up from the decor view, so it has to run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public SetChangePhoneNumActivity_ViewBinding(final SetChangePhoneNumActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.set_change_phone_back, "field 'setChangePhoneBack' and method 'onViewClicked'");
    target.setChangePhoneBack = Utils.castView(view, R.id.set_change_phone_back, "field 'setChangePhoneBack'", ImageView.class);
    view7f08028a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only text that is looked up and typed, with no listener attached.
    target.changePhoneNumTv = Utils.findRequiredViewAsType(source, R.id.change_phone_num_tv, "field 'changePhoneNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_phone_num, "field 'changePhoneNum' and method 'onViewClicked'");
    target.changePhoneNum = Utils.castView(view, R.id.change_phone_num, "field 'changePhoneNum'", TextView.class);
    view7f0800a3 = view;
    // Debounced, so quick repeated taps on the change button are dropped rather than each reaching
    // onViewClicked and requesting a code.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetChangePhoneNumActivity target = this.target;
    // Nulling this.target right after the check makes any second call fail at that check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setChangePhoneBack = null;
    target.changePhoneNumTv = null;
    target.changePhoneNum = null;

    view7f08028a.setOnClickListener(null);
    view7f08028a = null;
    view7f0800a3.setOnClickListener(null);
    view7f0800a3 = null;
  }
}
