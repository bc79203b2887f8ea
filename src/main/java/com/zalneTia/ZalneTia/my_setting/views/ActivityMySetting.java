/*
 * Settings screen: it binds each row of activity_my_setting to onClick, which opens other screens,
 * flips notification toggles, picks quiet-hour times, clears the cache, looks up about and help
 * links, checks for updates or logs the user out. Cache, link and logout work report back through
 * listener callbacks. The cache and link callbacks only post message codes to handler, which does
 * the UI work on the main thread: toasts, refreshing the cache size, dismissing the static
 * progress dialog and starting the link screen. The cache flow needs showDialog to run before the
 * clear, so the dialog exists when message 0 or 1 dismisses it. onDestroy drops pending messages
 * and the dialog.
 */
package com.zalneTia.ZalneTia.my_setting.views;

import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.SkipUrlObj;
import com.zalneTia.ZalneTia.login.view.ForgotPassWordActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.main.data.UpdateInforData;
import com.zalneTia.ZalneTia.my_setting.custom.AppVersion;
import com.zalneTia.ZalneTia.my_setting.utils.UpdateAppManager;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.CacheUtil;
import com.zalneTia.ZalneTia.utils.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 设置界面
 */
public class ActivityMySetting extends BaseActivity implements View.OnClickListener {
    /**
     * Scratch strings shared by both time-picker callbacks; each callback resets them to empty
     * before building a zero-padded value, so every pick overwrites the previous one.
     */
    private String Hour, Minute;

    private RelativeLayout PersonDoc;               // 个人资料 按钮
    private RelativeLayout UpdatePassWord;           // 更新密码  按钮
    private RelativeLayout NotificationManagement;    // 通知管理 按钮
    private RelativeLayout ClearCash;              // 清除缓存 按钮
    private RelativeLayout Feedback;                // 意见反馈 按钮
    private RelativeLayout UserAgreement;           // 服务协议 按钮
    private RelativeLayout About;                   // 关于 按钮
    private RelativeLayout Help;                    // 帮助 按钮
    private TextView ExitApp;                       // 注销账号

    private TextView Version;                       // 当前版本号

    private TextView CheckUpdate;                   // 检查更新 按钮

    private AppVersion CheckAppVersion;              // 检查APP是否需要更新

    private TextView TextCash;


    /**
     * Shown or hidden by the notification-management row; hasOpenNotificationManagement records
     * which, and it starts false, so the first tap expands the layout.
     */
    private LinearLayout ChildNotificationManagementLayout;    // 通知管理子布局

    //通知管理组件
    private boolean hasOpenNotificationManagement = false;

    private ImageView NotificationManagementIMG; // 展开状态图片
    private ImageView SystemSwitch;           // 系统通知图片开关
    private ImageView CommentsSwitch;         // 留言通知图片开关
    private ImageView PraiseSwitch;           // 点赞通知开关
    private ImageView CollectionSwitch;       // 收藏通知开关
    private ImageView RewardSwitch;           // 打赏通知开关
    private ImageView DisturbSwitch;          // 免打扰开关

    /**
     * Toggle flags start false, so the first tap on any switch shows btn_on and sets its flag
     * true; onClick always changes the image and the flag together.
     */
    private boolean BSystemSwitch;           // 系统通知
    private boolean BCommentsSwitch;         // 留言通知
    private boolean BPraiseSwitch;           // 点赞通知
    private boolean BCollectionSwitch;       // 收藏通知
    private boolean BRewardSwitch;           // 打赏通知
    private boolean BDisturbSwitch = false;          // 免打扰 默认关闭

    private LinearLayout StartTimeSelect;     // 开始时间选择框
    private TextView StartTimeHour;           // 开始时间小时
    private TextView StartTimeMinute;         // 开始时间分钟
    private LinearLayout EndTimeSelect;       // 结束时间选择框
    private TextView EndTimeHour;             // 结束时间小时
    private TextView EndTimeMinute;           // 结束时间分钟


    private CurToolBar toolBar;

    /**
     * Chosen by getSkipUrl and read later by handler message 4, so it must be assigned before that
     * message is posted, which getSkipUrl does.
     */
    private SkipUrlObj SkipUrl;


    /**
     * Registers the activity with AppManager and makes the toolbar menu icon close the screen,
     * then binds the views; initView must run after setContentView because it looks views up in
     * that layout.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_setting);
        AppManager.getInstance().addActivity(this);
        toolBar = (CurToolBar) findViewById(R.id.update_phone_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();

    }

    /**
     * Looks up each row and switch and makes this activity their click listener, so every tap
     * lands in onClick, keyed by view id; also fills the version label from getNowVersion and the
     * cache label from getCash, both of which fall back to an empty string on failure.
     */
    private void initView() {

        ChildNotificationManagementLayout = (LinearLayout) findViewById(R.id.Notification_message_child);

        PersonDoc = (RelativeLayout) findViewById(R.id.setting_person_doc);
        PersonDoc.setOnClickListener(this);

        UpdatePassWord = (RelativeLayout) findViewById(R.id.setting_update_password);
        UpdatePassWord.setOnClickListener(this);

        NotificationManagement = (RelativeLayout) findViewById(R.id.setting_Notification_management);
        NotificationManagementIMG = (ImageView) findViewById(R.id.setting_Notification_management_img);
        NotificationManagement.setOnClickListener(this);

        ClearCash = (RelativeLayout) findViewById(R.id.setting_clean_Cache);
        ClearCash.setOnClickListener(this);

        Feedback = (RelativeLayout) findViewById(R.id.setting_Feedback);
        Feedback.setOnClickListener(this);

        UserAgreement = (RelativeLayout) findViewById(R.id.setting_User_agreement);
        UserAgreement.setOnClickListener(this);

        About = (RelativeLayout) findViewById(R.id.setting_about);
        About.setOnClickListener(this);

        Help = (RelativeLayout) findViewById(R.id.setting_help);
        Help.setOnClickListener(this);

        ExitApp = (TextView) findViewById(R.id.exit_account);
        ExitApp.setOnClickListener(this);

        Version = (TextView) findViewById(R.id.version_information);
        Version.setText(getResources().getString(R.string.version_information) + getNowVersion());

        CheckUpdate = (TextView) findViewById(R.id.check_update);
        CheckUpdate.setOnClickListener(this);

        TextCash = (TextView) findViewById(R.id.CashText);
        TextCash.setText(getCash());

        SystemSwitch = (ImageView) findViewById(R.id.sys_img_switch);
        CommentsSwitch = (ImageView) findViewById(R.id.Comments_img_switch);
        PraiseSwitch = (ImageView) findViewById(R.id.Praise_img_switch);
        CollectionSwitch = (ImageView) findViewById(R.id.Collection_img_switch);
        RewardSwitch = (ImageView) findViewById(R.id.Reward_img_switch);
        DisturbSwitch = (ImageView) findViewById(R.id.Donot_disturb_img_switch);

        SystemSwitch.setOnClickListener(this);
        CommentsSwitch.setOnClickListener(this);
        PraiseSwitch.setOnClickListener(this);
        CollectionSwitch.setOnClickListener(this);
        RewardSwitch.setOnClickListener(this);
        DisturbSwitch.setOnClickListener(this);


        StartTimeSelect = (LinearLayout) findViewById(R.id.time_select1);
        EndTimeSelect = (LinearLayout) findViewById(R.id.time_select2);

        StartTimeSelect.setOnClickListener(this);
        EndTimeSelect.setOnClickListener(this);

        StartTimeHour = (TextView) findViewById(R.id.select_hours);
        StartTimeMinute = (TextView) findViewById(R.id.select_minute);

        EndTimeHour = (TextView) findViewById(R.id.select_hours2);
        EndTimeMinute = (TextView) findViewById(R.id.select_minute2);




    }

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view id; an id with no case here does nothing.
        switch (v.getId()) {

            case R.id.setting_person_doc:
                startActivity(new Intent(ActivityMySetting.this, PersonDoc.class));
                break;
            case R.id.setting_update_password:
                startActivity(new Intent(ActivityMySetting.this, ForgotPassWordActivity.class));
                break;
            // Accordion row: it flips between collapsed (right arrow, child layout GONE) and
            // expanded (down arrow, VISIBLE), keeping hasOpenNotificationManagement in step with
            // what is shown.
            case R.id.setting_Notification_management:

                if (hasOpenNotificationManagement) {

                    //将向下的图片换成向右的
                    NotificationManagementIMG.setImageResource(R.drawable.right);
                    ChildNotificationManagementLayout.setVisibility(View.GONE);
                    hasOpenNotificationManagement = false;

                } else {

                    //将向右的图片换成向下的
                    NotificationManagementIMG.setImageResource(R.drawable.tobottom);
                    ChildNotificationManagementLayout.setVisibility(View.VISIBLE);
                    hasOpenNotificationManagement = true;
                }


                break;

            // Each switch case follows the same pattern: the current flag picks the opposite
            // image, then the flag is inverted, so the image always matches the flag.
            case R.id.sys_img_switch:

                //系统通知开关
                if (BSystemSwitch) {

                    SystemSwitch.setImageResource(R.drawable.btn_off);
                    BSystemSwitch = false;

                } else {
                    SystemSwitch.setImageResource(R.drawable.btn_on);
                    BSystemSwitch = true;

                }

                break;
            case R.id.Comments_img_switch:

                //留言通知开关
                if (BCommentsSwitch) {

                    CommentsSwitch.setImageResource(R.drawable.btn_off);
                    BCommentsSwitch = false;

                } else {
                    CommentsSwitch.setImageResource(R.drawable.btn_on);
                    BCommentsSwitch = true;
                }

                break;
            case R.id.Praise_img_switch:

                //点赞通知开关
                if (BPraiseSwitch) {

                    PraiseSwitch.setImageResource(R.drawable.btn_off);
                    BPraiseSwitch = false;

                } else {
                    PraiseSwitch.setImageResource(R.drawable.btn_on);
                    BPraiseSwitch = true;

                }


                break;
            case R.id.Collection_img_switch:

                //收藏通知开关
                if (BCollectionSwitch) {

                    CollectionSwitch.setImageResource(R.drawable.btn_off);
                    BCollectionSwitch = false;
                } else {
                    CollectionSwitch.setImageResource(R.drawable.btn_on);
                    BCollectionSwitch = true;
                }


                break;
            case R.id.Reward_img_switch:

                //打赏通知开关
                if (BRewardSwitch) {

                    RewardSwitch.setImageResource(R.drawable.btn_off);
                    BRewardSwitch = false;
                } else {

                    RewardSwitch.setImageResource(R.drawable.btn_on);
                    BRewardSwitch = true;
                }


                break;

            // Opens a 24-hour picker preset to 00:00; the chosen time is written only to the
            // start-time labels, and cancelling the dialog leaves them unchanged.
            case R.id.time_select1:
                //开始时间

                new TimePickerDialog(
                        ActivityMySetting.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {

                                // Reset first because Hour and Minute are fields shared with the
                                // end-time picker, and += would otherwise append to the previous
                                // pick's digits.
                                Hour = "";
                                Minute = "";

                                // Pads to two digits: hourOfDay 7 becomes "7" and then "07", while
                                // 14 stays "14"; minutes are padded the same way, so 9:05 shows as
                                // 09 and 05.
                                if (hourOfDay < 10) {
                                    Hour += hourOfDay;
                                    Hour = "0" + Hour;

                                }else {
                                    Hour += hourOfDay;
                                }
                                if (minute < 10) {
                                    Minute += minute;
                                    Minute = "0" + Minute;

                                }else {
                                    Minute += minute;
                                }

                                StartTimeHour.setText(Hour);
                                StartTimeMinute.setText(Minute);

                            }
                        }
                        // 设置初始时间
                        , 0, 0
                        // true表示采用24小时制
                        , true).show();


                break;
            // Works like the start-time picker, but the padded values go to the end-time labels;
            // the two pickers share Hour and Minute and never compare start with end.
            case R.id.time_select2:
                //结束时间

                new TimePickerDialog(
                        ActivityMySetting.this,
                        new TimePickerDialog.OnTimeSetListener() {
                            @Override
                            public void onTimeSet(TimePicker view,
                                                  int hourOfDay, int minute) {

                                // Cleared for the same reason as in the start picker: the shared
                                // fields still hold the last pick.
                                Hour = "";
                                Minute = "";

                                if (hourOfDay < 10) {
                                    Hour += hourOfDay;
                                    Hour = "0" + Hour;

                                }else {
                                    Hour += hourOfDay;
                                }
                                if (minute < 10) {
                                    Minute += minute;
                                    Minute = "0" + Minute;

                                }else {
                                    Minute += minute;
                                }

                                EndTimeHour.setText(Hour);
                                EndTimeMinute.setText(Minute);

                            }
                        }
                        // 设置初始时间
                        , 0, 0
                        // true表示采用24小时制
                        , true).show();


                break;

            case R.id.Donot_disturb_img_switch:

                //免打扰开关
                if (BDisturbSwitch) {

                    DisturbSwitch.setImageResource(R.drawable.btn_off);
                    BDisturbSwitch = false;
                } else {
                    DisturbSwitch.setImageResource(R.drawable.btn_on);
                    BDisturbSwitch = true;
                }
                break;

            // Shows the non-cancelable progress dialog, registers the result listener, then starts
            // the clear. The listener only posts 0 for success or 1 for failure, so the toast,
            // label refresh and dialog dismissal run on the main thread whichever thread calls
            // back.
            case R.id.setting_clean_Cache:
                //清除缓存

                showDialog();
                // Registered before clearAllCache, so a result reported during that call still
                // reaches this listener.
                CacheUtil.setGetClearRequestCodeListener(new CacheUtil.OnGetClearCodeListener() {
                    @Override
                    public void onGetCode(boolean b) {

                        if (b) {
                            handler.sendEmptyMessage(0);
                        } else {
                            handler.sendEmptyMessage(1);
                        }
                    }
                });


                CacheUtil.clearAllCache(ActivityMySetting.this);


                break;
            case R.id.setting_Feedback:

                //意见反馈
                startActivity(new Intent(ActivityMySetting.this, FeedBackActivity.class));
                break;
            case R.id.setting_User_agreement:
                //服务协议
                Intent intent = new Intent(ActivityMySetting.this, UserAgreementActivity.class);
                intent.putExtra("Url", "http://app.example/contractus.jsp");
                intent.putExtra("Title", "");
                startActivity(intent);
                break;
            case R.id.setting_about:
                //关于
                getSkipUrl("4");

                break;
            case R.id.setting_help:

                //帮助
                getSkipUrl("1");

                break;
            case R.id.exit_account:
                //注销登录
                showExitDialog();
                break;
            case R.id.check_update:
                //检查更新

                UpdateAppManager man = new UpdateAppManager(this);

                man.getUpdateMsg();

                break;

        }

    }

    //获取跳转地址
    private void getSkipUrl(final String type) {

        // Requests the link list from the server with an empty body. In the callback, each entry
        // whose istype equals type is stored in SkipUrl and posts message 4, and the handler then
        // opens UserAgreementActivity with that entry's link and title. A null list or no match
        // does nothing.
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tbremark/listAll";
        String Condents = "";

        FestivalGetAlbumData getSkipUrl = new FestivalGetAlbumData(7, this, url, Condents);
        getSkipUrl.setGetSkipUrlRequestCodeListener(new FestivalGetAlbumData.OnGetSkipUrlCodeListener() {
            @Override
            public void onGetCode(ArrayList<SkipUrlObj> SKU) {

                if (SKU != null) {
                    Log.d("5562323", "onGetCode: -----------------" + SKU.size());

                    for (int i = 0; i < SKU.size(); i++) {

                        // If several entries share the type, each posts its own message 4, and
                        // SkipUrl ends up holding the last match.
                        if (SKU.get(i).getIstype().equals(type)) {
                            SkipUrl = SKU.get(i);
                            handler.sendEmptyMessage(4);

                        }
                    }
                }
            }
        });
    }

    private String getCash() {
        // Returns CacheUtil's formatted total cache size, or an empty string if computing it
        // throws, so the label is blanked instead of the screen failing.
        String Cash = "";
        try {
            Cash = CacheUtil.getTotalCacheSize(ActivityMySetting.this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Cash;
    }

    //获取当前版本号
    public String getNowVersion() {
        // Reads versionName of this app's own package; if the lookup throws NameNotFoundException
        // the result stays empty and the version label shows only its prefix.
        String local_version = "";
        int code = -1;

        // 获取软件版本号
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            local_version = packageInfo.versionName;
            code = packageInfo.versionCode;

        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();

        }

        return local_version;

    }

    /**
     * Built with the no-argument constructor while the activity is constructed on the main thread,
     * so it is bound to the main looper and every case runs UI code there. Code 0 reports a
     * successful cache clear, 1 a failed one, 3 shows a no-new-version toast and 4 opens the link
     * in SkipUrl; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            switch (msg.what) {

                case 0:
                    //清除缓存成功
                    Toast.makeText(ActivityMySetting.this, "清除完成", Toast.LENGTH_SHORT).show();
                    // Refreshed after both outcomes, so the label shows whatever size remains.
                    TextCash.setText(getCash());

                    // Null check because onDestroy dismisses the static dialog and clears it.
                    if (dialog != null) dialog.dismiss();
                    break;
                case 1:
                    //清除缓存失败

                    Toast.makeText(ActivityMySetting.this, "清除失败", Toast.LENGTH_SHORT).show();
                    TextCash.setText(getCash());
                    if (dialog != null) dialog.dismiss();
                    break;

                case 3:

                    Toast.makeText(ActivityMySetting.this, "当前没有最新版本", Toast.LENGTH_SHORT).show();
                    break;

                case 4:

                    Log.d("5562323", "onGetCode: -----------------");
                    Intent intent = new Intent(ActivityMySetting.this, UserAgreementActivity.class);
                    // SkipUrl was assigned by getSkipUrl just before this message was posted.
                    intent.putExtra("Url", SkipUrl.getLink_url());
                    intent.putExtra("Title", SkipUrl.getTitle());
                    startActivity(intent);
                    break;

            }
        }
    };

    /**
     * Makes the status bar transparent, then colours it with app_basic; the trailing 0 is the
     * alpha argument that StatusBarUtil.setColor takes.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }

    /**
     * Static, so it is shared across instances: showDialog replaces it, handler cases 0 and 1
     * dismiss it, and onDestroy dismisses it and sets it to null.
     */
    public static ProgressDialog dialog;

    @Override
    protected void onDestroy() {
        // Drops queued messages so no toast, label update or activity launch runs after the screen
        // is gone.
        handler.removeCallbacksAndMessages(null);
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        super.onDestroy();
    }

    private void exit() {

        // Sends the current user token with islogin=0. Only a true result clears Config.HasLogin
        // and opens MainActivity; on false the login flag and the screen stay as they are. This
        // callback changes Config and starts the activity directly, without going through handler.
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/member/updateapp";
        String Condents = "id=" + Config.userInfor.getUserTokenID() + "&islogin=0";
        UpdateInforData update = new UpdateInforData(0, ActivityMySetting.this, url, Condents);

        update.setGetExiteAppRequestCodeListener(new UpdateInforData.OnGetExiteAppCodeListener() {
            @Override
            public void onGetCode(boolean b) {

                if (b) {
                    Config.HasLogin = false;
                    Intent intent = new Intent(ActivityMySetting.this, MainActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void showExitDialog() {

        // Builds and shows the confirmation dialog; the negative button has no listener, so it
        // only closes the dialog. Styling comes after show() because the message view and buttons
        // are only available once the dialog has been shown.
        AlertDialog dialog = new AlertDialog.Builder(this).setIcon(R.drawable.logo).setTitle("提示").setMessage("是否要注销账号？").
                setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        exit();

                    }
                }).
                setNegativeButton("取消", null).show();

        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));


        // AlertDialog offers no getter for its title view, so reflection reaches the private
        // mAlert controller and its mTitleView; any failure is only logged, and the title keeps
        // its default style.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitleView = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitleView.setAccessible(true);
            TextView tvTitle = (TextView) mTitleView.get(mAlertController);
            if (tvTitle != null) {
                tvTitle.setTextSize(16);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showDialog() {
        // Non-cancelable so the user cannot close it while clearing runs; it stays until handler
        // message 0 or 1, or onDestroy, dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在清除...");
        dialog.setCancelable(false);
        dialog.show();
    }
}
