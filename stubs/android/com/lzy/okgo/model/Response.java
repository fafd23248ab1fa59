// Stand-in for OkGo's Response (com.lzy.okgo.model.Response): the failed response that
// TradeHttpCallback.onError receives, filled by HttpClient (parsed body, exception, HTTP code, message).
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;
    private final Throwable exception;
    private final int code;
    private final String message;

    public Response(T body, Throwable exception, int code, String message) {
        this.body = body;
        this.exception = exception;
        this.code = code;
        this.message = message;
    }

    public T body() {
        return body;
    }

    public Throwable getException() {
        return exception;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
