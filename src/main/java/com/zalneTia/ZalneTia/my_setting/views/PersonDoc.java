/*
 * Shows the signed-in user's profile from Config.userInfor and lets the user edit it and send it
 * to the server. The toolbar's right icon switches between a locked form (makeViewUnclick) and
 * edit mode (EditorProfile). Leaving edit mode calls SaveProfile, which posts every field as a
 * URL-encoded form; on success, mHandler refreshes the user info and closes the screen. Tapping
 * the avatar or one of three background slots sets one target flag and opens a popup that leads to
 * FestivalPersonAlbumActivity. A later broadcast with action "UpdatePersonDoc" and Message "Start"
 * makes MyReceiver turn that flag into a handler message, and the handler draws the first entry of
 * the static CurrentImage list into the target.
 */
package com.zalneTia.ZalneTia.my_setting.views;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.hh.timeselector.timeutil.datedialog.DateListener;
import com.hh.timeselector.timeutil.datedialog.TimeSelectorDialog;
import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.my_setting.custom.BasePopupWindow;
import com.zalneTia.ZalneTia.my_setting.data.ConntectData;
import com.zalneTia.ZalneTia.register.views.UpdatePhoneNumber;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.DensityUtil;
import com.zalneTia.ZalneTia.utils.PictureConfig;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class PersonDoc extends BaseActivity implements View.OnClickListener{

    private CurToolBar toolBar;
    private TextView Cloud;
    private TextView Cancle;
    private TextView Man;
    private TextView Women;
    private EditText NickName;
    /**
     * Public static, so it can be reached without an instance; onDestroy nulls it only while it
     * still belongs to this activity's window.
     */
    public static ImageView UserAvatar;
    private EditText UserRealName;
    private TextView UserBirthday;
    private TextView UserSex;
    private TextView UserPhoneNumber;
    private EditText UserEMail;
    private EditText UserAddress;
    /**
     * Each of the three background slots uses three views: the picture, a white add icon shown
     * while the slot is empty, and a red delete icon shown in edit mode once the slot holds an
     * image.
     */
    public static ImageView UserBackground1;
    public static ImageView UserBackground2;
    public static ImageView UserBackground3;
    public static ImageView WhiteAdd1;
    public static ImageView WhiteAdd2;
    public static ImageView WhiteAdd3;
    public static ImageView RedDelete1;
    public static ImageView RedDelete2;
    public static ImageView RedDelete3;

    private EditText UserProfile;
    private EditText UserQQ;
    private EditText UserWechat;
    private EditText UserSinaID;
    private EditText UserAliPayAccount;
    /**
     * Star icons; initView shows as many of them as the user's level when it is 1 to 5, and one
     * star for any other level.
     */
    public static ImageView UserLevel1;
    public static ImageView UserLevel2;
    public static ImageView UserLevel3;
    public static ImageView UserLevel4;
    public static ImageView UserLevel5;
    private TextView ChangePhoneNumberButton;
    /**
     * False while the form is locked and true in edit mode; flipped only by the toolbar's right
     * icon.
     */
    private boolean IsEditorData;
    /**
     * Set when the avatar was tapped to pick a new image; MyReceiver reads it, and clears it when
     * it acts on it.
     */
    private boolean IsClickAvatar;
    private BasePopupWindow AvatarpopupWindow;
    private BasePopupWindow SexpopupWindow;
    /**
     * onClick clears these three and IsClickAvatar before setting one, so through taps at most one
     * is set at a time; it tells which background slot the next picked image goes to.
     */
    public static boolean IsClickAddBloard1;
    public static boolean IsClickAddBloard2;
    public static boolean IsClickAddBloard3;

    MyReceiver receiver;

    /**
     * Public static pick list; the handler only ever reads element 0, and every delete case
     * empties it.
     */
    public static ArrayList<ImageFile> CurrentImage = new ArrayList<>();
    /**
     * An image picked in this session for that target; it is null until a pick arrives, and once
     * set its path takes precedence over the stored URL in SaveProfile.
     */
    private ImageFile AvatarImage;
    private String AvatarUrl;
    private ImageFile Borad1Image;
    private String Borad1Url;
    private ImageFile Borad2Image;
    private String Borad2Url;
    private ImageFile Borad3Image;
    private String Borad3Url;

    /**
     * Snapshot of the form, taken at the start of each SaveProfile call and used to build the
     * request body.
     */
    private String SaveNickName;
    private String SavePhoneNumber;
    private String SaveRealNmae;
    private String SaveSex;
    private String SaveBirthday;
    private String SaveEMail;
    private String SaveAddress;
    private String SaveProfile;
    private String SaveQQ;
    private String SaveSina;
    private String SaveAlipay;
    private String SaveWechat;

    /**
     * Opens the album screen with an "activity" extra naming this screen, then closes the popup.
     * The target flag is deliberately left set, so the broadcast that follows knows where the
     * picked image goes.
     */
    private View.OnClickListener OnItemCloudClicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(PersonDoc.this, FestivalPersonAlbumActivity.class);
            intent.putExtra("activity","PersonDoc");
            startActivity(intent);
            AvatarpopupWindow.dismiss();
        }
    };

    private View.OnClickListener OnItemCancleListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
                AvatarpopupWindow.dismiss();
                // Cancelling clears the avatar and background slot flags, so the next broadcast
                // cannot fill the avatar or a slot.
                IsClickAvatar = false;
                IsClickAddBloard1 = false;
                IsClickAddBloard2 = false;
                IsClickAddBloard3 = false;
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_doc);
        AppManager.getInstance().addActivity(this);
        // The left toolbar icon just finishes the activity, without calling SaveProfile.
        toolBar = (CurToolBar) findViewById(R.id.my_reacharge_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // initView must run before the edit toggle and makeViewUnclick, because both use the views
        // it looks up.
        initView();
        toolBar.setImageViewSearchOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The first press enters edit mode and shows the save icon. The next press
                    // locks the form before SaveProfile reads it, and presses alternate like this
                    // from then on.
                    if (!IsEditorData){
                        IsEditorData = true;
                        toolBar.getImageViewSearch().setImageResource(R.drawable.save);
                        EditorProfile();
                    }else{
                        IsEditorData = false;
                        toolBar.getImageViewSearch().setImageResource(R.drawable.edit_white);
                        makeViewUnclick();
                        SaveProfile();                //存储数据
                    }
            }
        });
        // The screen starts locked; fields become editable only through the toolbar toggle.
        makeViewUnclick();
        // The receiver stays registered from here until onDestroy, so a pick can still arrive
        // while the album screen is on top.
        register();
    }

    /**
     * Created with the no-argument constructor, so it runs on the looper of the thread that builds
     * the activity. Messages 0 to 3 come from MyReceiver and carry no data; message 4 comes from
     * the save callback.
     */
    @SuppressLint("HandlerLeak")
    private  Handler mHandler = new Handler(){
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Every image case reads CurrentImage.get(0), so the list must hold at least one
                // entry when the message is handled. The pixel size is appended to the file path
                // through PictureConfig.setWH before Glide loads it.
                case 0:
                    // The avatar is requested at 58 by 58 dp, converted to pixels for this
                    // screen's density.
                    int weith = DensityUtil.dip2px(PersonDoc.this,58);
                    int height = DensityUtil.dip2px(PersonDoc.this,58);
                    Glide.with(PersonDoc.this).load(CurrentImage.get(0).getFilePath()+ PictureConfig.setWH(weith,height)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserAvatar);
                    // Keeping the ImageFile lets SaveProfile send its path instead of the stored
                    // avatar URL.
                    AvatarImage = CurrentImage.get(0);
                    break;
                // Slots are requested at 108 by 68 dp. Filling a slot also makes the picture
                // visible and swaps the add icon for the delete icon.
                case 1:
                    int weith1 = DensityUtil.dip2px(PersonDoc.this,108);
                    int height1 = DensityUtil.dip2px(PersonDoc.this,68);
                    Glide.with(PersonDoc.this).load(CurrentImage.get(0).getFilePath()+ PictureConfig.setWH(weith1,height1)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserBackground1);
                    UserBackground1.setVisibility(View.VISIBLE);
                    RedDelete1.setVisibility(View.VISIBLE);
                    WhiteAdd1.setVisibility(View.INVISIBLE);
                    Borad1Image = CurrentImage.get(0);
                    break;
                case 2:
                    int weith2 = DensityUtil.dip2px(PersonDoc.this,108);
                    int height2 = DensityUtil.dip2px(PersonDoc.this,68);
                    Glide.with(PersonDoc.this).load(CurrentImage.get(0).getFilePath()+ PictureConfig.setWH(weith2,height2)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserBackground2);
                    UserBackground2.setVisibility(View.VISIBLE);
                    RedDelete2.setVisibility(View.VISIBLE);
                    WhiteAdd2.setVisibility(View.INVISIBLE);
                    Borad2Image = CurrentImage.get(0);
                    break;
                case 3:
                    int weith3 = DensityUtil.dip2px(PersonDoc.this,108);
                    int height3 = DensityUtil.dip2px(PersonDoc.this,68);
                    Glide.with(PersonDoc.this).load(CurrentImage.get(0).getFilePath()+ PictureConfig.setWH(weith3,height3)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserBackground3);
                    UserBackground3.setVisibility(View.VISIBLE);
                    RedDelete3.setVisibility(View.VISIBLE);
                    WhiteAdd3.setVisibility(View.INVISIBLE);
                    Borad3Image = CurrentImage.get(0);
                    break;
                // Calls UpdateUserInfor's SearchUserInfor with this activity, then finishes the
                // screen.
                case 4:
                    new UpdateUserInfor(PersonDoc.this,PersonDoc.this).SearchUserInfor();
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Gathers the form, chooses a URL for each image, and hands the encoded body to ConntectData;
     * a callback value of true sends message 4.
     */
    private void SaveProfile(){
        SaveNickName = NickName.getText().toString();
        SaveRealNmae = UserRealName.getText().toString();
        SaveSex = UserSex.getText().toString();
        SaveBirthday = UserBirthday.getText().toString();
        SaveEMail = UserEMail.getText().toString();
        SaveAddress = UserAddress.getText().toString();
        SaveProfile = UserProfile.getText().toString();
        SaveQQ = UserQQ.getText().toString();
        SaveSina = UserSinaID.getText().toString();
        SaveAlipay = UserAliPayAccount.getText().toString();
        SaveWechat = UserWechat.getText().toString();

        // The gender text maps to the form value. The exact literal that initView writes for
        // gender 0 becomes "0", and any other text, including an empty one, becomes "1".
        String sex;
        if (SaveSex.equals("男")){
              sex = "0";
        }else {
             sex = "1";
        }

        // Image URLs resolve in a fixed order: a path picked this session, else the stored URL
        // from Config.userInfor, else an empty string. For example, with no pick and a stored
        // avatar URL, that stored URL is sent unchanged.
        if (AvatarImage != null) {
            AvatarUrl = AvatarImage.getFilePath();
        } else if (!Config.userInfor.getUserAvatarUrl().equals("")){
            AvatarUrl = Config.userInfor.getUserAvatarUrl();
        }else {
            AvatarUrl = "";
        }

        // Slot 1 follows the same order; the debug lines only record which branch ran.
        if (Borad1Image != null) {
            Log.d("1236344342", "SaveProfile: -----------------1");
            Borad1Url = Borad1Image.getFilePath();
        } else {
            Log.d("1236344342", "SaveProfile: -----------------2");
            if (!Config.userInfor.getUserHomeBackgroundUrl_1().equals("")) {
                Log.d("1236344342", "SaveProfile: -----------------3");
                Borad1Url = Config.userInfor.getUserHomeBackgroundUrl_1();
            } else {
                Log.d("1236344342", "SaveProfile: -----------------4");
                Borad1Url = "";
            }
        }

        // Slots 2 and 3 resolve the same way. A slot deleted after a pick has an ImageFile whose
        // path was set to "", so it is sent as an empty value.
        if (Borad2Image != null) {
            Borad2Url = Borad2Image.getFilePath();
        } else if (!Config.userInfor.getUserHomeBackgroundUrl_2().equals("")){
            Borad2Url = Config.userInfor.getUserHomeBackgroundUrl_2();
        }else {
            Borad2Url = "";
        }

        if (Borad3Image != null) {
            Borad3Url = Borad3Image.getFilePath();
        } else if (!Config.userInfor.getUserHomeBackgroundUrl_3().equals("")){
            Borad3Url = Config.userInfor.getUserHomeBackgroundUrl_3();
        }else {
            Borad3Url = "";
        }

        // The endpoint is built from Config.ServerAddress on port 8080. The body below is one form
        // string of key=value pairs joined by ampersands, with every value passed through
        // encodeParam.
        String path = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/member/updateapp";
        String Condents =
                "id="+encodeParam(Config.userInfor.getUserTokenID())+
                "&usersname="+encodeParam(SaveNickName)+
                "&headimg="+encodeParam(AvatarUrl)+
                "&introduction="+encodeParam(SaveProfile)+
                "&realname="+encodeParam(SaveRealNmae)+
                "&email="+encodeParam(SaveEMail)+
                "&address="+encodeParam(SaveAddress)+
                "&birthday="+encodeParam(SaveBirthday)+
                "&gender="+encodeParam(sex)+
                "&backgroundimgoneimg="+encodeParam(Borad1Url)+
                "&backgroundtwoimg="+encodeParam(Borad2Url)+
                "&Backgroundthreeimg="+encodeParam(Borad3Url)+
                "&qqnumber="+encodeParam(SaveQQ)+
                "&weixinnumber="+encodeParam(SaveWechat)+
                "&weibonumber="+encodeParam(SaveSina)+
                "&alipayname="+encodeParam(SaveAlipay);

        // ConntectData gets request code 0, this activity, the endpoint and the body. The listener
        // acts only on true; a false result leaves the screen open in its locked state.
        ConntectData update = new ConntectData(0,PersonDoc.this,path,Condents);
        update.setGetUpdateUserInforRequestCodeListener(new ConntectData.OnGetUpdateUserInforCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    mHandler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Encodes one value as UTF-8 form text; for example, "a b&c" becomes "a+b%26c". String.valueOf
     * turns null into the text "null", which is then encoded and sent as it is. UTF-8 support is
     * required of every Java platform, so the catch branch that returns the raw text is not
     * reached in practice.
     */
    private static String encodeParam(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Locks the form. Edit fields are disabled and made unfocusable, tappable text and image views
     * are set unclickable, and the delete icons are hidden. Listeners attached by EditorProfile
     * stay in place but cannot fire while their views are unclickable.
     */
    private void makeViewUnclick(){
        NickName.setFocusable(false);
        NickName.setEnabled(false);
        NickName.setFocusableInTouchMode(false);

        UserAvatar.setClickable(false);

        UserRealName.setFocusable(false);
        UserRealName.setEnabled(false);
        UserRealName.setFocusableInTouchMode(false);

        UserSex.setClickable(false);

        UserBirthday.setClickable(false);

        ChangePhoneNumberButton.setClickable(false);

        UserEMail.setFocusable(false);
        UserEMail.setEnabled(false);
        UserEMail.setFocusableInTouchMode(false);

        UserAddress.setFocusable(false);
        UserAddress.setEnabled(false);
        UserAddress.setFocusableInTouchMode(false);

        UserProfile.setFocusable(false);
        UserProfile.setEnabled(false);
        UserProfile.setFocusableInTouchMode(false);

        UserWechat.setFocusable(false);
        UserWechat.setEnabled(false);
        UserWechat.setFocusableInTouchMode(false);

        UserSinaID.setFocusable(false);
        UserSinaID.setEnabled(false);
        UserSinaID.setFocusableInTouchMode(false);

        UserAliPayAccount.setFocusable(false);
        UserAliPayAccount.setEnabled(false);
        UserAliPayAccount.setFocusableInTouchMode(false);

        UserQQ.setFocusable(false);
        UserQQ.setEnabled(false);
        UserQQ.setFocusableInTouchMode(false);

        // Delete icons are hidden instead of made unclickable, so they cannot be tapped while the
        // form is locked.
        RedDelete1.setVisibility(View.INVISIBLE);
        RedDelete2.setVisibility(View.INVISIBLE);
        RedDelete3.setVisibility(View.INVISIBLE);

        UserBackground1.setClickable(false);
        UserBackground2.setClickable(false);
        UserBackground3.setClickable(false);
        WhiteAdd1.setClickable(false);
        WhiteAdd2.setClickable(false);
        WhiteAdd3.setClickable(false);
    }

    /**
     * Unlocks the form. Delete icons reappear only for slots whose stored URL in Config.userInfor
     * is non-empty.
     */
    private void EditorProfile(){
        if (!Config.userInfor.getUserHomeBackgroundUrl_1().equals("")){
            RedDelete1.setVisibility(View.VISIBLE);
        }
        if (!Config.userInfor.getUserHomeBackgroundUrl_2().equals("")){
            RedDelete2.setVisibility(View.VISIBLE);
        }
        if (!Config.userInfor.getUserHomeBackgroundUrl_3().equals("")){
            RedDelete3.setVisibility(View.VISIBLE);
        }
        // setOnClickListener also marks a view clickable, and that is what undoes makeViewUnclick
        // for the slot pictures and the add and delete icons.
        UserBackground1.setOnClickListener(this);
        UserBackground2.setOnClickListener(this);
        UserBackground3.setOnClickListener(this);
        WhiteAdd1.setOnClickListener(this);
        WhiteAdd2.setOnClickListener(this);
        WhiteAdd3.setOnClickListener(this);
        RedDelete1.setOnClickListener(this);
        RedDelete2.setOnClickListener(this);
        RedDelete3.setOnClickListener(this);


        // Each requestFocus call moves the focus on, so after the whole sequence the focus ends on
        // UserProfile, the last field requested.
        NickName.setFocusable(true);
        NickName.setEnabled(true);
        NickName.setFocusableInTouchMode(true);
        NickName.requestFocus();

        // The avatar, gender, birthday and phone-change views are plain views; clickability alone
        // re-enables them, and onClick handles their taps.
        UserAvatar.setClickable(true);
        UserAvatar.setOnClickListener(this);

        UserRealName.setFocusable(true);
        UserRealName.setEnabled(true);
        UserRealName.setFocusableInTouchMode(true);
        UserRealName.requestFocus();

        UserSex.setClickable(true);
        UserSex.setOnClickListener(this);

        UserBirthday.setClickable(true);
        UserBirthday.setOnClickListener(this);

        ChangePhoneNumberButton.setClickable(true);
        ChangePhoneNumberButton.setOnClickListener(this);

        UserWechat.setFocusable(true);
        UserWechat.setEnabled(true);
        UserWechat.setFocusableInTouchMode(true);
        UserWechat.requestFocus();

        UserSinaID.setFocusable(true);
        UserSinaID.setEnabled(true);
        UserSinaID.setFocusableInTouchMode(true);
        UserSinaID.requestFocus();

        UserAliPayAccount.setFocusable(true);
        UserAliPayAccount.setEnabled(true);
        UserAliPayAccount.setFocusableInTouchMode(true);
        UserAliPayAccount.requestFocus();

        UserQQ.setFocusable(true);
        UserQQ.setEnabled(true);
        UserQQ.setFocusableInTouchMode(true);
        UserQQ.requestFocus();

        UserEMail.setFocusable(true);
        UserEMail.setEnabled(true);
        UserEMail.setFocusableInTouchMode(true);
        UserEMail.requestFocus();

        UserAddress.setFocusable(true);
        UserAddress.setEnabled(true);
        UserAddress.setFocusableInTouchMode(true);
        UserAddress.requestFocus();

        UserProfile.setFocusable(true);
        UserProfile.setEnabled(true);
        UserProfile.setFocusableInTouchMode(true);
        UserProfile.requestFocus();

    }

    //隐藏手机号中间几位，号码过短时返回null
    public String addSecreat(String pNumber) {
        String encrypt = null;
        // Masks positions 3 to 6 inclusive, four characters, and keeps the rest. For example,
        // "12345678901" becomes "123****8901", and the seven-character "1234567" becomes
        // "123****".
        if (!TextUtils.isEmpty(pNumber)&&pNumber.length()>6) {
            StringBuilder sb = new StringBuilder();
            for (int i=0;i<pNumber.length();i++){
               char c = pNumber.charAt(i);
                if (i>=3&&i<=6){
                    sb.append('*');
                }else {
                    sb.append(c);
                }
            }
            encrypt = sb.toString();
        }
        return encrypt;
    }

    /**
     * Looks up every view and fills it from Config.userInfor. It also seeds AvatarUrl and the slot
     * URLs, although SaveProfile computes them again before sending.
     */
    @SuppressLint("SetTextI18n")
    private void initView() {

        NickName = (EditText)findViewById(R.id.person_nick_name);
        NickName.setText(Config.userInfor.getUserNickName());

        UserAvatar = (ImageView)findViewById(R.id.person_Avatar_img);
        int weith = DensityUtil.dip2px(this,58);
        int height = DensityUtil.dip2px(this,58);
        // An empty stored URL skips the Glide load and leaves AvatarUrl unset.
        if (!Config.userInfor.getUserAvatarUrl().equals("")){
            Glide.with(this).load(Config.userInfor.getUserAvatarUrl()+PictureConfig.setWH(weith,height)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserAvatar);
            AvatarUrl = Config.userInfor.getUserAvatarUrl();
        }
        UserRealName = (EditText)findViewById(R.id.person_real_name_text);
        UserRealName.setText(Config.userInfor.getUserRealName());
        UserSex = (TextView)findViewById(R.id.person_sex_text);
        // Gender 0 shows one literal and any other value shows the other; SaveProfile maps that
        // text back to "0" or "1".
        int sex = Config.userInfor.getUserGender();
        if (sex ==0){
            UserSex.setText("男");
        }else {
            UserSex.setText("女");
        }
        UserBirthday = (TextView)findViewById(R.id.person_birthday);
        UserBirthday.setText(Config.userInfor.getUserBirthday());
        UserPhoneNumber = (TextView)findViewById(R.id.person_phone_number);
        // The bound phone number is shown masked; a number of six characters or fewer gives
        // addSecreat's null result.
        UserPhoneNumber.setText(addSecreat(Config.userInfor.getUserBandingPhone()));
        ChangePhoneNumberButton = (TextView)findViewById(R.id.update_phone_number);
        UserEMail = (EditText)findViewById(R.id.person_e_mail);
        UserEMail.setText(Config.userInfor.getUserEmail());
        UserAddress = (EditText)findViewById(R.id.person_address);
        UserAddress.setText(Config.userInfor.getUserAddress());
        UserProfile = (EditText)findViewById(R.id.person_Profile);
        UserProfile.setText(Config.userInfor.getUserMood());
        UserQQ = (EditText)findViewById(R.id.person_qq);
        UserQQ.setText(Config.userInfor.getUserQQ());
        UserWechat = (EditText)findViewById(R.id.person_wechat);
        UserWechat.setText(Config.userInfor.getUserWechat());
        UserSinaID = (EditText)findViewById(R.id.person_sina_webo);
        UserSinaID.setText(Config.userInfor.getUserWeibo());
        UserAliPayAccount = (EditText)findViewById(R.id.person_ali_pay);
        UserAliPayAccount.setText(Config.userInfor.getUserAliPay());

        UserBackground1 = (ImageView)findViewById(R.id.bload1);
        UserBackground2 = (ImageView)findViewById(R.id.bload2);
        UserBackground3 = (ImageView)findViewById(R.id.bload3);
        WhiteAdd1 = (ImageView)findViewById(R.id.add_plush);
        WhiteAdd2 = (ImageView)findViewById(R.id.add_plush2);
        WhiteAdd3 = (ImageView)findViewById(R.id.add_plush3);
        RedDelete1 = (ImageView)findViewById(R.id.person_delect1);
        RedDelete2 = (ImageView)findViewById(R.id.person_delect2);
        RedDelete3 = (ImageView)findViewById(R.id.person_delect3);

        int weith1 = DensityUtil.dip2px(this,108);
        int height1 = DensityUtil.dip2px(this,68);
        // A slot with a stored URL is shown filled, with its add icon hidden; its delete icon
        // waits until EditorProfile shows it.
        if (!Config.userInfor.getUserHomeBackgroundUrl_1().equals("")){
            Glide.with(this).load(Config.userInfor.getUserHomeBackgroundUrl_1()+PictureConfig.setWH(weith1,height1)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserBackground1);
            UserBackground1.setVisibility(View.VISIBLE);
            WhiteAdd1.setVisibility(View.INVISIBLE);
            Borad1Url = Config.userInfor.getUserHomeBackgroundUrl_1();
        }

        if (!Config.userInfor.getUserHomeBackgroundUrl_2().equals("")){
            Glide.with(this).load(Config.userInfor.getUserHomeBackgroundUrl_2()+PictureConfig.setWH(weith1,height1)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserBackground2);
            UserBackground2.setVisibility(View.VISIBLE);
            WhiteAdd2.setVisibility(View.INVISIBLE);
            Borad2Url = Config.userInfor.getUserHomeBackgroundUrl_2();
        }

        if (!Config.userInfor.getUserHomeBackgroundUrl_3().equals("")){
            Glide.with(this).load(Config.userInfor.getUserHomeBackgroundUrl_3()+PictureConfig.setWH(weith1,height1)).fitCenter().placeholder(R.mipmap.demo).diskCacheStrategy(DiskCacheStrategy.RESULT).into(UserBackground3);
            UserBackground3.setVisibility(View.VISIBLE);
            WhiteAdd3.setVisibility(View.INVISIBLE);
            Borad3Url = Config.userInfor.getUserHomeBackgroundUrl_3();
        }

        UserLevel1 = (ImageView)findViewById(R.id.person_yellow_star1);
        UserLevel2 = (ImageView)findViewById(R.id.person_yellow_star2);
        UserLevel3 = (ImageView)findViewById(R.id.person_yellow_star3);
        UserLevel4 = (ImageView)findViewById(R.id.person_yellow_star4);
        UserLevel5 = (ImageView)findViewById(R.id.person_yellow_star5);

        // Levels 1 to 5 show that many stars; any other value, such as 0 or 7, falls to the last
        // branch and shows one star.
        int user_level = Config.userInfor.getUserLevel();
        if (user_level==1){
            UserLevel1.setVisibility(View.VISIBLE);
            UserLevel2.setVisibility(View.GONE);
            UserLevel3.setVisibility(View.GONE);
            UserLevel4.setVisibility(View.GONE);
            UserLevel5.setVisibility(View.GONE);
        }else if (user_level==2){
            UserLevel1.setVisibility(View.VISIBLE);
            UserLevel2.setVisibility(View.VISIBLE);
            UserLevel3.setVisibility(View.GONE);
            UserLevel4.setVisibility(View.GONE);
            UserLevel5.setVisibility(View.GONE);
        }else if (user_level==3){
            UserLevel1.setVisibility(View.VISIBLE);
            UserLevel2.setVisibility(View.VISIBLE);
            UserLevel3.setVisibility(View.VISIBLE);
            UserLevel4.setVisibility(View.GONE);
            UserLevel5.setVisibility(View.GONE);
        }else if (user_level==4){
            UserLevel1.setVisibility(View.VISIBLE);
            UserLevel2.setVisibility(View.VISIBLE);
            UserLevel3.setVisibility(View.VISIBLE);
            UserLevel4.setVisibility(View.VISIBLE);
            UserLevel5.setVisibility(View.GONE);
        }else if (user_level==5){
            UserLevel1.setVisibility(View.VISIBLE);
            UserLevel2.setVisibility(View.VISIBLE);
            UserLevel3.setVisibility(View.VISIBLE);
            UserLevel4.setVisibility(View.VISIBLE);
            UserLevel5.setVisibility(View.VISIBLE);
        }else {
            UserLevel1.setVisibility(View.VISIBLE);
            UserLevel2.setVisibility(View.GONE);
            UserLevel3.setVisibility(View.GONE);
            UserLevel4.setVisibility(View.GONE);
            UserLevel5.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setStatusBar() {
        // Overrides the BaseActivity hook: the status bar is first made transparent, then tinted
        // with the app_basic colour.
        StatusBarUtil.setTransparent(this);    //使状态栏透明
        StatusBarUtil.setColor(this,getResources().getColor(R.color.app_basic),00);
    }

    @Override
    public void onClick(View v) {
        // A pick left unfinished (Back from the album list or the popup) leaves no flag behind;
        // a slot's delete thus leaves none either, so a later broadcast does not refill it
        IsClickAvatar = IsClickAddBloard1 = IsClickAddBloard2 = IsClickAddBloard3 = false;
        switch (v.getId()){
            // Avatar and slot taps each set one target flag before opening the shared popup, and
            // showAvatarPopupWindow anchors the popup on the view that flag names.
            case R.id.person_Avatar_img:
                IsClickAvatar = true;
                showAvatarPopupWindow();
                break;
            case R.id.person_sex_text:
                showSexPopupWindow();
                break;
            case R.id.person_birthday:
                showDateSelect();
                break;
            case R.id.update_phone_number:
                // Phone changes happen on a separate screen; nothing here reads a result back from
                // it.
                startActivity(new Intent(PersonDoc.this,UpdatePhoneNumber.class));
                break;
            // A slot's add icon and its picture both start a pick for that same slot.
            case R.id.add_plush:
                IsClickAddBloard1 = true;
                showAvatarPopupWindow();
                break;
            case R.id.bload1:
                IsClickAddBloard1 = true;
                showAvatarPopupWindow();
                break;
            case R.id.person_delect1:
                // Clears the shared pick list, then blanks whichever source SaveProfile reads for
                // slot 1: the picked image's path if one exists, otherwise the stored URL. Either
                // way the slot is saved as "".
                CurrentImage.clear();
                Borad1Url = "";
                if (Borad1Image !=null){
                    Borad1Image.setFilePath("");
                }else {
                    Borad1Url = "";
                    Config.userInfor.setUserHomeBackgroundUrl_1("");
                }
                UserBackground1.setImageResource(0);
                UserBackground1.setVisibility(View.INVISIBLE);
                RedDelete1.setVisibility(View.INVISIBLE);
                WhiteAdd1.setVisibility(View.VISIBLE);
                break;
            case R.id.add_plush2:
                IsClickAddBloard2 = true;
                showAvatarPopupWindow();
                break;
            case R.id.bload2:
                IsClickAddBloard2 = true;
                showAvatarPopupWindow();
                break;
            // Mirrors the slot 1 delete for slot 2, so SaveProfile afterwards sends an empty
            // string for this slot.
            case R.id.person_delect2:
                CurrentImage.clear();
                Borad2Url = "";
                if (Borad2Image !=null){
                    Borad2Image.setFilePath("");
                }else {
                    Borad2Url = "";
                    Config.userInfor.setUserHomeBackgroundUrl_2("");
                }
                UserBackground2.setImageResource(0);
                UserBackground2.setVisibility(View.INVISIBLE);
                RedDelete2.setVisibility(View.INVISIBLE);
                WhiteAdd2.setVisibility(View.VISIBLE);
                break;
            case R.id.add_plush3:
                IsClickAddBloard3 = true;
                showAvatarPopupWindow();
                break;
            case R.id.bload3:
                IsClickAddBloard3 = true;
                showAvatarPopupWindow();
                break;
            // Mirrors the slot 1 delete for slot 3, with the same effect on what SaveProfile
            // sends.
            case R.id.person_delect3:
                CurrentImage.clear();
                Borad3Url = "";
                if (Borad3Image !=null){
                    Borad3Image.setFilePath("");
                }else {
                    Borad3Url = "";
                    Config.userInfor.setUserHomeBackgroundUrl_3("");
                }
                UserBackground3.setImageResource(0);
                UserBackground3.setVisibility(View.INVISIBLE);
                RedDelete3.setVisibility(View.INVISIBLE);
                WhiteAdd3.setVisibility(View.VISIBLE);
                break;
            default:
              break;
        }
    }

    /**
     * Opens a date picker at a fixed starting date. The chosen date is written to the birthday
     * view as year-month-day, with one added to the month value and no zero padding; for example,
     * a month value of 2 and day 7 give "-3-7" after the year.
     */
    private void showDateSelect() {
        TimeSelectorDialog dialog = new TimeSelectorDialog(this);
        dialog.setTimeTitle(getResources().getString(R.string.chose_birthday_date));
        dialog.setIsShowtype(2);
        dialog.setCurrentDate("1990-01-01");
        dialog.setEmptyIsShow(false);
        // Only the overload with separate date parts writes the birthday; the string-only overload
        // does nothing.
        dialog.setDateListener(new DateListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onReturnDate(String time,int cur_year, int cur_month, int cur_day, int hour, int min, int tempSec) {
                String BirthdayDate = cur_year+"-"+(cur_month+1)+"-"+cur_day;
                UserBirthday.setText(BirthdayDate);
            }

            @Override
            public void onReturnDate(String time) {

            }
        });
        dialog.show();
    }

    /**
     * Builds a new full-width popup on each call and replaces the previous reference. It anchors
     * on the first set flag, checked in the order slot 1, slot 2, slot 3, avatar; if no flag is
     * set, the window is built but never shown.
     */
    private void showAvatarPopupWindow(){
        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_avatar_layout,null);
        AvatarpopupWindow = new BasePopupWindow(this );
        AvatarpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        AvatarpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        AvatarpopupWindow.setContentView(popView);
        AvatarpopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        AvatarpopupWindow.setOutsideTouchable(false);
        AvatarpopupWindow.setFocusable(true);
        if(IsClickAddBloard1) {
            AvatarpopupWindow.showAtLocation(UserBackground1, Gravity.BOTTOM, 0, 0);
        }else if(IsClickAddBloard2) {
            AvatarpopupWindow.showAtLocation(UserBackground2, Gravity.BOTTOM, 0, 0);
        }else if(IsClickAddBloard3) {
            AvatarpopupWindow.showAtLocation(UserBackground3, Gravity.BOTTOM, 0, 0);
        }else if(IsClickAvatar) {
            AvatarpopupWindow.showAtLocation(UserAvatar, Gravity.BOTTOM, 0, 0);
        }

        // The buttons are wired after the popup is shown. One leads to the album screen; the other
        // closes the popup and clears every target flag.
        Cloud = (TextView)popView.findViewById(R.id.text_popupwindow_cloud);
        Cancle = (TextView)popView.findViewById(R.id.text_popupwindow_cancle);
        Cloud.setOnClickListener(OnItemCloudClicListener);
        Cancle.setOnClickListener(OnItemCancleListener);
    }

    /**
     * Gender popup anchored on the gender text. Each choice writes its string resource into
     * UserSex, which SaveProfile later reads and maps to the form value.
     */
    private void showSexPopupWindow(){
        View popView = LayoutInflater.from(this).inflate(R.layout.popupwindow_sex_layout,null);
        SexpopupWindow = new BasePopupWindow(this );
        SexpopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        SexpopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        SexpopupWindow.setContentView(popView);
        SexpopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        SexpopupWindow.setOutsideTouchable(false);
        SexpopupWindow.setFocusable(true);
            SexpopupWindow.showAtLocation(UserSex, Gravity.BOTTOM, 0, 0);

        Man = (TextView)popView.findViewById(R.id.text_popupwindow_sex_man);
        Women = (TextView)popView.findViewById(R.id.text_popupwindow_sex_women);
        Man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSex.setText(getResources().getString(R.string.man));
                SexpopupWindow.dismiss();
            }
        });
        Women.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserSex.setText(getResources().getString(R.string.women));
                SexpopupWindow.dismiss();
            }
        });
    }

    /**
     * Listens for the "UpdatePersonDoc" action only; the receiver object is kept so that onDestroy
     * can unregister it.
     */
    private void register() {
        IntentFilter filter = new IntentFilter();
        receiver = new MyReceiver();
        filter.addAction("UpdatePersonDoc");   //只有持有相同的action的接受者才能接收此广播
        registerReceiver(receiver, filter);//广播注册
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this call, no broadcast reaches the destroyed activity.
        unregisterReceiver(receiver);    //注销广播
        // The static views are cleared only if UserAvatar sits in this activity's window. If a
        // newer PersonDoc has already replaced them through its own initView, they are left alone.
        if (UserAvatar != null && UserAvatar.getRootView() == getWindow().getDecorView()) {
            UserAvatar = null;
            UserBackground1 = null;
            UserBackground2 = null;
            UserBackground3 = null;
            WhiteAdd1 = null;
            WhiteAdd2 = null;
            WhiteAdd3 = null;
            RedDelete1 = null;
            RedDelete2 = null;
            RedDelete3 = null;
            UserLevel1 = null;
            UserLevel2 = null;
            UserLevel3 = null;
            UserLevel4 = null;
            UserLevel5 = null;
        }
    }

    /**
     * A non-static inner receiver, so it can read and clear the activity's flags. It checks them
     * in the order avatar, slot 1, slot 2, slot 3, clears the first one that is set, and posts the
     * matching message 0 to 3; for example, with IsClickAddBloard2 set it posts message 2, which
     * fills slot 2. A broadcast that arrives with no flag set does nothing.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override                                    //广播接受者
        public void onReceive(Context context, Intent intent) {
        // A missing "Message" extra, or any value other than "Start", is ignored.
        if ("Start".equals(intent.getStringExtra("Message"))){
            if (IsClickAvatar){
                IsClickAvatar = false;
                mHandler.sendEmptyMessage(0);
            }else if (IsClickAddBloard1){
                IsClickAddBloard1 = false;
                mHandler.sendEmptyMessage(1);
            }else if (IsClickAddBloard2){
                IsClickAddBloard2 = false;
                mHandler.sendEmptyMessage(2);
            }else if(IsClickAddBloard3){
                IsClickAddBloard3 = false;
                mHandler.sendEmptyMessage(3);
            }
        }
    }}

}
