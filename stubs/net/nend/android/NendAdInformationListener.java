/*
 * Stand-in for nend's NendAdInformationListener (an ad service, not served here).
 */
package net.nend.android;

public interface NendAdInformationListener {
    void onReceiveAd(NendAdView adView);
    void onFailedToReceiveAd(NendAdView adView);
    void onClick(NendAdView adView);
    void onDismissScreen(NendAdView adView);
    void onInformationButtonClick(NendAdView adView);
}
