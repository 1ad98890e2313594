/*
 * Stand-in for Android Auto's CarActivity (the car host, not served here): a plain activity, so
 * that the car screen can be started and shown in Robolectric like any other screen.
 */
package com.google.android.apps.auto.sdk;

import android.app.Activity;

public class CarActivity extends Activity {
}
