/*
 * Declares contact search: a search key yields a Single of the server's ServiceResult wrapping a
 * SearchRoomInfo list.
 */
package com.priderex.xchat_android_core.contacts;

import com.priderex.xchat_android_core.base.IModel;
import com.priderex.xchat_android_core.bean.response.ServiceResult;
import com.priderex.xchat_android_core.room.bean.SearchRoomInfo;

import io.reactivex.Single;

import java.util.List;

public interface IContactModel extends IModel {
    Single<ServiceResult<List<SearchRoomInfo>>> searchContacts(String searchKey);
}
