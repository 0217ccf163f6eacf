/*
 * Describes one request as a Jce struct with tags 0 to 8: ids, target url, body bytes, method
 * code, headers, timeout, and file path and size. writeTo and readFrom share the tag layout. When
 * reading, only reqid is required and every other tag is optional. The static cache_ fields are
 * sample values handed to the reader so it knows what to build for the byte array and the header
 * map. The static block sets them once, before any readFrom call can run.
 */
package com.tencent.opensdk.jce.tx_opensdk_protocol;

import com.qq.taf.jce.JceDisplayer;
import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceOutputStream;
import com.qq.taf.jce.JceStruct;

import java.util.HashMap;
import java.util.Map;

public final class RequestBody extends JceStruct implements Cloneable {

    static int cache_method;
    /**
     * A sample array passed to the byte-array read so that the reader decodes tag 2 as bytes.
     */
    static byte[] cache_data;
    /**
     * A sample map whose single entry gives the reader String keys and String values for tag 4.
     */
    static Map<String, String> cache_headers;
    public int reqid = 0;
    public String url = "";
    /**
     * data and headers start null, so a default instance writes neither tag 2 nor tag 4.
     */
    public byte[] data = null;
    public int method = 0;
    public Map<String, String> headers = null;
    public int timeout = 0;
    public String file = "";
    public int file_size = 0;
    public int biz_reqid = 0;

    public RequestBody() {
    }

    /**
     * Keeps the given array and map references exactly as passed, so later changes made through
     * those references show up in this request.
     */
    public RequestBody(int reqid, String url, byte[] data, int method, Map<String, String> headers, int timeout, String file, int file_size, int biz_reqid) {
        this.reqid = reqid;
        this.url = url;
        this.data = data;
        this.method = method;
        this.headers = headers;
        this.timeout = timeout;
        this.file = file;
        this.file_size = file_size;
        this.biz_reqid = biz_reqid;
    }

    public final int getReqid() {
        return reqid;
    }

    public final void setReqid(int reqid) {
        this.reqid = reqid;
    }

    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final byte[] getData() {
        return data;
    }

    public final void setData(byte[] data) {
        this.data = data;
    }

    public final int getMethod() {
        return method;
    }

    public final void setMethod(int method) {
        this.method = method;
    }

    public final Map<String, String> getHeaders() {
        return headers;
    }

    public final void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public final int getTimeout() {
        return timeout;
    }

    public final void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public final String getFile() {
        return file;
    }

    public final void setFile(String file) {
        this.file = file;
    }

    public final int getFile_size() {
        return file_size;
    }

    public final void setFile_size(int file_size) {
        this.file_size = file_size;
    }

    public final int getBiz_reqid() {
        return biz_reqid;
    }

    public final void setBiz_reqid(int biz_reqid) {
        this.biz_reqid = biz_reqid;
    }

    /**
     * Equal only when all nine fields match through JceUtil.equals. A null argument is never
     * equal.
     */
    public final boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }

        RequestBody other = (RequestBody) obj;
        return (com.qq.taf.jce.JceUtil.equals(this.reqid, other.reqid))
                && (com.qq.taf.jce.JceUtil.equals(this.url, other.url))
                && (com.qq.taf.jce.JceUtil.equals(this.data, other.data))
                && (com.qq.taf.jce.JceUtil.equals(this.method, other.method))
                && (com.qq.taf.jce.JceUtil.equals(this.headers, other.headers))
                && (com.qq.taf.jce.JceUtil.equals(this.timeout, other.timeout))
                && (com.qq.taf.jce.JceUtil.equals(this.file, other.file))
                && (com.qq.taf.jce.JceUtil.equals(this.file_size, other.file_size))
                && (com.qq.taf.jce.JceUtil.equals(this.biz_reqid, other.biz_reqid));
    }

    public final int hashCode() {
        try {
            throw new Exception("Need define key first!");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }

    public final Object clone() {
        Object o = null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException ex) {
        }
        return o;
    }

    /**
     * The int fields are always written, so tags 0, 3, 5, 7 and 8 are always present; url, data,
     * headers and file are skipped when null. Example: a default instance writes tags 0, 1, 3, 5,
     * 6, 7 and 8. url and file default to non-null strings, while data and headers default to
     * null.
     */
    public final void writeTo(JceOutputStream _os) {
        _os.write(this.reqid, 0);
        if (null != this.url) {
            _os.write(this.url, 1);
        }
        if (null != this.data) {
            _os.write(this.data, 2);
        }
        _os.write(this.method, 3);
        if (null != this.headers) {
            _os.write(this.headers, 4);
        }
        _os.write(this.timeout, 5);
        if (null != this.file) {
            _os.write(this.file, 6);
        }
        _os.write(this.file_size, 7);
        _os.write(this.biz_reqid, 8);
    }

    static {
        // Runs once at class load, so both samples exist before the first readFrom.
        cache_data = new byte[1];
        cache_data[0] = 0;
        cache_headers = new HashMap<String, String>();
        // The map needs one entry because the reader takes the key and value types from a sample
        // entry. An empty sample would give it no element types.
        cache_headers.put("", "");
    }

    /**
     * reqid is read as required, so a stream without tag 0 makes the read fail. The other ints
     * fall back to their current values when absent, while url and file have no fallback. The cast
     * on headers is unchecked; the map's element types come from cache_headers.
     */
    public final void readFrom(JceInputStream _is) {
        this.reqid = (_is.read(this.reqid, 0, true));
        this.url = _is.readString(1, false);
        this.data = (_is.read(cache_data, 2, false));
        this.method = (_is.read(this.method, 3, false));
        this.headers = (Map<String, String>) (_is.read(cache_headers, 4, false));
        this.timeout = (_is.read(this.timeout, 5, false));
        this.file = _is.readString(6, false);
        this.file_size = (_is.read(this.file_size, 7, false));
        this.biz_reqid = (_is.read(this.biz_reqid, 8, false));
    }

    /**
     * Appends each field with its label at indent _level through JceDisplayer, in tag order.
     */
    public final void display(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.display(this.reqid, "reqid");
        _ds.display(this.url, "url");
        _ds.display(this.data, "data");
        _ds.display(this.method, "method");
        _ds.display(this.headers, "headers");
        _ds.display(this.timeout, "timeout");
        _ds.display(this.file, "file");
        _ds.display(this.file_size, "file_size");
        _ds.display(this.biz_reqid, "biz_reqid");
    }

    /**
     * Prints the bare values. The separator flag is true on every field except biz_reqid, so no
     * separator follows the last value.
     */
    public final void displaySimple(StringBuilder _os, int _level) {
        JceDisplayer _ds = new JceDisplayer(_os, _level);
        _ds.displaySimple(this.reqid, true);
        _ds.displaySimple(this.url, true);
        _ds.displaySimple(this.data, true);
        _ds.displaySimple(this.method, true);
        _ds.displaySimple(this.headers, true);
        _ds.displaySimple(this.timeout, true);
        _ds.displaySimple(this.file, true);
        _ds.displaySimple(this.file_size, true);
        _ds.displaySimple(this.biz_reqid, false);
    }

    /**
     * Returns the name with only the protocol prefix; fullClassName returns the full Java name.
     */
    public final String className() {
        return "tx_opensdk_protocol.RequestBody";
    }

    public final String fullClassName() {
        return "com.tencent.opensdk.jce.tx_opensdk_protocol.RequestBody";
    }

}
