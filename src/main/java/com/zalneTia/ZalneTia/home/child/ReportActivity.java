/*
 * Lets the user pick one of six report reasons for an item and submit that report to the server.
 * On start it reads the target's id, author name and type from the launching Intent and fills the
 * reason list; the toolbar and the six rows are set up after that. A tap on a row stores its
 * reason and moves the single check mark to it. The toolbar's submit text sends the stored reason
 * through GetAdData to one of two endpoints chosen by type. A successful result is routed through
 * a main-thread Handler, which shows a confirmation toast and closes the screen.
 */
package com.zalneTia.ZalneTia.home.child;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.home.festival_data.GetAdData;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class ReportActivity extends BaseActivity implements View.OnClickListener {
    private CurToolBar toolBar;
    /**
     * Reason labels in row order; index 0 to 5 here must match the index each row's case reads in
     * onClick.
     */
    private ArrayList<String> reason =new ArrayList<>();
    private String AutherName;
    /**
     * Stays null until a row is tapped, and submit refuses to send while it is null.
     */
    private String CurrentReason;
    private String DocID;
    /**
     * Chooses the report endpoint in the submit handler; getdata sets it to 1 when the Intent has
     * no "type" extra.
     */
    private int type;
    private RelativeLayout relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4,relativeLayout5,relativeLayout6;
    private ImageView image1,image2,image3,image4,image5,image6;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        AppManager.getInstance().addActivity(this);
        // Must run before initToolbar, whose title uses AutherName, and before initView wires taps
        // that index into reason.
        getdata();
        initToolbar();
        initView();

    }

    /**
     * Binds the six reason rows to this activity's onClick; each image_N is the check mark for row
     * N and is toggled, never replaced.
     */
    private void initView(){
        relativeLayout1 = (RelativeLayout) findViewById(R.id.garbage_promotion);
        relativeLayout1.setOnClickListener(this);
        image1 = (ImageView) findViewById(R.id.image_1);
        relativeLayout2 = (RelativeLayout) findViewById(R.id.content_infringement);
        relativeLayout2.setOnClickListener(this);
        image2 = (ImageView) findViewById(R.id.image_2);
        relativeLayout3 = (RelativeLayout) findViewById(R.id.bloody_violence);
        relativeLayout3.setOnClickListener(this);
        image3 = (ImageView) findViewById(R.id.image_3);
        relativeLayout4 = (RelativeLayout) findViewById(R.id.pornographic);
        relativeLayout4.setOnClickListener(this);
        image4 = (ImageView) findViewById(R.id.image_4);
        relativeLayout5 = (RelativeLayout) findViewById(R.id.politically_sensitive);
        relativeLayout5.setOnClickListener(this);
        image5 = (ImageView) findViewById(R.id.image_5);
        relativeLayout6 = (RelativeLayout) findViewById(R.id.other);
        relativeLayout6.setOnClickListener(this);
        image6 = (ImageView) findViewById(R.id.image_6);
    }

    private void getdata(){
        DocID = getIntent().getStringExtra("DOCID");
        AutherName =getIntent().getStringExtra("AutherName");
        type = getIntent().getIntExtra("type",1);
        // Clearing first keeps the list at exactly six entries if getdata runs again, so the
        // indexes in onClick keep pointing at the right label.
        if (reason.size() != 0) reason.clear();
        reason.add("垃圾推广");
        reason.add("内容侵权");
        reason.add("血腥暴力");
        reason.add("淫秽色情");
        reason.add("政治敏感");
        reason.add("其他");

    }

    /**
     * The left menu icon just closes the screen; the right-hand text becomes the submit button.
     */
    private void initToolbar() {
        toolBar = (CurToolBar) findViewById(R.id.report_my_toolbar);
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText("举报“"+AutherName+"”的文件");
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolBar.getTextRegister().setText("举报");
        toolBar.getTextRegister().setVisibility(View.VISIBLE);
        toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String Url;
                String Condents;
                // The chosen label is sent unchanged as the "cause" field of the form body.
                String Context = CurrentReason;
                if (Context == null) {
                    Toast.makeText(ReportActivity.this,"请选择举报原因",Toast.LENGTH_SHORT).show();
                    return;
                }
                // type 1 reports a document through doc_id.id; any other value, such as 2, reports
                // through vipid.id on the festival endpoint.
                if (type == 1) {
                    Url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/tipoff/save";
                    // Example body: member 7 reporting document 42 gives
                    // "member_id.id=7&doc_id.id=42&cause=" followed by the label.
                    Condents = "member_id.id=" + Config.userInfor.getUserTokenID() + "&doc_id.id=" + DocID + "&cause=" + Context;
                    GetAdData report = new GetAdData(0,ReportActivity.this,Url,Condents);
                    report.setGetReportRequestCodeListener(new GetAdData.OnGetReportCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            // Only a true result posts message 0; on false no message is sent, so
                            // the screen stays open with no feedback.
                            if (b) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                } else {
                    Url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/filmfestivalviptipoff/save";
                    Condents = "member_id.id=" + Config.userInfor.getUserTokenID() + "&vipid.id=" + DocID + "&cause=" + Context;
                    GetAdData report = new GetAdData(0,ReportActivity.this,Url,Condents);
                    report.setGetReportRequestCodeListener(new GetAdData.OnGetReportCodeListener() {
                        @Override
                        public void onGetCode(boolean b) {
                            if (b) {
                                handler.sendEmptyMessage(0);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Created on the main thread as a field, so the toast and finish run on the UI thread even if
     * the result callback arrives elsewhere; msg.what is ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Toast.makeText(ReportActivity.this,"举报成功，我们会尽快处理",Toast.LENGTH_SHORT).show();
            finish();
        }
    };

    @Override
    protected void setStatusBar() {
        // Makes the status bar transparent, then tints it with the app's base color; the second
        // call sets the color that stays.
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.app_basic));
    }

    /**
     * Each case clears every mark first, then shows its own, so exactly one row looks selected and
     * CurrentReason always matches it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.garbage_promotion:
                initImage();
                image1.setVisibility(View.VISIBLE);
                CurrentReason = reason.get(0);
                break;
            case R.id.content_infringement:
                initImage();
                image2.setVisibility(View.VISIBLE);
                CurrentReason = reason.get(1);
                break;
            case R.id.bloody_violence:
                initImage();
                image3.setVisibility(View.VISIBLE);
                CurrentReason = reason.get(2);
                break;
            case R.id.pornographic:
                initImage();
                image4.setVisibility(View.VISIBLE);
                CurrentReason = reason.get(3);
                break;
            case R.id.politically_sensitive:
                initImage();
                image5.setVisibility(View.VISIBLE);
                CurrentReason = reason.get(4);
                break;
            case R.id.other:
                initImage();
                image6.setVisibility(View.VISIBLE);
                CurrentReason = reason.get(5);
                break;
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the rows keep their layout size when their mark is
     * hidden.
     */
    private void initImage(){
        image1.setVisibility(View.INVISIBLE);
        image2.setVisibility(View.INVISIBLE);
        image3.setVisibility(View.INVISIBLE);
        image4.setVisibility(View.INVISIBLE);
        image5.setVisibility(View.INVISIBLE);
        image6.setVisibility(View.INVISIBLE);
    }
}
