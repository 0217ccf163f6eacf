/*
 * Shows the user's wallet screen: the balance, an advert carousel, the current city with a city
 * picker, and entry points to the bill, coupon, cash-coupon and recharge screens. onCreate binds
 * the views and creates the loading dialog, and init then runs initView followed by initData.
 * initView attaches the banner adapter to adList and shows the saved city name. initData shows the
 * loading dialog and starts the wallet request and the advert request. Choosing a city from the
 * bottom dialog saves the city keys through SPUtils and calls addToken; the banner's autoplay
 * follows onStart, onStop and onDestroy.
 */
package com.bralavio.consumer_android.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.bralavio.consumer_android.adapter.CityListsAdapter;
import com.bralavio.consumer_android.adapter.ImageAdapter;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.bean.CityListsBean;
import com.bralavio.consumer_android.bean.WalletBean;
import com.bralavio.consumer_android.bean.WalletCenterAdBean;
import com.bralavio.consumer_android.designated_driver.aty.h5.NoticeDetailsActivity;
import com.bralavio.consumer_android.tools.LoadingDialog;
import com.bralavio.consumer_android.tools.LogUtil;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;
import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.listener.OnPageChangeListener;
import com.youth.banner.util.BannerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivity implements OnPageChangeListener, OnBannerListener {
    /**
     * Used as the log tag by all three requests.
     */
    private String TAG = "我的钱包";
    @BindView(R.id.set_wallet_back)
    ImageView setWalletBack;
    @BindView(R.id.my_money_num)
    TextView myMoneyNum;
    @BindView(R.id.my_recharge)
    TextView myRecharge;
    @BindView(R.id.my_yhq_layout)
    LinearLayout myYhqLayout;
    @BindView(R.id.my_lq_yhq_layout)
    LinearLayout myLqYhqLayout;
    @BindView(R.id.wallet_banner)
    Banner walletBanner;
    @BindView(R.id.bill_tv)
    TextView billTv;
    @BindView(R.id.city_text)
    TextView cityText;
    @BindView(R.id.get_city_layout)
    LinearLayout getCityLayout;
    @BindView(R.id.cash_coupon_layout)
    LinearLayout cashCouponLayout;
    /**
     * Holds the last parsed wallet response; only its balance is shown.
     */
    private WalletBean bean;
    /**
     * Holds the last parsed advert response; OnBannerClick reads its data by banner position, so
     * it must stay in step with adList.
     */
    private WalletCenterAdBean centerAdbean;
    private ImageAdapter adapter;
    /**
     * ImageAdapter is built over this exact list object, so the list is cleared and refilled in
     * place and never replaced.
     */
    private List<WalletCenterAdBean.DataBean.CoverImgBean> adList = new ArrayList<>();
    private String cityName;
    private View view;
    /**
     * A single loading dialog; it is shown in initData and dismissed only by the advert request's
     * callbacks.
     */
    private LoadingDialog dialog;
    private CityListsAdapter cityAdapter;
    /**
     * Shared list that backs every CityListsAdapter created in showCityListDialog; it is refilled
     * before each picker opens.
     */
    private List<CityListsBean.DataBean> cityBean = new ArrayList<CityListsBean.DataBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wallet_user_layout);
        // The binding searches the window's decor view, so it must run after setContentView or the
        // required views will not be found.
        ButterKnife.bind(this);
        // Created before init because initData calls dialog.show().
        dialog = LoadingDialog.getInstance(this);
        walletBanner.addBannerLifecycleObserver(this);
        init();
    }


    /**
     * 页面初始化
     */
    private void init() {
        initView();
        initData();
    }

    /**
     * 界面数据和所有控件初始化
     */
    private void initView() {
        adapter = new ImageAdapter(adList);
        walletBanner.setAdapter(adapter)
                .addBannerLifecycleObserver(this)//添加生命周期观察者
                .setBannerRound(BannerUtils.dp2px(6))
                .setIndicator(new CircleIndicator(this))
                .addOnPageChangeListener(this)
                .setOnBannerListener(this);
        walletBanner.setIndicatorGravity(1);//指示器位置
        // With no saved city the empty default leaves the city label blank.
        cityName = SPUtils.getString(BaseApplication.getAppContext(), "city_name", "");
        cityText.setText("" + cityName);

    }

    /**
     * 加载网络数据
     */
    public void initData() {
        // The wallet request never dismisses the dialog, so it stays up until the advert request
        // succeeds, fails to parse or errors.
        dialog.show();
        loadWallet();//加载钱包信息
        loadAdvert(); //加载广告信息

    }

    /***
     * 页面所有点击事件逻辑处理
     *
     * @param view
     */
    @OnClick({R.id.bill_tv, R.id.cash_coupon_layout, R.id.get_city_layout, R.id.my_lq_yhq_layout, R.id.my_recharge, R.id.my_yhq_layout, R.id.set_wallet_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bill_tv:     //账单
                // Every branch except back is gated by ToolsUtils.isFastClick; when it returns
                // true the tap does nothing.
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, BillActivity.class));
                }
                break;
            case R.id.cash_coupon_layout:  //现金券
                if (!ToolsUtils.isFastClick()) {
                    Intent intent = new Intent(this, AgreementActivity.class);
                    // Builds a hash-route page URL with a fixed app_version of 100, port=consumer
                    // and the stored token appended as it is.
                    intent.putExtra("h5_url", "#/pages/normal/CashCoupon?platform=android&app_version=" +
                            "100" + "&port=consumer&" + "token=" + SPUtils.getString(BaseApplication.getAppContext(), "token", ""));
                    intent.putExtra("h5_title", "兑换现金券");
                    startActivity(intent);
                }

                break;
            case R.id.get_city_layout: //切换城市
                if (!ToolsUtils.isFastClick()) {
                    // No list is cached; each tap requests the city list again and opens a new
                    // dialog.
                    loadGetCityLists();
                }

                break;
            case R.id.my_lq_yhq_layout: //我领取的优惠券列表
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, CollectCouponsActivity.class));
                }
                break;
            case R.id.my_recharge:  //我的充值
                if (!ToolsUtils.isFastClick()) {
                    Intent intent = new Intent(this, RechargeActivity.class);
                    // Passes whatever the balance label shows at tap time, so before loadWallet
                    // succeeds this is the layout's initial text.
                    intent.putExtra("user_balance", "" + myMoneyNum.getText().toString());
                    startActivity(intent);
                }

                break;
            case R.id.my_yhq_layout:  //我的优惠券列表
                if (!ToolsUtils.isFastClick()) {
                    startActivity(new Intent(this, MyCouponActivity.class));
                }

                break;
            case R.id.set_wallet_back: //退出我的钱包
                finish();
                break;
        }
    }

    /***
     * 城市列表
     */
    private void loadGetCityLists() {
        HttpParams params = new HttpParams();

        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                Log.e(TAG, "_onResponse: " + response);
                Gson gson = new Gson();
                try {
                    CityListsBean listsBean = gson.fromJson(response, CityListsBean.class);

                    // Only code 200 opens the picker; any other code shows the server message. A
                    // parse failure or missing data shows an error message, and no dialog
                    // appears.
                    if (listsBean.getCode() == 200) {
                        // Clearing first keeps repeated opens from duplicating cities in the
                        // shared list.
                        cityBean.clear();
                        for (int i = 0; i < listsBean.getData().size(); i++) {//加载本地数据
                            cityBean.add(listsBean.getData().get(i));
                        }
                        showCityListDialog(WalletActivity.this);

                    } else {
                        toastMessage("" + listsBean.getMsg());
                    }


                } catch (Exception e) {
                    Log.e(TAG, "_onResponse: ", e);
                    toastMessage("服务器返回数据格式错误");
                }
            }

            @Override
            protected void _onError(String error) {
                // Network errors are only logged; no message appears and no dialog opens.
                Log.e(TAG, "_onError: " + error);

            }

        }.loadDataConsumerNoDeal(params, "welcome/getCityTagLists", this);
    }

    /**
     * 城市列表
     *
     * @param context
     */
    private void showCityListDialog(Context context) {
        // This local dialog hides the loading-dialog field, so the dismiss in the item listener
        // closes the picker, not the loading dialog.
        Dialog dialog = new Dialog(context, R.style.DialogTheme);
        view = View.inflate(context, R.layout.city_list_dialog_layout, null);
        dialog.setContentView(view);

        RecyclerView recyclerView = dialog.findViewById(R.id.recycler_view);
        // A new adapter is made on every open, over the same cityBean list.
        cityAdapter = new CityListsAdapter(R.layout.city_list_layout, cityBean);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(cityAdapter);

        // The window is styled after setContentView and before show: it is pinned to the bottom,
        // animated and stretched to full width.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);  //此处可以设置dialog显示的位置
        window.setWindowAnimations(R.style.main_menu_animStyle);  //添加动画
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        dialog.show();//显示对话框

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes cityBean, which is the adapter's data, so the same entry
                // supplies the tag, name and area code.
                String citycode = cityBean.get(position).getCity_tag();
                SPUtils.saveString(WalletActivity.this, "city_tag", "" + citycode);
                SPUtils.saveString(WalletActivity.this, "city_name", "" + cityBean.get(position).getName());
                SPUtils.saveString(WalletActivity.this, "adCode", "" + cityBean.get(position).getArea_code());
                ((BaseApplication) BaseApplication.getAppContext()).addToken();//每次切换时重新添加token
                // Only the label changes; the balance and adverts already on screen are not
                // requested again.
                cityText.setText("" + cityBean.get(position).getName());
                if (dialog != null) {
                    dialog.dismiss();
                    toastMessage("当前已切换到" + cityBean.get(position).getName());
                }
            }
        });
    }

    /**
     * 广告接口
     */
    private void loadAdvert() {
        HttpParams params = new HttpParams();
        // The advert_key selects which advert slot the server returns.
        params.put("advert_key", "consumer_wallet_center");//消费者轮播图广告
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                LogUtil.longlog(TAG, "广告 接口_onResponse: " + response);
                try {
                    Gson gson = new Gson();
                    centerAdbean = gson.fromJson(response, WalletCenterAdBean.class);

                    if (centerAdbean.getData().size() != 0) {
                        adList.clear();
                        for (int i = 0; i < centerAdbean.getData().size(); i++) {
                            // Only the cover image is copied, at the same index as its entry in
                            // centerAdbean, which OnBannerClick relies on when it maps a position
                            // back to an advert_code.
                            adList.add(centerAdbean.getData().get(i).getCover_img());
                        }
                        adapter.notifyDataSetChanged();
                        walletBanner.setVisibility(View.VISIBLE);
                    } else {
                        toastMessage("暂无广告数据");
                        walletBanner.setVisibility(View.GONE);

                    }
                } catch (Exception e) {

                }
                // Placed after the try so the loading dialog closes even when parsing throws and
                // the exception is swallowed.
                dialog.dismiss();
            }

            @Override
            protected void _onError(String error) {
                Log.e(TAG, "_onError: " + error);
                dialog.dismiss();
            }
        }.loadDataConsumerNoDeal(params, "advert/getAdvertAppointDetails", this);
    }

    /**
     * 我的钱包 loadWallet
     */
    private void loadWallet() {
        HttpParams params = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String response) {
                Log.e(TAG + "response: ", "" + response);
                try {
                    Gson gson = new Gson();
                    bean = gson.fromJson(response, WalletBean.class);
                    // Code 200 shows the balance and 102 shows the server message; any other code
                    // leaves the label unchanged without a message.
                    if (bean.getCode() == 200) {

                        myMoneyNum.setText("" + bean.getData().getBalance());//余额
                    } else if (bean.getCode() == 102) {
                        toastMessage("" + bean.getMsg());
                    }
                } catch (Exception e) {
                    Log.e(TAG, "_onResponse: ", e);
                    toastMessage("服务器返回数据格式错误");
                }

            }

            @Override
            protected void _onError(String error) {

                // A network error shows the same text as a parse failure.
                toastMessage("服务器返回数据格式错误");
            }

        }.loadDataConsumerNoDeal(params, "wallet/getConsumerWallet", this);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Autoplay runs only while the activity is visible and stops again in onStop.
        walletBanner.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        walletBanner.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        walletBanner.destroy();
    }

    @Override
    protected boolean isUseFullScreenMode() {
        // Hooks read by BaseActivity: full-screen mode on, dark status-bar text off.
        return true;
    }

    @Override
    protected boolean isUseBlackFontWithStatusBar() {
        return false;
    }

    /**
     * 点击事件
     *
     * @param data
     * @param position
     */
    @Override
    public void OnBannerClick(Object data, int position) {
        // The position comes from the banner, whose images were copied from centerAdbean.getData()
        // in the same order.
        if (centerAdbean.getData() != null) {
            Intent intent = new Intent(this, NoticeDetailsActivity.class);
            intent.putExtra("advert_code", centerAdbean.getData().get(position).getAdvert_code());
            startActivity(intent);

        }
    }


    /**
     * Required by OnPageChangeListener; page changes need no handling here.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
