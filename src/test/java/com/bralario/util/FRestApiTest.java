/*
 * Drives FRestApi against one MockWebServer shared by the whole class. The server is started
 * before FRestApi loads, so the class's base and card addresses point at it. Each test builds an
 * FRestApi through api(), queues a reply and starts the request. finish then waits on the request
 * and idles the main looper, so the callback stores the parsed reply in result. Requests POST JSON
 * unless setTypeGet is called first. An empty body, an HTML page and a dropped connection are each
 * expected to surface as a result with the message Payment Error.
 */
package com.bralario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FRestApiTest {
    private static MockWebServer server;
    private FApiResult result;

    /** FRestApi reads its base addresses once, when it loads, so they are set before that. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = new MockWebServer();
        server.start();
        // Paths are appended to these values. For example, /card/ plus 457173 gives the
        // /card/457173 that the card test expects.
        System.setProperty("bralario.base_url", server.url("/api/v1/").toString());
        System.setProperty("bralario.card_url", server.url("/card/").toString());
    }

    @Before
    public void freshQueue() throws Exception {
        // A fresh dispatcher drops replies that an earlier failed test left queued. The loop below
        // then drains the requests it left recorded, polling with a zero wait until takeRequest
        // returns null. After that, each test's takeRequest sees only its own request.
        server.setDispatcher(new QueueDispatcher());
        while (server.takeRequest(0, TimeUnit.SECONDS) != null) ;
    }

    private FRestApi api() {
        FRestApi api = new FRestApi();
        api.setCallBackListener(reply -> {
            // Fails the test if the callback is delivered on any thread other than the main one.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            result = reply;
        });
        return api;
    }

    private FApiResult finish(FRestApi api) throws Exception {
        // Waiting on the request alone is not enough. The callback is posted to the paused main
        // looper and only runs once it is idled.
        api.get(20, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    private FApiResult reply(String body) throws Exception {
        return reply(new MockResponse().setBody(body));
    }

    private FApiResult reply(MockResponse response) throws Exception {
        server.enqueue(response);
        FRestApi api = api();
        // Every reply-based test posts the same small JSON body to the process path, so only the
        // queued response differs between them.
        api.setRequestBody(new JSONObject().put("amount", "10"));
        api.requestApi("transaction/open/payment/process");
        return finish(api);
    }

    @Test
    public void postsJsonAndGetsByDefaultAndOnRequest() throws Exception {
        FApiResult posted = reply("{\"message\":\"ok\",\"data\":{\"response_code\":\" 200 \","
                + "\"result\":\"success\",\"redirect_url\":\" https://bank.test/3ds \","
                + "\"auth_token\":\"tok-secret\"}}");
        // The auth_token value from the reply must not appear in any message captured by
        // ShadowLog.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("tok-secret")));
        // The request has already been served by the time the callback fires, so the 10-second
        // wait is only a guard.
        RecordedRequest request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/api/v1/transaction/open/payment/process", request.getPath());
        assertEquals("application/json", request.getHeader("Content-Type"));
        assertEquals("{\"amount\":\"10\"}", request.getBody().readUtf8());
        assertEquals("ok", posted.getMessage());
        assertEquals("200", posted.getData().getResponseCode());
        assertEquals("success", posted.getData().getResult());
        assertEquals("https://bank.test/3ds", posted.getData().getSecureUrl());

        server.enqueue(new MockResponse().setBody("{\"message\":\"preview\",\"data\":{\"order_id\":\"ORD-1\"}}"));
        FRestApi api = api();
        // Switches this instance to GET. Without it, the same call would POST, as the first
        // request showed.
        api.setTypeGet();
        api.requestApi("pg/open/order/preview/ORD-1?public_key=pk");
        FApiResult preview = finish(api);
        request = server.takeRequest(10, TimeUnit.SECONDS);
        assertEquals("GET", request.getMethod());
        assertEquals("/api/v1/pg/open/order/preview/ORD-1?public_key=pk", request.getPath());
        assertEquals("ORD-1", preview.getData().getOrder_id());
    }

    @Test
    public void emptyReplyTimeOutPageAndDroppedConnectionGivePaymentError() throws Exception {
        // Three failures are each expected to give a result whose message is Payment Error: an
        // empty body, a 504 HTML page that is not JSON, and a connection closed before any reply.
        assertEquals("Payment Error", reply("").getMessage());
        assertEquals("Payment Error", reply("<html><h1>504 Gateway Time-out</h1></html>").getMessage());
        assertEquals("Payment Error",
                reply(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)).getMessage());
    }

    @Test
    public void redirectReplyKeepsPayProcess() throws Exception {
        // The message is compared verbatim, spelling included, with what the reply sends.
        FApiResult redirect = reply("{\"message\":\"Redirectng...\",\"data\":{\"pay_process\":"
                + "{\"url\":\"https://bank.test/acs\",\"method\":\"POST\"}}}");
        assertEquals("Redirectng...", redirect.getMessage());
        // The pay_process object is read from a static on FRestApi, not from the result, so it
        // holds what the last such reply carried.
        assertEquals("https://bank.test/acs", FRestApi.getdataGson().getString("url"));
    }

    @Test
    public void cardLookupKeepsItsType() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"scheme\":\"visa\",\"type\":\"debit\"}"));
        FRestApi api = api();
        api.setTypeGet();
        // The lookup goes to the card address, not the gateway, with the digits as the last path
        // segment.
        api.requestCardType("457173");
        finish(api);
        assertEquals("/card/457173", server.takeRequest(10, TimeUnit.SECONDS).getPath());
        assertEquals("debit", FRestApi.getCardType());
    }
}
