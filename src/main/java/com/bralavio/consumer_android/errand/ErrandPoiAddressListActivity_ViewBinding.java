/*
 * Connects ErrandPoiAddressListActivity to its layout. The constructor finds the four views by id,
 * checks their types and assigns them, then gives the cancel text a debouncing listener that calls
 * onViewClicked() with no arguments. Because there is only one click view, no array is kept;
 * unbind detaches it through the field before clearing everything, and throws if called again.
 */
package com.bralavio.consumer_android.errand;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

/**
 * Binds ErrandPoiAddressListActivity's annotated fields and routes the cancel text to
 * onViewClicked, as the other screens' bindings do.
 */
public class ErrandPoiAddressListActivity_ViewBinding implements Unbinder {
  private ErrandPoiAddressListActivity target;

  public ErrandPoiAddressListActivity_ViewBinding(ErrandPoiAddressListActivity target) {
    // The decor view root means the lookup searches the whole window, so the content view must be
    // set first.
    this(target, target.getWindow().getDecorView());
  }

  public ErrandPoiAddressListActivity_ViewBinding(final ErrandPoiAddressListActivity target, View source) {
    this.target = target;

    // This lookup throws if cancel_tv is missing or is not a TextView.
    target.cancelTv = Utils.findRequiredViewAsType(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'", TextView.class);
    target.startAddressEt = Utils.findRequiredViewAsType(source, R.id.start_address_et, "field 'startAddressEt'", SearchView.class);
    target.inputtipList = Utils.findRequiredViewAsType(source, R.id.inputtip_list, "field 'inputtipList'", ListView.class);
    target.currentCity = Utils.findRequiredViewAsType(source, R.id.current_city, "field 'currentCity'", TextView.class);
    // Quick repeat taps on cancel are filtered to one call.
    target.cancelTv.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // No view is passed, since this is the only click target on the screen.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ErrandPoiAddressListActivity target = this.target;
    // Unbinding twice is an error, caught by the null target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The listener is removed before the field is nulled, because the field is the only reference
    // this class has to the view.
    target.cancelTv.setOnClickListener(null);
    target.cancelTv = null;
    target.startAddressEt = null;
    target.inputtipList = null;
    target.currentCity = null;
  }
}
