/*
 * Stand-in for i-mobile's ImobileSdkAd (an ad service, not served here): showAd puts a plain
 * placeholder banner into the given layout and reports it ready; a tap on it reports a click.
 */
package jp.co.imobile.sdkads.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public class ImobileSdkAd {
    private static final Map<String, ImobileSdkAdListener> _listeners = new HashMap<>();

    public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
    }

    public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
        _listeners.put(spotId, listener);
    }

    /** The placeholder loads nothing, so starting and stopping change nothing. */
    public static void start(String spotId) {
    }

    public static void startAll() {
    }

    public static void stopAll() {
    }

    public static void showAd(Activity activity, String spotId, ViewGroup layout, boolean adjustAdSize) {
        ImobileSdkAdListener listener = _listeners.get(spotId);
        TextView banner = new TextView(activity);
        banner.setText("i-mobile ad");
        banner.setTextColor(Color.BLACK);
        banner.setBackgroundColor(Color.rgb(0x90, 0xCA, 0xF9));
        banner.setGravity(Gravity.CENTER);
        banner.setMinHeight((int) (50 * activity.getResources().getDisplayMetrics().density));
        banner.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAdCliclkCompleted();
            }
        });
        layout.addView(banner);
        // Ready and shown fire at once inside showAd, not later as with i-mobile's network loads.
        if (listener != null) {
            listener.onAdReadyCompleted();
            listener.onAdShowCompleted();
        }
    }
}
