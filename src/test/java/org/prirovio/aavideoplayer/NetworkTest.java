/*
 * Clears the emulated active network and expects the disconnection toast and a point count frozen
 * over two add periods, then restores the network and expects exactly one more point after 62
 * seconds.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Counting stops while the network is gone and starts again once it is back. */
@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    @Test
    public void disconnectionStopsTheCountersUntilReconnection() {
        WebViewPhoneActivity phone = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        Backend.idle(2);
        ConnectivityManager connectivity = phone.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        long points = CPointManager.get_now_point();

        // A null active network is enough for the app to show the disconnection toast within two
        // seconds.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Backend.idle(2);
        assertEquals(phone.getString(R.string.Toast_no_network_connection_message), ShadowToast.getTextOfLatestToast());
        Backend.idle(120); // two add periods
        assertEquals(points, CPointManager.get_now_point());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // 62 seconds cover one 60 second add period plus time for counting to restart.
        Backend.idle(62);
        assertEquals(points + 1, CPointManager.get_now_point());
    }
}
