/*
 * Connects PoiListActivity's view fields and click handler to the views under a root view, and
 * undoes this on unbind. The one-argument constructor uses the window's decor view as the root.
 * current_city and cancel_tv each get a debounced listener that forwards to onViewClicked. Both
 * views are kept so unbind can remove those listeners.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class PoiListActivity_ViewBinding implements Unbinder {
  private PoiListActivity target;

  private View view2131230932;

  private View view2131230873;

  public PoiListActivity_ViewBinding(PoiListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public PoiListActivity_ViewBinding(final PoiListActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, this fails at bind time with a message naming the
    // field and method.
    view = Utils.findRequiredView(source, R.id.current_city, "field 'currentCity' and method 'onViewClicked'");
    target.currentCity = Utils.castView(view, R.id.current_city, "field 'currentCity'", TextView.class);
    // This view is kept only so unbind can detach its listener.
    view2131230932 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.startAddressEt = Utils.findRequiredViewAsType(source, R.id.start_address_et, "field 'startAddressEt'", SearchView.class);
    view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
    target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
    view2131230873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inputtipList = Utils.findRequiredViewAsType(source, R.id.inputtip_list, "field 'inputtipList'", ListView.class);
  }

  @Override
  public void unbind() {
    PoiListActivity target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.currentCity = null;
    target.startAddressEt = null;
    target.cancelTv = null;
    target.inputtipList = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners.
    view2131230932.setOnClickListener(null);
    view2131230932 = null;
    view2131230873.setOnClickListener(null);
    view2131230873 = null;
  }
}
