/*
 * Replaces a run of text with a badge. getSize reserves the measured text width plus PADDING on
 * each side. draw fills a rounded rectangle of that width over the line's full top-to-bottom
 * height, then draws the text on the baseline, inset by PADDING.
 */
package com.bellavia.shaadicardmaker.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/** Draws the spanned text in textColor on a rounded badge of backgroundColor. */
public class RoundedBackgroundSpan extends ReplacementSpan {
    private static final int PADDING = 12;
    private final int backgroundColor;
    private final int textColor;
    private final float cornerRadius;

    public RoundedBackgroundSpan(int backgroundColor, int textColor, float cornerRadius) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.cornerRadius = cornerRadius;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // The font metrics are left untouched, so the span widens the line but never changes its
        // height; a run measuring 40.4 px reserves 40 + 24 = 64 px.
        return Math.round(paint.measureText(text, start, end)) + 2 * PADDING;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The width is measured again without rounding, so the badge can differ from the reserved
        // size by under a pixel (64.4 against 64 in the case above).
        float width = paint.measureText(text, start, end) + 2 * PADDING;
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(new RectF(x, top, x + width, bottom), cornerRadius, cornerRadius, paint);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x + PADDING, y, paint);
    }
}
