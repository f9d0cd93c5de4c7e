/*
 * Sends a real login POST through RequestManager to the StandInServer rule and parses the reply
 * into an AccountBean. The password is RSA-encrypted with the public key shipped in the app's
 * assets. One test checks the accepted login's fields and its fresh token. The other checks that a
 * wrong password gives a non-zero retcode together with its message.
 */
package com.icbc.dcc.issp.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.android.volley.VolleyError;
import com.fasterxml.jackson.core.type.TypeReference;
import com.icbc.dcc.issp.StandInServer;
import com.icbc.dcc.issp.bean.AccountBean;
import com.icbc.dcc.issp.callback.ResponseListener;
import com.icbc.dcc.issp.util.JsonHelper;
import com.icbc.dcc.issp.util.RsaCrypto;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.security.interfaces.RSAPublicKey;
import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class RequestManagerTest {
    @Rule
    public StandInServer standIn = new StandInServer();

    /**
     * Covers the whole round trip: reads and parses the asset key, encrypts the password, posts
     * the form parameters, then waits until the listener has filled in the reply.
     */
    private AccountBean login(String userId, String password) throws Exception {
        RSAPublicKey key = (RSAPublicKey) RsaCrypto.parsePublicKey(RsaCrypto.readKeyFromStream(
                RuntimeEnvironment.getApplication().getAssets().open("rsa_public_key.pem")));
        HashMap<String, String> params = new HashMap<>();
        // The request goes out with tokenId "0", so a successful reply is expected to bring back a
        // different token.
        params.put("tokenId", "0");
        params.put("userId", userId);
        params.put("password", RsaCrypto.encryptRsa(password, key));
        params.put("type", "login");
        // A one-element array lets the anonymous listener hand its result back; errors are written
        // there as text too, so the wait ends on failure as well as on success.
        final String[] reply = new String[1];
        RequestManager.getInstance().enqueuePost("test", "https://service.example/app/AppLoginControllerServlet", new ResponseListener() {
            @Override
            public void onSuccess(Object response) {
                reply[0] = response.toString();
            }

            @Override
            public void onError(VolleyError error) {
                reply[0] = "error " + error;
            }
        }, params);
        // The condition becomes true as soon as either callback has stored something.
        StandInServer.await(() -> reply[0] != null);
        return JsonHelper.getInstance().parse(reply[0], new TypeReference<AccountBean>() {
        });
    }

    @Test
    public void loginWithTheEncryptedPasswordReachesTheStandIn() throws Exception {
        AccountBean account = login("1001", "123456");
        assertEquals("0", account.getRetcode());
        assertEquals("张三", account.getUserName());
        assertEquals("300", account.getRoleInfo().get(0).getId());
        assertNotEquals("0", account.getTokenId());
    }

    @Test
    public void wrongPasswordIsRefusedWithAMessage() throws Exception {
        AccountBean account = login("1001", "654321");
        assertNotEquals("0", account.getRetcode());
        assertEquals("统一认证号或密码错误", account.getRetmsg());
    }
}
