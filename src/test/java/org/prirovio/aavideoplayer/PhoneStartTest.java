package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** Job 1: the phone start, for a new device and then for the same device returning. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStartTest {

    @Test
    public void newDeviceIsSignedUpThenReturnsWithItsSavedPoints() {
        ActivityController<WebViewPhoneActivity> first = Robolectric.buildActivity(WebViewPhoneActivity.class).setup();
        WebViewPhoneActivity phone = first.get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(phone.getString(R.string.dialog_doc_point), shadowOf(notice).getMessage().toString());
        assertTrue(Arrays.asList(shadowOf(phone).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_MEDIA_VIDEO));

        Backend.idle(2);
        String uid = Backend.uid(phone);
        Map<String, Object> user = Backend.read(phone, "user_data_root", uid);
        assertEquals(30L, user.get("now_point"));
        assertEquals(0L, user.get("billing_point"));
        assertEquals("30", ((TextView) phone.findViewById(R.id.textView_counter)).getText().toString());
        assertEquals("Vr1.45", ((TextView) phone.findViewById(R.id.textView_version)).getText().toString());
        assertTrue(phone.findViewById(R.id.imageView_youtube).isEnabled());
        assertTrue(phone.findViewById(R.id.button_buy).isEnabled());
        assertTrue(ActivityPhoneAccessHelper.getIsInit());

        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.write(phone, "user_data_root", uid, Collections.singletonMap("now_point", 7L));
        first.pause().stop().destroy();
        ShadowAlertDialog.reset();

        WebViewPhoneActivity again = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        Backend.idle(2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("7", ((TextView) again.findViewById(R.id.textView_counter)).getText().toString());
        assertEquals(uid, Backend.uid(again));
        assertTrue(ActivityPhoneAccessHelper.getIsInit());
    }
}
