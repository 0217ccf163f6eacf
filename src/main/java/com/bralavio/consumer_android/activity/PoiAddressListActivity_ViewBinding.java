/*
 * Wires PoiAddressListActivity's annotated fields to views in its layout and routes clicks on four
 * views to its onViewClicked. The constructor looks up every view by id and fails if one is
 * missing. The four clickable views are also kept here so unbind can detach their listeners.
 * unbind then clears the fields and listeners, and it may run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class PoiAddressListActivity_ViewBinding implements Unbinder {

    private PoiAddressListActivity target;

    private View currentCityView;
    private View cancelTvView;
    private View setHomeAddressLayoutView;
    private View setCompanyAddressLayoutView;

    public PoiAddressListActivity_ViewBinding(PoiAddressListActivity target) {
        // Binds against the window's decor view, so it works only after setContentView has
        // inflated the layout.
        this(target, target.getWindow().getDecorView());
    }


    public PoiAddressListActivity_ViewBinding(final PoiAddressListActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent, naming the field and method in the message.
        view = Utils.findRequiredView(source,R.id.current_city,"field 'currentCity' and method 'onViewClicked'");
        target.currentCity = Utils.castView(view,R.id.current_city,"field 'currentCity'", TextView.class);
        // Kept so unbind can detach this view's listener.
        currentCityView = view;
        // Debounces clicks before forwarding them to onViewClicked, in addition to the activity's
        // own isFastClick check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Views without click handlers are looked up and cast in a single step.
        target.startAddressEt = Utils.findRequiredViewAsType(source, R.id.start_address_et, "field 'startAddressEt'", SearchView.class);

        view = Utils.findRequiredView(source, R.id.cancel_tv, "field 'cancelTv' and method 'onViewClicked'");
        target.cancelTv = Utils.castView(view, R.id.cancel_tv, "field 'cancelTv'", TextView.class);
        cancelTvView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.inputtipList = Utils.findRequiredViewAsType(source, R.id.inputtip_list, "field 'inputtipList'", ListView.class);
        target.setHome = Utils.findRequiredViewAsType(source, R.id.set_home, "field 'setHome'", TextView.class);

        view = Utils.findRequiredView(source, R.id.set_home_address_layout, "field 'setHomeAddressLayout' and method 'onViewClicked'");
        target.setHomeAddressLayout = Utils.castView(view, R.id.set_home_address_layout, "field 'setHomeAddressLayout'", LinearLayout.class);
        setHomeAddressLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.setCompany = Utils.findRequiredViewAsType(source, R.id.set_company, "field 'setCompany'", TextView.class);

        view = Utils.findRequiredView(source, R.id.set_company_address_layout, "field 'setCompanyAddressLayout' and method 'onViewClicked'");
        target.setCompanyAddressLayout = Utils.castView(view, R.id.set_company_address_layout, "field 'setCompanyAddressLayout'", LinearLayout.class);
        setCompanyAddressLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.isShowLayoutLabel = Utils.findRequiredViewAsType(source, R.id.is_show_layout_label, "field 'isShowLayoutLabel'", LinearLayout.class);
    }


    @Override
    public void unbind() {
        PoiAddressListActivity target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.currentCity = null;
        target.startAddressEt = null;
        target.cancelTv = null;
        target.inputtipList = null;
        target.setHome = null;
        target.setHomeAddressLayout = null;
        target.setCompany = null;
        target.setCompanyAddressLayout = null;
        target.isShowLayoutLabel = null;

        // Detaching the listeners stops these views from calling back into the released activity.
        currentCityView.setOnClickListener(null);
        currentCityView = null;
        cancelTvView.setOnClickListener(null);
        cancelTvView = null;
        setHomeAddressLayoutView.setOnClickListener(null);
        setHomeAddressLayoutView = null;
        setCompanyAddressLayoutView.setOnClickListener(null);
        setCompanyAddressLayoutView = null;
    }
}
