/*
 * Binds OrderOnGoingActivity's layout views into its fields and sends clicks on six of them to its
 * single onViewClicked(View) method. The constructor looks up each id under a root view, casts the
 * view to the declared widget type and stores it on the target. For each clickable view it also
 * keeps its own reference, so that unbind can later detach that view's listener. unbind reverses
 * all of this once: it nulls every target field, removes the six listeners and drops the target.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.bralavio.consumer_android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class OrderOnGoingActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind is
   * detected.
   */
  private OrderOnGoingActivity target;

  /**
   * This and the next five fields hold the six views that get click listeners; they exist only so
   * unbind can clear those listeners, and the other views need no such handle.
   */
  private View orderOnGoingTitleBackView;

  private View cancelValetLayoutView;

  private View callThePoliceView;

  private View callTheServiceView;

  private View callTheDriverView;

  private View callTheCancleView;

  /**
   * Uses the window's decor view as the search root, so it must run after the activity's content
   * view is set, or the required lookups fail.
   */
  public OrderOnGoingActivity_ViewBinding(OrderOnGoingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * findRequiredView throws if the id is not under source, and castView throws if the view is not
   * the named type; the quoted description is what that error message names. A layout missing any
   * of these ids therefore fails binding outright instead of leaving a null field.
   */
  public OrderOnGoingActivity_ViewBinding(final OrderOnGoingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.order_on_going_title_back, "field 'orderOnGoingTitleBack' and method 'onViewClicked'");
    target.orderOnGoingTitleBack = Utils.castView(view, R.id.order_on_going_title_back, "field 'orderOnGoingTitleBack'", ImageView.class);
    orderOnGoingTitleBackView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before calling doClick. Every listener
    // here forwards the clicked view to the same method, so onViewClicked must tell the six
    // buttons apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views without click handling go straight to findRequiredViewAsType, which does the lookup
    // and the cast in one step.
    target.orderOnGoingTitleText = Utils.findRequiredViewAsType(source, R.id.order_on_going_title_text, "field 'orderOnGoingTitleText'", TextView.class);
    target.minuteNum = Utils.findRequiredViewAsType(source, R.id.minute_num1, "field 'minuteNum'", TextView.class);
    view = Utils.findRequiredView(source, R.id.cancel_valet_layout1, "field 'cancelValetLayout' and method 'onViewClicked'");
    target.cancelValetLayout = Utils.castView(view, R.id.cancel_valet_layout1, "field 'cancelValetLayout'", LinearLayout.class);
    cancelValetLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.waitLayout = Utils.findRequiredViewAsType(source, R.id.wait_layout1, "field 'waitLayout'", LinearLayout.class);
    target.driverMsgNum = Utils.findRequiredViewAsType(source, R.id.driver_msg_num, "field 'driverMsgNum'", TextView.class);
    target.drivingAge = Utils.findRequiredViewAsType(source, R.id.driving_age, "field 'drivingAge'", TextView.class);
    target.driverMsgHead = Utils.findRequiredViewAsType(source, R.id.driver_msg_head, "field 'driverMsgHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.call_the_police, "field 'callThePolice' and method 'onViewClicked'");
    target.callThePolice = Utils.castView(view, R.id.call_the_police, "field 'callThePolice'", LinearLayout.class);
    callThePoliceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_the_service, "field 'callTheService' and method 'onViewClicked'");
    target.callTheService = Utils.castView(view, R.id.call_the_service, "field 'callTheService'", LinearLayout.class);
    callTheServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_the_driver, "field 'callTheDriver' and method 'onViewClicked'");
    target.callTheDriver = Utils.castView(view, R.id.call_the_driver, "field 'callTheDriver'", LinearLayout.class);
    callTheDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.call_the_cancle, "field 'callTheCancle' and method 'onViewClicked'");
    target.callTheCancle = Utils.castView(view, R.id.call_the_cancle, "field 'callTheCancle'", LinearLayout.class);
    callTheCancleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.driverReceiveOrderLayout = Utils.findRequiredViewAsType(source, R.id.driver_receive_order_layout, "field 'driverReceiveOrderLayout'", LinearLayout.class);
    target.orderMap = Utils.findRequiredViewAsType(source, R.id.order_map, "field 'orderMap'", MapView.class);
    target.noticeText = Utils.findRequiredViewAsType(source, R.id.notice_text, "field 'noticeText'", TextView.class);
    target.starPoint = Utils.findRequiredViewAsType(source, R.id.star_point, "field 'starPoint'", TextView.class);
    target.noticeDistance = Utils.findRequiredViewAsType(source, R.id.notice_distance, "field 'noticeDistance'", TextView.class);
    target.noticeDistanceText = Utils.findRequiredViewAsType(source, R.id.notice_distance_text, "field 'noticeDistanceText'", TextView.class);
  }

  /**
   * May be called at most once: a second call finds target null and throws IllegalStateException.
   * The target is cleared first, so a repeat call is rejected before any field is touched.
   */
  @Override
  public void unbind() {
    OrderOnGoingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderOnGoingTitleBack = null;
    target.orderOnGoingTitleText = null;
    target.minuteNum = null;
    target.cancelValetLayout = null;
    target.waitLayout = null;
    target.driverMsgNum = null;
    target.drivingAge = null;
    target.driverMsgHead = null;
    target.callThePolice = null;
    target.callTheService = null;
    target.callTheDriver = null;
    target.callTheCancle = null;
    target.driverReceiveOrderLayout = null;
    target.orderMap = null;
    target.noticeText = null;
    target.starPoint = null;
    target.noticeDistance = null;
    target.noticeDistanceText = null;

    // Each anonymous listener captures target, so it has to be removed; otherwise views that
    // outlive this binding would keep the activity reachable through it.
    orderOnGoingTitleBackView.setOnClickListener(null);
    orderOnGoingTitleBackView = null;
    cancelValetLayoutView.setOnClickListener(null);
    cancelValetLayoutView = null;
    callThePoliceView.setOnClickListener(null);
    callThePoliceView = null;
    callTheServiceView.setOnClickListener(null);
    callTheServiceView = null;
    callTheDriverView.setOnClickListener(null);
    callTheDriverView = null;
    callTheCancleView.setOnClickListener(null);
    callTheCancleView = null;
  }
}
