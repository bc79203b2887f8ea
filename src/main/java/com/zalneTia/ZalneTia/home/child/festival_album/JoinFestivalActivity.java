/*
 * Collects 6 to 30 pictures with a title and an author profile into a festival entry, lets the
 * user preview it, then saves or updates it on the server and asks for the showing fee. The
 * pictures live in the static picListCloud list, shown by FestivalAddPicRecyAdapter between a
 * header (title and profile fields) and a footer (preview and join buttons), and can be dragged
 * through an ItemTouchHelper. The "activity" extra sets the mode: from FestivalPreviewShowActivity
 * a draft is loaded and later updated under its festival_id, and from AlbumViewAcitvity a picture
 * list is taken over. The join flow runs as a chain of Handler messages: save (4) or update (10),
 * then fee lookup (5), pay dialog (6), payment, and a result of 7 or 8. A broadcast with action
 * "UpdateFestivalUI" and Message "Cloud" posts message 1 to refresh rows added by another screen.
 */
package com.zalneTia.ZalneTia.home.child.festival_album;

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
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.FestivalAddPicRecyAdapter;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.SimpleItemTouchHelperCallback;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.FestivalPicObj;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.SkipUrlObj;
import com.zalneTia.ZalneTia.home.obj.FestivalCloudImageItemOBJ;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JoinFestivalActivity extends BaseActivity {
    private RecyclerView recyclerView;
    private CurToolBar toolBar;
    private View Footer,Header;
    private EditText FestivalTitle,AutherProfile;
    private TextView TextPreview,TextJoinFestival;
    private FestivalAddPicRecyAdapter adapter;
    private RecyclerView.LayoutManager mLayoutManager;
    private ItemTouchHelper touchHelper;
    /**
     * Pairs each picture in picListCloud with its description; getFestvalCloudData rebuilds it so
     * indexes match picListCloud one to one.
     */
    private ArrayList<FestivalCloudImageItemOBJ> FestivalPicturesCloud =new ArrayList<>();
    /**
     * Static, so other classes can read and fill it; it holds the pictures the adapter shows, in
     * display order.
     */
    public static ArrayList<ImageFile> picListCloud =new ArrayList<>();
    /**
     * Rebuilt on each preview click and sent whole to FestivalPreviewShowActivity.
     */
    public ArrayList<FestivalPicObj> FestivalPicList =new ArrayList<>();
    /**
     * The draft's pictures received from FestivalPreviewShowActivity; element 0 also carries the
     * title and note.
     */
    public ArrayList<FestivalPicObj> FestivalPicList2 =new ArrayList<>();
    /**
     * Index in picListCloud where newly added pictures start; message 1 notifies rows from here to
     * the end of the list.
     */
    public static int PicSize=0;
    /**
     * FestivalID is the draft's festival_id from the intent; VIPid is the id the save request
     * returns for a new entry. payMoney uses one or the other, depending on the mode.
     */
    private String FestivalID="",VIPid="";
    private String FromActivity;
    private SkipUrlObj SkipUrl;
    /**
     * JoinFestivalMoney is the fee found by SearchFestivalPayCount; it is shown in the pay dialog
     * and sent as paymoney.
     */
    public static String JoinFestivalMoney,JoinFestivalPayId;
    MyReceiver receiver;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_festival);
        AppManager.getInstance().addActivity(this);
        // The list is static: each screen starts its own, not one left by an earlier screen.
        picListCloud = new ArrayList<>();
        // Must run before initView, because addViewByDraft reads FromActivity and
        // FestivalPicList2.
        getActivityIntent();
        initToolbar();
        initView();
        // Paired with unregisterReceiver in onDestroy.
        register();
    }


    @Override
    protected void onResume() {
        super.onResume();
        for (int i=0;i<picListCloud.size();i++){
            Log.d("52326622223", "onResume: ------------"+picListCloud.get(i).getFileDescribe());
        }
    }

    /**
     * Every later branch compares FromActivity, so this extra decides the screen's mode for its
     * whole life; the draft list and id are read only in preview mode.
     */
    private void getActivityIntent(){
        FromActivity=getIntent().getStringExtra("activity");
        if (FromActivity.equals("FestivalPreviewShowActivity")){
            FestivalPicList2=(ArrayList<FestivalPicObj>) getIntent().getSerializableExtra("FestivalPicList");
            FestivalID=getIntent().getStringExtra("festival_id");
        }
    }

    /**
     * The header and footer are inflated with no parent and handed to the adapter, so their fields
     * and buttons are looked up on those views and not on the activity layout.
     */
    private void initView(){
        Footer= LayoutInflater.from(this).inflate(R.layout.layout_join_festival_footer,null);
        Header=LayoutInflater.from(this).inflate(R.layout.layout_join_festival_header,null);
        FestivalTitle=Header.findViewById(R.id.join_festival_EDITTEXT_title);
        AutherProfile=Header.findViewById(R.id.join_festival_profile);
        TextPreview=Footer.findViewById(R.id.Preview_Festival);
        TextJoinFestival=Footer.findViewById(R.id.Preview_join_Festival);
        recyclerView=(RecyclerView)findViewById(R.id.add_new_item_ll_recy);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false));
        // Passed to the adapter, which is built in setRecycler.
        mLayoutManager = recyclerView.getLayoutManager();
        recyclerView.addItemDecoration(new SpaceItemDecoration(0,5,0,0));
        setRecycler();
        // Runs after setRecycler, because it may rebuild the adapter over a filled or replaced
        // list.
        addViewByDraft();
        TextPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Rebuilds the picture/description pairs from the current list, so the preview
                // reflects any reordering or edits.
                getFestvalCloudData();
                String AutherProfileStr=AutherProfile.getText().toString();
                String Title=FestivalTitle.getText().toString();
                // Cleared so repeated preview clicks do not pile up copies of the same pictures.
                if (FestivalPicList.size()!=0){
                    FestivalPicList.clear();
                }
                for (int i=0;i<FestivalPicturesCloud.size();i++){
                    FestivalPicObj obj=new FestivalPicObj();
                    obj.setFilepath(FestivalPicturesCloud.get(i).getImage().getFilePath());
                    obj.setFiledescribe(FestivalPicturesCloud.get(i).getProfile());
                    obj.setId(FestivalPicturesCloud.get(i).getImage().getId());
                    FestivalPicList.add(obj);
                }
                if (FestivalPicList.size()>0) {
                    // Allows 6 to 30 pictures: 5 fails (not > 5), 6 and 30 pass, and 31 fails (not
                    // < 31).
                    if (FestivalPicList.size()>5&&FestivalPicList.size()<31) {
                        Intent intent = new Intent(JoinFestivalActivity.this, FestivalPreviewShowActivity.class);
                        intent.putExtra("FestivalPicList", FestivalPicList);
                        intent.putExtra("Festival_Note", AutherProfileStr);
                        intent.putExtra("AutherName", Config.userInfor.getUserNickName());
                        intent.putExtra("Title", Title);
                        intent.putExtra("IsPreview", "Preview");
                        // In draft mode the preview also gets the festival_id and IsDraft so it
                        // can return to this screen as a draft.
                        if (FromActivity.equals("FestivalPreviewShowActivity")) {
                            intent.putExtra("festival_id", FestivalID);
                            intent.putExtra("IsDraft", "yes");
                        }
                        startActivity(intent);
                    }else {
                        Toast.makeText(JoinFestivalActivity.this,"参展照片张数最多30张，最少6张，请选择正确的图片张数",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(JoinFestivalActivity.this,"你还没有选择参展图片",Toast.LENGTH_SHORT).show();
                }
            }
        });
        TextJoinFestival.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new entry goes through save (message 4); a draft goes through update (message
                // 10). Both end in the fee lookup.
                if (!FromActivity.equals("FestivalPreviewShowActivity")) {
                    handler.sendEmptyMessage(4);
                }else {
                    handler.sendEmptyMessage(10);
                }
            }
        });
    }
    private void setRecycler(){
        // Builds the adapter over the list picListCloud holds at this moment, so it is rebuilt
        // whenever that field is pointed at a new list.
        adapter = new FestivalAddPicRecyAdapter(this,picListCloud,mLayoutManager);
        adapter.addFooterView(Footer);
        adapter.addHeaderView(Header);
        recyclerView.setAdapter(adapter);
        ItemTouchHelper.Callback callback=new SimpleItemTouchHelperCallback(adapter);
        // A second call (a draft or album pictures) replaces the helper, so drags are handled once
        if (touchHelper != null) touchHelper.attachToRecyclerView(null);
        touchHelper=new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);
    }
    /**
     * Sends the edited draft to the update endpoint under its festival_id and starts the fee
     * lookup (message 5) when the request reports success; a false result posts nothing.
     */
    private void UpdateFestivalState(){
        // Must come before setJsonIds, which reads each description from FestivalPicturesCloud at
        // the same index as picListCloud.
        getFestvalCloudData();
        String AutherProfileStr=AutherProfile.getText().toString();
        String Title=FestivalTitle.getText().toString();
        if (picListCloud.size()>5&&picListCloud.size()<31) {
            JSONObject jsonObject = setJsonIds(picListCloud,Title,AutherProfileStr);
            String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival/update";
            // The JSON is URI-encoded because it travels as the value of the form field ids;
            // ispayto is sent as 0.
            String Condents =  "ids=" + Uri.encode(String.valueOf(jsonObject)) + "&vipid=" + FestivalID+"&ispayto=0";
            FestivalGetAlbumData updateFestival = new FestivalGetAlbumData(6, this, url, Condents);
            updateFestival.setGetUpdateFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetUpdateFestivalPicCodeListener() {
                @Override
                public void onGetCode(boolean b) {
                    if (b) {
                        handler.sendEmptyMessage(5);
                    }
                }
            });
        }else {
            Toast.makeText(this,"参展照片张数最多30张，最少6张，请选择正确的图片张数",Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Draft mode turns each FestivalPicObj into an ImageFile marked isDelete "0" and appends it to
     * picListCloud. Album mode replaces picListCloud with the list from the intent. Any other mode
     * leaves the list empty.
     */
    private void addViewByDraft(){
        if (FromActivity.equals("FestivalPreviewShowActivity")) {
            Log.d("52326622223", "addViewByDraft: ---------------------进入"+(FestivalTitle==null));
            if (FestivalPicList2.size() != 0) {
                // The title and note are stored on each draft picture, so only the first element
                // is read for the header fields.
                FestivalTitle.setText(FestivalPicList2.get(0).getDoctitle());
                AutherProfile.setText(FestivalPicList2.get(0).getTitelnote());
                for (int i = 0; i < FestivalPicList2.size(); i++) {
                    FestivalPicObj picOBJ=FestivalPicList2.get(i);
                    ImageFile image=new ImageFile();
                    image.setId(picOBJ.getDoc_fdId());
                    image.setFilePath(picOBJ.getFilepath());
                    image.setMemberID(picOBJ.getMember_id());
                    image.setAutherName(picOBJ.getUsersname());
                    image.setFileDescribe(picOBJ.getFiledescribe());
                    image.setIsDelete("0");
                    picListCloud.add(image);
                }
                setRecycler();
                adapter.notifyDataSetChanged();
            }
        }else if (FromActivity.equals("AlbumViewAcitvity")){
            // The field now points to a different list object, so the next line builds the adapter
            // again over it.
            picListCloud=(ArrayList<ImageFile>) getIntent().getSerializableExtra("FestivalPicList");
            setRecycler();
            adapter.notifyDataSetChanged();
        }
    }
    private void initToolbar() {
        toolBar=(CurToolBar)findViewById(R.id.join_festival_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptied before closing because the list is static and would otherwise outlive
                // this screen.
                picListCloud.clear();
                JoinFestivalActivity.this.finish();
            }
        });
        toolBar.getTextRegister().setText("办展说明");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSkipUrl();
            }
        });
    }

    /**
     * Fetches the remark list; every entry whose istype is "0" is stored in SkipUrl and posts
     * message 11, which opens its link in UserAgreementActivity.
     */
    private void getSkipUrl(){
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tbremark/listAll";
        String Condents = "";
        FestivalGetAlbumData getSkipUrl = new FestivalGetAlbumData(7, this, url, Condents);
        getSkipUrl.setGetSkipUrlRequestCodeListener(new FestivalGetAlbumData.OnGetSkipUrlCodeListener() {
            @Override
            public void onGetCode(ArrayList<SkipUrlObj> list) {
                // A null list posts nothing, so the button does nothing.
                if (list!=null){
                    for (int i=0;i<list.size();i++){
                        if (list.get(i).getIstype().equals("0")){
                            SkipUrl=list.get(i);
                            handler.sendEmptyMessage(11);
                        }
                    }
                }
            }
        });
    }
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }
    // Steps of the save / update / pay flow are posted here from the request callbacks
    private Handler handler =new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 1:
                    // The tag is a fixed string shared by this class's log lines.
                    Log.d("52326622223", "handleMessage: ------------fdgfdgfdhdhf------"+PicSize+"---"+picListCloud.size());
                    // Position i+1 because the header takes adapter position 0; for example, with
                    // PicSize 3 and 5 pictures, positions 4 and 5 are notified.
                    for (int i=PicSize;i<picListCloud.size();i++) {
                        Log.d("52326622223", "handleMessage: ------------------"+i);
                        adapter.notifyItemInserted(i + 1);
                    }
                    break;
                case 3:
                    Toast.makeText(JoinFestivalActivity.this,"保存失败",Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    getFestvalCloudData();
                    String AutherProfileStr=AutherProfile.getText().toString();
                    String Title=FestivalTitle.getText().toString();
                    // Same 6 to 30 range as the preview button.
                    if (picListCloud.size()>5&&picListCloud.size()<31) {
                        JSONObject jsonObject = setJsonIds(picListCloud,Title,AutherProfileStr);
                        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival/save";
                        String Condents = "ids=" + Uri.encode(String.valueOf(jsonObject)) + "&ispayto=0";
                        FestivalGetAlbumData save = new FestivalGetAlbumData(2, JoinFestivalActivity.this, url, Condents);
                        save.setGetSaveFestivalRequestCodeListener(new FestivalGetAlbumData.OnGetSaveFestivalCodeListener() {
                            @Override
                            public void onGetCode(String vipID) {
                                // An empty id counts as a failed save (message 3); otherwise the
                                // id is kept in VIPid for the payment request.
                                if (!vipID.equals("")) {
                                    VIPid = vipID;
                                    handler.sendEmptyMessage(5);
                                } else {
                                    handler.sendEmptyMessage(3);
                                }
                            }
                        });
                    }else {
                        Toast.makeText(JoinFestivalActivity.this,"参展照片张数最多30张，最少6张，请选择正确的图片张数",Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 5:
                    SearchFestivalPayCount();
                    break;
                case 6:
                    showPayDialog();
                    break;
                case 7:
                    Toast.makeText(JoinFestivalActivity.this,"支付失败",Toast.LENGTH_SHORT).show();
                    break;
                case 8:
                    Toast.makeText(JoinFestivalActivity.this,"支付成功",Toast.LENGTH_SHORT).show();
                    // After payment the user info is fetched again and the main screen is opened.
                    new UpdateUserInfor(JoinFestivalActivity.this,JoinFestivalActivity.this).SearchUserInfor();
                    startActivity(new Intent(JoinFestivalActivity.this,MainActivity.class));
                    break;
                case 9:
                    Toast.makeText(JoinFestivalActivity.this,"查询失败",Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    UpdateFestivalState();
                    break;
                case 11:
                    Intent intent=new Intent(JoinFestivalActivity.this, UserAgreementActivity.class);
                    // SkipUrl was set by getSkipUrl before message 11 was posted.
                    intent.putExtra("Url",SkipUrl.getLink_url());
                    intent.putExtra("Title",SkipUrl.getTitle());
                    startActivity(intent);
                    break;
            }
        }
    };
    /**
     * Asks the server for the festival fee. A non-empty answer is stored in JoinFestivalMoney and
     * opens the pay dialog (6); an empty one shows a lookup failure (9).
     */
    private void SearchFestivalPayCount(){
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festivalvipopentime/list";
        String Condents = "";
        FestivalGetAlbumData searchCast = new FestivalGetAlbumData(3, this, url, Condents);
        searchCast.setGetSearchCastRequestCodeListener(new FestivalGetAlbumData.OnGetSearchCastCodeListener() {
            @Override
            public void onGetCode(String b) {
                if (!b.equals("")){
                    JoinFestivalMoney=b;
                    handler.sendEmptyMessage(6);
                }else {
                    handler.sendEmptyMessage(9);
                }
            }
        });
    }
    /**
     * Only the positive button starts payMoney; the negative button just closes the dialog.
     */
    private void showPayDialog() {
        AlertDialog dialog= new AlertDialog.Builder(this)
                .setIcon(R.drawable.logo)
                .setTitle("提示")
                .setMessage("将当前影展展示费用需"+JoinFestivalMoney+"元")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialoginterface, int i) {
                       payMoney();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
        // The message view and buttons are styled after show(), because the dialog builds these
        // views only when it is shown.
        TextView tvMsg=dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

        // The title view is not exposed, so it is reached through the dialog's controller by reflection
        try {
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object AlertController = mAlert.get(dialog);
            Field mTitle=AlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView tv_Title = (TextView) mTitle.get(AlertController);
            // The title view can be null when the dialog has no title view, so it is checked
            // before styling.
            if (tv_Title != null) {
                tv_Title.setTextSize(16);
                tv_Title.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            // Any failure of the reflective lookup is logged, and the dialog keeps its default
            // title style.
            e.printStackTrace();
        }
    }
    /**
     * Pays the fee for the entry: a draft uses its festival_id as vipid, and a new entry uses the
     * VIPid from the save. A true result posts 8 (success); anything else posts 7.
     */
    private void payMoney(){
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/apppay/pay";
        String Condents = "";
        if (FromActivity.equals("FestivalPreviewShowActivity")){
            Condents ="paymoney="+JoinFestivalMoney+"&operationtype=1&vipid="+FestivalID+"&memberid.id="+Config.userInfor.getUserTokenID();
        }else {
            Condents ="paymoney="+JoinFestivalMoney+"&operationtype=1&vipid="+VIPid+"&memberid.id="+Config.userInfor.getUserTokenID();
        }
        FestivalGetAlbumData payMoney = new FestivalGetAlbumData(5, this, url, Condents);
        payMoney.setGetPayFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetPayFestivalPicCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b){
                    handler.sendEmptyMessage(8);
                }else {
                    handler.sendEmptyMessage(7);
                }
            }
        });
    }
    // Pictures are written in reverse order, each with its 1-based position as sort
    private JSONObject setJsonIds(ArrayList<ImageFile> imageFiles,String Title,String Titelnote){
        JSONObject object;
        try {
            object = new JSONObject();
            JSONArray jsonArray=new JSONArray();
            // member_id is the logged-in user's token id, sent once at the top level and not per
            // picture.
            object.put("member_id", Config.userInfor.getUserTokenID());
            // With 3 pictures the array holds index 2 (sort 3), then 1 (sort 2), then 0 (sort 1),
            // so sort still matches each picture's place in the list.
            for (int i=imageFiles.size()-1;i>=0;i--) {
                JSONObject content1 = new JSONObject();
                content1.put("id", imageFiles.get(i).getId());
                // Relies on FestivalPicturesCloud having been rebuilt from the same list just
                // before; both callers run getFestvalCloudData first.
                content1.put("doctitle",FestivalPicturesCloud.get(i).getProfile());
                content1.put("ispublic","1");
                content1.put("sort",i+1);
                jsonArray.put(content1);
            }
            object.put("content",jsonArray);

            object.put("titel",Title);
            object.put("titelnote",Titelnote);
        } catch (JSONException e) {
            e.printStackTrace();
            // On a JSON error the caller gets null in place of an object.
            return null;
        }
        return object;
    }
    /**
     * Listens for "UpdateFestivalUI" broadcasts while this activity exists.
     */
    private void register(){
        IntentFilter filter = new IntentFilter();
        receiver = new MyReceiver();
        filter.addAction("UpdateFestivalUI");
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the "Cloud" message triggers a refresh; other Message values, or none, are
            // ignored.
            if ("Cloud".equals(intent.getStringExtra("Message"))) {
                handler.sendEmptyMessage(1);
            }
        }
    }
    /**
     * Clears, then rebuilds, one pair per picture in picListCloud order, using each picture's
     * current description; an empty list leaves FestivalPicturesCloud empty.
     */
    private void getFestvalCloudData(){
        if (FestivalPicturesCloud.size()!=0){
            FestivalPicturesCloud.clear();
        }
        for (int i=0;i<picListCloud.size();i++){
            ImageFile image=picListCloud.get(i);
            FestivalPicturesCloud.add(new FestivalCloudImageItemOBJ(image,image.getFileDescribe()));
        }
    }

}
