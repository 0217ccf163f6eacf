/*
 * Connects AddresseeActivity to its layout. The constructor looks up each view by id in the given
 * root, casts it and stores it in the activity's field. It then wraps the three click views in
 * debouncing listeners that forward to onViewClicked(View). unbind reverses this once: it clears
 * the fields and listeners and drops the target, and a second call throws.
 */
package com.bralavio.consumer_android.errand;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.tools.ClearEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds AddresseeActivity's annotated fields and routes back, save and the address search to
 * onViewClicked, as the other screens' bindings do.
 */
public class AddresseeActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AddresseeActivity target;

  /**
   * Keeps every view that got a listener, including the back view, which has no field on the
   * activity, so unbind can detach them all.
   */
  private View[] clicks;

  public AddresseeActivity_ViewBinding(AddresseeActivity target) {
    // Using the decor view means ids are searched in the whole window, so this form fits only
    // after the activity's content view has been set.
    this(target, target.getWindow().getDecorView());
  }

  public AddresseeActivity_ViewBinding(final AddresseeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class. The quoted text names the field in that error.
    target.order_on_going_title_text = Utils.findRequiredViewAsType(source, R.id.order_on_going_title_text, "field 'order_on_going_title_text'", TextView.class);
    target.loginNextTv = Utils.findRequiredViewAsType(source, R.id.login_next_tv, "field 'loginNextTv' and method 'onViewClicked'", TextView.class);
    target.address = Utils.findRequiredViewAsType(source, R.id.address, "field 'address' and method 'onViewClicked'", TextView.class);
    target.userDoor = Utils.findRequiredViewAsType(source, R.id.user_door, "field 'userDoor'", ClearEditText.class);
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", ClearEditText.class);
    target.userPhone = Utils.findRequiredViewAsType(source, R.id.user_phone, "field 'userPhone'", ClearEditText.class);
    target.radioGrp = Utils.findRequiredViewAsType(source, R.id.radio_grp, "field 'radioGrp'", RadioGroup.class);
    target.checkMan = Utils.findRequiredViewAsType(source, R.id.check_man, "field 'checkMan'", RadioButton.class);
    target.checkWoman = Utils.findRequiredViewAsType(source, R.id.check_woman, "field 'checkWoman'", RadioButton.class);
    target.addressRecycle = Utils.findRequiredViewAsType(source, R.id.address_recycle, "field 'addressRecycle'", RecyclerView.class);
    target.addressee_refresh = Utils.findRequiredViewAsType(source, R.id.addressee_refresh, "field 'addressee_refresh'", SmartRefreshLayout.class);
    // The back view is found only for its click; it is held in clicks and nowhere on the activity.
    clicks = new View[] {
        Utils.findRequiredView(source, R.id.order_on_going_title_back, "method 'onViewClicked'"),
        target.loginNextTv, target.address};
    for (View view : clicks) {
      // The debouncing listener ignores rapid repeat taps, so one burst of taps runs onViewClicked
      // once rather than several times.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // Uses the captured constructor parameter, not this.target, so it is not affected when
          // unbind nulls the field; unbind removes the listeners instead.
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    AddresseeActivity target = this.target;
    // Unbinding twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call fails at the check above even if the clearing
    // below were interrupted.
    this.target = null;

    // Dropping the view references lets the activity stop holding the old view tree after it is
    // torn down.
    target.order_on_going_title_text = null;
    target.loginNextTv = null;
    target.address = null;
    target.userDoor = null;
    target.userName = null;
    target.userPhone = null;
    target.radioGrp = null;
    target.checkMan = null;
    target.checkWoman = null;
    target.addressRecycle = null;
    target.addressee_refresh = null;

    // clicks is always set by the constructor and unbind runs at most once, so it is non-null
    // here.
    for (View view : clicks) view.setOnClickListener(null);
    clicks = null;
  }
}
