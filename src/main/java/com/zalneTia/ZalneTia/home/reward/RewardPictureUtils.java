/*
 * Starts a reward payment and shows its outcome. It builds the endpoint and form body, sends them
 * through RewardData, and maps the true/false callback onto messages for a handler on the
 * constructing thread. Success dismisses the dialog, shows a toast and refreshes the user's data.
 * Failure shows a non-cancellable dialog with the failure text, which a background thread
 * dismisses two seconds later. The dialog lives in a static field shared by all instances.
 */
package com.zalneTia.ZalneTia.home.reward;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

public class RewardPictureUtils {

    private Context context;
    private Activity activity;
    private double money;
    public RewardPictureUtils(Context mcontext,Activity maactivity) {
        context = mcontext;
        activity = maactivity;
    }

    /**
     * Any Type other than 1 goes to the VIP pay endpoint. Values are concatenated without URL
     * encoding, and PayCount is printed through Double's string form, so 5 gives "payamount=5.0".
     */
    public void RewardPicture(int Type,String DocId,double PayCount){
        money = PayCount;
        String PayUrl;
        String Condents;
        if (Type == 1)    //   图片打赏
        {
            PayUrl = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/tb_docpay/save";
            Condents = "docid.id="+DocId+"&memberid.id="+ Config.userInfor.getUserTokenID()+"&payamount="+PayCount;
        }else {
            PayUrl = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/filmfestivalvippay/save";
            Condents = "vipid.id="+ DocId+"&memberid.id="+ Config.userInfor.getUserTokenID()+"&payamount="+PayCount;
        }

        RewardData reward = new RewardData(context,PayUrl,Condents);
        // RewardData keeps this listener in a static field, so it replaces the listener of any
        // other pending RewardData.
        reward.setGetRequestCodeListener(new RewardData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean isFlag) {
                if (isFlag){
                    handler.sendEmptyMessage(0);
                }else {
                    dimissdialog();
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }

    /**
     * Message 0 means the payment succeeded and 1 means it failed. Both are handled on the looper
     * of the thread that created this object.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    dimissdialog();
                    Toast.makeText(context,"打赏成功", Toast.LENGTH_SHORT).show();
                    // Asks UpdateUserInfor to fetch the user's details again after a successful
                    // payment.
                    UpdateUserInfor updateUserInfor = new UpdateUserInfor(context,activity);
                    updateUserInfor.SearchUserInfor();
                    break;
                case 1:
                    dimissdialog();
                    showdialog("支付失败,请重试");
                    // Keeps the failure text visible for 2000 ms and then dismisses it from this
                    // thread. If the thread is interrupted, the dismissal is skipped.
                    new Thread(){
                        @Override
                        public void run() {
                            super.run();
                            try {
                                sleep(2000);
                                dimissdialog();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                        }
                    }.start();
                    break;
            }
        }
    };

    /**
     * Static, so dimissdialog on any instance acts on the dialog that was last shown by any
     * instance.
     */
    public static ProgressDialog dialog;  //正在进度
    public void showdialog(String str) {
        dialog = new ProgressDialog(context);
        dialog.setMessage(str);
        dialog.setCancelable(false);  //按返回键不取消
        dialog.show();
    }

    public void dimissdialog() {
        dialog.dismiss();
    }
}
