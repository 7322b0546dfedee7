/*
 * Stand-in for at.grabner.circleprogress.CircleProgressView, which no registry here serves: a
 * circle whose arc shows value over the maximum, or a turning arc while it spins. Safe to call
 * from any thread. Only the members the app calls, and the two that tell its state.
 */
package at.grabner.circleprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF cerchio = new RectF();
    private volatile float maxValue = 100;
    private volatile float value;
    private volatile boolean spinning;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(12);
        paint.setColor(Color.rgb(255, 90, 90));
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        postInvalidate();
    }

    public void setValue(float value) {
        this.value = value;
        spinning = false;
        postInvalidate();
    }

    public void spin() {
        spinning = true;
        postInvalidate();
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getCurrentValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        cerchio.set(8, 8, getWidth() - 8, getHeight() - 8);
        if (spinning) {
            canvas.drawArc(cerchio, (SystemClock.uptimeMillis() / 3) % 360, 90, false, paint);
            postInvalidateDelayed(30);
        } else if (maxValue > 0) {
            canvas.drawArc(cerchio, -90, 360 * value / maxValue, false, paint);
        }
    }
}
