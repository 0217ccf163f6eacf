/*
 * Lets the user search for an address within the saved city and returns the chosen place to the
 * calling activity. Each change to the text sends an AMap input-tips query limited to city_name.
 * Results arrive in onGetInputtips, which keeps only the tips that have coordinates in
 * mCurrentTipList and shows them through a new InputTipsAdapter. Tapping a row returns lat, lng
 * and name with result code 2000. Cancel finishes without setting a result.
 */
package com.bralavio.consumer_android.errand;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.InputTipsAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.utils.ActivityUtils;
import com.bralavio.consumer_android.tools.SPUtils;

import java.util.ArrayList;
import java.util.List;

public class ErrandPoiAddressListActivity extends BaseActivity implements SearchView.OnQueryTextListener, Inputtips.InputtipsListener, AdapterView.OnItemClickListener {
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.start_address_et)
    SearchView startAddressEt;
    @BindView(R.id.inputtip_list)
    ListView inputtipList;
    @BindView(R.id.current_city)
    TextView currentCity;
    private InputTipsAdapter mIntipAdapter;
    private List<Tip> mCurrentTipList;
    private String city_name;
    private int mTipRequestSeq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_errand_poi_address_list);
        ActivityUtils.addActivity(this);
        ButterKnife.bind(this);
        // A missing city gives an empty string, which is both shown and used as the query city.
        city_name = SPUtils.getString(this, "city_name", "");
        currentCity.setText(city_name);
        initSearchView();
    }

    private void initSearchView() {
        inputtipList.setOnItemClickListener(this);
        startAddressEt.setOnQueryTextListener(this);
        // Opens the search field already expanded on entry instead of as a collapsed icon.
        startAddressEt.setIconified(false);
        startAddressEt.onActionViewExpanded();
        startAddressEt.setIconifiedByDefault(true);
        startAddressEt.setSubmitButtonEnabled(false);
    }

    @OnClick(R.id.cancel_tv)
    public void onViewClicked() {
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores clicks while no tips are held, for example before the first result or after the
        // text was cleared.
        if (mCurrentTipList != null && mCurrentTipList.size() > 0) {
            // The tip is read through the adapter that was built from mCurrentTipList.
            Tip tip = (Tip) parent.getItemAtPosition(position);
            Intent intent = new Intent();
            intent.putExtra("lat", tip.getPoint().getLatitude());
            intent.putExtra("lng", tip.getPoint().getLongitude());
            intent.putExtra("name", tip.getName());
            // The caller must check for result code 2000, not RESULT_OK. lat and lng are stored as
            // doubles.
            setResult(2000, intent);
            finish();
        }
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit to SearchView's default handling. The submit button is
        // disabled, and results come from onQueryTextChange instead.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Only the answer to the latest text is shown; earlier answers are ignored.
        final int seq = ++mTipRequestSeq;
        if (!TextUtils.isEmpty(newText)) {
            // Every change to non-empty text starts a new asynchronous request. setCityLimit(true)
            // restricts the tips to city_name.
            InputtipsQuery inputquery = new InputtipsQuery(newText, city_name);
            Inputtips inputTips = new Inputtips(this, inputquery);
            inputquery.setCityLimit(true);
            inputTips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int rCode) {
                    if (seq == mTipRequestSeq) {
                        ErrandPoiAddressListActivity.this.onGetInputtips(list, rCode);
                    }
                }
            });
            inputTips.requestInputtipsAsyn();
        } else {
            // Emptying the query clears the shared list in place so the adapter shows no rows.
            // Before the first result there is no adapter, so nothing is cleared.
            if (mIntipAdapter != null && mCurrentTipList != null) {
                mCurrentTipList.clear();
                mIntipAdapter.notifyDataSetChanged();
            }
        }
        return true;
    }

    @Override
    public void onGetInputtips(List<Tip> list, int rCode) {
        // Any code other than 1000 is shown in a toast, and the previous list stays as it was.
        if (rCode == 1000) {// 正确返回
            if (this.mCurrentTipList == null) {
                this.mCurrentTipList = new ArrayList<>();
            } else {
                this.mCurrentTipList.clear();
            }
            for (int i = 0; i < list.size(); i++) {
                Tip tip = list.get(i);
                // Tips without a point are dropped because onItemClick reads getPoint. For
                // example, 5 tips of which 2 lack a point leave 3 rows.
                if (tip.getPoint() != null) {
                    mCurrentTipList.add(tip);
                }
            }
            // A new adapter is built for every result set, although the list object itself is
            // reused.
            mIntipAdapter = new InputTipsAdapter(getApplicationContext(), mCurrentTipList);
            inputtipList.setAdapter(mIntipAdapter);
            mIntipAdapter.notifyDataSetChanged();

        } else {
            Toast.makeText(this, "错误码 :" + rCode, Toast.LENGTH_SHORT).show();
        }
    }
}
