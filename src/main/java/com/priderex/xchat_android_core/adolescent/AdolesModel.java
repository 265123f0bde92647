/*
 * Sends the three juvenile-mode password and status requests as POSTs with query parameters and
 * turns each ServiceResult into a Single of its message. Every public method follows the same
 * chain. The raw call is flat-mapped so that a successful result emits its message, while a null
 * or failed result errors with the server message or a fixed fallback text. Work is subscribed on
 * the io scheduler and results are delivered on the Android main thread. The shared instance is
 * reached through get().
 */
package com.priderex.xchat_android_core.adolescent;

import android.text.TextUtils;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.Single;

import retrofit2.http.POST;
import retrofit2.http.Query;

public class AdolesModel implements IAdolesModel {

    /**
     * Built once per instance from the private Api interface, and every method routes its request
     * through it.
     */
    private final Api api;

    public AdolesModel() {
        api = RxNet.create(Api.class);
    }

    /**
     * Returns the holder-class instance, which the JVM creates on first access to Helper, so no
     * explicit locking is needed.
     */
    public static IAdolesModel get() {
        return AdolesModel.Helper.INSTANCE;
    }

    @Override
    public Single<String> modifPassword(String oldpwd, String newpwd) {
        return api.modifPassword(oldpwd, newpwd)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        // On success the emitted value is the server message rather than any data
                        // field, so callers receive text even when the call succeeds.
                        if (result != null && result.isSuccess()) {
                            return Single.just(result.getMessage());
                        }
                        String msg;
                        // A null result or a blank message falls back to the fixed network-error
                        // text. For example, a failure carrying the message "wrong password"
                        // passes that text on as the Throwable message.
                        if (result == null || TextUtils.isEmpty(result.getMessage())) {
                            msg = "网络错误";
                        } else {
                            msg = result.getMessage();
                        }
                        // Failing through Single.error lets subscribers handle both transport and
                        // business failures in one onError path.
                        return Single.error(new Throwable(msg));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> resetPassword(String newpwd) {
        // Uses the same mapping as modifPassword, applied to the reset request, which sends only
        // the new password.
        return api.resetPassword(newpwd)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return Single.just(result.getMessage());
                        }
                        String msg;
                        if (result == null || TextUtils.isEmpty(result.getMessage())) {
                            msg = "网络错误";
                        } else {
                            msg = result.getMessage();
                        }
                        return Single.error(new Throwable(msg));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public Single<String> updateStatus(boolean status, String passwd) {
        // Uses the same mapping again; status is sent as the literal query value true or false
        // together with the password.
        return api.updateStatus(status, passwd)
                .flatMap(new Function<ServiceResult<String>, SingleSource<? extends String>>() {
                    @Override
                    public SingleSource<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return Single.just(result.getMessage());
                        }
                        String msg;
                        if (result == null || TextUtils.isEmpty(result.getMessage())) {
                            msg = "网络错误";
                        } else {
                            msg = result.getMessage();
                        }
                        return Single.error(new Throwable(msg));
                    }
                }).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Passwords travel as query parameters of POST requests rather than in a request body.
     */
    private interface Api {
        @POST("user/juvenile/modify")
        Single<ServiceResult<String>> modifPassword(@Query("oldPasswd") String oldpwd, @Query("newPasswd") String newpwd);

        @POST("user/juvenile/reset")
        Single<ServiceResult<String>> resetPassword(@Query("newPasswd") String newpwd);

        @POST("user/update/juvenile")
        Single<ServiceResult<String>> updateStatus(@Query("status") boolean status, @Query("passwd") String passwd);
    }

    /**
     * Holder idiom: INSTANCE is built when Helper is first loaded, which happens only inside
     * get().
     */
    private static final class Helper {
        public static final IAdolesModel INSTANCE = new AdolesModel();
    }
}
