/*
 * An Android screen for filling the slots of an album template with the user's own photos, then
 * either saving a draft to preview it or paying and submitting it. The slot list is built from the
 * template's image count, and each slot starts on a server template image until a local photo
 * replaces it. Tapping a slot opens a photo picker, and onResume applies the first entry of the
 * static CurrentImage list to that slot. Both buttons first ask for an album name in a popup.
 * Network callbacks only post message codes to the handler, which chains the steps: 5 opens the
 * preview, 0 charges, 3 marks the album paid and named, 1 reports success and closes, and 2 or 4
 * show a failure. Closing is coordinated by broadcasts, both sent to other screens and received by
 * this one.
 */
package com.zalneTia.ZalneTia.custom_server.album_child.view;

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

public class AlbumTemplateEditActivity extends BaseActivity{



    private CurToolBar toolBar;
    /**
     * Template read from the "Template" extra; its count, name, type, id and price drive the slot
     * list and every request.
     */
    private ServerOBJ OBJ;
    private RecyclerView recycler;
    /**
     * One entry per template slot in display order; this order becomes the order of the
     * comma-joined imgurls sent to the server.
     */
    private ArrayList<AlbumTemplateItemOBJ> list = new ArrayList<>();
    private AlbumTempalteEditRecyAdapter adapter;      //适配器
    private View Footer;
    private String FromClass;
    private EditText EditContext;
    private TextView PreviewAlbum,SaveAlbum;

    /**
     * Static and public, so another screen can hand picked images back; only index 0 is used, and
     * it is cleared once applied.
     */
    public  static ArrayList<ImageFile> CurrentImage = new ArrayList<>();

    /**
     * Set when a slot tap opens the picker, so onResume applies an image only after returning from
     * it.
     */
    private boolean IsChosePic;    //是否从本地相册选择图片

    /**
     * Index of the slot last tapped, which receives the picked image.
     */
    private int CurrentPostion = 0;
    /**
     * Decides what the name popup's confirm button does: true saves a draft for preview, false
     * goes to the price dialog.
     */
    private boolean IsPreView;

    private MyReceiver receiver;
    /**
     * Set by the DIY request callback and read by handler code 5 and by UpdateAlbumCustom, which
     * therefore only run after a non-null result.
     */
    private CustomResultModelOBJ ResultOBJ;
    /**
     * Created only by showDialog before payment; the handler null-checks it because failures on
     * the preview path arrive with no dialog ever shown.
     */
    public ProgressDialog dialog;

    private String ImageUrlTitle = "http://"+ Config.ServerAddress +":8080/sunnet_flb/upload/";
    private String ModelBaseUrl=  "http://"+ Config.ServerAddress +":8080/sunnet_flb/upload/";
    /**
     * Album name typed in the popup, sent as docName by both request paths.
     */
    private String Rename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_template_edit);
        AppManager.getInstance().addActivity(this);
        // Must run before initData, which reads OBJ and FromClass; initView must also precede it,
        // because setView attaches the adapter to the recycler.
        getIntentData();
        initToolBar();
        initView();
        initData();
        register();

    }


    private void register() {
        receiver = new MyReceiver();    //接收关闭界面的广播
        IntentFilter filter = new IntentFilter();
        // Another screen can close this one by sending this action with Message "Close".
        filter.addAction("Close_AlbumTemplateEditActivity");
        registerReceiver(receiver,filter);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register in onCreate; the receiver stays active for the whole life of the
        // activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the user backs out of the picker without choosing, CurrentImage is empty and the
        // flag stays true, so a later resume with an image still fills the same slot.
        if(IsChosePic){
            if(CurrentImage.size() != 0){
                list.get(CurrentPostion).setImageFile(CurrentImage.get(0));
                // The adapter holds this same list, so refreshing just the changed row is enough
                // to show the new image.
                adapter.notifyItemChanged(CurrentPostion);
                IsChosePic = false;
                CurrentImage.clear();
            }

        }
    }

    private void initData() {
        // fd_number must parse as an int. For example, "3" with fd_name "spring" yields
        // .../upload/spring/images/1.jpg through 3.jpg, with no local image yet.
        for(int i=0;i< Integer.parseInt(OBJ.getFd_number());i++){
            String url = ModelBaseUrl+OBJ.getFd_name()+"/images/"+(i+1)+".jpg";
            list.add(new AlbumTemplateItemOBJ(url,null));
        }
        // FromClass must be non-null here; coming from the album view, photos already checked
        // there fill the slots in order.
        if(FromClass.equals("AlbumViewAcitvity")){
            for(int i=0;i<list.size();i++){
                // Extra checked photos beyond the slot count are ignored, and missing ones leave
                // template images: with 5 slots and 3 checked, slots 0–2 get photos.
                if(i<CustomConfig.CheckList.size()){
                    list.get(i).setImageFile(CustomConfig.CheckList.get(i));
                }
            }
            // Cleared so a later visit does not prefill from stale selections.
            CustomConfig.CheckList.clear();
            setView();
        }else{
            setView();
        }

    }

    private void initView() {
        recycler = (RecyclerView)findViewById(R.id.album_template_edit_rec);
        LinearLayoutManager ms = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(ms);

        PreviewAlbum = (TextView)findViewById(R.id.preview_album);
        SaveAlbum = (TextView)findViewById(R.id.save_album);
        EditContext = (EditText)findViewById(R.id.album_template_edit);


        SaveAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before the popup so its confirm button goes to payment rather than
                // preview.
                IsPreView = false;
                //首先输入相册名称
                PopupWindows2 popupWindows2= new PopupWindows2(AlbumTemplateEditActivity.this,SaveAlbum);
                popupWindows2.showAtLocation(SaveAlbum, Gravity.CENTER,0,0);
            }
        });

        PreviewAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IsPreView = true;
                //首先输入相册名称
                PopupWindows2 popupWindows2= new PopupWindows2(AlbumTemplateEditActivity.this,PreviewAlbum);
                popupWindows2.showAtLocation(PreviewAlbum, Gravity.CENTER,0,0);
            }
        });
    }

    /**
     * Builds imgurls by taking, for each slot, the local file path if one was chosen, else the
     * template URL, joined by commas with none trailing. Slots [/a.jpg, none, /c.jpg] give
     * "/a.jpg,<slot 2 url>,/c.jpg".
     */
    private void saveDraft() {
        String  url = "http://"+ Config.ServerAddress +":8080/sunnet_flb/app/CardAlbum/DIY";
        String InputTitle = EditContext.getText().toString();
        String builder = "";
        for(int j=0;j<list.size();j++){
            if(j == list.size() - 1){
                if(list.get(j).getImageFile() != null){
                    builder = builder + list.get(j).getImageFile().getFilePath();
                }else {
                    builder = builder + list.get(j).getUrl();
                }

            }else{
                if(list.get(j).getImageFile() != null){
                    builder = builder + list.get(j).getImageFile().getFilePath()+",";
                }else {
                    builder = builder + list.get(j).getUrl()+",";
                }

            }
        }

        // Only text and docName are URI-encoded; the joined paths go into the form string as they
        // are.
        String Conditions = "imgurls="+builder+"&fd_id="+OBJ.getFd_fdId()+"&fd_name="+OBJ.getFd_name()+"&type="+
                OBJ.getFd_type()+"&menberId="+ Config.userInfor.getUserTokenID()+"&text="+Uri.encode(InputTitle)+"&docName="+Uri.encode(Rename);
        GetCustomModelData model = new GetCustomModelData(0,this,url,Conditions);

        model.setGetMakeCustomRequestCodeListener(new GetCustomModelData.OnGetMakeCustomCodeListener() {
            @Override
            public void onGetCode(CustomResultModelOBJ OBJ) {

                // A non-null result is kept for the preview and posts code 5; null posts code 2,
                // the failure toast.
                if(OBJ != null ){
                    ResultOBJ = OBJ; //获取到ID
                    handler.sendEmptyMessage(5);
                }else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }


    /**
     * Created during activity construction on the main thread, so every code posted by the network
     * callbacks is handled there, where UI work and the next request are started.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                // The DIY request on the payment path succeeded, so charge the template price
                // next.
                case 0 :
                    PayMoney();
                    break;
                case 1:
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    Toast.makeText(AlbumTemplateEditActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                    // Tells the template screens to close before this one finishes.
                    UpdateUI();
                    finish();
                    break;
                case 2:
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    Toast.makeText(AlbumTemplateEditActivity.this,"提交失败，请检查后重试",Toast.LENGTH_SHORT).show();
                    break;
                // Payment accepted; record the album as paid and apply its name.
                case 3:
                    UpdateAlbumCustom();
                    break;
                case 4:
                    if(dialog != null){
                        dialog.dismiss();
                    }
                    Toast.makeText(AlbumTemplateEditActivity.this,"支付失败，请稍后再试",Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    // Preview page address, for example fd_name "spring" and fd_url "42" give
                    // .../upload/spring/42.html.
                    String url = ImageUrlTitle+ResultOBJ.getFd_name()+"/"+ResultOBJ.getFd_url()+".html";
                    Intent intent = new Intent(AlbumTemplateEditActivity.this,AlbumPreViewActivity.class);
                    intent.putExtra("CustomResultModelOBJ",ResultOBJ);
                    intent.putExtra("title",ResultOBJ.getDocName());
                    intent.putExtra("url",url);
                    intent.putExtra("PayMoney",OBJ.getFd_paymoney());
                    intent.putExtra("FromClass","AlbumDraftActivity");
                    startActivity(intent);
                    break;
            }
        }
    };

    private void getIntentData() {
        // Serializable template object passed by the caller; initData fails if it is absent.
        OBJ = (ServerOBJ) getIntent().getSerializableExtra("Template");
        FromClass = getIntent().getStringExtra("FromClass");
    }


    private void initToolBar() {
        //主界面talBar
        toolBar = (CurToolBar) findViewById(R.id.album_template_edit_my_toolbar);
        // The toolbar's menu icon acts as back and simply finishes without saving.
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("制作相册");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    private void setView(){
        // The adapter is given the list itself, so later setImageFile calls on its items appear
        // after a notify.
        adapter = new AlbumTempalteEditRecyAdapter(this,list);
        recycler.setAdapter(adapter);
        // Attaches drag and swipe handling for the rows through the shared callback.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler);
        adapter.setOnItemClickListener(new AlbumTempalteEditRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {  //进入选择模式
                // Records which slot to fill and flags the return so onResume applies the pick.
                IsChosePic = true;
                CurrentPostion = position;
                Intent intent = new Intent(AlbumTemplateEditActivity.this,FestivalPersonAlbumActivity.class);
                intent.putExtra("activity","AlbumTemplateEditActivity");
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the template price; confirming opens the progress dialog and starts the DIY request,
     * while cancelling does nothing.
     */
    private void showAlertDialog() {   //显示价格提示并且开始支付
        //手动设置按钮
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("提示")
                .setMessage("此项服务需要花费  "+OBJ.getFd_paymoney()+"K币")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        //按钮事件
                        showDialog();
                        StartPay();
                    }
                })
                .setNegativeButton("取消", null).show();
        //下面修改弹出对话框字体大小
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));
        // Reflection reaches the support AlertDialog's private controller to style its title; if
        // those field names are absent, the exception is printed and the title keeps its default
        // style.
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object       mAlertController =  mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            if (mTitleView != null){
                mTitleView.setTextSize(16);
                mTitleView.setTextColor(Color.parseColor("#000000"));
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Sends the same DIY request as saveDraft; only the success code differs, 0 here so the flow
     * moves on to PayMoney instead of the preview.
     */
    private void StartPay() {

        String  url = "http://"+ Config.ServerAddress +":8080/sunnet_flb/app/CardAlbum/DIY";
        String InputTitle = EditContext.getText().toString();
        String builder = "";
        for(int j=0;j<list.size();j++){
            if(j == list.size() - 1){
                if(list.get(j).getImageFile() != null){
                    builder = builder + list.get(j).getImageFile().getFilePath();
                }else {
                    builder = builder + list.get(j).getUrl();
                }

            }else{
                if(list.get(j).getImageFile() != null){
                    builder = builder + list.get(j).getImageFile().getFilePath()+",";
                }else {
                    builder = builder + list.get(j).getUrl()+",";
                }

            }
        }
        String Conditions = "imgurls="+builder+"&fd_id="+OBJ.getFd_fdId()+"&fd_name="+OBJ.getFd_name()+"&type="+
                OBJ.getFd_type()+"&menberId="+Config.userInfor.getUserTokenID()+"&text="+Uri.encode(InputTitle)+"&docName="+Uri.encode(Rename);
        GetCustomModelData model = new GetCustomModelData(0,this,url,Conditions);
        model.setGetMakeCustomRequestCodeListener(new GetCustomModelData.OnGetMakeCustomCodeListener() {
            @Override
            public void onGetCode(CustomResultModelOBJ OBJ) {

                if(OBJ != null ){
                    ResultOBJ = OBJ; //获取到ID
                    handler.sendEmptyMessage(0);
                }else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void UpdateUI() {
        Intent intent = new Intent();
        // Each close broadcast carries Message "Close", which is the value the receivers in this
        // flow check.
        sendBroadcast(new Intent("Close_AlbumTemplateActivity").putExtra("Message", "Close"));
        intent.setAction("Close_AlbumTemplateShowActivity");
        intent.putExtra("Message","Close");
        sendBroadcast(intent);
    }


    private void PayMoney() {
        String url = "http://"+ Config.ServerAddress+":8080/sunnet_flb/app/apppay/pay";
        // The charge amount is the template's price, and the member is identified by the logged-in
        // user's token id.
        String Condents = "paymoney="+OBJ.getFd_paymoney()+"&operationtype=1&memberid.id="+ Config.userInfor.getUserTokenID();

        FestivalGetAlbumData payMoney = new FestivalGetAlbumData(5,this,url,Condents);

        payMoney.setGetPayFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetPayFestivalPicCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                // True posts 3 to continue to the name update; false posts 4, the payment-failure
                // toast.
                if(b){
                    handler.sendEmptyMessage(3);
                }else {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    private void UpdateAlbumCustom() {
        String url = "http://"+ Config.ServerAddress +":8080/sunnet_flb/app/CardAlbum/updataDocName";
        // Uses the id and name from the DIY result and sets fd_ispay to 1; a true result posts 1
        // for success, false posts 2.
        String Conditions = "fd_id="+ResultOBJ.getFd_id()+"&fd_mname="+Uri.encode(ResultOBJ.getDocName())+"&fd_ispay="+
                1+"&fd_name="+ResultOBJ.getFd_name();
        GetCustomModelData update = new GetCustomModelData(2,this,url,Conditions);
        update.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b ){
                    handler.sendEmptyMessage(1);
                }else{
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    private void showDialog() {
        dialog = new ProgressDialog(AlbumTemplateEditActivity.this);
        dialog.setMessage("正在支付...");
        // Not cancelable, so it stays up until the handler dismisses it on code 1, 2 or 4.
        dialog.setCancelable(false);
        dialog.show();
    }


    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Also forwards the close broadcasts before finishing, so closing spreads to the other
            // template screens.
            if("Close".equals(intent.getStringExtra("Message"))){
                UpdateUI();
                finish();
            }
        }
    }

    /**
     * Name prompt shared by both buttons; its confirm button branches on IsPreView.
     */
    public   class PopupWindows2 extends PopupWindow {  //获取相册名字，预览或支付

        public PopupWindows2(Context mContext, View parent) {

            super();

            View view = View.inflate(mContext, R.layout.my_cloud_base_new_album_popupwind, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupwind_new_album);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the name field can take keyboard input.
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();

            final EditText InputName = (EditText)view.findViewById(R.id.input_album_name_edit);

            TextView Cancle = (TextView)view.findViewById(R.id.new_album_cancle);
            TextView Sure = (TextView)view.findViewById(R.id.new_album_sure);
            TextView InputTitle  = (TextView)view.findViewById(R.id.input_title);
            InputTitle.setText("相册名");
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dismiss();
                }
            });

            Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    String AlbumName = InputName.getText().toString();
                    // Only an empty name is rejected; a name of spaces passes.
                    if(!AlbumName.equals("")){
                        // Stored before either branch, since both requests send it as docName.
                        Rename = AlbumName;
                        dismiss();
                        if(IsPreView){
                             //保存草稿接口
                             saveDraft();
                             // Reset so a later confirm defaults to the payment path.
                             IsPreView = false;
                        }else {
                            showAlertDialog();
                        }


                    }else{
                        //提示Toast
                        Toast.makeText(mContext,"相册名为空",Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
