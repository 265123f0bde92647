package com.priderex.xchat_android_core.adolescent;

import android.text.TextUtils;

import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.ac;
import io.reactivex.android.b.a;
import io.reactivex.b.h;
import io.reactivex.y;

import retrofit2.b.o;
import retrofit2.b.t;

/**
 * Every call maps a successful ServiceResult to its message text and any other result to an error.
 */
public class AdolesModel implements IAdolesModel {

    private final Api api;

    public AdolesModel() {
        api = a_2.a(Api.class);
    }

    /**
     * The holder class loads only on first use, so the single instance is created lazily without
     * locking.
     */
    public static IAdolesModel get() {
        return AdolesModel.Helper.INSTANCE;
    }

    @Override
    public y<String> modifPassword(String oldpwd, String newpwd) {
        return api.modifPassword(oldpwd, newpwd)
                .a(new h<ServiceResult<String>, ac<? extends String>>() {
                    @Override
                    public ac<? extends String> apply(ServiceResult<String> result) throws Exception {
                        // On success the value passed on is the server message, not a data field.
                        if (result != null && result.isSuccess()) {
                            return y.a(result.getMessage());
                        }
                        String msg;
                        // A null result and a blank message both fall back to the fixed
                        // network-error text, so the error always has some text.
                        if (result == null || TextUtils.isEmpty(result.getMessage())) {
                            msg = "网络错误";
                        } else {
                            msg = result.getMessage();
                        }
                        // The failure is delivered as an error, so callers must handle it on the
                        // error path rather than as a value.
                        return y.a(new Throwable(msg));
                    }
                }).b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<String> resetPassword(String newpwd) {
        // Uses the same success and failure mapping as modifPassword.
        return api.resetPassword(newpwd)
                .a(new h<ServiceResult<String>, ac<? extends String>>() {
                    @Override
                    public ac<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return y.a(result.getMessage());
                        }
                        String msg;
                        if (result == null || TextUtils.isEmpty(result.getMessage())) {
                            msg = "网络错误";
                        } else {
                            msg = result.getMessage();
                        }
                        return y.a(new Throwable(msg));
                    }
                }).b(io.reactivex.e.a.b())
                .a(a.a());
    }

    @Override
    public y<String> updateStatus(boolean status, String passwd) {
        // Uses the same mapping again; status true turns teen mode on and false turns it off.
        return api.updateStatus(status, passwd)
                .a(new h<ServiceResult<String>, ac<? extends String>>() {
                    @Override
                    public ac<? extends String> apply(ServiceResult<String> result) throws Exception {
                        if (result != null && result.isSuccess()) {
                            return y.a(result.getMessage());
                        }
                        String msg;
                        if (result == null || TextUtils.isEmpty(result.getMessage())) {
                            msg = "网络错误";
                        } else {
                            msg = result.getMessage();
                        }
                        return y.a(new Throwable(msg));
                    }
                }).b(io.reactivex.e.a.b())
                .a(a.a());
    }

    private interface Api {
        @o(a = "user/juvenile/modify")
        y<ServiceResult<String>> modifPassword(@t(a = "oldPasswd") String oldpwd, @t(a = "newPasswd") String newpwd);

        @o(a = "user/juvenile/reset")
        y<ServiceResult<String>> resetPassword(@t(a = "newPasswd") String newpwd);

        @o(a = "user/update/juvenile")
        y<ServiceResult<String>> updateStatus(@t(a = "status") boolean status, @t(a = "passwd") String passwd);
    }

    private static final class Helper {
        public static final IAdolesModel INSTANCE = new AdolesModel();
    }
}
