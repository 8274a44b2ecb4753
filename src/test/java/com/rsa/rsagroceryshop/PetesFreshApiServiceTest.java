/*
 * Runs two checks in one Robolectric test. First, a meal kit cart request made through the
 * PetesFreshApiService singleton must reach the local ShopServer whose URL was given to
 * EnvironmentConfig as the login endpoint, and it must leave nothing in the Retrofit log. Second,
 * the credit card mode must switch the gateway between the Authorize.net test and live URLs.
 */
package com.rsa.rsagroceryshop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rsa.rsagroceryshop.models.RequestMyCart;
import com.rsa.rsagroceryshop.stubs.Host;
import com.rsa.rsagroceryshop.stubs.ShopServer;
import com.rsa.rsagroceryshop.webapi.EnvironmentConfig;
import com.rsa.rsagroceryshop.webapi.PetesFreshApiService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PetesFreshApiServiceTest {

    @Test
    public void aogCallsGoToTheUrlGivenAtLoginAndTheCardGatewayFollowsTheSandboxMode() throws Exception {
        ShopServer server = new ShopServer();
        String url = server.start(0);
        System.clearProperty("rsa.api.url");
        EnvironmentConfig.getEndPointFromLogin(url);
        RequestMyCart request = new RequestMyCart();
        // The member number must belong to a user in the server's data file, because ShopServer's
        // cart route answers failure for an unknown member.
        request.setMember_number(Host.MEMBER_NUMBER);

        assertEquals("success", PetesFreshApiService.getInstance().AogGetMealkitCart(request).getValue().getStatus());
        // A release build writes no request or response to the device log.
        assertTrue(ShadowLog.getLogsForTag("Retrofit").isEmpty());
        server.stop();

        EnvironmentConfig.checkCreditCardMode(true);
        assertEquals("https://apitest.authorize.net/xml/v1", new EnvironmentConfig().getCreditCardUrl());
        EnvironmentConfig.checkCreditCardMode(false);
        assertEquals("https://api.authorize.net/xml/v1", new EnvironmentConfig().getCreditCardUrl());
    }
}
