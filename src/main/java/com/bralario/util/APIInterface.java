/*
 * Declares the service endpoints as annotated interface methods, each with a path relative to a
 * base address and a Call return value typed either FApiResult or Object.
 */
package com.bralario.util;

import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface APIInterface {

    @GET("transaction/open/payment/nblist")
    Call<FApiResult> getBankList();

    @POST("thirdparty/bin")
    Call<Object> getCardType(@Body JsonObject params);

    /**
     * The {orderid} segment in the path matches the orderid value on the orderId parameter's
     * annotation; version and source go under their own keys alongside the JSON body.
     */
    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST("transaction/open/payment/process/order/{orderid}")
    Call<Object> payProcess(
            @Path(value = "orderid") String orderId,
            @Query(value = "version") String version,
            @Query(value = "source") String source,
            @Body JsonObject body);

    @Headers({"Content-type: application/json", "Accept: */*"})
    @POST
    Call<FApiResult> getTestResponse(@Url String url, @Body JsonObject body);

    @GET("pg/open/order/preview/{orderid}")
    Call<FApiResult> getOrderPreview(
            @Path(value = "orderid") String orderId,
            @Query(value = "public_key") String publicKey);

    @GET("merchant/auth/info/{merchantid}")
    Call<FApiResult> getMerchantDetail(@Path(value = "merchantid") String merchantId);
}
