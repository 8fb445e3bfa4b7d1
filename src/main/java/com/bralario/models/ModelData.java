/*
 * Holds the data section of a payment response, filled by Gson: each annotated field binds to the
 * JSON key in its annotation, and the unannotated result field binds by its own name. Getters
 * return fields as parsed, except that response code, result and secure URL pass through
 * FUtils.clearNull, so a missing key reads as an empty string and values come back trimmed.
 * Transaction amount, id and number, reference token and secret key also have setters, so code can
 * fill or overwrite them after parsing.
 */
package com.bralario.models;

import com.google.gson.annotations.SerializedName;
import com.bralario.util.FUtils;

public class ModelData {
    /**
     * The JSON key is authentication while the field and its getter say authorization; Gson reads
     * the key named in the annotation.
     */
    @SerializedName("authentication")
    private String authorization;

    private String result;

    @SerializedName("payment_data")
    private PaymentData paymentData;

    @SerializedName("order")
    public PaymentMode.Order paymentMode;

    @SerializedName("response_code")
    private String responseCode;

    @SerializedName("auth_token")
    private String authToken;

    @SerializedName("reference_token")
    private String referenceToken;

    @SerializedName("secret_key")
    private String secretKey;

    @SerializedName("merchant")
    private Merchant merchant;

    @SerializedName("transaction_amount")
    private String transactionAmt;

    @SerializedName("transaction_id")
    private String transactionId;

    @SerializedName("transaction_no")
    private String transactionNo;

    /**
     * Bound to api_transaction_reference_no on parsing, and also written by setApiTransactionNo,
     * which overwrites any parsed value.
     */
    @SerializedName("api_transaction_reference_no")
    private String apiReferenceNO;

    @SerializedName("bank_codes")
    private BankList bankList;

    @SerializedName("order_id")
    private String order_id;

    @SerializedName("redirect_url")
    private String secureUrl;

    public String getApiReferenceNO() {
        return apiReferenceNO;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthorization() {
        return authorization;
    }

    public Merchant getMerchant() {
        return merchant;
    }

    public String getOrder_id() {
        return order_id;
    }

    public PaymentData getPaymentData() {
        return paymentData;
    }

    public PaymentMode.Order getPaymentMode() {
        return paymentMode;
    }

    public void setApiTransactionNo(String transRefNO) {
        apiReferenceNO = transRefNO;
    }

    public void setReferenceToken(String apiRefToken) {
        referenceToken = apiRefToken;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public void setTransactionAmt(String transactionAmt) {
        this.transactionAmt = transactionAmt;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getReferenceToken() {
        return referenceToken;
    }

    /**
     * A response without response_code yields an empty string here, so callers can compare with
     * equals without a null check.
     */
    public String getResponseCode() {
        return FUtils.clearNull(responseCode);
    }

    public String getResult() {
        return FUtils.clearNull(result);
    }

    public String getSecretKey() {
        return secretKey;
    }

    public String getSecureUrl() {
        return FUtils.clearNull(secureUrl);
    }

    public String getTransactionAmt() {
        return transactionAmt;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public BankList getbankData() {
        return bankList;
    }
}
