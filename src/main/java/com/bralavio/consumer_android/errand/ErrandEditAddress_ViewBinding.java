/*
 * Wires the ErrandEditAddress layout to the activity. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also routes clicks on the address label, submit
 * button, back button and delete icon to onViewClicked. The four clickable views are kept here so
 * unbind can detach their listeners and null every field it set.
 */
package com.bralavio.consumer_android.errand;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.tools.ClearEditText;

public class ErrandEditAddress_ViewBinding implements Unbinder {
  private ErrandEditAddress target;

  private View addressClick;
  private View loginNextTvClick;
  private View orderOnGoingTitleBackClick;
  private View addressDeleteClick;

  /**
   * Uses the activity's decor view as the lookup root, so it must be called after setContentView.
   */
  public ErrandEditAddress_ViewBinding(ErrandEditAddress target) {
    this(target, target.getWindow().getDecorView());
  }

  public ErrandEditAddress_ViewBinding(final ErrandEditAddress target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is absent from
    // the layout, rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.address, "field 'address' and method 'onViewClicked'");
    target.address = Utils.castView(view, R.id.address, "field 'address'", TextView.class);
    addressClick = view;
    // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
    // has run on the main thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.userDoor = Utils.findRequiredViewAsType(source, R.id.user_door, "field 'userDoor'", ClearEditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", ClearEditText.class);
    target.checkMan = Utils.findRequiredViewAsType(source, R.id.check_man, "field 'checkMan'", RadioButton.class);
    target.checkWoman = Utils.findRequiredViewAsType(source, R.id.check_woman, "field 'checkWoman'", RadioButton.class);
    target.radioGrp = Utils.findRequiredViewAsType(source, R.id.radio_grp, "field 'radioGrp'", RadioGroup.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", ClearEditText.class);
    view = Utils.findRequiredView(source, R.id.login_next_tv, "field 'loginNextTv' and method 'onViewClicked'");
    target.loginNextTv = Utils.castView(view, R.id.login_next_tv, "field 'loginNextTv'", TextView.class);
    loginNextTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The back and delete views only get listeners and are not stored on the activity.
    view = Utils.findRequiredView(source, R.id.order_on_going_title_back, "method 'onViewClicked'");
    orderOnGoingTitleBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.address_delete, "method 'onViewClicked'");
    addressDeleteClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ErrandEditAddress target = this.target;
    // A second unbind is rejected, because clearing target on the next line marks this binding as
    // spent.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.address = null;
    target.userDoor = null;
    target.userName = null;
    target.checkMan = null;
    target.checkWoman = null;
    target.radioGrp = null;
    target.userPhone = null;
    target.loginNextTv = null;

    // Removing the listeners drops the views' references to this binding and, through it, to the
    // activity.
    addressClick.setOnClickListener(null);
    addressClick = null;
    loginNextTvClick.setOnClickListener(null);
    loginNextTvClick = null;
    orderOnGoingTitleBackClick.setOnClickListener(null);
    orderOnGoingTitleBackClick = null;
    addressDeleteClick.setOnClickListener(null);
    addressDeleteClick = null;
  }
}
