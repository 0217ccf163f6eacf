/*
 * Connects the order screen's layout to ErrandOrderActivity. It finds each required view by id
 * under the given root, assigns seven of them to activity fields, and sends clicks from six views
 * to the activity's onViewClicked. The call_driverBtn, order_cancelBtn and update_driverBtn views
 * are both stored and clickable, while errand_back, order_details and location_center are
 * clickable only. unbind reverses every assignment and listener, and may be called only once.
 */
package com.bralavio.consumer_android.errand;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.bralavio.consumer_android.R;

public class ErrandOrderActivity_ViewBinding implements Unbinder {
  private ErrandOrderActivity target;

  private View callDriverBtnClick;
  private View order_cancelBtnClick;
  private View update_driverBtnClick;
  private View errandBackClick;
  private View orderDetailsClick;
  private View locationCenterClick;

  /**
   * Looks views up from the decor view, so the content layout must be set before this constructor
   * runs.
   */
  public ErrandOrderActivity_ViewBinding(ErrandOrderActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ErrandOrderActivity_ViewBinding(final ErrandOrderActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is also held in its own field, only so that unbind can remove its
    // listener later.
    view = Utils.findRequiredView(source, R.id.call_driverBtn, "field 'callDriverBtn' and method 'onViewClicked'");
    target.callDriverBtn = Utils.castView(view, R.id.call_driverBtn, "field 'callDriverBtn'", TextView.class);
    callDriverBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_cancelBtn, "field 'order_cancelBtn' and method 'onViewClicked'");
    target.order_cancelBtn = Utils.castView(view, R.id.order_cancelBtn, "field 'order_cancelBtn'", TextView.class);
    order_cancelBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.update_driverBtn, "field 'update_driverBtn' and method 'onViewClicked'");
    target.update_driverBtn = Utils.castView(view, R.id.update_driverBtn, "field 'update_driverBtn'", TextView.class);
    update_driverBtnClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views; a missing id, or a view of a different type, throws during binding.
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.about_time = Utils.findRequiredViewAsType(source, R.id.about_time, "field 'about_time'", TextView.class);
    // errand_map must be a MapView, and the activity reaches it through this field.
    target.errandMap = Utils.findRequiredViewAsType(source, R.id.errand_map, "field 'errandMap'", MapView.class);
    // Clickable-only views: no activity field is set, and the debounced listener still limits a
    // double tap to one onViewClicked call.
    view = Utils.findRequiredView(source, R.id.errand_back, "method 'onViewClicked'");
    errandBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order_details, "method 'onViewClicked'");
    orderDetailsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_center, "method 'onViewClicked'");
    locationCenterClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ErrandOrderActivity target = this.target;
    // Guards against a second unbind, because target is nulled immediately after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected even if the activity object outlives its
    // layout.
    target.callDriverBtn = null;
    target.order_cancelBtn = null;
    target.update_driverBtn = null;
    target.tv3 = null;
    target.tv4 = null;
    target.about_time = null;
    target.errandMap = null;

    // Listeners are cleared through the saved views, since the activity no longer references them
    // once the fields above are nulled.
    callDriverBtnClick.setOnClickListener(null);
    callDriverBtnClick = null;
    order_cancelBtnClick.setOnClickListener(null);
    order_cancelBtnClick = null;
    update_driverBtnClick.setOnClickListener(null);
    update_driverBtnClick = null;
    errandBackClick.setOnClickListener(null);
    errandBackClick = null;
    orderDetailsClick.setOnClickListener(null);
    orderDetailsClick = null;
    locationCenterClick.setOnClickListener(null);
    locationCenterClick = null;
  }
}
