/*
 * Checks that a profile change sent through UserModel shows up on the next fetch of the same user.
 * StandInServer is started first, and a freshly signed-up user is logged in. The phone returned by
 * signUpAndLogIn is expected back as the profile's phone.
 */
package com.priderex.xchat_android_core.user;

import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.auth.AuthModel;
import com.priderex.xchat_android_core.user.bean.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class UserModelTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aProfileUpdateShowsInTheNextFetch() throws Exception {
        String phone = StandInServer.signUpAndLogIn("pw123456");
        long uid = AuthModel.get().getCurrentUid();
        assertEquals(phone, UserModel.get().requestUserInfo(uid).blockingGet().getPhone());

        UserInfo update = new UserInfo();
        update.setUid(uid);
        // substring(7) keeps the characters from index 7 on, so an 11-digit phone leaves its last
        // four. The phone must be at least 7 characters long, or substring throws.
        update.setNick("nick" + phone.substring(7));
        update.setGender(2);
        UserModel.get().requestUpdateUserInfo(update).blockingGet();

        UserInfo fetched = UserModel.get().requestUserInfo(uid).blockingGet();
        assertEquals("nick" + phone.substring(7), fetched.getNick());
        assertEquals(2, fetched.getGender());
    }
}
