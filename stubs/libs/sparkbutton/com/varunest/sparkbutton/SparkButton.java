// Stand-in for the SparkButton library (com.varunest:sparkbutton), which is not served here.
package com.varunest.sparkbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A toggle image button: a click flips the checked state and tells the listener. There is no
 * animation, so the animation callbacks follow the event at once. Without an image it draws a
 * dot, filled when checked and a ring when not.
 */
public class SparkButton extends ImageView {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private SparkEventListener listener;

    public SparkButton(Context context) {
        this(context, null);
    }

    public SparkButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        setActivated(checked);
        invalidate();
    }

    public void setEventListener(SparkEventListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            listener.onEvent(this, checked);
            listener.onEventAnimationStart(this, checked);
            listener.onEventAnimationEnd(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (getDrawable() != null) return;
        paint.setStyle(checked ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setColor(checked ? Color.rgb(229, 57, 53) : Color.GRAY);
        float r = Math.min(getWidth(), getHeight()) / 2f - paint.getStrokeWidth();
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.max(r, 0), paint);
    }
}
