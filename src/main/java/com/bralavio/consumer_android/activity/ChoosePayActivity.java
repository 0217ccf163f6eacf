/*
 * Shows the fare breakdown of a settled trip and lets the rider rate it with one to five stars
 * plus labels for that star level. The order code and fare texts come from the launching Intent
 * and can also be written by a sticky ParameterBean event. On creation it requests the order
 * details, whose city code feeds a second request for the label lists, and each rating change
 * rebuilds the label grid for the chosen star. Tapped labels collect their codes in labelList,
 * which submit sends with the order code and star count; success or the back button posts
 * "submit_over" and closes the screen.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter1;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter2;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter3;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter4;
import com.bralavio.consumer_android.adapter.EvaluationLabelAdapter5;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.EvaluateSubmitBean;
import com.bralavio.consumer_android.bean.LabelListsBean;
import com.bralavio.consumer_android.bean.MessageBean;
import com.bralavio.consumer_android.bean.ParameterBean;
import com.bralavio.consumer_android.bean.TripDetailsBean;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps screen state in fields that the two network callbacks, the rating listener and the click
 * handler read and write.
 */
public class ChoosePayActivity extends BaseActivity {

    /**
     * Each view field below is filled by ButterKnife.bind in onCreate and is null before that
     * call.
     */
    @BindView(R.id.choose_pay_back)
    ImageView choosePayBack;
    @BindView(R.id.details_layout)
    LinearLayout detailsLayout;
    @BindView(R.id.look_detailed)
    LinearLayout lookDetailed;
    @BindView(R.id.zhe_dang)
    ImageView zheDang;
    @BindView(R.id.top_ll)
    LinearLayout topLl;
    /**
     * allMoneyNum and allMoneyNumTv always receive the same total text, both in initView and in
     * the event handler.
     */
    @BindView(R.id.all_money_num)
    TextView allMoneyNum;
    @BindView(R.id.all_money_num_tv)
    TextView allMoneyNumTv;
    @BindView(R.id.qi_bu_num)
    TextView qiBuNum;
    @BindView(R.id.shi_chang_num)
    TextView shiChangNum;
    @BindView(R.id.ju_li_num)
    TextView juLiNum;
    @BindView(R.id.deng_dai_num)
    TextView dengDaiNum;
    @BindView(R.id.chao_yuan_num)
    TextView chaoYuanNum;
    @BindView(R.id.dian_fu_num)
    TextView dianFuNum;
    @BindView(R.id.fu_jia_fuwu_num)
    TextView fuJiaFuwuNum;
    @BindView(R.id.remarks_content)
    TextView remarksContent;
    @BindView(R.id.pay_fang_shi)
    TextView payFangShi;
    @BindView(R.id.evaluate_rb)
    RatingBar ratingBar;
    @BindView(R.id.ping_jia_text)
    TextView pingJiaText;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.submit_evaluate)
    TextView submitEvaluate;
    @BindView(R.id.gong)
    TextView gong;

    /**
     * True while the fee details panel is hidden.
     */
    private boolean isLook = true;
    /**
     * Last ParameterBean received from the bus; only its order code is read from this field.
     */
    private ParameterBean bean;
    /**
     * Whole-star rating from 1 to 5 after rounding, or 0 while nothing is rated; submit refuses to
     * send while it is 0.
     */
    private float star;
    /**
     * Order number sent with every request; a sticky event may set it first, but initView then
     * replaces it with the order_code extra.
     */
    private String orderCode;
    /**
     * Parsed label-list response; null until loadLabelLists parses one, and the rating listener
     * returns early while it or its nested label data is missing.
     */
    private LabelListsBean labelListsBean;
    /**
     * Codes of the labels currently ticked; emptied on every rating change and serialized to JSON
     * on submit.
     */
    private List<String> labelList = new ArrayList<>();
    /**
     * Parsed order details, kept because loadLabelLists reads the city code from it.
     */
    private TripDetailsBean tripDetailsBean;
    /**
     * Per-star lists holding the same label objects as labelListsBean, not copies, so toggling
     * select on a labelListsBean entry also changes what that list's adapter draws.
     */
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$1Bean> list1 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$2Bean> list2 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$3Bean> list3 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$4Bean> list4 = new ArrayList<>();
    private List<LabelListsBean.DataBean.OrderFinishBean.LabelBean._$5Bean> list5 = new ArrayList<>();
    /**
     * Fare values read from the Intent extras; each stays null when its extra is absent.
     */
    private String _allCarCost;
    private String _qiBuJiaGe;
    private String _shiChangFeiYong;
    private String _juLiFeiYong;
    private String _dengDaiFeiYong;
    private String _chaoYuanFeiYong;
    private String _dianFuFeiYong;
    private String _fuJiaFeiYong;
    //    结算后的
    private String TAG = "司机结算后 评价";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_pay_layout);
//      绑定ButterKnife
        ButterKnife.bind(this);
        // Views are bound before registering because registration delivers any pending sticky
        // ParameterBean at once and its handler writes to those views; init runs afterwards, so
        // initView's Intent values replace whatever the event wrote.
        EventBus.getDefault().register(this);
        init();
    }

    /**
     * initView must come first so the order code from the Intent is set before initData's first
     * request sends it.
     */
    private void init() {
//     初始化数据
        initView();
        initData();
    }

    /**
     * Being sticky, this also receives a ParameterBean posted before the screen registered; any
     * later post while registered overwrites the fare texts and the order code again, on the main
     * thread.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(ParameterBean messageBean) {
//        司机结算后 给订单总价赋值
        bean = messageBean;
        Log.e(TAG, "MessageBeanEventBus: " + messageBean);
        orderCode = bean.getOrderCode();
        allMoneyNumTv.setText("" + messageBean.get_allCarCost());
        allMoneyNum.setText("" + messageBean.get_allCarCost());
        qiBuNum.setText("" + messageBean.get_qiBuJiaGe());
        shiChangNum.setText("" + messageBean.get_shiChangFeiYong());
        juLiNum.setText("" + messageBean.get_juLiFeiYong());
        dengDaiNum.setText("" + messageBean.get_dengDaiFeiYong());
        chaoYuanNum.setText("" + messageBean.get_chaoYuanFeiYong());
        fuJiaFuwuNum.setText("" + messageBean.get_fuJiaFeiYong());
        dianFuNum.setText("" + messageBean.get_dianFuFeiYong());
    }

    /**
     * The "" + concatenation below turns each extra, null included, into a string before it is
     * shown.
     */
    private void initView() {

        // Runs after EventBus registration, so these values overwrite any order code and fares a
        // sticky ParameterBean already wrote.
        orderCode = getIntent().getStringExtra("order_code");
        _allCarCost = getIntent().getStringExtra("_allCarCost");
        _qiBuJiaGe = getIntent().getStringExtra("_qiBuJiaGe");
        _shiChangFeiYong = getIntent().getStringExtra("_shiChangFeiYong");
        _juLiFeiYong = getIntent().getStringExtra("_juLiFeiYong");
        _dengDaiFeiYong = getIntent().getStringExtra("_dengDaiFeiYong");
        _chaoYuanFeiYong = getIntent().getStringExtra("_chaoYuanFeiYong");
        _dianFuFeiYong = getIntent().getStringExtra("_dianFuFeiYong");
        _fuJiaFeiYong = getIntent().getStringExtra("_fuJiaFeiYong");

        allMoneyNumTv.setText("" + _allCarCost);
        allMoneyNum.setText("" + _allCarCost);
        qiBuNum.setText("" + _qiBuJiaGe);
        shiChangNum.setText("" + _shiChangFeiYong);
        juLiNum.setText("" + _juLiFeiYong);
        dengDaiNum.setText("" + _dengDaiFeiYong);
        chaoYuanNum.setText("" + _chaoYuanFeiYong);
        fuJiaFuwuNum.setText("" + _fuJiaFeiYong);
        dianFuNum.setText("" + _dianFuFeiYong);
    }

    /**
     * 获取用户行程详情
     */
    private void loadOrderDetail() {
        // Order details are fetched first because the label request needs the city code they
        // contain; without a 200 here the labels are never requested.
        HttpParams httpParams = new HttpParams();
        httpParams.put("order_code", orderCode, new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String body) {
                try {
                    Gson gson = new Gson();
                    tripDetailsBean = gson.fromJson(body, TripDetailsBean.class);
                    // Only code 200 continues to the label request. Code 102 shows the server
                    // message, an error callback shows its message, and any other code or a
                    // parse failure leaves labelListsBean unloaded.
                    if (tripDetailsBean.getCode() == 200) {
                        loadLabelLists();
                    } else if (tripDetailsBean.getCode() == 102) {
                        toastMessage("" + tripDetailsBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadOrderDetail parse failed", e);
                }

            }

            @Override
            protected void _onError(String message) {
                // Request failures are shown to the user as a toast with the message text.
                toastMessage("" + message);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/getOrderDetails", ChoosePayActivity.this);
    }

    /**
     * 评价标签列表
     */
    private void loadLabelLists() {
        // Called only from the 200 branch of loadOrderDetail, so tripDetailsBean is already set
        // when this runs.
        HttpParams httpParams = new HttpParams();
        // The "" + makes the city code a string whatever type the bean returns.
        httpParams.put("city_code", "" + tripDetailsBean.getData().getCity().getCity_code(), new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String body) {
                try {
                    Gson gson = new Gson();
                    // The bean is stored whatever its code, but nothing redraws here: labels first
                    // appear at the next rating change, so a rating chosen before this response
                    // arrives leaves the grid empty until the rating changes again.
                    labelListsBean = gson.fromJson(body, LabelListsBean.class);
                    // Code 102 shows the server message; request errors are shown and parse
                    // failures logged.
                    if (labelListsBean.getCode() == 102) {
                        toastMessage("" + labelListsBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadLabelLists parse failed", e);
                }


            }

            @Override
            protected void _onError(String message) {
                toastMessage("" + message);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/labelLists", ChoosePayActivity.this);
    }


    /**
     * 加载行程详情, 并按评分显示评价标签
     */
    public void initData() {
        // The request starts before the listener is attached; the listener's null checks cover
        // ratings made before the labels arrive.
        loadOrderDetail();
        // 设置监听,获取评分
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Half values are rounded up to the next whole star and pushed back into the bar,
                // e.g. a touch at 2.5 stores 3 and redraws three full stars; the exact == tests
                // work because halves are exact in binary floating point, and 0 stays 0 and
                // matches no branch below.
                star = rating;
                if (rating == 0.5) {
                    star = 1;
                    ratingBar.setRating(star);
                } else if (rating == 1.5) {
                    star = 2;
                    ratingBar.setRating(star);
                } else if (rating == 2.5) {
                    star = 3;
                    ratingBar.setRating(star);
                } else if (rating == 3.5) {
                    star = 4;
                    ratingBar.setRating(star);
                } else if (rating == 4.5) {
                    star = 5;
                    ratingBar.setRating(star);
                }
                // Clearing before the null check drops every pick from the previous star level
                // even when the label data is missing and the method returns early.
                labelList.clear();
                if (labelListsBean == null || labelListsBean.getData() == null
                        || labelListsBean.getData().getOrder_finish() == null
                        || labelListsBean.getData().getOrder_finish().getLabel() == null) {
                    return;
                }
                // Each branch repeats the same steps for its own star list: copy the labels, reset
                // their selection, attach a fresh two-column grid adapter and set the caption for
                // that level.
                if (star == 1) {
                    // The loop copies references in server order, so index i here and in get_$1()
                    // is the same object; setting select to false therefore also clears it in
                    // labelListsBean, matching the just-emptied labelList.
                    list1.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$1().size(); i++) {
                        list1.add(labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(i));
                        list1.get(i).setSelect(false);
                    }
                    EvaluationLabelAdapter1 adapter1 = new EvaluationLabelAdapter1(R.layout.item_evaluation_label_layout, list1);
                    // Two labels per row; a new layout manager and adapter replace the old ones on
                    // every rating change.
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(com.bralavio.consumer_android.activity.ChoosePayActivity.this, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter1);
                    adapter1.notifyDataSetChanged();
                    pingJiaText.setText("非常不满意,各方面都很差");
                    adapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            // Position indexes the server list directly, which works because list1
                            // holds those same objects in the same order; the select flag decides
                            // the toggle, so one tap adds the label code and the next tap removes
                            // it.
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$1().get(position).setSelect(true);
                            }
                            adapter1.notifyDataSetChanged();
                        }
                    });
                } else if (star == 2) {
                    // Same copy, reset and toggle steps as the one-star branch, using list2 and
                    // get_$2(); here the caption is set after the click listener.
                    list2.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$2().size(); i++) {
                        list2.add(labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(i));
                        list2.get(i).setSelect(false);
                    }
                    EvaluationLabelAdapter2 adapter2 = new EvaluationLabelAdapter2(R.layout.item_evaluation_label_layout, list2);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(com.bralavio.consumer_android.activity.ChoosePayActivity.this, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter2);
                    adapter2.notifyDataSetChanged();
                    adapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$2().get(position).setSelect(true);
                            }
                            adapter2.notifyDataSetChanged();
                        }
                    });
                    pingJiaText.setText("不满意,比较差");
                } else if (star == 3) {
                    // Same steps for three stars, using list3 and get_$3().
                    list3.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$3().size(); i++) {
                        list3.add(labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(i));
                        list3.get(i).setSelect(false);
                    }
                    EvaluationLabelAdapter3 adapter3 = new EvaluationLabelAdapter3(R.layout.item_evaluation_label_layout, list3);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(com.bralavio.consumer_android.activity.ChoosePayActivity.this, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter3);
                    adapter3.notifyDataSetChanged();
                    pingJiaText.setText("一般,还需改善");
                    adapter3.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$3().get(position).setSelect(true);
                            }
                            adapter3.notifyDataSetChanged();
                        }
                    });
                } else if (star == 4) {
                    // Same steps for four stars, using list4 and get_$4().
                    list4.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$4().size(); i++) {
                        list4.add(labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(i));
                        list4.get(i).setSelect(false);
                    }
                    EvaluationLabelAdapter4 adapter4 = new EvaluationLabelAdapter4(R.layout.item_evaluation_label_layout, list4);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(com.bralavio.consumer_android.activity.ChoosePayActivity.this, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter4);
                    adapter4.notifyDataSetChanged();
                    pingJiaText.setText("比较满意,仍需改善");
                    adapter4.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$4().get(position).setSelect(true);
                            }
                            adapter4.notifyDataSetChanged();
                        }
                    });
                } else if (star == 5) {
                    // Same steps for five stars, using list5 and get_$5().
                    list5.clear();
                    for (int i = 0; i < labelListsBean.getData().getOrder_finish().getLabel().get_$5().size(); i++) {
                        list5.add(labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(i));
                        list5.get(i).setSelect(false);
                    }
                    EvaluationLabelAdapter5 adapter5 = new EvaluationLabelAdapter5(R.layout.item_evaluation_label_layout, list5);
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(com.bralavio.consumer_android.activity.ChoosePayActivity.this, 2);
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter5);
                    adapter5.notifyDataSetChanged();
                    pingJiaText.setText("非常满意,无可挑剔");
                    adapter5.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            if (labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).isSelect()) {
                                labelList.remove(labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).setSelect(false);
                            } else {
                                labelList.add(labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).getLabel_code());
                                labelListsBean.getData().getOrder_finish().getLabel().get_$5().get(position).setSelect(true);
                            }
                            adapter5.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
    }

    @OnClick({R.id.choose_pay_back, R.id.look_detailed, R.id.submit_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.look_detailed:
                // With the panel hidden the tap shows it and clears the flag; the next tap hides
                // it and sets the flag again.
                if (isLook == true) {
                    detailsLayout.setVisibility(View.VISIBLE);
                    isLook = false;
                } else {
                    detailsLayout.setVisibility(View.GONE);
                    isLook = true;
                }
                break;
            case R.id.choose_pay_back:
                // Leaving without rating posts the same "submit_over" message as a successful
                // submit before closing.
                EventBus.getDefault().post(new MessageBean("submit_over"));
                finish();
                break;
            case R.id.submit_evaluate:
                // Taps for which ToolsUtils.isFastClick() returns true are dropped; otherwise a
                // zero star count shows a prompt instead of sending.
                if (!ToolsUtils.isFastClick()) {
                    if (star != 0) {
                        loadOrderAssessSubmit(star);
                    } else {
                        toastMessage("请选择星级评价");
                    }
                }
                break;
        }
    }

    /**
     * 评价提交
     */
    private void loadOrderAssessSubmit(float star) {
        // Selected codes go out as one JSON array string, e.g. two ticked labels give a
        // two-element array and none give "[]".
        String json = new Gson().toJson(labelList);
        HttpParams httpParams = new HttpParams();
        httpParams.put("label_code_array", json, new boolean[0]);
        httpParams.put("order_code", orderCode, new boolean[0]);
        // The rating is the whole-number float set by the rating listener; remarks are always sent
        // empty.
        httpParams.put("star_point", star, new boolean[0]);
        httpParams.put("remarks", "", new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String body) {
                Log.e(TAG, "评价接口_onResponse: " + body);
                try {
                    EvaluateSubmitBean evaluateSubmitBean = new Gson().fromJson(body, EvaluateSubmitBean.class);
                    if (evaluateSubmitBean.getCode() == 200) {
                        // Locks the bar against further rating changes before the toast, the
                        // "submit_over" post and closing the screen.
                        ratingBar.setIsIndicator(true);
                        toastMessage("评价成功");
                        EventBus.getDefault().post(new MessageBean("submit_over"));
                        finish();
                    } else if (evaluateSubmitBean.getCode() == 102) {
                        toastMessage("" + evaluateSubmitBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadOrderAssessSubmit parse failed", e);
                }
            }

            @Override
            protected void _onError(String message) {
                // Unlike the two loading requests, submit errors are only logged, so the user sees
                // no message and can tap submit again.
                Log.e(TAG, "评价接口_onError: " + message);
            }
        }.loadDataConsumerNoDeal(httpParams, "order/addOrderAssessSubmit", ChoosePayActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus would keep this finished
        // activity and go on delivering events to its views.
        EventBus.getDefault().unregister(this);
    }
}
