/*
 * Inline image span that centres its drawable on the vertical middle of the surrounding text
 * instead of sitting it on the baseline; getSize sizes the line around the drawable and draw
 * places the image to match.
 */
package lib.wednicely.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import java.util.Objects;

public final class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(Drawable drawable) {
        super(Objects.requireNonNull(drawable));
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = this.getDrawable();
        canvas.save();
        Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
        // y is the baseline, so y + descent - fontHeight/2 is the text's middle; with ascent -40,
        // descent 10 and a 30px drawable the middle is y-15 and the drawable's top lands at y-30.
        int transY = y + fmPaint.descent - (fmPaint.descent - fmPaint.ascent) / 2 - (drawable.getBounds().bottom - drawable.getBounds().top) / 2;
        canvas.translate(x, (float)transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable dr = this.getDrawable();
        Rect rect = dr.getBounds();
        if (fm != null) {
            // Center the drawable vertically on the text line
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.descent - fmPaint.ascent;
            int drHeight = rect.bottom - rect.top;
            int centerY = fmPaint.ascent + fontHeight / 2;
            // With the same numbers centerY is -15, so ascent becomes -30 and bottom 0, exactly
            // the drawable's span around the text middle.
            fm.ascent = centerY - drHeight / 2;
            fm.top = fm.ascent;
            fm.bottom = centerY + drHeight / 2;
            fm.descent = fm.bottom;
        }

        return rect.right;
    }

}
