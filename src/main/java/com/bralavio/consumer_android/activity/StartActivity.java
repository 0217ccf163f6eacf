/*
 * Launch screen that decides where the app opens. Without a stored agreement flag it hands over to
 * StartAgreementActivity. Otherwise it runs a chain of steps: server time offset, location
 * permission, a one-shot location fix for the area code, and the city-tag lookup. If that lookup
 * fails it falls back to an investment check, and the chain ends in initIntent, which picks the ad
 * page or the main screen. Most steps call the next one on both success and failure, so a failed
 * request or fix does not stop the launch.
 */
package com.bralavio.consumer_android.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.bralavio.consumer_android.utils.ToolsUtils;
import com.bralavio.consumer_android.utils.PostMd5;
import com.bralavio.consumer_android.base.BaseApplication;
import com.bralavio.consumer_android.base.BaseActivity;
import com.bralavio.consumer_android.designated_driver.newversion.NewMainActivity;
import com.bralavio.consumer_android.bean.GetCityTagbean;
import com.bralavio.consumer_android.bean.TimestampBeam;
import com.bralavio.consumer_android.tools.OkGoUtil;
import com.bralavio.consumer_android.tools.SPUtils;
import com.lzy.okgo.model.HttpParams;

import java.util.List;

import org.json.JSONObject;

public class StartActivity extends BaseActivity {
    public AMapLocationClient mLocationClient = null;
    public AMapLocationClientOption mLocationOption = null;
    /**
     * Set only by a successful location fix and also saved under "adCode"; while null, initIntent
     * opens the main screen instead of the ad page.
     */
    private String adCode;
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // A null location is ignored and no further step is called from here.
            if (aMapLocation != null) {
                // An error code of 0 means the fix succeeded; only then is the area code stored.
                if (aMapLocation.getErrorCode() == 0) {
                    adCode= aMapLocation.getAdCode();
                    SPUtils.saveString(BaseApplication.getAppContext(),"adCode",adCode);
                    loadgetCityTag();
                } else {
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                    // A failed fix goes on with the city lookup, adCode unset, as a denied
                    // permission does.
                    Toast.makeText(StartActivity.this, "请检查定位权限是否开启！", Toast.LENGTH_SHORT).show();
                    loadgetCityTag();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The push registration id is saved on each launch, before the agreement check.
        SPUtils.saveString(this,"RegistrationID", JPushInterface.getRegistrationID(getApplicationContext()));
        //未同意过协议时先显示协议页面，否则获取服务器时间
        if (("").equals(SPUtils.getString(this, "is_agreement", ""))) {
            initAgreement();
        } else {
            initTimestamp();
        }
    }

    private void initTimestamp() {
        HttpParams httpParams = new HttpParams();
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                Gson gson=new Gson();
                try {
                    TimestampBeam timestampBeam=gson.fromJson(s,TimestampBeam.class);
                    if (timestampBeam.getCode()==200){
                        if (timestampBeam.getData()!=null){
                            // Worked example: a server timestamp of 1005 and a local value of 1000
                            // store an offset of 5 under "time". A local value that does not parse
                            // as an int throws, the catch logs it, and no offset is stored.
                            int offset=timestampBeam.getData().getTimestamp()-Integer.parseInt(PostMd5.getUnixTimeMills());
                            SPUtils.saveInt(StartActivity.this, "time",offset);
                        }
                    }
                }catch (Exception e){
                    Log.e("systemTimestamp", "", e);
                }
                // Without a good time response no offset is stored, and the launch goes on.
                initPermission();
            }

            @Override
            protected void _onError(String s) {
                initPermission();
            }
        }.loadDataNormal(httpParams, "system/systemTimestamp", this);
    }

    /**
     * Both location permissions are requested together. A grant starts a fix whose listener
     * continues the chain, and a denial skips straight to the city lookup with adCode still null.
     */
    private void initPermission() {
        XXPermissions.with(this)
                .permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .permission(Manifest.permission.ACCESS_COARSE_LOCATION)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        mLocation();
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        Toast.makeText(StartActivity.this, "获取权限失败", Toast.LENGTH_SHORT).show();
                        loadgetCityTag();
                    }
                });
    }

    private void initIntent() {
        /*
        延迟两秒后进入下一页面
         */
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The posted runnable sleeps on the UI thread for two seconds, then picks the next
                // screen by whether ToolsUtils.isNullString reports adCode as empty, and finishes
                // this screen.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(2000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        if (ToolsUtils.isNullString(adCode)) {
                            //跳转到mainactivity
                            Intent mainIntent = new Intent(StartActivity.this, NewMainActivity.class);
                            startActivity(mainIntent);
                        } else {
                            //跳转到启动广告页
                            Intent mainIntent = new Intent(StartActivity.this, StartAdActivity.class);
                            startActivity(mainIntent);
                        }
                        finish();
                    }
                });
            }
        }).start();
    }

    //定位自己的位置
    private void mLocation() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        AMapLocationClientOption option = new AMapLocationClientOption();

        // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 单次定位
        mLocationOption.setOnceLocation(true);
        mLocationOption.setNeedAddress(true);

        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(option);
        }

        // The listener is attached before startLocation so the single fix, with once-location on,
        // reaches it; the listener then stores adCode and calls loadgetCityTag.
        mLocationClient.setLocationListener(mLocationListener);
        mLocationClient.setLocationOption(mLocationOption);
        // 启动定位
        mLocationClient.startLocation();
    }

    /*
    第一次进入应用提示协议
     */
    private void initAgreement() {
        // This screen finishes. Agreeing there starts a fresh StartActivity, which then finds the
        // flag set.
        startActivity(new Intent(this, StartAgreementActivity.class));
        finish();
    }

    private void loadgetCityTag() {
        HttpParams httpParams = new HttpParams();
        // adCode may still be null here when location permission was denied or the fix failed.
        httpParams.put("area_code", adCode, new boolean[0]);
        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {
                try {
                    Gson gson = new Gson();
                    GetCityTagbean getCityTagbean = gson.fromJson(s, GetCityTagbean.class);
                    if (getCityTagbean.getCode() == 200) {

                        // tag + "" stores the text "null" for a null tag. A null data object
                        // throws here, and the catch sends the flow to isHasInvestment.
                        String tag = getCityTagbean.getData().getCity_tag();
                        SPUtils.saveString(StartActivity.this, "city_tag", tag + "");
                        SPUtils.saveString(StartActivity.this, "city_code", getCityTagbean.getData().getCity_code() + "");
                        BaseApplication application = (BaseApplication) BaseApplication.getAppContext();
                        application.addToken();
                        // Only a successful city lookup continues to navigation; a non-200 code
                        // or a failed lookup falls through to the investment check.
                        initIntent();
                    } else {
                        isHasInvestment();
                    }

                } catch (Exception e) {
                    Log.e("getCityTag", "", e);
                    isHasInvestment();
                }
            }

            @Override
            protected void _onError(String s) {
                isHasInvestment();
            }
        }.loadDataConsumerNoDeal(httpParams, "welcome/getCityTag", this);

    }


    /**
     * Asks the server whether to show the investment page. Only a code of "200" together with data
     * "0" opens it. Anything else goes to initIntent, for example {"code":"200","data":"1"}, and
     * so do a missing key, unparsable JSON or a request error.
     */
    private void isHasInvestment() {

        HttpParams httpParams = new HttpParams();


        new OkGoUtil() {
            @Override
            protected void _onResponse(String s) {

                try {
                    JSONObject object = new JSONObject(s);
                    String code = object.getString("code");
                    String  data=object.getString("data");
                    if ("200".equals(code)&&"0".equals(data)){
                        initInvestment();
                    }else {
                        initIntent();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    initIntent();
                }

            }

            @Override
            protected void _onError(String s) {
                initIntent();
            }
        }.loadDataNormal(httpParams, "legwork_order/getzhaoshang", this);


    }

    /**
     * Opens the web page route in h5_url with the title in h5_title; this path does not call
     * initIntent.
     */
    private void initInvestment() {
        Intent intent=new Intent(this,AgreementActivity.class);
        intent.putExtra("h5_url","#/pages/attract/attract");
        intent.putExtra("h5_title","招商加盟");
        startActivity(intent);
    }

    @Override
    protected boolean isUseFullScreenMode() {
        return true;
 }
}
