/*
 * Checked exception for network failures that carries an integer error code and, optionally, the
 * error body as a stream. getStatusCode simply returns the error code. toString reads the whole
 * stream into its text and swaps in an in-memory copy, so the body can still be read afterwards.
 */
package com.tencent.gaya.foundation.api.comps.service.net.exception;

import com.tencent.gaya.framework.tools.Streams;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class NetErrorException extends Exception {

    public static final String MSG_REQUEST_CANCELED = "current request has been canceled!";

    /**
     * Starts at 0, but each constructor overwrites it with its errorCode argument.
     */
    private int errorCode = 0;

    private InputStream errorStream = null;

    public NetErrorException(int errorCode) {
        super();
        this.errorCode = errorCode;
    }

    public NetErrorException(int errorCode, InputStream errorStream) {
        super();
        this.errorStream = errorStream;
        this.errorCode = errorCode;
    }

    public NetErrorException(int errorCode, InputStream errorStream, Throwable cause) {
        super(cause);
        this.errorStream = errorStream;
        this.errorCode = errorCode;
    }

    public NetErrorException(int errorCode, String msg) {
        super(msg);
        this.errorCode = errorCode;
    }

    public NetErrorException(int errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public InputStream getErrorStream() {
        return errorStream;
    }

    /**
     * Same with {@link #getErrorCode()};
     *
     * @return {@link #getErrorCode()}.
     */
    public int getStatusCode() {
        return getErrorCode();
    }

    @Override
    public String toString() {
        StringBuilder des = new StringBuilder();
        des.append("[error code]");
        des.append(errorCode);
        des.append("-");
        if (errorStream != null) {
            // Reading uses up the original stream, so it is replaced by a ByteArrayInputStream
            // over the same bytes; getErrorStream then returns that copy, and a later toString
            // reads it again.
            byte[] bytesData = Streams.toBytes(errorStream);
            if (bytesData != null) {
                errorStream = new ByteArrayInputStream(bytesData);
                des.append("[error data]");
                // Decodes the bytes with the platform default charset.
                des.append(new String(bytesData));
                des.append("-");
            }
        }
        // Throwable.toString() adds the class name and, when set, the message.
        des.append("[throwable]").append(super.toString());
        return des.toString();
    }
}
