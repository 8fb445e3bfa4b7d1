/*
 * A section of a payment reply that Gson fills into ModelData.
 */
package com.bralario.models;

public class BankList {
}
