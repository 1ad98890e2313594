/*
 * Stand-in for i-mobile's ImobileSdkAdListener (an ad service, not served here).
 */
package jp.co.imobile.sdkads.android;

public abstract class ImobileSdkAdListener {
    public void onAdReadyCompleted() { }
    public void onAdShowCompleted() { }
    public void onAdCliclkCompleted() { }
    public void onAdCloseCompleted() { }
    public void onFailed(FailNotificationReason reason) { }
}
