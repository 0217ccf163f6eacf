/*
 * Shows the user's two saved addresses, home and company, and lets either be replaced by a place
 * picked in PoiAddressListActivity. On create it shows a loading dialog and fetches the address
 * list. Entry 0 fills the home row and entry 1 the company row, and their address codes are kept
 * in addressCode0 and addressCode1. Tapping a row starts the picker for a result; the returned
 * Tip's coordinates and name are posted with the matching code. A 200 reply reloads the list so
 * the rows show what the server stored.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.Constants;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.AddressListsBean;
import com.bralavio.consumer_android.bean.EditAddressBean;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

public class SetAddressActivity extends BaseActivity {

    @BindView(R.id.set_address_back)
    ImageView setAddressBack;
    @BindView(R.id.set_home_address_tv)
    TextView setHomeAddressTv;
    @BindView(R.id.set_home_layout)
    LinearLayout setHomeLayout;
    @BindView(R.id.set_company_address_tv)
    TextView setCompanyAddressTv;
    @BindView(R.id.set_gs_layout)
    LinearLayout setGsLayout;
    @BindView(R.id.set_home_tv)
    TextView setHomeTv;
    @BindView(R.id.set_company_tv)
    TextView setCompanyTv;

    private String TAG = "常用地址界面：";

    private LoadingDialog dialog;
    /**
     * Server codes for the home (0) and company (1) entries, filled by loadAddressLists. They stay
     * null until a list reply with code 200 arrives, and a null code is later sent as the text
     * "null" because of the "" + prefix.
     */
    private String addressCode0, addressCode1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_address_layout);
        ButterKnife.bind(this);
        // Created once here and shared by both requests; every network callback dismisses it.
        dialog = LoadingDialog.getInstance(this);
        init();
    }

    private void init() {
        initView();
        initData();
    }

    public void initData() {
        // Shown before the first request and dismissed by loadAddressLists' callbacks, whether the
        // call succeeds, fails or the reply cannot be parsed.
        dialog.show();
        loadAddressLists();
    }

    /**
     * Fetches with no parameters and reads the reply's data list by position, so the server must
     * return the home entry first and the company entry second.
     */
    private void loadAddressLists() {
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    AddressListsBean addressListsBean = gson.fromJson(response, AddressListsBean.class);
                    // Any code other than 200 leaves both rows as they are.
                    if (addressListsBean.getCode() == 200) {
                        // If data has fewer than two entries, get(1) throws and the catch logs
                        // it. The home name may already have been written while the rest
                        // stays unchanged.
                        setHomeTv.setText("" + addressListsBean.getData().get(0).getName());
                        setCompanyTv.setText("" + addressListsBean.getData().get(1).getName());

                        addressCode0 = addressListsBean.getData().get(0).getAddress_code();
                        addressCode1 = addressListsBean.getData().get(1).getAddress_code();

                        // A null geographic name means no place has been chosen yet, so a prompt
                        // asking the user to set the address is shown instead.
                        if (addressListsBean.getData().get(0).getGeographic_name() != null) {
                            setHomeAddressTv.setText("" + addressListsBean.getData().get(0).getGeographic_name());
                        } else {
                            setHomeAddressTv.setText("请设置家的地址");
                        }

                        if (addressListsBean.getData().get(1).getGeographic_name() != null) {
                            setCompanyAddressTv.setText("" + addressListsBean.getData().get(1).getGeographic_name());
                        } else {
                            setCompanyAddressTv.setText("请设置公司的地址");
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadAddressLists: " + response, e);
                }
                // Placed outside the try so the dialog closes even when parsing or indexing fails.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "address/AddressLists", this);
    }

    private void initView() {
    }

    @OnClick({R.id.set_address_back, R.id.set_gs_layout, R.id.set_home_layout})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.set_address_back:
                finish();
                break;

            case R.id.set_home_layout:
                // The picker opens only when ToolsUtils.isFastClick() returns false; otherwise the
                // tap is ignored.
                if (!ToolsUtils.isFastClick()) {
                    intent = new Intent(SetAddressActivity.this, PoiAddressListActivity.class);
                    // Tells the picker which entry is being chosen and asks it to hide its
                    // optional layout.
                    intent.putExtra("address", "home");
                    intent.putExtra("isShowLayout", "hide");
                    // onActivityResult handles this reply only if 6 equals
                    // Constants.REQUEST_SET_HOME and the picker answers with RESULT_CODE_106. The
                    // company row uses 7 with REQUEST_SET_COMPANY and RESULT_CODE_107.
                    startActivityForResult(intent, 6);
                }
                break;

            case R.id.set_gs_layout:
                if (!ToolsUtils.isFastClick()) {
                    intent = new Intent(SetAddressActivity.this, PoiAddressListActivity.class);
                    intent.putExtra("address", "company");
                    intent.putExtra("isShowLayout", "hide");
                    startActivityForResult(intent, 7);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker must put a Tip with a point under "tip", because its coordinates are read
        // directly once data is non-null.
        if (requestCode == Constants.REQUEST_SET_HOME && resultCode == Constants.RESULT_CODE_106 && data != null) {
            final Tip tip = data.getParcelableExtra("tip");
            String address_name = data.getStringExtra("address_name");

            // The row shows the new name at once, before the server confirms it. If the server
            // refuses the save or the call fails, this text stays in place because no reload follows.
            setHomeAddressTv.setText("" + address_name);
            double lng = tip.getPoint().getLongitude();
            double lat = tip.getPoint().getLatitude();
            dialog.show();
            loadEditAddress(lng, lat, addressCode0, address_name);
        }

        if (requestCode == Constants.REQUEST_SET_COMPANY && resultCode == Constants.RESULT_CODE_107 && data != null) {
            final Tip tip = data.getParcelableExtra("tip");
            String address_name = data.getStringExtra("address_name");

            setCompanyAddressTv.setText("" + address_name);
            // Only the company path also stores the name locally, under Company_Name; the home
            // path stores nothing.
            SPUtils.saveString(BaseApplication.getAppContext(), "Company_Name", "" + address_name);
            double lng = tip.getPoint().getLongitude();
            double lat = tip.getPoint().getLatitude();
            dialog.show();
            loadEditAddress(lng, lat, addressCode1, address_name);
        }
    }

    /**
     * Sends every value as text, so lng 120.5 becomes "120.5" and a null code or name becomes
     * "null". On code 200 the list is reloaded to refresh both rows, on 102 the server's message
     * is shown, and any other code is ignored.
     */
    private void loadEditAddress(double lng, double lat, String addressCode, String address_name) {
        HttpParams params = new HttpParams();
        params.put("address_code", "" + addressCode);
        params.put("lng", "" + lng);
        params.put("lat", "" + lat);
        params.put("geographic_name", "" + address_name);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                try {
                    Gson gson = new Gson();
                    EditAddressBean editAddressBean = gson.fromJson(response, EditAddressBean.class);
                    if (editAddressBean.getCode() == 200) {
                        loadAddressLists();
                    } else if (editAddressBean.getCode() == 102) {
                        ToastUtils.show(editAddressBean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "loadEditAddress: " + response, e);
                    loadAddressLists();
                }
                // Dismissed here after loadAddressLists has been started; that reload's own
                // callbacks dismiss the dialog again.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "address/editAddressSubmit", this);
    }
}
