/*
 * Binds the trip record list screen: its empty-state layout, tab bar, refresh layout and list are
 * written into activity fields. The back control is wired to onViewClicked and needs no field.
 * unbind reverses all of this exactly once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.bralavio.consumer_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TripRecordActivity_ViewBinding implements Unbinder {
  private TripRecordActivity target;

  /**
   * Kept only here, because the activity has no field for the back control, so unbind depends on
   * this reference to remove its listener.
   */
  private View tripRecordBackView;

  public TripRecordActivity_ViewBinding(TripRecordActivity target) {
    // Searches the window's decor view, so this constructor is valid only after the activity's
    // content view is set.
    this(target, target.getWindow().getDecorView());
  }

  public TripRecordActivity_ViewBinding(final TripRecordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up and casts in one step and throws on a missing id or wrong
    // type, so any of these four views absent from the layout aborts binding.
    target.data_empty_layout = Utils.findRequiredViewAsType(source, R.id.data_empty_layout, "field 'data_empty_layout'", ConstraintLayout.class);
    target.trip_tab_layout = Utils.findRequiredViewAsType(source, R.id.trip_tab_layout, "field 'trip_tab_layout'", TabLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.trip_record_back, "method 'onViewClicked'");
    tripRecordBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    TripRecordActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_empty_layout = null;
    target.trip_tab_layout = null;
    target.refreshLayout = null;
    target.recyclerView = null;

    // Detaches the listener that captured the activity, so a back press after teardown cannot
    // reach it.
    tripRecordBackView.setOnClickListener(null);
    tripRecordBackView = null;
  }
}
