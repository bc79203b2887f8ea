/*
 * Displays a festival album as a vertical picture list and drives saving it and paying to publish
 * it. The activity runs in one of three modes, picked by the "IsPreview" extra. "Preview" shows
 * pictures passed in the intent and offers a save action. "FestivalDraftActivity" first loads the
 * pictures from the server and offers edit and publish actions from a popup. Any other value shows
 * the intent data directly. Network callbacks post codes to a single Handler, which chains the
 * steps: save or update, then look up the price, then show the confirmation dialog, then pay.
 */
package com.zalneTia.ZalneTia.home.child.festival_album;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.discover.obj.WrapContentLinearLayoutManager;
import com.zalneTia.ZalneTia.home.adapter.FestivalPictureShowAdapter;
import com.zalneTia.ZalneTia.home.child.festival_album.albumdata.FestivalGetAlbumData;
import com.zalneTia.ZalneTia.home.child.festival_album.obj.FestivalPicObj;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.utils.Config;
import com.zalneTia.ZalneTia.utils.UpdateUserInfor;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FestivalPreviewShowActivity extends BaseActivity {
    private RecyclerView recycler;
    private FestivalPictureShowAdapter adapter;
    private TextView AutherName, AutherProfel;
    private String FestivalAutherName;
    /**
     * Static fields, so the price fetched by SearchFestivalPayCount is held at class level and is
     * read later by showPayDialog and payMoney.
     */
    public static String JoinFestivalMoney, JoinFestivalPayId;
    /**
     * Pictures shown by the adapter and serialized into the save and update payloads; in Preview
     * mode it is replaced by the intent's list, and in draft mode by the list fetched from the
     * server.
     */
    public ArrayList<FestivalPicObj> FestivalPicList = new ArrayList<>();
    private CurToolBar toolBar;
    private String Title, TitleNote;
    public static ImageFile CurrentClickImage;
    /**
     * IsPreview holds the mode string that every branch in this class tests; IsDraft stays empty
     * unless the intent supplies it, so the equals("yes") checks never see null.
     */
    private String IsDraft = "", IsPreview, Festival_VipID;
    private String VIPid = "";//当前影展在提交成功后所产生的影展ID

    /**
     * getFestivalData must run first, because initToolBar and initView read IsPreview, Title and
     * the picture list that it fills.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_festival_preview_show);
        getFestivalData();
        initToolBar();
        // In draft mode initView is deferred until the server list arrives and the handler
        // receives message 0.
        if (IsPreview.equals("FestivalDraftActivity")) {
            getFestivalInfor();
        } else {
            initView();
        }
    }

    /**
     * Copies the intent extras into fields; which extras are read depends on the mode.
     */
    private void getFestivalData() {
        IsPreview = getIntent().getStringExtra("IsPreview");
        if (FestivalPicList.size() != 0) {
            FestivalPicList.clear();
        }
        Title = getIntent().getStringExtra("Title");
        // Outside Preview mode the festival id comes from "Festival_VipID"; in Preview mode it
        // comes from "festival_id", and only when an "IsDraft" extra is present.
        if (!IsPreview.equals("Preview")) {
            Festival_VipID = getIntent().getStringExtra("Festival_VipID");
        }
        if (IsPreview.equals("Preview")) {
            if (FestivalPicList.size() != 0) {
                FestivalPicList.clear();
            }
            if (getIntent().getStringExtra("IsDraft") != null) {
                IsDraft = getIntent().getStringExtra("IsDraft");
                Festival_VipID = getIntent().getStringExtra("festival_id");
            }

            // The field is replaced by the serialized list from the intent rather than being
            // filled, so the adapter later receives this exact list object.
            FestivalPicList = (ArrayList<FestivalPicObj>) getIntent().getSerializableExtra("FestivalPicList");
        }
        TitleNote = getIntent().getStringExtra("Festival_Note");
        FestivalAutherName = getIntent().getStringExtra("AutherName");
    }

    private void initToolBar() {
        toolBar = (CurToolBar) findViewById(R.id.festival_preview_show_my_toolbar);
        toolBar.setImageViewMenuOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.getTextViewTitle().setVisibility(View.VISIBLE);
        toolBar.getTextViewTitle().setText(Title);
        // Only Preview mode gets the text action; a draft that is being previewed updates its
        // existing record through message 6, and anything else is created as a new festival.
        if (IsPreview.equals("Preview")) {
            toolBar.getTextRegister().setText("保存");
            toolBar.getTextRegister().setTextColor(getResources().getColor(R.color.white));
            toolBar.getTextRegister().setVisibility(View.VISIBLE);
            toolBar.getTextRegister().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IsDraft.equals("yes")) {
                        handler.sendEmptyMessage(6);
                    } else {
                        JSONObject jsonObject = setJsonIds(FestivalPicList, Title, TitleNote);
                        String url1 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival/save";
                        // Form-encoded body in which the JSON payload is URI-encoded into the ids
                        // parameter, so characters such as & or = in picture titles cannot split
                        // the parameters.
                        String Condents1 = "ids=" + Uri.encode(String.valueOf(jsonObject)) + "&ispayto=0";
                        FestivalGetAlbumData save = new FestivalGetAlbumData(2, FestivalPreviewShowActivity.this, url1, Condents1);
                        save.setGetSaveFestivalRequestCodeListener(new FestivalGetAlbumData.OnGetSaveFestivalCodeListener() {
                            @Override
                            public void onGetCode(String vipID) {
                                // An empty id is treated as a failed save; a non-empty id is kept
                                // in VIPid so payMoney can refer to the newly created festival.
                                if (!vipID.equals("")) {
                                    VIPid = vipID;
                                    handler.sendEmptyMessage(1);
                                } else {
                                    handler.sendEmptyMessage(2);
                                }
                            }
                        });
                    }
                }
            });

        } else if (IsPreview.equals("FestivalDraftActivity")) {
            // Draft mode reuses the toolbar's search icon as a "more" button that opens
            // EditPopupWindow.
            toolBar.getImageViewSearch().setImageResource(R.drawable.more);
            toolBar.showImageViewSearch();
            toolBar.getImageViewSearch().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EditPopupWindow editPopupWindow = new EditPopupWindow(FestivalPreviewShowActivity.this);
                    // The popup is anchored below the icon, shifted 100 px left and 30 px down.
                    editPopupWindow.showAsDropDown(toolBar.getImageViewSearch(), -100, 30);
                }
            });
        }
    }

    /**
     * Sends the current pictures, title and note as an update of the festival identified by
     * Festival_VipID; on success it joins the same price-then-pay path as a new save through
     * message 1.
     */
    private void UpdateFestivalState() {
        //更新影展
        JSONObject jsonObject = setJsonIds2(FestivalPicList, Title, TitleNote);
        String url2 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival/update";
        String Condents2 = "ids=" + Uri.encode(String.valueOf(jsonObject)) + "&vipid=" + Festival_VipID + "&ispayto=0";
        FestivalGetAlbumData UpdateFestival = new FestivalGetAlbumData(6, this, url2, Condents2);
        UpdateFestival.setGetUpdateFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetUpdateFestivalPicCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(2);
                }
            }
        });
    }

    /**
     * Builds the same payload shape as setJsonIds: member_id, title and note at the top level,
     * plus a content array with one entry per picture.
     */
    private JSONObject setJsonIds2(ArrayList<FestivalPicObj> imageFiles, String Title, String Titelnote) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            object.put("member_id", Config.userInfor.getUserTokenID());
            // The loop runs from the last picture to the first, so the array is in reverse order
            // while each sort value stays tied to the list position; with 3 pictures the entries
            // have sort 3, 2, 1.
            for (int i = imageFiles.size() - 1; i >= 0; i--) {
                JSONObject content1 = new JSONObject();
                content1.put("id", imageFiles.get(i).getId());
                content1.put("doctitle", FestivalPicList.get(i).getFiledescribe());
                content1.put("ispublic", "1");
                content1.put("sort", (i + 1));
                jsonArray.put(content1);
            }
            object.put("content", jsonArray);
            object.put("titel", Title);
            object.put("titelnote", Titelnote);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Fetches the pictures of festival Festival_VipID; a null result is ignored, so the handler is
     * not notified and initView is never called.
     */
    private void getFestivalInfor() {
        //加载影展数据
        String url = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festival/list";
        String Condents = "vip_id=" + Festival_VipID;
        FestivalGetAlbumData getPic = new FestivalGetAlbumData(4, this, url, Condents);
        getPic.setGetSearchFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetSearchFestivalPicCodeListener() {
            @Override
            public void onGetCode(ArrayList<FestivalPicObj> list) {
                if (list != null) {
                    if (FestivalPicList != null) {
                        // The old list is cleared before the reference is swapped to the new one.
                        FestivalPicList.clear();
                    }
                    FestivalPicList = list;
                    handler.sendEmptyMessage(0);
                }
            }
        });
    }

    /**
     * Looks up the publishing price; an empty result stops the chain silently, so no dialog
     * appears.
     */
    private void SearchFestivalPayCount() {
        //加载价格
        String url2 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/film_festivalvipopentime/list";
        String Condents2 = "";
        FestivalGetAlbumData search = new FestivalGetAlbumData(3, this, url2, Condents2);
        search.setGetSearchCastRequestCodeListener(new FestivalGetAlbumData.OnGetSearchCastCodeListener() {
            @Override
            public void onGetCode(String b) {
                if (!b.equals("")) {
                    JoinFestivalMoney = b;
                    handler.sendEmptyMessage(3);
                }
            }
        });

    }

    /**
     * Asks for confirmation showing JoinFestivalMoney; confirming starts payMoney, and cancelling
     * only closes the dialog, which AlertDialog buttons do by default.
     */
    private void showPayDialog() {
        AlertDialog dialog = new AlertDialog.Builder(FestivalPreviewShowActivity.this)
                .setIcon(R.drawable.logo)
                .setTitle("提示")
                .setMessage("保存成功！是否将当前草稿作为影展展示，本次费用需" + JoinFestivalMoney + "元")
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

        // The message view and buttons exist only after show(), so they are restyled afterwards.
        TextView tvMsg = (TextView) dialog.findViewById(android.R.id.message);
        tvMsg.setTextSize(16);
        tvMsg.setTextColor(Color.parseColor("#4E4E4E"));
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#8C8C8C"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextSize(16);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#1DA6DD"));

        // 通过反射修改标题样式
        try {
            // mAlert and mTitleView are private fields of the support AlertDialog; if either
            // lookup fails, the exception is caught and the title keeps its default style.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(dialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            TextView mTitleView = (TextView) mTitle.get(mAlertController);
            if (mTitleView != null) {
                mTitleView.setTextSize(16);
                mTitleView.setTextColor(Color.parseColor("#000000"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a payment request for JoinFestivalMoney; success posts message 5 and failure posts
     * message 4.
     */
    private void payMoney() {
        String url4 = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/apppay/pay";
        String Condents4;
        // A previewed draft pays for its existing Festival_VipID, and a freshly saved festival
        // pays for the VIPid returned by the save.
        if (IsDraft.equals("yes")) {
            Condents4 = "paymoney=" + JoinFestivalMoney + "&operationtype=1&vipid=" + Festival_VipID + "&memberid.id=" + Config.userInfor.getUserTokenID();
        } else {
            Condents4 = "paymoney=" + JoinFestivalMoney + "&operationtype=1&vipid=" + VIPid + "&memberid.id=" + Config.userInfor.getUserTokenID();
        }
        FestivalGetAlbumData paymoney = new FestivalGetAlbumData(5, this, url4, Condents4);
        paymoney.setGetPayFestivalPicRequestCodeListener(new FestivalGetAlbumData.OnGetPayFestivalPicCodeListener() {
            @Override
            public void onGetCode(boolean b) {
                if (b) {
                    handler.sendEmptyMessage(5);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        });
    }

    /**
     * Created on the main thread along with the activity, so every case runs UI work there. Codes:
     * 0 shows the loaded list, 1 fetches the price, 2 reports a save failure, 3 opens the pay
     * dialog, 4 reports a payment failure, 5 handles a payment success, 6 updates the draft.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    initView();
                    break;
                case 1:
                    SearchFestivalPayCount();
                    break;
                case 2:
                    Toast.makeText(FestivalPreviewShowActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    showPayDialog();
                    break;
                case 4:
                    Toast.makeText(FestivalPreviewShowActivity.this, "支付失败", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    Toast.makeText(FestivalPreviewShowActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                    // After payment the stored user information is refreshed and the app returns
                    // to MainActivity.
                    UpdateUserInfor up = new UpdateUserInfor(FestivalPreviewShowActivity.this, FestivalPreviewShowActivity.this);
                    up.SearchUserInfor();
                    startActivity(new Intent(FestivalPreviewShowActivity.this, MainActivity.class));
                    break;
                case 6:
                    UpdateFestivalState();
                    break;
            }
        }
    };

    /**
     * Binds the author views and the recycler; it is called once, either from onCreate or from
     * message 0 after the draft list loads.
     */
    private void initView() {
        recycler = (RecyclerView) findViewById(R.id.festival_preview_recycler);
        AutherName = (TextView) findViewById(R.id.festival_preview_auther_name);
        AutherProfel = (TextView) findViewById(R.id.festival_preview_auther_profel);
        AutherName.setText(FestivalAutherName);
        // Outside Preview mode the note comes from the first picture, overriding the intent's
        // "Festival_Note"; an empty list keeps the intent value.
        if (!IsPreview.equals("Preview") && !FestivalPicList.isEmpty()) {
            TitleNote = FestivalPicList.get(0).getTitelnote();
        }
        // The leading spaces indent the first line of the note.
        AutherProfel.setText("        " + TitleNote);
        WrapContentLinearLayoutManager ms = new WrapContentLinearLayoutManager(this);
        ms.setAutoMeasureEnabled(true);
        ms.setOrientation(RecyclerView.VERTICAL);
        recycler.setLayoutManager(ms);
        recycler.addItemDecoration(new SpaceItemDecoration(0, 0, 10, 0));
        adapter = new FestivalPictureShowAdapter(FestivalPicList, this);
        recycler.setAdapter(adapter);
    }

    /**
     * Makes the status bar transparent, then tints it with the app's basic colour.
     */
    @Override
    protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * Payload for creating a new festival, used by the save action; it has the same layout and the
     * same reverse-order loop as setJsonIds2.
     */
    private JSONObject setJsonIds(ArrayList<FestivalPicObj> imageFiles, String Title, String Titelnote) {
        JSONObject object = null;
        try {
            object = new JSONObject();
            JSONArray jsonArray = new JSONArray();
            object.put("member_id", Config.userInfor.getUserTokenID());
            for (int i = imageFiles.size() - 1; i >= 0; i--) {
                JSONObject content1 = new JSONObject();
                content1.put("id", imageFiles.get(i).getId());
                content1.put("doctitle", FestivalPicList.get(i).getFiledescribe());
                content1.put("ispublic", "1");
                content1.put("sort", (i + 1));
                jsonArray.put(content1);
            }
            object.put("content", jsonArray);
            object.put("titel", Title);
            object.put("titelnote", Titelnote);
        } catch (JSONException e) {
            e.printStackTrace();
            object = null;
        }
        return object;
    }

    /**
     * Non-static inner class, so its click handlers read and change the activity's list, ids and
     * handler directly.
     */
    class EditPopupWindow extends PopupWindow {
        private Context context;
        private TextView Edit, Push;

        public EditPopupWindow(Context mContext) {
            this.context = mContext;
            init();
        }

        private void init() {
            View view = View.inflate(context, R.layout.layout_edite_popupwindonw, null);
            view.startAnimation(AnimationUtils.loadAnimation(context, R.anim.fade_ins));
            RelativeLayout rl_popup = (RelativeLayout) view.findViewById(R.id.edit_popup_rela);
            rl_popup.startAnimation(AnimationUtils.loadAnimation(context, R.anim.push_bottom_in_2));
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable and outside-touchable, together with the background drawable set below,
            // let a tap outside the popup dismiss it.
            setFocusable(true);
            setOutsideTouchable(true);
            ColorDrawable cd = new ColorDrawable(Color.parseColor("#fafafa"));
            setBackgroundDrawable(cd);  //对话框颜色
            setContentView(view);
            update();
            initView(view);
        }

        private void initView(View view) {
            Edit = (TextView) view.findViewById(R.id.edit_festival);
            Push = (TextView) view.findViewById(R.id.push_festival);
            Edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens JoinFestivalActivity with the current pictures and the festival id so
                    // the draft can be edited there.
                    Intent intent = new Intent(FestivalPreviewShowActivity.this, JoinFestivalActivity.class);
                    intent.putExtra("activity", "FestivalPreviewShowActivity");
                    intent.putExtra("FestivalPicList", FestivalPicList);
                    intent.putExtra("festival_id", Festival_VipID);
                    startActivity(intent);
                }
            });

            Push.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Publishing an existing draft skips saving: VIPid is pointed at the draft's
                    // id, and the chain starts directly at the price lookup.
                    VIPid = Festival_VipID;
                    handler.sendEmptyMessage(1);
                }
            });
        }

    }
}
