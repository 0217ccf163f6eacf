/*
 * Fills SetAddressActivity's seven view fields from the layout. Clicks on the back button, home
 * row and company row go to onViewClicked, matching that method's @OnClick list. The four
 * TextViews are only looked up and typed, with no listener, so this class keeps no reference to
 * them. unbind nulls the fields, then detaches the three listeners through the references held
 * here, and fails if called twice.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class SetAddressActivity_ViewBinding implements Unbinder {
  private SetAddressActivity target;

  /**
   * Held only for the three clickable views, so their listeners can be removed in unbind after the
   * activity's fields are cleared.
   */
  private View view7f080285;

  private View view7f080293;

  private View view7f08028f;

  public SetAddressActivity_ViewBinding(SetAddressActivity target) {
    // Searches the whole window from its decor view, which requires setContentView to have run.
    this(target, target.getWindow().getDecorView());
  }

  public SetAddressActivity_ViewBinding(final SetAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.set_address_back, "field 'setAddressBack' and method 'onViewClicked'");
    target.setAddressBack = Utils.castView(view, R.id.set_address_back, "field 'setAddressBack'", ImageView.class);
    view7f080285 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // findRequiredViewAsType finds and casts in one step. It throws with the quoted description if
    // the id is absent or the view is of another type.
    target.setHomeAddressTv = Utils.findRequiredViewAsType(source, R.id.set_home_address_tv, "field 'setHomeAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_home_layout, "field 'setHomeLayout' and method 'onViewClicked'");
    target.setHomeLayout = Utils.castView(view, R.id.set_home_layout, "field 'setHomeLayout'", LinearLayout.class);
    view7f080293 = view;
    // Debounced listener; the clicked view is passed on so onViewClicked can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.setCompanyAddressTv = Utils.findRequiredViewAsType(source, R.id.set_company_address_tv, "field 'setCompanyAddressTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.set_gs_layout, "field 'setGsLayout' and method 'onViewClicked'");
    target.setGsLayout = Utils.castView(view, R.id.set_gs_layout, "field 'setGsLayout'", LinearLayout.class);
    view7f08028f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.setHomeTv = Utils.findRequiredViewAsType(source, R.id.set_home_tv, "field 'setHomeTv'", TextView.class);
    target.setCompanyTv = Utils.findRequiredViewAsType(source, R.id.set_company_tv, "field 'setCompanyTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SetAddressActivity target = this.target;
    // A second unbind finds target null and throws, rather than touching views that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.setAddressBack = null;
    target.setHomeAddressTv = null;
    target.setHomeLayout = null;
    target.setCompanyAddressTv = null;
    target.setGsLayout = null;
    target.setHomeTv = null;
    target.setCompanyTv = null;

    view7f080285.setOnClickListener(null);
    view7f080285 = null;
    view7f080293.setOnClickListener(null);
    view7f080293 = null;
    view7f08028f.setOnClickListener(null);
    view7f08028f = null;
  }
}
