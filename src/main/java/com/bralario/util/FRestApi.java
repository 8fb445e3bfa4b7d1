/*
 * Runs one HTTP request on a background thread and hands the reply, parsed into FApiResult, to a
 * ResponseListener on the main thread. Callers set the listener, call setTypeGet for a GET, then
 * start it with requestApi or requestCardType; as an AsyncTask each instance can execute only
 * once. The card-lookup flag, card type and redirect data are static, shared by every instance and
 * read later through getCardType and getdataGson.
 * A POST, the default, sends the JSON body handed to setRequestBody.
 */
package com.bralario.util;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class FRestApi extends AsyncTask<String, Integer, String> {
    private static final String BASE_URL = System.getProperty("bralario.base_url", "https://api.bralario.com/api/v1/");
    private static final String CARDBASE_URL = System.getProperty("bralario.card_url", "https://lookup.binlist.net/");
    private static boolean iscardapi;
    private static String cardType;
    private static JSONObject data;
    private ResponseListener listener;
    private REQ_TYPE httpType = REQ_TYPE.POST;
    private RequestBody requestBody;
    private OkHttpClient client;
    private Request.Builder request;
    private Gson gson;

    public static String getCardType() {
        return cardType;
    }

    private Gson getGSONObj() {
        if (gson == null) {
            gson = new GsonBuilder().create();
        }
        return gson;
    }

    public static JSONObject getdataGson() {
        return data;
    }

    @Override
    protected String doInBackground(String... strings) {
        // Stays empty when any step throws or no response comes back, which onPostExecute then
        // reports as a Payment Error result.
        String result = "";
        try {
            if (client == null)
                client = new OkHttpClient.Builder()
                        .followRedirects(true)
                        .followSslRedirects(true)
                        .retryOnConnectionFailure(true)
                        .cache(null)
                        .connectTimeout(5, TimeUnit.SECONDS)
                        .writeTimeout(3000, TimeUnit.SECONDS)
                        .readTimeout(3000, TimeUnit.SECONDS)
                        .build();

            if (request == null) {
                request = new Request.Builder();
                request.addHeader("Content-Type", "application/json");
            }

            // strings[0] is the complete URL, already joined to a base address by requestApi or
            // requestCardType.
            request.url(strings[0]);

            if (httpType == REQ_TYPE.GET)
                request.get();
            else
                request.post(requestBody);


            ResponseBody response = client.newCall(request.build()).execute().body();

            if (response != null)
                result = FUtils.clearNull(response.string());

        } catch (Exception e) {
            // Any failure leaves the result empty
        }
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // Replies carry keys and tokens, so they reach the log only when the "::" tag is
            // switched on for debugging.
            if (Log.isLoggable("::", Log.VERBOSE))
                Log.e("::", "Response ::" + result);

            // Returning here skips the branches below, so without a listener neither cardType nor
            // data is updated and the card flag stays set.
            if (listener == null) return;

            FApiResult apiResult;

            // An empty body from a failed fetch and the gateway time-out page are caught before
            // any JSON parsing and both become a result whose only set field is the message
            // Payment Error.
            if (result.isEmpty() || result.contains("504 Gateway Time-out")) {
                apiResult = new FApiResult();
                apiResult.setMessage("Payment Error");
                listener.onResponse(apiResult);
            } else if (result.contains("Redirectng...")) {
                // The redirect reply is parsed twice: its data.pay_process object is kept in the
                // static data field, then the whole body is still handed to the listener.
                data = new JSONObject(result).getJSONObject("data").getJSONObject("pay_process");
                listener.onResponse(getGSONObj().fromJson(result, FApiResult.class));
            } else {
                // The flag set by requestCardType is cleared before parsing, so only the first
                // normal reply afterwards has its type read; if the type key is missing, the
                // exception is caught and the listener hears Payment Error.
                if (iscardapi) {
                    iscardapi = false;
                    cardType = new JSONObject(result).getString("type");
                }
                listener.onResponse(getGSONObj().fromJson(result, FApiResult.class));
            }

            if (Log.isLoggable("::", Log.VERBOSE))
                Log.e("", "Response ::" + result);

        } catch (JSONException | JsonParseException e) {
            // A reply that is not JSON or lacks the keys read above is a Payment Error too.
            e.printStackTrace();
            FApiResult apiResult = new FApiResult();
            apiResult.setMessage("Payment Error");
            listener.onResponse(apiResult);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void requestApi(String apiName) {
        execute(BASE_URL + apiName);
        Log.e("::", BASE_URL + apiName);
    }

    public void requestCardType(String apiName) {
        iscardapi = true;
        execute(CARDBASE_URL + apiName);
    }

    public void setCallBackListener(ResponseListener listener) {
        this.listener = listener;
    }

    public void setTypeGet() {
        httpType = REQ_TYPE.GET;
    }

    public void setRequestBody(JSONObject body) {
        requestBody = RequestBody.create(body.toString(), null);
    }

    public interface ResponseListener {
        void onResponse(FApiResult result);
    }

    public enum REQ_TYPE {POST, GET}
}
