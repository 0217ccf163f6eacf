/*
 * Looks up the four text views of the start agreement screen, stores each in the activity and
 * sends all their clicks to the activity's single onViewClicked handler. One of the two
 * constructors is called once when the screen is set up, and unbind is called once when it is torn
 * down. Between those calls the activity fields and this object's private View references point at
 * the same views. After unbind both sets are null, and the listeners no longer hold the activity.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class StartAgreementActivity_ViewBinding implements Unbinder {
  private StartAgreementActivity target;

  /**
   * Second reference to each clickable view, kept here so that unbind can still detach its
   * listener after the matching activity field has been nulled.
   */
  private View agreementTvView;

  private View privacyTvView;

  private View agreeTvView;

  private View disagreeTvView;

  public StartAgreementActivity_ViewBinding(StartAgreementActivity target) {
    // Uses the window's decor view as the search root. The activity's content must already be set,
    // otherwise the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public StartAgreementActivity_ViewBinding(final StartAgreementActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the tree, and the description text appears
    // in that error. castView then throws if the view is not a TextView, so a layout mismatch
    // fails here rather than later.
    view = Utils.findRequiredView(source, R.id.agreement_tv, "field 'agreementTv' and method 'onViewClicked'");
    target.agreementTv = Utils.castView(view, R.id.agreement_tv, "field 'agreementTv'", TextView.class);
    agreementTvView = view;
    // The anonymous listener captures target, which ties the activity's lifetime to the view until
    // unbind clears it. Debouncing drops a rapid second tap, so one press produces only one
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_tv, "field 'privacyTv' and method 'onViewClicked'");
    target.privacyTv = Utils.castView(view, R.id.privacy_tv, "field 'privacyTv'", TextView.class);
    privacyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.agree_tv, "field 'agreeTv' and method 'onViewClicked'");
    target.agreeTv = Utils.castView(view, R.id.agree_tv, "field 'agreeTv'", TextView.class);
    agreeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.disagree_tv, "field 'disagreeTv' and method 'onViewClicked'");
    target.disagreeTv = Utils.castView(view, R.id.disagree_tv, "field 'disagreeTv'", TextView.class);
    disagreeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StartAgreementActivity target = this.target;
    // A second unbind, or one after a failed construction, throws here. Nulling this.target first
    // marks the binding as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.agreementTv = null;
    target.privacyTv = null;
    target.agreeTv = null;
    target.disagreeTv = null;

    // Listeners are removed because each captured the activity, and the views may outlive it.
    agreementTvView.setOnClickListener(null);
    agreementTvView = null;
    privacyTvView.setOnClickListener(null);
    privacyTvView = null;
    agreeTvView.setOnClickListener(null);
    agreeTvView = null;
    disagreeTvView.setOnClickListener(null);
    disagreeTvView = null;
  }
}
