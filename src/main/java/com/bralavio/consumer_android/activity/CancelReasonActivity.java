/*
 * Lets the user pick one reason for cancelling an order and passes the choice on through EventBus.
 * onCreate registers for events, builds the list and fetches the cancel labels for the city saved
 * under "cityCode". Tapping a row marks only that label as selected and stores its text in
 * labelMsg. The cancel button posts a SendCancelBean with "consumerCancel", the label and the
 * order code from the intent. The activity closes when a CancelBean with the message "finsh"
 * arrives, and it unregisters in onDestroy.
 */
package com.bralavio.consumer_android.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.CancelLabelAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.CancelBean;
import com.bralavio.consumer_android.bean.LabelListsBean;
import com.bralavio.consumer_android.bean.SendCancelBean;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 取消缘由
 */
public class CancelReasonActivity extends BaseActivity implements BaseQuickAdapter.OnItemClickListener {


    @BindView(R.id.cancel_reason_back)
    ImageView cancelReasonBack;
    @BindView(R.id.cancel_reason_title)
    TextView cancelReasonTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.cancel_order)
    TextView cancelOrder;
    private CancelLabelAdapter adapter;
    private String orderCode;

    private String TAG = "取消原因：";
    /**
     * An empty string means no reason has been picked yet; the cancel button checks for it.
     */
    private String labelMsg = "";
    /**
     * Shared with the adapter and filled by loadOrderCancelLabel; each item's select flag decides
     * which row is marked.
     */
    private List<LabelListsBean.DataBean.OrderCancelBean.LabelBeanX> labelBeanXES = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cancel_reason_layout);
        ButterKnife.bind(this);

        // Registered before any CancelBean can arrive; onDestroy unregisters to match.
        EventBus.getDefault().register(this);

        init();

        // Read after init has started the request; it is only needed later, when the cancel button
        // is pressed.
        orderCode = getIntent().getStringExtra("order_code");
    }

    private void init() {
        initView();
        initData();
    }

    private void initView() {
        adapter = new CancelLabelAdapter(R.layout.item_cancel_label_layout, labelBeanXES);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void MessageBeanEventBus(CancelBean message) {
        if ("finsh".equals(message.getMsg())) {
            finish();
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Every flag is cleared first, so only one label is selected at a time. For example,
        // tapping row 2 after row 0 leaves only row 2 marked.
        for (LabelListsBean.DataBean.OrderCancelBean.LabelBeanX labelBeanX : labelBeanXES) {
            labelBeanX.setSelect(false);
        }

        if (labelBeanXES.size() > position)
            labelBeanXES.get(position).setSelect(true);


        adapter.notifyDataSetChanged();
        // labelMsg always holds the text of the last tapped label.
        labelMsg = labelBeanXES.get(position).getLabel();

    }


    public void initData() {
        loadOrderCancelLabel();
    }

    private void loadOrderCancelLabel() {
        // City code from saved preferences, empty if none was stored; the "" prefix keeps the
        // parameter a string.
        String local_cityId = SPUtils.getString(BaseApplication.getAppContext(), "cityCode", "");
        HttpParams params = new HttpParams();
        params.put("city_code", "" + local_cityId);

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                try {
                    LabelListsBean labelListsBean = new Gson().fromJson(response, LabelListsBean.class);
                    if (labelListsBean.getCode() == 200) {
                        // Labels are appended to the shared list; initData runs this request once.
                        for (int i = 0; i < labelListsBean.getData().getOrder_cancel().getLabel().size(); i++) {
                            labelBeanXES.add(labelListsBean.getData().getOrder_cancel().getLabel().get(i));
                        }
                        adapter.notifyDataSetChanged();
                    } else if (labelListsBean.getCode() == 102) {
                        toastMessage("" + labelListsBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "_onResponse: ", e);
                }
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
            }
        }.loadDataConsumerNoDeal(params, "order/labelLists", this);
    }

    @OnClick({R.id.cancel_order, R.id.cancel_reason_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_reason_back:
                finish();
                break;
            case R.id.cancel_order:

                if (!ToolsUtils.isFastClick()) {
                    // Only a chosen reason is posted. This screen sends no request itself and
                    // stays open until back is pressed or a "finsh" CancelBean arrives.
                    if (!"".equals(labelMsg)) {
                        SendCancelBean bean = new SendCancelBean("consumerCancel", labelMsg, orderCode);
                        EventBus.getDefault().post(bean);
                    } else {
                        toastMessage("请选择取消原因");
                    }

                }

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from keeping or calling this activity after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }
}
