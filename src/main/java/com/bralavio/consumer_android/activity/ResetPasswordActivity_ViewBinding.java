/*
 * Binds ResetPasswordActivity's back image, three ClearEditText inputs and confirm button to their
 * layout views. Clicks on the back image and the confirm button go to onViewClicked. The
 * constructor fills the target's fields and keeps the two clickable views here. unbind nulls the
 * fields, removes both listeners and refuses a second call.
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

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until unbind, which sets it to null to mark the binding as cleared.
   */
  private ResetPasswordActivity target;

  /**
   * Kept so unbind can detach the listener from the back image. view2131231325 does the same for
   * the confirm button.
   */
  private View view2131231137;

  private View view2131231325;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Searches the window's decor view, so setContentView must already have run or the required
    // lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method if the id is missing, and castView
    // throws if the view is not an ImageView.
    view = Utils.findRequiredView(source, R.id.login_password_back, "field 'loginPasswordBack' and method 'onViewClicked'");
    target.loginPasswordBack = Utils.castView(view, R.id.login_password_back, "field 'loginPasswordBack'", ImageView.class);
    view2131231137 = view;
    // Both clickable views use a debounced listener that forwards to onViewClicked. The activity
    // then branches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Each input must be a ClearEditText or castView throws. The inputs get no listener and are
    // only read when the confirm button is clicked.
    target.resetYzm = Utils.findRequiredViewAsType(source, R.id.reset_yzm, "field 'resetYzm'", ClearEditText.class);
    target.resetNewPassword = Utils.findRequiredViewAsType(source, R.id.reset_new_password, "field 'resetNewPassword'", ClearEditText.class);
    target.resetConfirmPassword = Utils.findRequiredViewAsType(source, R.id.reset_confirm_password, "field 'resetConfirmPassword'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.reset_password_ok, "field 'resetPasswordOk' and method 'onViewClicked'");
    target.resetPasswordOk = Utils.castView(view, R.id.reset_password_ok, "field 'resetPasswordOk'", TextView.class);
    view2131231325 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A repeated unbind throws here before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginPasswordBack = null;
    target.resetYzm = null;
    target.resetNewPassword = null;
    target.resetConfirmPassword = null;
    target.resetPasswordOk = null;

    // Listeners are removed after the target's fields are nulled, so the views stop calling back
    // into the activity.
    view2131231137.setOnClickListener(null);
    view2131231137 = null;
    view2131231325.setOnClickListener(null);
    view2131231325 = null;
  }
}
