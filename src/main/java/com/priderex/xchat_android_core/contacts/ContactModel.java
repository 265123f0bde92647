package com.priderex.xchat_android_core.contacts;

import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;
import com.priderex.xchat_android_core.utils.net.RxHelper;
import com.priderex.xchat_android_library.b.a.a_2;

import io.reactivex.y;

import java.util.List;

import retrofit2.b.f;
import retrofit2.b.t;

public class ContactModel implements IContactModel {
    /**
     * The instance is built when the class loads, so get() returns that object and the locked
     * branch finds it already set.
     */
    private static volatile ContactModel instance = new ContactModel();
    private Api api;

    /**
     * Private so that get() is the only way to reach a model.
     */
    private ContactModel() {
        api = a_2.a(Api.class);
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
    public y<ServiceResult<List<SearchRoomInfo>>> searchContacts(String searchKey) {
        // The logged-in user's uid is sent as its decimal text; searchKey is passed through
        // unchanged.
        return api.searchContact(String.valueOf(
                AuthModel.get().getCurrentUid()),
                searchKey)
                .a(RxHelper.handleSchedulers());
    }

    interface Api {
        /**
         * 搜索联系人
         */
        @f(a = "/fans/search/fans")
        y<ServiceResult<List<SearchRoomInfo>>> searchContact(@t(a = "uid") String uid,
                                                             @t(a = "searchKey") String searchKey);
    }
}
