/*
 * Binds ModifyPhoneActivity's three view fields and routes clicks on the back and next views to
 * its onViewClicked method. unbind() clears the fields and then the listeners, and may run only
 * once.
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

public class ModifyPhoneActivity_ViewBinding implements Unbinder {
  private ModifyPhoneActivity target;

  private View modifyBackRef;

  private View modifyNextTvRef;

  /**
   * Searches from the decor view, so the activity must have called setContentView before this
   * runs.
   */
  public ModifyPhoneActivity_ViewBinding(ModifyPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ModifyPhoneActivity_ViewBinding(final ModifyPhoneActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws with the quoted description if the id is missing, and castView
    // throws if the view has another type.
    view = Utils.findRequiredView(source, R.id.modify_back, "field 'modifyBack' and method 'onViewClicked'");
    target.modifyBack = Utils.castView(view, R.id.modify_back, "field 'modifyBack'", ImageView.class);
    modifyBackRef = view;
    // The debounced listener passes one click and drops further ones until the main thread has
    // handled it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.newPhoneEt = Utils.findRequiredViewAsType(source, R.id.new_phone_et, "field 'newPhoneEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.modify_next_tv, "field 'modifyNextTv' and method 'onViewClicked'");
    target.modifyNextTv = Utils.castView(view, R.id.modify_next_tv, "field 'modifyNextTv'", TextView.class);
    modifyNextTvRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ModifyPhoneActivity target = this.target;
    // Throws on a second call, because this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.modifyBack = null;
    target.newPhoneEt = null;
    target.modifyNextTv = null;

    // The listeners captured the activity, so they are removed before the view references are
    // dropped.
    modifyBackRef.setOnClickListener(null);
    modifyBackRef = null;
    modifyNextTvRef.setOnClickListener(null);
    modifyNextTvRef = null;
  }
}
