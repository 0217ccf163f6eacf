/*
 * Connects MyCouponActivity's annotated fields and its onViewClicked handler to views in a given
 * root. The constructor looks up each view by id, checks its type, stores it in the target's field
 * and puts a debounced click listener on the four clickable views. It also remembers those four
 * views, so that unbind can remove their listeners. unbind then nulls every field and listener and
 * may run only once.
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

public class MyCouponActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are gone.
   */
  private MyCouponActivity target;

  /**
   * Kept only so unbind can detach the click listeners from the same view objects.
   */
  private View myCouponBackClickView;
  private View yiYongLayoutClickView;
  private View guoQiLayoutClickView;
  private View shiYongLayoutClickView;

  public MyCouponActivity_ViewBinding(MyCouponActivity target) {
    // With no root given, views are searched from the activity's window decor view, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  public MyCouponActivity_ViewBinding(final MyCouponActivity target, View source) {
    this.target = target;

    // A required lookup throws if the id is missing or the view has the wrong type, so a layout
    // change fails at bind time, not later.
    target.data_empty_layout = Utils.findRequiredViewAsType(source, R.id.data_empty_layout, "field 'data_empty_layout'", ConstraintLayout.class);
    View view;
    // The view is fetched once and used both for the field and for the click listener.
    view = Utils.findRequiredView(source, R.id.my_coupon_back, "field 'myCouponBack' and method 'onViewClicked'");
    target.myCouponBack = Utils.castView(view, R.id.my_coupon_back, "field 'myCouponBack'", ImageView.class);
    myCouponBackClickView = view;
    // Repeated taps are dropped until the current click has been handled, so a tab click cannot
    // fire several loads in one burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.yiYong = Utils.findRequiredViewAsType(source, R.id.yi_yong, "field 'yiYong'", TextView.class);
    // The field is a plain View, so no cast is needed and any widget type satisfies the binding.
    target.yiYongXian = Utils.findRequiredView(source, R.id.yi_yong_xian, "field 'yiYongXian'");
    view = Utils.findRequiredView(source, R.id.yi_yong_layout, "field 'yiYongLayout' and method 'onViewClicked'");
    target.yiYongLayout = Utils.castView(view, R.id.yi_yong_layout, "field 'yiYongLayout'", LinearLayout.class);
    yiYongLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.guoQi = Utils.findRequiredViewAsType(source, R.id.guo_qi, "field 'guoQi'", TextView.class);
    target.guoQiXian = Utils.findRequiredView(source, R.id.guo_qi_xian, "field 'guoQiXian'");
    view = Utils.findRequiredView(source, R.id.guo_qi_layout, "field 'guoQiLayout' and method 'onViewClicked'");
    target.guoQiLayout = Utils.castView(view, R.id.guo_qi_layout, "field 'guoQiLayout'", LinearLayout.class);
    guoQiLayoutClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.shiYong = Utils.findRequiredViewAsType(source, R.id.shi_yong, "field 'shiYong'", TextView.class);
    target.shiYongXian = Utils.findRequiredView(source, R.id.shi_yong_xian, "field 'shiYongXian'");
    view = Utils.findRequiredView(source, R.id.shi_yong_layout, "field 'shiYongLayout' and method 'onViewClicked'");
    target.shiYongLayout = Utils.castView(view, R.id.shi_yong_layout, "field 'shiYongLayout'", LinearLayout.class);
    shiYongLayoutClickView = view;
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
    MyCouponActivity target = this.target;
    // Calling unbind a second time throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the target's references to the view tree.
    target.data_empty_layout = null;
    target.myCouponBack = null;
    target.recyclerView = null;
    target.refreshLayout = null;
    target.yiYong = null;
    target.yiYongXian = null;
    target.yiYongLayout = null;
    target.guoQi = null;
    target.guoQiXian = null;
    target.guoQiLayout = null;
    target.shiYong = null;
    target.shiYongXian = null;
    target.shiYongLayout = null;
    target.tabLayout = null;

    // Removing the listeners stops them from calling onViewClicked on an activity whose bindings
    // are cleared.
    myCouponBackClickView.setOnClickListener(null);
    myCouponBackClickView = null;
    yiYongLayoutClickView.setOnClickListener(null);
    yiYongLayoutClickView = null;
    guoQiLayoutClickView.setOnClickListener(null);
    guoQiLayoutClickView = null;
    shiYongLayoutClickView.setOnClickListener(null);
    shiYongLayoutClickView = null;
  }
}
