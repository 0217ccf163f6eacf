/*
 * Wires the activity's views into its fields at bind time and clears them on unbind. The
 * constructor looks up each view by id under a root, casts it to the field's type and assigns it,
 * and gives the back view a debounced click listener. unbind then nulls every field and removes
 * that listener, and it can run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds MyPayCouponActivity's views to its fields and routes the back view to onViewClicked
 * (ButterKnife.bind finds this class by name).
 */
public class MyPayCouponActivity_ViewBinding implements Unbinder {
  private MyPayCouponActivity target;

  /**
   * Kept only so that unbind can remove the click listener from the same view.
   */
  private View myCouponBackView;

  public MyPayCouponActivity_ViewBinding(MyPayCouponActivity target) {
    // With no root given, the search starts at the window's decor view, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MyPayCouponActivity_ViewBinding(final MyPayCouponActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is not found, naming the field and method from this description.
    view = Utils.findRequiredView(source, R.id.my_coupon_back, "field 'myCouponBack' and method 'onViewClicked'");
    target.myCouponBack = Utils.castView(view, R.id.my_coupon_back, "field 'myCouponBack'", ImageView.class);
    myCouponBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MyPayCouponActivity target = this.target;
    // A second unbind throws here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myCouponBack = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.tabLayout = null;

    myCouponBackView.setOnClickListener(null);
    myCouponBackView = null;
  }
}
