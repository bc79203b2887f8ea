/*
 * Thin PopupWindow subclass that only passes the context to the framework constructor and adds no
 * behaviour of its own.
 */
package com.zalneTia.ZalneTia.my_setting.custom;

import android.content.Context;
import android.widget.PopupWindow;

/**
 * 弹出窗口基类(头像来源、性别选择)，内容和属性由调用方设置
 */
public class BasePopupWindow extends PopupWindow {

    public BasePopupWindow(Context context) {
        super(context);
    }
}
