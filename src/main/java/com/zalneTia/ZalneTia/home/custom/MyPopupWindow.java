/*
 * Shows a reward panel for a user: the panel is inflated and animated, filled with the user's
 * avatar, nickname, mood and two-decimal balance, and then acts as the click listener for its
 * controls. Picking one of six preset tiles or the custom-amount entry sets CurrentPayMoney or
 * IsOtherMoney and reveals the pay-style row. The reward button then validates the amount and, for
 * pay style 0, opens a confirmation dialog whose positive button hands type, DocId and the amount
 * to RewardPictureUtils. The popup is dismissed on close, after payment starts, and on unsupported
 * pay styles or unparsable custom amounts.
 */
package com.zalneTia.ZalneTia.home.custom;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.obj.UserInfor;
import com.zalneTia.ZalneTia.home.reward.RewardPictureUtils;
import com.zalneTia.ZalneTia.main.custom.CircleImageView;

import java.lang.reflect.Field;
import java.text.DecimalFormat;

public class MyPopupWindow extends PopupWindow implements View.OnClickListener{
    private RelativeLayout RelativePursePay;
    private TextView textViewBalance;
    private TextView textViewReward;
    private ImageView imageViewCloseReward;
    private TextView textViewOtherCount;
    private LinearLayout linearOtherMoneyCount;
    private EditText OtherMoneyInput;
    private LinearLayout linearLayout2;
    private LinearLayout linearLayout6;
    private LinearLayout linearLayout16;
    private LinearLayout linearLayout66;
    private LinearLayout linearLayout88;
    private LinearLayout linearLayout99;

    private TextView textViewCount2;
    private TextView yuan2;
    private TextView textViewCount6;
    private TextView yuan6;
    private TextView textViewCount16;
    private TextView yuan16;
    private TextView textViewCount66;
    private TextView yuan66;
    private TextView textViewCount88;
    private TextView yuan88;
    private TextView textViewCount99;
    private TextView yuan99;

    private LinearLayout linearLayoutPayStyle;
    private UserInfor user;
    private CircleImageView CircleView;
    private TextView UserNickName ;
    private TextView UserMood;
    /**
     * Amount to pay, boxed so that null means no amount has been picked yet; each preset tile sets
     * a fixed value and the reward button overwrites it from the text field when IsOtherMoney is
     * set.
     */
    private Double CurrentPayMoney;
    /**
     * Formats with at least one integer digit and exactly two decimals, e.g. 12.5 becomes 12.50
     * and 0.456 becomes 0.46.
     */
    private DecimalFormat df = new DecimalFormat("######0.00");
    /**
     * True while the custom-amount field is the active choice; any preset tile sets it back to
     * false.
     */
    private boolean IsOtherMoney ;
    private Context context;
    /**
     * Selects the path taken by the reward button: 0 opens the confirmation dialog, 1 and 2 only
     * dismiss with a not-supported toast, and other values do nothing.
     */
    private int paystyle = 0;
    private Activity activity;
    /**
     * Neither type nor DocId is read in this class except to be passed unchanged to RewardPicture.
     */
    private int type;//类型
    private String DocId;

    /**
     * Builds the whole panel immediately; user must be non-null and its balance must parse as a
     * number, otherwise initView throws before the constructor returns.
     */
    public MyPopupWindow(int type, Context mContext, Activity activity, UserInfor user, String DocId) {
        this.type = type;
        this.user = user;
        this.context = mContext;
        this.DocId = DocId;
        this.activity = activity;
        init();
    }

    private void init() {

        // The root fades in while the inner reward panel slides in from the bottom; both
        // animations are started on the freshly inflated views.
        View view = View.inflate(context, R.layout.layou_reward_popup_window, null);
        Animation myAnimation_Amplify = AnimationUtils.loadAnimation(context, R.anim.fade_ins);
        view.startAnimation(myAnimation_Amplify);
        RelativeLayout rl_popup = (RelativeLayout) view.findViewById(R.id.layout_reward_pop);
        rl_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));

        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the custom-amount EditText take keyboard input; outside-touchable
        // together with the non-null background drawable lets a tap outside dismiss the popup.
        this.setFocusable(true);
        this.setOutsideTouchable(true);


        ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
        this.setBackgroundDrawable(cd);

        this.setContentView(view);
        this.update();

        initView(view);

    }

    private void initView(View view) {
        CircleView = (CircleImageView)view.findViewById(R.id.reward_Avatar_img);
        // Loading is asynchronous; a failed load shows the launcher icon, and RESULT caches the
        // resized image on disk rather than the source.
        Glide.with(context).load(user.getUserAvatarUrl()).error(R.mipmap.ic_launcher).diskCacheStrategy(DiskCacheStrategy.RESULT).
                into(CircleView);

        UserNickName = (TextView)view.findViewById(R.id.user_nick_name);
        UserNickName.setText(user.getUserNickName());

        UserMood = (TextView)view.findViewById(R.id.user_mood);
        UserMood.setText(user.getUserMood());

        linearLayout2 = (LinearLayout)view.findViewById(R.id.reward_money_linear2);
        linearLayout6 = (LinearLayout)view.findViewById(R.id.reward_money_linear6);
        linearLayout16 = (LinearLayout)view.findViewById(R.id.reward_money_linear16);
        linearLayout66 = (LinearLayout)view.findViewById(R.id.reward_money_linear66);
        linearLayout88 = (LinearLayout)view.findViewById(R.id.reward_money_linear88);
        linearLayout99 = (LinearLayout)view.findViewById(R.id.reward_money_linear99);

        // All six tiles share this class's onClick, which tells them apart by view id.
        linearLayout2.setOnClickListener(this);
        linearLayout6.setOnClickListener(this);
        linearLayout16.setOnClickListener(this);
        linearLayout66.setOnClickListener(this);
        linearLayout88.setOnClickListener(this);
        linearLayout99.setOnClickListener(this);

        textViewCount2 = (TextView)view.findViewById(R.id.reward_money_count2);
        yuan2 = (TextView)view.findViewById(R.id.reward_money_yuan2);

        textViewCount6 = (TextView)view.findViewById(R.id.reward_money_count6);
        yuan6 = (TextView)view.findViewById(R.id.reward_money_yuan6);

        textViewCount16 = (TextView)view.findViewById(R.id.reward_money_count16);
        yuan16 = (TextView)view.findViewById(R.id.reward_money_yuan16);

        textViewCount66 = (TextView)view.findViewById(R.id.reward_money_count66);
        yuan66 = (TextView)view.findViewById(R.id.reward_money_yuan66);

        textViewCount88 = (TextView)view.findViewById(R.id.reward_money_count88);
        yuan88 = (TextView)view.findViewById(R.id.reward_money_yuan88);

        textViewCount99 = (TextView)view.findViewById(R.id.reward_money_count99);
        yuan99 = (TextView)view.findViewById(R.id.reward_money_yuan99);

        linearLayoutPayStyle = (LinearLayout)view.findViewById(R.id.reward_style_chose_linear);

        textViewOtherCount = (TextView)view.findViewById(R.id.other_money_count1);
        textViewOtherCount.setOnClickListener(this);

        linearOtherMoneyCount = (LinearLayout)view.findViewById(R.id.linear_other_money_count);
        OtherMoneyInput = (EditText)view.findViewById(R.id.other_money_count_edit);

        RelativePursePay = (RelativeLayout) view.findViewById(R.id.relative_balance_reward);
        RelativePursePay.setOnClickListener(this);

        textViewBalance = (TextView)view.findViewById(R.id.reward_balance_textview);
        // The balance string is parsed and reformatted, e.g. 7 becomes 7.00; a null or non-numeric
        // value throws here.
        textViewBalance.setText(df.format(Double.parseDouble(user.getUserBalance())));

        textViewReward = (TextView)view.findViewById(R.id.reward_button);
        textViewReward.setOnClickListener(this);

        imageViewCloseReward = (ImageView)view.findViewById(R.id.reward_close);
        imageViewCloseReward.setOnClickListener(this);


    }


    @Override
    public void onClick(View v) {
        // Dispatch is by view id; clicks from any other view fall through without effect.
        switch (v.getId()){
            case R.id.reward_close:
                this.dismiss();
                break;
            // Every preset case follows the same order: clear all tiles, highlight this one in
            // white on the selected background, show the pay-style row, set the fixed amount and
            // leave custom mode with the input row hidden. Typed custom text is kept but ignored
            // while IsOtherMoney is false.
            case R.id.reward_money_linear2:
                initMoneyChose();
                linearLayout2.setBackgroundResource(R.drawable.bg_reward_money);
                textViewCount2.setTextColor(context.getResources().getColor(R.color.white));
                yuan2.setTextColor(context.getResources().getColor(R.color.white));
                textViewOtherCount.setVisibility(View.GONE);
                linearOtherMoneyCount.setVisibility(View.GONE);

                linearLayoutPayStyle.setVisibility(View.VISIBLE);
                CurrentPayMoney = 2.00;
                // After this line the other-amount label ends up visible and the input row hidden,
                // so the user can still switch to a custom amount.
                textViewOtherCount.setVisibility(View.VISIBLE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                IsOtherMoney = false;
                break;
            case R.id.reward_money_linear6:
                initMoneyChose();
                linearLayout6.setBackgroundResource(R.drawable.bg_reward_money);
                textViewCount6.setTextColor(context.getResources().getColor(R.color.white));
                yuan6.setTextColor(context.getResources().getColor(R.color.white));
                textViewOtherCount.setVisibility(View.GONE);
                linearOtherMoneyCount.setVisibility(View.GONE);

                linearLayoutPayStyle.setVisibility(View.VISIBLE);
                CurrentPayMoney = 6.00;
                textViewOtherCount.setVisibility(View.VISIBLE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                IsOtherMoney = false;
                break;
            case R.id.reward_money_linear16:
                initMoneyChose();
                linearLayout16.setBackgroundResource(R.drawable.bg_reward_money);
                textViewCount16.setTextColor(context.getResources().getColor(R.color.white));
                yuan16.setTextColor(context.getResources().getColor(R.color.white));
                textViewOtherCount.setVisibility(View.GONE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                linearLayoutPayStyle.setVisibility(View.VISIBLE);
                CurrentPayMoney = 16.00;
                textViewOtherCount.setVisibility(View.VISIBLE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                IsOtherMoney = false;
                break;
            case R.id.reward_money_linear66:
                initMoneyChose();
                linearLayout66.setBackgroundResource(R.drawable.bg_reward_money);
                textViewCount66.setTextColor(context.getResources().getColor(R.color.white));
                yuan66.setTextColor(context.getResources().getColor(R.color.white));
                textViewOtherCount.setVisibility(View.GONE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                linearLayoutPayStyle.setVisibility(View.VISIBLE);
                CurrentPayMoney = 66.00;
                textViewOtherCount.setVisibility(View.VISIBLE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                IsOtherMoney = false;
                break;
            case R.id.reward_money_linear88:
                initMoneyChose();
                linearLayout88.setBackgroundResource(R.drawable.bg_reward_money);
                textViewCount88.setTextColor(context.getResources().getColor(R.color.white));
                yuan88.setTextColor(context.getResources().getColor(R.color.white));
                textViewOtherCount.setVisibility(View.GONE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                linearLayoutPayStyle.setVisibility(View.VISIBLE);
                CurrentPayMoney = 88.00;
                textViewOtherCount.setVisibility(View.VISIBLE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                IsOtherMoney = false;
                break;
            case R.id.reward_money_linear99:
                initMoneyChose();
                linearLayout99.setBackgroundResource(R.drawable.bg_reward_money);
                textViewCount99.setTextColor(context.getResources().getColor(R.color.white));
                yuan99.setTextColor(context.getResources().getColor(R.color.white));
                textViewOtherCount.setVisibility(View.GONE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                linearLayoutPayStyle.setVisibility(View.VISIBLE);
                CurrentPayMoney = 99.00;
                textViewOtherCount.setVisibility(View.VISIBLE);
                linearOtherMoneyCount.setVisibility(View.GONE);
                IsOtherMoney = false;
                break;
            // Custom amount: tiles are cleared, the label is swapped for the input row, and the
            // amount is read only when the reward button is pressed; CurrentPayMoney keeps any
            // earlier preset value until then.
            case R.id.other_money_count1:
                initMoneyChose();
                textViewOtherCount.setVisibility(View.GONE);
                linearOtherMoneyCount.setVisibility(View.VISIBLE);
                linearLayoutPayStyle.setVisibility(View.VISIBLE);
                IsOtherMoney = true;
                break;
            case R.id.reward_button:

                // Parsing happens at click time so the latest text counts; empty or non-numeric
                // text throws NumberFormatException, caught below.
                if (IsOtherMoney){
                    try {
                        CurrentPayMoney = Double.parseDouble(OtherMoneyInput.getText().toString());

                    }catch (Exception e){
                        // On a parse failure the popup is closed and a toast asks for a valid
                        // amount; CurrentPayMoney is left as it was and the check below still
                        // runs.
                        this.dismiss();
                        Toast.makeText(context, "请选择正确的金额", Toast.LENGTH_SHORT).show();
                    }
                }
                // Null means nothing was picked, and zero or negative custom values fail too, e.g.
                // typing 0 parses to 0.0 and shows the pick-an-amount toast without dismissing.
                if (CurrentPayMoney != null && CurrentPayMoney > 0 ) {
                    if (paystyle == 0) {
                        dialog();
                    } else if (paystyle == 1) {
                        this.dismiss();
                        Toast.makeText(context, "暂时不支持微信支付", Toast.LENGTH_SHORT).show();
                    } else if (paystyle == 2) {
                        this.dismiss();
                        Toast.makeText(context, "暂时不支持支付宝支付", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(context, "请选择支付金额", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Resets all six tiles to the unselected background and app colour, so only the tile a click
     * handler highlights next looks selected.
     */
    private void initMoneyChose() {
        linearLayout2.setBackgroundResource(R.drawable.bg_attention);
        textViewCount2.setTextColor(context.getResources().getColor(R.color.app_basic));
        yuan2.setTextColor(context.getResources().getColor(R.color.app_basic));

        linearLayout6.setBackgroundResource(R.drawable.bg_attention);
        textViewCount6.setTextColor(context.getResources().getColor(R.color.app_basic));
        yuan6.setTextColor(context.getResources().getColor(R.color.app_basic));

        linearLayout16.setBackgroundResource(R.drawable.bg_attention);
        textViewCount16.setTextColor(context.getResources().getColor(R.color.app_basic));
        yuan16.setTextColor(context.getResources().getColor(R.color.app_basic));

        linearLayout66.setBackgroundResource(R.drawable.bg_attention);
        textViewCount66.setTextColor(context.getResources().getColor(R.color.app_basic));
        yuan66.setTextColor(context.getResources().getColor(R.color.app_basic));

        linearLayout88.setBackgroundResource(R.drawable.bg_attention);
        textViewCount88.setTextColor(context.getResources().getColor(R.color.app_basic));
        yuan88.setTextColor(context.getResources().getColor(R.color.app_basic));

        linearLayout99.setBackgroundResource(R.drawable.bg_attention);
        textViewCount99.setTextColor(context.getResources().getColor(R.color.app_basic));
        yuan99.setTextColor(context.getResources().getColor(R.color.app_basic));

    }

    private void initPayStyle() {
    }



    /**
     * Asks for confirmation before payment starts; the amount goes through Double.toString, so
     * 16.00 appears as 16.0 in the message.
     */
    private void dialog(){


        AlertDialog dialog = new AlertDialog.Builder(context)
                .setIcon(R.drawable.logo)//设置标题的图片
                .setTitle("打赏提醒")//设置对话框的标题
                .setMessage("您正在打赏该作者" + CurrentPayMoney + "元")//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Payment starts only on confirmation: a progress dialog is shown, the
                        // reward request is made with the current type, DocId and amount, and the
                        // popup is then dismissed; cancelling leaves the popup open.
                        RewardPictureUtils reward = new RewardPictureUtils(context, activity);
                        reward.showdialog("正在支付...");
                        reward.RewardPicture(type, DocId, CurrentPayMoney);

                        dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();

        // The message view and buttons exist only once show() has built the dialog, so this
        // styling must come after the show() call.
        TextView tvMsg = (TextView)dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

        final Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextSize(16);
        negativeButton.setTextColor(Color.parseColor("#8C8C8C"));

        final Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextSize(16);
        positiveButton.setTextColor(Color.parseColor("#1DA6DD"));

        //通过反射修改标题的字号和颜色
        try {
            // The title view has no public accessor, so its size and colour are set by reading the
            // private mAlert controller and its mTitleView field through reflection.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            // A null title view is skipped, and any reflection failure is only printed, so the
            // dialog still appears with the default title style.
            if (mTitleView != null) {
                mTitleView.setTextSize(16);
                mTitleView.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
