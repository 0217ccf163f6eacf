/*
 * Binds the pay screen's amount label, order-code label and payment radio group into
 * ErrandOrderPayActivity. Clicks on the back and confirm views go to its onViewClicked, which
 * tells them apart by id. The click views are kept here only so that unbind can detach their
 * listeners. unbind clears the activity's fields and throws if it is called a second time.
 */
package com.bralavio.consumer_android.errand;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class ErrandOrderPayActivity_ViewBinding implements Unbinder {
  private ErrandOrderPayActivity target;

  private View view2131230875;

  private View view2131230826;

  /**
   * Searches the window decor view, so the content view must already be set. A missing or mistyped
   * id throws IllegalStateException naming the field.
   */
  public ErrandOrderPayActivity_ViewBinding(ErrandOrderPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ErrandOrderPayActivity_ViewBinding(final ErrandOrderPayActivity target, View source) {
    this.target = target;

    target.allMoneyNum = Utils.findRequiredViewAsType(source, R.id.all_money_num, "field 'allMoneyNum'", TextView.class);
    target.errandOrderCode = Utils.findRequiredViewAsType(source, R.id.errand_order_code, "field 'errandOrderCode'", TextView.class);
    target.payGroup = Utils.findRequiredViewAsType(source, R.id.pay_group, "field 'payGroup'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.pay_back, "method 'onViewClicked'");
    view2131230875 = view;
    // The debouncing listener ignores a second click that arrives before its re-enable step runs
    // on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ok_payBtn, "method 'onViewClicked'");
    view2131230826 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ErrandOrderPayActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.allMoneyNum = null;
    target.errandOrderCode = null;
    target.payGroup = null;

    view2131230875.setOnClickListener(null);
    view2131230875 = null;
    view2131230826.setOnClickListener(null);
    view2131230826 = null;
  }
}
