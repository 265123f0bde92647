/*
 * Stores and reads UserInfo records in the default Realm database through one shared instance.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.base.BaseModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import io.realm.Realm;

/**
 * <p> 用户Model层 </p>
 */
public class UserDbModel extends BaseModel implements IUserDbModel {

    public static UserDbModel get() {
        return Helper.INSTANCE;
    }

    private static final class Helper {
        public static final UserDbModel INSTANCE = new UserDbModel();
    }

    private UserDbModel() {

    }

    /**
     * Inserts the record, or replaces it by its primary key, inside one transaction. On any
     * exception the stack trace is printed and an open transaction is rolled back. The Realm is
     * closed in every case, so errors never reach the caller.
     */
    @Override
    public void saveDetailUserInfo(UserInfo userInfo) {
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(userInfo);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
            if (realm != null && realm.isInTransaction()) {
                realm.cancelTransaction();
            }
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
    }

    @Override
    public UserInfo queryDetailUserInfo(long uid) {
        // Returns the first UserInfo whose uid matches, or null when none is stored. The result
        // belongs to the Realm instance opened on this line.
        return Realm.getDefaultInstance().where(UserInfo.class).equalTo("uid", Long.valueOf(uid)).findFirst();
    }
}
