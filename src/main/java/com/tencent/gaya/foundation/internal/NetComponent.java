/*
 * Network component that rebuilds its NetConfig options from the SDK context's BizOptions whenever
 * it is created or its context changes. Requests go through a single HttpUrlConnectAdapter
 * instance. loadOptions reads the token, HTTPS flag, processors, arguments, flow rules and
 * per-region host rules, then either copies them into the existing options or installs them.
 * newBuilder gives the adapter, current options and context to each request builder, while
 * doRequest calls the adapter directly.
 */
package com.tencent.gaya.foundation.internal;

import android.os.Bundle;

import com.tencent.gaya.foundation.api.comps.service.SDKNetwork;
import com.tencent.gaya.foundation.api.comps.service.net.NetAdapter;
import com.tencent.gaya.foundation.api.comps.service.net.NetConfig;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.framework.BizOptions;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatelessComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.tencentmap.mapsdk.maps.model.LocationRegion;

import java.util.Map;

@SDKCompRefer(
        builderClasses = {NetProxyImpl.ProxyBuilder.class, NetBuilderFactory.NetComponentBuilder.class},
        interfaceCls = SDKNetwork.class,
        optionsClasses = {NetOptionsHolder.class}
)
public class NetComponent extends StatelessComponent implements SDKNetwork {

    public SDKContext context;
    public NetConfig.Options options;
    // Shared by doRequest and every builder from newBuilder; being final, it survives context
    // changes.
    public final NetAdapter adapter = new HttpUrlConnectAdapter();

    // Until this first runs from onCreated, options and context are null, and newBuilder passes
    // those nulls on.
    public final void loadOptions(SDKContext context) {
        this.context = context;
        BizOptions options = context.getOptions();
        String token = options.getStringValue(NetConfig.Attribute.SECRET_TOKEN);
        boolean forceHttps = options.getBoolValue(NetConfig.Attribute.FORCE_HTTPS);
        HttpProcessor[] processors = options.getValue(NetConfig.Attribute.PROCESSORS, HttpProcessor[].class);
        Bundle arguments = options.getValue(NetConfig.Attribute.ARGUMENTS, Bundle.class);

        // Raw Map casts: the key and value types are assumed, not checked, so a wrongly typed
        // entry fails only when it is iterated below.
        Map<String, String> flowRules = options.getValue(NetConfig.Attribute.FLOW_RULES, Map.class);
        Map<LocationRegion.RegionName, Map<String, String>> regionHosts = options.getValue(NetConfig.Attribute.REGION_HOST_RULES, Map.class);

        NetConfig.Options netOptions = NetConfig.Companion.newOptions()
                .secretKey(token)
                .forceHttps(forceHttps)
                .processors(processors)
                .arguments(arguments);

        // Both rule maps are optional; an absent map adds no rules.
        if (flowRules != null) {
            for (Map.Entry<String, String> entry : flowRules.entrySet()) {
                netOptions.addNetFlowRule(entry.getKey(), entry.getValue());
            }
        }

        if (regionHosts != null) {
            for (Map.Entry<LocationRegion.RegionName, Map<String, String>> entry : regionHosts.entrySet()) {
                LocationRegion.RegionName key = entry.getKey();
                // Entries with a null region are skipped along with their host map.
                if (key != null) {
                    netOptions.addRegionHostRule(key, entry.getValue());
                }
            }
        }

        // On a context change the existing options object is kept and the fresh data is copied
        // into it, so anything holding the old reference sees the new values. Only the first load
        // installs netOptions itself.
        if (this.options != null) {
            this.options.data().copyFrom(netOptions.data());
        } else {
            this.options = netOptions;
        }
    }

    @Override
    public NetResponse doRequest(NetRequest request) {
        return adapter.doConnect(request);
    }

    @Override
    public NetRequest.Builder newBuilder() {
        return new NetRequestImpl.NetRequestBuilder(adapter, options, context);
    }

    @Override
    public void onBizContextChange(SDKContext context) {
        super.onBizContextChange(context);
        loadOptions(context);
    }

    @Override
    public void onCreated(SDKContext context) {
        super.onCreated(context);
        loadOptions(context);
    }
}
