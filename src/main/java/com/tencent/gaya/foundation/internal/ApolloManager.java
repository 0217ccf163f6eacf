/*
 * Serves configuration values from a two-level cache and keeps that cache in step with a remote
 * diff service. Reads check the in-memory cache, then persistent storage, and fall back to an
 * empty config. init picks the service host from the environment, loads stored entries into
 * memory, then asks the service for changes. A successful response is saved to storage, and memory
 * is reloaded from it. Storage and network work runs on the worker executor, and callbacks are
 * posted to the main handler.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.tools.Config;
import com.tencent.gaya.foundation.api.comps.tools.SDKCloudControl;

import java.util.HashMap;
import java.util.Map;

public class ApolloManager {

    public static final String LOG_TAG = "apollo-" + "ApolloManager";
    /**
     * Supplies the memory cache, storage, service, executors and environment that every method
     * here shares.
     */
    public ApolloContext context;

    public ApolloManager(ApolloContext ctx) {
        this.context = ctx;
    }

    /**
     * Empties both cache levels, so getConfig returns empty configs until a later load or fetch
     * refills them.
     */
    public void clearCache() {
        context.getMemoryCache().clear();
        context.getStorage().clear();
    }

    public Config getConfig(String module, String business, String tag) {
        // Storage builds its keys with the same ConfigKeys helper, and loadLocalCache copies
        // storage entries under those keys, so this one key matches both levels.
        String configKey = ConfigKeys.buildKey(module, business, tag);
        String configData = context.getMemoryCache().get(configKey);
        if (configData != null) {
            ApolloLog.info(LOG_TAG, "got config from memory cache. configKey:" + configKey + " configData:" + configData + " env:" + context.getEnv());
            return new ApolloConfig(configData);
        }
        // Reached on a memory miss, for example before loadLocalCache has finished; the value
        // found here is not copied into memory.
        configData = context.getStorage().getConfig(module, business, tag);
        if (configData != null) {
            ApolloLog.info(LOG_TAG, "got config from storage. configKey:" + configKey + " configData:" + configData + " env:" + context.getEnv());
            return new ApolloConfig(configData);
        }
        ApolloLog.info(LOG_TAG, "got empty config. configKey:" + configKey + " env:" + context.getEnv());
        // Both levels missed, so callers get an empty config object rather than null.
        return new ApolloConfig();
    }

    public void init(final SDKCloudControl.InitParams params, final SDKCloudControl.InitListener listener) {
        // Any other environment value leaves the current host unchanged.
        if (SDKCloudControl.ApolloEnv.ENVIRONMENT_PRODUCT.equals(params.environment)) {
            context.getService().setHost(ApolloService.DEFAULT_HOST);
        } else if (SDKCloudControl.ApolloEnv.ENVIRONMENT_TEST.equals(params.environment)) {
            context.getService().setHost(ApolloService.PREVIEW_HOST);
        }
        // Loads what an earlier run stored without waiting for the network, and reports nothing
        // when done.
        loadLocalCache(null);
        fetchRemoteConfig(params, new ResultCallback() {
            @Override
            public void onResult(int status, String msg) {
                if (listener == null) {
                    return;
                }
                // STATUS_OK resolves through the anonymous ResultCallback. Callback statuses map
                // to listener codes: 0 for success, 1 when the remote sync failed, and 2
                // otherwise.
                if (status == STATUS_OK) {
                    listener.onInitialized(0, "ok");
                } else if (status == ResultCallback.STATUS_SYNC_FAIL) {
                    listener.onInitialized(1, "sync remote fail. msg:" + msg);
                } else if (status == ResultCallback.STATUS_FAIL) {
                    listener.onInitialized(2, "fail. msg:" + msg);
                } else {
                    listener.onInitialized(2, "unknown fail. msg:" + msg);
                }
            }
        });
    }

    public final void fetchRemoteConfig(final SDKCloudControl.InitParams params, final ResultCallback callback) {
        // The service call blocks on the network, so the whole fetch runs on the worker.
        context.getExecutors().getWorker().post(() -> {
            DiffConfigRequest request = buildDiffRequest(params);
            DiffConfigResponse resp = context.getService().fetchDiffConfig(request);
            // Only status 0 is stored. The negative client-side codes from ApolloService and any
            // other non-zero status take the failure branch.
            if (resp.status == 0) {
                context.getStorage().saveResponse(resp.payload);
                // Reloading after the save puts the new entries into memory and then reports
                // STATUS_OK through the given callback.
                loadLocalCache(callback);
            } else if (callback != null) {
                context.getExecutors().getMainHandler().post(() -> callback.onResult(ResultCallback.STATUS_SYNC_FAIL, LogFormatter.start("resp.status:").append(resp.status).toString()));
            }
        });
    }

    public final void loadLocalCache(ResultCallback callback) {
        context.getExecutors().getWorker().post(() -> {
            // Copies every stored entry into the memory cache, including the saved extend value.
            Map<String, String> all = context.getStorage().getAll();
            context.getMemoryCache().putAll(all);
            // When a callback is given, it is always reported as success, on the main handler.
            context.getExecutors().getMainHandler().post(() -> {
                if (callback != null) {
                    callback.onResult(ResultCallback.STATUS_OK, null);
                }
            });
        });
    }

    public final DiffConfigRequest buildDiffRequest(SDKCloudControl.InitParams params) {
        HashMap<String, String> base = new HashMap<>();
        base.put("guid", params.guid);
        base.put("platform", params.platform);
        GrayParams grayParams = new GrayParams();
        grayParams.base = base;
        grayParams.extend = params.extendParam;
        DiffConfigRequest request = new DiffConfigRequest();
        request.gray = grayParams;
        // Sends back the extend value saved from the last successful response; ApolloStorage
        // returns an empty string before any has been saved.
        request.extend = context.getStorage().getExtend();
        return request;
    }

    /**
     * Status codes passed to onResult; callbacks from ApolloManager arrive on the main handler.
     */
    public interface ResultCallback {
        int STATUS_OK = 0;
        int STATUS_SYNC_FAIL = 1;
        int STATUS_FAIL = 2;

        void onResult(int status, String msg);
    }
}
