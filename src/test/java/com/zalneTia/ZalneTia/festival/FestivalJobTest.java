/*
 * Tests festival albums against the local backend: browsing festivals as a visitor, and holding,
 * drafting and refusing festivals as the organiser account 801. Small static helpers find views by
 * exact text, open whatever activity a screen just started, pick cloud pictures through the album
 * screens, and read wallets and festival lists back from the backend. Each test logs in through
 * the real login screen, then drives screens in order, waiting on background requests with
 * Backend.await before asserting. Teardown resets the static login flag and the static
 * picked-picture list that JoinFestivalActivity shares between its screens.
 */
package com.zalneTia.ZalneTia.festival;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPreviewShowActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.JoinFestivalActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.FestivalAddPicRecyAdapter;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.SimpleItemTouchHelperCallback;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Festival albums against the backend stand-in: browsing and holding a festival, with the seeded
 * organiser 13900000801 (album 海边, 8 pictures, festival 海边的一周) and visitor 13900000802.
 */
@RunWith(RobolectricTestRunner.class)
public class FestivalJobTest {

    @Before
    public void startBackend() {
        // Starts the local backend before any screen sends a request.
        Backend.start();
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Static flag, reset so each test starts logged out.
        Config.HasLogin = false;
        // Static list shared by the join, album and picker screens; without clearing it, one
        // test's pictures would appear in the next test's join screen.
        JoinFestivalActivity.picListCloud.clear();
    }

    /**
     * Logs in through the real login screen with the given phone and the shared password, and
     * waits until the static flag turns on; an account that cannot log in times out the await.
     */
    private static void logIn(String phone) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyLoginEditText) login.findViewById(R.id.login_editText_account)).setText(phone);
        ((MyLoginEditText) login.findViewById(R.id.login_editText_password)).setText("abc123456");
        login.findViewById(R.id.login_activity_bogin_button).performClick();
        assertTrue(Backend.await(() -> Config.HasLogin));
    }

    /** The first view under root whose text is exactly this. */
    static View withText(View root, String text) {
        // Depth-first, parent before children, exact match on the full text; returns null when
        // nothing under root matches, and finds only attached children, so unbound list rows are
        // not searched.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = withText(((ViewGroup) root).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** The list row (the recycler's direct child) that shows this text. */
    static View rowWith(ViewGroup list, String text) {
        // Climbs from the matching view until its parent is list, giving the row itself; null when
        // the text is not shown.
        View v = withText(list, text);
        while (v != null && v.getParent() != list) {
            v = (View) v.getParent();
        }
        return v;
    }

    static String text(Activity a, int id) {
        // Throws ClassCastException if the id is not a TextView.
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static Activity next(Activity from) {
        // getNextStartedActivity takes the intent off the shadow's queue, so each call sees the
        // next screen started after the previous one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        // Builds the class named in the intent's component with the same intent and runs the full
        // setup lifecycle.
        return Robolectric.buildActivity((Class<? extends Activity>) classOf(intent), intent).setup().get();
    }

    private static Class<?> classOf(Intent intent) {
        try {
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // Wrapped unchecked so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /** Festival list and organisers (follow one), then a festival with its pictures, praisers, rewarders and comments. */
    @Test
    public void browseFestivals() {
        // Logs in as the visitor account 802, so the organiser 801 can be followed.
        logIn("13900000802");
        FestivalActivity list = Robolectric.buildActivity(FestivalActivity.class).setup().get();
        RecyclerView production = list.findViewById(R.id.festival_recy_production);
        RecyclerView people = list.findViewById(R.id.festival_recy_people_list);
        View ad = list.findViewById(R.id.festival_ad_img);
        // The ad gets its click listener only after its data arrives, so all three conditions are
        // awaited together.
        assertTrue(Backend.await(() -> withText(production, "海边的一周") != null && people.getAdapter() != null
                && ad.hasOnClickListeners()));
        ad.performClick();
        // Only the started intent is checked; the join screen is not built here.
        assertEquals(JoinFestivalActivity.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());

        ((TabLayout) list.findViewById(R.id.festival_tablayout)).getTabAt(1).select();
        assertTrue(Backend.await(() -> withText(people, "海边的一周") != null));
        assertEquals("海边的摄影师", ((TextView) rowWith(people, "海边的一周").findViewById(R.id.festival_person_name_text)).getText().toString());
        // Follows the organiser; the same row's label then changes to "取消关注".
        rowWith(people, "海边的一周").findViewById(R.id.attention_text).performClick();
        assertTrue(Backend.await(() -> withText(rowWith(people, "海边的一周"), "取消关注") != null));
        // The regex stays inside the object for id 801 ([^}]* cannot cross a closing brace) and
        // expects its isfriends value to read "0".
        assertTrue(Backend.await(() -> Backend.post("film_festivalvip/list", "memberid=802&pageSize=50&startPage=1")
                .matches(".*\\{\"id\":\"801\"[^}]*\"isfriends\":\"0\"}.*")));

        // The festival title in the organiser's row opens the festival's show screen.
        withText(people, "海边的一周").performClick();
        Activity show = next(list);
        RecyclerView pictures = show.findViewById(R.id.festival_recycler);
        RecyclerView praisers = show.findViewById(R.id.recyclerView_festival_praise);
        // The picture count of 6, the praiser adapter and the reward count "(1)" are set by
        // separate requests, so all are awaited together.
        assertTrue(Backend.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 6
                && praisers.getAdapter() != null && "(1)".equals(text(show, R.id.festival_reward_count))));
        assertEquals("海边的一周", ((CurToolBar) show.findViewById(R.id.festival_show_my_toolbar)).getTextViewTitle().getText().toString());
        assertEquals("海边的摄影师", text(show, R.id.festival_auther_name));
        assertEquals(1, praisers.getAdapter().getItemCount());
        assertEquals("1", text(show, R.id.festival_bottom_comments_count));
        assertNotNull(withText(pictures, "晨光"));

        // Opens the comment list screen, whose comments load from the backend.
        show.findViewById(R.id.festival_Commments_ll2).performClick();
        Activity comments = next(show);
        assertTrue(Backend.await(() -> withText(comments.findViewById(R.id.festival_comments_recycle), "拍得真好") != null));

        // a comment sent while the server is out of reach is reported, and its dialog closes
        ((EditText) show.findViewById(R.id.festival_dialog_comment_content1)).setText("好看");
        String server = Config.ServerAddress;
        // Swapped only around the click, so just the comment request goes to an unreachable host;
        // later requests use the real address.
        Config.ServerAddress = "127.0.0.2"; // loopback, nothing listens there
        show.findViewById(R.id.festival_dialog_comment_send1).performClick();
        Config.ServerAddress = server;
        // Taken right after the click, this is the dialog shown while the comment is sent.
        Dialog sending = ShadowDialog.getLatestDialog();
        assertTrue(Backend.await(() -> "评论失败,稍后再试".equals(ShadowToast.getTextOfLatestToast())));
        // The failure path closes that dialog as well as showing the toast.
        assertFalse(sending.isShowing());
    }

    /** 我要办展 as the home page opens it. */
    static ActivityController<JoinFestivalActivity> openJoin() {
        // The "activity" extra of "HomePage" matches how the home page starts this screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoinFestivalActivity.class);
        intent.putExtra("activity", "HomePage");
        // Returns the controller rather than the activity, so a test can destroy the screen later.
        return Robolectric.buildActivity(JoinFestivalActivity.class, intent).setup();
    }

    /** Taps the add tile and picks the first n pictures of the cloud album 海边. */
    static void pickPictures(JoinFestivalActivity join, int n) {
        RecyclerView items = join.findViewById(R.id.add_new_item_ll_recy);
        // The add tile sits at adapter position 1.
        assertTrue(Backend.await(() -> items.findViewHolderForAdapterPosition(1) != null));
        items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.join_festival_item_img).performClick();
        Activity albums = next(join);
        GridView mine = albums.findViewById(R.id.festival_album_person_gridview);
        // The album cell is found by the exact text "海边(".
        assertTrue(Backend.await(() -> mine.getAdapter() != null && withText(mine, "海边(") != null));
        // The child index stands in for the adapter position, which holds while the grid shows its
        // cells from the first one.
        int at = mine.indexOfChild(rowWith(mine, "海边("));
        mine.performItemClick(mine.getChildAt(at), at, at);
        Activity pick = next(albums);
        RecyclerView pictures = pick.findViewById(R.id.festival_chose_picture_recycler);
        // All 8 pictures of the album must be listed before any is selected.
        assertTrue(Backend.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 8));
        for (int i = 0; i < n; i++) {
            int p = i;
            // Scrolling binds the holder, which may take a layout pass, hence the await.
            pictures.scrollToPosition(p);
            assertTrue(Backend.await(() -> pictures.findViewHolderForAdapterPosition(p) != null));
            pictures.findViewHolderForAdapterPosition(p).itemView.findViewById(R.id.item_album_select_img).performClick();
        }
        ((CurToolBar) pick.findViewById(R.id.festival_chose_picture_my_toolbar)).getTextRegister().performClick();
        // The toolbar's register text confirms the pick and closes the picker.
        assertTrue(pick.isFinishing());
        // The list holds the picked pictures plus three other items: 6 picks give 9, the count
        // checked again for the draft screens.
        assertTrue(Backend.await(() -> items.getAdapter().getItemCount() == n + 3));
    }

    /** A button of the picture list's footer, scrolled into view. */
    static View footer(JoinFestivalActivity join, int id) {
        RecyclerView items = join.findViewById(R.id.add_new_item_ll_recy);
        // The footer is the adapter's last item; with 6 pictures that is position 8.
        int last = items.getAdapter().getItemCount() - 1;
        items.scrollToPosition(last);
        assertTrue(Backend.await(() -> items.findViewHolderForAdapterPosition(last) != null));
        return items.findViewHolderForAdapterPosition(last).itemView.findViewById(id);
    }

    /** The alert dialog now showing, after its message was checked. */
    static AlertDialog dialogSaying(String message) {
        // Waits until a dialog is both created and showing, since it may come from a request's
        // answer.
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Compares the framework message view's text, so a dialog with no message fails with a
        // NullPointerException.
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        return dialog;
    }

    static double wallet(String member) {
        // Takes the first "wallet" value in member/list's answer; the test fails if the field is
        // missing.
        Matcher m = Pattern.compile("\"wallet\":\"([0-9.]+)\"").matcher(Backend.post("member/list", "id=" + member));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    /** The festival with this title in the stand-in's published list (ispayto 1) or in member 801's drafts (0). */
    static JSONObject festival(String ispayto, String title) throws JSONException {
        // Any ispayto other than "1" reads the drafts list.
        String path = ispayto.equals("1") ? "film_festival_doc/list" : "film_festival_doc_mycaogao/list";
        JSONArray all = new JSONObject(Backend.post(path, "memberid=801&ispayto=" + ispayto + "&pageSize=50&startPage=1"))
                .getJSONArray("result");
        // Starts at element 1 and returns the first title match, or null, which tests use to prove
        // nothing was saved.
        for (int i = 1; i < all.length(); i++) {
            if (all.getJSONObject(i).getString("titel").equals(title)) {
                return all.getJSONObject(i);
            }
        }
        return null;
    }

    /** Title, profile, 6 cloud pictures, a description, a drag; join, confirm the fee, pay from the wallet. */
    @Test
    public void holdFestival() throws JSONException {
        logIn("13900000801");
        // Read before paying, so the fee can be checked as an exact drop of 20.
        double before = wallet("801");
        // The controller is kept so the screen can be destroyed at the end of the test.
        ActivityController<JoinFestivalActivity> joinScreen = openJoin();
        JoinFestivalActivity join = joinScreen.get();
        pickPictures(join, 6);
        RecyclerView items = join.findViewById(R.id.add_new_item_ll_recy);
        // The ids of the first two picks, in picking order, for checking the order after the drag.
        String first = JoinFestivalActivity.picListCloud.get(0).getId();
        String second = JoinFestivalActivity.picListCloud.get(1).getId();
        ((EditText) join.findViewById(R.id.join_festival_EDITTEXT_title)).setText("潮汐");
        ((EditText) join.findViewById(R.id.join_festival_profile)).setText("早潮 & 晚潮");
        ((EditText) items.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.join_festival_profile_context)).setText("涨潮");
        // a drag of the first picture onto the second, as the list's ItemTouchHelper reports it
        new SimpleItemTouchHelperCallback((FestivalAddPicRecyAdapter) items.getAdapter())
                .onMove(items, items.findViewHolderForAdapterPosition(1), items.findViewHolderForAdapterPosition(2));

        footer(join, R.id.Preview_join_Festival).performClick();
        // Positive on the fee dialog saves the festival as published and pays the 20 from the
        // wallet.
        dialogSaying("将当前影展展示费用需20元").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));
        // After paying, the screen goes back to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(join).getNextStartedActivity().getComponent().getClassName());

        JSONObject held = festival("1", "潮汐");
        assertNotNull(held);
        assertEquals("早潮 & 晚潮", held.getString("titelnote"));
        // The tolerance 0.001 absorbs rounding in the parsed double, e.g. 100.0 before must give
        // 80.0 after.
        assertEquals(before - 20, wallet("801"), 0.001);
        JSONArray pictures = new JSONObject(Backend.post("film_festival/list", "vip_id=" + held.getString("vip_id")))
                .getJSONObject("result").getJSONArray("resultList");
        assertEquals(6, pictures.length());
        // onMove(1, 2) swapped the first two pictures: the second pick is stored first.
        assertEquals(second, pictures.getJSONObject(0).getString("doc_fdId"));
        assertEquals(first, pictures.getJSONObject(1).getString("doc_fdId"));
        // The description typed into row 1 went with the first pick, so it is now at index 1.
        assertEquals("涨潮", pictures.getJSONObject(1).getString("filedescribe"));
        joinScreen.destroy();
        // Destroying the screen must leave no receiver for "UpdateFestivalUI".
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent("UpdateFestivalUI")));
    }

    /** Drafts: preview, save and decline the fee; open the draft as the draft box does, edit it, join and pay. */
    @Test
    public void draftIsEditedAndPaid() throws JSONException {
        logIn("13900000801");
        // The controller is dropped; this screen is never destroyed in the test.
        JoinFestivalActivity join = openJoin().get();
        pickPictures(join, 6);
        String first = JoinFestivalActivity.picListCloud.get(0).getId();
        ((EditText) join.findViewById(R.id.join_festival_EDITTEXT_title)).setText("退潮以后");
        // Preview opens the preview screen without saving yet.
        footer(join, R.id.Preview_Festival).performClick();
        Activity preview = next(join);
        CurToolBar bar = preview.findViewById(R.id.festival_preview_show_my_toolbar);
        assertEquals("退潮以后", bar.getTextViewTitle().getText().toString());
        assertEquals(6, ((RecyclerView) preview.findViewById(R.id.festival_preview_recycler)).getAdapter().getItemCount());
        // The preview toolbar's register text saves a draft and then asks about the fee.
        bar.getTextRegister().performClick();
        // Declining the fee leaves the festival in the drafts list, which is checked next.
        dialogSaying("保存成功！是否将当前草稿作为影展展示，本次费用需20元").getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        JSONObject draft = festival("0", "退潮以后");
        assertNotNull(draft);
        // the draft keeps the pictures in the order they were picked
        assertEquals(first, new JSONObject(Backend.post("film_festival/list", "vip_id=" + draft.getString("vip_id")))
                .getJSONObject("result").getJSONArray("resultList").getJSONObject(0).getString("doc_fdId"));
        // Both screens' menu images are pressed before the draft is reopened the way the draft box
        // does it.
        bar.getImageViewMenu().performClick();
        ((CurToolBar) join.findViewById(R.id.join_festival_my_toolbar)).getImageViewMenu().performClick();

        // 草稿箱 (FestivalDraftActivity) opens the draft so
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FestivalPreviewShowActivity.class);
        intent.putExtra("Title", "退潮以后");
        intent.putExtra("Festival_VipID", draft.getString("vip_id"));
        intent.putExtra("AutherName", "海边的摄影师");
        intent.putExtra("Festival_Note", "");
        // This IsPreview value puts the preview screen into draft mode, which shows the toolbar's
        // "more" image checked below.
        intent.putExtra("IsPreview", "FestivalDraftActivity");
        Activity shown = Robolectric.buildActivity(FestivalPreviewShowActivity.class, intent).setup().get();
        RecyclerView pictures = shown.findViewById(R.id.festival_preview_recycler);
        // In this mode the 6 pictures load from the backend by Festival_VipID.
        assertTrue(Backend.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 6));
        ImageView more = ((CurToolBar) shown.findViewById(R.id.festival_preview_show_my_toolbar)).getImageViewSearch();
        assertEquals(View.VISIBLE, more.getVisibility());
        more.performClick();
        // The popup's edit_festival entry opens the join screen for this draft.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_festival).performClick();
        JoinFestivalActivity left = (JoinFestivalActivity) next(shown);
        // 9 is the draft's 6 pictures plus the three other items.
        assertEquals(9, ((RecyclerView) left.findViewById(R.id.add_new_item_ll_recy)).getAdapter().getItemCount());
        // left by the back key, then opened again: the draft's 6 pictures, once, and one drag helper
        left.onBackPressed();
        more.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.edit_festival).performClick();
        JoinFestivalActivity edit = (JoinFestivalActivity) next(shown);
        EditText title = edit.findViewById(R.id.join_festival_EDITTEXT_title);
        assertEquals("退潮以后", title.getText().toString());
        RecyclerView items = edit.findViewById(R.id.add_new_item_ll_recy);
        // 9 again rather than 15: reopening does not add the draft's pictures a second time to the
        // shared list.
        assertEquals(9, items.getAdapter().getItemCount());
        assertEquals(2, items.getItemDecorationCount()); // the row spacing and the drag helper
        // The "&" checks that the title is sent intact.
        title.setText("退潮以后 & 定稿");
        footer(edit, R.id.Preview_join_Festival).performClick();
        dialogSaying("将当前影展展示费用需20元").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(Backend.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast())));

        // The published festival keeps the draft's vip_id, so the draft was turned into it rather
        // than copied.
        assertEquals(draft.getString("vip_id"), festival("1", "退潮以后 & 定稿").getString("vip_id"));
        // The draft under the old title is gone from the drafts list.
        assertNull(festival("0", "退潮以后"));
    }

    /** The 6-to-30 rule: preview without pictures, then preview and join with 5 pictures are refused; nothing is saved. */
    @Test
    public void fewerThanSixPicturesAreRefused() throws JSONException {
        logIn("13900000801");
        JoinFestivalActivity join = openJoin().get();
        ((EditText) join.findViewById(R.id.join_festival_EDITTEXT_title)).setText("只有五张");
        // With no pictures picked, preview is refused with its own toast.
        footer(join, R.id.Preview_Festival).performClick();
        assertEquals("你还没有选择参展图片", ShadowToast.getTextOfLatestToast());
        pickPictures(join, 5);
        // Clears intents started by the picking, so the check below sees only what this preview
        // press started.
        shadowOf(join).clearNextStartedActivities();
        footer(join, R.id.Preview_Festival).performClick();
        assertEquals("参展照片张数最多30张，最少6张，请选择正确的图片张数", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(join).getNextStartedActivity());
        // Resets toasts so the await below can only succeed on a toast shown after the join press.
        ShadowToast.reset();
        footer(join, R.id.Preview_join_Festival).performClick();
        assertTrue(Backend.await(() -> "参展照片张数最多30张，最少6张，请选择正确的图片张数".equals(ShadowToast.getTextOfLatestToast())));
        // No draft was saved under this title by either press.
        assertNull(festival("0", "只有五张"));
    }
}
