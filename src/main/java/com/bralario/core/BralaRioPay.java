/*
 * The SDK's entry point: the host app hands in its context and its pay listener once, and the
 * SDK's helpers read them back through the static getters.
 */
package com.bralario.core;

import android.content.Context;

public class BralaRioPay {
    private static Context context;
    private static BralaRioListener payListener;

    public static void init(Context context, BralaRioListener payListener) {
        BralaRioPay.context = context;
        BralaRioPay.payListener = payListener;
    }

    public static Context getContext() {
        return context;
    }

    public static BralaRioListener getPayListener() {
        return payListener;
    }
}
