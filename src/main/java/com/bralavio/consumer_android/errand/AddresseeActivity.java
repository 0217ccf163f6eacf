/*
 * Lets the user pick or enter a sender or receiver address and hands it back to the caller with
 * result code 1998. The "type" extra chooses the wording: "0" gives the sender labels and any
 * other value gives the receiver labels. Saved addresses load ten at a time into a list. Tapping
 * one returns its fields at once, while the form path first sends a save request and returns only
 * when the reply's code is "200". The search screen is opened with request 1999 and answers with
 * 2000; that answer fills the address text and the lat/lng fields the save request uses.
 */
package com.bralavio.consumer_android.errand;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.errand.CommonAddressAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.errandbean.JsonCommonInfo;
import com.bralavio.consumer_android.tools.ClearEditText;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.ActivityUtils;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.lzy.okgo.model.HttpParams;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONObject;

/**
 * Implementing OnRefreshLoadMoreListener lets the refresh layout call onRefresh and onLoadMore on
 * this activity.
 */
public class AddresseeActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.order_on_going_title_text)
    TextView order_on_going_title_text;
    @BindView(R.id.login_next_tv)
    TextView loginNextTv;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.user_door)
    ClearEditText userDoor;
    @BindView(R.id.user_name)
    ClearEditText userName;
    @BindView(R.id.user_phone)
    ClearEditText userPhone;
    @BindView(R.id.radio_grp)
    RadioGroup radioGrp;
    @BindView(R.id.check_man)
    RadioButton checkMan;
    @BindView(R.id.check_woman)
    RadioButton checkWoman;
    @BindView(R.id.address_recycle)
    RecyclerView addressRecycle;
    @BindView(R.id.addressee_refresh)
    SmartRefreshLayout addressee_refresh;
    /**
     * lat and lng stay 0 until a search result arrives. They are written only in onActivityResult
     * and read by requestSaveAddress.
     */
    private double lat;
    private double lng;
    /**
     * A 1-based page number. onLoadMore moves it forward, onResume and onRefresh reset it to 1,
     * and a failed load steps it back one.
     */
    private int page = 1;
    private CommonAddressAdapter commonAddressAdapter;
    private Gson gson = new Gson();
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityUtils.addActivity(AddresseeActivity.this); //添加到栈中
        setContentView(R.layout.activity_addressee);
        loadingDialog = LoadingDialog.getInstance(this);
        // Binding must happen before any @BindView field is used, and every line below uses them.
        ButterKnife.bind(this);
        addressee_refresh.setNestedScrollingEnabled(false);
        // Putting the literal first keeps a missing extra from throwing, so a missing type falls
        // into the receiver branch.
        if ("0".equals(getIntent().getStringExtra("type"))) {
            order_on_going_title_text.setText("发件地址");
            address.setHint("点击搜索发件地址");
            userName.setHint("发件人姓名");
            userPhone.setHint("发件人联系电话");
        } else {
            order_on_going_title_text.setText("收件地址");
            address.setHint("点击搜索收件地址");
            userName.setHint("收件人姓名");
            userPhone.setHint("收件人联系电话");
        }
        userPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // The button is enabled only when the address is non-blank and the phone text is
                // exactly 11 characters, untrimmed. For example, 10 or 12 characters leaves it
                // disabled. This runs only when the phone text changes, which is why
                // onActivityResult repeats the rule.
                if (ToolsUtils.isNullString(address.getText().toString().trim()) || editable.length() != 11) {
                    loginNextTv.setClickable(false);
                    loginNextTv.setBackgroundResource(R.drawable.ed_dian_shape50);
                } else {
                    loginNextTv.setClickable(true);
                    loginNextTv.setBackgroundResource(R.drawable.gradients_50);
                }
            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(AddresseeActivity.this);
        commonAddressAdapter = new CommonAddressAdapter(AddresseeActivity.this);
        addressRecycle.setLayoutManager(manager);
        addressRecycle.setAdapter(commonAddressAdapter);
        addressRecycle.addItemDecoration(new DividerItemDecoration(AddresseeActivity.this, DividerItemDecoration.VERTICAL));
        addressee_refresh.setOnRefreshLoadMoreListener(this);

        // A saved entry is returned directly with no save request. It uses the same extra keys and
        // result code as the save path, so the caller reads both the same way.
        commonAddressAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("lat", commonAddressAdapter.getData().get(position).getTmp().getLat());
                intent.putExtra("lng", commonAddressAdapter.getData().get(position).getTmp().getLon());
                intent.putExtra("sex_type", commonAddressAdapter.getData().get(position).getReceive_sex().getVal());
                intent.putExtra("user_adress", commonAddressAdapter.getData().get(position).getReceive_address());
                intent.putExtra("user_door", commonAddressAdapter.getData().get(position).getReceive_address_detail());
                intent.putExtra("user_name", commonAddressAdapter.getData().get(position).getReceive_name());
                intent.putExtra("user_phone", commonAddressAdapter.getData().get(position).getReceive_phone());
                setResult(1998, intent);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        // This runs on every resume, including the return from the address search, so the list
        // reloads each time from page 1.
        super.onResume();
        page = 1;
        // The dialog is dismissed in both the success and error callbacks of requestCommonAddress.
        loadingDialog.show();
        requestCommonAddress();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.order_on_going_title_back, R.id.login_next_tv, R.id.address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.order_on_going_title_back:
                finish();
                break;
            case R.id.address:
                if (!ToolsUtils.isFastClick()) {
                    Intent intent = new Intent(AddresseeActivity.this, ErrandPoiAddressListActivity.class);
                    // The answer comes back through onActivityResult with request code 1999.
                    startActivityForResult(intent, 1999);
                }
                break;
            case R.id.login_next_tv:
                // The fields are checked in a fixed order: address, then name, then phone. Only
                // the first empty one is reported. The sender or receiver wording is chosen by
                // comparing the title with "发件地址", so changing the title strings in onCreate means
                // changing these comparisons too.
                if (ToolsUtils.isNullString(address.getText().toString().trim())) {
                    if ("发件地址".equals(order_on_going_title_text.getText().toString().trim())) {
                        toastMessage("发件地址不能为空");
                    } else {
                        toastMessage("收件地址不能为空");
                    }
                } else if (ToolsUtils.isNullString(userName.getText().toString().trim())) {
                    if ("发件地址".equals(order_on_going_title_text.getText().toString().trim())) {
                        toastMessage("发件人姓名不能为空");
                    } else {
                        toastMessage("收件人姓名不能为空");
                    }
                } else if (ToolsUtils.isNullString(userPhone.getText().toString().trim())) {
                    if ("发件地址".equals(order_on_going_title_text.getText().toString().trim())) {
                        toastMessage("发件人联系电话不能为空");
                    } else {
                        toastMessage("收件人联系电话不能为空");
                    }
                } else {
                    // The phone is checked here only for being non-empty. The 11-character rule
                    // acts only through the button's clickable state.
                    loadingDialog.show();
                    requestSaveAddress();
                }
                break;
        }
    }

    /**
     * 保存地址
     */
    private void requestSaveAddress() {
        HttpParams params = new HttpParams();
        // Values are sent untrimmed, while the result extras built on success are trimmed.
        params.put("receive_address", address.getText().toString());
        params.put("receive_address_detail", userDoor.getText().toString());
        // Longitude comes first. For example, lng 120.5 and lat 30.25 give "120.5,30.25". If no
        // search result has arrived, the value sent is "0.0,0.0".
        params.put("receive_address_coordinate", lng + "," + lat);
        params.put("receive_name", userName.getText().toString());
        params.put("receive_phone", userPhone.getText().toString());
        // Any state other than the man button being checked sends "0", including when neither
        // button is checked.
        if (checkMan.isChecked()) {
            params.put("receive_sex", "1");
        } else {
            params.put("receive_sex", "0");
        }

        OkGoUtil okGoUtil = new OkGoUtil() {
            @Override
            protected void _onResponse(String body) {
                // The dialog is dismissed before parsing, so it closes even when the body fails to
                // parse.
                loadingDialog.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(body);
                    // Android's JSONObject.getString turns a number into text, so both 200 and
                    // "200" match. A reply with no "msg" key throws here before the code is
                    // checked and shows the save-failure toast, even when the code is 200.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // The result is built from the form and the stored lat/lng, not from the
                        // reply body.
                        Intent intent = new Intent();
                        intent.putExtra("lat", lat);
                        intent.putExtra("lng", lng);
                        if (checkMan.isChecked()) {
                            intent.putExtra("sex_type", "1");
                        } else {
                            intent.putExtra("sex_type", "0");
                        }
                        intent.putExtra("user_adress", address.getText().toString().trim());
                        intent.putExtra("user_door", userDoor.getText().toString().trim());
                        intent.putExtra("user_name", userName.getText().toString().trim());
                        intent.putExtra("user_phone", userPhone.getText().toString().trim());
                        setResult(1998, intent);
                        finish();
                    } else {
                        toastMessage(msg);
                    }

                } catch (Exception e) {
                    toastMessage("保存失败");
                }
            }

            @Override
            protected void _onError(String error) {
                // On a network error the dialog closes and no message is shown. The user stays on
                // the form.
                loadingDialog.dismiss();
            }
        };
        okGoUtil.loadDataConsumerNoDeal(params, "legwork/addLegWorkAddressSubmit", AddresseeActivity.this);
    }

    /**
     * startActivityForResult 返回地址
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a 2000 answer to request 1999 is handled. Any other result, such as the user
        // backing out, leaves the address and coordinates unchanged.
        if (requestCode == 1999) {
            if (resultCode == 2000) {
                String name = data.getStringExtra("name");
                // A missing extra falls back to 0.
                lat = data.getDoubleExtra("lat", 0);
                lng = data.getDoubleExtra("lng", 0);
                address.setText(name);
                // Repeats the button rule with the new name, including the 11-character check.
                if (ToolsUtils.isNullString(name) || userPhone.getText().length() != 11) {
                    loginNextTv.setClickable(false);
                    loginNextTv.setBackgroundResource(R.drawable.ed_dian_shape50);
                } else {
                    loginNextTv.setClickable(true);
                    loginNextTv.setBackgroundResource(R.drawable.gradients_50);
                }
            }
        }
    }

    /***
     * 常用地址获取
     */
    private void requestCommonAddress() {
        HttpParams params = new HttpParams();
        // The page goes as a number, while the limit goes as the text "10".
        params.put("page", page);
        params.put("limit", "10");
        OkGoUtil okGoUtil = new OkGoUtil() {
            @Override
            protected void _onResponse(String body) {
                // Both are ended because this one method serves both refresh and load-more.
                addressee_refresh.finishLoadMore();
                addressee_refresh.finishRefresh();
                loadingDialog.dismiss();
                try {
                    JsonCommonInfo info = gson.fromJson(body, JsonCommonInfo.class);
                    int count = info.getCount();
                    // With null data, the list and the no-more-data state are left as they were.
                    if (info.getData() != null) {
                        // Page 1 replaces the list, so a refresh or resume drops older rows. Later
                        // pages are appended.
                        if (page == 1) {
                            commonAddressAdapter.setNewData(info.getData());
                        } else {
                            commonAddressAdapter.addData(info.getData());
                        }
                        // Here count is the total number of entries. For example, with count 23
                        // the list reaches 23 after page 3 and load-more stops. A count of 0 never
                        // stops it.
                        if (0 != count && commonAddressAdapter.getData().size() == count) {
                            addressee_refresh.finishLoadMoreWithNoMoreData();
                        }
                    }
                } catch (Exception e) {
                    // Stepping back lets the next load-more request the same page again. Page 1
                    // stays 1.
                    if (page > 1) {
                        page = page - 1;
                    }
                    toastMessage("加载失败");
                }

            }

            @Override
            protected void _onError(String error) {
                addressee_refresh.finishLoadMore();
                addressee_refresh.finishRefresh();
                loadingDialog.dismiss();
                if (page > 1) {
                    page = page - 1;
                }
                toastMessage("加载失败");
            }
        };
        okGoUtil.loadDataConsumerNoDeal(params, "legwork/addressLegWorkModeLists", AddresseeActivity.this);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // The page is advanced before the request. If the request fails it is rolled back, so
        // the next load-more asks for that page again.
        page = page + 1;
        requestCommonAddress();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting to 1 sends the reply through the replace branch in requestCommonAddress.
        page = 1;
        requestCommonAddress();
    }
}
