/*
 * Checks token refresh against StubCloud after a fresh sign-in. When only the access token has
 * expired, a call through the auto-refresh interface succeeds with code 200 and leaves a new
 * access token. When the refresh token is revoked as well, the same call answers 401 and the login
 * ends.
 */
package com.zennetra.picamera.skyhttp.token;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.zennetra.picamera.skyhttp.BaseResponseInfo;
import com.zennetra.picamera.skyhttp.CloudTestSupport;
import com.zennetra.picamera.skyhttp.RetrofitInterfaceFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SkyLoginBusinessTest {
    @BeforeClass
    public static void cloud() {
        CloudTestSupport.startCloud();
    }

    @Test
    public void expiredAccessTokenIsRefreshedAndTheCallRepeated() throws Exception {
        String oldToken = CloudTestSupport.signIn().getAccessToken();
        CloudTestSupport.control("/stub/token/expire");

        // checkTokenTime goes through the auto-refresh interface, which must refresh the expired
        // token and repeat the call before this returns.
        BaseResponseInfo body = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().checkTokenTime().execute().body();

        assertEquals(200, body.getCode());
        assertTrue(SkyLoginBusiness.getInstance().isLogin());
        assertNotEquals(oldToken, SkyLoginBusiness.getInstance().getRefreshToken().getAccessToken());
    }

    @Test
    public void invalidRefreshTokenEndsTheLogin() throws Exception {
        CloudTestSupport.signIn();
        CloudTestSupport.control("/stub/token/expire");
        // Both tokens are now unusable, so the refresh itself fails.
        CloudTestSupport.control("/stub/token/revoke");

        BaseResponseInfo body = RetrofitInterfaceFactory.getAutoRefreshTokenInterface().checkTokenTime().execute().body();

        assertEquals(401, body.getCode());
        assertFalse(SkyLoginBusiness.getInstance().isLogin());
    }
}
