/*
 * Checks that the phone screen's support total text and CInitDataManager both follow the
 * total_support_money field of init_data_root/init_data.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The total support money follows init_data as it changes. */
@RunWith(RobolectricTestRunner.class)
public class SupportMoneyTest {

    @Test
    public void totalSupportMoneyIsShownLive() {
        WebViewPhoneActivity phone = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        Backend.idle(2);
        TextView total = phone.findViewById(R.id.textView_total_support_money);
        assertEquals("Total support: 0 yen", total.getText().toString());

        Backend.write(phone, "init_data_root", "init_data", Collections.singletonMap("total_support_money", 1500L));
        // Checked with no Backend.idle after the write, so the update must already be applied when
        // Backend.write returns.
        assertEquals("Total support: 1500 yen", total.getText().toString());
        // The static total in CInitDataManager is updated along with the text.
        assertEquals(1500L, CInitDataManager.getTotal_support_money());
    }
}
