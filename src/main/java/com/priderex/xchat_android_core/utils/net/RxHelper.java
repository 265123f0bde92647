/*
 * Holds RxJava transformers for requests. SchedulerTransformer moves subscription to the io
 * scheduler and delivery to the Android main thread. The handle* transformers unwrap a
 * ServiceResult into its data, or fail with a Throwable whose message comes from getValidMessage.
 * They differ in what a success without data yields: an error (handleBeanData), an empty list
 * (handleListData), or the message or an empty string (handleNoData, handleStringData).
 * singleMainResult chains unwrapping and then the thread switch.
 */
package com.priderex.xchat_android_core.utils.net;

import android.text.TextUtils;

import com.priderex.xchat_android_core.bean.response.ServiceResult;

import org.reactivestreams.Publisher;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.CompletableTransformer;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Maybe;
import io.reactivex.MaybeSource;
import io.reactivex.MaybeTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 请求结果的通用处理: 线程切换与 ServiceResult 的拆包
 */
public class RxHelper {

    private static final String UNKNOWN_ERROR = "未知错误";

    /**
     * 在 io 线程订阅, 在主线程接收结果; 可用于 Single, Observable, Flowable, Maybe 与 Completable
     */
    public static <T> SchedulerTransformer<T> handleSchedulers() {
        // A new instance is made on each call; its type parameter lets the same object be passed
        // to compose on any stream type.
        return new SchedulerTransformer<>();
    }

    /**
     * ServiceResult&lt;T&gt; 拆为 T: 成功且有数据时发出数据, 否则以服务端的错误信息出错
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleBeanData() {
        return upstream -> upstream.flatMap(result -> {
            // A null result, a failed result, and a success with null data all become errors; e.g.
            // a success without data fails with the server message, or 未知错误 if there is none.
            if (result != null && result.isSuccess() && result.getData() != null) {
                return Single.just(result.getData());
            }
            // The error is a plain Throwable, so only the message reaches onError and no server
            // error code is kept.
            return Single.error(new Throwable(getValidMessage(result)));
        });
    }

    /**
     * 列表结果拆包: 同 handleBeanData, 但成功而没有数据时发出空列表
     */
    @SuppressWarnings("unchecked")
    public static <T> SingleTransformer<ServiceResult<T>, T> handleListData() {
        return upstream -> upstream.flatMap(result -> {
            if (result != null && result.isSuccess()) {
                // The empty ArrayList is cast to T, so T must be a list type for this transformer.
                return Single.just(result.getData() != null ? result.getData() : (T) new ArrayList<>());
            }
            return Single.error(new Throwable(getValidMessage(result)));
        });
    }

    /**
     * ServiceListResult 的拆包, 同 handleListData
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> handleListBeanData() {
        return handleListData();
    }

    /**
     * 只关心成败的请求: 成功时发出数据, 没有数据时发出服务端的提示 (没有提示时为空串)
     */
    public static <T extends ServiceResult> SingleTransformer<T, Object> handleNoData() {
        // T is the raw ServiceResult, so the emitted Object may be data of any type or a String
        // message.
        return upstream -> upstream.flatMap(result -> {
            if (result != null && result.isSuccess()) {
                return Single.just(dataOrMessage(result));
            }
            return Single.error(new Throwable(getValidMessage(result)));
        });
    }

    /**
     * 字符串结果: 成功时发出数据, 没有数据时发出服务端的提示 (没有提示时为空串)
     */
    public static SingleTransformer<ServiceResult<String>, String> handleStringData() {
        return upstream -> upstream.flatMap(result -> {
            if (result != null && result.isSuccess()) {
                // The cast relies on the data being a String, since the fallback message is a
                // String too.
                return Single.just((String) dataOrMessage(result));
            }
            return Single.error(new Throwable(getValidMessage(result)));
        });
    }

    /**
     * 成功结果的数据, 没有数据时为服务端的提示, 都没有时为空串
     */
    private static Object dataOrMessage(ServiceResult<?> result) {
        if (result.getData() != null) {
            return result.getData();
        }
        // The empty string keeps Single.just from receiving null, which RxJava rejects.
        return result.getMessage() != null ? result.getMessage() : "";
    }

    /**
     * handleBeanData 加 handleSchedulers
     */
    public static <T> SingleTransformer<ServiceResult<T>, T> singleMainResult() {
        // Unwrapping comes before the scheduler switch, so its errors as well as the data are
        // delivered on the main thread.
        return upstream -> upstream.compose(RxHelper.<T>handleBeanData()).compose(RxHelper.<T>handleSchedulers());
    }

    /**
     * 失败结果的提示: 服务端的 message, 没有结果或没有提示时为 "未知错误"
     */
    public static String getValidMessage(ServiceResult<?> result) {
        // TextUtils.isEmpty treats both null and "" as missing, so an empty server message also
        // becomes 未知错误.
        if (result == null || TextUtils.isEmpty(result.getMessage())) {
            return UNKNOWN_ERROR;
        }
        return result.getMessage();
    }

    /**
     * Implements all five transformer interfaces, so one instance fits compose on Single,
     * Observable, Flowable, Maybe or Completable.
     */
    public static class SchedulerTransformer<T> implements SingleTransformer<T, T>, ObservableTransformer<T, T>,
            FlowableTransformer<T, T>, MaybeTransformer<T, T>, CompletableTransformer {

        @Override
        public SingleSource<T> apply(Single<T> upstream) {
            // subscribeOn runs the upstream work, such as the network call, on the io pool, and
            // observeOn delivers results and errors on the main thread.
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public Publisher<T> apply(Flowable<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public MaybeSource<T> apply(Maybe<T> upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }

        @Override
        public CompletableSource apply(Completable upstream) {
            return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }
}
