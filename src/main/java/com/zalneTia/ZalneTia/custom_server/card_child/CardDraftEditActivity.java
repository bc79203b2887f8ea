/*
 * Lets the user edit a saved greeting-card draft. The draft's comma-separated image paths become
 * items in a RecyclerView, and tapping an item opens a photo picker whose result onResume applies
 * to that item. Both bottom buttons open a name popup. Preview uploads the draft with type=1 and
 * opens the preview page. Save confirms the price, then pays, uploads with type=0, renames,
 * broadcasts a close and finishes. Each network callback posts a what code to handler, and Rename,
 * IsPreView and CurrentPostion carry state between the steps.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.adapter.AlbumTempalteEditRecyAdapter;
import com.zalneTia.ZalneTia.custom_server.album_child.model.AlbumTemplateItemOBJ;
import com.zalneTia.ZalneTia.custom_server.album_child.model.CustomResultModelOBJ;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumPreViewActivity;
import com.zalneTia.ZalneTia.custom_server.custom_data.GetCustomModelData;
import com.zalneTia.ZalneTia.custom_server.obj.DraftOBJ;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.SimpleItemTouchHelperCallback;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

//贺卡草稿编辑页
public class CardDraftEditActivity  extends BaseActivity {
    private CurToolBar toolBar;
    private RecyclerView recycler;
    private AlbumTempalteEditRecyAdapter adapter;
    private View Footer;
    private TextView PreviewAlbum;
    private TextView SaveAlbum;
    /**
     * One item per draft image, built from DraftItemUrlList in initData; an item's picked
     * ImageFile, when set, replaces its original url in the upload string.
     */
    private ArrayList<AlbumTemplateItemOBJ> list = new ArrayList<>();
    private EditText EditContext;
    /**
     * Index of the item last tapped, set before the picker opens and read in onResume to know
     * which item gets the new photo.
     */
    private int CurrentPostion = 0;
    /**
     * True from the moment the picker is started until onResume applies a photo, so returning to
     * this page for other reasons changes nothing.
     */
    private boolean IsChosePic ;
    /**
     * Only the first element is used, and the list is cleared after it is applied so a later
     * resume cannot apply the same photo again.
     */
    public static ArrayList<ImageFile> CurrentImage = new ArrayList<>(); //当前所选照片
    private ArrayList<String> DraftItemUrlList =  new ArrayList<>();
    /**
     * Prefix for the preview page; for fd_name "a" and fd_url "b", message 5 builds ImageUrlTitle
     * + "a/b.html".
     */
    private String ImageUrlTitle = "http://"+Config.ServerAddress+":8080/sunnet_flb/upload/" ;
    private DraftOBJ Draft ;
    private String FromClass ;

    private MyReceiver receiver;
    public ProgressDialog dialog;
    /**
     * Stays empty until the popup's confirm button accepts a non-empty name; both uploads and the
     * rename request send it encoded.
     */
    private String Rename = "";
    /**
     * Set by the button that opened the popup and read by its confirm button to pick preview or
     * paid save.
     */
    private boolean IsPreView;
   //define HandlerProgram
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0 :
                    PayMoney();
                    break;
                case 1 :
                    // The progress dialog exists only once showDialog ran, which the preview path
                    // never calls, so it can be null here.
                    if (dialog !=null) dialog.dismiss();
                    Toast.makeText(CardDraftEditActivity.this,"提交成功",Toast.LENGTH_LONG).show();
                    // The close broadcast goes out before finish so pages listening for
                    // "Close_CardDrafActivity" can react too.
                    UpdateUI();
                    finish();
                    break;
                case 2 :
                    if (dialog !=null) dialog.dismiss();
                    Toast.makeText(CardDraftEditActivity.this,"提交失败，请检查后重试",Toast.LENGTH_SHORT).show();
                    break;
                case 3 :
                    saveDraft();
                    break;
                case 4 :
                    if (dialog !=null) dialog.dismiss();
                    Toast.makeText(CardDraftEditActivity.this,"支付失败，请稍后再试",Toast.LENGTH_SHORT).show();
                    break;

                case 5 :
                    //跳到预览页面
                    //预览URl
                    String  url =  ImageUrlTitle+Draft.getFd_name()+"/"+Draft.getFd_url()+".html";

                    CustomResultModelOBJ ResultOBJ = new CustomResultModelOBJ();
                    ResultOBJ.setFd_fdId(Draft.getFd_fdId());
                    ResultOBJ.setFd_id("");
                    ResultOBJ.setUsersname(Draft.getUsersname());
                    ResultOBJ.setFd_name(Draft.getFd_name());
                    ResultOBJ.setFd_url(Draft.getFd_url());
                    // The preview gets the name just entered in the popup rather than the draft's
                    // stored name.
                    ResultOBJ.setDocName(Rename);
                    ResultOBJ.setFd_filmfirstpic(Draft.getFd_filmfirstpic());
                    ResultOBJ.setDocDec(Draft.getDocDec());
                    ResultOBJ.setFd_albumvard(Draft.getFd_albumvard());
                    ResultOBJ.setFd_ispay(Draft.getFd_ispay());
                    ResultOBJ.setMemberid(Draft.getMemberid());
                    ResultOBJ.setDocPath(Draft.getDocPath());
                    Intent intent = new Intent(CardDraftEditActivity.this,AlbumPreViewActivity.class);
                    intent.putExtra("CustomResultModelOBJ",ResultOBJ);
                    intent.putExtra("title",ResultOBJ.getDocName());
                    intent.putExtra("url",url);
                    intent.putExtra("PayMoney",Draft.getFd_money());
                    // This is the same string register() uses as its broadcast action.
                    intent.putExtra("FromClass","AlbumDraftEditActivity");
                    startActivity(intent);
                    break;

                default:break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_template_edit);
        AppManager.getInstance().addActivity(this);
        getIntentData();
        initToolBar();
        initView();
        initData();
        register();
    }

    //注册 接收关闭页面的广播
    private void register() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("AlbumDraftEditActivity"); //返回修改页面
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with register() in onCreate; the receiver must not outlive the activity.
        unregisterReceiver(receiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both the flag and a non-empty CurrentImage are needed, so backing out of the picker
        // without a choice leaves the item unchanged.
        if (IsChosePic && CurrentImage.size()!=0){
            list.get(CurrentPostion).setImageFile(CurrentImage.get(0));
            adapter.notifyItemChanged(CurrentPostion);
            IsChosePic  =false;
            CurrentImage.clear();
        }
    }

    private void initData() {
        // Each item starts with a null ImageFile, so items the user never replaces submit their
        // original url.
        for(int i=0;i<DraftItemUrlList.size();i++){
            list.add(new AlbumTemplateItemOBJ(DraftItemUrlList.get(i),null));
        }
        setView();
    }

    private void initView() {
        recycler = (RecyclerView) findViewById(R.id.album_template_edit_rec);
        LinearLayoutManager  ms = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recycler.setLayoutManager(ms);

        PreviewAlbum = (TextView) findViewById(R.id.preview_album);
        SaveAlbum = (TextView) findViewById(R.id.save_album);
        EditContext = (EditText) findViewById(R.id.album_template_edit);

        // Both buttons open the same popup anchored on SaveAlbum; only IsPreView differs.
        SaveAlbum.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                IsPreView = false;
                new PopupWindows2(CardDraftEditActivity.this, SaveAlbum).showAtLocation(SaveAlbum,
                        Gravity.CENTER, 0, 0);
            }
        });

        PreviewAlbum.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view) {
                IsPreView = true;
                new PopupWindows2(CardDraftEditActivity.this, SaveAlbum).showAtLocation(SaveAlbum,
                        Gravity.CENTER, 0, 0);
            }
        });
    }




    //保存草稿
    private void saveDraft(){
        // Runs only after payment succeeded (message 3) and uploads with type=0. Success chains to
        // UpdateCardCustom, and failure posts 2, which means payment has already been made when
        // this upload fails.
        String url = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/CardAlbum/updataDIY";
        String InputTitle = EditContext.getText().toString(); //从文本框里面拿到数据
        String builder = "";
        // Joins the items in list order with commas and no trailing comma. For items u1, a
        // replaced item with path /p.jpg, and u3, builder becomes "u1,/p.jpg,u3".
        for (int j =0;j<list.size();j++){
            if (j == list.size()-1){
                if (list.get(j).getImageFile()!=null){  //如果从相册选择了图片
                    builder +=list.get(j).getImageFile().getFilePath();
                }else{
                    builder +=list.get(j).getUrl();
                }
            }else{
                if (list.get(j).getImageFile()!=null){  //如果从相册选择了图片
                    builder +=  list.get(j).getImageFile().getFilePath()+",";
                }else{
                    builder +=list.get(j).getUrl()+",";
                }
            }
        }
        // Only text and docName pass through Uri.encode; imgurls, fd_name and fd_url go into the
        // query unencoded.
        String Conditions = "imgurls="+builder+"&fd_id="+Draft.getFd_fdId()+"&fd_name="+Draft.getFd_name()+"&type=0&fd_url="+Draft.getFd_url()+"&text="+Uri.encode(InputTitle)+"&docName="+Uri.encode(Rename);
        GetCustomModelData  model = new GetCustomModelData(2,CardDraftEditActivity.this,url,Conditions);
        model.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    UpdateCardCustom();
                }else{
                    handler.sendEmptyMessage(2); //发送消息
                }
            }
        });
    }

    /**
     * Builds the same request as saveDraft except type=1, needs no payment, and on success posts 5
     * to open the preview instead of renaming.
     */
    private void saveDraft2(){
        String url = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/CardAlbum/updataDIY";
        String InputTitle = EditContext.getText().toString(); //从文本框里面拿到数据
        String builder = "";
        for (int j =0;j<list.size();j++){
            if (j == list.size()-1){
                if (list.get(j).getImageFile()!=null){  //如果从相册选择了图片
                    builder +=list.get(j).getImageFile().getFilePath();
                }else{
                    builder +=list.get(j).getUrl();
                }
            }else{
                if (list.get(j).getImageFile()!=null){  //如果从相册选择了图片
                    builder +=  list.get(j).getImageFile().getFilePath()+",";
                }else{
                    builder +=list.get(j).getUrl()+",";
                }
            }
        }
        String Conditions = "imgurls="+builder+"&fd_id="+Draft.getFd_fdId()+"&fd_name="+Draft.getFd_name()+"&type=1&fd_url="+Draft.getFd_url()+"&text="+Uri.encode(InputTitle)+"&docName="+Uri.encode(Rename);
        GetCustomModelData  model = new GetCustomModelData(2,CardDraftEditActivity.this,url,Conditions);
        model.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    handler.sendEmptyMessage(5); //发送消息
                }else{
                    handler.sendEmptyMessage(2); //发送消息
                }
            }
        });
    }

    /**
     * A second request that stores the new name and sends fd_ispay=1. Only its success posts 1,
     * which closes this page; failure posts 2.
     */
    private void UpdateCardCustom() {
        String  url2 = "http://"+Config.ServerAddress+":8080/sunnet_flb/app/CardAlbum/updataDocName" ;
        String Condents="fd_id="+Draft.getFd_fdId()+"&fd_mname="+Uri.encode(Rename)+"&fd_ispay=1&fd_name="+Draft.getFd_name();
        GetCustomModelData update = new GetCustomModelData(2,CardDraftEditActivity.this,url2,Condents);
        update.setGetUpdateRequestCodeListener(new GetCustomModelData.OnGetUpdateCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    handler.sendEmptyMessage(1); //发送消息
                }else{
                    handler.sendEmptyMessage(2); //发送消息
                }
            }
        });
    }


    private void getIntentData() {
        // The draft extra is required: its doc path is dereferenced at once. A path "a,b" splits
        // into the items "a" and "b".
        Draft = (DraftOBJ) getIntent().getSerializableExtra("DraftOBJ"); //获取草稿
        FromClass = getIntent().getStringExtra("FromClass"); //获取类
        String  []  urls =  Draft.getDocPath().split(","); //把解析url 放在列表
       for(int i=0;i<urls.length;i++){
           DraftItemUrlList.add(urls[i]);
       }
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.album_template_edit_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("编辑草稿");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    private void setView() {
        adapter = new AlbumTempalteEditRecyAdapter(this,list);
        recycler.setAdapter(adapter);
        // The touch callback is built around the adapter. The upload string follows the order of
        // list, so any change the adapter makes to that order is what gets sent.
        ItemTouchHelper.Callback callback = new SimpleItemTouchHelperCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recycler);

        adapter.setOnItemClickListener(new AlbumTempalteEditRecyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The flag and the position are stored before the picker starts so onResume can
                // route its result to this item.
                IsChosePic = true;
                CurrentPostion = position;
                Intent intent = new Intent(CardDraftEditActivity.this,FestivalPersonAlbumActivity.class);
                intent.putExtra("activity","CardDraftEditActivity"); //设置返回跳转界面
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the price from fd_money. Confirming shows the progress dialog and posts 0 to start
     * payment; cancelling sends nothing, so no payment and no upload happen.
     */
    private void showAlertDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)//设置标题的图片
                .setTitle("提示")//设置对话框的标题
                .setMessage("此项服务需要花费"+"  "+Draft.getFd_money()+"K币")//设置对话框的内容
                //设置对话框的按钮
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                        showDialog();
                        handler.sendEmptyMessage(0); //发送消息
                    }
                }).setNegativeButton("取消", null).show();
        //更改字体大小和颜色
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

        // Reads the private mAlert controller and its mTitleView through reflection to style the
        // title. Any failure is printed and the title keeps its default look.
        try { //获取标题属性
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            //获得了mAlert变量的值
            Object mAlertController = mAlert.get(dialog);
            //获取mTitleView属性
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            //设置标题颜色
            if (mTitleView != null){
                mTitleView.setTextSize(16);
                mTitleView.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //更新主页面状态
    private void UpdateUI(){
        // Sends the "Close_CardDrafActivity" action with Message "Close" for other pages to react
        // to.
        Intent intent = new Intent();
        intent.setAction("Close_CardDrafActivity"); //关闭相应
        intent.putExtra("Message", "Close");
        sendBroadcast(intent);
    }

    //提交付费P
    private void PayMoney() {
        // Charges fd_money to the current user's token id. Success posts 3 so the draft is saved
        // next, and failure posts 4.
        String url ="http://"+Config.ServerAddress+":8080/sunnet_flb/app/apppay/pay";
        String Condents = "paymoney="+Draft.getFd_money() + "&operationtype=1&memberid.id=" + Config.userInfor.getUserTokenID();
        FestivalGetAlbumData payMoney = new FestivalGetAlbumData(5,CardDraftEditActivity.this,url,Condents);
        payMoney.setGetPayFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetPayFestivalPicCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if(b == true){
                    handler.sendEmptyMessage(3); //支付成功的情况下进入下一个流程
                }else{
                    handler.sendEmptyMessage(4); //支付失败的情况下进入下一个流程
                }
            }
        });
    }

    //显示支付进度框
    private void showDialog(){
        // Not cancelable, so it stays up until message 1, 2 or 4 dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("正在支付...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Popup asking for the card name, prefilled with the draft's current name; confirming hands
     * off to the preview or paid-save flow.
     */
    public class PopupWindows2 extends PopupWindow{
        public PopupWindows2(final Context mContext, View parent) {
            View view = View.inflate(mContext, R.layout.my_cloud_base_new_album_popupwind,null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.popupwind_new_album);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,R.anim.push_bottom_in_2));

            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            update();

            //这里获取得到用户输入的贺卡名
            final EditText InputName = (EditText) view.findViewById(R.id.input_album_name_edit);
            InputName.setText(Draft.getDocName());
            TextView Cancle = (TextView) view.findViewById(R.id.new_album_cancle);
            TextView Sure = (TextView) view.findViewById(R.id.new_album_sure);
            TextView InputTitle =  (TextView) view.findViewById(R.id.input_title);
            InputTitle.setText("贺卡名");
            Cancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            Sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String  AlbumName= InputName.getText().toString();
                    // Only an exactly empty name is rejected, with a toast while the popup stays
                    // open; a name of spaces is accepted.
                    if (!AlbumName.equals("")){ //如果输入名字不为空的话
                        Rename = AlbumName; //给贺卡重命名赋值
                        dismiss();
                        if (IsPreView){
                            saveDraft2();
                            // Reset after preview so a later save button press starts from false;
                            // the save branch leaves it false already.
                            IsPreView =false;
                        }else{
                            showAlertDialog();
                        }
                    }else{
                        Toast.makeText(mContext,"贺卡名为空",Toast.LENGTH_SHORT).show();
                    }

                }
            });
        }
    }

    //接收广播类
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Putting the constant first keeps a broadcast without a Message extra from throwing;
            // it is simply ignored.
            if ("Close".equals(intent.getStringExtra("Message"))) {
                finish();
            }
        }
    }
}
