/*
 * A plain View subclass with the four standard constructors, so it can be built in code or
 * inflated from layout XML. It draws only what View draws itself and takes no part in touch
 * handling.
 */
package org.prirovio.aavideoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CControllerView extends View {
    public CControllerView(Context context) {
        super(context);
    }

    public CControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CControllerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);


    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false for every event, including the down event, means no gesture is consumed
        // here, so this view gets none of its later events and the touch stays with other views.
        return false;
    }
}
