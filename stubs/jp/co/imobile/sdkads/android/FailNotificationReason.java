/*
 * Stand-in for i-mobile's FailNotificationReason (an ad service, not served here). The
 * placeholder never fails, so it names no reason.
 */
package jp.co.imobile.sdkads.android;

public enum FailNotificationReason {
}
