/*
 * Submits album images, received through the launching intent, as entries to a contest picked from
 * two dropdowns. onCreate shows the images in a grid and requests contest names; success posts
 * message 2, which fills the contest spinner, and choosing a contest requests its themes, whose
 * success posts message 3 to fill the theme spinner. Pressing submit posts message 0, which shows
 * a progress dialog and uploads images one at a time through JoinEvents, advancing the shared
 * postion counter after each success. Message 1 closes the screen after the last image and message
 * 4 re-enables the button after a failure. Spinner contents are read from the static EventsList
 * and EventsThemes lists once a loader reports success.
 */
package com.zalneTia.ZalneTia.mine.views;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.events.object.EventsThemeObj;
import com.zalneTia.ZalneTia.home.obj.EventsObject;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.obj.PictureTagObject;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.adapter.AlbumToEventsGridViewAdapter;
import com.zalneTia.ZalneTia.mine.data.updateimage.UpdateImageData;
import com.zalneTia.ZalneTia.upload.custom.MyGridView;
import com.zalneTia.ZalneTia.upload.data.UpLoadGetData;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

/**
 * 用来把相册中的文件提交到赛事中的界面
 */
public class AlbumToEvents extends BaseActivity {
    //赛事名字列表类
    public static ArrayList<EventsObject> EventsList = new ArrayList<EventsObject>();
    //赛事主题列表类
    public static ArrayList<EventsThemeObj> EventsThemes = new ArrayList<>();
    private CurToolBar toolBar;//工具栏
    //传递过来的相册图片
    private ArrayList<ImageFile> imageFiles = new ArrayList<>();
    //赛事名字选择下拉框
    private Spinner SpinnerEventNameChose;
    //赛事主题选择下拉框
    private Spinner SpinnerEventThemeChose;
    private MyGridView mGridView;
    private AlbumToEventsGridViewAdapter mGridviewAdapter;
    private EditText InputTitle;//输入标题
    private EditText InputDescrible;//输入描述
    private EditText InputTage;//输入标签
    private Button UploadSubmit;//提交
    public ProgressDialog dialog;
    /**
     * Network callbacks only post message codes here, so every view change runs on the main
     * thread: 0 starts the upload, 1 means all images went up, 2 and 3 fill the spinners, 4 means
     * one upload failed.
     */
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0://提交开始
                    showDialog();
                    UploadSubmit.setText("正在提交...");
                    UploadSubmit.setClickable(false);
                    // Uploads start from the current postion, which a failure leaves unchanged, so
                    // pressing submit again resumes with the image that failed instead of
                    // resending the ones already accepted.
                    JoinEvents(imageFiles);
                    break;
                case 1://提交成功
                    dialog.dismiss();
                    Toast.makeText(AlbumToEvents.this, "提交成功", Toast.LENGTH_SHORT).show();
                    UploadSubmit.setText("提交");
                    UploadSubmit.setClickable(true);
                    finish();
                    break;
                case 2://加载下拉框内容数据
                    initloadDataForSpinner();
                    break;
                // Posted by getEventClassification once the themes of the selected contest are
                // available.
                case 3:
                    initEventThemeForSpinner();
                    break;
                case 4://提交失败
                    dialog.dismiss();
                    Toast.makeText(AlbumToEvents.this, "提交失败", Toast.LENGTH_LONG).show();
                    UploadSubmit.setText("提交");
                    UploadSubmit.setClickable(true);
                    break;
            }

        }

        ;
    };
    private EventsObject CurrentEvents;
    private EventsThemeObj CurrentEventsTheme;
    /**
     * Nothing resets this to zero, so within one screen each successful image is sent exactly
     * once.
     */
    private int postion = 0;//接口调用到第几个图片了
    /**
     * JoinEvents uses this index into EventsList for contest_id, so it must match the order the
     * contest spinner was built in.
     */
    private int EventsNamesSelectPostion = 0;//赛事名字选择第几行了
    /**
     * JoinEvents uses this index into EventsThemes for filetypeid.id and contestthemeid; the
     * submit check requires it to be below the list size.
     */
    private int EventThemeSelectionPostion = 0;//赛事主题选择第几行了

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_to_events);
        AppManager.getInstance().addActivity(this);
        initToolBar();
        // Must run before initView, because the grid adapter is built around imageFiles.
        getIntentImageFiles();
        initView();
    }

    private void initView() {
        SpinnerEventNameChose = (Spinner) findViewById(R.id.album_to_events_spinner_events);
        SpinnerEventThemeChose = (Spinner) findViewById(R.id.album_to_events_spinner_theme);
        mGridView = (MyGridView) findViewById(R.id.album_to_events_gridview);
        // A transparent selector hides the grid's pressed highlight on the thumbnails.
        mGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mGridviewAdapter = new AlbumToEventsGridViewAdapter(imageFiles, this);
        mGridView.setAdapter(mGridviewAdapter);
        InputTitle = (EditText) findViewById(R.id.album_to_events_photos_title_edittext);//标题
        InputDescrible = (EditText) findViewById(R.id.album_to_events_photos_description_edittext);//描述
        InputTage = (EditText) findViewById(R.id.album_to_events_photo_tag_edittext);//标签
        UploadSubmit = (Button) findViewById(R.id.album_to_events_button_submit);//提交按钮
        UploadSubmit.setOnClickListener(new View.OnClickListener() {//提交的点击事件
            @Override
            public void onClick(View view) {
                // A press with an empty title, or before a theme has been chosen, is ignored
                // and shows no message.
                if (!InputTitle.getText().toString().equals("") && CurrentEventsTheme != null
                        && EventThemeSelectionPostion < EventsThemes.size()) {
                    handler.sendEmptyMessage(0);
                }
            }
        });
        // Called last so both spinners have been looked up before the load callback can fill them.
        loadDataForSpinner();
    }

    /**
     * 加载初始下拉框列表数据
     */
    private void loadDataForSpinner() {
        final UpLoadGetData getData = new UpLoadGetData(5, this, "");
        getData.setGetEventsNameRequestCodeListener(new UpLoadGetData.OnGetEventsNameDataCodeListener() {
            @Override
            public void onGetCode(boolean Code) {
                // Only a true result posts message 2; on false the contest spinner stays empty, no
                // theme is ever chosen and submit presses are ignored.
                if (Code) {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * 显示提交对话框
     */
    private void showDialog() {
        // A new dialog is built on each submit; messages 1 and 4 dismiss it.
        dialog = new ProgressDialog(AlbumToEvents.this);
        dialog.setMessage("正在提交...");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * 点击提交按钮，提交报名
     */
    private void JoinEvents(final ArrayList<ImageFile> list) {
        String path = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/update";
        //请求参数
        list.get(postion).setIsParticiPating("1");
        ArrayList<PictureTagObject> taglist = new ArrayList<PictureTagObject>();
        String labelid = "";
        ArrayList<PictureTagObject> objects = list.get(postion).getList();
        // Joins the image's tag ids with commas and no trailing comma, e.g. ids 3, 7, 9 give
        // "3,7,9"; an image with no tags sends an empty labelid.
        for (int i = 0; i < objects.size(); i++) {
            if (i == objects.size() - 1) {
                labelid = labelid + objects.get(i).getId();
            } else {
                labelid = labelid + objects.get(i).getId() + ",";
            }
        }

        // themenametype is sent twice: here through the index into EventsThemes and below through
        // CurrentEventsTheme, which the theme spinner sets to that same element.
        String filetypeid = EventsThemes.get(EventThemeSelectionPostion).getThemenametype();
        // Every image gets the same title, tag text, description, contest and theme. Only id,
        // labelid and createdate come from the image itself.
        String Condents = "id=" + list.get(postion).getId() + "&" + "ispublic=1&" + "isdouble=0&" +
                "labelid=" + labelid
                + "&labelname=" + Uri.encode(InputTage.getText().toString()) + "&isparticipating=" + "1&" +
                "memberid.id=" + Config.userInfor.getUserTokenID()
                + "&" + "filetypeid.id=" + filetypeid
                + "&" + "contestthemeid=" + EventsThemes.get(EventThemeSelectionPostion).getEventsThemeID()
                + "&" + "themenametype=" + CurrentEventsTheme.getThemenametype()
                + "&contest_id=" + EventsList.get(EventsNamesSelectPostion).getID()
                + "&doctitle=" + Uri.encode(InputTitle.getText().toString())
                + "&filedescribe=" + Uri.encode(InputDescrible.getText().toString())
                + "&createdate=" + list.get(postion).getCreatedate();
        //执行请求
        UpdateImageData updata = new UpdateImageData(this, this, path, Condents);
        updata.setGetRequestCodeListener(new UpdateImageData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean Code) {
                if (Code) {
                    // With three images, the third success raises postion to 3, which is not below
                    // 3, so message 1 finishes the screen.
                    postion++;
                    if (postion < list.size()) {//上传成功，如果还有，递归下一个
                        handler.post(() -> JoinEvents(list));//回调在请求线程上，下一个请求在主线程上建
                    } else {
                        handler.sendEmptyMessage(1);//如果上传完毕，则发送成功，调出提示框
                    }
                } else {//上传失败
                    // postion is not advanced, so the failed image is the next one tried.
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * 加载初始下拉框列表数据
     */
    private void initloadDataForSpinner() {
        // Names are added in EventsList order, so spinner position i maps straight to
        // EventsList.get(i).
        final ArrayList<String> EventsNames = new ArrayList<>();
        for (int i = 0; i < EventsList.size(); i++) {
            EventsNames.add(EventsList.get(i).getContestName());
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(AlbumToEvents.this, R.layout.spinner_display_style, R.id.textViewSpinner, EventsNames);
        myAdapter.setDropDownViewResource(R.layout.spinner_dropdown_style);
        SpinnerEventNameChose.setAdapter(myAdapter);
        // A spinner reports its initial selection after an adapter is set, so the first contest's
        // themes are requested without any user action.
        SpinnerEventNameChose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                String EventsID = EventsList.get(i).getID();//比赛ID
                EventsNamesSelectPostion = i;//第几个
                CurrentEvents = EventsList.get(i);
                // Each contest change fetches themes again; message 3 then rebuilds the theme
                // spinner with a new adapter.
                getEventClassification(EventsID);
                String select = (String) SpinnerEventNameChose.getSelectedItem();
                Toast.makeText(AlbumToEvents.this, select, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }
    /**
     * 加载赛事主题下拉框列表数据
     */
    private void initEventThemeForSpinner() {
        // Built in EventsThemes order so position i in the spinner is EventsThemes.get(i).
        ArrayList<String> EventsThemeNames = new ArrayList<>();
        for (int i = 0; i < EventsThemes.size(); i++) {
            EventsThemeNames.add(EventsThemes.get(i).getEventsThemeName());
        }
        ArrayAdapter<String> myAdapter = new ArrayAdapter<String>(this, R.layout.spinner_display_style, R.id.textViewSpinner, EventsThemeNames);
        SpinnerEventThemeChose.setAdapter(myAdapter);
        SpinnerEventThemeChose.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Until this first fires, CurrentEventsTheme is null and submit presses do
                // nothing.
                EventThemeSelectionPostion = i;
                CurrentEventsTheme = EventsThemes.get(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
                return;
            }
        });
    }
    /**
     * 加载赛事分类数据
     */
    private void getEventClassification(String EventsID) {
        final UpLoadGetData getdata = new UpLoadGetData(6, this, EventsID);
        getdata.setGetEventsClassificationRequestCodeListener(new UpLoadGetData.OnGetEventsClassificationDataCodeListener() {
            @Override
            public void onGetCode(boolean Code) {
                if (Code) {
                    // On false no message is posted and the theme spinner keeps whatever it showed
                    // before.
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * 获取传递过来的相册照片参数
     */
    private void getIntentImageFiles() {
        // The launching intent must carry an ImageFiles extra; addAll throws on a null list.
        ArrayList<ImageFile> files = (ArrayList<ImageFile>) getIntent().getSerializableExtra("ImageFiles");
        // Clearing first keeps the list from holding images from an earlier call.
        if (imageFiles.size() != 0) {
            imageFiles.clear();
        }
        imageFiles.addAll(files);
    }

    /**
     * 初始化标题工具栏
     */
    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.album_to_events_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setText("赛事");
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
    }

    //设置状态栏颜色
    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent, then tints it with the app's basic color at zero
        // alpha.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic), 0);
    }
}
