/*
 * Answers the SigMob SDK's privacy questions from the app-wide GlobalConfigBridge settings.
 * SGInitAdapter.init installs it only when at least one upload or permission flag is off.
 */
package com.kc.openset.advertisers.sg;

import com.kc.openset.ad.base.bridge.utils.GlobalConfigBridge;
import com.sigmob.windad.WindCustomController;

public class SGController extends WindCustomController {
	
	@Override
	public boolean isCanUseAppList() {
		// 允许SDK主动使用应用列表数据,true允许使用，false禁止使用
		return GlobalConfigBridge.isUploadAppList();
	}
	
	@Override
	public String getDevImei() {
		// 返回默认的imei
		return GlobalConfigBridge.getIMEI();
	}
	
	@Override
	public String getDevOaid() {
		// 返回默认的oaid
		return GlobalConfigBridge.getOAID();
	}
	
	@Override
	public boolean isCanUseLocation() {
		// 是否允许SDK主动使用地理位置信息 true可以获取，false禁止获取
		return GlobalConfigBridge.isOpenSysPermission();
	}
	
	/**
	 * Phone state and Android ID both follow the single device-id upload flag, so turning that
	 * flag off blocks both.
	 */
	@Override
	public boolean isCanUsePhoneState() {
		// 是否允许SDK主动使用手机硬件参数，如：imei.true可以使用，false禁止使用
		return GlobalConfigBridge.isUploadDeviceId(); // imei oaid
	}
	
	@Override
	public String getAndroidId() {
		// 传入AndroidID给SDK使用
		return GlobalConfigBridge.getAndroidId();
	}
	
	@Override
	public boolean isCanUseAndroidId() {
		// 是否允许SDK主动使用AndroidID
		return GlobalConfigBridge.isUploadDeviceId();
	}

}
