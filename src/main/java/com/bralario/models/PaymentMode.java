/*
 * The payment modes of a reply; Gson fills its Order into ModelData.
 */
package com.bralario.models;

public class PaymentMode {
    public static class Order {
    }
}
