/*
 * Sends a diff-config request to the configured host and turns the outcome into a
 * DiffConfigResponse. The request model is serialized to JSON and posted through the SDKNetwork
 * component with a two-minute timeout. A parsed response is returned as is. Transport or parsing
 * failures become responses with negative client-side status codes, so callers always get an
 * object whose status they can check.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.protocol.resolver.JsonResolver;

import java.nio.charset.Charset;

import org.json.JSONException;
import org.json.JSONObject;

public class ApolloService {

    public static final String API_VERSION = "1d8fb24";
    public static final String PREVIEW_HOST = "cloud-config-preview.example";
    public static final String DEFAULT_HOST = "cloud-config.example";

    /**
     * 120000 ms, which is two minutes.
     */
    public static final int TIMEOUT_MS = 120000;

    public static final String LOG_TAG = "apollo-" + "ApolloService";
    /**
     * Starts at the production host; ApolloManager.init can switch it to the preview host.
     */
    public String host = DEFAULT_HOST;
    public ApolloContext context;

    public ApolloService(ApolloContext ctx) {
        this.context = ctx;
    }

    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Runs the network call synchronously on the calling thread, which is why ApolloManager calls
     * it from its worker.
     */
    public DiffConfigResponse fetchDiffConfig(DiffConfigRequest request) {
        // The URL is https, then the host, then /api/v1/, the API version and /get-diff-config.
        String requestUrl = LogFormatter.start("https://")
                .append(host)
                .append("/api/v1/")
                .append(API_VERSION)
                .append("/get-diff-config")
                .toString();
        String postData = buildRequestBody(request);

        ApolloLog.info(LOG_TAG, "request url:" + requestUrl + " postData:" + postData);

        byte[] postDataBytes = postData.getBytes(Charset.defaultCharset());
        // The network component comes from the business context held by ApolloContext.
        SDKNetwork network = context.getBizContext().getComponent(SDKNetwork.class);
        NetRequest netRequest = network.newBuilder()
                .url(requestUrl)
                .postData(postDataBytes)
                .header("Content-Type", "application/json")
                .timeOut(TIMEOUT_MS)
                .netMethod(NetRequest.NetMethod.POST)
                .build();

        NetResponse response = network.doRequest(netRequest);

        JsonResolver.JsonNetResponse netResponse = new JsonResolver.JsonNetResponse(response, DiffConfigResponse.class);
        if (netResponse.available()) {
            ApolloLog.info(LOG_TAG, LogFormatter.start("response statusCode:")
                    .append(netResponse.getStatusCode())
                    .append(" json:")
                    .append(netResponse.getJson())
                    .toString());
            DiffConfigResponse respObject = (DiffConfigResponse) netResponse.getModel();
            if (respObject != null) {
                return respObject;
            } else {
                // Code -90001 means the response was usable but produced no model.
                return new DiffConfigResponse(-90001, "client error. resp is null");
            }
        } else {
            // On an unusable response, a recorded exception gives -90002 with the exception text;
            // with no body or no exception the result is -90003.
            NetResponse.RawDataBody dataBody = netResponse.getDataBody();
            if (dataBody != null) {
                Exception exception = dataBody.exception();
                if (exception != null) {
                    return new DiffConfigResponse(-90002, LogFormatter.start("client error. exception:")
                            .append(exception.toString())
                            .toString());
                }
            }
            return new DiffConfigResponse(-90003, "client error. unknown reason");
        }
    }

    public final String buildRequestBody(DiffConfigRequest request) {
        // A null request gives a null body.
        if (request == null) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            GrayParams grayParams = request.gray;
            // The gray object is sent only when base parameters exist, and its extend part only
            // when it is non-null.
            if (grayParams != null && grayParams.base != null) {
                JSONObject grayObj = new JSONObject();
                grayObj.put("base", new JSONObject(request.gray.base));
                if (request.gray.extend != null) {
                    grayObj.put("extend", new JSONObject(request.gray.extend));
                }
                jsonObject.put("gray", grayObj);
            }

            // org.json drops a key whose value is null, so a null extend leaves the field out,
            // while an empty string is sent as is.
            jsonObject.put("extend", request.extend);
            return jsonObject.toString();
        } catch (JSONException e) {
            // On a JSON error the stack trace is printed and null is returned.
            e.printStackTrace();
        }
        return null;
    }
}
