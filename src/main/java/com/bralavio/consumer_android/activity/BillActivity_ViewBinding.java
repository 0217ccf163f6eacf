/*
 * Binds BillActivity's six view fields from its layout. Taps on the back image and on the month
 * selector row both go to onViewClicked, which tells them apart by view id. Both clickable views
 * are kept in fields so unbind can remove their listeners before clearing every field; unbind may
 * run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BillActivity_ViewBinding implements Unbinder {
  private BillActivity target;

  private View billBackView;

  private View selectTimeLayoutView;

  public BillActivity_ViewBinding(BillActivity target) {
    // Uses the activity's window decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  public BillActivity_ViewBinding(final BillActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails with its description text if the id is missing from the layout,
    // so binding stops at the first absent view.
    view = Utils.findRequiredView(source, R.id.bill_back, "field 'billBack' and method 'onViewClicked'");
    target.billBack = Utils.castView(view, R.id.bill_back, "field 'billBack'", ImageView.class);
    // Kept so unbind can detach this view's listener.
    billBackView = view;
    // Filters rapid repeated taps, then passes the view on; its id decides between finish and
    // opening the month picker.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.walletTime = Utils.findRequiredViewAsType(source, R.id.wallet_time, "field 'walletTime'", TextView.class);
    target.data_empty_layout = Utils.findRequiredViewAsType(source, R.id.data_empty_layout, "field 'data_empty_layout'", ConstraintLayout.class);
    // The selector row gets the same treatment as the back image: kept for unbind and wired to the
    // same onViewClicked.
    view = Utils.findRequiredView(source, R.id.select_time_layout, "field 'selectTimeLayout' and method 'onViewClicked'");
    target.selectTimeLayout = Utils.castView(view, R.id.select_time_layout, "field 'selectTimeLayout'", LinearLayout.class);
    selectTimeLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two get no handlers here; BillActivity sets up their adapter and refresh listeners
    // itself.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    BillActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.billBack = null;
    target.walletTime = null;
    target.data_empty_layout = null;
    target.selectTimeLayout = null;
    target.recyclerView = null;
    target.refreshLayout = null;

    // Listeners are removed so these views no longer call back into the activity.
    billBackView.setOnClickListener(null);
    billBackView = null;
    selectTimeLayoutView.setOnClickListener(null);
    selectTimeLayoutView = null;
  }
}
