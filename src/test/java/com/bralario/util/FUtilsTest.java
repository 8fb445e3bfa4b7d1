/*
 * Checks FUtils helpers inside a Robolectric activity whose BralaRioPay listener records each
 * cancel in heard. The back-dialog tests reuse heard as their screen-name callback. Dialog buttons
 * are pressed through click, which idles the main looper so click handlers and dismissals have run
 * before the asserts. Covered are the UPI chooser intent, cancelling with and without a listener,
 * both confirm dialogs, progress bar tinting, and the string cleaning and validation helpers.
 */
package com.bralario.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BlendModeColorFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.widget.ProgressBar;

import com.bralario.R;
import com.bralario.core.BralaRioPay;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FUtilsTest {
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Runs before every test, so each one starts with a new activity, an empty heard list and
        // the recording listener.
        BralaRioPay.init(activity, () -> heard.add("cancelled"));
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void upiIntentStartsChooserForResult() {
        // The empty fourth argument still has to yield a startable intent. Only the amount is
        // checked in the URI.
        FUtils.callUpiIntent(activity, "Name", "vpa@bank", "", "10.50");

        // The UPI intent is wrapped in a chooser and started for result with request code 121, so
        // the answer returns to this activity.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(121, started.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, started.intent.getAction());
        Intent upi = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, upi.getAction());
        Uri uri = upi.getData();
        assertEquals("upi://pay", uri.getScheme() + "://" + uri.getAuthority());
        assertEquals("10.50", uri.getQueryParameter("am"));
    }

    @Test
    public void cancelTransactionFinishesAndTellsListener() {
        FUtils.cancelTransaction(activity);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("cancelled"), heard);

        // With the listener reset to null, cancelling must still finish the activity and just skip
        // the notification, so heard keeps its single earlier entry.
        BralaRioPay.init(activity, null);
        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        FUtils.cancelTransaction(other);
        assertTrue(other.isFinishing());
        assertEquals(1, heard.size());
    }

    @Test
    public void cancelDialogYesCancelsNoDismisses() {
        AlertDialog dialog = FUtils.showAlertDialog(activity);
        assertTrue(dialog.isShowing());
        // Not cancelable, so back or a tap outside cannot close it; only its buttons can.
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(activity.getString(R.string.fls_alt_msg), shadowOf(dialog).getMessage().toString());
        // No only dismisses and leaves the activity running. Yes below cancels just as
        // cancelTransaction does, finishing the activity and telling the listener.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        click(FUtils.showAlertDialog(activity), AlertDialog.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
        assertEquals(List.of("cancelled"), heard);
    }

    @Test
    public void backDialogHandsScreenNameAndDismissDialogClosesIt() {
        // This overload hands the screen name to the given callback on Yes instead of finishing
        // the activity. heard::add records it.
        AlertDialog dialog = FUtils.showAlertDialog(activity, FUtils.IPWEBVIEW, heard::add);
        assertFalse(shadowOf(dialog).isCancelable());
        click(dialog, AlertDialog.BUTTON_POSITIVE);
        assertEquals(List.of(FUtils.IPWEBVIEW), heard);
        assertFalse(activity.isFinishing());

        dialog = FUtils.showAlertDialog(activity, FUtils.IPHOME, heard::add);
        // No only dismisses, so heard keeps its one entry.
        click(dialog, AlertDialog.BUTTON_NEGATIVE);
        assertFalse(dialog.isShowing());
        assertEquals(1, heard.size());

        dialog = FUtils.showAlertDialog(activity, FUtils.IPHOME, heard::add);
        FUtils.dismissDialog(dialog);
        assertFalse(dialog.isShowing());
        // dismissDialog must accept null without throwing.
        FUtils.dismissDialog(null);
    }

    @Test
    public void progressColorIsAppliedAndReturned() {
        ProgressBar bar = new ProgressBar(activity);
        // A plain drawable is installed so that the color filter set on it can be read back.
        bar.setIndeterminateDrawable(new ColorDrawable(Color.WHITE));
        // An empty color falls back to #051d67. That value is both returned and applied to the
        // drawable as a BlendModeColorFilter.
        assertEquals("#051d67", FUtils.changeProgressColor(bar, ""));
        BlendModeColorFilter filter = (BlendModeColorFilter) bar.getIndeterminateDrawable().getColorFilter();
        assertEquals(Color.parseColor("#051d67"), filter.getColor());

        // An unparsable color is returned as given, without throwing. What gets applied in that
        // case is not checked.
        assertEquals("not a colour", FUtils.changeProgressColor(bar, "not a colour"));
    }

    @Test
    public void stringHelpersCleanAndValidate() {
        assertEquals("", FUtils.clearNull(null));
        assertEquals("ok", FUtils.clearNull("  ok "));
        // Only spaces are removed: a tab survives, and null becomes an empty string.
        assertEquals("1234", FUtils.clearWhiteSpace("12 34"));
        assertEquals("12\t34", FUtils.clearWhiteSpace("12\t34"));
        assertEquals("", FUtils.clearWhiteSpace(null));

        // An address whose domain has no dot counts as invalid, and so does an empty string.
        assertFalse(FUtils.isInValidEmail("pay.user@bank.co.in"));
        assertTrue(FUtils.isInValidEmail("pay.user@bank"));
        assertTrue(FUtils.isInValidEmail(""));

        // Two characters are too few. An apostrophe is allowed, while a hyphen or digits make a
        // name invalid.
        assertFalse(FUtils.isInvalidName("ab'c"));
        assertTrue(FUtils.isInvalidName("ab"));
        assertTrue(FUtils.isInvalidName("ab-c"));
        assertTrue(FUtils.isInvalidName("12345"));
    }
}
