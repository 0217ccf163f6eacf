/*
 * Connects MainActivity to the views of its layout. Each view is looked up by resource id and
 * stored in the activity's matching field. Seventeen views also get a click listener, and every
 * one of those listeners forwards to the activity's single onViewClicked(View) method. The
 * constructor must run after the layout is inflated, because every lookup is required and fails if
 * the id is absent or has another view type. The binding keeps its own reference to each view that
 * got a listener, so that unbind() can detach those listeners after the activity fields are
 * cleared.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.google.android.material.navigation.NavigationView;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.view.AttachButton;

import me.bakumon.library.view.BulletinView;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(). A null value marks the binding as spent, so a second unbind() call
   * throws.
   */
  private MainActivity target;

  /**
   * Each *Ref field holds a view whose click listener was set in the constructor. unbind() needs
   * these fields because it nulls the activity field for the same view first, and main_bottom_jj
   * has no activity field at all.
   */
  private View mainNoticeRef;

  private View callOrderRef;

  private View driverChangesRef;

  private View mainStartingTvRef;

  private View mainDestinationTvRef;

  private View otherCallDriverRef;

  private View callDriverRef;

  private View callDriverBackRef;

  private View callDriverTitleLayoutRef;

  private View orderingLayoutRef;

  private View toolbarCityTitleRef;

  private View vipModeLayoutRef;

  private View heZuoLayoutRef;

  private View locationCenterRef;

  private View useCouponLayoutRef;

  private View getCouponLayoutRef;

  private View mainBottomJjRef;

  /**
   * Uses the window's decor view as the search root, so the activity must already have called
   * setContentView, or the first required lookup throws.
   */
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. findRequiredView and findRequiredViewAsType throw an
   * IllegalStateException whose message carries the quoted field description if the id is not
   * found under source, and castView throws if the view is not of the stated class. Binding stops
   * at the first failure, so the fields after that point stay unset.
   */
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    // Scratch variable reused for each view that needs both a field and a listener. Such a view is
    // found untyped, cast for the field, kept in its Ref field, and then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.main_notice, "field 'mainNotice' and method 'onViewClicked'");
    target.mainNotice = Utils.castView(view, R.id.main_notice, "field 'mainNotice'", RelativeLayout.class);
    mainNoticeRef = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks on any view
    // using it until the main thread has run the pending one. A fast double tap therefore reaches
    // onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener calls the same method with the clicked view, so onViewClicked must tell
        // the views apart itself, for example by id. A view newly wired here also needs its own
        // branch there, or its clicks do nothing.
        target.onViewClicked(v);
      }
    });
    // Views that get no listener are found and cast in one step, and no Ref field is kept for
    // them.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.map = Utils.findRequiredViewAsType(source, R.id.map, "field 'map'", MapView.class);
    target.main_bottom_money = Utils.findRequiredViewAsType(source, R.id.main_bottom_money, "field 'main_bottom_money'", TextView.class);
    target.qibu_txt = Utils.findRequiredViewAsType(source, R.id.qibu_txt, "field 'qibu_txt'", TextView.class);
    target.yuan = Utils.findRequiredViewAsType(source, R.id.yuan, "field 'yuan'", TextView.class);
    target.main_bottom_check = Utils.findRequiredViewAsType(source, R.id.main_bottom_check, "field 'main_bottom_check'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.call_order, "field 'call_order' and method 'onViewClicked'");
    target.call_order = Utils.castView(view, R.id.call_order, "field 'call_order'", TextView.class);
    callOrderRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.driver_changes, "field 'driver_changes' and method 'onViewClicked'");
    target.driver_changes = Utils.castView(view, R.id.driver_changes, "field 'driver_changes'", TextView.class);
    driverChangesRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainStartingIv = Utils.findRequiredViewAsType(source, R.id.main_starting_iv, "field 'mainStartingIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_starting_tv, "field 'mainStartingTv' and method 'onViewClicked'");
    target.mainStartingTv = Utils.castView(view, R.id.main_starting_tv, "field 'mainStartingTv'", TextView.class);
    mainStartingTvRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mainDestinationIv = Utils.findRequiredViewAsType(source, R.id.main_destination_iv, "field 'mainDestinationIv'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.main_destination_tv, "field 'mainDestinationTv' and method 'onViewClicked'");
    target.mainDestinationTv = Utils.castView(view, R.id.main_destination_tv, "field 'mainDestinationTv'", TextView.class);
    mainDestinationTvRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // selectAddressLayout, navigationView and drawerLayout are only stored. The activity has to
    // attach any behaviour to them itself after binding.
    target.selectAddressLayout = Utils.findRequiredViewAsType(source, R.id.select_address_layout, "field 'selectAddressLayout'", LinearLayout.class);
    target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation_view, "field 'navigationView'", NavigationView.class);
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    view = Utils.findRequiredView(source, R.id.other_call_driver, "field 'otherCallDriver' and method 'onViewClicked'");
    target.otherCallDriver = Utils.castView(view, R.id.other_call_driver, "field 'otherCallDriver'", TextView.class);
    otherCallDriverRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.estimateMoney = Utils.findRequiredViewAsType(source, R.id.estimate_money, "field 'estimateMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_driver, "field 'callDriver' and method 'onViewClicked'");
    target.callDriver = Utils.castView(view, R.id.call_driver, "field 'callDriver'", TextView.class);
    callDriverRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.driverLayout = Utils.findRequiredViewAsType(source, R.id.driver_layout, "field 'driverLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.call_driver_back, "field 'callDriverBack' and method 'onViewClicked'");
    target.callDriverBack = Utils.castView(view, R.id.call_driver_back, "field 'callDriverBack'", ImageView.class);
    callDriverBackRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.callDriverNotice = Utils.findRequiredViewAsType(source, R.id.call_driver_notice, "field 'callDriverNotice'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.call_driver_title_layout, "field 'callDriverTitleLayout' and method 'onViewClicked'");
    target.callDriverTitleLayout = Utils.castView(view, R.id.call_driver_title_layout, "field 'callDriverTitleLayout'", RelativeLayout.class);
    callDriverTitleLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vipMode = Utils.findRequiredViewAsType(source, R.id.vip_mode, "field 'vipMode'", TextView.class);
    target.heZuoMode = Utils.findRequiredViewAsType(source, R.id.he_zuo_mode, "field 'heZuoMode'", TextView.class);
    target.addressMsgLayout = Utils.findRequiredViewAsType(source, R.id.address_msg_layout, "field 'addressMsgLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ordering_layout, "field 'orderingLayout' and method 'onViewClicked'");
    // orderingLayout is cast to the app's own AttachButton, so the layout must declare that class
    // at this id or castView throws.
    target.orderingLayout = Utils.castView(view, R.id.ordering_layout, "field 'orderingLayout'", AttachButton.class);
    orderingLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // bulletinView and homeAdRecyclerView come from libraries. Only their type is checked here,
    // and no adapter or content is set.
    target.bulletinView = Utils.findRequiredViewAsType(source, R.id.bulletin_view, "field 'bulletinView'", BulletinView.class);
    target.homeAdRecyclerView = Utils.findRequiredViewAsType(source, R.id.home_ad_recycler_view, "field 'homeAdRecyclerView'", RecyclerView.class);
    target.scroll = Utils.findRequiredViewAsType(source, R.id.scroll, "field 'scroll'", NestedScrollView.class);
    target.moshiLayout = Utils.findRequiredViewAsType(source, R.id.moshi_layout, "field 'moshiLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.toolbar_city_title, "field 'toolbarCityTitle' and method 'onViewClicked'");
    target.toolbarCityTitle = Utils.castView(view, R.id.toolbar_city_title, "field 'toolbarCityTitle'", LinearLayout.class);
    toolbarCityTitleRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vipView = Utils.findRequiredViewAsType(source, R.id.vip_view, "field 'vipView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.vip_mode_layout, "field 'vipModeLayout' and method 'onViewClicked'");
    target.vipModeLayout = Utils.castView(view, R.id.vip_mode_layout, "field 'vipModeLayout'", LinearLayout.class);
    vipModeLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.heZuoView = Utils.findRequiredViewAsType(source, R.id.he_zuo_view, "field 'heZuoView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.he_zuo_layout, "field 'heZuoLayout' and method 'onViewClicked'");
    target.heZuoLayout = Utils.castView(view, R.id.he_zuo_layout, "field 'heZuoLayout'", LinearLayout.class);
    heZuoLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.location_center, "field 'locationCenter' and method 'onViewClicked'");
    target.locationCenter = Utils.castView(view, R.id.location_center, "field 'locationCenter'", LinearLayout.class);
    locationCenterRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.use_coupon_layout, "field 'useCouponLayout' and method 'onViewClicked'");
    target.useCouponLayout = Utils.castView(view, R.id.use_coupon_layout, "field 'useCouponLayout'", LinearLayout.class);
    useCouponLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_coupon_layout, "field 'getCouponLayout' and method 'onViewClicked'");
    target.getCouponLayout = Utils.castView(view, R.id.get_coupon_layout, "field 'getCouponLayout'", LinearLayout.class);
    getCouponLayoutRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.useCouponTv = Utils.findRequiredViewAsType(source, R.id.use_coupon_tv, "field 'useCouponTv'", TextView.class);
    target.getCouponTv = Utils.findRequiredViewAsType(source, R.id.get_coupon_tv, "field 'getCouponTv'", TextView.class);
    // main_bottom_jj gets only a click listener. The activity has no field for it, so
    // mainBottomJjRef is the only reference kept to this view.
    view = Utils.findRequiredView(source, R.id.main_bottom_jj, "method 'onViewClicked'");
    mainBottomJjRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Undoes the constructor in two passes: first the activity's view fields are nulled, then every
   * listener is removed through the Ref fields. The method may succeed only once per binding.
   */
  @Override
  public void unbind() {
    MainActivity target = this.target;
    // A second call fails here, because the first call already set this.target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are touched, so the binding stops holding the activity even though
    // the method goes on to use the local copy.
    this.target = null;

    // After this block, any use of these activity fields returns null. Code in the activity that
    // runs after unbind() must not touch them.
    target.toolbarTitle = null;
    target.mainNotice = null;
    target.toolbar = null;
    target.map = null;
    target.main_bottom_money = null;
    target.qibu_txt = null;
    target.yuan = null;
    target.main_bottom_check = null;
    target.call_order = null;
    target.driver_changes = null;
    target.mainStartingIv = null;
    target.mainStartingTv = null;
    target.mainDestinationIv = null;
    target.mainDestinationTv = null;
    target.selectAddressLayout = null;
    target.navigationView = null;
    target.drawerLayout = null;
    target.otherCallDriver = null;
    target.estimateMoney = null;
    target.callDriver = null;
    target.driverLayout = null;
    target.callDriverBack = null;
    target.callDriverNotice = null;
    target.callDriverTitleLayout = null;
    target.vipMode = null;
    target.heZuoMode = null;
    target.addressMsgLayout = null;
    target.orderingLayout = null;
    target.bulletinView = null;
    target.homeAdRecyclerView = null;
    target.scroll = null;
    target.moshiLayout = null;
    target.toolbarCityTitle = null;
    target.vipView = null;
    target.vipModeLayout = null;
    target.heZuoView = null;
    target.heZuoLayout = null;
    target.locationCenter = null;
    target.useCouponLayout = null;
    target.getCouponLayout = null;
    target.useCouponTv = null;
    target.getCouponTv = null;

    // Each anonymous listener captured target. Removing it before dropping the reference stops a
    // view that outlives the activity from keeping the activity reachable through its listener.
    mainNoticeRef.setOnClickListener(null);
    mainNoticeRef = null;
    callOrderRef.setOnClickListener(null);
    callOrderRef = null;
    driverChangesRef.setOnClickListener(null);
    driverChangesRef = null;
    mainStartingTvRef.setOnClickListener(null);
    mainStartingTvRef = null;
    mainDestinationTvRef.setOnClickListener(null);
    mainDestinationTvRef = null;
    otherCallDriverRef.setOnClickListener(null);
    otherCallDriverRef = null;
    callDriverRef.setOnClickListener(null);
    callDriverRef = null;
    callDriverBackRef.setOnClickListener(null);
    callDriverBackRef = null;
    callDriverTitleLayoutRef.setOnClickListener(null);
    callDriverTitleLayoutRef = null;
    orderingLayoutRef.setOnClickListener(null);
    orderingLayoutRef = null;
    toolbarCityTitleRef.setOnClickListener(null);
    toolbarCityTitleRef = null;
    vipModeLayoutRef.setOnClickListener(null);
    vipModeLayoutRef = null;
    heZuoLayoutRef.setOnClickListener(null);
    heZuoLayoutRef = null;
    locationCenterRef.setOnClickListener(null);
    locationCenterRef = null;
    useCouponLayoutRef.setOnClickListener(null);
    useCouponLayoutRef = null;
    getCouponLayoutRef.setOnClickListener(null);
    getCouponLayoutRef = null;
    mainBottomJjRef.setOnClickListener(null);
    mainBottomJjRef = null;
  }
}
