/*
 * Drives purchases through the buy dialog and the hero image with the Stripe sheet's next result
 * preset. A completed purchase adds the points, frees the button, and records the amount, support
 * money and purchase date on the user document and the total support money. A cancel, a failure,
 * the dialog's neutral button and a zero amount add nothing and free the button again. The hero
 * purchase follows the same path with its own fixed figures.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.stripe.android.paymentsheet.PaymentSheet;
import com.stripe.android.paymentsheet.PaymentSheetResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Buying points and the hero purchase through the Stripe payment path. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    @Test
    public void boughtPointsAreAddedAndTheSupportMoneyRecorded() {
        WebViewPhoneActivity phone = start();
        AlertDialog dialog = openBuyDialog(phone);
        RadioGroup choices = dialog.findViewById(R.id.RadioGroup_dialog);
        // The dialog lists three choices.
        assertEquals(3, choices.getChildCount());
        assertEquals("500 yen: 120 points", ((RadioButton) choices.getChildAt(1)).getText().toString());
        choices.check(1);
        // The preset Completed result makes the payment sheet succeed with no user input.
        PaymentSheet.setNextResult(new PaymentSheetResult.Completed());
        pay(dialog);

        // The 500 yen choice adds 120 billing points and records 500 yen both as this user's
        // support money and in the shared total.
        assertEquals("120 points added.", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.findViewById(R.id.button_buy).isEnabled());
        assertEquals(120L, CPointManager.get_billing_point());
        assertEquals("Billing points: 120", ((TextView) phone.findViewById(R.id.textView_Billing_point)).getText().toString());
        Map<String, Object> user = Backend.read(phone, "user_data_root", Backend.uid(phone));
        assertEquals(120L, user.get("billing_point"));
        assertEquals("500", user.get("amount"));
        assertEquals(500L, user.get("my_support_money"));
        assertNotNull(user.get("purchase_date"));
        // In a fresh backend a single purchase leaves the shared total at exactly its amount.
        assertEquals(500L, Backend.read(phone, "init_data_root", "init_data").get("total_support_money"));
    }

    @Test
    public void canceledFailedAndRefusedPaymentsAddNothingAndFreeTheButton() {
        // Replaces the purchase list with two entries, the second with amount "0", so the
        // invalid-amount path can be reached.
        Backend.write(RuntimeEnvironment.getApplication(), "init_data_root", "init_data",
                Collections.singletonMap("support_money_list", List.of(entry("100", 20L), entry("0", 5L))));
        WebViewPhoneActivity phone = start();
        // The neutral button closes the dialog without paying, and the buy button must be enabled
        // again.
        openBuyDialog(phone).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        Backend.idle(0);
        assertTrue(phone.findViewById(R.id.button_buy).isEnabled());

        // With no result preset the sheet ends as canceled, as the toast shows.
        pay(openBuyDialog(phone));
        assertEquals(phone.getString(R.string.toast_payment_cancel), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.findViewById(R.id.button_buy).isEnabled());

        // The failure's exception message is expected inside the toast.
        PaymentSheet.setNextResult(new PaymentSheetResult.Failed(new IllegalStateException("card declined")));
        pay(openBuyDialog(phone));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("card declined"));
        assertTrue(phone.findViewById(R.id.button_buy).isEnabled());

        // Choosing the zero amount with a completed payment still adds no points: the amount is
        // refused with a toast.
        AlertDialog dialog = openBuyDialog(phone);
        ((RadioGroup) dialog.findViewById(R.id.RadioGroup_dialog)).check(1);
        PaymentSheet.setNextResult(new PaymentSheetResult.Completed());
        pay(dialog);
        assertEquals("Invalid amount: 0", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.findViewById(R.id.button_buy).isEnabled());
        assertEquals(0L, CPointManager.get_billing_point());
    }

    @Test
    public void heroPurchaseTakesTheSamePaymentPath() {
        WebViewPhoneActivity phone = start();
        // The hero image opens its own confirm dialog and stays disabled until the payment ends,
        // as the buy button does.
        phone.findViewById(R.id.imageView_hero).performClick();
        Backend.idle(0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Support with 10000 yen and get 3000 billing points?", shadowOf(dialog).getMessage().toString());
        assertFalse(phone.findViewById(R.id.imageView_hero).isEnabled());
        PaymentSheet.setNextResult(new PaymentSheetResult.Completed());
        pay(dialog);

        assertEquals("3000 points added.", ShadowToast.getTextOfLatestToast());
        assertTrue(phone.findViewById(R.id.imageView_hero).isEnabled());
        assertEquals(3000L, CPointManager.get_billing_point());
        assertEquals(10000L, Backend.read(phone, "user_data_root", Backend.uid(phone)).get("my_support_money"));
    }

    private static WebViewPhoneActivity start() {
        WebViewPhoneActivity phone = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        Backend.idle(2);
        return phone;
    }

    private static AlertDialog openBuyDialog(WebViewPhoneActivity phone) {
        phone.findViewById(R.id.button_buy).performClick();
        // The buy button disables itself on click, so each later check that it is enabled shows
        // the flow released it.
        assertFalse(phone.findViewById(R.id.button_buy).isEnabled());
        Backend.idle(0);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Two idle seconds let the payment result and the backend writes finish.
     */
    private static void pay(AlertDialog dialog) {
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idle(2);
    }

    /**
     * Builds one purchase list entry with the amount and purchase_point keys.
     */
    private static Map<String, Object> entry(String amount, long points) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("amount", amount);
        entry.put("purchase_point", points);
        return entry;
    }
}
