/*
 * Connects AgreementActivity's fields to views in its layout and sends taps on the back image to
 * onViewClicked; unbind undoes both. The one-argument constructor searches from the activity's
 * window decor view, and unbind may run only once.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class AgreementActivity_ViewBinding implements Unbinder {
  private AgreementActivity target;

  private View agreementBackView;

  public AgreementActivity_ViewBinding(AgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AgreementActivity_ViewBinding(final AgreementActivity target, View source) {
    this.target = target;

    View view;
    // Fails with the given description if the id is missing, so binding stops at the first absent
    // view.
    view = Utils.findRequiredView(source, R.id.agreement_back, "field 'agreementBack' and method 'onViewClicked'");
    target.agreementBack = Utils.castView(view, R.id.agreement_back, "field 'agreementBack'", ImageView.class);
    // Kept in a field so unbind can remove its click listener later.
    agreementBackView = view;
    // DebouncingOnClickListener filters rapid repeated taps before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.agreementTitle = Utils.findRequiredViewAsType(source, R.id.agreement_title, "field 'agreementTitle'", TextView.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'webView'", WebView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AgreementActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of working on fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementBack = null;
    target.agreementTitle = null;
    target.webView = null;
    target.progressBar = null;

    agreementBackView.setOnClickListener(null);
    agreementBackView = null;
  }
}
