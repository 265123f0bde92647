/*
 * Turns a request failure into display text through RequestError: it unwraps a RuntimeException's
 * cause, prefers a non-empty HTTP error body, and otherwise uses the exception message.
 */
package com.priderex.xchat_android_core.utils;

import com.priderex.xchat_android_core.bean.response.RequestError;
import com.priderex.xchat_android_core.bean.response.ResponseData;

import retrofit2.HttpException;
import retrofit2.Response;

/**
 * 同步请求 (blockingGet) 失败时取得错误信息: HTTP 错误优先取响应体中的 message, 其他异常取异常信息
 */
public class OldHttpErrorHandleUtil {

    public static String handle(Throwable e) {
        // blockingGet 把受检异常包在 RuntimeException 中抛出
        Throwable error = e;
        // HttpException is itself a RuntimeException, so it is excluded here to keep it from being
        // replaced by its cause.
        if (error instanceof RuntimeException && !(error instanceof HttpException) && error.getCause() != null) {
            error = error.getCause();
        }
        try {
            if (error instanceof HttpException) {
                Response<?> response = ((HttpException) error).response();
                if (response != null && response.errorBody() != null) {
                    byte[] body = response.errorBody().bytes();
                    // An empty error body falls through to the exception message below.
                    if (body.length > 0) {
                        return new RequestError(new ResponseData(body)).getErrorStr();
                    }
                }
            }
            return new RequestError(error.getMessage()).getErrorStr();
        } catch (Exception e1) {
            // Reading the body or building RequestError can throw; that exception's own message is
            // then returned, and it may be null.
            return e1.getMessage();
        }
    }
}
