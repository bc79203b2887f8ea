/*
 * Runs an upload screen where the user picks photos or videos, fills in a title, description and
 * tags, picks a category, album and optional contest with theme, and then uploads. Lookup data
 * comes from UpLoadGetData requests (types 0 to 3), whose callbacks post codes to `handler` so the
 * spinners are filled on the fragment's thread. Submit first asks check_comments_data for
 * permission, then startUpload passes file paths to OssManager. Broadcasts caught by MyReceiver
 * then post one metadata record per file through UpLoadGetData type 4, or reset the form. State is
 * shared through static lists: `list` aliases ChosePictureList.ChosePicList, the VideoConfig lists
 * hold the chosen videos, ImageConfig.MAX_IMAGE_SIZE sets the photo cap, and UploadType and
 * JoinEvents pick the upload branch.
 */
package com.zalneTia.ZalneTia.upload.views;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.object.AlbumObj;
import com.zalneTia.ZalneTia.events.object.EventsThemeObj;
import com.zalneTia.ZalneTia.home.child.check_data.check_comments_data;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.TabTitle;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.upload.adapter.UploadGridVideoAdapter;
import com.zalneTia.ZalneTia.upload.adapter.UploadGridViewAdapter;
import com.zalneTia.ZalneTia.upload.custom.MyGridView;
import com.zalneTia.ZalneTia.upload.custom.VideoInfo;
import com.zalneTia.ZalneTia.upload.data.UpLoadGetData;
import com.zalneTia.ZalneTia.upload.obj.ImageItem;
import com.zalneTia.ZalneTia.upload.obj.VideoBeanOBJ;
import com.zalneTia.ZalneTia.upload.utils.ChosePictureList;
import com.zalneTia.ZalneTia.upload.utils.ImageConfig;
import com.zalneTia.ZalneTia.upload.utils.OssConfig;
import com.zalneTia.ZalneTia.upload.utils.OssManager;
import com.zalneTia.ZalneTia.upload.utils.VideoConfig;
import com.zalneTia.ZalneTia.utils.Config;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public class FragmentUpload extends Fragment {
    /**
     * Formats the current time for the publictime and uploadtime values placed in the metadata
     * query strings.
     */
    private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * Static, and reassigned by initGridView to ChosePictureList.ChosePicList, so after that call
     * both names refer to one list and clearing either empties both.
     */
    public static ArrayList<ImageItem> list = new ArrayList<ImageItem>();
    /**
     * Set to true in onActivityResult once a camera shot has been added to the selection.
     */
    public static boolean isTakeCameraPhoto;

    private UploadGridViewAdapter mGridviewAdapter;
    private MyGridView mGridView;
    private CurToolBar toolBar;
    /**
     * Created in register() and unregistered in onDestroyView, so each created view has one
     * registration.
     */
    MyReceiver receiver;

    /**
     * Replaced wholesale by the list returned from the type 0 fetch; indexed by
     * ClassificationSelectPostion when metadata is sent.
     */
    public static ArrayList<TabTitle> tableList=new ArrayList<>();
    /**
     * Replaced by the list returned from the type 1 fetch; may stay empty, in which case the
     * metadata omits or blanks the album id.
     */
    public static ArrayList<AlbumObj> AlbumList=new ArrayList<>();//初始化云图集
    /**
     * Read after the type 2 fetch reports success; spinner index i maps to entry i-1 because of
     * the leading "不参赛" item.
     */
    public static ArrayList<EventsObject> EventsList=new ArrayList<>();//初始化参赛名称
    /**
     * Read after the type 3 fetch for the chosen contest reports success; indexed by
     * EventThemeSelectionPostion.
     */
    public static ArrayList<EventsThemeObj> EventsThemes=new ArrayList<>();//初始化参赛主题
    public static ArrayList<VideoBeanOBJ> VideoList=new ArrayList<>();

    private UploadGridVideoAdapter videoAdapter;

    private LinearLayout CompetitionLinearLayout;
    private LinearLayout CommpetitionDescribleLinearLayout;
    private TextView Tips;


    /**
     * True while a contest is chosen. It caps photos at 8, blocks video, and switches sendMessage
     * to the contest query format.
     */
    private boolean JoinEvents;
    private boolean ShowCompetitionLinearLayout;
    /**
     * Mirrors the public/private radio group, which defaults to public; forced to the public value
     * in sendMessage when joining a contest.
     */
    private boolean IsPublic;
    /**
     * Set when an upload is handed to OssManager and cleared by the "Update" broadcast; onResume
     * skips rebinding the grid while it is true.
     */
    private boolean StartUpload;
    /**
     * "0" for photos and "1" for videos. The popup buttons set it and startUpload branches on it,
     * so photos and videos are never sent in one batch.
     */
    private String UploadType="0";

    private EditText InputTitle;
    private EditText InputDescrible;
    private EditText InputTage;
    private RadioGroup RadioISPublic;
    private Button UploadSubmit;

    private Spinner SpinnerEventNameChose;//参赛名称
    private Spinner SpinnerEventThemeChose;//参赛主题
    private Spinner SpinnerClassification;
    private Spinner SpinnerCloud;//云图集

    /**
     * The contest chosen in the contest spinner; its audit flag decides the isaudit value in
     * sendMessage.
     */
    private EventsObject CurrentEventsOBJ;
    private String CurrentContentdID="";

    /**
     * Callbacks from UpLoadGetData and check_comments_data may arrive off the thread that created
     * this handler. They post codes here so that spinner, button and toast work runs on that
     * thread: 0 to 3 fill spinners, 4 locks the button, 5 starts the upload, 6 reports a refusal.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch(msg.what){
                case 0:
                    initloadDataForSpinner2();
                    break;
                case 1:
                    initloadDataForSpinner3();
                    break;
                case 2:
                    initloadDataForSpinner();
                    break;
                case 3:
                    initEventThemeForSpinner();
                    break;
                case 4:
                    // Locks the button while files upload; the "Update" and "Update_Video"
                    // broadcasts set it clickable again.
                    UploadSubmit.setText("正在上传...");
                    UploadSubmit.setClickable(false);
                    break;
                case 5:
                    startUpload();
                    break;
                case 6:
                    Toast.makeText(getActivity(),"系统升级中，暂停上传，请稍后再试！",Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Index of the chosen album in AlbumList; stays 0 until the user changes the spinner.
     */
    private int AlbumNameSelectionPostion=0;
    private int EventThemeSelectionPostion=0;
    private int ClassificationSelectPostion=0;
    /**
     * Stored as spinner index minus one, so it indexes EventsList directly.
     */
    private int EventsNamesSelectPostion=0;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, layout params on the XML root are not applied against the container.
        View view=inflater.inflate(R.layout.layout_upload,null);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        // Views are looked up through getActivity().findViewById, so this must run after the
        // fragment view is attached. initView also starts the fetches whose results fill the
        // spinners, and register() comes last so the broadcasts find the buttons and grid set up.
        super.onActivityCreated(savedInstanceState);
        initToolbar();
        initView();
        initGridView();
        register();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with register() in onActivityCreated.
        getActivity().unregisterReceiver(receiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On return from a picker, rebinds the photo adapter so newly chosen images show. This is
        // skipped while an upload runs or when videos are chosen, so the video grid is not
        // replaced.
        if (!StartUpload){
            if (VideoConfig.ChoseVideoList.size()==0){
                mGridView.setAdapter(mGridviewAdapter);
                mGridviewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds a new photo adapter over the shared selection each time. It is called whenever the
     * selection changes and also switches the grid back from video mode.
     */
    private void initGridView(){
        mGridView=(MyGridView) getActivity().findViewById(R.id.upload_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // Aliases the shared selection rather than copying it, so pictures added by other screens
        // appear here on rebind.
        list=ChosePictureList.ChosePicList;
        mGridviewAdapter=new UploadGridViewAdapter(list,getActivity());
        mGridView.setAdapter(mGridviewAdapter);
        //添加选择图片监听
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // The cell just past the last image opens the source popup; lower positions open
                // the viewer. With 3 images, tapping position 3 adds, and positions 0 to 2 show
                // that picture.
                if (position==getDataSize()){
                    if (JoinEvents){
                        // Contest entries allow at most 8 pictures, so the popup is refused once 8
                        // are chosen.
                        if (list.size()<8){
                            new PopupWindows(getActivity(),mGridView);
                        }else {
                            Toast.makeText(getActivity(),"当前图片已达到最大参赛张数",Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        new PopupWindows(getActivity(),mGridView);
                    }
                }else{
                    // Passes the whole selection and the tapped index to ShowPicture.
                    Intent intent=new Intent(getActivity(), ShowPicture.class);
                    intent.putExtra("image_list",list);
                    intent.putExtra("current_img_position",position);
                    getActivity().startActivity(intent);
                }
            }
        });

    }
    private void initView(){

        /**
         * ID取值
         * */
        //上传内容提示
        Tips=(TextView) getActivity().findViewById(R.id.upload_tips);
        //参赛布局Layout
        CompetitionLinearLayout=(LinearLayout) getActivity().findViewById(R.id.CompetitionSet);
        //参赛名称选择Spinner
        SpinnerEventNameChose=(Spinner)getActivity().findViewById(R.id.upload_spinner);
        //参赛主题选择Spinner
        SpinnerEventThemeChose=(Spinner)getActivity().findViewById(R.id.upload_spinner_theme);
        // Starts the contest-name fetch now. Its result is posted to the handler, which cannot run
        // before this method returns on the same thread, so the layouts looked up below are set by
        // then.
        loadDataForSpinner();
        //个人特殊说明
        CommpetitionDescribleLinearLayout=(LinearLayout) getActivity().findViewById(R.id.specialty_linear);
        //标题
        InputTitle=(EditText) getActivity().findViewById(R.id.upload_photos_title_edittext);
        //描述
        InputDescrible=(EditText) getActivity().findViewById(R.id.upload_photos_description_edittext);
        //标签
        InputTage=(EditText) getActivity().findViewById(R.id.upload_photo_tag_edittext);
        //栏目
        SpinnerClassification=(Spinner) getActivity().findViewById(R.id.upload_spinner_classification);
        //云图集
        SpinnerCloud=(Spinner) getActivity().findViewById(R.id.upload_spinner_cloud_library);
        // Starts the category and album fetches; each fills its spinner through handler codes 0
        // and 1.
        LoadDataForSpinner2();
        LoadDataForSpinner3();
        //是否公开
        IsPublic=true;
        // Checking the public button here is what the IsPublic = true above mirrors; the listener
        // below keeps the two in step.
        RadioISPublic=(RadioGroup) getActivity().findViewById(R.id.is_public_private_group);
        RadioISPublic.check(R.id.upload_radio_public);

        RadioISPublic.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, @IdRes int CheckID) {
                switch (CheckID){
                    case R.id.upload_radio_public:
                        IsPublic=true;
                        break;
                    case R.id.upload_radio_private:
                        IsPublic=false;
                        break;
                    default:
                        break;
                }

            }
        });
        //提交
        UploadSubmit=(Button) getActivity().findViewById(R.id.upload_button_submit);
        // Each tap asks check_comments_data whether uploading is currently allowed. The answer is
        // turned into handler code 5 (start) or 6 (refusal toast), so startUpload always runs on
        // the handler's thread.
        UploadSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /**
                 * 申请上传权限
                 * */
                check_comments_data check_comments_data=new check_comments_data(getActivity());
                check_comments_data.setGetUploadRequestCodeListener(new check_comments_data.OnGetUploadCodeListener() {
                    @Override
                    public void onGetCode(boolean isAvilable) {
                        if (isAvilable){
                            handler.sendEmptyMessage(5);
                        }else{
                            handler.sendEmptyMessage(6);
                        }
                    }
                });
                // The permission check runs on thread2, which is why the listener above only posts
                // handler messages.
                check_comments_data.thread2.start();

            }
        });

    }
    /**
     * Fetches albums (UpLoadGetData type 1). The list is cleared first, so if the callback never
     * delivers a list the album spinner stays empty and no album id is sent.
     */
    private void LoadDataForSpinner3(){
        if (AlbumList.size()!=0){
            AlbumList.clear();
        }
        UpLoadGetData getData=new UpLoadGetData(1,getActivity(),"");
        getData.setGetAlbumRequestCodeListener(new UpLoadGetData.OnGetAlbumDataCodeListener() {
            @Override
            public void onGetCode(ArrayList<AlbumObj> list) {
                if (list!=null){
                    if (AlbumList.size()!=0){
                        AlbumList.clear();
                    }
                    // Replaces the static reference with the returned list; the clear above
                    // empties the old list object, not the new one.
                    AlbumList=list;
                    handler.sendEmptyMessage(1);
                }
            }
        });
    }
    /**
     * Type 0 fetch. A null result leaves tableList unchanged and never fills the category spinner.
     */
    private void LoadDataForSpinner2(){
        /**
         * 初始化被上传的分类栏目Spinner
         * 获取服务器标题组数据
         * */
        UpLoadGetData getData=new UpLoadGetData(0,getActivity(),"");
        getData.setGetListRequestCodeListener(new UpLoadGetData.OnGetListDataCodeListener() {
            @Override
            public void onGetCode(ArrayList<TabTitle> Titles) {
                if (Titles!=null){
                    if (tableList.size()!=0){
                        tableList.clear();
                    }
                    tableList=Titles;
                    //给栏目填充数据
                    handler.sendEmptyMessage(0);
                }

            }
        });

    }
    /**
     * Type 2 fetch returns only a flag; the names are read from EventsList once handler code 2
     * runs.
     */
    private void loadDataForSpinner(){
        /**
         * 获取服务器参赛名称数据
         * */
        UpLoadGetData getData=new UpLoadGetData(2,getActivity(),"");
        getData.setGetEventsNameRequestCodeListener(new UpLoadGetData.OnGetEventsNameDataCodeListener() {
            @Override
            public void onGetCode(boolean Available) {
                if (Available){
                    handler.sendEmptyMessage(2);
                }
            }
        });

    }
    /**
     * Album names are listed in AlbumList order, so spinner position i is AlbumList entry i.
     */
    private void initloadDataForSpinner3(){
        ArrayList<String> AlbumNames=new ArrayList<>();
        for (int i=0;i<AlbumList.size();i++){
            AlbumNames.add(AlbumList.get(i).getAlbumName());
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_display_style, R.id.textViewSpinner , AlbumNames);
        SpinnerCloud.setAdapter(myAdapter);

        SpinnerCloud.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                AlbumNameSelectionPostion=i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Runs after the themes for a newly chosen contest arrive (handler code 3). It fills the theme
     * spinner and then switches the screen to contest mode.
     */
    private void initEventThemeForSpinner(){
        ArrayList<String> EventsThemeNames=new ArrayList<>();
        for (int i=0;i<EventsThemes.size();i++){
            EventsThemeNames.add(EventsThemes.get(i).getEventsThemeName());
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_display_style, R.id.textViewSpinner , EventsThemeNames);
        myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
        SpinnerEventThemeChose.setAdapter(myAdapter);
        SpinnerEventThemeChose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            EventThemeSelectionPostion=i;
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {

        }
            });
        /**
         * 清空已选择照片
         * */
        ChosePictureList.ChosePicList.clear();
        ChosePictureList.PictureProgressList.clear();
        ImageConfig.MAX_IMAGE_SIZE=8;

        CompetitionLinearLayout.setVisibility(View.VISIBLE);
        CommpetitionDescribleLinearLayout.setVisibility(View.GONE);
        ShowCompetitionLinearLayout=true;
        JoinEvents=true;
        // Rebinding shows the now empty grid with only the add cell.
        initGridView();
        }
    /**
     * Category names are listed in tableList order, so ClassificationSelectPostion indexes
     * tableList directly in sendMessage.
     */
    private void initloadDataForSpinner2(){
        ArrayList<String> TitleNames=new ArrayList<>();
        for (int i=0;i<tableList.size();i++){
            TitleNames.add(tableList.get(i).getTitleName());
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_display_style, R.id.textViewSpinner , TitleNames);
        myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
        SpinnerClassification.setAdapter(myAdapter);
        SpinnerClassification.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ClassificationSelectPostion=i;

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Position 0 is a fixed "不参赛" entry, and contest j sits at position j+1. With 2 contests the
     * spinner has 3 items, and picking position 2 selects EventsList entry 1.
     */
    private void initloadDataForSpinner(){
        ArrayList<String> EventsNames=new ArrayList<>();
        EventsNames.add("不参赛");
        for (int i=0;i<EventsList.size();i++){
            EventsNames.add(EventsList.get(i).getContestName());
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_display_style, R.id.textViewSpinner , EventsNames);
        myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
        SpinnerEventNameChose.setAdapter(myAdapter);
        SpinnerEventNameChose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A Spinner also reports its first selection after an adapter is set, so this
                // branch runs once on load and resets the screen to the non-contest layout.
                if (i==0){
                    /**
                     * 不参赛
                     * 显示描述部分
                     * */
                    ImageConfig.MAX_IMAGE_SIZE=20;
                    if (VideoConfig.ChoseVideoList.size()!=0){
                        VideoConfig.ChoseVideoList.clear();
                    }
                    // Clearing `list` also empties ChosePicList through the alias; the progress
                    // list is cleared with it so the two stay the same length.
                    if (list.size()!=0){
                        list.clear();
                        ChosePictureList.ChosePicList.clear();
                        ChosePictureList.PictureProgressList.clear();
                        EventsNamesSelectPostion=0;
                    }
                    initGridView();

                    CompetitionLinearLayout.setVisibility(View.GONE);
                    CommpetitionDescribleLinearLayout.setVisibility(View.VISIBLE);
                    ShowCompetitionLinearLayout=false;
                    JoinEvents=false;
                }else{
                    // Contest mode. The 8-picture cap and the tip take effect at once, but the
                    // layout switch waits for initEventThemeForSpinner after the themes load.
                    Tips.setText("提示：一次最多可上传8张");
                    ImageConfig.MAX_IMAGE_SIZE=8;//限制图片总数为8张
                    /***
                     * 参赛
                     * 获取参赛ID
                     * */
                    String ID=EventsList.get(i-1).getID();
                    EventsNamesSelectPostion=i-1;
                    CurrentContentdID=EventsList.get(i-1).getID();
                    CurrentEventsOBJ=EventsList.get(i-1);
                    // Theme loading is asynchronous, and handler code 3 finishes the switch into
                    // contest mode.
                    getEventClassification(ID);
                    //调用方法获取ID初始化参赛主题Spiner
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Type 3 fetch with the contest id as its parameter; only success triggers the theme spinner,
     * so a failed fetch leaves the previous themes shown.
     */
    private void getEventClassification(String ID){
        UpLoadGetData getdata=new UpLoadGetData(3,getActivity(),ID);
        getdata.setGetEventsClassificationRequestCodeListener(new UpLoadGetData.OnGetEventsClassificationDataCodeListener() {
            @Override
            public void onGetCode(boolean isAvailable) {
                if (isAvailable){
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    private void initToolbar(){
        toolBar=(CurToolBar) getActivity().findViewById(R.id.upload_my_toolbar);
        // Logged-out users get no menu button; logged-in users get one that opens the main drawer.
        if (!Config.HasLogin){
            toolBar.showTextViewTitle();
            toolBar.hideImageViewMessage();
            toolBar.hideImageViewMenu();
        }else{
            toolBar.showTextViewTitle();
            toolBar.showImageViewMenu();
            toolBar.hideImageViewMessage();
            toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the drawer held statically by MainActivity, so MainActivity must have
                    // set it before this is tapped.
                    MainActivity.HomePageRight.openDrawer(Gravity.LEFT);
                }
            });
        }
    }
    /**
     * All three actions go to one receiver, and MyReceiver branches on the "Message" extra, not on
     * the action.
     */
    private void register(){
        // 实例化过滤器并设置要过滤的广播
        IntentFilter filter = new IntentFilter();
        receiver = new MyReceiver();
        filter.addAction("UpdateUploadUI");
        filter.addAction("SendMessage");
        filter.addAction("SetEvents");
        getActivity().registerReceiver( receiver, filter );
    }
    /**
     * Dispatches on the string extra "Message". An unknown or missing value matches no branch and
     * is ignored, because each comparison calls equals on the constant.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message=intent.getStringExtra("Message");
            Log.d("851234544456", "onReceive: -----------------------"+message);
            // "Start" only rebuilds the photo grid from the shared selection.
            if ("Start".equals(message)){
                /**
                 * ---------刷新GridView布局
                 * */
                initGridView();
            }else if ("Send".equals(message)){
                /**
                 * 上传内容到服务器
                 * */
                String url=intent.getExtras().getString("url");
                int postion=intent.getExtras().getInt("postion");
                int[] wh=intent.getExtras().getIntArray("wh");
                sendMessage(url,"0",wh);
            }else if("Update".equals(message)){
                //设置上传按钮文字及状态
                UploadSubmit.setText("继续上传");
                UploadSubmit.setClickable(true);
                mGridviewAdapter.notifyDataSetChanged();
                ChosePictureList.ChosePicList.clear();
                ChosePictureList.PictureProgressList.clear();
                list.clear();
                StartUpload=false;
                initGridView();
                mGridviewAdapter.notifyDataSetChanged();
                InputTage.setText("");//标签
                InputTitle.setText("");
                InputDescrible.setText("");
                // Returning the contest spinner to position 0 runs the "不参赛" branch when the
                // selection actually changes, which restores the 20-picture cap and the
                // non-contest layout.
                SpinnerEventNameChose.setSelection(0);//参赛名称初始化
                SpinnerEventThemeChose.setSelection(0);
                SpinnerClassification.setSelection(0);
                SpinnerCloud.setSelection(0);
            }else  if ("VideoInfor".equals(message)){
             // "VideoInfor" carries the uploaded video's url, its thumbnail url, size and length.
             // The length falls back to "0" when the "totallongth" extra is missing.
             String ThumbnailUrl=intent.getExtras().getString("ThumbnailUrl");
                String VideoUrl=intent.getExtras().getString("VideoUrl");
                int[] wh=intent.getExtras().getIntArray("wh");
                String TotalLength=intent.getExtras().getString("totallongth","0");
                sendVideoMessage(VideoUrl,ThumbnailUrl,"1",wh,TotalLength);
            }else if ("Update_Video".equals(message)){
                // "Update_Video" ends a video upload: it clears the three parallel video lists and
                // switches the grid back to photo mode.
                UploadSubmit.setText("继续上传");
                UploadSubmit.setClickable(true);
                videoAdapter.notifyDataSetChanged();
                if (VideoConfig.ChoseVideoList.size()!=0){
                    VideoConfig.ChoseVideoList.clear();
                }
                if (VideoConfig.VideoProgressList.size()!=0){
                    VideoConfig.VideoProgressList.clear();
                }
                if (VideoConfig.ChoseVideoListDelete.size()!=0){
                    VideoConfig.ChoseVideoListDelete.clear();
                }
                initGridView();
                mGridviewAdapter.notifyDataSetChanged();
                SpinnerEventNameChose.setSelection(0);//参赛名称初始化
                SpinnerEventThemeChose.setSelection(0);
                SpinnerClassification.setSelection(0);
                SpinnerCloud.setSelection(0);
            }else if ("Update_Events".equals(message)){
                /**
                 * 参加发现的赛事
                 * */
                String EventsID=intent.getExtras().getString("EventsID");
                Log.d("851234544456", "onReceive: ---------上传参赛页收到广播------------------"+EventsID);
                for (int i=0;i<EventsList.size();i++){
                    if (EventsID.equals(EventsList.get(i).getID())){
                        SpinnerEventNameChose.setSelection(i+1);
                        getEventClassification(EventsID);
                        JoinEvents=true;
                        return;
                    }
                }


            }else  if ("ChoseVideo".equals(message)){
                
                // "ChoseVideo" delivers a picked video. A 320x320 thumbnail is taken from its
                // file, and its id is made from its title plus the current milliseconds so
                // repeated picks of one video stay distinct.
                VideoInfo video= (VideoInfo) intent.getSerializableExtra("VideoOBJ");
                String VideoPath=video.getFilePath();
                bitmapThumbnail=getVideoThumbnail(VideoPath,320,320, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                VideoBeanOBJ obj=new VideoBeanOBJ();
                obj.setID(video.getTitle()+System.currentTimeMillis());
                obj.setPath(VideoPath);
                obj.setBitmap(bitmapThumbnail);
                // Videos past VideoConfig.MAX_VIDEO_SIZE are dropped silently, but the grid is
                // still rebuilt through handler2.
                if (VideoConfig.ChoseVideoList.size()<VideoConfig.MAX_VIDEO_SIZE){
                    VideoConfig.ChoseVideoList.add(obj);}
                handler2.sendEmptyMessage(0);
            }
        }
    }
    /*
     * Function  :   PopupWindows类用于Layout布局
     */
    public class PopupWindows extends PopupWindow
    {

        /**
         * Full-screen popup shown at the bottom of the given view, with five choices: camera
         * photo, gallery, cancel, pick video, record video. Each source checks the current
         * selection so that photos and videos are never mixed in one upload.
         */
        public PopupWindows(Context mContext, View parent)
        {

            View view = View.inflate(mContext, R.layout.upload_item_popupwindow, null);
            view.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.fade_ins));
            LinearLayout ll_popup = (LinearLayout) view
                    .findViewById(R.id.ll_popup);
            ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.push_bottom_in_2));

            setWidth(LayoutParams.FILL_PARENT);
            setHeight(LayoutParams.FILL_PARENT);
            // Focusable and outside-touchable so a tap outside or the back key can dismiss it.
            setFocusable(true);
            setOutsideTouchable(true);
            setContentView(view);
            showAtLocation(parent, Gravity.BOTTOM, 0, 0);
            update();

            Button bt1 = (Button) view
                    .findViewById(R.id.item_popupwindows_camera);
            Button bt2 = (Button) view
                    .findViewById(R.id.item_popupwindows_Photo);
            Button bt3 = (Button) view
                    .findViewById(R.id.item_popupwindows_cancel);
            Button bt4=(Button) view.findViewById(R.id.item_popupwindows_video);
            Button bt5=(Button) view.findViewById(R.id.item_popupwindows_take_video);
            bt1.setOnClickListener(new View.OnClickListener()
            {
                public void onClick(View v)
                {
                    // Taking a photo is refused while any video is chosen, because an upload batch
                    // is either all photos or all videos.
                    if (VideoConfig.ChoseVideoList.size()>0){
                        Toast.makeText(getActivity(),"视频和图片请分开上传",Toast.LENGTH_SHORT).show();
                        PopupWindows.this.dismiss();
                    }else{
                        UploadType="0";
                        takePhoto();
                        PopupWindows.this.dismiss();
                    }

                }
            });
            bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VideoConfig.ChoseVideoList.size()>0){
                        Toast.makeText(getActivity(),"视频和图片请分开上传",Toast.LENGTH_SHORT).show();
                        PopupWindows.this.dismiss();
                    }else{
                        UploadType="0";
                        ImageConfig.ChosePage="Upload";
                        Intent intent = new Intent(getActivity(), ImageBucketChose.class);
                        // Tells the gallery picker how many more pictures fit under the current
                        // cap.
                        intent.putExtra("can_add_image_size", getAvailableSize());
                        startActivity(intent);
                        PopupWindows.this.dismiss();
                    }


                }
            });
            bt3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PopupWindows.this.dismiss();
                }
            });
            bt4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Videos are refused in contest mode, and also while pictures are chosen.
                    // UploadType switches to "1" before the cap check, so it is set even when the
                    // cap toast is shown.
                    if (!JoinEvents){
                        if (ChosePictureList.ChosePicList.size()>0){
                            Toast.makeText(getActivity(),"视频和图片请分开上传",Toast.LENGTH_SHORT).show();
                            PopupWindows.this.dismiss();
                        }else{
                            UploadType="1";
                            if (VideoConfig.ChoseVideoList.size()>=VideoConfig.MAX_VIDEO_SIZE){
                                Toast.makeText(getActivity(),"已达到最大上传视频数",Toast.LENGTH_SHORT).show();
                            }else{
                                getVideo();
                                PopupWindows.this.dismiss();
                            }
                        }
                    }else{
                        Toast.makeText(getActivity(),"视频暂不支持参赛",Toast.LENGTH_LONG).show();
                    }
                }
            });

            bt5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same rules as picking a video, but recording has no cap check here; the cap
                    // is enforced when the result arrives in onActivityResult.
                    if (!JoinEvents){
                        if (ChosePictureList.ChosePicList.size()>0){
                            Toast.makeText(getActivity(),"视频和图片请分开上传",Toast.LENGTH_SHORT).show();
                            PopupWindows.this.dismiss();
                        }else{
                            UploadType="1";
                            takeVideo();
                            PopupWindows.this.dismiss();
                        }
                    }else{
                        Toast.makeText(getActivity(),"视频暂不支持参赛",Toast.LENGTH_LONG).show();
                    }
                }
            });

            }

    }
    private int getDataSize(){
        // Null-tolerant count used to find the add cell's position in the photo grid.
        return list == null ? 0 : list.size();
    }
    private int getAvailableSize() {
        // Remaining slots under the cap, never negative. With cap 8 and 5 chosen it returns 3;
        // with cap 8 and 10 chosen it returns 0 instead of -2.
        int availSize = ImageConfig.MAX_IMAGE_SIZE - list.size();
        if (availSize < 0) {
            availSize = 0;
        }
        return availSize;
    }
    private static final int TAKE_PICTURE = 0;
    private static final int TAKE_VIDEO=1;
    /**
     * Output file of the last camera photo request; onActivityResult reads it to build the new
     * ImageItem.
     */
    private String path;
    public void takePhoto() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Names the file by the current milliseconds so each shot gets its own file.
        File vFile = new File(Environment.getExternalStorageDirectory() + "/MobilePhoto/TakePhoto/", String.valueOf(System.currentTimeMillis())
                + ".jpg");
        // A new file only needs its parent folders made. An existing file of the same name is
        // deleted so the camera writes a fresh one.
        if (!vFile.exists()){
            File vDirPath = vFile.getParentFile();
            vDirPath.mkdirs();
        }else{
            if (vFile.exists()){
                vFile.delete();
            }
        }

        path = vFile.getPath();
        Uri cameraUri = Uri.fromFile(vFile);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        // The camera writes to the file passed in EXTRA_OUTPUT, so the result is read from `path`,
        // not from the returned intent.
        startActivityForResult(openCameraIntent, TAKE_PICTURE);
    }

    /**
     * 此处需要确定一件事情，在Activity被系统kill之后，图片文件在什么地方？
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        switch (requestCode) {
            case TAKE_PICTURE:
                // The outer check allows a list already at the cap, so the inner check can show
                // the limit toast. With cap 8 and 8 chosen the shot is not added, but the grid is
                // still rebuilt.
                if (resultCode == Activity.RESULT_OK && list.size() <= ImageConfig.MAX_IMAGE_SIZE && !TextUtils.isEmpty(path)) {
                    ImageItem item = new ImageItem();
                    item.ImageSourcePath = path;
                    if (list.size() < ImageConfig.MAX_IMAGE_SIZE) {
                        ChosePictureList.ChosePicList.add(item);
                        isTakeCameraPhoto = true;
                    } else {
                        Toast.makeText(getActivity(),"已达到最大上传图片张数",Toast.LENGTH_SHORT).show();
                    }
                    initGridView();
                }
                break;
            case TAKE_VIDEO:
                Log.d("1254635241", "onActivityResult: ----------------1");
                if (resultCode==Activity.RESULT_OK){
                    Uri uri=data.getData();
                    Cursor cursor=getActivity().getContentResolver().query(uri,null,null,null,null);
                    cursor.moveToFirst();

                }
            break;
            case TAKEVIDEO_BY_CAMERA:
                if (resultCode==Activity.RESULT_OK){
                    Uri uri=data!=null?data.getData():null;
                    String VideoPath=uri!=null?uri.toString().replace("file://",""):Environment.getExternalStorageDirectory().toString() + "/MobilePhoto/TakeVideo/"+VideoFileName;
                    
                    if (bitmapThumbnail!=null){
                        bitmapThumbnail=null;
                    }
                    Log.d("1254635241", "onActivityResult: ----------------"+VideoPath);
                    bitmapThumbnail=getVideoThumbnail(VideoPath,320,320, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
                    VideoBeanOBJ obj=new VideoBeanOBJ();
                    // The record's id is the timestamped file name, for example fourteen digits
                    // followed by ".MP4".
                    obj.setID(VideoFileName);
                    obj.setPath(VideoPath);
                    obj.setBitmap(bitmapThumbnail);
                    // Recordings beyond VideoConfig.MAX_VIDEO_SIZE are dropped without a message,
                    // but the grid still rebuilds.
                    if (VideoConfig.ChoseVideoList.size()<VideoConfig.MAX_VIDEO_SIZE){
                    VideoConfig.ChoseVideoList.add(obj);}
                    handler2.sendEmptyMessage(0);
                }
                break;


        }
    }
    /**
     * 开始上传
     * */
    private void startUpload(){
        /**
         * 执行上传任务
         * */
        String eventsName= (String) SpinnerEventNameChose.getSelectedItem();
        String eventsThumeName= (String) SpinnerEventThemeChose.getSelectedItem();
        String title=InputTitle.getText().toString();

        // The remaining capacity is kept as a string and parsed here, and Double.parseDouble
        // throws on a null or non-numeric value. Uploads are allowed only when at least 0.01
        // remains.
        String space=Config.userInfor.getUserRemainingCapacity();
        Double dSpace=Double.parseDouble(space);

        if (dSpace>=0.01){
            // Contest uploads need photos, a contest name, a theme, a title and at least one
            // picture. Videos are refused in this branch.
            if (JoinEvents){
                if (UploadType.equals("0")){
                    if (!TextUtils.isEmpty(eventsName)&&!TextUtils.isEmpty(eventsThumeName)&&!TextUtils.isEmpty(title)&&list.size()>0){
                        ArrayList<String> UrlList=new ArrayList();
                        for (int i=0;i<list.size();i++){
                            UrlList.add(list.get(i).ImageSourcePath);
                        }
                        // Hands the local picture paths to OssManager with type "0". Metadata is
                        // posted later, per picture, when a "Send" broadcast brings back its url.
                        OssManager.getInstance().takePicture(UrlList,getActivity(), OssConfig.endpoint,OssConfig.bucketName
                                ,OssConfig.accessKeyId,OssConfig.accessKeySecret,"0");
                        // Set only after the hand-off, so a failed field check leaves the button
                        // usable.
                        StartUpload=true;
                        handler.sendEmptyMessage(4);
                    }else{

                        Toast.makeText(getActivity(),"请将必选项填写完成",Toast.LENGTH_SHORT).show();
                    }
                }else{

                    Toast.makeText(getActivity(),"视频暂时还未开通参赛功能",Toast.LENGTH_SHORT).show();
                }

            }else{
                if (UploadType.equals("0")){
                    // Non-contest photo uploads need only a title and at least one picture.
                    if (!TextUtils.isEmpty(title)&&list.size()>0){
                        ArrayList<String> UrlList=new ArrayList();
                        Log.d("123655254", "onClick: ----------------------"+list.size());
                        for (int i=0;i<list.size();i++){
                            UrlList.add(list.get(i).ImageSourcePath);
                        }

                        Log.d("123654", "onClick: ----------------"+ChosePictureList.PictureProgressList.size()+"----------------"+ChosePictureList.ChosePicList.size());
                        OssManager.getInstance().takePicture(UrlList,getActivity(), OssConfig.endpoint,OssConfig.bucketName
                                ,OssConfig.accessKeyId,OssConfig.accessKeySecret,"0");
                        StartUpload=true;
                        handler.sendEmptyMessage(4);
                    }else{
                        Toast.makeText(getActivity(),"请将必选项填写完成",Toast.LENGTH_SHORT).show();
                    }
                }else if (UploadType.equals("1")){
                    // Video uploads need a title and at least one chosen video. Any other
                    // UploadType value does nothing.
                    if (!TextUtils.isEmpty(title)&&VideoConfig.ChoseVideoList.size()>0){
                        Log.d("1254635241", "onClick: ---------------"+VideoConfig.ChoseVideoList.size()+"--------"+VideoConfig.ChoseVideoListDelete.size()+"---------"+VideoConfig.VideoProgressList.size());
                        for (int i=0;i<VideoConfig.ChoseVideoList.size();i++){
                            Log.d("1254635241", "startUpload: -----------------"+ VideoConfig.ChoseVideoList.get(i).getBitmap().toString());
                        }
                        // Videos go through UploadVideo with type "1"; their metadata is posted
                        // later by the "VideoInfor" broadcast.
                        OssManager.getInstance().UploadVideo(VideoConfig.ChoseVideoList,getActivity(), OssConfig.endpoint,OssConfig.bucketName
                                ,OssConfig.accessKeyId,OssConfig.accessKeySecret,"1");
                        StartUpload=true;
                        handler.sendEmptyMessage(4);

                    }else{
                        Toast.makeText(getActivity(),"请将必选项填写完成",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }else{
            // With too little remaining space nothing is uploaded and the button stays enabled.
            Toast.makeText(getActivity(),"当前剩余空间已不足",Toast.LENGTH_SHORT).show();
        }

    }
    private void removeTempFromPref() {
        Activity activity = getActivity();
        // commit writes the removal synchronously before returning.
        SharedPreferences sp = activity.getSharedPreferences("手击影像", Context.MODE_PRIVATE);
        sp.edit().remove("pref_temp_images").commit();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static selection on destroy keeps the next instance of the screen from
        // showing pictures left by this one.
        removeTempFromPref();
        ChosePictureList.ChosePicList.clear();
        ChosePictureList.PictureProgressList.clear();
    }
    /**
     * Builds one form-encoded record for one uploaded picture and posts it with UpLoadGetData type
     * 4. Only the tag, title and description are URL-encoded; the ids, url and times are inserted
     * as they are.
     */
    private void sendMessage(String Url,String filetype,int[] wh){



        String ispublic = "";
        if (IsPublic){
            String time = df.format(new Date());
            // The value carries its own "&publictime=..." pair, so "ispublic=" + this yields two
            // parameters, e.g. "ispublic=1&publictime=<formatted now>".
            ispublic="1&publictime="+time;
        }else {
            ispublic="0";
        }
        String name = Uri.encode(InputTage.getText().toString());
        String isdouble = "0";
        String memberid = Config.userInfor.getUserTokenID();
        // Requires a loaded category list; with an empty tableList the get throws
        // IndexOutOfBoundsException.
        String filetypeid = tableList.get(ClassificationSelectPostion).getTitleGroupId();
        String photoalbumid=""  ;
        if (AlbumList.size()!=0){
            photoalbumid=AlbumList.get(AlbumNameSelectionPostion).getID();
        }
        String isparticipating="";
        // Contest entries are always sent as public with a fresh publictime, whatever the radio
        // group says.
        if (JoinEvents){
            String time = df.format(new Date());
            ispublic="1&publictime="+time;
            isparticipating="1";
        }else{
            isparticipating="0";
        }
        String isdelete = "0";
        String doctitle=Uri.encode(InputTitle.getText().toString());
        String filedescribe=Uri.encode(InputDescrible.getText().toString());
        String docurl= Url;
        String uploadtime=df.format(new Date());

        if (JoinEvents){
            // Uses the theme chosen in the theme spinner; EventsThemes must contain that position.
            String contestthemeid=EventsThemes.get(EventThemeSelectionPostion).getEventsThemeID();
            //接口数据
            String CurrentEventsAuditState=CurrentEventsOBJ.getIsAudit();
            /**
             * 参赛数据上传
             * */
            String themenametype=EventsThemes.get(EventThemeSelectionPostion).getThemenametype();
            /**
             * 根据接口修改参赛审核状态上传情况-------
             * */
            String IsAudit="";
            // The record's isaudit is the inverse of the contest's flag: a contest flagged "0"
            // gives isaudit=1, and any other value gives isaudit=0.
            if (CurrentEventsAuditState.equals("0")){
                IsAudit="1";
            }else{
                IsAudit="0";
            }
            String data="";
            // Without albums the photoalbumid.id pair is left out entirely. In both contest forms
            // filetypeid.id carries the theme's themenametype, not the chosen category.
            if (AlbumList.size()==0){
                data="name="+name+"&"+"ispublic="+ispublic+"&"+"isdouble="+isdouble+"&"+"memberid.id="+memberid+"&"+"filetypeid.id="+themenametype+"&"+
                        "isparticipating="+isparticipating+"&"+"isdelete="+isdelete+"&"+"isaudit="+IsAudit+"&"+"filetype="+filetype+"&"+"doctitle="+
                        doctitle+"&"+"filedescribe="+filedescribe+"&"+"docurl="+docurl+"&"+"contestthemeid="+contestthemeid+"&"+"contest_id="+CurrentContentdID
                        +"&"+"uploadtime="+uploadtime+"&"+"iwidht="+wh[0]+"&"+"iheight="+wh[1];
            }else{
                data="name="+name+"&"+"ispublic="+ispublic+"&"+"isdouble="+isdouble+"&"+"memberid.id="+memberid+"&"+"filetypeid.id="+themenametype+"&"+
                        "photoalbumid.id="+photoalbumid+"&"+"isparticipating="+isparticipating+"&"+"isdelete="+isdelete+"&"+"isaudit="+IsAudit+"&"+"filetype="+filetype+"&"+"doctitle="+
                        doctitle+"&"+"filedescribe="+filedescribe+"&"+"docurl="+docurl+"&"+"contestthemeid="+contestthemeid+"&"+"contest_id="+CurrentContentdID
                        +"&"+"uploadtime="+uploadtime+"&"+"iwidht="+wh[0]+"&"+"iheight="+wh[1];
            }
            // The post is fire-and-forget; the callback only logs success, and failures are not
            // retried or reported.
            UpLoadGetData upload=new UpLoadGetData(4,getActivity(),data);
            upload.setGetPictureUploadCodeListener(new UpLoadGetData.OnGetPictureUploadCodeListener() {
                @Override
                public void onGetCode(boolean Complete) {
                    if (Complete){
                        Log.d("4125236", "onGetCode: --------------上传成功一张图片信息");
                    }
                }
            });
        }else{
            Log.d("12345532321231", "sendMessage: -------------filetype是-----------------"+filetype);
            // Non-contest records use the category group id and always include photoalbumid.id,
            // which is empty when no albums were loaded. They carry no audit or contest fields.
            String data="name="+name+"&"+"ispublic="+ispublic+"&"+"isdouble="+isdouble+"&"+"memberid.id="+memberid+"&"+"filetypeid.id="+filetypeid+"&"+
                    "photoalbumid.id="+photoalbumid+"&"+"isparticipating="+isparticipating+"&"+"isdelete="+isdelete+"&"+"filetype="+filetype+"&"+"doctitle="+
                    doctitle+"&"+"filedescribe="+filedescribe+"&"+"docurl="+docurl+"&"+"uploadtime="+uploadtime+"&"+"iwidht="+wh[0]+"&"+"iheight="+wh[1];
            UpLoadGetData upload=new UpLoadGetData(4,getActivity(),data);
            upload.setGetPictureUploadCodeListener(new UpLoadGetData.OnGetPictureUploadCodeListener() {
                @Override
                public void onGetCode(boolean Complete) {
                    if (Complete){
                        Log.d("4125236", "onGetCode: --------------上传成功一张图片信息");
                    }
                }
            });
        }






    }
    private String GetGUID(){
        // Random UUID in upper case, for example in the form 8-4-4-4-12 hex digits such as
        // "1F0A…-…".
        UUID uuid = UUID.randomUUID();
        String ID = uuid.toString();
        ID = ID.toUpperCase();
        return ID;
    }
    /**
     * Builds the metadata record for one uploaded video. It is never a contest entry, so
     * isparticipating is "0" and the contest fields are empty. It adds the thumbnail url and the
     * file length to the photo fields.
     */
    private void sendVideoMessage(String VideoUrl,String ThumbnailUrl,String filetype,int[] wh,String length){
        String ispublic = "";
        if (IsPublic){
            String time = df.format(new Date());
            // Same trick as in sendMessage: the value smuggles a publictime parameter into the
            // query.
            ispublic="1&publictime="+time;
        }else {
            ispublic="0";
        }
        String name = Uri.encode(InputTage.getText().toString());
        String isdouble = "0";
        String memberid = Config.userInfor.getUserTokenID();
        // As in sendMessage, the category list must be loaded or the get throws.
        String filetypeid = tableList.get(ClassificationSelectPostion).getTitleGroupId();
        String photoalbumid=""  ;
        if (AlbumList.size()!=0){
            photoalbumid=AlbumList.get(AlbumNameSelectionPostion).getID();
        }
        String isparticipating="0";
        String isdelete = "0";
        String doctitle=Uri.encode(InputTitle.getText().toString());
        String filedescribe=Uri.encode(InputDescrible.getText().toString());
        String docurl= VideoUrl;
        String uploadtime=df.format(new Date());
        Log.d("41257", "sendVideoMessage: -----------------"+ispublic);
        //加接口参数phonethumbnailpathimg
        String data="name="+name+"&"+"ispublic="+ispublic+"&"+"isdouble="+isdouble+"&"+"memberid.id="+memberid+"&"+"filetypeid.id="+filetypeid+"&"+
                "photoalbumid.id="+photoalbumid+"&"+"isparticipating="+isparticipating+"&"+"isdelete="+isdelete+"&"+"filetype="+filetype+"&"+"doctitle="+
                doctitle+"&"+"filedescribe="+filedescribe+"&"+"docurl="+docurl+"&"+"contestthemeid="+""+"&"+"contest_id="+""
                +"&"+"uploadtime="+uploadtime+"&phonethumbnailpathimg="+ThumbnailUrl+"&iwidht="+wh[0]+"&iheight="+wh[1]+"&filelength="+length;
        UpLoadGetData upload=new UpLoadGetData(4,getActivity(),data);
        upload.setGetPictureUploadCodeListener(new UpLoadGetData.OnGetPictureUploadCodeListener() {
            @Override
            public void onGetCode(boolean Complete) {
                if (Complete){
                    Log.d("4125236", "onGetCode: --------------上传成功一张图片信息");

                }
            }
        });

    }
    /**
     * Request code for recording a video; distinct from TAKE_PICTURE (0) and TAKE_VIDEO (1) so
     * onActivityResult can tell the results apart.
     */
    private final int TAKEVIDEO_BY_CAMERA=2;
    /**
     * Set by takeVideo and read in onActivityResult, both to rebuild the output path when no uri
     * comes back and as the video's id.
     */
    String VideoFileName="";
    /**
     * Holds the most recent video thumbnail; the receiver and onActivityResult each overwrite it
     * before building a VideoBeanOBJ.
     */
    private Bitmap bitmapThumbnail;

    private void takeVideo() {
        // 创建拍摄视频的Intent
        // 指定开启系统相机的Action

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // Videos are stored under MobilePhoto/TakeVideo on external storage; the folder is created
        // if missing.
        String path=Environment.getExternalStorageDirectory().toString() + "/MobilePhoto/TakeVideo/";
        // 设置视频文件保存的路径 完整名称：sdcard 名称/视频文件夹 / 文件名称 .mp4
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names the file by the second it was started, e.g. a 14-digit yyyyMMddHHmmss stamp plus
        // ".MP4", so two recordings within one second share a name.
        VideoFileName=format.format(new Date())+".MP4";
        File file=new File(path);
        if (!file.exists()){
            file.mkdirs();
        }
        File videoFile = new File(path, VideoFileName);
        Uri uri = Uri.fromFile(videoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 设置视频录制质量 0：最低 1：最高
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        startActivityForResult(intent, TAKEVIDEO_BY_CAMERA);
    }

    private void getVideo(){
        // Started without a result; this class adds a picked video in the receiver's "ChoseVideo"
        // branch.
        Intent intent=new Intent(getActivity(),VideoChoseActivity.class);
        startActivity(intent);
    }

    /**
     * Code 0 rebuilds the video grid from VideoConfig.ChoseVideoList; code 1 only refreshes the
     * existing video adapter.
     */
    private Handler handler2=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    initGrideVideo();
                    break;
                case 1:
                    videoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    };
    /**
     * Switches the shared grid to video mode. The delete and progress lists are cleared, then a
     * new adapter is bound to ChoseVideoList, and the delete listener and tap handler keep the
     * three video lists in step.
     */
    private void initGrideVideo(){


        if (VideoConfig.ChoseVideoListDelete.size()!=0){
            VideoConfig.ChoseVideoListDelete.clear();
        }
        if (VideoConfig.VideoProgressList.size()!=0){
            VideoConfig.VideoProgressList.clear();
        }
        mGridView=(MyGridView) getActivity().findViewById(R.id.upload_gridview);
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        videoAdapter=new UploadGridVideoAdapter(getActivity(),VideoConfig.ChoseVideoList);
        mGridView.setAdapter(videoAdapter);

        // The delete listener is set statically on the adapter class, so each rebuild replaces the
        // one before it.
        UploadGridVideoAdapter.setOnDeleteClickListener(new UploadGridVideoAdapter.OnDeleteClickListener() {
            @Override
            public void onClick(View view, int postion) {
                // Removes the same index from the three parallel video lists. When the last video
                // goes, the grid drops back to photo mode; otherwise the video grid is rebuilt so
                // positions match again.
                VideoConfig.ChoseVideoListDelete.remove(postion);
                VideoConfig.ChoseVideoList.remove(postion);
                VideoConfig.VideoProgressList.remove(postion);
                if (VideoConfig.ChoseVideoList.size()==0){
                    if (VideoConfig.ChoseVideoList.size()!=0){
                        VideoConfig.ChoseVideoList.clear();
                    }
                    if (VideoConfig.VideoProgressList.size()!=0){
                        VideoConfig.VideoProgressList.clear();
                    }
                    if (VideoConfig.ChoseVideoListDelete.size()!=0){
                        VideoConfig.ChoseVideoListDelete.clear();
                    }
                    initGridView();
                }else{
                    initGrideVideo();
                }
            }
        });

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Cells at or past the video count open the source popup, and a tap on an existing
                // video removes it. With 2 videos, tapping position 2 opens the popup, while
                // tapping position 0 deletes the first video.
                if (VideoConfig.ChoseVideoList.size()-i<=0){
                    new PopupWindows(getActivity(),mGridView);
                }else{
                    VideoConfig.ChoseVideoListDelete.remove(i);
                    VideoConfig.ChoseVideoList.remove(i);
                    VideoConfig.VideoProgressList.remove(i);
                    if (VideoConfig.ChoseVideoList.size()==0){
                        if (VideoConfig.ChoseVideoList.size()!=0){
                            VideoConfig.ChoseVideoList.clear();
                        }
                        if (VideoConfig.VideoProgressList.size()!=0){
                            VideoConfig.VideoProgressList.clear();
                        }
                        if (VideoConfig.ChoseVideoListDelete.size()!=0){
                            VideoConfig.ChoseVideoListDelete.clear();
                        }
                        initGridView();
                    }else{
                        initGrideVideo();
                    }
                }
            }
        });

    }
    /**
     * Grabs a frame from the video file and scales and crops it to width x height.
     * OPTIONS_RECYCLE_INPUT frees the full-size frame. When no frame can be read,
     * createVideoThumbnail gives null and the result is null.
     */
    private Bitmap getVideoThumbnail(String videoPath, int width, int height,
                                     int kind) {
        Bitmap bitmap = null;
        // 获取视频的缩略图
        bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
        bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return bitmap;
    }
}
