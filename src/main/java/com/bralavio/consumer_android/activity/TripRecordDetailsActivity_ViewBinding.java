/*
 * Connects the trip record details screen to its layout. It fills the activity's map, driver-info,
 * cancel, complete and fare views and routes eight clickable views to one onViewClicked handler.
 * Views with click handling are looked up once, cast into the activity field and also kept in a
 * private field here. Display-only views are looked up and cast in one call. The constructor must
 * run once after the content view exists. unbind must run once afterward, nulling every activity
 * field and detaching every listener so the views no longer reference the activity.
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

public class TripRecordDetailsActivity_ViewBinding implements Unbinder {
  private TripRecordDetailsActivity target;

  /**
   * One reference per clickable view, held independently of the activity fields so unbind can
   * detach listeners after those fields are cleared.
   */
  private View tripDetailsBackView;

  private View yesDriverCallServiceView;

  private View yesDriverCallDriverView;

  private View yesDriverCommentView;

  private View completeCallServiceView;

  private View completeCallDriverView;

  private View completeCommentView;

  private View lookDetailedView;

  public TripRecordDetailsActivity_ViewBinding(TripRecordDetailsActivity target) {
    // Defaults the search root to the window's decor view, which holds the activity's content only
    // after it has been set.
    this(target, target.getWindow().getDecorView());
  }

  public TripRecordDetailsActivity_ViewBinding(final TripRecordDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    // The back control is both a field and a click source. The single view lookup is reused for
    // the cast and for the listener, so both refer to the same view.
    view = Utils.findRequiredView(source, R.id.trip_details_back, "field 'tripDetailsBack' and method 'onViewClicked'");
    target.tripDetailsBack = Utils.castView(view, R.id.trip_details_back, "field 'tripDetailsBack'", ImageView.class);
    tripDetailsBackView = view;
    // Every listener here calls the same onViewClicked with the tapped view. The activity must
    // tell the eight sources apart, most likely by id, and a new clickable id needs a branch
    // there. Debouncing drops a rapid repeat tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in one call with no listener or saved reference. A
    // missing id or wrong type still throws during construction, which stops the rest of the
    // binding.
    target.tripDetailsMap = Utils.findRequiredViewAsType(source, R.id.trip_details_map, "field 'tripDetailsMap'", MapView.class);
    target.noDriverCancelLayout = Utils.findRequiredViewAsType(source, R.id.no_driver_cancel_layout, "field 'noDriverCancelLayout'", LinearLayout.class);
    target.tripDetailsDriverMsg = Utils.findRequiredViewAsType(source, R.id.trip_details_driver_msg, "field 'tripDetailsDriverMsg'", TextView.class);
    target.tripDetailsDrivingAge = Utils.findRequiredViewAsType(source, R.id.trip_details_driving_age, "field 'tripDetailsDrivingAge'", TextView.class);
    target.tripDetailsStarPoint = Utils.findRequiredViewAsType(source, R.id.trip_details_star_point, "field 'tripDetailsStarPoint'", TextView.class);
    target.tripDetailsDriverHead = Utils.findRequiredViewAsType(source, R.id.trip_details_driver_head, "field 'tripDetailsDriverHead'", CircleImageView.class);
    // The yes_driver group has three clickable layouts (service call, driver call, comment), each
    // bound with the same find, cast, store and listen sequence.
    view = Utils.findRequiredView(source, R.id.yes_driver_call_service, "field 'yesDriverCallService' and method 'onViewClicked'");
    target.yesDriverCallService = Utils.castView(view, R.id.yes_driver_call_service, "field 'yesDriverCallService'", LinearLayout.class);
    yesDriverCallServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_driver_call_driver, "field 'yesDriverCallDriver' and method 'onViewClicked'");
    target.yesDriverCallDriver = Utils.castView(view, R.id.yes_driver_call_driver, "field 'yesDriverCallDriver'", LinearLayout.class);
    yesDriverCallDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.yes_driver_comment, "field 'yesDriverComment' and method 'onViewClicked'");
    target.yesDriverComment = Utils.castView(view, R.id.yes_driver_comment, "field 'yesDriverComment'", LinearLayout.class);
    yesDriverCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The complete group mirrors the driver-info views above under separate ids, so the activity
    // fills two parallel sets of widgets.
    target.yesDriverCancelLayout = Utils.findRequiredViewAsType(source, R.id.yes_driver_cancel_layout, "field 'yesDriverCancelLayout'", LinearLayout.class);
    target.completeDriverMsg = Utils.findRequiredViewAsType(source, R.id.complete_driver_msg, "field 'completeDriverMsg'", TextView.class);
    target.completeDrivingAge = Utils.findRequiredViewAsType(source, R.id.complete_driving_age, "field 'completeDrivingAge'", TextView.class);
    target.completeStarPoint = Utils.findRequiredViewAsType(source, R.id.complete_star_point, "field 'completeStarPoint'", TextView.class);
    target.completeDriverHead = Utils.findRequiredViewAsType(source, R.id.complete_driver_head, "field 'completeDriverHead'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.complete_call_service, "field 'completeCallService' and method 'onViewClicked'");
    target.completeCallService = Utils.castView(view, R.id.complete_call_service, "field 'completeCallService'", LinearLayout.class);
    completeCallServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_call_driver, "field 'completeCallDriver' and method 'onViewClicked'");
    target.completeCallDriver = Utils.castView(view, R.id.complete_call_driver, "field 'completeCallDriver'", LinearLayout.class);
    completeCallDriverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.complete_comment, "field 'completeComment' and method 'onViewClicked'");
    target.completeComment = Utils.castView(view, R.id.complete_comment, "field 'completeComment'", LinearLayout.class);
    completeCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // gong, yuan and tripMoneyNumTv are plain TextViews with no click handling, bound the same way
    // as the other display views.
    target.gong = Utils.findRequiredViewAsType(source, R.id.gong, "field 'gong'", TextView.class);
    target.yuan = Utils.findRequiredViewAsType(source, R.id.yuan, "field 'yuan'", TextView.class);
    target.tripMoneyNumTv = Utils.findRequiredViewAsType(source, R.id.trip_money_num_tv, "field 'tripMoneyNumTv'", TextView.class);
    // lookDetailed is the last clickable view and the eighth listener. Its private reference pairs
    // with the last detach in unbind.
    view = Utils.findRequiredView(source, R.id.look_detailed, "field 'lookDetailed' and method 'onViewClicked'");
    target.lookDetailed = Utils.castView(view, R.id.look_detailed, "field 'lookDetailed'", LinearLayout.class);
    lookDetailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The final three views are display-only. If any is missing, construction fails only after all
    // eight listeners have already been attached.
    target.completeLayout = Utils.findRequiredViewAsType(source, R.id.complete_layout, "field 'completeLayout'", LinearLayout.class);
    target.cancelOrderMsg = Utils.findRequiredViewAsType(source, R.id.cancel_order_msg, "field 'cancelOrderMsg'", TextView.class);
    target.weiCancelOrderMsg = Utils.findRequiredViewAsType(source, R.id.wei_cancel_order_msg, "field 'weiCancelOrderMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    TripRecordDetailsActivity target = this.target;
    // Guards against a double unbind. Clearing this.target before the field resets means a second
    // call always hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every activity field assigned in the constructor is reset to null. A field added above needs
    // a matching line here.
    target.tripDetailsBack = null;
    target.tripDetailsMap = null;
    target.noDriverCancelLayout = null;
    target.tripDetailsDriverMsg = null;
    target.tripDetailsDrivingAge = null;
    target.tripDetailsStarPoint = null;
    target.tripDetailsDriverHead = null;
    target.yesDriverCallService = null;
    target.yesDriverCallDriver = null;
    target.yesDriverComment = null;
    target.yesDriverCancelLayout = null;
    target.completeDriverMsg = null;
    target.completeDrivingAge = null;
    target.completeStarPoint = null;
    target.completeDriverHead = null;
    target.completeCallService = null;
    target.completeCallDriver = null;
    target.completeComment = null;
    target.gong = null;
    target.yuan = null;
    target.tripMoneyNumTv = null;
    target.lookDetailed = null;
    target.completeLayout = null;
    target.cancelOrderMsg = null;
    target.weiCancelOrderMsg = null;

    // Each of the eight listeners captured the activity, so each is removed through its private
    // reference before that reference is dropped.
    tripDetailsBackView.setOnClickListener(null);
    tripDetailsBackView = null;
    yesDriverCallServiceView.setOnClickListener(null);
    yesDriverCallServiceView = null;
    yesDriverCallDriverView.setOnClickListener(null);
    yesDriverCallDriverView = null;
    yesDriverCommentView.setOnClickListener(null);
    yesDriverCommentView = null;
    completeCallServiceView.setOnClickListener(null);
    completeCallServiceView = null;
    completeCallDriverView.setOnClickListener(null);
    completeCallDriverView = null;
    completeCommentView.setOnClickListener(null);
    completeCommentView = null;
    lookDetailedView.setOnClickListener(null);
    lookDetailedView = null;
  }
}
