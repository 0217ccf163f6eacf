/*
 * Wires GroupOrderListActivity's list, empty layout and refresh layout from the view tree. It
 * attaches a debounced click listener on group_record_back that calls the no-argument
 * onViewClicked(). unbind() clears the fields and the listener and may run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class GroupOrderListActivity_ViewBinding implements Unbinder {
  private GroupOrderListActivity target;

  /**
   * The back view has no field in the activity, so it is held only here for unbind to detach its
   * listener.
   */
  private View groupRecordBackClickView;

  public GroupOrderListActivity_ViewBinding(GroupOrderListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public GroupOrderListActivity_ViewBinding(final GroupOrderListActivity target, View source) {
    this.target = target;

    View view;
    target.groupRecycle = Utils.findRequiredViewAsType(source, R.id.group_recycle, "field 'groupRecycle'", RecyclerView.class);
    target.dataEmptyLayout = Utils.findRequiredViewAsType(source, R.id.data_empty_layout, "field 'dataEmptyLayout'", ConstraintLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    // This view is looked up only for its click method, so it is not cast to a type.
    view = Utils.findRequiredView(source, R.id.group_record_back, "method 'onViewClicked'");
    groupRecordBackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GroupOrderListActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.groupRecycle = null;
    target.dataEmptyLayout = null;
    target.refreshLayout = null;

    groupRecordBackClickView.setOnClickListener(null);
    groupRecordBackClickView = null;
  }
}
