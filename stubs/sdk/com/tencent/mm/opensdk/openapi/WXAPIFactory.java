// Stand-in for the WeChat Open SDK (not served by any registry here): nothing is sent to WeChat, so no payment or share happens.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXAPIFactory {
    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return false; // no WeChat client to register with
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false; // the request is not delivered: not paid, not shared
            }
        };
    }
}
