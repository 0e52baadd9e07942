/*
 * Tests the auth client against a local HTTPS test server started before each test from
 * SERVER_DATA. It covers reusing and renewing tokens, refusing an unknown client, 404 replies with
 * no body, and the one retry the update and unlock tasks make when the server no longer knows a
 * token. Work from the async tasks is run by runBackgroundWork before their callbacks' results are
 * checked.
 */
package com.velvetro.acframework.data.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpsServer;
import com.velvetro.acframework.asset.ACAssetUtil;
import com.velvetro.acframework.data.ACApplicationDef;
import com.velvetro.bjhtipsheet.AppTestBase;
import com.velvetro.bjhtipsheet.data.ResponseDetailsObj;
import com.velvetro.bjhtipsheet.data.UnlockAsyncTask;
import com.velvetro.bjhtipsheet.data.UpdateAsyncTask;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ACAuthClientTest extends AppTestBase {

    private ACAuthClient client;
    private String authorizeUrl;

    @Before
    public void startStandIn() throws Exception {
        startServer(SERVER_DATA);
        ACApplicationDef def = new ACApplicationDef();
        def.load(app);
        // The client id comes from the app's config, and ac_env.json names the server bases.
        client = new ACAuthClient(app, def.getClient_id(), "ac_env.json");
        authorizeUrl = client.getApiURL() + "/authorize";
    }

    @Test
    public void liveTokensAreReusedExpiredOrBurnedOnesRenewedAndUnknownClientsRefused() {
        ACAuthorizationToken first = client.authorize(authorizeUrl);
        // A fresh token has not expired and carries the org code from the server data. A second
        // authorize hands back the same object.
        assertTrue(first.shouldntHaveExpired());
        assertEquals("BJH", first.getOrg_code());
        assertSame(first, client.authorize(authorizeUrl));

        ACAuthenticationToken authentication = client.authenticate();
        // An expired authentication keeps the held authorization but makes authenticate fetch a
        // new token.
        authentication.setExpires_at(0);
        assertSame(first, client.authorize(authorizeUrl));
        assertNotSame(authentication, client.authenticate());

        // Burning the authorization forces a new one with a different access token.
        client.burnAuthorization();
        assertNotEquals(first.getAccess_token(), client.authorize(authorizeUrl).getAccess_token());

        ACAuthClient stranger = new ACAuthClient(app, "not-a-client", "ac_env.json");
        // An unknown client gets null, and the 401 is kept as the last response code.
        assertNull(stranger.authorize(authorizeUrl));
        assertEquals(401, stranger.getLastRespCode());
    }

    @Test
    public void notFoundRepliesWithNoBodyAreFailuresNotCrashes() throws Exception {
        HttpsServer missing = notFoundServer();
        String base = "https://localhost:" + missing.getAddress().getPort();
        try {
            // Authorization stays on the working server while API calls go to a server that
            // answers 404 with no body.
            ACAssetUtil.putFileString(app, "config", "split_env.json", "{\"authServerBase\": \"" + client.getApiURL()
                    + "\", \"apiServerBase\": \"" + base + "\"}");
            ACAuthClient split = new ACAuthClient(app, client.getClientId(), "split_env.json");
            split.authorize(authorizeUrl);                  // held, so the update reuses it
            long[] count = {0};
            new UpdateAsyncTask().setRegisterAsyncTaskFinished((n, ts, err) -> count[0] = n).execute(split);
            runBackgroundWork();                            // its retry authorizes at the missing server
            // The failed update reports -1 as its count instead of throwing.
            assertEquals(-1, count[0]);

            ACAssetUtil.putFileString(app, "config", "missing_env.json", "{\"authServerBase\": \"" + base + "\"}");
            ACAuthClient lost = new ACAuthClient(app, client.getClientId(), "missing_env.json");
            // When the auth server itself is missing, authenticate returns null and records the
            // 404.
            assertNull(lost.authenticate());
            assertEquals(404, lost.getLastRespCode());
        } finally {
            // The 404 server is stopped even when an assertion fails.
            missing.stop(0);
        }
    }

    /** A new stand-in on the same port knows none of the tokens the client holds. */
    private void restartServer() throws Exception {
        // Keeps the port so the client's configured URLs reach the new server.
        int port = server.getPort();
        server.stop();
        server = standIn(port, SERVER_DATA);
        client.authenticate().setExpires_at(0);          // renewed on the next authorize
    }

    @Test
    public void aServerThatForgotItsTokensGetsOneRetryFromTheUpdateAndTheUnlock() throws Exception {
        // A token is held before the restart, so the update's first call uses a token the new
        // server does not know.
        client.authorize(authorizeUrl);
        restartServer();
        long[] count = {0};
        new UpdateAsyncTask().setRegisterAsyncTaskFinished((n, ts, err) -> count[0] = n).execute(client);
        runBackgroundWork();
        // After its one retry with a renewed token, the update reports a count of 10.
        assertEquals(10, count[0]);

        restartServer();
        ResponseDetailsObj[] unlock = {null};
        new UnlockAsyncTask().setEmailPin("nurse@hospital.example", "1234")
                .setUnlockAsyncTaskFinished(r -> unlock[0] = r).execute(client);
        runBackgroundWork();
        // The unlock retries too and ends with response code 401.
        assertEquals(401, unlock[0].getResponseCode());
    }
}
