/*
 * Shows a share popup for a document and connects its buttons to sharing, reporting and rewarding.
 * Each of the three constructors stores the document data, adds a square thumbnail size to the
 * picture path, inflates layout_share_popupwindow and sets up the window, then calls init or init2
 * to attach the click handlers. init attaches report, WeChat, Weibo, QQ and reward, and passes its
 * type through to the report and reward screens. init2 hides the reward, report and two line views
 * and attaches only the three share buttons. The WeChat handlers download a thumbnail Bitmap
 * through returnBitmap on a new thread, while QQ and Weibo receive the picture path as a string.
 */
package com.zalneTia.ZalneTia.home.custom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.ReportActivity;
import com.zalneTia.ZalneTia.home.utils.ShareUtils;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class SharePopupWindow extends PopupWindow {
    Context context;
    /**
     * Button views looked up from the inflated layout by init or init2.
     */
    ImageView ShareQQ,ShareWechat,ShareWeibo,ShareReward,ShareReport;
    Activity activity;
    /**
     * Set only by the first and third constructors and used only by the report and reward
     * handlers, which init2 never attaches.
     */
    String DOCID;
    String AutherName;
    String url;
    String title;
    String Descrable;
    /**
     * Compared with the logged-in user's token ID so that users cannot reward their own document.
     */
    private String DocMemberID;

    /**
     * Picture URL used as the WeChat thumbnail, without any size suffix, when IsFestival is true.
     */
    private String FestivalPicSingle;
    /**
     * Set by the chosen constructor; only the type-taking constructor sets it to true.
     */
    private boolean IsFestival;
    /**
     * Looked up and hidden only by init2.
     */
    TextView LINE1,LINE2;


    /**
     * Full popup for a normal document, with report and reward enabled and the type fixed at 1.
     */
    public SharePopupWindow(Context mContext, Activity activity,String DOCID, String AutherName,String url,String title,String Descrable,String FilePath,String DocMemberID) {
        this.context =mContext;
        this.activity =  activity;
        this.DOCID =DOCID;

        this.AutherName = AutherName;

        this.url = url;
        this.title = title;
        this.Descrable =Descrable;
        this.DocMemberID =DocMemberID;
        //在图片地址后面拼接缩略图的宽高
        int height1 = DensityUtil.dip2px(context,42);
        int weith1 =height1;
        // Width equals height, so the suffix built by PictureConfig.setWH requests a square
        // thumbnail of 42 dp converted to pixels.
        final String MYFilePath = FilePath+PictureConfig.setWH(weith1,height1);
        IsFestival = false;
        View view = View.inflate(mContext, R.layout.layout_share_popupwindow,null);
        //设置动画
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置外部可点击
        this.setFocusable(true);
        // Together with setFocusable, this lets a tap outside the popup close it.
        this.setOutsideTouchable(true);
        //设置弹窗外可点击
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
        // A background drawable is set so that the outside-touch setting works on older Android
        // versions.
        this.setBackgroundDrawable(cd);
        this.setContentView(view);
        this.update();
        // Forwarded to ReportActivity as the "type" extra and to MyPopupWindow.
        final int type = 1;

        init(type,view,MYFilePath);

    }
    /**
     * Share-only popup with no document ID or member ID; init2 therefore leaves report and reward
     * hidden.
     */
    public SharePopupWindow(Context mContext, Activity activity, String AutherName,String url,String title,String Descrable,String FilePath) {
        context =mContext;
        this.activity =  activity;

        this.AutherName = AutherName;

        this.url = url;
        this.title = title;
        this.Descrable =Descrable;

        //在图片地址后面拼接缩略图的宽高
        int height1 = DensityUtil.dip2px(context,42);
        int weith1 =height1;
        final String MYFilePath = FilePath+PictureConfig.setWH(weith1,height1);
        IsFestival = false;
        View view = View.inflate(mContext, R.layout.layout_share_popupwindow,null);
        //设置动画
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置外部可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //设置弹窗外可点击
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
        this.setBackgroundDrawable(cd);
        this.setContentView(view);
        this.update();


        init2(view,MYFilePath);

    }



    /**
     * Festival variant: the caller supplies type, and WeChat uses FestivalPicSingle as its
     * thumbnail.
     */
    public SharePopupWindow(final int type, Context mContext, Activity activity, String DOCID, String AutherName, String url, String title, String Descrable,String FilePath,String DocMemberID,String FestivalPicSingle) {
        this.context =mContext;
        this.activity =  activity;
        this.DOCID =DOCID;
        this.FestivalPicSingle = FestivalPicSingle;
        this.AutherName = AutherName;

        this.url = url;
        this.title = title;
        this.Descrable =Descrable;
        this.DocMemberID =DocMemberID;

        //在图片地址后面拼接缩略图的宽高
        int height1 = DensityUtil.dip2px(context,42);
        int weith1 =height1;
        IsFestival = true;
        final String MYFilePath = FilePath+PictureConfig.setWH(weith1,height1);
        View view = View.inflate(mContext, R.layout.layout_share_popupwindow,null);
        //设置动画
        view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
        //设置宽
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置高
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置外部可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        //设置弹窗外可点击
        ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
        this.setBackgroundDrawable(cd);
        this.setContentView(view);
        this.update();

        init(type,view,MYFilePath);
    }

    /**
     * The type is captured by the report and reward listeners, so it must be final.
     */
    private void init(final int type,View view,final String MYFilePath) {

        ShareQQ = view.findViewById(R.id.share_qq);
        ShareWechat = view.findViewById(R.id.share_wechat);
        ShareWeibo = view.findViewById(R.id.share_weibo);
        ShareReward = view.findViewById(R.id.share_reward);
        ShareReport = view.findViewById(R.id.share_report);


        ShareReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only logged-in users reach ReportActivity, and only that path closes the popup;
                // otherwise a toast appears and the popup stays open.
                if (Config.HasLogin){
                    Intent intent =new Intent(context, ReportActivity.class);
                    intent.putExtra("DOCID",DOCID);
                    intent.putExtra("AutherName",AutherName);
                    intent.putExtra("type",type);

                    context.startActivity(intent);
                    dismiss();
                }else {
                    Toast.makeText(context,"请登录你的账户再操作",Toast.LENGTH_SHORT).show();
                }
            }
        });

        //微信正在分享
        ShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // returnBitmap makes a blocking HTTP request, so it runs off the UI thread;
                // dismiss() runs right away without waiting for the download to finish.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        Bitmap thumb = null;
                        // Festival shares use the raw festival picture URL, not the resized
                        // document thumbnail path.
                        if (IsFestival){
                            Log.d("1122233113", "run: ------------------"+FestivalPicSingle);
                            thumb = returnBitmap(FestivalPicSingle);
                        }else {
                            thumb =returnBitmap(MYFilePath);
                        }
                        // Called from the background thread; thumb is null whenever returnBitmap
                        // fails.
                        new ShareUtils().ShareToWX(context,url,activity,title,Descrable,thumb);

                    }
                }.start();
                dismiss();
            }
        });

        //微博正在分享
        ShareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Weibo and QQ receive the thumbnail path itself, not a downloaded Bitmap.
                new ShareUtils().ShareToWeiBo(context,url,activity,title,Descrable,MYFilePath);
                dismiss();
            }
        });
        //QQ正在分享
        ShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareUtils().ShareToQQ(context,url,activity,title,Descrable,MYFilePath);
                dismiss();
            }
        });
        //打赏正在执行
        ShareReward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes before either branch, so the toast or the reward popup appears
                // with it already gone.
                dismiss();
                // DocMemberID and Config.userInfor must both be non-null here for this comparison
                // to work.
                if (DocMemberID.equals(Config.userInfor.getUserTokenID())){
                    Toast.makeText(context, "不能打赏自己", Toast.LENGTH_SHORT).show();
                }else {

                    MyPopupWindow myPopupWindow = new MyPopupWindow(type, context, activity, Config.userInfor, DOCID);
                    // The reward popup is centred over the activity's whole window, because this
                    // popup is already dismissed.
                    myPopupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER,0,0);

                }
            }
        });

    }

    /**
     * The layout is shared with init, so reward, report and their two line views are hidden rather
     * than left out.
     */
    private void init2(View view,final String MYFilePath) {
        LINE1= view.findViewById(R.id.line_1);
        LINE2 = view.findViewById(R.id.line_2);
        ShareQQ = view.findViewById(R.id.share_qq);
        ShareWechat = view.findViewById(R.id.share_wechat);
        ShareWeibo = view.findViewById(R.id.share_weibo);
        ShareReward = view.findViewById(R.id.share_reward);
        ShareReport = view.findViewById(R.id.share_report);

        // GONE also removes these views from the layout, so the remaining share buttons close the
        // gap.
        ShareReward.setVisibility(View.GONE);
        ShareReport.setVisibility(View.GONE);
        LINE1.setVisibility(View.GONE);
        LINE2.setVisibility(View.GONE);

        //微信正在分享
        ShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        // No festival check here, because the share-only constructor always leaves
                        // IsFestival false.
                        Bitmap thumb =returnBitmap(MYFilePath);
                        new ShareUtils().ShareToWX(context,url,activity,title,Descrable,thumb);

                    }
                }.start();
                dismiss();
            }
        });

        //微博正在分享
        ShareWeibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareUtils().ShareToWeiBo(context,url,activity,title,Descrable,MYFilePath);
                dismiss();
            }
        });
        //QQ正在分享
        ShareQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ShareUtils().ShareToQQ(context,url,activity,title,Descrable,MYFilePath);
                dismiss();
            }
        });

    }

    /**
     * 将url变为bitmap
     */
    private Bitmap returnBitmap(String url) {
        // Downloads the image at url over HTTP and decodes it; every failure gives null, so
        // callers must accept a missing thumbnail.
        URL fileUrl = null;
        Bitmap bitmap = null;
        try {
            fileUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        // A malformed URL has already been logged at this point, so the method stops here with
        // null.
        if (fileUrl == null) {
            return null;
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) fileUrl.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            // decodeStream returns null when the bytes are not a decodable image.
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Stays null if opening the connection or reading from it threw an IOException.
        return bitmap;
    }

}
