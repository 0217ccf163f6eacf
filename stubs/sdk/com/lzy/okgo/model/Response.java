// Stand-in for OkGo 3 (not served by any registry here): the result handed to a callback.
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;

    public Response(T body, Throwable exception) {
        this.body = body;
        this.exception = exception;
    }

    public T body() { return body; }

    public Throwable getException() { return exception; }
}
