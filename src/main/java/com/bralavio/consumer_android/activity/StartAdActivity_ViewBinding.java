/*
 * Binds the advert image and the skip button of StartAdActivity and sends clicks on both to
 * onViewClicked. The one-argument constructor looks views up under the activity's decor view.
 * unbind detaches the listeners and clears the fields, and may run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class StartAdActivity_ViewBinding implements Unbinder {
  private StartAdActivity target;

  /**
   * Kept so unbind can remove the click listeners set on these views.
   */
  private View adLayoutView;
  private View btnSkipView;

  public StartAdActivity_ViewBinding(StartAdActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public StartAdActivity_ViewBinding(final StartAdActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ad_layout, "field 'adLayout' and method 'onViewClicked'");
    target.adLayout = Utils.castView(view, R.id.ad_layout, "field 'adLayout'", ImageView.class);
    adLayoutView = view;
    // Debounced, so a tap arriving before the previous one has been handled is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_skip, "field 'btnSkip' and method 'onViewClicked'");
    target.btnSkip = Utils.castView(view, R.id.btn_skip, "field 'btnSkip'", Button.class);
    btnSkipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StartAdActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adLayout = null;
    target.btnSkip = null;

    adLayoutView.setOnClickListener(null);
    adLayoutView = null;
    btnSkipView.setOnClickListener(null);
    btnSkipView = null;
  }
}
