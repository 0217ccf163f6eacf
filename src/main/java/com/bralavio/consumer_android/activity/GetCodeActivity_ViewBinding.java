/*
 * Binds GetCodeActivity's back, phone, countdown, next and code-input views into its fields.
 * Clicks on back, countdown and next all go to the activity's single onViewClicked(View) handler
 * through debounced listeners. unbind() undoes the binding and may run only once. Lookups search
 * the view tree that is passed in, so that tree must already hold the layout.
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

public class GetCodeActivity_ViewBinding implements Unbinder {
  private GetCodeActivity target;

  /**
   * Each clickable view is kept here so unbind can detach its listener after the activity's own
   * fields have been nulled.
   */
  private View backClickView;
  private View countDownClickView;
  private View loginNextClickView;

  public GetCodeActivity_ViewBinding(GetCodeActivity target) {
    // This form searches the whole window decor view, so the activity must have called
    // setContentView first or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public GetCodeActivity_ViewBinding(final GetCodeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException if the id is absent; the description string
    // only feeds that error message.
    view = Utils.findRequiredView(source, R.id.get_code_back, "field 'getCodeBack' and method 'onViewClicked'");
    target.getCodeBack = Utils.castView(view, R.id.get_code_back, "field 'getCodeBack'", ImageView.class);
    backClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.getPhoneNum = Utils.findRequiredViewAsType(source, R.id.get_phone_num, "field 'getPhoneNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.count_down, "field 'countDown' and method 'onViewClicked'");
    target.countDown = Utils.castView(view, R.id.count_down, "field 'countDown'", TextView.class);
    countDownClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_next_tv, "field 'loginNextTv' and method 'onViewClicked'");
    target.loginNextTv = Utils.castView(view, R.id.login_next_tv, "field 'loginNextTv'", TextView.class);
    loginNextClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The code input gets only its field and no click listener, so there is no saved click view
    // for it.
    target.verifyCodeView = Utils.findRequiredViewAsType(source, R.id.verify_code_view, "field 'verifyCodeView'", EditText.class);
  }

  @Override
  public void unbind() {
    GetCodeActivity target = this.target;
    // A second unbind fails fast instead of nulling fields that are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getCodeBack = null;
    target.getPhoneNum = null;
    target.countDown = null;
    target.loginNextTv = null;
    target.verifyCodeView = null;

    backClickView.setOnClickListener(null);
    backClickView = null;
    countDownClickView.setOnClickListener(null);
    countDownClickView = null;
    loginNextClickView.setOnClickListener(null);
    loginNextClickView = null;
  }
}
