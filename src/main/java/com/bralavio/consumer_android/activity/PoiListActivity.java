/*
 * Lets the user type a keyword, shows place suggestions for the city saved under "city_name", and
 * returns the chosen suggestion to the caller as an activity result. Each text change sends an
 * asynchronous tips request. A reply is applied only if the search box still holds the same text.
 * Accepted replies are filtered to tips that have a point and shown through a new adapter. The
 * "address" extra read at start decides the result code: RESULT_CODE_103 for "start", and
 * RESULT_CODE_104 for any other value, including a missing extra.
 */
package com.bralavio.consumer_android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.bralavio.consumer_android.Constants;
import com.bralavio.consumer_android.R;
import com.bralavio.consumer_android.adapter.InputTipsAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.tools.SPUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 输入关键字搜索并选择地址
 */
public class PoiListActivity extends BaseActivity implements SearchView.OnQueryTextListener, Inputtips.InputtipsListener, AdapterView.OnItemClickListener {

    @BindView(R.id.current_city)
    TextView currentCity;
    @BindView(R.id.start_address_et)
    SearchView startAddressEt;
    @BindView(R.id.cancel_tv)
    TextView cancelTv;
    @BindView(R.id.inputtip_list)
    ListView inputtipList;
    private String address;//判断添加起点终点

    /**
     * 输入提示List
     */
    private List<Tip> mCurrentTipList;
    /**
     * 输入搜索框自动弹出的列表Adapter
     */
    private InputTipsAdapter mIntipAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.poi_list_activity_layout);
        // Binding must come after setContentView because it looks up views in the inflated layout;
        // before it, the view fields are null.
        ButterKnife.bind(this);
        //当前城市
        currentCity.setText(SPUtils.getString(this,"city_name",""));
        // init runs after binding because initSearchView attaches listeners to the bound list and
        // search view.
        init();
    }

    private void init(){
        //输入提示初始化
        initSearchView();
        Intent intent = getIntent();
        // This is null when the caller passes no extra, and onItemClick then takes the non-start
        // branch.
        address = intent.getStringExtra("address");
    }

    /**
     * 初始化SearchView
     */
    private void initSearchView() {

        inputtipList.setOnItemClickListener(this);
        startAddressEt.setOnQueryTextListener(this);
        //点击touch打开输入法
        startAddressEt.setIconified(false);
        //设置搜索按钮，点击打开输入框
        startAddressEt.onActionViewExpanded();
        //是否启动了搜索的小图标
        startAddressEt.setIconifiedByDefault(true);
        //不显示提交按钮
        startAddressEt.setSubmitButtonEnabled(false);
    }

    @OnClick({R.id.current_city, R.id.cancel_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_tv:
                // Finishing without setResult hands the caller Android's default cancelled result.
                finish();
                break;
        }
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit handling to the SearchView; suggestions come only from
        // text changes.
        return false;
    }

    /**
     * Each keystroke starts a new asynchronous tips request; a reply is only applied when its
     * query still matches the text in the search box.
     */
    @Override
    public boolean onQueryTextChange(String s) {
        //关键字搜索地址
        if(!TextUtils.isEmpty(s)){
            //关键字查询
            InputtipsQuery inputtipsQuery = new InputtipsQuery(s, SPUtils.getString(this,"city_name",""));
            Inputtips inputtips = new Inputtips(PoiListActivity.this, inputtipsQuery);
            // This copy lets the listener compare the reply's query with the current box text. For
            // example, if the user types "ab" then "abc", a late reply for "ab" is ignored.
            final String query = s;
            inputtips.setInputtipsListener(new Inputtips.InputtipsListener() {
                @Override
                public void onGetInputtips(List<Tip> list, int i) {
                    if (query.equals(startAddressEt.getQuery().toString())) {
                        PoiListActivity.this.onGetInputtips(list, i);
                    }
                }
            });
            inputtips.requestInputtipsAsyn();
        }else{
            // On empty text, this clears mCurrentTipList, the list last passed to the adapter, and
            // asks the adapter to redraw.
            if (mIntipAdapter != null ) {
                if(mCurrentTipList != null){
                    mCurrentTipList.clear();
                    mIntipAdapter.notifyDataSetChanged();
                }
            }
        }

        return true;
    }

    @Override
    public void onGetInputtips(List<Tip> list, int i) {

        if (i == 1000){
            Log.e("TAG","进来了1");
            // 正确返回
            mCurrentTipList = new ArrayList<>();
            if (list != null) {
                Log.e("TAG","进来了2");
                int size = list.size();
                for (int j = 0; j < size; j++) {
                    Log.e("TAG","进来了3");
                    Tip tip = list.get(j);
                    if(tip != null){
                        if(tip.getPoint() != null){
                            Log.e("TAG","进来了4");
                            mCurrentTipList.add(tip);
                        }
                    }

                }
                // A new adapter is built and attached for every accepted reply instead of updating
                // the old one.
                mIntipAdapter = new InputTipsAdapter(getApplicationContext(),
                        mCurrentTipList);
                inputtipList.setAdapter(mIntipAdapter);
                mIntipAdapter.notifyDataSetChanged();
            }
        }else {
            // Any code other than 1000 is shown to the user as a short toast with the number.
            Toast.makeText(PoiListActivity.this, "错误码 :" + i, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both branches put the same extras and differ only in the result code.
        if("start".equals(address)){
            if(mCurrentTipList != null){
                // The tip comes from the tapped row through the parent adapter. Prefixing "" turns
                // a null name into the text "null".
                Tip tip = (Tip) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("tip", tip);
                intent.putExtra("address_name", ""+tip.getName());
                setResult(Constants.RESULT_CODE_103, intent);
                PoiListActivity.this.finish();
            }

        }else {
            if(mCurrentTipList != null){
                Tip tip = (Tip) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("tip", tip);
                intent.putExtra("address_name", ""+tip.getName());
                setResult(Constants.RESULT_CODE_104, intent);
                PoiListActivity.this.finish();

            }
        }
    }
}
