package com.zalneTia.ZalneTia.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.mine.views.AlbumViewAcitvity;
import com.zalneTia.ZalneTia.mine.views.MyCloudBase;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Shown;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The way to the cloud library (Mine tab, first row) and the gestures on its screens that the cloud tests share. */
final class CloudScreens {

    private CloudScreens() {
    }

    /** Logs the member in and opens the first row of the Mine tab, the cloud library, once its albums are shown. */
    static MyCloudBase openCloud(String phone) {
        Shown.logIn(phone);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        main.findViewById(R.id.home_page_bottom_mine_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView mine = main.findViewById(R.id.mine_recl);
        View row = Shown.<RecyclerView.ViewHolder>awaitView(() -> mine.findViewHolderForAdapterPosition(0)).itemView;
        assertEquals("我的云库", ((TextView) row.findViewById(R.id.mine_item_title)).getText().toString());
        row.findViewById(R.id.mine_item).performClick();
        MyCloudBase cloud = Shown.next(main, MyCloudBase.class);
        Shown.awaitText(cloud, "新增相册");
        return cloud;
    }

    /** Taps a cell of one of the two album grids (system albums or own albums). */
    static void clickAlbum(MyCloudBase cloud, int gridId, int position) {
        GridView grid = cloud.findViewById(gridId);
        grid.performItemClick(grid.getChildAt(position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens an album from the cloud library and waits for its pictures. */
    static AlbumViewAcitvity openAlbum(MyCloudBase cloud, int gridId, int position, int pictures) {
        clickAlbum(cloud, gridId, position);
        AlbumViewAcitvity album = Shown.next(cloud, AlbumViewAcitvity.class);
        RecyclerView list = album.findViewById(R.id.album_view_recycler);
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == pictures));
        return album;
    }

    /** The toolbar's manage button ("管理"), which must be shown for a user to tap it. */
    static TextView manage(Activity screen, int toolbarId) {
        TextView manage = ((CurToolBar) screen.findViewById(toolbarId)).getTextRegister();
        assertTrue(manage.isShown());
        return manage;
    }

    /** The row of an album's picture list at this position, laid out. */
    static View row(AlbumViewAcitvity album, int position) {
        RecyclerView list = album.findViewById(R.id.album_view_recycler);
        list.scrollToPosition(position);
        return Shown.<RecyclerView.ViewHolder>awaitView(() -> list.findViewHolderForAdapterPosition(position)).itemView;
    }

    /** Taps the picture of a row (in manage mode: selects or unselects it). */
    static void tapPicture(AlbumViewAcitvity album, int position) {
        row(album, position).findViewById(R.id.item_album_review_item_img).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the row of the album-choosing popup (position 0 is "全部") that the screen has just shown. */
    static void chooseAlbum(int position) {
        RecyclerView albums = latestPopup().getContentView().findViewById(R.id.popupwindow_move_pic_recycler);
        Shown.<RecyclerView.ViewHolder>awaitView(() -> albums.findViewHolderForAdapterPosition(position))
                .itemView.findViewById(R.id.album_popupwindow_item_rela).performClick();
    }
}
