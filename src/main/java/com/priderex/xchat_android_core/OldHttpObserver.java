package com.priderex.xchat_android_core;

import com.priderex.xchat_android_core.bean.response.RequestError;
import com.priderex.xchat_android_core.bean.response.ResponseData;

import io.reactivex.aa;
import io.reactivex.disposables.b;

import retrofit2.HttpException;
import retrofit2.l;

public abstract class OldHttpObserver<T> implements aa<T> {
    @Override
    public void onSubscribe(b d) {

    }

    @Override
    public void onError(Throwable e) {
        try {
            if(e instanceof HttpException){
                HttpException httpException = (HttpException) e;
                l<?> response = httpException.response();
                if (response.e() == null){
                    onFail(new RequestError(e.getMessage()));
                    return;
                }
                byte[] body = response.e().bytes();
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
