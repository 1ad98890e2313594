/*
 * Starts the phone and car screens side by side and drives the car page's WebView only by clicking
 * buttons on the phone. It covers loading a site, going back and forward, switching the user agent
 * between desktop and mobile, and typing text into the page by script. With the points then set to
 * 0, it checks that clicks leave the page's address and agent as they were.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The phone's remote buttons act on the car page; all but send-text are refused with no points. */
@RunWith(RobolectricTestRunner.class)
public class RemoteControlTest {

    @Test
    public void phoneButtonsDriveTheCarPageUntilThePointsRunOut() {
        WebViewPhoneActivity phone = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        WebViewAutoActivity car = Robolectric.buildActivity(WebViewAutoActivity.class).setup().get();
        WebView page = car.findViewById(R.id.webView_car);
        ShadowWebView shadowPage = shadowOf(page);
        Backend.idle(2);
        // Kept to prove that the mobile button restores the agent the page started with.
        String mobileAgent = page.getSettings().getUserAgentString();

        phone.findViewById(R.id.imageView_youtube).performClick();
        assertEquals("https://m.youtube.com/", page.getUrl());
        // Robolectric's WebView keeps no history: record the two pages as the browser would
        shadowPage.pushEntryToHistory("https://www.google.com/");
        shadowPage.pushEntryToHistory("https://m.youtube.com/");
        phone.findViewById(R.id.back_to_car_button).performClick();
        assertEquals("https://www.google.com/", page.getUrl());
        // With the history google then youtube, back lands on google and forward returns to
        // youtube.
        phone.findViewById(R.id.next_car_to_button).performClick();
        assertEquals("https://m.youtube.com/", page.getUrl());

        phone.findViewById(R.id.button_pc).performClick();
        assertTrue(page.getSettings().getUserAgentString().contains("X11; Linux x86_64"));
        // Switching to the desktop agent reloads the page exactly once.
        assertEquals(1, shadowPage.getReloadInvocations());
        phone.findViewById(R.id.button_mobile).performClick();
        assertEquals(mobileAgent, page.getSettings().getUserAgentString());

        EditText text = phone.findViewById(R.id.text_to_car_text);
        text.setText("cat \"videos\"");
        phone.findViewById(R.id.text_to_car_button).performClick();
        // Quotes in the typed text must reach the script escaped with backslashes, so the
        // JavaScript string literal is not closed early.
        assertTrue(shadowPage.getLastEvaluatedJavascript().contains("e.value=\"cat \\\"videos\\\"\""));
        assertEquals("", text.getText().toString());

        // From here every click below is expected to be refused, so the URL and agent still match
        // their last values.
        phone.setActivityPhoneAccessHelperIsNoPoints(0);
        phone.findViewById(R.id.imageView_u_next).performClick();
        phone.findViewById(R.id.back_to_car_button).performClick();
        phone.findViewById(R.id.button_pc).performClick();
        assertEquals("https://m.youtube.com/", page.getUrl());
        assertEquals(mobileAgent, page.getSettings().getUserAgentString());
    }
}
