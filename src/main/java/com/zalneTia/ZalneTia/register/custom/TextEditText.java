/*
 * Horizontal compound view with a fixed-width title label on the left and a single-line input
 * filling the rest of the row. The three-argument constructor builds both children in code, so no
 * layout resource is needed. Callers set the label with setString, style and type the input, and
 * read it back with getText.
 */
package com.zalneTia.ZalneTia.register.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 带标题的输入框：左边是标题文字，右边是输入框
 */
public class TextEditText extends LinearLayout {

    private TextView LeftText;
    private EditText RightEditText;

    public TextEditText(Context context) {
        this(context, null);
    }

    public TextEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // density converts dp to pixels: 80 dp on a density-2.0 screen gives a 160 px label width.
        float density = context.getResources().getDisplayMetrics().density;

        LeftText = new TextView(context);
        // Both children use 15sp, so their text follows the user's font size setting.
        LeftText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LeftText.setSingleLine(true);
        addView(LeftText, new LayoutParams((int) (80 * density), LayoutParams.WRAP_CONTENT));

        RightEditText = new EditText(context);
        RightEditText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        RightEditText.setSingleLine(true);
        // Width 0 with weight 1 makes the input take all the space left after the label.
        addView(RightEditText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /**
     * 设置标题文字及颜色
     */
    public void setString(String text, int color) {
        LeftText.setText(text);
        LeftText.setTextColor(color);
    }

    public void setEditTextColor(int color) {
        RightEditText.setTextColor(color);
    }

    public void setInputType(int type) {
        RightEditText.setInputType(type);
    }

    public String getText() {
        // Returns "" rather than null for an empty field.
        return RightEditText.getText().toString();
    }
}
