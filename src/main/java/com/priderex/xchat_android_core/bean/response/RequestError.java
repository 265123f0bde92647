/*
 * Exception for failed requests that can carry a ResponseData. Only the ResponseData constructor
 * sets that field, and it leaves the message null.
 */
package com.priderex.xchat_android_core.bean.response;

public class RequestError extends Exception {
    public final ResponseData responseData;

    public RequestError() {
        responseData = null;
    }

    public RequestError(String detailMessage) {
        super(detailMessage);
        responseData = null;
    }

    public RequestError(ResponseData responseData) {
        this.responseData = responseData;
    }

    public RequestError(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
        responseData = null;
    }

    public RequestError(Throwable throwable) {
        super(throwable);
        responseData = null;
    }

    public String getErrorStr() {
        // Prefers the response's error string and falls back to the exception message when there
        // is no ResponseData.
        return responseData == null ? getMessage() : responseData.getErrorStr();
    }
}
