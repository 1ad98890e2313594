/*
 * Checks the phone touchpad against the car pointer. The controller stays hidden until billing
 * points exist, and the mouse checkbox shows the touchpad. A slide only moves the pointer, a quick
 * tap sends a down and an up to the car page at the pointer, and a press held for a second then
 * moved becomes a drag on the page. The second test builds the pointer with both constructors,
 * holds a press and draws with no page attached.
 */
package org.prirovio.aavideoplayer;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The phone's touchpad moves, taps and drags with the pointer on the car page. */
@RunWith(RobolectricTestRunner.class)
public class MousePointerTest {

    @Test
    public void touchpadDrivesThePointerOnTheCarPage() {
        WebViewPhoneActivity phone = Robolectric.buildActivity(WebViewPhoneActivity.class).setup().get();
        WebViewAutoActivity car = Robolectric.buildActivity(WebViewAutoActivity.class).setup().get();
        Backend.idle(2);
        assertEquals(View.GONE, phone.findViewById(R.id.LinearLayout_controllerView).getVisibility());

        // Fifty billing points make the controller visible and leave enough for the mouse-mode
        // spend checked at the end.
        CPointManager.set_billing_point(50);
        Backend.idle(2);
        assertEquals(View.VISIBLE, phone.findViewById(R.id.LinearLayout_controllerView).getVisibility());
        phone.findViewById(R.id.checkBox_mouse).performClick();
        assertEquals(View.VISIBLE, phone.findViewById(R.id.ConstraintLayout_ccontrollerView).getVisibility());

        List<String> pageTouches = new ArrayList<>();
        // Records each touch that reaches the car page as action@x,y and returns false so the page
        // still handles it.
        car.findViewById(R.id.webView_car).setOnTouchListener((v, e) -> {
            pageTouches.add(e.getActionMasked() + "@" + (int) e.getX() + "," + (int) e.getY());
            return false;
        });
        View pointer = car.findViewById(R.id.mouseCursorView_car);
        // The pointer starts at the centre of its view.
        int x = pointer.getWidth() / 2, y = pointer.getHeight() / 2;
        View touchpad = phone.findViewById(R.id.cControllerView);

        // A slide of 20 across and 10 down moves the pointer and sends nothing to the page.
        touch(touchpad, MotionEvent.ACTION_DOWN, 10, 10);
        touch(touchpad, MotionEvent.ACTION_MOVE, 30, 20);
        touch(touchpad, MotionEvent.ACTION_UP, 30, 20);
        assertEquals("a move clicks nothing", 0, pageTouches.size());

        touch(touchpad, MotionEvent.ACTION_DOWN, 50, 50);
        touch(touchpad, MotionEvent.ACTION_UP, 50, 50);
        // The slide of 20 by 10 moved the pointer 40 by 20, twice the finger's travel, and the tap
        // lands at that new spot.
        x += 40;
        y += 20;
        assertEquals(List.of(MotionEvent.ACTION_DOWN + "@" + x + "," + y, MotionEvent.ACTION_UP + "@" + x + "," + y), pageTouches);

        pageTouches.clear();
        touch(touchpad, MotionEvent.ACTION_DOWN, 50, 50);
        // Holding for a second turns the press into a drag; a 10 leftward move then shifts the
        // page touch 20, the same doubling.
        Backend.idle(1);
        touch(touchpad, MotionEvent.ACTION_MOVE, 40, 50);
        touch(touchpad, MotionEvent.ACTION_UP, 40, 50);
        assertEquals("the drag ends on the page where the finger lifts", List.of(MotionEvent.ACTION_DOWN + "@" + x + "," + y,
                MotionEvent.ACTION_MOVE + "@" + (x - 20) + "," + y, MotionEvent.ACTION_UP + "@" + (x - 20) + "," + y), pageTouches);

        // mouse mode spends mouse_cursor_sub_point (4) billing points per sub tick (60 s)
        long billing = CPointManager.get_billing_point();
        Backend.idle(60);
        assertEquals(billing - 4, CPointManager.get_billing_point());
    }

    @Test
    public void pointerOfEveryConstructorDrawsAndLongPressesWithNoPageSet() {
        Context context = RuntimeEnvironment.getApplication();
        for (CMouseCursorView pointer : List.of(new CMouseCursorView(context, null, 0), new CMouseCursorView(context, null, 0, 0))) {
            View touchpad = new View(context);
            pointer.setCcontrollerView(touchpad);
            touch(touchpad, MotionEvent.ACTION_DOWN, 5, 5);
            Backend.idle(1);
            touch(touchpad, MotionEvent.ACTION_UP, 5, 5);
            pointer.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        }
    }

    /**
     * Down time and event time are the same moment and the meta state is 0; dispatchTouchEvent
     * delivers the event to the view's touch listener.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }
}
