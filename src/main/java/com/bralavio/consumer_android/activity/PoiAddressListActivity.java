/*
 * Lets the user search places with AMap input tips limited to the saved city, and returns the
 * chosen place to the calling screen as an activity result. It can also return, or set, the user's
 * stored home and company addresses. On create it loads the user's labelled addresses into `bean`,
 * showing entry 0 as home and entry 1 as company. The "address" intent extra decides which result
 * code and extras a tapped tip returns with. A home or company pick from PoiListActivity is sent
 * to the edit endpoint, and a 200 reply reloads the list so labels and codes match the server.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.google.gson.Gson;
import com.bralavio.consumer_android.utils.ToastUtils;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.Constants;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.InputTipsAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.AddressListsBean;
import com.bralavio.consumer_android.bean.CoordinatesBean;
import com.bralavio.consumer_android.bean.EditAddressBean;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.LogUtil;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the search view's query listener and the list's item listener; its own onGetInputtips
 * is reached only through the wrapper registered in onQueryTextChange, which drops replies for
 * outdated text.
 */
public class PoiAddressListActivity extends BaseActivity implements
        SearchView.OnQueryTextListener, Inputtips.InputtipsListener, AdapterView.OnItemClickListener {

    /**
     * Rebuilt on every successful tip reply; null until the first one, which onQueryTextChange
     * checks before clearing.
     */
    private InputTipsAdapter mIntipAdapter;

    /**
     * Tips with a point from the latest accepted reply; onItemClick does nothing while this is
     * null, that is, before any reply has arrived.
     */
    private List<Tip> mCurrentTipList;
    /**
     * Last address list from the server. The home and company click handlers read it by index, so
     * they do nothing until it has loaded with at least two entries.
     */
    private AddressListsBean bean;
    /**
     * Mode from the "address" extra ("start", "end", "home", "company" or "modify") that picks the
     * result code and extras in onItemClick; any other value, or none, makes a tap on a tip do
     * nothing.
     */
    private String address;
    /**
     * Text of the most recent query change; each reply is compared against it so a reply for
     * earlier text cannot overwrite newer results.
     */
    private String mLatestQuery;

    /**
     * Server codes of the home (index 0) and company (index 1) entries, set only on a 200 list
     * reply and sent with edits; null until then.
     */
    private String addressCode0;
    private String addressCode1;

    @BindView(R.id.current_city)
    TextView currentCity;
    @BindView(R.id.start_address_et)
    SearchView startAddressEt;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.inputtip_list)
    ListView inputtipList;
    @BindView(R.id.set_home)
    TextView setHome;
    @BindView(R.id.set_home_address_layout)
    LinearLayout setHomeAddressLayout;
    @BindView(R.id.set_company)
    TextView setCompany;
    @BindView(R.id.set_company_address_layout)
    LinearLayout setCompanyAddressLayout;
    @BindView(R.id.is_show_layout_label)
    LinearLayout isShowLayoutLabel;

    /**
     * Replaced on each address list load and dismissed on both the reply and the error path.
     */
    private LoadingDialog dialog;

    private String TAG = "地址搜索界面: ";
    public static final int REQUEST_SUC = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_address_list_activity_layout);
        ButterKnife.bind(this);
        // City saved under "city_name", or empty if none; the same value bounds every tip query.
        currentCity.setText(SPUtils.getString(this, "city_name", ""));
        init();
    }

    private void init() {
        initView();
        initSearchView();
        address = getIntent().getStringExtra("address");
        loadAddressLists1();
    }


    private void initView() {

        // Starts the address list request; its reply fills setHome and setCompany later, on its
        // own schedule.
        loadAddressLists();

        String isShowLayout = getIntent().getStringExtra("isShowLayout");
        // The home/company label row is shown only when the caller passes "show" in
        // "isShowLayout".
        if ("show".equals(isShowLayout)) {
            isShowLayoutLabel.setVisibility(View.VISIBLE);
        } else {
            isShowLayoutLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches coordinates/coordinatesLists with no parameters; the reply is logged and parsed into
     * CoordinatesBean, and errors are only logged.
     */
    private void loadAddressLists1() {
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                LogUtil.longlog(TAG, "推荐地址列表接口_onResponse" + result);
                Gson gson = new Gson();
                CoordinatesBean suggestionBean = gson.fromJson(result, CoordinatesBean.class);
                int code = suggestionBean.getCode();


            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
            }
        }.loadDataConsumerNoDeal(params, "coordinates/coordinatesLists", PoiAddressListActivity.this);
    }


    private void initSearchView() {
        inputtipList.setOnItemClickListener(this);
        //设置搜索监听事件
        startAddressEt.setOnQueryTextListener(this);
        // 设置搜索框展开
        startAddressEt.setIconified(false);
        // Opens the search field already expanded for typing rather than as an icon.
        startAddressEt.onActionViewExpanded();
        // 当展开无输入内容的时候，没有关闭的图标
        startAddressEt.setIconifiedByDefault(true);
        // 设置搜索按钮是否显示 true 显示 false 不显示，默认为false;
        startAddressEt.setSubmitButtonEnabled(false);
    }


    @OnClick({R.id.current_city, R.id.cancel_tv, R.id.set_home_address_layout, R.id.set_company_address_layout})
    public void onViewClicked(View view) {
        // current_city is bound to this handler but has no case, so tapping it does nothing.
        switch (view.getId()) {
            case R.id.cancel_tv:
                finish();
                break;
            case R.id.set_home_address_layout:
                //设为家
                if (!ToolsUtils.isFastClick() && hasAddressList()) {
                    // A home tap clears the saved "Company_Name", just as a company tap clears
                    // "Home_Name".
                    SPUtils.saveString(BaseApplication.getAppContext(), "Company_Name", "");
                    // A null geographic_name means home is not set yet, so PoiListActivity opens
                    // in "start" mode with request code 3; otherwise the stored place is returned
                    // at once.
                    if (bean.getData().get(0).getGeographic_name() == null) {
                        // 跳转到选择地址界面
                        Intent intent = new Intent(this, PoiListActivity.class);
                        intent.putExtra("address", "start");
                        startActivityForResult(intent, 3);
                    } else {
                        //我已经有地址信息
                        Intent intent = new Intent();
                        intent.putExtra("isLabel", "isLabel");
                        // Coordinates and name go back as strings, with "isLabel" marking a stored
                        // label, under RESULT_CODE_INPUTTIPS2; for example, a lat of 30.5 is sent
                        // as "30.5".
                        intent.putExtra("select_lat", bean.getData().get(0).getLat() + "");
                        intent.putExtra("select_log", bean.getData().get(0).getLng() + "");
                        intent.putExtra("addressName", bean.getData().get(0).getGeographic_name() + "");
                        setResult(Constants.RESULT_CODE_INPUTTIPS2, intent);
                        finish();
                    }
                }
                break;
            case R.id.set_company_address_layout:
                //设为公司
                if (!ToolsUtils.isFastClick() && hasAddressList()) {
                    SPUtils.saveString(BaseApplication.getAppContext(), "Home_Name", "");
                    // Same flow as home, but for entry 1, opening PoiListActivity in "end" mode
                    // with request code 4.
                    if (bean.getData().get(1).getGeographic_name() == null) {
                        // 跳转到选择地址界面
                        Intent intent = new Intent(this, PoiListActivity.class);
                        intent.putExtra("address", "end");
                        startActivityForResult(intent, 4);
                    } else {
                        //我已经有地址信息
                        Intent intent = new Intent();
                        intent.putExtra("isLabel", "isLabel");
                        intent.putExtra("select_lat", bean.getData().get(1).getLat() + "");
                        intent.putExtra("select_log", bean.getData().get(1).getLng() + "");
                        intent.putExtra("addressName", bean.getData().get(1).getGeographic_name() + "");
                        setResult(Constants.RESULT_CODE_INPUTTIPS2, intent);
                        finish();
                    }

                }
        }
    }

    private boolean hasAddressList() {
        // Requires at least two entries, because home is read at index 0 and company at index 1.
        return bean != null && bean.getData() != null && bean.getData().size() >= 2;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling; results come only
        // from text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Each non-empty change starts a new async query limited to the saved city. Replies for
        // text other than the latest are ignored.
        mLatestQuery = s;
        if (!TextUtils.isEmpty(s)) {
            InputtipsQuery inputquery = new InputtipsQuery(s, SPUtils.getString(this, "city_name", ""));
            Inputtips inputTips = new Inputtips(this, inputquery);
            // Captured so each reply can be matched to its own text; for example, typing "ab" then
            // "abc" drops the "ab" reply, since mLatestQuery is then "abc".
            final String query = s;
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int i) {
                    if (query.equals(mLatestQuery)) {
                        PoiAddressListActivity.this.onGetInputtips(list, i);
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
        } else {
            // Clears in place so the bound adapter shows an empty list; skipped before any reply
            // has created the adapter and list.
            if (mIntipAdapter != null && mCurrentTipList != null) {
                mCurrentTipList.clear();
                mIntipAdapter.notifyDataSetChanged();
            }

        }
        // Returns true to mark the change as handled by this listener.
        return true;
    }

    /**
     * 搜索回调
     */
    @Override
    public void onGetInputtips(List<Tip> list, int i) {
        // 1000 is the only code treated as success; any other code is shown in a toast and the
        // previous list stays on screen.
        if (i == 1000) {
            // A fresh list and adapter are made per reply, keeping only non-null tips with a
            // point, so entries without coordinates are never shown.
            mCurrentTipList = new ArrayList<>();
            for (int j = 0; j < list.size(); j++) {
                Tip inputTip = list.get(j);
                if (inputTip != null && inputTip.getPoint() != null) {
                    mCurrentTipList.add(inputTip);
                }
            }

            // 成功得到提示列表
            mIntipAdapter = new InputTipsAdapter(getApplicationContext(), mCurrentTipList);
            inputtipList.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(this, "错误码 :" + i, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 点击提示位置监听
     *
     * @param parent   父控件
     * @param view     当前控件
     * @param position 当前下标
     * @param id       id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if ("start".equals(address)) {
            if (mCurrentTipList != null) {
                // The tip is read through the adapter, which was built from mCurrentTipList.
                Tip tip = (Tip) parent.getItemAtPosition(position);
                if (tip != null && tip.getPoint() != null) {
                    //获取经纬度
                    double select_lat = tip.getPoint().getLatitude();
                    double select_log = tip.getPoint().getLongitude();

                    Intent intent = new Intent();
                    intent.putExtra("tip", tip);
                    intent.putExtra("isLabel", "");
                    // "start" returns the tip plus its coordinates as doubles under
                    // RESULT_CODE_INPUTTIPS, with an empty isLabel to tell it apart from a stored
                    // label.
                    intent.putExtra("select_lat", select_lat);
                    intent.putExtra("select_log", select_log);
                    setResult(Constants.RESULT_CODE_INPUTTIPS, intent);
                    finish();
                } else {
                    ToastUtils.show("地图上没有返回位置信息");
                }
            }
        } else if ("end".equals(address)) {
            if (mCurrentTipList != null) {
                Tip tip = (Tip) parent.getItemAtPosition(position);
                if (tip != null && tip.getPoint() != null) {

                    Intent intent = new Intent();
                    intent.putExtra("tip", tip);
                    intent.putExtra("isLabel", "");
                    // "end" returns only the tip under RESULT_CODE_INPUTTIPS2, so the caller reads
                    // coordinates from the tip itself.
                    setResult(Constants.RESULT_CODE_INPUTTIPS2, intent);
                    finish();
                } else {
                    ToastUtils.show("地图上没有返回位置信息");
                }
            }
        } else if ("home".equals(address)) {
            if (mCurrentTipList != null) {
                Tip tip = (Tip) parent.getItemAtPosition(position);
                if (tip != null && tip.getPoint() != null) {

                    Intent intent = new Intent();
                    intent.putExtra("tip", tip);
                    // "home" and "company" return the tip and its name under RESULT_CODE_106 and
                    // RESULT_CODE_107 respectively.
                    intent.putExtra("address_name", tip.getName() + "");
                    setResult(Constants.RESULT_CODE_106, intent);
                    finish();
                } else {
                    ToastUtils.show("地图上没有返回位置信息");
                }
            }
        } else if ("company".equals(address)) {
            if (mCurrentTipList != null) {
                Tip tip = (Tip) parent.getItemAtPosition(position);
                if (tip != null && tip.getPoint() != null) {

                    Intent intent = new Intent();
                    intent.putExtra("tip", tip);
                    intent.putExtra("address_name", tip.getName() + "");
                    setResult(Constants.RESULT_CODE_107, intent);
                    finish();
                } else {
                    ToastUtils.show("地图上没有返回位置信息");
                }
            }
        } else if ("modify".equals(address)) {
            if (mCurrentTipList != null) {
                Tip tip = (Tip) parent.getItemAtPosition(position);
                if (tip != null && tip.getPoint() != null) {

                    Intent intent = new Intent();
                    intent.putExtra("tip", tip);
                    // "modify" returns only the tip, under RESULT_CODE_108.
                    setResult(Constants.RESULT_CODE_108, intent);
                    finish();
                } else {
                    ToastUtils.show("地图上没有返回位置信息");
                }
            }
        }
    }


    /**
     * 获取Address list
     *
     */
    private void loadAddressLists() {
        // Runs on create and again after each successful edit, getting a dialog from
        // LoadingDialog.getInstance each time.
        dialog = LoadingDialog.getInstance(this);
        dialog.show();
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                try {
                    Gson gson = new Gson();
                    // Stored in the field even when the code is not 200; the home/company taps
                    // check hasAddressList() before reading it.
                    bean = gson.fromJson(result, AddressListsBean.class);
                    int code = bean.getCode();
                    if (code == 200) {
                        //可操作
                        addressCode0 = bean.getData().get(0).getAddress_code();
                        addressCode1 = bean.getData().get(1).getAddress_code();

                        if (bean.getData().get(0).getGeographic_name() != null) {
                            setHome.setText("" + bean.getData().get(0).getGeographic_name());
                        } else {
                            setHome.setText("请设置家的地址");
                        }

                        if (bean.getData().get(1).getGeographic_name() != null) {
                            setCompany.setText("" + bean.getData().get(1).getGeographic_name());
                        } else {
                            setCompany.setText("请设置公司的地址");
                        }

                    }
                } catch (Exception e) {
                    // Reset so hasAddressList fails and home and company taps do nothing after a
                    // reply that could not be used.
                    bean = null;
                    Log.e(TAG, "_onResponse: " + e);
                }
                // Dismissed after parsing, whether or not it succeeded.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "address/AddressLists", PoiAddressListActivity.this);
    }


    /**
     * 家和公司地址选择的返回结果
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //家
        if (requestCode == Constants.REQUEST_START_ADDRESS && resultCode == Constants.RESULT_CODE_103 && data != null) {
            Tip tip = data.getParcelableExtra("tip");
            if (tip != null && tip.getPoint() != null && tip.getName() != null) {
                //获取选中的经纬度
                double select_log = tip.getPoint().getLongitude();
                double select_lat = tip.getPoint().getLatitude();
                String address_name = data.getStringExtra("address_name");
                setHome.setText("" + tip.getName());
                // The label shows tip.getName(), but the server receives the "address_name" extra.
                loadEditAddress(select_log, select_lat, addressCode0, address_name);
            }
        }
        //公司
        if (requestCode == Constants.REQUEST_END_ADDRESS && resultCode == Constants.RESULT_CODE_104 && data != null) {
            Tip tip = data.getParcelableExtra("tip");
            if (tip != null && tip.getPoint() != null && tip.getName() != null) {
                //获取选中的经纬度
                double select_log = tip.getPoint().getLongitude();
                double select_lat = tip.getPoint().getLatitude();
                String address_name = data.getStringExtra("address_name");
                setCompany.setText("" + tip.getName());
                // Company pick: same as home, but submitted with addressCode1.
                loadEditAddress(select_log, select_lat, addressCode1, address_name);
            }
        }
    }


    /**
     * 编辑 接口
     *
     * @param select_log Longitude
     * @param select_lat Latitude
     */
    private void loadEditAddress(double select_log, double select_lat, String addressCode, String address_name) {
        HttpParams params = new HttpParams();
        // Every value is sent as a string by concatenation, so a null code or name is sent as
        // "null".
        params.put("address_code", addressCode + "");//标签code
        params.put("lng", select_log + "");
        params.put("lat", select_lat + "");
        params.put("geographic_name", address_name + "");

        new OkGoUtil() {
            @Override
            protected void _onResponse(String result) {
                try {
                    Gson gson = new Gson();
                    EditAddressBean bean = gson.fromJson(result, EditAddressBean.class);
                    int code = bean.getCode();
                    // On 200 the whole list is fetched again so labels and codes match the server;
                    // other codes and parse failures are dropped without notice.
                    if (code == 200) {
                        //可操作  刷新列表
                        loadAddressLists();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            protected void _onError(String error) {
                // Network errors are only logged; the label set in onActivityResult keeps the new
                // name.
                Log.e(TAG, "_onError: " + error);
            }
        }.loadDataConsumerNoDeal(params, "address/editAddressSubmit", PoiAddressListActivity.this);
    }


}
