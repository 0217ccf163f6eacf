/*
 * Binds LoginUserActivity's eight views into its fields. Seven of them, every view except the
 * phone field, send clicks to onViewClicked(View) through debounced listeners. Each clickable view
 * is kept in its own field so that unbind() can remove its listener. unbind() clears everything
 * and may run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class LoginUserActivity_ViewBinding implements Unbinder {
  private LoginUserActivity target;

  /**
   * These hold one view per click binding so their listeners can be removed in unbind.
   */
  private View loginBackClickView;
  private View loginNotUsedClickView;
  private View loginNextClickView;
  private View checkboxNimingClickView;
  private View xieYiClickView;
  private View loginAgreementClickView;
  private View loginPolicyClickView;

  public LoginUserActivity_ViewBinding(LoginUserActivity target) {
    // Lookups use the decor view, so this must run after setContentView. In the activity,
    // ButterKnife.bind(this) follows setContentView.
    this(target, target.getWindow().getDecorView());
  }

  public LoginUserActivity_ViewBinding(final LoginUserActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. castView then throws if the view is not an
    // ImageView, with the description naming the field.
    view = Utils.findRequiredView(source, R.id.login_back, "field 'loginBack' and method 'onViewClicked'");
    target.loginBack = Utils.castView(view, R.id.login_back, "field 'loginBack'", ImageView.class);
    loginBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The phone field is bound as a field only and gets no click listener.
    target.loginPhoneNumEt = Utils.findRequiredViewAsType(source, R.id.login_phone_num_et, "field 'loginPhoneNumEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.login_not_used_tv, "field 'loginNotUsedTv' and method 'onViewClicked'");
    target.loginNotUsedTv = Utils.castView(view, R.id.login_not_used_tv, "field 'loginNotUsedTv'", TextView.class);
    loginNotUsedClickView = view;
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
    // This click listener is separate from the checkbox's OnCheckedChangeListener set in the
    // activity, so a tap fires both.
    view = Utils.findRequiredView(source, R.id.checkbox_niming, "field 'checkboxNiming' and method 'onViewClicked'");
    target.checkboxNiming = Utils.castView(view, R.id.checkbox_niming, "field 'checkboxNiming'", CheckBox.class);
    checkboxNimingClickView = view;
    // ButterKnife's debounce flag is shared by all DebouncingOnClickListener instances. If two
    // bound views are tapped before it resets, only the first click is delivered.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.xie_yi, "field 'xieYi' and method 'onViewClicked'");
    target.xieYi = Utils.castView(view, R.id.xie_yi, "field 'xieYi'", TextView.class);
    xieYiClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_agreement, "field 'loginAgreement' and method 'onViewClicked'");
    target.loginAgreement = Utils.castView(view, R.id.login_agreement, "field 'loginAgreement'", TextView.class);
    loginAgreementClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_policy, "field 'loginPolicy' and method 'onViewClicked'");
    target.loginPolicy = Utils.castView(view, R.id.login_policy, "field 'loginPolicy'", TextView.class);
    loginPolicyClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginUserActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity stops holding its views after unbinding.
    target.loginBack = null;
    target.loginPhoneNumEt = null;
    target.loginNotUsedTv = null;
    target.loginNextTv = null;
    target.checkboxNiming = null;
    target.xieYi = null;
    target.loginAgreement = null;
    target.loginPolicy = null;

    // Each listener captures target, so removing the listeners drops the binding's last references
    // to the activity.
    loginBackClickView.setOnClickListener(null);
    loginBackClickView = null;
    loginNotUsedClickView.setOnClickListener(null);
    loginNotUsedClickView = null;
    loginNextClickView.setOnClickListener(null);
    loginNextClickView = null;
    checkboxNimingClickView.setOnClickListener(null);
    checkboxNimingClickView = null;
    xieYiClickView.setOnClickListener(null);
    xieYiClickView = null;
    loginAgreementClickView.setOnClickListener(null);
    loginAgreementClickView = null;
    loginPolicyClickView.setOnClickListener(null);
    loginPolicyClickView = null;
  }
}
