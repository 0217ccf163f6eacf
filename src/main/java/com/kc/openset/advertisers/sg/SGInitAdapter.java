/*
 * Starts the SigMob SDK and offers static helpers that the adapters use for bid reporting and
 * timeout detection. init does nothing while the shared WindAds already holds an app id. Otherwise
 * it builds options, optionally attaches SGController, calls startInit, and then reports
 * initSuccess or initFail from the SDK callback.
 */
package com.kc.openset.advertisers.sg;

import android.text.TextUtils;

import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseInit;
import com.kc.openset.util.ContextUtils;
import com.sigmob.windad.OnInitializationListener;
import com.sigmob.windad.WindAdOptions;
import com.sigmob.windad.WindAds;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SGInitAdapter extends BaseInit {
	private static final String TAG = "SGInitAdapter";

	/**
	 * Copies every map entry into a JSON object. A key that JSONObject rejects is printed and left
	 * out, and key order follows the map's iteration order.
	 */
	public static String getBidExtraInfo(Map<String, Object> sendWinInfo) {
		Set<String> keySet = sendWinInfo.keySet();
		JSONObject bidExtra = new JSONObject();
		for (String key : keySet) {
			try {
				bidExtra.put(key, sendWinInfo.get(key));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bidExtra.toString();
	}

	public static int getADNID(WinAdData winAdData) {
		String advertisers = winAdData.getAdvertisers();
		int adnID;
		// A null advertisers value makes this String switch throw NullPointerException. Any name
		// not listed maps to 10001.
		switch (advertisers) {
			case "sigmob":
				adnID = 1;
				break;
			case "gromore":
				adnID = 2;
				break;
			case "guangdiantong":
				adnID = 3;
				break;
			case "baidu":
				adnID = 5;
				break;
			default:
				adnID = 10001;
				break;
		}
		return adnID;
	}

	@Override
	public String getCurrentVersion() {
		return WindAds.getVersion();
	}

	public static boolean isTimeout(int code) {
		// 按超时处理的 SDK 错误码
		return code == 600100 || code == 600105 || code == 620001;
	}

	@Override
	public void init(String appId, String appKey) {
		WindAds windAds = WindAds.sharedAds();
		if (!TextUtils.isEmpty(windAds.getAppId())) {
			return;
		}
		WindAdOptions windAdOptions = new WindAdOptions(appId, appKey);
		// The controller is attached if any of the four flags is off. When all four are on, no
		// controller is set.
		if (!GlobalConfigBridge.isUploadAppList() || !GlobalConfigBridge.isUploadDeviceId() ||
				!GlobalConfigBridge.isOpenSysPermission() || !GlobalConfigBridge.isUploadOAID()) {
			SGController sgController = new SGController();
			windAdOptions.setCustomController(sgController);
		}

		startInit(SGConfig.ADVERTISERS);
		windAds.startWithOptions(ContextUtils.getContext(), windAdOptions, new OnInitializationListener() {
			@Override
			public void OnInitializationSuccess() {
				initSuccess(SGConfig.ADVERTISERS);
				LogUtilsBridge.d(TAG, "SigMob初始化成功 " + getCurrentVersion());
			}

			@Override
			public void OnInitializationFail(String errorCode) {
				initFail(SGConfig.ADVERTISERS);
				LogUtilsBridge.e(TAG, "SigMob初始化失败 error=" + errorCode);
			}
		});
	}

}
