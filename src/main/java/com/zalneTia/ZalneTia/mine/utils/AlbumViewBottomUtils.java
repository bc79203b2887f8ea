/*
 * Builds form-encoded request bodies for album and picture actions, installs a static listener on
 * UpdateImageData, then constructs UpdateImageData to send the request. Listener results become
 * handler messages, so toasts, the progress dialog, the refresh broadcast and closing the activity
 * all run on the thread that created this object. Batched picture updates go out one request at a
 * time, driven by list, extraCondents and postion, so each instance should run only one batch at a
 * time. Downloads run on their own thread and report back through the same handler.
 */
package com.zalneTia.ZalneTia.mine.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.mine.data.updateimage.UpdateImageData;
import com.zalneTia.ZalneTia.mine.obj.AlbumCoverInfor;
import com.zalneTia.ZalneTia.utils.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 云库底部操作栏：相册公开/私密/重命名/删除，图片公开/私密、移入或移出回收站、彻底删除、移动、
 * 设为封面、编辑信息、下载。请求由 UpdateImageData 发送，必须在主线程创建本类。
 */
public class AlbumViewBottomUtils {

    // 进度框，UpdateImageData 失败时也会通过 dimissdialog() 关闭它
    public static Dialog dialog;

    private Context mContext;
    /**
     * Finished when a whole batch of picture changes, or a permanent delete, succeeds (message 1).
     */
    private Activity activity;

    /**
     * Each path is built from Config.ServerAddress when the instance is created, so a later change
     * to that value reaches only new instances.
     */
    private String DocUpdatePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/update";
    private String DocDeletePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/doc/delete";
    private String AlbumUpdatePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/photoalbum/update";
    private String AlbumDeletePath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/photoalbum/delete";
    private String AlbumCoverPath = "http://" + Config.ServerAddress + ":8080/sunnet_flb/app/photoalbum/updatecover";

    // 逐张提交图片时用到
    private ArrayList<ImageFile> list;
    private String extraCondents;
    /**
     * Index in list of the picture being sent; it advances only after a success.
     */
    private int postion;

    public AlbumViewBottomUtils(Context context, Activity activity) {
        this.mContext = context;
        this.activity = activity;
    }

    public void showdialog(String message) {
        // Closes any earlier dialog first, so the static field always points at the newest one.
        dimissdialog();
        ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage(message);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        dialog = progressDialog;
    }

    public void dimissdialog() {
        if (dialog != null) {
            // 对话框所在的页面已经关闭时，它的窗口也已不在
            Activity owner = dialog.getOwnerActivity();
            if (dialog.isShowing() && (owner == null || !owner.isFinishing())) {
                dialog.dismiss();
            }
            // Cleared even when dismiss was skipped, so later calls do not try again.
            dialog = null;
        }
    }

    /**
     * 0 相册操作成功，1 图片操作成功，2 提交下一张图片，3 设置封面成功，4 设置封面失败，5 下载完成，6 下载失败
     */
    private Handler handler = new Handler() {
        // The no-argument Handler binds to the looper of the thread that created this object, so
        // these cases run there; this is why construction must happen on the main thread.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    dimissdialog();
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    // 通知云库页面刷新相册列表
                    Intent intent = new Intent();
                    intent.setAction("UpdateMyCloudBase");
                    intent.putExtra("Message", "Update");
                    mContext.sendBroadcast(intent);
                    break;
                case 1:
                    dimissdialog();
                    Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
                    // 列表已经过期，关闭当前页面，返回云库时会重新加载
                    activity.finish();
                    break;
                case 2:
                    sendImage();
                    break;
                case 3:
                    dimissdialog();
                    Toast.makeText(mContext, "设置封面成功", Toast.LENGTH_SHORT).show();
                    break;
                case 4:
                    dimissdialog();
                    Toast.makeText(mContext, "设置封面失败", Toast.LENGTH_SHORT).show();
                    break;
                case 5:
                    dimissdialog();
                    // The folder in this text is fixed and matches the one DownloadPic builds
                    // under external storage.
                    Toast.makeText(mContext, "下载完成,已保存到/MobilePhoto/PictureDownload/", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    dimissdialog();
                    Toast.makeText(mContext, "下载失败", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };

    //-------------------------------------------相册操作-------------------------------------------

    /**
     * 公开相册，IsPublic 为 "1"
     */
    public void publicAlbum(AlbumCoverInfor album, String IsPublic) {
        // publicAlbum and privateAlbum build the same body; only the IsPublic argument decides the
        // outcome.
        String Condents = "id=" + album.getID() + "&memberid=" + Config.userInfor.getUserTokenID() + "&ispublic=" + IsPublic;
        sendAlbum(AlbumUpdatePath, Condents);
    }

    /**
     * 私密相册，IsPublic 为 "0"
     */
    public void privateAlbum(AlbumCoverInfor album, String IsPublic) {
        String Condents = "id=" + album.getID() + "&memberid=" + Config.userInfor.getUserTokenID() + "&ispublic=" + IsPublic;
        sendAlbum(AlbumUpdatePath, Condents);
    }

    public void renameAlbum(AlbumCoverInfor album, String Name) {
        // Only the name is URL-encoded; for example "My Trip" is sent as My+Trip.
        String Condents = "id=" + album.getID() + "&memberid=" + Config.userInfor.getUserTokenID() + "&photoalbumname=" + encode(Name);
        sendAlbum(AlbumUpdatePath, Condents);
    }

    public void deleteAlbum(AlbumCoverInfor album) {
        // Delete uses the key ids, unlike the id key used by the update calls.
        String Condents = "ids=" + album.getID() + "&memberid=" + Config.userInfor.getUserTokenID();
        sendAlbum(AlbumDeletePath, Condents);
    }

    private void sendAlbum(String path, String Condents) {
        // Replaces the single static listener, so the answer goes to whichever listener was set
        // last before it arrives.
        UpdateImageData.MyGetCodeListener = new UpdateImageData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                // 失败时 UpdateImageData 自己关闭进度框并提示
                if (code) {
                    handler.sendEmptyMessage(0);
                }
            }
        };
        new UpdateImageData(mContext, activity, path, Condents);
    }

    /**
     * 设置相册封面
     */
    public void SetAlbumCover(String AlbumID, String ImageFileID) {
        String Condents = "id=" + AlbumID + "&docid=" + ImageFileID + "&memberid=" + Config.userInfor.getUserTokenID();
        // 监听必须在构造之前设置，构造时就开始请求
        UpdateImageData.MyGetSetCoverCodeListener = new UpdateImageData.OnGetSetCoverCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                // Both outcomes post a message, so here the dialog is also closed on failure,
                // unlike in sendAlbum.
                if (code) {
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
            }
        };
        new UpdateImageData(0, mContext, activity, AlbumCoverPath, Condents);
    }

    //-------------------------------------------图片操作-------------------------------------------

    /**
     * IsPublic 为 "1" 公开，"0" 私密
     */
    public void privateImage(ArrayList<ImageFile> images, String IsPublic) {
        startImages(images, "&ispublic=" + IsPublic);
    }

    /**
     * IsDelete 为 "1" 移入回收站，"0" 从回收站恢复
     */
    public void NotRecycleBinDeleteOrRestart(ArrayList<ImageFile> images, String IsDelete) {
        startImages(images, "&isdelete=" + IsDelete);
    }

    /**
     * 移动到相册 AlbumID
     */
    public void MoveImage(ArrayList<ImageFile> images, String AlbumID) {
        startImages(images, "&photoalbumid.id=" + AlbumID);
    }

    /**
     * 编辑单张图片的信息
     */
    public void UpdateImage(ImageFile image, String title, String tags, String describe, String IsPublic,
                            String filetypeid, String AlbumID, String labelid, String uploadtime) {
        ArrayList<ImageFile> images = new ArrayList<>();
        images.add(image);
        // Only title, tags and describe are encoded; the ids, IsPublic and uploadtime are sent raw
        // and must already be URL-safe.
        startImages(images, "&doctitle=" + encode(title) + "&labelid=" + labelid + "&labelname=" + encode(tags)
                + "&filedescribe=" + encode(describe) + "&ispublic=" + IsPublic + "&filetypeid.id=" + filetypeid
                + "&photoalbumid.id=" + AlbumID + "&uploadtime=" + uploadtime);
    }

    /**
     * 彻底删除
     */
    public void deleteAll(ArrayList<ImageFile> images) {
        // An empty selection only closes the dialog; no request is sent and no listener is
        // installed.
        if (images.size() == 0) {
            dimissdialog();
            return;
        }
        String ids = "";
        // Joins the ids with commas and no trailing comma; ids 12, 15 and 20 become "12,15,20".
        for (int i = 0; i < images.size(); i++) {
            if (i == images.size() - 1) {
                ids = ids + images.get(i).getId();
            } else {
                ids = ids + images.get(i).getId() + ",";
            }
        }
        // Picture requests use the key memberid.id, while album requests use memberid.
        String Condents = "ids=" + ids + "&memberid.id=" + Config.userInfor.getUserTokenID();
        UpdateImageData.MyGetCodeListener = new UpdateImageData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                if (code) {
                    handler.sendEmptyMessage(1);
                }
            }
        };
        new UpdateImageData(mContext, activity, DocDeletePath, Condents);
    }

    private void startImages(ArrayList<ImageFile> images, String Condents) {
        if (images.size() == 0) {
            dimissdialog();
            return;
        }
        // 复制一份，调用方之后清空自己的列表不影响提交
        list = new ArrayList<>(images);
        // Appended unchanged to every picture's body, so it must begin with "&".
        extraCondents = Condents;
        // Restarting at 0 replaces any batch still running on this instance.
        postion = 0;
        sendImage();
    }

    /**
     * 每次只提交一张，成功后再提交下一张，全部成功后结束；任何一张失败即停止
     */
    private void sendImage() {
        // Example with three pictures: index 0 is sent; on success postion becomes 1 and message 2
        // sends index 1, then index 2. After the third success postion is 3, equal to the size, so
        // message 1 closes the dialog and the activity.
        String Condents = "id=" + list.get(postion).getId() + "&memberid.id=" + Config.userInfor.getUserTokenID() + extraCondents;
        UpdateImageData.MyGetCodeListener = new UpdateImageData.OnGetCodeListener() {
            @Override
            public void onGetCode(boolean code) {
                if (code) {
                    postion++;
                    if (postion < list.size()) {
                        // UpdateImageData 要在主线程创建
                        handler.sendEmptyMessage(2);
                    } else {
                        handler.sendEmptyMessage(1);
                    }
                }
            }
        };
        new UpdateImageData(mContext, activity, DocUpdatePath, Condents);
    }

    //-------------------------------------------下载-------------------------------------------

    public void DownloadPic(final ArrayList<ImageFile> images) {
        // Copies the list first, so the caller can change its own list while the thread runs.
        final ArrayList<ImageFile> downloads = new ArrayList<>(images);
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String storagePath = Environment.getExternalStorageDirectory() + "/MobilePhoto/PictureDownload/";
                    File dir = new File(storagePath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    for (int i = 0; i < downloads.size(); i++) {
                        String path = downloads.get(i).getFilePath();
                        // 保留原文件后缀(视频为 .mp4 等)，没有则按 .jpg 保存
                        String suffix = ".jpg";
                        int dot = path.lastIndexOf('.');
                        // Example: ".../a/b.mp4" has its dot after the last slash and 4 characters
                        // from it, so ".mp4" is kept. In ".../a.b/c" the last dot comes before the
                        // last slash, so ".jpg" is used. A suffix longer than five characters, dot
                        // included, is also replaced by ".jpg".
                        if (dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
                            suffix = path.substring(dot);
                        }
                        URLConnection conn = new URL(path).openConnection();
                        InputStream inStream = conn.getInputStream();
                        try {
                            // The loop index keeps file names distinct when two files get the same
                            // millisecond.
                            OutputStream outStream = new FileOutputStream(storagePath + "SJ" + System.currentTimeMillis() + "_" + i + suffix);
                            try {
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = inStream.read(buffer)) != -1) {
                                    outStream.write(buffer, 0, len);
                                }
                            } finally {
                                outStream.close();
                            }
                        } finally {
                            inStream.close();
                        }
                    }
                    // Sent only after every file is saved; the first exception stops the loop,
                    // leaves already-saved files in place and posts message 6 instead.
                    handler.sendEmptyMessage(5);
                } catch (Exception e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(6);
                }
            }
        }.start();
    }

    private static String encode(String text) {
        try {
            // String.valueOf turns null into the text "null", which is then encoded and sent.
            return URLEncoder.encode(String.valueOf(text), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always available in Java, so this fallback of returning the raw text is not
            // expected to run.
            return text;
        }
    }
}
