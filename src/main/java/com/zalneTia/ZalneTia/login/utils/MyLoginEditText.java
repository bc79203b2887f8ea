/*
 * Compound input row for the login screen: a left icon, a middle EditText and a clickable right
 * icon, inflated from custom_login_edittext into this LinearLayout. Callers set the icons, hint,
 * input type and right-icon action, and read or write the text through getText and setText, which
 * go straight to the inner EditText.
 */
package com.zalneTia.ZalneTia.login.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalneTia.ZalneTia.R;

public class MyLoginEditText extends LinearLayout{

    private Context mContext;
    private View view;

    private ImageView LeftIMG,RightIMG;
    private EditText MiddleEditText;

    public MyLoginEditText(Context context) {
        this(context, null);
    }

    public MyLoginEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Both shorter constructors end here, so the child views exist before any attribute is applied
     * or any setter is called.
     */
    public MyLoginEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        if (attrs != null) {
            // Attributes are read with no namespace, so only unprefixed textSize and textColor
            // resource references in the layout XML are seen; 0 means the attribute is absent or
            // not a resource reference.
            int textSize = attrs.getAttributeResourceValue(null, "textSize", 0);
            if (textSize!=0){
                // The dimension resource comes back already in pixels, so it is applied as px
                // rather than sp.
                MiddleEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(textSize));
            }
            int textColor = attrs.getAttributeResourceValue(null, "textColor", 0);
            if (textColor!=0){
                MiddleEditText.setTextColor(mContext.getResources().getColor(textColor));
            }
        }

    }

    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.custom_login_edittext, this);

        LeftIMG = view.findViewById(R.id.custom_login_edittext_left_img);
        RightIMG = view.findViewById(R.id.custom_login_edittext_rigth_img);
        MiddleEditText = view.findViewById(R.id.custom_login_edittext_middle_edittext);

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        MiddleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    public boolean isEmpty(){
        return getText() == null || getText().length() == 0;
    }

    public String getText(){
        return MiddleEditText.getText().toString();
    }

    public void setText(String s){
        MiddleEditText.setText(s);

    }

    public void setLeftImage(int id){
        LeftIMG.setImageResource(id);

    }


    public void setRigthImage(int id){
        RightIMG.setImageResource(id);

    }

    public void setRightOnClickListener(View.OnClickListener onClickListener){
        RightIMG.setOnClickListener(onClickListener);
    }

    public void setHintText(String str,String color){
        MiddleEditText.setHint(str);
        // Color.parseColor needs a string such as "#999999" and throws IllegalArgumentException on
        // anything it cannot parse, after the hint text is already set.
        MiddleEditText.setHintTextColor(Color.parseColor(color));
    }

    public void setEditTextSize(float size){
        // This overload takes scaled pixels (sp), unlike the px size applied from the textSize
        // attribute.
        MiddleEditText.setTextSize(size);
    }

    /**
    * @param type 输入类型，如 InputType.TYPE_TEXT_VARIATION_PASSWORD 密码类型
    */

    public void setEditTextInputType(int type){
        // Replaces the whole input type rather than adding to it, so the class flag must be passed
        // along with any variation.
        MiddleEditText.setInputType(type);
    }
}
