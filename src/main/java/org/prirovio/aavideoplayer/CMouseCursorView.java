/*
 * Draws a virtual mouse cursor and turns finger input on a separate controller view into cursor
 * movement and synthesized touches on a separate touch view. The controller's listener feeds each
 * event to a GestureDetector and tracks down, move and up itself: moves shift the cursor by the
 * finger's change times _speed, and lifting hides it 1000 ms later. A single tap reports the
 * cursor point to the Callback and taps the touch view there. A long press vibrates, shows the
 * hand bitmap and starts a synthetic drag that follows later moves until lift. Input arrives only
 * after setCcontrollerView.
 */
package org.prirovio.aavideoplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CMouseCursorView extends View {
    private String _TAG = "CMouseCursorView";
    private Paint _paint;
    private Bitmap _handBmp;
    private Bitmap _baseBmp;
    /**
     * Cursor position in this view's coordinates; it is the bitmap's top-left corner and the point
     * of every synthetic event, passed to the touch view unchanged.
     */
    private Point _now_point = new Point(0, 0);
    /**
     * Last finger position on the controller view, truncated to int; setMovie overwrites it on
     * every move, so it holds the previous sample rather than the first down.
     */
    private Point _down_point = new Point(0, 0);
    private Context _context;
    private Callback _callback = null;
    private View _touch_view;
    private View _controller_view;
    private GestureDetector gestureDetector;
    /**
     * Multiplier from finger movement to cursor movement: a 10-pixel drag moves the cursor 20
     * pixels.
     */
    private float _speed = 2;
    /**
     * Set by onLongPress and cleared on lift or any other ending action. While set, the hand
     * bitmap is drawn and controller moves are forwarded to the touch view as a synthetic drag.
     */
    private boolean _onLongPressFlg = false;
    /**
     * Whether onDraw draws the cursor at all; set on each controller down, cleared by
     * cursorHideRunnable.
     */
    private boolean _drawFlg = false;
    /**
     * Delay in milliseconds between lifting the finger and hiding the cursor.
     */
    private int _POST_DELAYED_TIME = 1000;
    private Handler _Handler = new Handler(Looper.getMainLooper());

    /**
     * Posted after a lift and removed on the next down, so a new touch within the delay keeps the
     * cursor visible.
     */
    private Runnable cursorHideRunnable = new Runnable() {
        @Override
        public void run() {
            _drawFlg = false;
            invalidate();
        }
    };

    public CMouseCursorView(Context context) {
        super(context);

        // The gesture callbacks only add side effects: the controller listener ignores what
        // onTouchEvent returns, so the false returns below do not change which events are
        // consumed.
        gestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            // Fires on lift after a short tap. The Callback gets the live _now_point object, not a
            // copy, so it changes with later cursor moves. The touch view gets a down and then an
            // up at the cursor, each stamped 500 ms after its own down time.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                logd("onSingleTapUp");
                if (_callback != null) {
                    _callback.onActionDown(_now_point);
                    _callback.onActionUp(_now_point);
                }
                if (_touch_view != null) {
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 500);
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_UP, 500);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            // Fires while the finger is still down. The synthetic down opens a drag on the touch
            // view, which the controller listener continues with MOVE events and ends with UP or
            // CANCEL; with no touch view the event is built but not sent.
            @Override
            public void onLongPress(MotionEvent e) {
                _onLongPressFlg = true;
                setVibrator();
                simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 10);
                invalidate();
                logd("++++++++++++++++++++++onLongPress: ");

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                logd("onDoubleTap");
                return false;
            }
        });

        // Both bitmaps are decoded once per instance; onDraw picks between them by
        // _onLongPressFlg.
        _baseBmp = BitmapFactory.decodeResource(getResources(), R.drawable.mouse_cusor);
        _handBmp = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_hand_32);
        _paint = new Paint();
        _context = context;
    }

    public CMouseCursorView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // Same setup as the one-argument constructor; a change to the gesture handling has to be
        // made in all four constructors to behave the same whichever one inflates the view.
        gestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                logd("onSingleTapUp");
                if (_callback != null) {
                    _callback.onActionDown(_now_point);
                    _callback.onActionUp(_now_point);
                }
                if (_touch_view != null) {
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 500);
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_UP, 500);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                _onLongPressFlg = true;
                setVibrator();
                simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 10);
                invalidate();
                logd("++++++++++++++++++++++onLongPress: ");

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                logd("onDoubleTap");
                return false;
            }
        });

        _baseBmp = BitmapFactory.decodeResource(getResources(), R.drawable.mouse_cusor);
        _handBmp = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_hand_32);
        _paint = new Paint();
        _context = context;
    }

    public CMouseCursorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Same gesture and bitmap setup as the other constructors.
        gestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                logd("onSingleTapUp");
                if (_callback != null) {
                    _callback.onActionDown(_now_point);
                    _callback.onActionUp(_now_point);
                }
                if (_touch_view != null) {
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 500);
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_UP, 500);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                _onLongPressFlg = true;
                setVibrator();
                simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 10);
                invalidate();
                logd("++++++++++++++++++++++onLongPress: ");

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                logd("onDoubleTap");
                return false;
            }
        });
        _baseBmp = BitmapFactory.decodeResource(getResources(), R.drawable.mouse_cusor);
        _handBmp = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_hand_32);
        _paint = new Paint();
        _context = context;
    }

    public CMouseCursorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Same gesture and bitmap setup as the other constructors.
        gestureDetector = new GestureDetector(_context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                logd("onSingleTapUp");
                if (_callback != null) {
                    _callback.onActionDown(_now_point);
                    _callback.onActionUp(_now_point);
                }
                if (_touch_view != null) {
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 500);
                    simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_UP, 500);
                }
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                _onLongPressFlg = true;
                setVibrator();
                simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_DOWN, 10);
                invalidate();
                logd("++++++++++++++++++++++onLongPress: ");

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                logd("onDoubleTap");
                return false;
            }
        });
        _baseBmp = BitmapFactory.decodeResource(getResources(), R.drawable.mouse_cusor);
        _handBmp = BitmapFactory.decodeResource(getResources(), R.drawable.cursor_hand_32);
        _paint = new Paint();
        _context = context;
    }

    /**
     * Recentres the cursor on every size change, including the first layout, so any earlier
     * position is dropped.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        setPos();
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        canvas.scale(1.0f, 1.0f);
        canvas.drawColor(Color.argb(0, 0x00, 0x00, 0x00));
        // Keeps the whole bitmap inside the canvas at the right and bottom. setMovie lets the
        // cursor reach the full width, so with a 1080-wide canvas and a 48-pixel bitmap, x = 1080
        // gives rx = 1128 and x is pulled back to 1032. This writes into _now_point, so the stored
        // position changes too.
        int rx = _now_point.x + _baseBmp.getWidth();
        int ry = _now_point.y + _baseBmp.getHeight();

        if(canvas.getWidth() < rx) {
            _now_point.x = canvas.getWidth() - _baseBmp.getWidth();
        }
        if(canvas.getHeight() < ry) {
            _now_point.y = canvas.getHeight() - _baseBmp.getHeight();
        }
        // Nothing is drawn once the cursor is hidden; during a long press the hand bitmap replaces
        // the arrow at the same top-left point.
        if(_drawFlg) {
            if(!_onLongPressFlg) {
                canvas.drawBitmap(_baseBmp, _now_point.x, _now_point.y, _paint);
            }else {
                canvas.drawBitmap(_handBmp, _now_point.x, _now_point.y, _paint);
            }
        }
    }

    /**
     * Records the finger position that the next setMovie delta is measured from; fractions are
     * truncated.
     */
    public void setDownPos(float x, float y) {
        _down_point.x = (int)x;
        _down_point.y = (int)y;
    }

    /**
     * Moves the cursor by the change since the last recorded finger position, scaled by _speed.
     * Example: previous (100, 200), now (110, 195), speed 2: the cursor moves by (+20, -10). The
     * compound assignment truncates the sum to int.
     */
    public Point setMovie(float x, float y) {
        float x_diff = x - _down_point.x;
        float y_diff = y - _down_point.y;
        _now_point.x += x_diff * _speed;
        _now_point.y += y_diff * _speed;

        // Clamps to 0..width and 0..height; the upper bound lets the top-left reach the far edge,
        // which onDraw then pulls back by the bitmap size.
        if(_now_point.x > getWidth()) {
            _now_point.x = getWidth();
        }
        if(_now_point.y > getHeight()) {
            _now_point.y = getHeight();
        }
        if(_now_point.x < 0) {
            _now_point.x = 0;
        }
        if(_now_point.y < 0) {
            _now_point.y = 0;
        }

        // The current position becomes the base for the next move, so each delta covers one event
        // rather than the distance from the first down.
        _down_point.x = (int)x;
        _down_point.y = (int)y;

        // Returns the field itself, so the caller sees later changes.
        return _now_point;
    }

    public void setCallback(Callback callback) {
        _callback = callback;
    }

    /**
     * touchView must not be null, since a listener is set on it right away. That listener only
     * logs and returns false, so the touch view still handles its own touches and the synthetic
     * ones as usual.
     */
    public void setTouchView(View touchView) {
        _touch_view = touchView;
        _touch_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch(event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    logd("++++++++++++++++++++++WebView ACTION_DOWN: ");
                    break;
                case MotionEvent.ACTION_MOVE:
                    logd("++++++++++++++++++++++WebView ACTION_MOVE: ");
                    break;
                case MotionEvent.ACTION_UP:
                    logd("++++++++++++++++++++++WebView ACTION_UP: ");
                    break;
                default:
                    logd("++++++++++++++++++++++WebView ACTION: " + event.getAction());
                }

                return false;
            }
        });
    }

    /**
     * Uses only the position of motionEvent; its action and times are replaced by the arguments
     * and the current clock.
     */
    public MotionEvent simulateDoubleTapEvent(View view, int action, int delaty, MotionEvent motionEvent) {
        return simulateDoubleTapEvent(view, motionEvent.getX(), motionEvent.getY(), action, delaty);
    }

    /**
     * Builds a single-pointer event with downTime now and eventTime now + delaty, then dispatches
     * it synchronously to the view, if one is set. The event is returned to the caller.
     */
    public MotionEvent simulateDoubleTapEvent(View view, float position_x, float position_y, int action, int delaty) {
        MotionEvent motionEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                SystemClock.uptimeMillis() + delaty, action, position_x, position_y, 0);
        if (view != null) {
            view.dispatchTouchEvent(motionEvent);
        }
        return motionEvent;
    }

    /**
     * Replaces any touch listener already on controller_view. Every branch returns true, so the
     * controller view never handles these events itself. Returning true on down is also what keeps
     * the move and up events of that gesture coming to this listener.
     */
    public void setCcontrollerView(View controller_view) {
        _controller_view = controller_view;
        _controller_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Called for every event before the switch, so tap and long-press detection see
                // the full stream; its return value is ignored.
                gestureDetector.onTouchEvent(event);
                switch(event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    float x = event.getX();
                    float y = event.getY();
                    setDownPos(x, y);
                    logd("++++++++++++++++++++++WebView ACTION_DOWN: x=" + _now_point.y);
                    _drawFlg = true;
                    // Cancels a pending hide so the cursor stays visible when a new touch starts
                    // within the delay.
                    _Handler.removeCallbacks(cursorHideRunnable);
                    invalidate();
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                    float x = event.getX();
                    float y = event.getY();
                    // The cursor moves on every move whether or not a long press is active; only
                    // the forwarding below depends on the flag.
                    setMovie(x, y);
                    invalidate();
                    logd("++++++++++++++++++++++WebView ACTION_MOVE: x=" + _now_point.y);
                    if (_onLongPressFlg) {
                        simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_MOVE, 100);
                    }
                    return true;
                }
                case MotionEvent.ACTION_UP: {
                    logd("++++++++++++++++++++++WebView ACTION_UP: ");
                    // Each lift posts a new hide; the next down removes every pending one.
                    _Handler.postDelayed(cursorHideRunnable, _POST_DELAYED_TIME);
                    // Lifting ends long-press mode and the drag on the touch view, so the default
                    // arrow bitmap is drawn again.
                    if (_onLongPressFlg) {
                        simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_UP, 100);
                    }
                    _onLongPressFlg = false;
                    invalidate();
                    return true;
                }
                // A second finger going down or up changes nothing.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_POINTER_UP:
                    return true;
                // Other actions, such as cancel, also end long-press mode (cancelling the drag on the
                // touch view) and schedule the hide.
                default: {
                    if (_onLongPressFlg) {
                        simulateDoubleTapEvent(_touch_view, _now_point.x, _now_point.y, MotionEvent.ACTION_CANCEL, 100);
                    }
                    _onLongPressFlg = false;
                    _Handler.postDelayed(cursorHideRunnable, _POST_DELAYED_TIME);
                    logd("++++++++++++++++++++++WebView ACTION: " + event.getAction());
                    invalidate();
                    return true;
                }
                }
            }
        });
    }

    /**
     * Puts the cursor's top-left at the view centre, e.g. (540, 960) for a 1080×1920 view, so the
     * bitmap itself sits right of and below centre.
     */
    private void setPos() {
        _now_point.x = getMeasuredWidth()/2;
        _now_point.y = getMeasuredHeight()/2;
    }

    /**
     * Gives a 20 ms pulse at default strength on API 31 and later, and does nothing on older
     * versions.
     */
    private void setVibrator() {
        VibratorManager vibratorManager = null;
        // The same version check guards both the manager lookup and getDefaultVibrator, so the
        // manager is only used when it was fetched.
        if (VERSION.SDK_INT >= VERSION_CODES.S) {
            vibratorManager =
                    (VibratorManager) getContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
        }
        Vibrator vibrator = null;
        if (VERSION.SDK_INT >= VERSION_CODES.S) {
            vibrator = vibratorManager.getDefaultVibrator();
        }
        // No vibrator is obtained below API 31
        if (vibrator != null) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }

    /**
     * Discards its argument, so every logd call in this class has no effect.
     */
    private void logd(String str) {
    }

    /**
     * Invoked only from onSingleTapUp, with onActionDown and onActionUp called back to back on the
     * same point object.
     */
    public interface Callback {
        public void onActionDown(Point point);
        public void onActionUp(Point point);
    }

    // このイベントは使用されない
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves touches on this view unconsumed, so the parent can offer them to
        // views beneath it; input reaches this class only through the controller view's listener.
        return false;
    }

}
