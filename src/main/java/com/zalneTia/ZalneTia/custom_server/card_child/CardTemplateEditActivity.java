/*
 * Lets the user fill a greeting-card template's image slots with their own pictures, then either
 * preview the card or pay for it and finish it. The slots are built from the ServerOBJ passed in
 * and shown in a RecyclerView that supports dragging. Each slot is replaced through a picker
 * screen, and the picked image is read back from the static CurrentImage list in onResume. Both
 * buttons first ask for a name in PopupWindows2. Preview sends the slot list and opens
 * AlbumPreViewActivity; save confirms the price, sends the same request, charges the account,
 * marks the result paid, then broadcasts close to the related screens, with every network result
 * routed through handler by message code.
 */
package com.zalneTia.ZalneTia.custom_server.card_child;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.CustomConfig;
import com.zalneTia.ZalneTia.custom_server.album_child.adapter.AlbumTempalteEditRecyAdapter;
import com.zalneTia.ZalneTia.custom_server.album_child.model.AlbumTemplateItemOBJ;
import com.zalneTia.ZalneTia.custom_server.album_child.model.CustomResultModelOBJ;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumPreViewActivity;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomModelData;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.SimpleItemTouchHelperCallback;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class CardTemplateEditActivity extends BaseActivity {
    /**
     * Public and static, so it outlives this instance; onResume uses only element 0 and then
     * clears the whole list, so a stale pick is not applied to the next slot.
     */
    public  static ArrayList<ImageFile> CurrentImage =new ArrayList<>();
    private CurToolBar toolBar;
    private RecyclerView recycler;
    private AlbumTempalteEditRecyAdapter adapter;
    /**
     * One entry per template slot, in display order; the adapter is given this same list instance,
     * and saveDraft and StartPay join the images in this order.
     */
    private ArrayList<AlbumTemplateItemOBJ>list=new ArrayList<>();
    private TextView PreviewAlbum;
    /**
     * Set when a slot is tapped; onResume applies CurrentImage only while this is true and the
     * list is non-empty, then resets it.
     */
    private boolean IsChosePic;
    private TextView SaveAlbum;
    private ServerOBJ OBJ;
    private View Footer;
    private String FromClass;
    /**
     * Progress dialog shown only on the payment path; it stays null on the preview path, which is
     * why each handler case checks it before dismissing.
     */
    public ProgressDialog dialog;
    /**
     * Index of the slot tapped last; onResume writes the picked image to this position.
     */
    private int CurrentPostion=0;
    private EditText EditContext;
    /**
     * Prefix for the generated card page; handler case 5 appends fd_name, "/", fd_url and ".html"
     * from ResultOBJ.
     */
    private String ImageUrlTitle= "http://" + Config.ServerAddress + ":8080/sunnet_flb/upload/";
    /**
     * Same prefix, used by initData to build each slot's default template image address.
     */
    private String ModelBaseUrl="http://" + Config.ServerAddress  +":8080/sunnet_flb/upload/";
    /**
     * Network listeners post a code here rather than touching views. On the save path the codes
     * chain 0 (charge), then 3 (mark paid), then 1 (done). Codes 2 and 4 report failure, and 5
     * opens the preview.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // Final success: dismiss progress, toast, broadcast close to the other card
                // screens, then close this one.
                case 1:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(CardTemplateEditActivity.this,"\u63d0\u4ea4\u6210\u529f",Toast.LENGTH_LONG).show();
                    UpdateUI();
                    finish();
                    break;
                case 2:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(CardTemplateEditActivity.this,"\u63d0\u4ea4\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u540e\u91cd\u8bd5",Toast.LENGTH_SHORT).show();
                    break;
                // StartPay got a reply, so charge the account next; the progress dialog stays up
                // through codes 0 and 3.
                case 0:
                    PayMoney();
                    break;
                case 3:
                    UpdateAlbumCustom();
                    break;
                case 4:
                    if(dialog!=null){
                        dialog.dismiss();
                    }
                    Toast.makeText(CardTemplateEditActivity.this,"\u652f\u4ed8\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5",Toast.LENGTH_SHORT).show();
                    break;
                case 5://保存草稿
                    // Example: fd_name "spring" and fd_url "abc" give ImageUrlTitle +
                    // "spring/abc.html". This screen is not finished here, so the user can return
                    // and keep editing.
                    String url = ImageUrlTitle + ResultOBJ.getFd_name() + "/" + ResultOBJ.getFd_url() + ".html";
                    Intent intent = new Intent(CardTemplateEditActivity.this, AlbumPreViewActivity.class);
                    intent.putExtra("CustomResultModelOBJ", ResultOBJ);
                    intent.putExtra("title",ResultOBJ.getDocName());
                    intent.putExtra("url", url);
                    intent.putExtra("PayMoney", OBJ.getFd_paymoney());
                    intent.putExtra("FromClass", "AlbumDraftActivity");
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Name typed in PopupWindows2; sent URI-encoded as docName.
     */
    private String Rename="";
    /**
     * True when the popup was opened from Preview; decides whether confirming the name previews or
     * starts payment.
     */
    private boolean  IsPreView;
    /**
     * Server reply stored by saveDraft or StartPay; case 5 and UpdateAlbumCustom read it, so they
     * run only after a non-null reply has been stored.
     */
    private CustomResultModelOBJ ResultOBJ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_template_edit);
        AppManager.getInstance().addActivity(this);
        // OBJ and FromClass must be read before initData. initView must also run before initData,
        // because setView attaches the adapter to recycler.
        getIntentData();
        initToolBar();
        initView();
        initData();
        register();
    }
    private MyReceiver receiver;
    /**
     * Lets any sender close this screen with a broadcast; paired with unregisterReceiver in
     * onDestroy so the receiver does not outlive the activity.
     */
    private void register(){
        receiver=new MyReceiver();
        IntentFilter filter=new IntentFilter();
        filter.addAction("Close_CardTemplateEditActivity");
        registerReceiver(receiver,filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applies a pick only to the slot tapped last, and notifyItemChanged redraws just that
        // row.
        if(IsChosePic&&CurrentImage.size()!=0){
            list.get(CurrentPostion).setImageFile(CurrentImage.get(0));
            adapter.notifyItemChanged(CurrentPostion);
            IsChosePic=false;
            CurrentImage.clear();
        }
    }
    private void initData() {
        // Example: Fd_number "3" gives three slots whose addresses end in fd_name/images/1.jpg,
        // 2.jpg and 3.jpg, with no picked file; a non-numeric Fd_number throws
        // NumberFormatException.
        for(int i=0;i<Integer.parseInt(OBJ.getFd_number());i++){
            String url=ModelBaseUrl+OBJ.getFd_name()+"/images/"+(i+1)+".jpg";
            list.add(new AlbumTemplateItemOBJ(url,null));
        }
        // Requires the FromClass extra. Coming from AlbumViewAcitvity, slots are prefilled in
        // order from CustomConfig.CheckList: with 2 checked images and 3 slots, slots 0 and 1 get
        // pictures and slot 2 keeps its template image, and surplus images are dropped. The shared
        // list is cleared so it is not applied again.
        if(FromClass.equals("AlbumViewAcitvity")){
            for(int i=0;i<list.size();i++){
                if(i<CustomConfig.CheckList.size()){
                    list.get(i).setImageFile(CustomConfig.CheckList.get(i));
                }
            }
            CustomConfig.CheckList.clear();
            setView();
        } else{
            setView();
        }
    }
    private void initView(){
        recycler=(RecyclerView)findViewById(R.id.album_template_edit_rec);
        LinearLayoutManager ms=new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(ms);
        PreviewAlbum=(TextView)findViewById(R.id.preview_album);
        SaveAlbum=(TextView)findViewById(R.id.save_album);
        EditContext=(EditText)findViewById(R.id.album_template_edit);
        // Both buttons only record the mode and open the naming popup; the request itself starts
        // from the popup's confirm button.
        SaveAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsPreView=false;
                new PopupWindows2(CardTemplateEditActivity.this,SaveAlbum).showAtLocation(SaveAlbum, Gravity.CENTER, 0, 0);
            }
        });
        PreviewAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsPreView=true;
                new PopupWindows2(CardTemplateEditActivity.this,SaveAlbum).showAtLocation(SaveAlbum, Gravity.CENTER, 0, 0);
            }
        });
    }
    /**
     * Preview path. Joins each slot's picked file path, or its template address if none, with
     * commas between entries: slots [picked "/a.jpg", template u2] give "/a.jpg,u2". A non-null
     * reply continues at handler code 5, and a null reply at code 2.
     */
    private void saveDraft() {
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/DIY";
        String InputTitle = EditContext.getText().toString();
        String builder="";
        for(int j=0;j<list.size();j++){
            if(j==list.size()-1){
                if(list.get(j).getImageFile()!=null){
                    builder+=list.get(j).getImageFile().getFilePath();
                }else{
                    builder+=list.get(j).getUrl();
                }
            }else{
                if(list.get(j).getImageFile()!=null){
                    builder+=list.get(j).getImageFile().getFilePath()+",";
                }else{
                    builder+=list.get(j).getUrl()+",";
                }
            }
        }
        // Only text and docName go through Uri.encode; the other values are inserted as they are.
        String Conditions ="imgurls="+builder +"&fd_id=" + OBJ.getFd_fdId() + "&fd_name=" + OBJ.getFd_name() + "&type=" + OBJ.getFd_type() + "&menberId=" + Config.userInfor.getUserTokenID() + "&text=" + Uri.encode(InputTitle) + "&docName=" + Uri.encode(Rename);
        GetCustomModelData model = new GetCustomModelData(0, CardTemplateEditActivity.this, url, Conditions);
        model.setGetMakeCustomRequestCodeListener(new GetCustomModelData.OnGetMakeCustomCodeListener() {
            @Override
            public void onGetCode(CustomResultModelOBJ OBJ) {
                // Here OBJ is the listener's reply and hides the template field of the same name.
                if (OBJ == null) {
                    handler.sendEmptyMessage(2);
                } else {
                    ResultOBJ = OBJ;
                    handler.sendEmptyMessage(5);
                }
            }
        });
    }
    private void getIntentData() {
        // Both extras are required, since initData dereferences OBJ and FromClass.
        OBJ=(ServerOBJ) getIntent().getSerializableExtra("Template");
        FromClass=getIntent().getStringExtra("FromClass");
    }
    private void initToolBar() {
        toolBar =(CurToolBar)findViewById(R.id.album_template_edit_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("\u5236\u4f5c\u8d3a\u5361");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }
    /**
     * Creates the adapter over list and adds drag support through ItemTouchHelper. Tapping a slot
     * records its position and opens FestivalPersonAlbumActivity with "activity" set to this
     * class's name; the choice is applied in onResume.
     */
    private void setView(){
        adapter=new AlbumTempalteEditRecyAdapter(this,list);
        recycler.setAdapter(adapter);
        //数据处理类
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        //辅助类
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler);
        adapter.setOnItemClickListener(new AlbumTempalteEditRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                IsChosePic=true;
                CurrentPostion=position;
                Intent intent=new Intent(CardTemplateEditActivity.this, FestivalPersonAlbumActivity.class);
                intent.putExtra("activity","CardTemplateEditActivity");
                startActivity(intent);
            }
        });
    }
    public class PopupWindows2 extends PopupWindow {
        /**
         * Name prompt used by both buttons. It is focusable so the EditText can take input, and it
         * can be dismissed by touching outside.
         */
        public PopupWindows2(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.my_cloud_base_new_album_popupwind, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupwind_new_album);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();
            final EditText InputName=(EditText)view.findViewById(R.id.input_album_name_edit);
            TextView Cancle=(TextView)view.findViewById(R.id.new_album_cancle);
            TextView Sure=(TextView)view.findViewById(R.id.new_album_sure);
            TextView Title = (TextView) view.findViewById(R.id.input_title);
            Title.setText("\u8d3a\u5361\u540d");
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String AlbumName=InputName.getText().toString();
                    // An empty name keeps the popup open and shows a toast, while a name made only
                    // of spaces is accepted. IsPreView is reset after a preview so the next
                    // confirmation defaults to payment unless Preview is pressed again.
                    if(!AlbumName.equals("")){
                        Rename=AlbumName;
                        PopupWindows2.this.dismiss();
                        if(IsPreView){
                            saveDraft();
                            IsPreView=false;
                        } else{
                            showAlertDialog();
                        }
                    }else{
                        Toast.makeText(mContext,"\u8d3a\u5361\u540d\u4e3a\u7a7a",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
    /**
     * Price confirmation built from fd_paymoney. Confirming shows the progress dialog and then
     * sends the card request; cancel only closes the dialog.
     */
    private void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("\u63d0\u793a")
                .setMessage("\u6b64\u9879\u670d\u52a1\u9700\u8981\u82b1\u8d39  "+OBJ.getFd_paymoney()+"K\u5e01")
                .setPositiveButton("\u786e\u5b9a", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        showDialog();
                        StartPay();
                    }
                })
                .setNegativeButton("\u53d6\u6d88", null)
                .show();
        //更改 Dialog 字体
        TextView tvMsg = (TextView)dialog.findViewById(android.R.id.message);
        // The message view and buttons are looked up after show(), since the dialog creates them
        // when it is shown.
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
        Button negativeButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
        negativeButton.setTextSize(16);
        negativeButton.setTextColor(Color.parseColor("#8C8C8C"));
        Button positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setTextSize(16);
        positiveButton.setTextColor(Color.parseColor("#1DA6DD"));
        // The title view has no public getter, so reflection reads AlertDialog's private
        // controller fields; any failure is caught and printed, leaving the default title style.
        try {
            //反射获取标题并更改样式
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object alertController = mAlert.get(dialog);
            Field mTitleView = alertController.getClass().getDeclaredField("mTitleView");
            mTitleView.setAccessible(true);
            TextView tvTitle = (TextView) mTitleView.get(alertController);
            if (tvTitle != null) {
                tvTitle.setTextSize(16);
                tvTitle.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Same request as saveDraft, but a non-null reply continues to PayMoney through code 0 instead
     * of opening the preview.
     */
    private void StartPay(){
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/CardAlbum/DIY";
        String InputTitle = EditContext.getText().toString();
        String builder="";
        for(int j=0;j<list.size();j++){
            if(j==list.size()-1){
                if(list.get(j).getImageFile()!=null){
                    builder+=list.get(j).getImageFile().getFilePath();
                }else{
                    builder+=list.get(j).getUrl();
                }
            }else{
                if(list.get(j).getImageFile()!=null){
                    builder+=list.get(j).getImageFile().getFilePath()+",";
                }else{
                    builder+=list.get(j).getUrl()+",";
                }
            }
        }
        String Conditions ="imgurls="+builder +"&fd_id=" + OBJ.getFd_fdId() + "&fd_name=" + OBJ.getFd_name() + "&type=" + OBJ.getFd_type() + "&menberId=" + Config.userInfor.getUserTokenID() + "&text=" + Uri.encode(InputTitle) + "&docName=" + Uri.encode(Rename);
        GetCustomModelData model = new GetCustomModelData(0, CardTemplateEditActivity.this, url, Conditions);
        model.setGetMakeCustomRequestCodeListener(new GetCustomModelData.OnGetMakeCustomCodeListener() {
            @Override
            public void onGetCode(CustomResultModelOBJ OBJ) {
                if (OBJ == null) {
                    handler.sendEmptyMessage(2);
                } else {
                    ResultOBJ = OBJ;
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }
    /**
     * Broadcasts Message "Close" on two actions; CardTemplateShow's receiver finishes that screen
     * on the second one.
     */
    private void UpdateUI() {
        Intent intent=new Intent();
        sendBroadcast(new Intent("Close_CardTemplateActivity").putExtra("Message", "Close"));//CardTemplateActivity
        intent.setAction("Close_CardTemplateShowActivity");//CardTemplateShow
        intent.putExtra("Message","Close");
        sendBroadcast(intent);
    }
    /**
     * Not cancelable, so the user cannot dismiss it mid-payment; only handler codes 1, 2 and 4
     * dismiss it.
     */
    private void showDialog(){
        dialog=new ProgressDialog(this);
        dialog.setMessage("\u6b63\u5728\u652f\u4ed8...");
        dialog.setCancelable(false);
        dialog.show();
    }
    /**
     * Charges fd_paymoney to the current user with operationtype 1; success goes to code 3 and
     * failure to code 4.
     */
    private void PayMoney(){
        String url="http://"+Config.ServerAddress+":8080/sunnet_flb/app/apppay/pay";
        String Condents="paymoney="+OBJ.getFd_paymoney()+"&operationtype=1&memberid.id="+ Config.userInfor.getUserTokenID();
        FestivalGetAlbumData payMoney=new FestivalGetAlbumData(5,this,url, Condents);
        payMoney.setGetPayFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetPayFestivalPicCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    handler.sendEmptyMessage(3);
                }else{
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }
    /**
     * Marks the record from ResultOBJ as paid (fd_ispay=1) under its returned docName; success
     * leads to code 1 and failure to code 2.
     */
    private void UpdateAlbumCustom(){
        String url="http://"+Config.ServerAddress +":8080/sunnet_flb/app/CardAlbum/updataDocName";//CardAlbum
        String Conditions="fd_id="+ ResultOBJ.getFd_id()+"&fd_mname="+Uri.encode(ResultOBJ.getDocName())+"&fd_ispay=1&fd_name="+ ResultOBJ.getFd_name();
        GetCustomModelData update=new GetCustomModelData(2,this,url, Conditions);
        update.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }
    /**
     * On Message "Close" it also closes the other card screens through UpdateUI, then finishes
     * this one.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String Result = intent.getStringExtra("Message");
            if ("Close".equals(Result)) {
                UpdateUI();
                finish();
            }
        }
    }
}
