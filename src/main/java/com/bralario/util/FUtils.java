/*
 * Static helpers shared by the payment screens: launching a UPI payment intent, cancelling a
 * transaction, tinting progress bars, normalizing strings, validating email and name input, and
 * showing a cancel-confirmation dialog. The string helpers never return null, and the validators
 * return true for invalid input. Both dialog builders return null instead of throwing, which
 * dismissDialog accepts.
 */
package com.bralario.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.bralario.R;
import com.bralario.core.BralaRioListener;
import com.bralario.core.BralaRioPay;

import java.util.regex.Pattern;

public class FUtils {
    public static final String IPHOME = "home";
    public static final String IPHOMESCREEN = "homescreen";
    public static final String IPWEBVIEW = "webview";
    public static final String IPWEBVSCREEN = "ipwebviewscreen";
    public static final String IPPAYMODESCREEN = "ippaymodescreen";
    private static final String IPEMAIL_PATTERN = "^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
    private static final String IPNAME_PATTERN = "[\\p{Alnum} .,']*";
    public static final String INVALIDCUSTDATA = "invalidcustomerdata";
    public static final String INCUSTDATAEDIT = "customerdataedit";
    public static boolean IPONLYCREDITCARD;
    public static View currentbankline;

    /**
     * Request code passed to startActivityForResult in callUpiIntent; the activity's
     * onActivityResult sees this same number, 121, when the UPI app returns.
     */
    public static int UPI_PAYMENT = 121;

    public static void callUpiIntent(Activity activity, String name, String vpa,
                                     String cvv, String amt) {
        // Builds a URI with scheme upi and authority pay whose query parameters are fixed except
        // am, which carries amt.
        Uri uri = new Uri.Builder()
                .scheme("upi")
                .authority("pay")
                .appendQueryParameter("pa", "test@axisbank")
                .appendQueryParameter("pn", "Test Merchant")
                .appendQueryParameter("mc", "1234")
                .appendQueryParameter("tr", "123456789")
                .appendQueryParameter("tn", "test transaction note")
                .appendQueryParameter("am", amt)
                .appendQueryParameter("cu", "INR")
                .appendQueryParameter("url", "https://test.merchant.website")
                .build();

        Intent upiPayIntent = new Intent(Intent.ACTION_VIEW);
        upiPayIntent.setData(uri);

        // will always show a dialog to user to choose an app
        Intent chooser = Intent.createChooser(upiPayIntent, "Pay with");

        activity.startActivityForResult(chooser, UPI_PAYMENT);
    }

    /**
     * Finishes the activity first and only then tells the registered BralaRioListener, if any, that
     * the transaction was cancelled; any exception is printed rather than passed up.
     */
    public static void cancelTransaction(Activity activity) {
        try {
            activity.finish();
            BralaRioListener payListener = BralaRioPay.getPayListener();
            if (payListener != null)
                payListener.onTransactionCancelled();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the colour actually applied: an empty string becomes #051d67. If parsing fails, the
     * exception is printed and the input comes back unchanged.
     */
    public static String changeProgressColor(ProgressBar progressBar, String progressColor) {
        try {
            if (progressColor.isEmpty()) {
                progressColor = "#051d67";
            }
            Drawable drawable = progressBar.getIndeterminateDrawable();
            // Android Q and later take a BlendModeColorFilter; earlier versions use the PorterDuff
            // overload, both tinting with SRC_IN.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                drawable.setColorFilter(new BlendModeColorFilter(Color.parseColor(progressColor), BlendMode.SRC_IN));
            else
                drawable.setColorFilter(Color.parseColor(progressColor), PorterDuff.Mode.SRC_IN);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return progressColor;
    }

    /**
     * Maps null to an empty string and trims the rest, so "  ok " becomes "ok".
     */
    public static String clearNull(String message) {
        return message == null ? "" : message.trim();
    }

    /**
     * Removes only space characters, not tabs or other whitespace, so "12 34" becomes "1234"; null
     * becomes an empty string.
     */
    public static String clearWhiteSpace(String number) {
        return number != null ? number.replace(" ", "") : "";
    }

    public static void dismissDialog(AlertDialog dialog) {
        if (dialog == null) return;
        try {
            if (dialog.isShowing()) dialog.dismiss();
        } catch (Exception e) {
            Log.e("Bralario SDK:", "dialog error");
        }
    }

    public static boolean isInValidEmail(final String user_email) {
        return isInvalidData(IPEMAIL_PATTERN, user_email);
    }

    private static boolean isInvalidData(String regex, String data) {
        if (data.isEmpty()) return true;
        return !Pattern.compile(regex).matcher(data).matches();
    }

    /**
     * A name is invalid if it is all digits, shorter than three characters, or has any character
     * outside ASCII letters, digits, space, period, comma and apostrophe: "ab'c" passes, while
     * "ab" and "ab-c" fail.
     */
    public static Boolean isInvalidName(final String name) {
        return (TextUtils.isDigitsOnly(name) || name.length() < 3 || !Pattern.compile(IPNAME_PATTERN).matcher(name).matches());
    }

    public static AlertDialog showAlertDialog(Activity activity) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BralarioAlertDialogCustom);
            builder.setTitle(Html.fromHtml("<font color='#000000'>" + "Cancel Transaction"
                    + "</font>"));
            builder.setMessage(activity.getString(R.string.fls_alt_msg));
            // Not cancelable, so a back press or outside touch cannot close it; the user must pick
            // Yes, which cancels through cancelTransaction, or No, which only dismisses.
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.fls_yes, (dialog, which) -> cancelTransaction(activity));
            builder.setNegativeButton(R.string.fls_no, (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
            // Buttons are fetched after show because AlertDialog creates them only when shown;
            // before that getButton returns null.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }


    /**
     * Same dialog, but Yes hands screenName to backListener instead of cancelling, leaving the
     * caller to decide what leaving that screen means.
     */
    public static AlertDialog showAlertDialog(Activity activity, String screenName, IPBackListener backListener) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.BralarioAlertDialogCustom);
            builder.setTitle(Html.fromHtml("<font color='#000000'>" + "Cancel Transaction"
                    + "</font>"));
            builder.setMessage(activity.getString(R.string.fls_alt_msg));
            builder.setCancelable(false);
            builder.setPositiveButton(R.string.fls_yes, (dialog, which) -> backListener.onBackClicked(screenName));
            builder.setNegativeButton(R.string.fls_no, (dialog, which) -> dialog.dismiss());
            AlertDialog dialog = builder.create();
            dialog.show();
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLACK);
            return dialog;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
    public interface IPBackListener {
        void onBackClicked(String screenName);
    }
}
