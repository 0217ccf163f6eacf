/*
 * Loads and shows a SigMob full-screen ad through the SDK's new interstitial API, and reports its
 * life cycle and bidding outcome to BaseFullBridge. toLoadAd builds a fresh ad object for the
 * current position and user, attaches the listener and starts loading. The listener turns SDK
 * callbacks into the base class's success, failure, impression, click and close events. getEcpm
 * and getRawEcpm read the price from that same object, then bidSuccess or bidFail send the auction
 * result back to SigMob, using the timeout flag left by a load error.
 */
package com.kc.openset.advertisers.sg;

import android.app.Activity;
import android.text.TextUtils;

import com.kc.openset.ad.base.bridge.BaseFullBridge;
import com.kc.openset.ad.base.bridge.LossAdData;
import com.kc.openset.ad.base.bridge.WinAdData;
import com.kc.openset.ad.base.bridge.utils.LogUtilsBridge;
import com.kc.openset.advertisers.bash.BaseConfig;
import com.sigmob.windad.WindAdBiddingLossReason;
import com.sigmob.windad.WindAdError;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAd;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdListener;
import com.sigmob.windad.newInterstitial.WindNewInterstitialAdRequest;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class SGFullAdapter extends BaseFullBridge {
	private static final String FRONT = SGConfig.FRONT;
	private static final String ADVERTISERS = SGConfig.ADVERTISERS;
	private static final String TAG = "SGFullAdapter";

	private WindNewInterstitialAd windNewInterstitialAd;
	/**
	 * Holds the last non-empty eCPM string seen from the SDK, so a later empty reading still has a
	 * value to fall back on.
	 */
	private String ecpm;
	/**
	 * True when the last load error code is one that SGInitAdapter.isTimeout treats as a timeout.
	 */
	private boolean adnLoadTimeout;

	private void setAdAllListener(WindNewInterstitialAd windNewInterstitialAd){
		windNewInterstitialAd.setWindNewInterstitialAdListener(new WindNewInterstitialAdListener() {
			@Override
			public void onInterstitialAdLoadSuccess(String placementId) {
				doAdLoadSuccess();
			}

			@Override
			public void onInterstitialAdPreLoadSuccess(String placementId) {
				LogUtilsBridge.writeD(getLogTag(), "onInterstitialAdPreLoadSuccess");
			}

			@Override
			public void onInterstitialAdPreLoadFail(String placementId) {
				// A failed preload is reported as a load failure, so the base class treats it the
				// same as an SDK load error.
				doAdLoadFailed(String.valueOf(70036), "sigmob全屏广告预加载失败");
			}

			@Override
			public void onInterstitialAdLoadError(WindAdError windAdError, String placementId) {
				int code = windAdError.getErrorCode();
				// bidFail reads this flag and reports a timeout when this ad later loses.
				adnLoadTimeout = SGInitAdapter.isTimeout(code);
				doAdLoadFailed(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
			}

			@Override
			public void onInterstitialAdShow(String placementId) {
				doAdImp();
			}

			@Override
			public void onInterstitialAdShowError(WindAdError windAdError, String placementId) {
				doAdShowFail(String.valueOf(windAdError.getErrorCode()), windAdError.getMessage());
			}

			@Override
			public void onInterstitialAdClicked(String placementId) {
				doAdClick();
			}

			@Override
			public void onInterstitialAdClosed(String placementId) {
				doAdClose();
			}
		});
	}

	@Override
	public void bidFail(WinAdData winAdData, boolean isPriceLoss) {
		if (windNewInterstitialAd != null) {
			int reason = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
			// A loss reports return timeout when the last load timed out, otherwise a price loss
			// reports low price. Any other loss reports a return error.
			if (adnLoadTimeout) {
				reason = WindAdBiddingLossReason.LOSS_REASON_RETURN_TIMEOUT.getCode();
			} else if (isPriceLoss) {
				reason = WindAdBiddingLossReason.LOSS_REASON_LOW_PRICE.getCode();
			} else {
				reason = WindAdBiddingLossReason.LOSS_REASON_RETURN_ERROR.getCode();
			}
			Map<String, Object> sendLossInfo = new HashMap<>();
			sendLossInfo.put("AUCTION_PRICE", winAdData.getPrice());
			sendLossInfo.put("CURRENCY", "CNY");
			sendLossInfo.put("LOSS_REASON", reason);
			// The winner id comes from SGInitAdapter.getADNID; for example, a gromore winner is
			// sent as 2 and an unlisted network as 10001.
			sendLossInfo.put("ADN_ID", SGInitAdapter.getADNID(winAdData)); // 胜出方ID
			windNewInterstitialAd.sendLossNotificationWithInfo(sendLossInfo);
			// 上报结果
			String extra = SGInitAdapter.getBidExtraInfo(sendLossInfo);
			doBidFail(extra);
			LogUtilsBridge.writeD(TAG, "竞价失败 " + sendLossInfo);
		} else {
			requestErrorLogUpLoad(String.valueOf(70016), "竞价失败上报异常，windSplashAD=null", getErrorTypeOther());
		}
	}

	@Override
	public void bidSuccess(LossAdData lossAdData) {
		if (windNewInterstitialAd != null) {
			Map<String, Object> sendWinInfo = new HashMap<>();
			int price = getPrice();
			sendWinInfo.put("AUCTION_PRICE", price);
			// The second price is set as the ad's bid eCPM and also sent as the highest loss
			// price, before the win notice goes out.
			int lossPrice = BaseConfig.getSecondPrice(getPrice());
			sendWinInfo.put("HIGHEST_LOSS_PRICE", lossPrice);
			sendWinInfo.put("CURRENCY", "CNY");
			windNewInterstitialAd.setBidEcpm(lossPrice);
			windNewInterstitialAd.sendWinNotificationWithInfo(sendWinInfo);

			// 上报结果
			String extra = SGInitAdapter.getBidExtraInfo(sendWinInfo);
			doBidSuccess(extra);
			LogUtilsBridge.writeD(TAG, "竞价上报成功 = " + sendWinInfo);
		} else {
			requestErrorLogUpLoad(String.valueOf(70016), "竞价成功上报异常，windSplashAD=null", getErrorTypeOther());
		}
	}

	@Override
	public void destroyAd() {
		if (windNewInterstitialAd != null) {
			windNewInterstitialAd.destroy();
			windNewInterstitialAd = null;
		}
	}

	@Override
	public String getAdFront() {
		return FRONT;
	}

	@Override
	public String getAdvertisers() {
		return ADVERTISERS;
	}

	@Override
	public int getEcpm() {
		if (windNewInterstitialAd != null) {
			try {
				// 返回此广告的eCPM，此函数必须在广告返回之后才可调用
				String ecpmRaw = windNewInterstitialAd.getEcpm();
				if (!TextUtils.isEmpty(ecpmRaw)) {
					ecpm = ecpmRaw;
				}
				// intValue truncates, so an eCPM of "123.9" gives 123. An unparsable string
				// throws, and so does a null ecpm when no value was ever seen; both are caught
				// below and return the exception default price.
				return new BigDecimal(ecpm).intValue();
			} catch (Exception e) {
				requestErrorLogUpLoad(String.valueOf(70035),
						"价格返回异常" +
								"，原始价格 ecpm=" + ecpm +
								"，ecpmRaw=" + windNewInterstitialAd.getEcpm() +
								" 异常信息=" + e);
				return getExceptionBidDefaultPrice();
			}
		}
		requestErrorLogUpLoad(String.valueOf(70043), "价格获取异常，广告对象为空");
		return getAdObjIsNullBidDefaultPrice();
	}

	@Override
	public String getLogTag() {
		return TAG;
	}

	@Override
	public String getParentAdId() {
		return "sigmob_full";
	}

	@Override
	public String getRawEcpm() {
		if (windNewInterstitialAd != null) {
			String ecpmRaw = windNewInterstitialAd.getEcpm();
			// Falls back to the cached ecpm when the SDK returns empty, so this can be null before
			// any price has been read.
			return TextUtils.isEmpty(ecpmRaw) ? ecpm : ecpmRaw;
		}
		return null;
	}

	@Override
	public boolean isInitBeforeLoad() {
		return SGConfig.IS_INIT_BEFORE_LOAD;
	}

	@Override
	public boolean isLoadByActivity() {
		return false;
	}

	@Override
	public boolean isUsable() {
		if (windNewInterstitialAd != null) {
			// The ad is usable only once the SDK reports it ready; a destroyed or never-loaded ad
			// is never usable.
			return windNewInterstitialAd.isReady();
		}
		return false;
	}

	@Override
	public void toLoadAd() {
		// A new ad object per load means price, readiness and bid notices all refer to the latest
		// load.
		WindNewInterstitialAdRequest windNewInterstitialAdRequest = new WindNewInterstitialAdRequest(getPosId(), getUserId(), null);
		windNewInterstitialAd = new WindNewInterstitialAd(windNewInterstitialAdRequest);
		adnLoadTimeout = false;
		setAdAllListener(windNewInterstitialAd);
		windNewInterstitialAd.loadAd();
	}

	@Override
	public void toShowAd(Activity activity) {
		windNewInterstitialAd.show(null);
	}
}
