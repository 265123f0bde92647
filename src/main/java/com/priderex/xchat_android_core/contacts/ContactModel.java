/*
 * Searches the current user's contacts through a remote GET endpoint and returns the result as an
 * RxJava Single. One shared ContactModel holds an Api proxy created once in the private
 * constructor. searchContacts reads the logged-in uid from AuthModel, sends it with the search
 * key, and passes the Single through RxHelper.handleSchedulers().
 */
package com.priderex.xchat_android_core.contacts;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.net.rxnet.RxNet;

import io.reactivex.Single;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

public class ContactModel implements IContactModel {
    /**
     * Created eagerly when the class loads, so get() returns this instance even on its first call.
     */
    private static volatile ContactModel instance = new ContactModel();
    private Api api;

    private ContactModel() {
        api = RxNet.create(Api.class);
    }

    public static ContactModel get() {
        if (instance == null) {
            synchronized (ContactModel.class) {
                if (instance == null) {
                    instance = new ContactModel();
                }
            }
        }
        return instance;
    }

    /**
     * 搜索我的粉丝
     */
    @Override
    public Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(String searchKey) {
        // The uid is read when searchContacts is called, not when the Single is subscribed, and is
        // sent as a decimal string.
        return api.searchContact(String.valueOf(
                AuthModel.get().getCurrentUid()),
                searchKey)
                .compose(RxHelper.handleSchedulers());
    }

    interface Api {
        /**
         * 搜索联系人
         */
        @GET("/fans/search/fans")
        Single<ServiceResult<List<SearchRoomInfo>>> searchContact(@Query("uid") String uid,
                                                             @Query("searchKey") String searchKey);
    }
}
