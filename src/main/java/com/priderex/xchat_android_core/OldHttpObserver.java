/*
 * Base Rx single observer that funnels every error into onFail as a RequestError. An HTTP error
 * with a non-empty error body is wrapped as ResponseData; any other case uses the exception's
 * message.
 */
package com.priderex.xchat_android_core;

import com.priderex.xchat_android_core.bean.response.RequestError;
import com.priderex.xchat_android_core.bean.response.ResponseData;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import retrofit2.HttpException;
import retrofit2.Response;

public abstract class OldHttpObserver<T> implements SingleObserver<T> {
    /**
     * The disposable is not kept, so this observer cannot cancel the request itself.
     */
    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onError(Throwable e) {
        try {
            if(e instanceof HttpException){
                HttpException httpException = (HttpException) e;
                Response<?> response = httpException.response();
                if (response.errorBody() == null){
                    onFail(new RequestError(e.getMessage()));
                    return;
                }
                byte[] body = response.errorBody().bytes();
                if (body.length <=0){
                    onFail(new RequestError(e.getMessage()));
                    return;
                }
                ResponseData data = new ResponseData(body);
                onFail(new RequestError(data));
            }else {
                onFail(new RequestError(e.getMessage()));
            }
        }catch (Exception e1){
            onFail(new RequestError(e1.getMessage()));
        }
    }

    public abstract void onFail(RequestError requestError);

}
