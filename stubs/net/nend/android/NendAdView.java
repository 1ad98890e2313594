/*
 * Stand-in for nend's NendAdView (an ad service, not served here): a plain placeholder banner.
 * loadAd reports the ad as received; a tap on it reports a click.
 */
package net.nend.android;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class NendAdView extends TextView {
    private NendAdInformationListener _listener;

    /**
     * The spot ID and API key are ignored here; nend's view uses them to fetch its ad.
     */
    public NendAdView(Context context, int spotId, String apiKey, boolean adjustAdSize) {
        super(context);
        setText("nend ad");
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(0xFF, 0xCC, 0x80));
        setGravity(Gravity.CENTER);
        setMinHeight((int) (50 * getResources().getDisplayMetrics().density));
        setOnClickListener(v -> {
            if (_listener != null) {
                _listener.onClick(this);
            }
        });
    }

    public void setListener(NendAdInformationListener listener) {
        _listener = listener;
    }

    public void loadAd() {
        post(() -> {
            if (_listener != null) {
                _listener.onReceiveAd(this);
            }
        });
    }

    /** The placeholder loads nothing, so there is nothing to pause or resume. */
    public void pause() {
    }

    public void resume() {
    }
}
