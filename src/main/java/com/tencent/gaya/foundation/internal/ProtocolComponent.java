/*
 * Stateful component that keeps a stack of protocols built from option data; the top of the stack
 * answers getCurrent and getService. createProtocol resolves the key, falling back to the SDK API
 * key. It then reads a raw resource id, an asset path or inline JSON, and parses it through
 * parseStream and parseJson. An EmptyProtocol is returned when the stack is empty or nothing
 * loads. loadProtocol pushes a protocol built from the context options and unloadProtocol pops it.
 * onCreated must run first because it sets the context the other methods read.
 */
package com.tencent.gaya.foundation.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import com.tencent.gaya.foundation.api.comps.models.SDKInfo;
import com.tencent.gaya.foundation.api.comps.service.SDKProtocol;
import com.tencent.gaya.foundation.api.comps.service.protocol.Protocol;
import com.tencent.gaya.framework.SDKContext;
import com.tencent.gaya.framework.StatefullComponent;
import com.tencent.gaya.framework.annotation.SDKCompRefer;
import com.tencent.gaya.framework.service.ProtocolService;
import com.tencent.gaya.framework.tools.KVMap;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Map;
import java.util.Stack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SDKCompRefer(
        builderClasses = ProtocolComponentFactory.ProtocolComponentBuilder.class,
        interfaceCls = SDKProtocol.class,
        optionsClasses = ProtocolOptionsImpl.class
)
public class ProtocolComponent extends StatefullComponent implements SDKProtocol {

    /**
     * The last protocol pushed is the active one. onCreated pushes the first entry, loadProtocol
     * and unloadProtocol nest further ones, and a pop on an empty stack is ignored.
     */
    public final Stack<BaseProtocol> protocolStack = new Stack<>();
    public SDKContext context;

    public final BaseProtocol createProtocol(KVMap.KeyValues data) {
        BaseProtocol proto = null;
        String key = data.getValue(Protocol.Options.Attribute.KEY, String.class);
        // The key falls back to SDKInfo's API key only when it is empty and a context and SDKInfo
        // exist; otherwise it stays as read.
        if (TextUtils.isEmpty(key)) {
            if (null != context) {
                SDKInfo sdkInfo = context.getComponent(SDKInfo.class);
                if (null != sdkInfo) {
                    key = sdkInfo.getSdkApiKey();
                }
            }
        }
        Object resData = data.getValue(Protocol.Options.Attribute.RESOURCE_DATA, Object.class);
        if (null != resData) {
            Protocol.Resource resource = data.getValue(Protocol.Options.Attribute.RESOURCE, Protocol.Resource.class);
            if (null != resource) {
                // The resource kind decides how RESOURCE_DATA is cast: an Integer id for Raw, a
                // String path for Asset, and the JSON text itself for Json. A mismatched type
                // throws ClassCastException here, and a missing kind or missing data leaves proto
                // null.
                switch (resource) {
                    case Raw: {
                        int resId = (Integer) resData;
                        proto = loadFromRaw(context.getContext(), key, resId);
                    }
                    break;
                    case Asset: {
                        String asset = (String) resData;
                        proto = loadFromAsset(context.getContext(), key, asset);
                    }
                    break;
                    case Json:
                        proto = parseJson(key, (String) resData);
                        break;
                }
            }
        }
        // Parse failures in parseStream and parseJson return EmptyProtocol rather than null, so
        // those still get the extra query. proto is null only when no source was configured or the
        // asset could not be opened.
        if (null != proto) {
            Map<String, String> extraQuery = data.getValue(Protocol.Options.Attribute.EXTRA_QUERY, Map.class);
            proto.setExtraQuery(extraQuery);
        } else {
            proto = new EmptyProtocol(context);
        }
        return proto;
    }

    public final BaseProtocol loadFromRaw(Context ctx, String key, int rid) {
        Resources resources = ctx.getResources();
        // An unknown id makes openRawResource throw Resources.NotFoundException, which is not
        // caught here; parseStream closes the stream.
        InputStream stream = resources.openRawResource(rid);
        return parseStream(key, stream);
    }

    /**
     * Returns null rather than EmptyProtocol when the asset cannot be opened, and createProtocol
     * then uses EmptyProtocol. The stream is closed both inside parseStream and in the finally
     * block here.
     */
    public BaseProtocol loadFromAsset(Context ctx, String key, String asset) {
        Resources resources = ctx.getResources();
        AssetManager assetManager = resources.getAssets();
        InputStream stream = null;
        try {
            stream = assetManager.open(asset);
            return parseStream(key, stream);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            Streams.safeClose(stream);
        }
        return null;
    }

    public final BaseProtocol parseStream(String key, InputStream stream) {
        if (null != stream) {
            ByteArrayOutputStream os = null;
            try {
                int size;
                byte[] buffer = new byte[1024];
                os = new ByteArrayOutputStream();
                // Reads the whole stream in 1 KB chunks before decoding it as UTF-8.
                while (-1 != (size = stream.read(buffer))) {
                    os.write(buffer, 0, size);
                }
                String json = new String(os.toByteArray(), Charset.forName("UTF-8"));
                return this.parseJson(key, json);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                Streams.safeClose(os);
                Streams.safeClose(stream);
            }
        }
        // A null stream or a read failure yields EmptyProtocol.
        return new EmptyProtocol(context);
    }

    public BaseProtocol parseJson(String sdkKey, String json) {
        try {
            JSONObject jo = new JSONObject(json);
            // A file is accepted only when its code field is present and not "-1", and its name
            // field equals the key. For example, a missing name reads as "_unknown" and fails to
            // match key "abc", so EmptyProtocol is returned.
            String sign = jo.optString(BaseProtocol.CODE_FIELD, "-1");
            String signSdk = jo.optString(BaseProtocol.NAME_FIELD, "_unknown");
            if ("-1".equals(sign) || !signSdk.equals(sdkKey)) {
                return new EmptyProtocol(context);
            }
            JsonProtocol protocol = new JsonProtocol(context);
            // The options and items sections are both optional; a missing section is skipped.
            JSONObject options = jo.optJSONObject(BaseProtocol.OPTIONS_FIELD);
            if (null != options) {
                protocol.parseOptions(options);
            }
            JSONArray items = jo.optJSONArray(BaseProtocol.ITEMS_FIELD);
            if (null != items && items.length() > 0) {
                int len = items.length();
                for (int i = 0; i < len; ++i) {
                    // getJSONObject throws if an element is not an object, and the catch below
                    // then discards the whole protocol in favour of EmptyProtocol.
                    JSONObject item = items.getJSONObject(i);
                    protocol.parseItem(item);
                }
            }
            return protocol;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new EmptyProtocol(context);
    }

    @Override
    public Protocol getCurrent() {
        // Returns a new EmptyProtocol each time the stack is empty; nothing is pushed.
        if (!protocolStack.empty()) {
            return protocolStack.peek();
        }
        return new EmptyProtocol(context);
    }

    @Override
    public <S extends ProtocolService<?>> S getService(Class<S> tClass) {
        BaseProtocol protocol = protocolStack.empty() ? new EmptyProtocol(context) : protocolStack.peek();
        return protocol.findService(tClass);
    }

    @Override
    public void loadProtocol() {
        KVMap.KeyValues data = context.getOptions().data();
        // Each call pushes another protocol built from the current context options, even if they
        // are unchanged; unloadProtocol returns to the previous one.
        protocolStack.push(createProtocol(data));
    }

    @Override
    public Protocol newProtocol(Protocol.Options options) {
        // Builds a protocol without pushing it, so getCurrent and getService are unaffected.
        return createProtocol(options.data());
    }

    @Override
    public void unloadProtocol() {
        if (!protocolStack.empty()) {
            protocolStack.pop();
        }
    }

    @Override
    public void onCreated(SDKContext context) {
        super.onCreated(context);
        // context is set before createProtocol because the key fallback, resource loading and
        // EmptyProtocol all read it.
        this.context = context;
        protocolStack.push(createProtocol(context.getOptions().data()));
    }

    @Override
    public void onDestroyed() {
        // The protocol stack is not cleared on destroy.
        super.onDestroyed();
    }
}
