package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

/** The phone start, for a new device and then for the same device returning. */
@RunWith(RobolectricTestRunner.class)
public class PhoneStartTest {

    @Test
    public void newDeviceIsSignedUpThenReturnsWithItsSavedPoints() {
        // no DRM device id here, so the account is named after ANDROID_ID
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // setup() runs create, start, resume and visible, so anything the screen shows or requests
        // while starting is already in place.
        ActivityController<WebViewPhoneActivity> first = Robolectric.buildActivity(WebViewPhoneActivity.class).setup();
        WebViewPhoneActivity phone = first.get();
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(phone.getString(R.string.dialog_doc_point), shadowOf(notice).getMessage().toString());
        assertTrue(Arrays.asList(shadowOf(phone).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_MEDIA_VIDEO));

        // Backend calls answer only after a delay on the main looper, so every backend result here
        // is checked after Backend.idle.
        Backend.idle(2);
        String uid = Backend.uid(phone);
        Map<String, Object> user = Backend.read(phone, "user_data_root", uid);
        // A new account starts with 30 points and none bought.
        assertEquals(30L, user.get("now_point"));
        assertEquals(0L, user.get("billing_point"));
        assertEquals("30", ((TextView) phone.findViewById(R.id.textView_counter)).getText().toString());
        assertEquals("Vr1.45", ((TextView) phone.findViewById(R.id.textView_version)).getText().toString());
        assertTrue(phone.findViewById(R.id.imageView_youtube).isEnabled());
        assertTrue(phone.findViewById(R.id.button_buy).isEnabled());
        assertTrue(ActivityPhoneAccessHelper.getIsInit());
        Task<AuthResult> taken = FirebaseAuth.getInstance(Backend.app(phone)).createUserWithEmailAndPassword("a1b2c3@gmail.com", "other");
        Backend.idle(1);
        assertFalse("the device's account", taken.isSuccessful());

        // made again while the notice shows, the screen shows one notice, one that answers
        first.recreate();
        Backend.idle(2);
        phone = first.get();
        // Exactly one CDialogFragmentManager must survive recreation; a second one would mean the
        // notice was added again.
        assertEquals(1, phone.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof CDialogFragmentManager).count());
        notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 7 differs from the sign-up value of 30, so the second launch shows whether points are
        // read back or the account is made anew.
        Backend.write(phone, "user_data_root", uid, Collections.singletonMap("now_point", 7L));
        first.pause().stop().destroy();
        // Reset so that the null check below sees only dialogs from the next launch.
        ShadowAlertDialog.reset();

        WebViewPhoneActivity again = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        Backend.idle(2);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("7", ((TextView) again.findViewById(R.id.textView_counter)).getText().toString());
        assertEquals(uid, Backend.uid(again));
        assertTrue(ActivityPhoneAccessHelper.getIsInit());
    }
}
