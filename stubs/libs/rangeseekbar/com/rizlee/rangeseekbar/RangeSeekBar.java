// Stand-in for RangeSeekBar (com.rizlee.view:rangeseekbar), which is not served here.
package com.rizlee.rangeseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import kotlin.Pair;

/**
 * A track with two thumbs picking a range between min and max in steps, and a text centred above
 * the track. Dragging a thumb reports the values as they change. Values are whole numbers when
 * setRange was given whole numbers, else fractions.
 */
public class RangeSeekBar extends View {
    public interface OnRangeSeekBarRealTimeListener {
        void onValuesChanging(float minValue, float maxValue);

        void onValuesChanging(int minValue, int maxValue);
    }

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rangePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private float min = 0f, max = 100f, step = 1f, left = 0f, right = 100f;
    private boolean wholeNumbers = true;
    private boolean draggingLeft;
    private String centerText = "";
    private OnRangeSeekBarRealTimeListener listener;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        thumbRadius = 10 * density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(4 * density);
        rangePaint.setColor(Color.rgb(33, 150, 243));
        rangePaint.setStrokeWidth(4 * density);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(14 * density);
    }

    public void setRange(Number minValue, Number maxValue, Number stepValue) {
        wholeNumbers = isWhole(minValue) && isWhole(maxValue) && isWhole(stepValue);
        min = minValue.floatValue();
        max = maxValue.floatValue();
        step = stepValue.floatValue();
        left = clamp(left, min, max);
        right = clamp(right, left, max);
        invalidate();
    }

    public void setCurrentValues(Number leftValue, Number rightValue) {
        left = clamp(leftValue.floatValue(), min, max);
        right = clamp(rightValue.floatValue(), left, max);
        invalidate();
    }

    public Pair<Number, Number> getCurrentValues() {
        if (wholeNumbers) return new Pair<>(Math.round(left), Math.round(right));
        return new Pair<>(left, right);
    }

    public void setCenterText(String text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void setListenerRealTime(OnRangeSeekBarRealTimeListener listener) {
        this.listener = listener;
    }

    private static boolean isWhole(Number n) {
        return n instanceof Integer || n instanceof Long || n instanceof Short || n instanceof Byte;
    }

    private static float clamp(float v, float lo, float hi) {
        return Math.max(lo, Math.min(v, hi));
    }

    private float trackStart() {
        return getPaddingLeft() + thumbRadius;
    }

    private float trackEnd() {
        return getWidth() - getPaddingRight() - thumbRadius;
    }

    private float toX(float value) {
        float span = max - min;
        return trackStart() + (span == 0 ? 0 : (value - min) / span) * (trackEnd() - trackStart());
    }

    private float toValue(float x) {
        float width = trackEnd() - trackStart();
        float raw = min + (width <= 0 ? 0 : (x - trackStart()) / width) * (max - min);
        float snapped = step > 0 ? min + Math.round((raw - min) / step) * step : raw;
        return clamp(snapped, min, max);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int wanted = (int) (textPaint.getTextSize() * 2 + thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(wanted, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = getHeight() - getPaddingBottom() - thumbRadius;
        canvas.drawText(centerText, getWidth() / 2f, y - thumbRadius - textPaint.descent() - 4, textPaint);
        canvas.drawLine(trackStart(), y, trackEnd(), y, trackPaint);
        float lx = toX(left), rx = toX(right);
        canvas.drawLine(lx, y, rx, y, rangePaint);
        canvas.drawCircle(lx, y, thumbRadius, rangePaint);
        canvas.drawCircle(rx, y, thumbRadius, rangePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The nearer thumb is dragged; on a tie the one that can move towards the touch.
                float dl = Math.abs(x - toX(left)), dr = Math.abs(x - toX(right));
                draggingLeft = dl < dr || (dl == dr && x < toX(left));
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                float value = toValue(x);
                if (draggingLeft) left = Math.min(value, right);
                else right = Math.max(value, left);
                invalidate();
                notifyChanging();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void notifyChanging() {
        if (listener == null) return;
        if (wholeNumbers) listener.onValuesChanging(Math.round(left), Math.round(right));
        else listener.onValuesChanging(left, right);
    }
}
