/*
 * Checks the car screen's overlay and page against the phone's state. At first the overlay says
 * the app is not open; after two seconds it is gone and the page has loaded. Stopping the phone
 * with no billing points brings the overlay back and blanks the page, and billing points bring the
 * page back. When the phone resumes, the points run out within a minute, the no-point message
 * shows and the blank page is loaded only once.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** What the car screen shows, following the phone's state. */
@RunWith(RobolectricTestRunner.class)
public class CarScreenTest {

    @Test
    public void showsThePageOnlyWhileThePhoneAllowsIt() {
        // One starting point and a 30 second sub period, so the billing point and the free point
        // together last about a minute.
        Map<String, Object> fewPoints = new HashMap<>();
        fewPoints.put("init_point", 1L);
        fewPoints.put("millisInFutureSubPoint", 30000L);
        Backend.write(RuntimeEnvironment.getApplication(), "init_data_root", "init_data", fewPoints);

        ActivityController<WebViewPhoneActivity> phone = Robolectric.buildActivity(WebViewPhoneActivity.class).setup();
        WebViewAutoActivity car = Robolectric.buildActivity(WebViewAutoActivity.class).setup().get();
        TextView overlay = car.findViewById(R.id.textView_all_screen);
        WebView page = car.findViewById(R.id.webView_car);
        // Right after both screens are set up, before any idle time, the overlay covers the page.
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(car.getString(R.string.TextView_all_screen_not_open_app), overlay.getText().toString());

        Backend.idle(2);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("https://www.google.com/", shadowOf(page).getLastLoadedUrl());

        // With the phone stopped and zero billing points, the overlay returns with the
        // no-billing-point message.
        phone.pause().stop();
        Backend.idle(2);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(car.getString(R.string.TextView_all_screen_no_billing_point), overlay.getText().toString());
        // The page's last load is an empty URL, so the earlier page is no longer shown.
        assertEquals("", shadowOf(page).getLastLoadedUrl());

        CPointManager.set_billing_point(1);
        Backend.idle(2);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals("https://www.google.com/", shadowOf(page).getLastLoadedUrl());

        // the sub timer spends the billing point, then the free point once the phone is back
        phone.start().resume();
        // Sixty seconds cover both 30 second sub periods, spending the billing point and then the
        // free point.
        Backend.idle(60);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(car.getString(R.string.TextView_all_screen_no_point), overlay.getText().toString());
        assertEquals("", shadowOf(page).getLastLoadedUrl());
        // urlHistory records every load; the count of blank loads must stay the same over five
        // more seconds, so the blank page is not reloaded on each tick.
        int blanks = Collections.frequency(car.urlHistory, "");
        Backend.idle(5);
        assertEquals("the blank page loads once", blanks, Collections.frequency(car.urlHistory, ""));
    }
}
