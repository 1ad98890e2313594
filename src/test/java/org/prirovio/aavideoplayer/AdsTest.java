/*
 * Runs the phone screen in Robolectric and follows the ads through their life. At first each
 * banner slot holds one ad and the ad WebView loads the ad page, which is loaded again after a
 * minute. Setting billing points hides both banners and the ad page, and clearing them shows all
 * three again. Banner clicks grant points at random, and store links from the ad page are started
 * as outside activities or end in an error toast. Once the screen is destroyed its reloads stop
 * and its views ignore billing points, while a newly created screen loads its own ad page.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** Ads show without billing points, hide while they last, and a click may grant a point. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void adsFollowTheBillingPointsAndClicksGrantPoints() {
        // setup takes the activity through create, start and resume; the two idle seconds let work
        // posted to the main looper run.
        ActivityController<WebViewPhoneActivity> screen = Robolectric.buildActivity(WebViewPhoneActivity.class).setup();
        WebViewPhoneActivity phone = screen.get();
        Backend.idle(2);
        ViewGroup nend = phone.findViewById(R.id.layout_nend_ad);
        ViewGroup imobile = phone.findViewById(R.id.layout_i_mobile_ad);
        View adPage = phone.findViewById(R.id.FrameLayout_ad);
        WebView adWebView = phone.findViewById(R.id.ad_webview);
        // Each slot holds exactly one ad view, and that child is what gets clicked below.
        assertEquals(1, nend.getChildCount());
        assertEquals(1, imobile.getChildCount());
        assertTrue(shadowOf(adWebView).getLastLoadedUrl().startsWith("https://ad-page.example/?"));
        // Loading a blank page first makes the next check prove a fresh reload, not the first load
        // still recorded.
        adWebView.loadUrl("about:blank");
        Backend.idle(60); // AD_WEBVIEW_MILLISINFUTURE: the ad page is loaded again
        assertTrue(shadowOf(adWebView).getLastLoadedUrl().startsWith("https://ad-page.example/?"));

        // One idle second gives the app time to apply the new billing points to the screen before
        // visibility is checked.
        CPointManager.set_billing_point(10);
        Backend.idle(1);
        assertEquals(View.INVISIBLE, nend.getVisibility());
        assertEquals(View.INVISIBLE, imobile.getVisibility());
        assertEquals(View.INVISIBLE, adPage.getVisibility());
        CPointManager.set_billing_point(0);
        Backend.idle(1);
        assertEquals(View.VISIBLE, nend.getVisibility());
        assertEquals(View.VISIBLE, imobile.getVisibility());
        assertEquals(View.VISIBLE, adPage.getVisibility());

        long points = CPointManager.get_now_point();
        // 400 clicks in all; at about one grant in four the expected gain is 100, and the 61 to
        // 139 bounds leave room for chance.
        for (int i = 0; i < 200; i++) {
            nend.getChildAt(0).performClick();
            imobile.getChildAt(0).performClick();
        }
        long granted = CPointManager.get_now_point() - points;
        assertTrue("about one click in four grants a point: " + granted, granted > 60 && granted < 140);

        WebViewClient client = shadowOf(adWebView).getWebViewClient();
        // True means the WebView does not load the store link itself; instead the link is started
        // as an activity, whose intent carries it as data.
        assertTrue(client.shouldOverrideUrlLoading(adWebView, request("market://details?id=app")));
        Intent store = shadowOf(phone).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=app"), store.getData());
        // With checkActivities(true) Robolectric refuses intents that no activity can handle, so
        // the second store link fails and shows the error toast.
        shadowOf(phone.getApplication()).checkActivities(true);
        client.shouldOverrideUrlLoading(adWebView, request("market://details?id=app"));
        assertEquals(phone.getString(R.string.cwebviewautoclient_open_error), ShadowToast.getTextOfLatestToast());

        // a closed screen's ads stop; the next screen sets up its own ad page
        adWebView.loadUrl("about:blank");
        // After destruction, 60 idle seconds pass with the blank page still the last load, so the
        // closed screen's ad timer no longer runs.
        screen.pause().stop().destroy();
        Backend.idle(60);
        assertEquals("about:blank", shadowOf(adWebView).getLastLoadedUrl());
        // The destroyed screen ignores billing points, so its banner stays visible.
        CPointManager.set_billing_point(10);
        Backend.idle(1);
        assertEquals(View.VISIBLE, nend.getVisibility());
        CPointManager.set_billing_point(0);
        // Points go back to zero so the next screen shows ads, and activity checks are turned off
        // so its launch is not refused.
        shadowOf(phone.getApplication()).checkActivities(false);
        WebViewPhoneActivity next = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        Backend.idle(2);
        assertTrue(shadowOf((WebView) next.findViewById(R.id.ad_webview)).getLastLoadedUrl().startsWith("https://ad-page.example/?"));
    }

    /**
     * Fixed answers describe a user-tapped main-frame GET with no headers; only the URL varies.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return Map.of(); }
        };
    }
}
