/*
 * Runs one long, ordered scenario on the cloud library screen for seed member 1201: it reads
 * capacity and album counts, buys more capacity, then creates, privatizes, renames and deletes
 * albums, and finally checks the receivers left after a destroy. The CloudScreens helpers open the
 * screen, tap grid cells and find the toolbar's manage button. The expected strings list a view
 * tree's texts separated by "|". Each step leaves server data and manage mode as the next step
 * expects, so the steps cannot be reordered.
 */
package com.zalneTia.ZalneTia.mine;

import static com.zalneTia.ZalneTia.mine.CloudScreens.clickAlbum;
import static com.zalneTia.ZalneTia.mine.CloudScreens.latestPopup;
import static com.zalneTia.ZalneTia.mine.CloudScreens.manage;
import static com.zalneTia.ZalneTia.mine.CloudScreens.openCloud;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.mine.views.MyCloudBase;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.testutil.Shown;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cloud library's albums and capacity (MyCloudBase from the Mine tab); seed member 1201. */
@RunWith(RobolectricTestRunner.class)
public class CloudAlbumsJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        // Cleared before the test so a value left by an earlier test cannot carry over.
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        Config.HasLogin = false;
    }

    /**
     * Texts of the own-album grid; in every expectation here its last cell is the add-album entry
     * 新增相册.
     */
    private static String albums(MyCloudBase cloud) {
        return Screen.texts(cloud.findViewById(R.id.my_cloud_album_person_gridview));
    }

    @Test
    public void capacityUpgradeAndAlbumManagement() {
        MyCloudBase cloud = openCloud("13900001201");
        TextView capacity = cloud.findViewById(R.id.my_cloud_capacity);
        // Seed state: 4.50 GB of 5.00 GB free, with two own albums before the add cell.
        assertEquals("可用容量:4.50GB/总容量:5.00GB", capacity.getText().toString());
        assertEquals("全部(|2|)|参赛(|0|)|人像(|0|)|视频(|1|)|公开(|1|)|回收站(|0|)|",
                Screen.texts(cloud.findViewById(R.id.my_cloud_album_public_gridview)));
        assertEquals("风景(|1|)|杂物(|0|)|新增相册||", albums(cloud));

        // upgrade: the packages, then the first (5 GB for 10) paid from the wallet
        cloud.findViewById(R.id.my_cloud_upgrade_capacity).performClick();
        // The upgrade dialog appears only after a server answer, so it is awaited before its
        // positive button is pressed.
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView packages = latestPopup().getContentView().findViewById(R.id.catapace_style_recycler);
        // The RecyclerView binds rows after layout, so the first row's holder is awaited before it
        // is read.
        View first = Shown.<RecyclerView.ViewHolder>awaitView(() -> packages.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals("5GB|10|", Screen.texts(first));
        first.findViewById(R.id.capate_style_rela).performClick();
        // Buying the 5 GB package raises both figures by 5, from 4.50 to 9.50 and from 5.00 to
        // 10.00; the server's wallet reads 20.00 afterwards.
        Shown.awaitText(cloud, "可用容量:9.50GB/总容量:10.00GB");
        assertEquals("升级成功", ShadowToast.getTextOfLatestToast());
        String member = Backend.post("member/list", "id=1201");
        assertTrue(member, member.contains("\"wallet\":\"20.00\""));

        // a new album needs a name
        clickAlbum(cloud, R.id.my_cloud_album_person_gridview, 2);
        PopupWindow create = latestPopup();
        create.getContentView().findViewById(R.id.new_album_sure).performClick();
        assertEquals("相册名为空", ShadowToast.getTextOfLatestToast());
        ((EditText) create.getContentView().findViewById(R.id.input_album_name_edit)).setText("花卉");
        create.getContentView().findViewById(R.id.new_album_sure).performClick();
        Shown.awaitText(cloud, "花卉(");
        assertFalse(create.isShowing());

        // manage mode: system albums refused, nothing chosen refused, then private, rename and delete
        TextView manage = manage(cloud, R.id.MyCloud_my_toolbar);
        manage.performClick();
        assertEquals("确定", manage.getText().toString());
        clickAlbum(cloud, R.id.my_cloud_album_public_gridview, 0);
        assertEquals("您正在编辑相册,系统相册不可编辑", ShadowToast.getTextOfLatestToast());
        cloud.findViewById(R.id.ALBUM_private_ll).performClick();
        assertEquals("请选择要 编辑的相册", ShadowToast.getTextOfLatestToast());
        // Choosing 风景 at index 0 and tapping private sends the request; its answer ends manage
        // mode, so the button text is awaited back to 管理.
        clickAlbum(cloud, R.id.my_cloud_album_person_gridview, 0);
        cloud.findViewById(R.id.ALBUM_private_ll).performClick();
        assertTrue(Backend.await(() -> "管理".equals(manage.getText().toString())));
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        String list = Backend.post("photoalbum/list", "menberId=1201");
        // [^}]* keeps the match inside one JSON object, so ispublic must belong to the object
        // holding "id":"1201".
        assertTrue(list, list.matches(".*\"id\":\"1201\",[^}]*\"ispublic\":\"0\".*"));

        // an album chosen before manage mode ended, by the server's answer or by 确定, is not acted on later
        manage.performClick();
        cloud.findViewById(R.id.ALBUM_delete_ll).performClick();
        assertEquals("请选择要 编辑的相册", ShadowToast.getTextOfLatestToast());
        clickAlbum(cloud, R.id.my_cloud_album_person_gridview, 1);
        // Turning manage mode off and on again by hand must also drop the choice of index 1;
        // resetting the toasts makes the next read come from this tap only.
        manage.performClick();
        manage.performClick();
        ShadowToast.reset();
        cloud.findViewById(R.id.ALBUM_delete_ll).performClick();
        assertEquals("请选择要 编辑的相册", ShadowToast.getTextOfLatestToast());
        clickAlbum(cloud, R.id.my_cloud_album_person_gridview, 1);
        // Rename reuses the new-album popup and is told apart by its 重命名 title.
        cloud.findViewById(R.id.ALBUM_rename_ll).performClick();
        PopupWindow rename = latestPopup();
        assertEquals("重命名", ((TextView) rename.getContentView().findViewById(R.id.input_title)).getText().toString());
        ((EditText) rename.getContentView().findViewById(R.id.input_album_name_edit)).setText("收纳");
        rename.getContentView().findViewById(R.id.new_album_sure).performClick();
        Shown.awaitText(cloud, "收纳(");

        manage.performClick();
        clickAlbum(cloud, R.id.my_cloud_album_person_gridview, 1);
        cloud.findViewById(R.id.ALBUM_delete_ll).performClick();
        assertTrue(Backend.await(() -> "管理".equals(manage.getText().toString())));
        // Index 1 was 杂物, which was renamed 收纳 and then deleted, leaving 风景 and 花卉.
        assertEquals("风景(|1|)|花卉(|0|)|新增相册||", albums(cloud));
        list = Backend.post("photoalbum/list", "menberId=1201");
        assertFalse(list, list.contains("收纳"));

        // a cloud screen opened and closed leaves no receiver behind
        Intent update = new Intent("UpdateMyCloudBase");
        // Receivers for the UpdateMyCloudBase action are counted before a second cloud screen is
        // created and destroyed; an equal count afterwards means destroy removed the receiver that
        // creation registered.
        int listening = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size();
        Robolectric.buildActivity(MyCloudBase.class).setup().destroy();
        assertEquals(listening, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(update).size());
    }
}
