/*
 * Connects the views of a ChoosePayActivity layout to the activity's fields, and sends clicks on
 * three of them to its onViewClicked(View) method. The constructor looks up each id under a root
 * view, casts it to the field's type and stores it on the target. The three clickable views are
 * also kept here so that unbind can detach their listeners. unbind may run at most once after
 * construction: it nulls every field it set, then clears the listeners, and a second call throws.
 */
package com.bralavio.consumer_android.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bralavio.consumer_android.R;

public class ChoosePayActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ChoosePayActivity target;

  /**
   * These clickable views are kept apart from the activity fields so that their listeners can
   * still be removed after those fields are nulled.
   */
  private View choosePayBackView;
  private View lookDetailedView;
  private View submitEvaluateView;

  /**
   * Uses the window's decor view as the lookup root, so every id must already be present in the
   * activity's content once setContentView has run. A missing id makes findRequiredView throw,
   * with the quoted description naming the field.
   */
  public ChoosePayActivity_ViewBinding(ChoosePayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds in layout order. A view whose id is absent, or whose class does not match the cast,
   * fails here at bind time rather than showing up later as a null field.
   */
  public ChoosePayActivity_ViewBinding(final ChoosePayActivity target, View source) {
    this.target = target;

    View view;
    // The same View reference is cast into the field and kept for the listener, so the field and
    // the click target are one object.
    view = Utils.findRequiredView(source, R.id.choose_pay_back, "field 'choosePayBack' and method 'onViewClicked'");
    target.choosePayBack = Utils.castView(view, R.id.choose_pay_back, "field 'choosePayBack'", ImageView.class);
    choosePayBackView = view;
    // DebouncingOnClickListener drops clicks that arrive while an earlier click is still pending,
    // so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three clickable views call the same onViewClicked and pass the clicked view, so the
        // activity tells them apart by id.
        target.onViewClicked(p0);
      }
    });
    target.gong = Utils.findRequiredViewAsType(source, R.id.gong, "field 'gong'", TextView.class);
    target.allMoneyNumTv = Utils.findRequiredViewAsType(source, R.id.all_money_num_tv, "field 'allMoneyNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.look_detailed, "field 'lookDetailed' and method 'onViewClicked'");
    target.lookDetailed = Utils.castView(view, R.id.look_detailed, "field 'lookDetailed'", LinearLayout.class);
    lookDetailedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.allMoneyNum = Utils.findRequiredViewAsType(source, R.id.all_money_num, "field 'allMoneyNum'", TextView.class);
    target.qiBuNum = Utils.findRequiredViewAsType(source, R.id.qi_bu_num, "field 'qiBuNum'", TextView.class);
    target.shiChangNum = Utils.findRequiredViewAsType(source, R.id.shi_chang_num, "field 'shiChangNum'", TextView.class);
    target.juLiNum = Utils.findRequiredViewAsType(source, R.id.ju_li_num, "field 'juLiNum'", TextView.class);
    target.dengDaiNum = Utils.findRequiredViewAsType(source, R.id.deng_dai_num, "field 'dengDaiNum'", TextView.class);
    target.chaoYuanNum = Utils.findRequiredViewAsType(source, R.id.chao_yuan_num, "field 'chaoYuanNum'", TextView.class);
    target.fuJiaFuwuNum = Utils.findRequiredViewAsType(source, R.id.fu_jia_fuwu_num, "field 'fuJiaFuwuNum'", TextView.class);
    target.dianFuNum = Utils.findRequiredViewAsType(source, R.id.dian_fu_num, "field 'dianFuNum'", TextView.class);
    target.payFangShi = Utils.findRequiredViewAsType(source, R.id.pay_fang_shi, "field 'payFangShi'", TextView.class);
    target.detailsLayout = Utils.findRequiredViewAsType(source, R.id.details_layout, "field 'detailsLayout'", LinearLayout.class);
    // The field name and the layout id differ here: ratingBar is bound to evaluate_rb.
    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.evaluate_rb, "field 'ratingBar'", RatingBar.class);
    target.pingJiaText = Utils.findRequiredViewAsType(source, R.id.ping_jia_text, "field 'pingJiaText'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.zheDang = Utils.findRequiredViewAsType(source, R.id.zhe_dang, "field 'zheDang'", ImageView.class);
    target.remarksContent = Utils.findRequiredViewAsType(source, R.id.remarks_content, "field 'remarksContent'", TextView.class);
    view = Utils.findRequiredView(source, R.id.submit_evaluate, "field 'submitEvaluate' and method 'onViewClicked'");
    target.submitEvaluate = Utils.castView(view, R.id.submit_evaluate, "field 'submitEvaluate'", TextView.class);
    submitEvaluateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.topLl = Utils.findRequiredViewAsType(source, R.id.top_ll, "field 'topLl'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ChoosePayActivity target = this.target;
    // The first unbind nulls target, so a second call fails here instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releases every view reference, so after unbind the activity no longer holds on to the
    // layout.
    target.choosePayBack = null;
    target.gong = null;
    target.allMoneyNumTv = null;
    target.lookDetailed = null;
    target.allMoneyNum = null;
    target.qiBuNum = null;
    target.shiChangNum = null;
    target.juLiNum = null;
    target.dengDaiNum = null;
    target.chaoYuanNum = null;
    target.fuJiaFuwuNum = null;
    target.dianFuNum = null;
    target.payFangShi = null;
    target.detailsLayout = null;
    target.ratingBar = null;
    target.pingJiaText = null;
    target.recyclerView = null;
    target.zheDang = null;
    target.remarksContent = null;
    target.submitEvaluate = null;
    target.topLl = null;

    // The anonymous listeners capture target, so they are removed from the kept views; left
    // attached, they would keep the activity reachable from those views.
    choosePayBackView.setOnClickListener(null);
    choosePayBackView = null;
    lookDetailedView.setOnClickListener(null);
    lookDetailedView = null;
    submitEvaluateView.setOnClickListener(null);
    submitEvaluateView = null;
  }
}
