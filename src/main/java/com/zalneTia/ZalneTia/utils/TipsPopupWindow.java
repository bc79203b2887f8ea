/*
 * Shows a full-width popup with a message and a single button. The constructor inflates the
 * layout, starts its fade and slide-in animations and sets size and focus. It then fills the two
 * texts, and the caller still has to show the window. The button dismisses the popup and, when
 * needFinish was passed and the context is an Activity, also finishes that Activity.
 */
package com.zalneTia.ZalneTia.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;

public class TipsPopupWindow  extends PopupWindow {

    private Context context;

    private TextView ContextTextView;//提示文本
    private TextView ButtonTextView;//按钮文本
    private boolean needFinish;


    public TipsPopupWindow(Context mContext,String TextContext,String TextButton,boolean NeedFinish) {
        this.context = mContext;
        this.needFinish = NeedFinish;
        View view = View.inflate(context, R.layout.layout_tips_popupwindow, null);
        //加载进入动画
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));

        RelativeLayout rl_popup = (RelativeLayout) view.findViewById(R.id.relative_tips_popupwindow);
        rl_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Because the popup is focusable it receives key input, so the back key can still close it
        // even though outside touches cannot.
        this.setFocusable(true);
        this.setOutsideTouchable(false); //点击外部不消失
        this.setContentView(view);
        this.update();


        initView(view,TextContext,TextButton);

    }

    private  void initView(View view,String TextContext,String TextButton){

        ContextTextView = (TextView) view.findViewById(R.id.tips_popupwindow_text);
        ContextTextView.setText(TextContext);

        ButtonTextView = (TextView) view.findViewById(R.id.tips_popupwindow_sure);
        ButtonTextView.setText(TextButton);
        ButtonTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // A context that is not an Activity skips the finish even when needFinish is true.
                if (needFinish && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
    }
}
