/*
 * Builds a full-width popup, as tall as its content, from a layout and offers two choices. The
 * cancel view shows a short toast and dismisses the popup. The cloud-album view starts
 * FestivalPersonAlbumActivity with an extra, then dismisses. The constructor only configures the
 * window, so the caller still has to show it at a location or an anchor. Both click handlers
 * capture the constructor's Context, which is also the one used to start the activity.
 */
package com.zalneTia.ZalneTia.home.child.festival_album.custom;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;

/*=====================选择图片来源弹框===========================*/
public class PopupWindows2 extends PopupWindow {
    public PopupWindows2(final Context mContext) {
        View view = View.inflate(mContext, R.layout.layout_chose_pic_path_popupwindow, null); //初始化
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));//弹框动画
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT); //给PopWindow设置宽度
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);//给PopWindow设置高度
        this.setFocusable(true);        //给PopWindow设置是否可点击
        this.setOutsideTouchable(true);
        this.setContentView(view);                //给PopWindow设置一个View
        this.update();                      //PopuWindow更新
        TextView camncle = view.findViewById(R.id.cancale);
        TextView FromCloud = view.findViewById(R.id.chose_by_cloud_album);       //从云相册选择
        //取消
        camncle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext, "点击了取消", Toast.LENGTH_SHORT).show();
                dismiss();
            }
        });
        //从云相册选择
        FromCloud.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, FestivalPersonAlbumActivity.class);
                // The value is a fixed string under the key "activity", not taken from mContext,
                // so every launch from this popup carries the same tag.
                intent.putExtra("activity", "JoinFestivalActivity");
                mContext.startActivity(intent);
                dismiss();
            }
        });
    }
}
