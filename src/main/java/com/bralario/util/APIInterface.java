/*
 * Declares the service endpoints as annotated interface methods, each with a path relative to a
 * base address and a d_2 return value typed either FApiResult or Object.
 */
package com.bralario.util;

import com.google.gson.JsonObject;

import i.a0.a_2;
import i.a0.f_2;
import i.a0.k;
import i.a0.o;
import i.a0.s;
import i.a0.t;
import i.a0.y;
import i.d_2;

public interface APIInterface {

    @f_2("transaction/open/payment/nblist")
    d_2<FApiResult> getBankList();

    @o("thirdparty/bin")
    d_2<Object> getCardType(@a_2 JsonObject params);

    /**
     * The {orderid} segment in the path matches the orderid value on the orderId parameter's
     * annotation; version and source go under their own keys alongside the JSON body.
     */
    @k({"Content-type: application/json", "Accept: */*"})
    @o("transaction/open/payment/process/order/{orderid}")
    d_2<Object> payProcess(
            @s(value = "orderid") String orderId,
            @t(value = "version") String version,
            @t(value = "source") String source,
            @a_2 JsonObject body);

    @k({"Content-type: application/json", "Accept: */*"})
    @o
    d_2<FApiResult> getTestResponse(@y String string, @a_2 JsonObject body);

    @f_2("pg/open/order/preview/{orderid}")
    d_2<FApiResult> getOrderPreview(
            @s(value = "orderid") String orderId,
            @t(value = "public_key") String publicKey);

    @f_2("merchant/auth/info/{merchantid}")
    d_2<FApiResult> getMerchantDetail(@s(value = "merchantid") String merchantId);
}
