/*
 * Drives a full app start under Robolectric with native graphics. It finds the launcher activity
 * through the package manager and starts it, then starts the car activity and advances the main
 * looper in steps. For each screen, show prints the visible view tree with texts, image IDs and
 * WebView URLs, then renders the window and any dialogs it owns into a PNG under target.
 */
package org.prirovio.aavideoplayer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The start: runs the app in Robolectric as a device would. It opens the manifest's launcher
 * activity, then the car screen as Android Auto would, lets app time pass, and prints what each
 * screen shows and writes it to target/screen-*.png. Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Taking the launch intent from the package manager makes the test start whatever activity
        // the manifest marks as launcher, without naming a class.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The class is loaded by name and narrowed to Activity, and the launch intent is passed on
        // so the activity receives it as on a device.
        Activity phone = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
                .asSubclass(Activity.class), launch).setup().get();
        // Two hundred milliseconds of looper time let the phone screen begin its work before the
        // car screen exists.
        passTime(200);
        // Started after the phone, as the car screen would be; its first picture is taken before
        // further time passes.
        Activity car = Robolectric.buildActivity(WebViewAutoActivity.class).setup().get();
        show("car screen, before the phone has signed in", car, "car-before-sign-in");
        // Five seconds of looper time let timers and callbacks settle what both screens show.
        passTime(5000);
        show("phone screen", phone, "phone");
        show("car screen", car, "car");
    }

    private static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void show(String title, Activity activity, String file) throws Exception {
        System.out.println("==== " + title + " ====");
        View screen = activity.getWindow().getDecorView();
        print(screen, "");
        // The bitmap matches the decor view's laid-out size; native graphics mode is what makes
        // draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        // Dialogs have their own windows, outside the decor view, so each showing dialog owned by
        // this activity is drawn on top, centred by half the size difference: a 600 wide dialog on
        // a 1080 wide screen starts at x = 240. save and restore undo the offset.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.getOwnerActivity() == activity) {
                View window = dialog.getWindow().getDecorView();
                System.out.println("-- dialog --");
                print(window, "");
                canvas.save();
                canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
                window.draw(canvas);
                canvas.restore();
            }
        }
        // A relative path, so the file lands under target when the run starts from the project
        // root.
        String path = "target/screen-" + file + ".png";
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("(picture: " + path + ")");
    }

    private static void print(View view, String indent) {
        // Hidden or gone views are skipped, and so is everything under them.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views without an ID have a non-positive ID, so no resource name lookup is tried for
        // them.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String state = view.isEnabled() ? "" : " (disabled)";
        // One line at most per view: text views with text, image views with an ID, or web views
        // with their URL. Children are printed at the same indent, so the output is flat.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + ": \"" + ((TextView) view).getText() + "\"" + state);
        } else if (view instanceof ImageView && !id.isEmpty()) {
            System.out.println(indent + "ImageView " + id + state);
        } else if (view instanceof WebView) {
            System.out.println(indent + "WebView " + id + ": " + ((WebView) view).getUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
