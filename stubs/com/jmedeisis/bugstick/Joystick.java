/*
 * Stand-in for com.jmedeisis.bugstick.Joystick, which no registry here serves: a view group that
 * turns touches into onDown, onDrag(degrees, offset) and onUp. A drag straight up gives 90
 * degrees, straight right 0; the offset is the distance from the centre over the radius, at most 1.
 */
package com.jmedeisis.bugstick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class Joystick extends FrameLayout {

    private JoystickListener listener;

    public Joystick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setJoystickListener(JoystickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onDown();
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - getWidth() / 2f;
                float dy = event.getY() - getHeight() / 2f;
                float raggio = Math.min(getWidth(), getHeight()) / 2f;
                float offset = Math.min(1f, (float) Math.hypot(dx, dy) / raggio);
                listener.onDrag((float) Math.toDegrees(Math.atan2(-dy, dx)), offset);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onUp();
                return true;
            default:
                return true;
        }
    }
}
