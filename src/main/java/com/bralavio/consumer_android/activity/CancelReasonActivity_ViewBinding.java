/*
 * Binds CancelReasonActivity's four view fields and sends taps on the back image and on the cancel
 * button to onViewClicked. The clickable views are kept in fields so unbind can detach their
 * listeners. unbind then clears the activity's fields and can run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class CancelReasonActivity_ViewBinding implements Unbinder {
  private CancelReasonActivity target;

  private View cancelReasonBackView;

  private View cancelOrderView;

  public CancelReasonActivity_ViewBinding(CancelReasonActivity target) {
    // Searches from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public CancelReasonActivity_ViewBinding(final CancelReasonActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with this description if the id is absent, so binding stops at the
    // first missing view.
    view = Utils.findRequiredView(source, R.id.cancel_reason_back, "field 'cancelReasonBack' and method 'onViewClicked'");
    target.cancelReasonBack = Utils.castView(view, R.id.cancel_reason_back, "field 'cancelReasonBack'", ImageView.class);
    cancelReasonBackView = view;
    // Filters rapid repeated taps before calling onViewClicked, which finishes the activity for
    // this id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cancelReasonTitle = Utils.findRequiredViewAsType(source, R.id.cancel_reason_title, "field 'cancelReasonTitle'", TextView.class);
    // Only assigned here; the activity attaches its adapter and layout manager in initView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.cancel_order, "field 'cancelOrder' and method 'onViewClicked'");
    target.cancelOrder = Utils.castView(view, R.id.cancel_order, "field 'cancelOrder'", TextView.class);
    cancelOrderView = view;
    // The cancel button gets the same debounced listener; its id leads onViewClicked to post the
    // chosen reason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CancelReasonActivity target = this.target;
    // target is cleared first, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cancelReasonBack = null;
    target.cancelReasonTitle = null;
    target.recyclerView = null;
    target.cancelOrder = null;

    // Detaching both listeners stops the views from calling into the activity after unbinding.
    cancelReasonBackView.setOnClickListener(null);
    cancelReasonBackView = null;
    cancelOrderView.setOnClickListener(null);
    cancelOrderView = null;
  }
}
