/*
 * Wires the four view fields of SetPassWordActivity to its layout and routes clicks on the back
 * icon, the submit text and the checkbox to onViewClicked; the input field gets no listener. The
 * one-argument constructor searches the activity's decor view, so the content view must already be
 * set, which onCreate does before binding. unbind reverses all of this.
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

public class SetPassWordActivity_ViewBinding implements Unbinder {
  private SetPassWordActivity target;

  /**
   * The views that carry listeners are kept so unbind can detach them later.
   */
  private View backView;
  private View setPassWordView;
  private View checkBoxView;

  public SetPassWordActivity_ViewBinding(SetPassWordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SetPassWordActivity_ViewBinding(final SetPassWordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the id is absent from the layout,
    // naming both the field and the click method.
    view = Utils.findRequiredView(source, R.id.set_pass_word_back, "field 'setPassWordBack' and method 'onViewClicked'");
    target.setPassWordBack = Utils.castView(view, R.id.set_pass_word_back, "field 'setPassWordBack'", ImageView.class);
    backView = view;
    // Debounced listener: a tap arriving before the previous one has been handled is dropped
    // instead of reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputPassWord = Utils.findRequiredViewAsType(source, R.id.input_pass_word, "field 'inputPassWord'", EditText.class);
    view = Utils.findRequiredView(source, R.id.set_pass_word, "field 'setPassWord' and method 'onViewClicked'");
    target.setPassWord = Utils.castView(view, R.id.set_pass_word, "field 'setPassWord'", TextView.class);
    setPassWordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.is_check_box, "field 'isCheckBox' and method 'onViewClicked'");
    target.isCheckBox = Utils.castView(view, R.id.is_check_box, "field 'isCheckBox'", CheckBox.class);
    checkBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetPassWordActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setPassWordBack = null;
    target.inputPassWord = null;
    target.setPassWord = null;
    target.isCheckBox = null;

    backView.setOnClickListener(null);
    backView = null;
    setPassWordView.setOnClickListener(null);
    setPassWordView = null;
    checkBoxView.setOnClickListener(null);
    checkBoxView = null;
  }
}
