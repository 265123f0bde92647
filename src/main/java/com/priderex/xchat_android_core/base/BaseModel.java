/*
 * Base for network models that supplies the app Context and helpers for turning ServiceResult
 * responses into callbacks or Rx streams. execute subscribes to a request and sends success data,
 * server errors or transport failures to a ResultCallback, always with code -1 on failure. The
 * Single overload converts its source and delegates to the Observable version. getFunction and
 * getSingleFunction unwrap a ServiceResult inside flatMap chains. The two exception functions
 * replace any throwable with the message for a fixed code. Transformer subscribes on the io
 * scheduler and delivers results on the Android main thread.
 */
package com.priderex.xchat_android_core.base;

import android.content.Context;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.net.rxnet.callback.ResultCallback;
import com.priderex.xchat_android_library.utils.config.BasicConfig;

import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;

import java.net.UnknownHostException;
import java.util.concurrent.TimeoutException;

public abstract class BaseModel implements IModel {

    protected Context getContext() {
        return BasicConfig.INSTANCE.getAppContext();
    }

    /**
     * Subscribes at once; a null callBack is allowed, and the results are then dropped.
     */
    public <T> void execute(Observable<? extends ServiceResult<T>> observable, final ResultCallback<T> callBack) {
        observable.subscribe(new io.reactivex.observers.DisposableObserver<ServiceResult<T>>() {
            @Override
            public void onNext(ServiceResult<T> tServiceResult) {
                if (tServiceResult != null) {
                    if (tServiceResult.isSuccess()) {
                        if (callBack != null) {
                            callBack.onSuccess(tServiceResult.getData());
                        }
                    } else {
                        if (callBack != null) {
                            // A response that is present but unsuccessful passes its own error
                            // text with code -1.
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
                throwable.printStackTrace();
                if (callBack != null) {
                    String error = throwable.getMessage();

                    // Only UnknownHostException and TimeoutException get fixed messages; any other
                    // throwable passes getMessage, which may be null.
                    if (throwable instanceof UnknownHostException) {
                        error = "网络错误";
                    } else if (throwable instanceof TimeoutException) {
                        error = "请求超时";
                    }
                    callBack.onFail(-1, error);
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public <T> void execute(Single<? extends ServiceResult<T>> single, final ResultCallback<T> callBack) {
        // toObservable emits the single value and then completes, so onNext runs at most once.
        execute(single.toObservable(), callBack);
    }

    /**
     * For use in flatMap: success yields the data, and failure yields a Throwable whose message is
     * code, a dash, then the error message, for example code 401 gives "401-" followed by the
     * text.
     */
    protected <T> Function<ServiceResult<T>, ObservableSource<T>> getFunction() {
        return (ServiceResult<T> roomInfoServiceResult) -> {
            if (roomInfoServiceResult == null) {
                return Observable.error(new Throwable("roomInfoServiceResult == null"));
            }
            if (roomInfoServiceResult.isSuccess()) {
                return Observable.just(roomInfoServiceResult.getData());
            }
            return Observable.error(new Throwable(roomInfoServiceResult.getCode() + "-" + roomInfoServiceResult.getErrorMessage()));
        };
    }

    protected <T> Function<Throwable, ObservableSource<? extends ServiceResult<T>>> getCommonExceptionFunction() {
        return (e -> {
            // A throwaway ServiceResult is built only to look up the message for code 50010
            // (UnknownHostException) or 50011 (anything else); the original exception is
            // discarded.
            ServiceResult<T> serviceResult = new ServiceResult<>();
            if (e instanceof UnknownHostException) {
                serviceResult.setCode(50010);
            } else {
                serviceResult.setCode(50011);
            }

            return Observable.error(new Throwable(serviceResult.getErrorMessage()));
        });
    }

    protected <T> Function<ServiceResult<T>, SingleSource<T>> getSingleFunction() {
        return (ServiceResult<T> roomInfoServiceResult) -> {
            if (roomInfoServiceResult == null) {
                return Single.error(new Throwable("roomInfoServiceResult == null"));
            }
            if (roomInfoServiceResult.isSuccess()) {
                return Single.just(roomInfoServiceResult.getData());
            }
            // Unlike getFunction, the failure message here leaves out the code.
            return Single.error(new Throwable(roomInfoServiceResult.getErrorMessage()));
        };
    }

    protected <T> Function<Throwable, SingleSource<? extends ServiceResult<T>>> getSingleCommonExceptionFunction() {
        return (e -> {
            ServiceResult<T> serviceResult = new ServiceResult<>();
            if (e instanceof UnknownHostException) {
                serviceResult.setCode(50010);
            } else {
                serviceResult.setCode(50011);
            }
            return Single.error(new Throwable(serviceResult.getErrorMessage()));
        });
    }

    /**
     * Non-static inner class, so each instance needs an enclosing BaseModel; apply it with compose
     * to move subscription to io and delivery to the main thread.
     */
    public class Transformer<T> implements SingleTransformer<T, T> {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            return upstream
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
        }
    }
}
