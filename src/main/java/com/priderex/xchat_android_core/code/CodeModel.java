/*
 * Requests an SMS verification code for a phone number and turns the server's reply into either a
 * user-facing success text or an error. sendCode posts the number, the current uid and a CodeType
 * purpose code. A flatMap then maps the reply to a fixed message on success, or to Single.error
 * carrying a readable description otherwise. The network call runs on an io thread and the outcome
 * arrives on the main thread.
 */
package com.priderex.xchat_android_core.code;

import android.text.TextUtils;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class CodeModel extends BaseModel implements ICodeModel {

    private final Api api = RxNet.create(Api.class);

    public static ICodeModel get() {
        return CodeModel.Helper.INSTANCE;
    }

    private static final class Helper {
        public static final ICodeModel INSTANCE = new CodeModel();
    }


    @Override
    public Single<String> sendCode(String phone, int type) {
        // Transport failures from the call itself skip this flatMap and reach the subscriber as
        // onError directly; only replies that actually arrive are checked here.
        return api.code(phone, AuthModel.get().getCurrentUid(), type)
                .flatMap(new Function<ServiceResult<String>, SingleSource<String>>() {
                    @Override
                    public SingleSource<String> apply(ServiceResult<String> response) throws Exception {
                        if (response != null && response.isSuccess()) {
                            return Single.just("验证码已发送到您的手机，请注意查收");
                        } else {
                            // Fallback order: a null reply or a blank server message gives the
                            // generic network-error text, otherwise the server's own message
                            // becomes the error's message.
                            String errorDesc = "";
                            if(response==null){
                                errorDesc="网络错误";
                            }else {
                                if(TextUtils.isEmpty(response.getMessage())){
                                    errorDesc="网络错误";
                                }else {
                                    errorDesc=response.getMessage();
                                }
                            }
                            return Single.error(new Throwable(errorDesc));
                        }

                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    private interface Api {
        /**
         * 获取验证码
         *
         * @param mobile 手机号
         * @param uid    用户id
         * @param type   见CodeType
         */
        @POST("sms/getCode")
        Single<ServiceResult<String>> code(@Query("mobile") String mobile, @Query("uid") long uid, @Query("type") int type);

    }
}
