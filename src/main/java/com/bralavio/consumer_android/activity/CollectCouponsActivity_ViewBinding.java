/*
 * Binds CollectCouponsActivity's fields to views found under a root view, and sends clicks on the
 * back image and the three tab layouts to onViewClicked(View). The four clickable views are also
 * kept in this object so that unbind can strip their listeners after nulling the activity's
 * fields. The activity is held only until unbind, and a second unbind throws
 * IllegalStateException.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class CollectCouponsActivity_ViewBinding implements Unbinder {
  private CollectCouponsActivity target;

  private View tripRecordBackView;
  private View userLayoutView;
  private View vipUserLayoutView;
  private View cardUserLayoutView;

  /**
   * Uses the decor view as the root, so the activity's content must already be set; any missing id
   * throws with the quoted field description.
   */
  public CollectCouponsActivity_ViewBinding(CollectCouponsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CollectCouponsActivity_ViewBinding(final CollectCouponsActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view is cast into its field and also stored here, so the activity field and
    // the listener's view are the same object.
    view = Utils.findRequiredView(source, R.id.trip_record_back, "field 'tripRecordBack' and method 'onViewClicked'");
    target.tripRecordBack = Utils.castView(view, R.id.trip_record_back, "field 'tripRecordBack'", ImageView.class);
    tripRecordBackView = view;
    // Debounced so that rapid repeat taps reach onViewClicked only once. All four listeners call
    // the same method, which switches on p0's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.user = Utils.findRequiredViewAsType(source, R.id.user, "field 'user'", TextView.class);
    // The underline views are bound as plain View with no cast, since the activity only toggles
    // their enabled state.
    target.userXian = Utils.findRequiredView(source, R.id.user_xian, "field 'userXian'");
    view = Utils.findRequiredView(source, R.id.user_layout, "field 'userLayout' and method 'onViewClicked'");
    target.userLayout = Utils.castView(view, R.id.user_layout, "field 'userLayout'", LinearLayout.class);
    userLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipUser = Utils.findRequiredViewAsType(source, R.id.vip_user, "field 'vipUser'", TextView.class);
    target.vipUserXian = Utils.findRequiredView(source, R.id.vip_user_xian, "field 'vipUserXian'");
    view = Utils.findRequiredView(source, R.id.vip_user_layout, "field 'vipUserLayout' and method 'onViewClicked'");
    target.vipUserLayout = Utils.castView(view, R.id.vip_user_layout, "field 'vipUserLayout'", LinearLayout.class);
    vipUserLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.cardUser = Utils.findRequiredViewAsType(source, R.id.card_user, "field 'cardUser'", TextView.class);
    target.cardUserXian = Utils.findRequiredView(source, R.id.card_user_xian, "field 'cardUserXian'");
    view = Utils.findRequiredView(source, R.id.card_user_layout, "field 'cardUserLayout' and method 'onViewClicked'");
    target.cardUserLayout = Utils.castView(view, R.id.card_user_layout, "field 'cardUserLayout'", LinearLayout.class);
    cardUserLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CollectCouponsActivity target = this.target;
    // target is nulled first, so a repeated call sees null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls all thirteen bound fields, so the activity holds no layout views after unbind.
    target.tripRecordBack = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.user = null;
    target.userXian = null;
    target.userLayout = null;
    target.vipUser = null;
    target.vipUserXian = null;
    target.vipUserLayout = null;
    target.cardUser = null;
    target.cardUserXian = null;
    target.cardUserLayout = null;
    target.tabLayout = null;

    // Listeners are removed through the views kept here, because the activity's fields were just
    // nulled. The anonymous listeners hold target, so leaving them attached would keep the
    // activity referenced from the views.
    tripRecordBackView.setOnClickListener(null);
    tripRecordBackView = null;
    userLayoutView.setOnClickListener(null);
    userLayoutView = null;
    vipUserLayoutView.setOnClickListener(null);
    vipUserLayoutView = null;
    cardUserLayoutView.setOnClickListener(null);
    cardUserLayoutView = null;
  }
}
