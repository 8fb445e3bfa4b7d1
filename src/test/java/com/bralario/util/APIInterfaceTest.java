/*
 * Checks the Retrofit interface on its own, without FRestApi. A client is pointed at a local
 * MockWebServer, canned replies are queued, and then either the recorded requests or the bodies
 * Gson parsed are inspected. setUp and tearDown start and stop a server around every test, so
 * queued replies and recorded requests never carry over from one test to the next.
 */
package com.bralario.util;

import static org.junit.Assert.assertEquals;

import com.bralario.models.ModelData;
import com.google.gson.JsonObject;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class APIInterfaceTest {
    private final MockWebServer server = new MockWebServer();
    private APIInterface api;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Retrofit requires a base URL ending in a slash. Relative endpoint paths are appended
        // after /api/v1/.
        api = new Retrofit.Builder()
                .baseUrl(server.url("/api/v1/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(APIInterface.class);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The reply is queued before executing because the mock server answers in queue order.
     * takeRequest then returns the request this call just made.
     */
    private RecordedRequest call(Call<?> call, String reply) throws Exception {
        server.enqueue(new MockResponse().setBody(reply));
        call.execute();
        return server.takeRequest();
    }

    private void assertReached(RecordedRequest request, String method, String path, String body) {
        assertEquals(method, request.getMethod());
        assertEquals(path, request.getPath());
        // Reading the body consumes the recorded buffer, so a request's body can be checked this
        // way only once.
        assertEquals(body, request.getBody().readUtf8());
    }

    @Test
    public void eachEndpointReachesItsPathWithItsParameters() throws Exception {
        JsonObject body = new JsonObject();
        body.addProperty("card", "457173");

        assertReached(call(api.getBankList(), "{}"), "GET", "/api/v1/transaction/open/payment/nblist", "");
        assertReached(call(api.getCardType(body), "{}"), "POST", "/api/v1/thirdparty/bin", "{\"card\":\"457173\"}");
        // The order id goes into the path, while version and source become query parameters in
        // that order. ORD-1, 2 and android give .../order/ORD-1?version=2&source=android.
        RecordedRequest process = call(api.payProcess("ORD-1", "2", "android", body), "{}");
        assertReached(process, "POST", "/api/v1/transaction/open/payment/process/order/ORD-1?version=2&source=android",
                "{\"card\":\"457173\"}");
        assertEquals("*/*", process.getHeader("Accept"));
        // The full URL given here replaces the base URL, so the request is expected at /any/reply,
        // outside /api/v1/.
        assertReached(call(api.getTestResponse(server.url("/any/reply").toString(), body), "{}"), "POST",
                "/any/reply", "{\"card\":\"457173\"}");
        assertReached(call(api.getOrderPreview("ORD-1", "pk_live"), "{}"), "GET",
                "/api/v1/pg/open/order/preview/ORD-1?public_key=pk_live", "");
        assertReached(call(api.getMerchantDetail("M-9"), "{}"), "GET", "/api/v1/merchant/auth/info/M-9", "");
    }

    @Test
    public void repliesParseIntoResultAndModelData() throws Exception {
        // response_code and redirect_url are padded with spaces, so the asserts below expect
        // ModelData to trim them. redirect_url is read through getSecureUrl and authentication
        // through getAuthorization.
        server.enqueue(new MockResponse().setBody("{\"message\":\"Order found\",\"data\":{\"response_code\":\" 00 \","
                + "\"result\":\"approved\",\"redirect_url\":\" https://bank.test/3ds \",\"authentication\":\"Bearer t\"}}"));
        FApiResult result = api.getOrderPreview("ORD-1", "pk_live").execute().body();
        ModelData data = result.getData();
        assertEquals("Order found", result.getMessage());
        assertEquals("00", data.getResponseCode());
        assertEquals("approved", data.getResult());
        assertEquals("https://bank.test/3ds", data.getSecureUrl());
        assertEquals("Bearer t", data.getAuthorization());

        // A data section with no fields is expected to read back as empty strings from these
        // getters, not null.
        server.enqueue(new MockResponse().setBody("{\"message\":\"empty\",\"data\":{}}"));
        data = api.getMerchantDetail("M-9").execute().body().getData();
        assertEquals("", data.getResponseCode());
        assertEquals("", data.getResult());
        assertEquals("", data.getSecureUrl());
    }
}
