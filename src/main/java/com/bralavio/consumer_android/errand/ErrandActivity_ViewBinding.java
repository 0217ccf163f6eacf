/*
 * Connects ErrandActivity to its layout. The constructor finds each view by id, checks its type
 * and assigns it to the activity. It then gathers five click views, two of them found only for
 * their clicks, and gives each a debouncing listener that calls onViewClicked(View). unbind may
 * run once: it nulls the fields, detaches the listeners and forgets the target.
 */
package com.bralavio.consumer_android.errand;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.view.AttachButton;

/**
 * Binds ErrandActivity's annotated fields and routes its five click targets to onViewClicked, as
 * the other screens' bindings do.
 */
public class ErrandActivity_ViewBinding implements Unbinder {
  private ErrandActivity target;

  /**
   * Holds all five click views so unbind can detach the two that have no field on the activity.
   */
  private View[] clicks;

  public ErrandActivity_ViewBinding(ErrandActivity target) {
    // Looks up ids in the whole window through the decor view, so the content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ErrandActivity_ViewBinding(final ErrandActivity target, View source) {
    this.target = target;

    // A missing id or a wrong view class makes this lookup throw, naming the field in the message.
    target.view_stub = Utils.findRequiredViewAsType(source, R.id.view_stub, "field 'view_stub'", ViewStub.class);
    target.main_constraint = Utils.findRequiredViewAsType(source, R.id.main_constraint, "field 'main_constraint'", ConstraintLayout.class);
    target.errandStartAddress = Utils.findRequiredViewAsType(source, R.id.errand_start_address, "field 'errandStartAddress' and method 'onViewClicked'", TextView.class);
    target.errandStartUserInfo = Utils.findRequiredViewAsType(source, R.id.errand_start_user_info, "field 'errandStartUserInfo' and method 'onViewClicked'", TextView.class);
    target.ordering_layout = Utils.findRequiredViewAsType(source, R.id.ordering_layout, "field 'ordering_layout' and method 'onViewClicked'", AttachButton.class);
    // errand_back and errand_end_address are located only for their click and are not stored on
    // the activity.
    clicks = new View[] {
        Utils.findRequiredView(source, R.id.errand_back, "method 'onViewClicked'"),
        Utils.findRequiredView(source, R.id.errand_end_address, "method 'onViewClicked'"),
        target.errandStartAddress, target.errandStartUserInfo, target.ordering_layout};
    for (View view : clicks) {
      // Repeat taps in quick succession are filtered, so onViewClicked sees one click per burst.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          // The click is forwarded with its view, so onViewClicked can tell the five targets
          // apart.
          target.onViewClicked(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    ErrandActivity target = this.target;
    // A second unbind throws instead of clearing fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_stub = null;
    target.main_constraint = null;
    target.errandStartAddress = null;
    target.errandStartUserInfo = null;
    target.ordering_layout = null;

    // Detaches all five listeners, including those on the two views the activity never held.
    for (View view : clicks) view.setOnClickListener(null);
    clicks = null;
  }
}
