/*
 * A Toolbar that inflates one custom layout with menu, message, search and logo icons, login and
 * register text buttons and a title, and adds it to itself at full width. When it is built from
 * XML, each CurToolBar attribute that is present sets the matching child's content and makes it
 * visible; children with no attribute keep what the layout defines. Callers then work with the
 * children through getters, click-listener setters and show/hide methods. Hiding uses INVISIBLE,
 * so a hidden child still takes up its space.
 */
package com.zalneTia.ZalneTia.main.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.TintTypedArray;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;

public class CurToolBar extends Toolbar {
        /**
         * Field initializers run after the Toolbar super constructor returns, so getContext() is
         * already valid here. The layout is inflated without a parent and gets one only at addView
         * below.
         */
        private View view = LayoutInflater.from(getContext()).inflate(R.layout.toolbar_custom_layout, null);
        private ImageView ImageViewMenu;
        private ImageView ImageViewSearch;
        private ImageView ImageViewLogo;
        private TextView TextLogin;
        private TextView TextRegister;
        private TextView TextViewTitle;
        private ImageView ImageViewMessage;
        /**
         * The inner RelativeLayout whose background setCurToolBarBackGround replaces.
         */
        private RelativeLayout CurToolBarReal;

        /**
         * Code-only construction passes null attrs, so the attribute block is skipped and the
         * layout is shown as inflated.
         */
        public CurToolBar(Context context) {
            this(context, null);
        }

        public CurToolBar(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public CurToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // Removes Toolbar's default start and end content insets so that the custom layout can
            // reach both edges.
            this.setContentInsetsRelative(0,0);
            CurToolBarReal=(RelativeLayout)view.findViewById(R.id.cur_tool_bar_real);
            ImageViewMenu = (ImageView) view.findViewById(R.id.toolbar_menu);
            ImageViewMessage=(ImageView)view.findViewById(R.id.toolbar_message);
            ImageViewSearch = (ImageView) view.findViewById(R.id.toolbar_search);
            ImageViewLogo=(ImageView)view.findViewById(R.id.toolbar_logo);
            TextViewTitle=(TextView)view.findViewById(R.id.toolbar_title);
            TextLogin = (TextView) view.findViewById(R.id.toolbar_text_login);
            TextRegister = (TextView) view.findViewById(R.id.toolbar_text_register);
            // Full width, content height, centred horizontally within the Toolbar.
            Toolbar.LayoutParams lp = new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL);
            this.addView(view, lp);
            // attrs is non-null only on the XML inflation path.
            if (attrs != null) {
                // Reads the CurToolBar styleable using the given defStyleAttr and no default style
                // resource; the array must be recycled once all attributes have been read.
                final TintTypedArray a = TintTypedArray.obtainStyledAttributes(getContext(), attrs,
                        R.styleable.CurToolBar, defStyleAttr, 0);
                final Drawable leftIcon = a.getDrawable(R.styleable.CurToolBar_leftIcon);
                // Each drawable attribute follows the same pattern: if it is given and the child
                // was found, the drawable is set and the child is made visible. For example,
                // setting leftIcon shows ImageViewMenu with that drawable.
                if (leftIcon != null & ImageViewMenu != null ) {
                    ImageViewMenu.setImageDrawable(leftIcon);
                    ImageViewMenu.setVisibility(View.VISIBLE);
                }
                final Drawable leftIconMessage = a.getDrawable(R.styleable.CurToolBar_leftMessageIcon);
                if (leftIconMessage != null & ImageViewMessage != null ) {
                    ImageViewMessage.setImageDrawable(leftIconMessage);
                    ImageViewMessage.setVisibility(View.VISIBLE);
                }
                final Drawable rightIcon = a.getDrawable(R.styleable.CurToolBar_rightIcon);
                if (rightIcon != null & ImageViewSearch != null ) {
                    ImageViewSearch.setImageDrawable(rightIcon);
                    ImageViewSearch.setVisibility(View.VISIBLE);
                }
                final Drawable centerIcon = a.getDrawable(R.styleable.CurToolBar_centerIcon);
                if (centerIcon != null & ImageViewLogo != null ) {
                    ImageViewLogo.setImageDrawable(centerIcon);
                    ImageViewLogo.setVisibility(View.VISIBLE);
                }

                // The text attributes follow the same rule: leftButtonText goes to the login text,
                // rightButtonText to the register text, and centerTitle to the title.
                final CharSequence leftButtonText = a.getText(R.styleable.CurToolBar_leftButtonText);

                if (leftButtonText != null & TextLogin != null) {
                    TextLogin.setText(leftButtonText);
                    TextLogin.setVisibility(View.VISIBLE);
                }
                final CharSequence rightButtonText = a.getText(R.styleable.CurToolBar_rightButtonText);

                if (rightButtonText != null & TextRegister != null) {

                    TextRegister.setText(rightButtonText);
                    TextRegister.setVisibility(View.VISIBLE);
                }
                final CharSequence centerTitle = a.getText(R.styleable.CurToolBar_centerTitle);

                if (centerTitle != null & TextViewTitle != null) {

                    TextViewTitle.setText(centerTitle);
                    TextViewTitle.setVisibility(View.VISIBLE);
                }
                // No attribute may be read from the array after recycle.
                a.recycle();
            }
        }

/**
 * Takes a drawable or colour resource id and applies it to the inner layout, not to the Toolbar
 * view itself.
 */
public void setCurToolBarBackGround(int ResourceID){
    CurToolBarReal.setBackgroundResource(ResourceID);
}


    //设置左Menu点击事件
    public void setImageViewMenuOnClickListener(OnClickListener listener) {
        // Setting a listener replaces the previous one; RecordDetails uses this to finish its
        // activity.
        ImageViewMenu.setOnClickListener(listener);
    }

    //设置右边搜索点击事件
    public void setImageViewSearchOnClickListener(OnClickListener listener) {
        ImageViewSearch.setOnClickListener(listener);
    }
    /**
     * Click setters for the remaining children; each call replaces that child's previous listener.
     */
    public void setImageViewMessageOnClickListener(OnClickListener listener) {
        ImageViewMessage.setOnClickListener(listener);
    }
    public void setImageViewLogoOnClickListener(OnClickListener listener) {
        ImageViewLogo.setOnClickListener(listener);
    }
    public void setTextLoginOnClickListener(OnClickListener listener) {
        TextLogin.setOnClickListener(listener);
    }
    public void setTextRegisterOnClickListener(OnClickListener listener) {
        TextRegister.setOnClickListener(listener);
    }
    public void setTextViewTitleOnClickListener(OnClickListener listener) {
        TextViewTitle.setOnClickListener(listener);
    }

    /**
     * The getters return the live child views, so callers can change text or visibility directly,
     * as RecordDetails does with the title.
     */
    public ImageView getImageViewMenu() {
        return ImageViewMenu;
    }

    public ImageView getImageViewSearch() {
        return ImageViewSearch;
    }

    public ImageView getImageViewMessage() {
        return ImageViewMessage;
    }

    public ImageView getImageViewLogo() {
        return ImageViewLogo;
    }

    public TextView getTextLogin() {
        return TextLogin;
    }

    public TextView getTextRegister() {
        return TextRegister;
    }

    public TextView getTextViewTitle() {
        return TextViewTitle;
    }

    /**
     * The hide methods use INVISIBLE rather than GONE, so the surrounding layout positions do not
     * shift.
     */
    public void hideImageViewMenu(){
    ImageViewMenu.setVisibility(View.INVISIBLE);
}
    public void hideImageViewMessage(){
        ImageViewMessage.setVisibility(View.INVISIBLE);
    }
    public void hideImageViewLogo(){
        ImageViewLogo.setVisibility(View.INVISIBLE);
    }
    public void hideImageViewSearch(){
        ImageViewSearch.setVisibility(View.INVISIBLE);
    }
    public void hideTextViewRegister(){
        TextRegister.setVisibility(View.INVISIBLE);
    }
    public void hideTextViewLogin(){
        TextLogin.setVisibility(View.INVISIBLE);
    }
    public void hideTextViewTitle(){
        TextViewTitle.setVisibility(View.INVISIBLE);
    }

    /**
     * The show methods set only visibility; a child that got no attribute appears with whatever
     * content the layout gave it.
     */
    public void showImageViewMenu(){
        ImageViewMenu.setVisibility(View.VISIBLE);
    }
    public void showImageViewMessage(){
        ImageViewMessage.setVisibility(View.VISIBLE);
    }
    public void showImageViewLogo(){
        ImageViewLogo.setVisibility(View.VISIBLE);
    }
    public void showImageViewSearch(){
        ImageViewSearch.setVisibility(View.VISIBLE);
    }
    public void showTextViewRegister(){
        TextRegister.setVisibility(View.VISIBLE);
    }
    public void showTextViewLogin(){
        TextLogin.setVisibility(View.VISIBLE);
    }
    public void showTextViewTitle(){
        TextViewTitle.setVisibility(View.VISIBLE);
    }

}
