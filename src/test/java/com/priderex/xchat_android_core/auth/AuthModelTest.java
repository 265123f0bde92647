/*
 * Registers a new phone through AuthModel against the server StandInServer starts, first with a
 * wrong SMS code, which must fail, then with the code the server logged. It then logs in with a
 * wrong password, which must fail with the server's message, and finally with the right one, after
 * which a nonzero uid and a non-empty ticket must be set.
 */
package com.priderex.xchat_android_core.auth;

import com.priderex.xchat_android_core.StandInServer;
import com.priderex.xchat_android_core.code.CodeModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class AuthModelTest {

    @Before
    public void setUp() throws Exception {
        StandInServer.start();
    }

    @Test
    public void aNewPhoneSignsUpWithItsSmsCodeAndLogsInWithItsPassword() throws Exception {
        String phone = StandInServer.newPhone();
        CodeModel.get().sendCode(phone, 1).blockingGet();
        try {
            // Picks a code that cannot be the real one: if the sent code is "000000", "111111" is
            // used instead.
            AuthModel.get().register(phone, "000000".equals(StandInServer.smsCode(phone)) ? "111111" : "000000", "pw123456", null).blockingGet();
            fail("a wrong SMS code must be refused");
        } catch (RuntimeException expected) {
            assertFalse(expected.getMessage().isEmpty());
        }
        assertEquals("注册成功", AuthModel.get().register(phone, StandInServer.smsCode(phone), "pw123456", null).blockingGet());

        try {
            AuthModel.get().login(phone, "wrong-password").blockingGet();
            fail("a wrong password must be refused");
        } catch (RuntimeException expected) {
            // RxJava's blockingGet rethrows runtime errors as they are but wraps checked ones, so
            // the cause is read first.
            assertEquals("用户名或密码错误", expected.getCause() != null ? expected.getCause().getMessage() : expected.getMessage());
        }

        AuthModel.get().login(phone, "pw123456").blockingGet();
        // A successful login sets a real uid and a ticket.
        assertNotEquals(0, AuthModel.get().getCurrentUid());
        assertTrue(AuthModel.get().getTicket() != null && !AuthModel.get().getTicket().isEmpty());
    }
}
