/*
 * Text view that hard-wraps its text to its current width. setAdaptiveText stores the text, then
 * adaptiveText measures it with the view's paint and rebuilds it with explicit newlines wherever a
 * line would overflow.
 */
package com.norratia.app.ui.widgets;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SDAdaptiveTextView extends AppCompatTextView {

    public SDAdaptiveTextView(Context context) {
        super(context);

    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SDAdaptiveTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdaptiveText(String Text) {
        // Set first because adaptiveText reads the text back from the view.
        setText(Text);
        setText(adaptiveText(this));
    }

    private String adaptiveText(AppCompatTextView textView) {
        StringBuilder stringBuilder = new StringBuilder();
        String str = textView.getText().toString();
        Paint textPaint = textView.getPaint();
        // Before layout getWidth() is 0, which leaves every character on its own line.
        float showWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        str = str.replaceAll("\r", "");
        String[] strArray = str.split("\n");
        for (String s : strArray) {
            if (textPaint.measureText(s) <= showWidth) {
                //measureText:text actual width
                stringBuilder.append(s);
            } else {
                float moveWidth = 0f;
                // Greedy per-character wrap: with showWidth 100 and characters 30 wide, three fit
                // (90) and the fourth pushes the width to 120. A newline is added, and i-- retries
                // that character on the new line at width 30.
                for (int i = 0; i < s.length(); i++) {
                    char indexOfChar = s.charAt(i);
                    float charWidth = textPaint.measureText(String.valueOf(indexOfChar));
                    moveWidth += charWidth;

                    // a char wider than the whole line still takes its own line
                    if (moveWidth <= showWidth || moveWidth == charWidth) {
                        stringBuilder.append(indexOfChar);
                    } else {
                        moveWidth = 0f;
                        stringBuilder.append("\n");
                        i--;
                    }
                }
            }
            stringBuilder.append("\n");
        }
        if (stringBuilder.length() > 0) {
            // Drops the newline added after the last line; empty text yields an empty string.
            stringBuilder.setLength(stringBuilder.length() - 1);
        }


        return stringBuilder.toString();
    }
}
