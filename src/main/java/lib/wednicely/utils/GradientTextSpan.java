/*
 * Character span that paints its text with a horizontal gradient from startColor to endColor,
 * stretched across the width that textToStyle occupies within containingText.
 */
package lib.wednicely.utils;

import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.UpdateAppearance;

public final class GradientTextSpan extends CharacterStyle implements UpdateAppearance {
    private final int endColor;
    private final String containingText;
    private final int startColor;
    private final String textToStyle;

    public GradientTextSpan(String containingText, String textToStyle, int startColor, int endColor) {
        super();
        this.containingText = containingText;
        this.textToStyle = textToStyle;
        this.startColor = startColor;
        this.endColor = endColor;
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        if(paint== null)
            return;
        float startX = 0;
        // The gradient is placed in the coordinates of the whole containing text: for "Hello
        // World" styling "World", index is 6, startX is the width of "Hello " and endX adds the
        // width of "World".
        int index = this.containingText.indexOf(this.textToStyle);
        if (!this.containingText.startsWith(this.textToStyle) && !this.containingText.equals(this.textToStyle)) {
            startX = paint.measureText(this.containingText, 0, index);
        }

        float endX = paint.measureText(this.containingText, index, this.textToStyle.length() + index) + startX;
        paint.setShader(new LinearGradient(startX, 0.0F, endX, 0.0F, this.startColor, this.endColor, Shader.TileMode.REPEAT));
    }

}
