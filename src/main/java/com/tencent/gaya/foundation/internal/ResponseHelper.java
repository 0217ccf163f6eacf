/*
 * Wraps the result of one network call as a NetResponse backed by a single KVMap.KeyValues store.
 * The nested Creator fills that store step by step (request, status, error code, headers, stream,
 * exception, charset). Its build() hands that same store to a new ResponseHelper, so later builder
 * calls still show through the response. getDataBody picks a body class from the request's
 * response body type and caches it. The body classes form a chain: StreamDataBody exposes the
 * stream, RawDataBody buffers it into bytes, and StringDataBody decodes those bytes with the
 * stored charset.
 */
package com.tencent.gaya.foundation.internal;

import com.tencent.gaya.foundation.api.comps.service.net.NetHeader;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.exception.NetErrorException;
import com.tencent.gaya.framework.tools.KVMap;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ResponseHelper implements NetResponse {

    /**
     * The same object the Creator fills, since Creator.data() returns its own field, so values set
     * on the builder after build() are seen here too.
     */
    public final KVMap.KeyValues values;
    /**
     * Created by the first getDataBody call and reused afterwards, so the body kind is fixed by
     * the request's body type at that first call.
     */
    public DataBody dataBody = null;
    public final Creator builder;

    public ResponseHelper(Creator builder) {
        this.builder = builder;
        this.values = this.builder.data();
    }

    public static KVMap.KeyValues getValues(ResponseHelper response) {
        return response.values;
    }

    @Override
    public boolean available() {
        // Both checks must pass. The Creator seeds error code -1 and status 0, so a response stays
        // unavailable until errorCode(0) and status(200) are both set; for example, status 204
        // with error code 0 still gives false.
        return getErrorCode() == 0 && getStatusCode() == 200;
    }

    @Override
    public Builder getBuilder() {
        return builder;
    }

    @Override
    public DataBody getDataBody() {
        // getRequest reads the REQUEST value the Creator stored in its constructor; the body type
        // is only used when no body has been cached yet.
        NetRequest.ResponseBodyType bodyType = getRequest().getRespBodyType();
        if (dataBody == null) {
            switch (bodyType) {
                case STREAM:
                    dataBody = new StreamDataBody(values);
                    break;
                case STRING:
                    dataBody = new StringDataBody(values);
                    break;
                case RAW:
                    dataBody = new RawDataBody(values);
                    break;
                // Any other body type leaves dataBody null, so the caller gets null and the choice
                // is made again on the next call.
                default:
                    break;
            }

        }
        return dataBody;
    }

    @Override
    public int getErrorCode() {
        return values.getValue(Attribute.ERROR_CODE, int.class);
    }

    @Override
    public NetHeader getHeader() {
        // A new view is made on each call; it keeps no state and reads the request headers and the
        // response header map when asked.
        return new NetHeader() {
            @Override
            public String readReqHeaderValue(String key) {
                return getRequest().getHeaders().get(key);
            }

            @Override
            public Map<String, String> all() {
                // Read-only view over the map Creator.header() fills; headers added through the
                // builder later still appear in it.
                return Collections.unmodifiableMap(getValues(ResponseHelper.this).getValue(Attribute.HEADERS, Map.class));
            }

            @Override
            public String readRespHeaderValue(String key) {
                // Reads the same HashMap directly, so a key must match exactly as it was passed to
                // Creator.header(), with no case folding.
                return (String) getValues(ResponseHelper.this).getValue(Attribute.HEADERS, Map.class).get(key);
            }
        };
    }

    @Override
    public int getNetworkStatus() {
        // Unlike status and error code, NETWORK_STATUS gets no default in the Creator constructor;
        // only networkStatus() sets it.
        return values.getValue(Attribute.NETWORK_STATUS, int.class);
    }

    @Override
    public NetRequest getRequest() {
        return values.getValue(Attribute.REQUEST, NetRequest.class);
    }

    @Override
    public int getStatusCode() {
        return values.getValue(Attribute.STATUS_CODE, int.class);
    }

    /**
     * Reads the whole stream into memory once, so rawData can be called again and again and
     * streamData can then be served from that buffer.
     */
    public static class RawDataBody extends StreamDataBody {

        public byte[] rawBytes = null;

        public RawDataBody(KVMap.KeyValues values) {
            super(values);
        }

        @Override
        public byte[] rawData() {
            // On the first call the stream comes from the base streamData, rewound when it
            // supports mark. If reading throws, the trace is printed, the exception is stored as
            // the response exception, rawBytes stays null, and the next call tries again.
            if (rawBytes == null) {
                InputStream is = streamData();
                try {
                    rawBytes = Streams.toBytesThrow(is);
                } catch (IOException e) {
                    e.printStackTrace();
                    values.addValue(Attribute.EXCEPTION, Exception.class, e);
                }
            }
            return rawBytes;
        }

        @Override
        public InputStream streamData() {
            //如果rawData有缓存了，直接返回
            if (rawBytes != null && rawBytes.length > 0) {
                return new ByteArrayInputStream(rawBytes);
            }
            return super.streamData();
        }
    }


    public static class StringDataBody extends RawDataBody {

        public String text = "";

        public StringDataBody(KVMap.KeyValues values) {
            super(values);
        }

        @Override
        public String dataString() {
            // text starts as "" and acts as the cache, so a body that decodes to an empty string
            // is decoded again on every call.
            if (TextUtils.isEmpty(text)) {
                // CHARSET is "UTF-8" unless Creator.charset() replaced it. An unknown charset name
                // throws UnsupportedEncodingException, which is printed and leaves text as "".
                String charset = values.getValue(NetResponse.Attribute.CHARSET, String.class);
                byte[] bytes = rawData();
                if (bytes != null) {
                    try {
                        text = new String(bytes, charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
            return text;
        }
    }

    /**
     * Base body that hands out the response stream as it is; here rawData gives null and
     * dataString gives "", and the subclasses override both.
     */
    public static class StreamDataBody implements DataBody {

        public KVMap.KeyValues values;

        public StreamDataBody(KVMap.KeyValues values) {
            this.values = values;
        }

        @Override
        public long length() {
            // CONTENT_LENGTH is set only through Creator.content(), together with the encoding.
            return values.getValue(Attribute.CONTENT_LENGTH, long.class);
        }

        @Override
        public byte[] rawData() {
            return null;
        }

        @Override
        public String encoding() {
            return values.getValue(Attribute.CONTENT_ENCODING, String.class);
        }

        @Override
        public String dataString() {
            return "";
        }

        @Override
        public InputStream streamData() {
            InputStream is = values.getValue(Attribute.DATA_STREAM, InputStream.class);
            // reset rewinds to the last mark, so a stream that supports mark (a
            // ByteArrayInputStream starts marked at 0) can be handed out again from its start.
            // Other streams are returned at their current position.
            if (is != null && is.markSupported()) {
                try {
                    is.reset();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return is;
        }


        @Override
        public byte[] errorData() {
            Exception e = values.getValue(NetResponse.Attribute.EXCEPTION, Exception.class);
            // Only a NetErrorException carries an error stream; any other exception, or none,
            // gives null.
            if (e instanceof NetErrorException) {
                NetErrorException errorException = (NetErrorException) e;
                InputStream is = errorException.getErrorStream();
                if (is != null) {
                    try {
                        return Streams.toBytesThrow(is);
                    } catch (IOException ex) {
                        // On a read failure the trace is printed, the stream is passed to
                        // Streams.safeClose, and null is returned.
                        ex.printStackTrace();
                        Streams.safeClose(is);
                    }
                }
            }
            return null;
        }

        @Override
        public Exception exception() {
            return values.getValue(Attribute.EXCEPTION, Exception.class);
        }
    }

    /**
     * Gathers response attributes into one KeyValues store. Each setter overwrites its attribute
     * and returns this for chaining.
     */
    public static class Creator implements Builder {

        public final KVMap.KeyValues values = new KVMap.KeyValues();


        /**
         * Seeds defaults so that available() stays false and text decoding uses UTF-8 until the
         * network layer supplies real values.
         */
        public Creator(NetRequest request) {
            values.addValue(Attribute.REQUEST, NetRequest.class, request);
            values.addValue(Attribute.STATUS_CODE, int.class, 0);
            values.addValue(Attribute.ERROR_CODE, int.class, -1);
            values.addValue(Attribute.CHARSET, String.class, "UTF-8");
        }

        @Override
        public Builder status(int statusCode) {
            values.addValue(Attribute.STATUS_CODE, int.class, statusCode);
            return this;
        }

        @Override
        public Builder errorCode(int errorCode) {
            values.addValue(Attribute.ERROR_CODE, int.class, errorCode);
            return this;
        }

        @Override
        public Builder content(long length, String encoding) {
            values.addValue(Attribute.CONTENT_LENGTH, long.class, length);
            values.addValue(Attribute.CONTENT_ENCODING, String.class, encoding);
            return this;
        }

        @Override
        public Builder dataStream(InputStream stream) {
            values.addValue(Attribute.DATA_STREAM, InputStream.class, stream);
            return this;
        }

        @Override
        public Builder networkStatus(int status) {
            values.addValue(Attribute.NETWORK_STATUS, int.class, status);
            return this;
        }

        @Override
        public Builder header(String headerKey, String headerValue) {
            // Keys that TextUtils.isEmpty rejects are dropped silently. The header map is created
            // on the first accepted key and reused after that, so a repeated key keeps its last
            // value.
            if (TextUtils.isEmpty(headerKey)) {
                return this;
            }
            Map<String, String> headers;
            if (values.hasValue(Attribute.HEADERS)) {
                headers = values.getValue(Attribute.HEADERS, Map.class);
            } else {
                headers = new HashMap<>();
                values.addValue(Attribute.HEADERS, Map.class, headers);
            }
            headers.put(headerKey, headerValue);
            return this;
        }

        @Override
        public Builder exception(Exception e) {
            values.addValue(Attribute.EXCEPTION, Exception.class, e);
            return this;
        }

        @Override
        public Builder charset(String charset) {
            values.addValue(Attribute.CHARSET, String.class, charset);
            return this;
        }

        @Override
        public KVMap.KeyValues data() {
            return values;
        }

        /**
         * Each call returns a new ResponseHelper over the same store, so responses built from one
         * Creator share all their attributes.
         */
        @Override
        public NetResponse build() {
            return new ResponseHelper(this);
        }
    }

}
