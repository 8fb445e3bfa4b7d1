/*
 * Runs the SDK the way a host app would and prints what comes back, asserting nothing. The
 * listener passed to init only prints. The order id and key stored through FPreference are read
 * back to build the preview path. Every request goes through run, so each one registers its
 * callback, switches to GET, starts, waits and drains the main looper, in that order.
 */
package com.bralario;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.bralario.core.BralaRioPay;
import com.bralario.util.FApiResult;
import com.bralario.util.FPreference;
import com.bralario.util.FRestApi;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The SDK as a host app starts it, against the stand-in in stubs/ (see the README): sets up
 * BralaRioPay, stores the order, fetches its preview and looks up two cards' types.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    /**
     * The one-element array lets the lambda, which may only capture effectively final locals, hand
     * the reply out. It stays null if the callback never runs.
     */
    private static FApiResult run(FRestApi api, Runnable start) throws Exception {
        FApiResult[] reply = new FApiResult[1];
        api.setCallBackListener(result -> reply[0] = result);
        api.setTypeGet();
        start.run();
        // Waits on the request started just above, with a 30-second limit.
        api.get(30, TimeUnit.SECONDS);
        // The callback is delivered on the main looper, which Robolectric holds paused.
        // FRestApiTest asserts this. Without idling here, reply[0] would still be null when it is
        // returned.
        shadowOf(Looper.getMainLooper()).idle();
        return reply[0];
    }

    @Test
    public void main() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BralaRioPay.init(activity, () -> System.out.println("Transaction cancelled"));

        FPreference preference = new FPreference();
        preference.setOrderID("ORD-1001");
        preference.setPublicKey("pk_test_demo");

        FRestApi preview = new FRestApi();
        FApiResult order = run(preview, () -> preview.requestApi("pg/open/order/preview/"
                + preference.getOrderId() + "?public_key=" + preference.getPublicKey()));
        System.out.println("Order preview: " + order.getMessage() + ", order " + order.getData().getOrder_id()
                + ", code " + order.getData().getResponseCode() + ", " + order.getData().getResult());

        // Each lookup gets its own FRestApi. The type is read through a static getter, so it shows
        // whichever lookup finished last.
        for (String card : new String[] {"45717360", "65221234"}) {
            FRestApi lookup = new FRestApi();
            run(lookup, () -> lookup.requestCardType(card));
            System.out.println("Card " + card + ": " + FRestApi.getCardType());
        }
    }
}
