/*
 * Logs network traffic as debug lines under the NET tag, acting as both the request processor and
 * the response processor. Each call looks SDKLog up from the context. A line is logged only when
 * the request is marked debuggable and the log component exists.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.ResponseProcessor;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.framework.SDKContext;

public class NetLogProcessor implements RequestProcessor, ResponseProcessor {

    public final SDKContext sdkContext;

    public NetLogProcessor(SDKContext context) {
        this.sdkContext = context;
    }

    public static NetLogProcessor create(SDKContext sdkContext) {
        return new NetLogProcessor(sdkContext);
    }

    @Override
    public void onRequest(NetRequest request) {
        SDKLog logger = sdkContext.getComponent(SDKLog.class);
        if (request.isDebuggable() && logger != null) {
            // Request lines carry the request id and method, so they can be matched with the RESP
            // line for the same id.
            logger.d(CommonLogTags.NET, "REQ[" + request.getRequestId() + "][" + request.getMethod().name() + "]: " + request.getUrl());
        }
    }

    @Override
    public void onResponse(NetResponse response) {
        SDKLog logger = sdkContext.getComponent(SDKLog.class);
        if (response.getRequest().isDebuggable() && logger != null) {
            NetRequest.ResponseBodyType responseType = response.getRequest().getRespBodyType();
            String resp = responseType.name();
            // Only string bodies are printed; other body types show their type name, and the body
            // length is appended in every case.
            if (responseType == NetRequest.ResponseBodyType.STRING) {
                resp = response.getDataBody().dataString();
            }
            logger.d(CommonLogTags.NET, "RESP[" + response.getRequest().getRequestId() + "]: " + resp + " - " + response.getDataBody().length());
        }
    }
}
