package com.priderex.xchat_android_core.base;

import android.content.Context;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.b.a.a.a;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.ac;
import io.reactivex.ad;
import io.reactivex.b.h;
import io.reactivex.r;
import io.reactivex.u;
import io.reactivex.y;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseModel implements IModel {

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * A null result and an unsuccessful result both reach onFail with code -1. callBack may be
     * null, in which case results are dropped.
     */
    public <T> void execute(r<? extends ServiceResult<T>> observable, final a<T> callBack) {
        observable.subscribe(new io.reactivex.observers.a<ServiceResult<T>>() {
            @Override
            public void onNext(ServiceResult<T> tServiceResult) {
                if (tServiceResult != null) {
                    if (tServiceResult.isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(tServiceResult.getData());
                        }
                    } else {
                        if (callBack != null) {
                            callBack.onFail(-1, tServiceResult.getError());
                        }
                    }
                } else {
                    if (callBack != null) {
                        callBack.onFail(-1, "未知错误!");
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Only these two exception types get a fixed message; any other error passes
                // getMessage through, which may be null.
                throwable.printStackTrace();
                if (callBack != null) {
                    String error = throwable.getMessage();

                    if (throwable instanceof UnknownHostException) {
                        error = "网络错误";
                    } else if (throwable instanceof TimeoutException) {
                        error = "请求超时";
                    }
                    callBack.onFail(-1, error);
                }
            }

            // Left empty because every result is delivered in onNext.
            @Override
            public void onComplete() {

            }
        });
    }

    public <T> void execute(y<? extends ServiceResult<T>> single, final a<T> callBack) {
        // Delegates to the observable overload, so both forms report results the same way.
        execute(single.d(), callBack);
    }

    protected <T> h<ServiceResult<T>, u<T>> getFunction() {
        return (ServiceResult<T> roomInfoServiceResult) -> {
            if (roomInfoServiceResult == null) {
                return r.a(new Throwable("roomInfoServiceResult == null"));
            }
            if (roomInfoServiceResult.isSuccess()) {
                return r.a(roomInfoServiceResult.getData());
            }
            // The message joins code and text, e.g. code 500 with "busy" gives "500-busy".
            return r.a(new Throwable(roomInfoServiceResult.getCode() + "-" + roomInfoServiceResult.getErrorMessage()));
        };
    }

    /**
     * The original exception is replaced; only its type chooses between code 50010 (unknown host)
     * and 50011.
     */
    protected <T> h<Throwable, u<? extends ServiceResult<T>>> getCommonExceptionFunction() {
        return (e -> {
            ServiceResult<T> serviceResult = new ServiceResult<>();
            if (e instanceof UnknownHostException) {
                serviceResult.setCode(50010);
            } else {
                serviceResult.setCode(50011);
            }

            return r.a(new Throwable(serviceResult.getErrorMessage()));
        });
    }

    protected <T> h<ServiceResult<T>, ac<T>> getSingleFunction() {
        return (ServiceResult<T> roomInfoServiceResult) -> {
            if (roomInfoServiceResult == null) {
                return y.a(new Throwable("roomInfoServiceResult == null"));
            }
            if (roomInfoServiceResult.isSuccess()) {
                return y.a(roomInfoServiceResult.getData());
            }
            // Unlike getFunction, the message here carries no code prefix.
            return y.a(new Throwable(roomInfoServiceResult.getErrorMessage()));
        };
    }

    protected <T> h<Throwable, ac<? extends ServiceResult<T>>> getSingleCommonExceptionFunction() {
        return (e -> {
            ServiceResult<T> serviceResult = new ServiceResult<>();
            if (e instanceof UnknownHostException) {
                serviceResult.setCode(50010);
            } else {
                serviceResult.setCode(50011);
            }
            return y.a(new Throwable(serviceResult.getErrorMessage()));
        });
    }

    /**
     * Non-static inner class, so creating one needs an enclosing BaseModel instance.
     */
    public class Transformer<T> implements ad<T, T> {

        @Override
        public ac<T> apply(y<T> upstream) {
            return upstream
                    .b(io.reactivex.e.a.b())
                    .a(io.reactivex.android.b.a.a());
        }
    }
}
