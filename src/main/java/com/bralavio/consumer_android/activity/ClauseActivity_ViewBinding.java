/*
 * Wires ClauseActivity's back image and WebView fields to views found under a root view, and sends
 * back-image clicks to the activity's no-argument onViewClicked. The back view is kept here so
 * that unbind can remove its listener after the fields are nulled. unbind throws if it is called a
 * second time.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class ClauseActivity_ViewBinding implements Unbinder {
  private ClauseActivity target;

  private View clauseBackView;

  /**
   * Looks up views from the decor view, so it must run after the activity has set its content; a
   * missing id throws with the quoted field description.
   */
  public ClauseActivity_ViewBinding(ClauseActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ClauseActivity_ViewBinding(final ClauseActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.clause_back, "field 'clauseBack' and method 'onViewClicked'");
    target.clauseBack = Utils.castView(view, R.id.clause_back, "field 'clauseBack'", ImageView.class);
    clauseBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no view argument because this is the only clickable view on the
        // screen.
        target.onViewClicked();
      }
    });
    target.clauseWebView = Utils.findRequiredViewAsType(source, R.id.clause_web_view, "field 'clauseWebView'", WebView.class);
  }

  @Override
  public void unbind() {
    ClauseActivity target = this.target;
    // target is nulled on the first unbind, so any later call stops here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.clauseBack = null;
    target.clauseWebView = null;

    // The listener captures target, so it is detached from the kept view rather than left holding
    // the activity.
    clauseBackView.setOnClickListener(null);
    clauseBackView = null;
  }
}
