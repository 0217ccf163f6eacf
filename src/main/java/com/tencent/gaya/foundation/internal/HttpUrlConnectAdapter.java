/*
 * Runs HTTP requests over HttpURLConnection for the NetAdapter interface. doConnect hands each
 * request to performConnect, which runs request processors and parses the URL. It then loops over
 * attempts that open a connection, send headers and body, connect, and fill a response builder
 * with status, charset, headers and the body stream. Each attempt registers a ConnectionHolder
 * under the request ID in activeConnections, the state shared with cancel, which disconnects that
 * connection, stops its RetryCounter and flags the holder. Response processors run after every
 * attempt, and RetryCounter limits how many attempts are made.
 */
package com.tencent.gaya.foundation.internal;

import android.util.Log;

import com.tencent.gaya.foundation.api.comps.service.net.NetAdapter;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.exception.NetErrorException;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.ResponseProcessor;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.StringUtils;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class HttpUrlConnectAdapter implements NetAdapter {

    public static final String LOG_TAG = CommonLogTags.NET_URL_CONNECTOR.name();

    /**
     * Maps a request ID to the holder of its current attempt, so cancel, possibly on another
     * thread, can find the connection while performConnect replaces and removes entries; the
     * concurrent map makes those reads and writes thread-safe.
     */
    public final Map<Long, ConnectionHolder> activeConnections = new ConcurrentHashMap<Long, ConnectionHolder>();

    // Set from the last request; controls debug logging for all adapters.
    public static boolean debuggable = false;

    // Clamps the requested attempt count to [1, MAX_RETRIES].
    public static class RetryCounter {
        /**
         * Upper bound on total attempts, not extra retries: a request asking for 5 gets 3
         * attempts.
         */
        public static final int MAX_RETRIES = 3;

        public static int retriesLeftOf(RetryCounter counter) {
            return counter.retriesLeft;
        }

        /**
         * Attempts still allowed; performConnect decrements it after every attempt that does not
         * succeed or get canceled, and the loop ends when it reaches 0.
         */
        public int retriesLeft;
        /**
         * Cleared by stop, either after a 2xx response or by cancel, which ends the loop even when
         * attempts remain.
         */
        public boolean active;

        /**
         * Worked values: times 5 becomes 3, times 2 stays 2, and times 0 or -4 become 1, so at
         * least one attempt is always made.
         */
        public RetryCounter(int times) {
            active = true;
            retriesLeft = times;
            if (retriesLeft > MAX_RETRIES) {
                retriesLeft = MAX_RETRIES;
            }
            if (retriesLeft <= 0) {
                retriesLeft = 1;
            }
        }

        public void stop() {
            this.active = false;
        }

        public boolean canRetry() {
            return active && retriesLeft > 0;
        }

        public void consumeRetry() {
            retriesLeft--;
        }

    }

    // Holds weak references to the connection and its retry counter so they are not kept alive by the holder.
    public static class ConnectionHolder {
        /**
         * Atomic so a flag set by cancel on one thread is seen by the request thread polling
         * isCanceled.
         */
        public final AtomicBoolean canceled = new AtomicBoolean(false);
        public final WeakReference<HttpURLConnection> connectionRef;
        public final WeakReference<RetryCounter> retryRef;

        /**
         * Either referent may become null once collected, which cancel checks before using them.
         */
        public ConnectionHolder(HttpURLConnection connection, RetryCounter retry) {
            this.connectionRef = new WeakReference<HttpURLConnection>(connection);
            this.retryRef = new WeakReference<RetryCounter>(retry);
        }

        public static void setCanceledOf(ConnectionHolder holder, boolean canceled) {
            holder.setCanceled(canceled);
        }

        public static boolean isCanceledOf(ConnectionHolder holder) {
            return holder.isCanceled();
        }

        public static HttpURLConnection connectionOf(ConnectionHolder holder) {
            return holder.getConnection();
        }

        public static RetryCounter retryPolicyOf(ConnectionHolder holder) {
            return holder.getRetry();
        }

        public final void setCanceled(boolean canceled) {
            this.canceled.set(canceled);
        }

        public final boolean isCanceled() {
            return this.canceled.get();
        }

        public final HttpURLConnection getConnection() {
            return connectionRef.get();
        }

        public final RetryCounter getRetry() {
            return retryRef.get();
        }

    }

    public HttpUrlConnectAdapter() {

    }

    /**
     * Takes the value after the first '=' in the first ';'-separated part containing "charset".
     * For example, "text/html; charset=GBK" yields "GBK". A null header, no such part, or a part
     * without '=' keeps "UTF-8".
     */
    public final String parseCharset(String contentType) {
        String defCharset = "UTF-8";
        if (contentType != null) {
            String[] headers = contentType.split(";");
            for (String header : headers) {
                if (header.contains("charset")) {
                    String[] values = header.split("=");
                    if (values.length > 1) {
                        defCharset = (values[1].trim());
                    }
                    break;
                }
            }
        }
        return defCharset;
    }

    /**
     * Uses the request-processor list of a NetRequestImpl, otherwise all processors of the
     * request, and invokes only RequestProcessor instances in list order. The first exception
     * propagates, so performConnect fails before any connection is opened.
     */
    public final void applyRequestProcessors(NetRequest request) throws Exception {
        final NetRequestImpl realImpl = request instanceof NetRequestImpl ? (NetRequestImpl) request : null;
        final List<HttpProcessor> processors = realImpl != null ? realImpl.getRequestProcessors() : request.getProcessors();
        for (HttpProcessor p : processors) {
            if (p instanceof RequestProcessor) {
                ((RequestProcessor) p).onRequest(request);
            }
        }
    }

    /**
     * Mirrors applyRequestProcessors for ResponseProcessor instances. Exceptions propagate to the
     * caller, and every caller in performConnect discards them.
     */
    public final void applyResponseProcessors(NetResponse response) throws Exception {
        final NetRequestImpl realImpl = response.getRequest() instanceof NetRequestImpl ? (NetRequestImpl) response.getRequest() : null;
        final List<HttpProcessor> processors = realImpl != null ? realImpl.getResponseProcessors() : response.getRequest().getProcessors();
        for (HttpProcessor p : processors) {
            if (p instanceof ResponseProcessor) {
                ((ResponseProcessor) p).onResponse(response);
            }
        }
    }

    /**
     * Never throws checked exceptions; every failure is reported through the returned response's
     * error code and exception, and only an Error escapes.
     */
    public final NetResponse performConnect(NetRequest request) {
        try {
            applyRequestProcessors(request);
        } catch (Exception e) {
            // A processor failure returns at once with OTHERS, before any attempt, and without
            // running response processors.
            NetResponse failed = new ResponseHelper.Creator(request).build();
            failed.getBuilder().errorCode(NetResponse.NetworkError.OTHERS.getCode()).exception(new NetErrorException(NetResponse.NetworkError.OTHERS.getCode(), e));
            return failed;
        }

        NetResponse resp = new ResponseHelper.Creator(request).build();

        String urlString = request.getUrl();
        int retry = request.getRetryNum();
        int timeout = request.getTimeOut();
        byte[] postData2Write = request.getPostData();
        Map<String, String> headers = request.getHeaders();
        java.net.Proxy proxy = request.getProxy();
        Set<String> recvHeaders = request.getRespHeaders();

        // Written on every call, so concurrent requests with different settings overwrite each
        // other's logging choice.
        debuggable = request.isDebuggable();
        URL url = null;
        try {
            url = new URL(urlString);
            if (debuggable) {
                StringBuilder logBuilder = new StringBuilder();
                logBuilder.append("[").append(request.getMethod().name()).append("]");
                logBuilder.append("Url:").append(url).append(" <= ").append(request.getOriginalUrl()).append(" ");
                if (!headers.isEmpty()) {
                    logBuilder.append(headers);
                }
                if (!recvHeaders.isEmpty()) {
                    logBuilder.append(recvHeaders);
                }
                if (postData2Write != null) {
                    logBuilder.append("Post#").append(TextUtils.humanSize(postData2Write.length));
                }
                logBuilder.append(" | ").append("TimeOut:").append(timeout).append("|").append("RetryN:").append(retry);
                Log.i(LOG_TAG, logBuilder.toString());
            }
        } catch (MalformedURLException e) {
            // The response carries URL_FORMAT while the wrapped exception carries code 0.
            resp.getBuilder().errorCode(NetResponse.NetworkError.URL_FORMAT.getCode()).exception(new NetErrorException(0, e));

            if (debuggable) {
                Log.e(LOG_TAG, "The url is not a http/https! " + urlString, e);
            }

        }
        // A bad URL returns without attempts, holder registration or response processors.
        if (url == null) {
            return resp;
        }

        // The request's retry number is the total attempt count after clamping, so a value of 1
        // means a single attempt with no retry.
        RetryCounter retryPolicy = new RetryCounter(retry);
        ConnectionHolder holder = null;
        while (retryPolicy.canRetry()) {

            OutputStream out2Write = null;
            NetErrorException error2Retry = null;
            try {
                HttpURLConnection connection = null;
                try {
                    // Proxy.NO_PROXY forces a direct connection instead of falling back to the
                    // system proxy selector when the request names no proxy.
                    Proxy proxy2UseFinal = proxy != null ? proxy : Proxy.NO_PROXY;
                    connection = (HttpURLConnection) url.openConnection(proxy2UseFinal);
                } catch (IOException e) {
                    throw new NetErrorException(NetResponse.NetworkError.OPEN_CONNECT_IO.getCode(), e);
                } catch (SecurityException e) {
                    throw new NetErrorException(NetResponse.NetworkError.OPEN_CONNECT_SECURITY.getCode(), e);
                } catch (IllegalArgumentException e) {
                    throw new NetErrorException(NetResponse.NetworkError.OPEN_CONNECT_ILLEGAL_ARGUMENT.getCode(), e);
                } catch (UnsupportedOperationException e) {
                    throw new NetErrorException(NetResponse.NetworkError.OPEN_CONNECT_UNSUPPORTED_OPERATION.getCode(), e);
                }

                // Each attempt registers a fresh holder under the same request ID, replacing the
                // previous one, so cancel always reaches the connection currently in use.
                holder = new ConnectionHolder(connection, retryPolicy);
                activeConnections.put(request.getRequestId(), holder);

                try {
                    connection.setRequestMethod(request.getMethod().name());
                } catch (ProtocolException e) {
                    throw new NetErrorException(NetResponse.NetworkError.SET_REQUEST_METHOD_PROTOCOL.getCode(), e);
                } catch (SecurityException e) {
                    throw new NetErrorException(NetResponse.NetworkError.SET_REQUEST_METHOD_SECURITY.getCode(), e);
                }
                connection.setUseCaches(false);
                // A timeout of 0 or less leaves the connection's default timeouts; a positive
                // value bounds both connecting and each read.
                if (timeout > 0) {
                    connection.setConnectTimeout(timeout);
                    connection.setReadTimeout(timeout);
                }

                String host = url.getHost();
                if (!TextUtils.isEmpty(host)) {
                    // Sends the host taken from the parsed URL as an explicit request header
                    // whenever it is non-empty.
                    connection.addRequestProperty("HOST", host);
                }
                if (!headers.isEmpty()) {
                    for (Map.Entry<String, String> header : headers.entrySet()) {
                        String key = header.getKey();
                        String value = header.getValue();
                        // Headers with an empty name or value are dropped silently rather than
                        // sent blank.
                        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                            continue;
                        }
                        connection.addRequestProperty(key, value);
                    }
                }
                // A zero-length body is treated like no body, so output is not enabled and nothing
                // is written.
                if (postData2Write != null) {
                    if (postData2Write.length > 0) {
                        connection.setDoOutput(true);
                        try {
                            out2Write = connection.getOutputStream();
                        } catch (UnknownHostException e) {
                            throw new NetErrorException(NetResponse.NetworkError.WRITE_POST_DATE_UNKNOWN_HOST.getCode(), e);
                        } catch (IOException e) {
                            throw new NetErrorException(NetResponse.NetworkError.WRITE_POST_DATA_IO.getCode(), e);
                        }

                        Streams.pipe(postData2Write, out2Write);
                    }
                }

                // The flag is only polled here, before connecting. A cancel that arrives later
                // acts through disconnect, whose I/O failure is caught below, while the stopped
                // counter ends the loop.
                if (holder.isCanceled()) {
                    final NetErrorException cancel = new NetErrorException(NetResponse.NetworkError.CANCEL_CONNECT.getCode(), "current request has been canceled!");
                    resp.getBuilder().exception(cancel);

                    if (debuggable) {
                        Log.e(LOG_TAG, "cancel and exception: " + request.getRequestId());
                    }

                    try {
                        applyResponseProcessors(resp);
                    } catch (Exception ignored) {
                    }
                    Streams.safeClose(out2Write);
                    // Breaking skips consumeRetry, so the retry count in the debug log still
                    // includes this attempt.
                    break;
                } else if (debuggable) {
                    Log.i(LOG_TAG, "do connect: " + request.getRequestId());
                }

                try {
                    connection.connect();
                } catch (SocketTimeoutException e) {
                    throw new NetErrorException(NetResponse.NetworkError.CONNECTING_TIMEOUT.getCode(), e);
                } catch (IOException e) {
                    throw new NetErrorException(NetResponse.NetworkError.CONNECTING_IO.getCode(), e);
                }

                int responseCode = 0;
                try {
                    responseCode = connection.getResponseCode();
                } catch (IOException e) {
                    throw new NetErrorException(NetResponse.NetworkError.GET_RESP_CODE_IO.getCode(), e);
                }

                // Status and charset are recorded before the 2xx check, so failed attempts also
                // expose the server's status.
                resp.getBuilder().status(responseCode).charset(parseCharset(connection.getContentType()));

                {
                    // Each header name's value list is flattened into one string before being
                    // stored on the response.
                    Map<String, List<String>> headersOfResponse = connection.getHeaderFields();
                    if (!headersOfResponse.isEmpty()) {
                        for (String key : headersOfResponse.keySet()) {
                            List<String> values = headersOfResponse.get(key);
                            String values2Str = StringUtils.flatToString(values);
                            resp.getBuilder().header(key, values2Str);
                        }
                    }
                }

                // Only 200 to 299 count as success; for example 204 succeeds, while 301 or 404 go
                // to the HTTP_NOT_OK branch and are retried.
                if (responseCode >= HttpURLConnection.HTTP_OK && responseCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                    resp.getBuilder().errorCode(NetResponse.NetworkError.HTTP_OK.getCode());

                    String contentEncoding = connection.getContentEncoding();
                    try {
                        // The response gets the live input stream plus the declared length and
                        // encoding, rather than a body read here.
                        resp.getBuilder().content(connection.getContentLength(), contentEncoding).dataStream(connection.getInputStream());
                    } catch (IOException e) {
                        throw new NetErrorException(NetResponse.NetworkError.READ_DATE_IO.getCode(), e);
                    }

                    retryPolicy.stop();

                    if (debuggable) {
                        Log.i(LOG_TAG, "[" + responseCode + "]service success..." + urlString);
                    }

                    // A successful attempt does not count against the remaining retries.
                    try {
                        applyResponseProcessors(resp);
                    } catch (Exception ignored) {
                    }
                    Streams.safeClose(out2Write);
                    continue;
                } else {
                    if (debuggable) {
                        Log.e(LOG_TAG, "[" + responseCode + "]service error to retry..." + urlString);
                    }

                    // The error stream travels inside the exception, so a caller can still read
                    // the server's error body.
                    throw new NetErrorException(NetResponse.NetworkError.HTTP_NOT_OK.getCode(), connection.getErrorStream());
                }

            } catch (NetErrorException e) {
                // Deferred handling: the code and exception are copied onto the response after the
                // try, keeping one path for every failed attempt.
                error2Retry = e;
            } catch (Exception e) {
                // Unexpected exceptions are recorded immediately as OTHERS, and they still consume
                // an attempt like any other failure.
                resp.getBuilder().errorCode(NetResponse.NetworkError.OTHERS.getCode()).exception(new NetErrorException(NetResponse.NetworkError.OTHERS.getCode(), e));

                if (debuggable) {
                    Log.e(LOG_TAG, "[t=" + Thread.currentThread().getName() + "]other error to retry..." + urlString, e);
                }
            } catch (Error e) {
                // An Error still gets response processors and closes the post stream, then
                // propagates and ends the loop at once.
                try {
                    applyResponseProcessors(resp);
                } catch (Exception ignored) {
                }
                Streams.safeClose(out2Write);
                throw e;
            }

            if (error2Retry != null) {
                // Each failed attempt overwrites the previous error, so the response reports the
                // failure of the last attempt.
                resp.getBuilder().errorCode(error2Retry.getErrorCode()).exception(error2Retry);

                if (debuggable) {
                    Log.e(LOG_TAG, "[t=" + Thread.currentThread().getName() + "]connect error to retry..." + urlString, error2Retry);
                }
            }

            // Reached only after a failed attempt, since success continues and cancel breaks
            // before this point.
            retryPolicy.consumeRetry();
            try {
                // Response processors run once per failed attempt, so three failures invoke each
                // processor three times on the same response.
                applyResponseProcessors(resp);
            } catch (Exception ignored) {
            }
            Streams.safeClose(out2Write);
        }
        // Unregisters the request so a later cancel with this ID returns false.
        this.activeConnections.remove(request.getRequestId());
        if (holder != null) {
            // Marks the network status as canceled when the last holder was flagged, independent
            // of the error code recorded.
            if (ConnectionHolder.isCanceledOf(holder)) {
                resp.getBuilder().networkStatus(NetResponse.NetworkStatus.CANCEL.getStatus());
            }

            if (debuggable) {
                // Logs how many attempts were left unused: 0 after exhausting them, or more when
                // success or cancel ended the loop early.
                Log.i(LOG_TAG, LogFormatter.format("request retry : ").append(request.getRequestId()).append(" times:").append(RetryCounter.retriesLeftOf(retryPolicy)).toString());
                return resp;
            }
        }
        return resp;
    }

    @Override
    public boolean cancel(long requestId) {
        // Returns false when no attempt is registered for the ID, for example before
        // performConnect registers one or after it finishes.
        ConnectionHolder holder = this.activeConnections.get(requestId);
        if (holder == null) {
            if (debuggable) {
                Log.e(LOG_TAG, "cancel not contains: " + requestId);
            }
            return false;
        }

        HttpURLConnection connection = ConnectionHolder.connectionOf(holder);
        RetryCounter retry = ConnectionHolder.retryPolicyOf(holder);
        if (connection == null || retry == null) {
            return false;
        }
        // Disconnecting interrupts an attempt blocked in I/O, stopping the counter prevents a
        // further attempt, and the flag makes performConnect mark the response canceled.
        connection.disconnect();
        retry.stop();
        ConnectionHolder.setCanceledOf(holder, true);
        return true;
    }

    @Override
    public NetResponse doConnect(NetRequest request) {
        return performConnect(request);
    }
}
