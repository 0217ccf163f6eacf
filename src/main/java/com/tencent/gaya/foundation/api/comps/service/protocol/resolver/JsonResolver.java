/*
 * Resolver that turns a response body into a JSON string and a model of the class given at
 * construction. performResult wraps the response in a JsonNetResponse, which reads the body as
 * text and parses it once in its constructor. Every other NetResponse call is passed straight to
 * the wrapped response.
 */
package com.tencent.gaya.foundation.api.comps.service.protocol.resolver;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.models.JsonModel;
import com.tencent.gaya.foundation.api.comps.service.net.NetHeader;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.tools.SDKLog;
import com.tencent.gaya.framework.tools.JsonUtils;

public class JsonResolver<OUT extends JsonModel> extends EmptyResolver {

    /**
     * Class handed to JsonUtils.parseToModel for each response this resolver wraps.
     */
    private Class<OUT> outJsonClass;

    public JsonResolver(Class<OUT> aClass) {
        outJsonClass = aClass;
    }

    @Override
    public JsonNetResponse<OUT> performResult(NetResponse response, SDKLog log) {
        return new JsonNetResponse<>(response, outJsonClass);
    }

    public static class JsonNetResponse<OUT extends JsonModel> implements NetResponse {

        private OUT model;

        private String json;

        private NetResponse mResponse;

        /**
         * Keeps only the text, so getModel returns null for objects made this way.
         */
        public JsonNetResponse(NetResponse response) {
            mResponse = response;
            if (mResponse.available()) {
                json = mResponse.getDataBody().dataString();
            }
        }

        public JsonNetResponse(NetResponse response, Class<OUT> outClass) {
            mResponse = response;
            // The body is read and parsed only when the wrapped response is available; otherwise
            // json and model stay null.
            if (mResponse.available()) {
                json = mResponse.getDataBody().dataString();
                // available() tests only json, never the parsed model, so check getModel()
                // separately.
                model = JsonUtils.parseToModel(json, outClass);
            }
        }

        @Override
        public boolean available() {
            // An empty body string counts as unavailable even when the wrapped response is
            // available.
            return mResponse.available() && json != null && !TextUtils.isEmpty(json);
        }

        @Override
        public Builder getBuilder() {
            return mResponse.getBuilder();
        }

        @Override
        public DataBody getDataBody() {
            return mResponse.getDataBody();
        }

        @Override
        public int getErrorCode() {
            return mResponse.getErrorCode();
        }

        @Override
        public NetHeader getHeader() {
            return mResponse.getHeader();
        }

        public String getJson() {
            return json;
        }

        public OUT getModel() {
            return model;
        }

        @Override
        public int getNetworkStatus() {
            return mResponse.getNetworkStatus();
        }

        @Override
        public NetRequest getRequest() {
            return mResponse.getRequest();
        }

        @Override
        public int getStatusCode() {
            return mResponse.getStatusCode();
        }
    }
}
