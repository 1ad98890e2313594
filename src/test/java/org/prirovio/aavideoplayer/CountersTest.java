/*
 * Sets ten-second add and sub periods and one starting point, then follows the counters. With no
 * car screen a point is added each period, shown on the phone and stored in the user document.
 * Opening the car screen with one billing point spends that first, then the free points until none
 * remain and the all-no-points flag is set. Stopping the car screen makes points accrue again and
 * clears the flag.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

/** Points are earned while the car screen is closed and spent, billing points first, while it shows. */
@RunWith(RobolectricTestRunner.class)
public class CountersTest {

    @Test
    public void carScreenDecidesWhetherPointsAreEarnedOrSpent() {
        Map<String, Object> timers = new HashMap<>();
        timers.put("init_point", 1L);
        timers.put("millisInFutureAddPoint", 10000L);
        timers.put("millisInFutureSubPoint", 10000L);
        Backend.write(RuntimeEnvironment.getApplication(), "init_data_root", "init_data", timers);
        WebViewPhoneActivity phone = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        Backend.idle(5);
        TextView counter = phone.findViewById(R.id.textView_add_counter);
        // After the first five idle seconds the counter reads 6, the seconds left in the
        // ten-second add period.
        assertEquals("seconds left to the next point", "6", counter.getText().toString());

        // Six more seconds pass the end of the add period, so the one starting point becomes two.
        Backend.idle(6);
        assertEquals(2L, CPointManager.get_now_point());
        assertEquals("2", ((TextView) phone.findViewById(R.id.textView_counter)).getText().toString());
        Backend.idle(1);
        // The stored now_point is read after one more idle second, giving the backend write time
        // to land.
        assertEquals(2L, Backend.read(phone, "user_data_root", Backend.uid(phone)).get("now_point"));

        CPointManager.set_billing_point(1);
        ActivityController<WebViewAutoActivity> car = Robolectric.buildActivity(WebViewAutoActivity.class).setup();
        // Eleven seconds cover one sub period, which takes the single billing point while
        // now_point stays at 2.
        Backend.idle(11);
        assertEquals("billing points go first", 0L, CPointManager.get_billing_point());
        assertEquals(2L, CPointManager.get_now_point());
        // Twenty more seconds are two sub periods, spending both free points; both totals are then
        // zero in the user document too.
        Backend.idle(20);
        assertEquals(0L, CPointManager.get_now_point());
        assertTrue(ActivityPhoneAccessHelper.getIsAllNoPoints());
        Map<String, Object> user = Backend.read(phone, "user_data_root", Backend.uid(phone));
        assertEquals(0L, user.get("now_point"));
        assertEquals(0L, user.get("billing_point"));

        // Stopping the car screen switches back to adding: twelve seconds pass one add period,
        // giving one point and clearing the flag.
        car.pause().stop();
        Backend.idle(12);
        assertEquals(1L, CPointManager.get_now_point());
        assertFalse(ActivityPhoneAccessHelper.getIsAllNoPoints());
    }
}
