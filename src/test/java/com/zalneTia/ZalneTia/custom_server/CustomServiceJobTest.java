/*
 * Drives the custom print screens through Robolectric as a logged-in member taps through them,
 * then checks both the views and Backend's own records. Every test starts from the login done in
 * setup, opens ActivityCustomServer on one tab, and walks on with next(), which builds each
 * activity from the intent its predecessor started. Because of this, clicks, idle() calls and
 * pause/resume calls must follow the user's order. Payments, and moves from drafts to products,
 * are confirmed through wallet() and records(), which query Backend directly for member ME.
 */
package com.zalneTia.ZalneTia.custom_server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumDraftActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumPreViewActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumProductActivity;
import com.zalneTia.ZalneTia.custom_server.album_child.view.AlbumProductShow;
import com.zalneTia.ZalneTia.custom_server.card_child.CardDraftActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardDraftEditActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardTemplateActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardTemplateEditActivity;
import com.zalneTia.ZalneTia.custom_server.card_child.CardTemplateShow;
import com.zalneTia.ZalneTia.custom_server.child.ShowDraftModel;
import com.zalneTia.ZalneTia.custom_server.festival_child.FestivalDraftActivity;
import com.zalneTia.ZalneTia.custom_server.festival_child.FestivalProductActivity;
import com.zalneTia.ZalneTia.custom_server.obj.ServerOBJ;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalChosePicture;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPersonAlbumActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.FestivalPreviewShowActivity;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.ItemTouchHelperAdapter;
import com.zalneTia.ZalneTia.home.child.festival_album.adapter.SimpleItemTouchHelperCallback;
import com.zalneTia.ZalneTia.login.utils.MyLoginEditText;
import com.zalneTia.ZalneTia.login.view.LoginActivity;
import com.zalneTia.ZalneTia.login.view.UserAgreementActivity;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.main.custom.CurToolBar;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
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

/**
 * The custom print service (ActivityCustomServer and its festival, card and album tabs) driven as a user does,
 * logged in as the seeded member 901 of the stand-in (its own drafts, products and festivals).
 */
@RunWith(RobolectricTestRunner.class)
public class CustomServiceJobTest {

    /**
     * Member id for every direct Backend query here; the wallet and record checks only hold if it
     * is the account the setup logs into.
     */
    private static final String ME = "901";

    @Before
    public void startBackend() {
        // Started before any screen is built, because the login below already sends a request.
        Backend.start();
        // The flag is static, so a value left by an earlier test in the same process would
        // otherwise carry over.
        Config.IsRefresh = false; // process-wide "loading more" flag, false when the program starts
        // setup() runs create, start and resume, so the input views exist before they are filled.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((MyLoginEditText) login.findViewById(R.id.login_editText_account)).setText("13900000901");
        ((MyLoginEditText) login.findViewById(R.id.login_editText_password)).setText("abc123456");
        // The click only sends the login; success shows up later as HasLogin and a started
        // activity.
        login.findViewById(R.id.login_activity_bogin_button).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line can still take it.
        assertTrue(Backend.await(() -> Config.HasLogin && shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @After
    public void logOut() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
        // Cleared because it is static; otherwise the next setup's wait could pass on a stale true
        // before its own login had answered.
        Config.HasLogin = false;
    }

    /** The custom service screen on the given tab (0 festival, 1 card, 2 album), as the drawer opens it. */
    private static ActivityCustomServer customServer(int tab) {
        // getTabAt returns null for an index past the last tab, so any tab other than 0, 1 or 2
        // throws at select().
        ActivityCustomServer custom = Robolectric.buildActivity(ActivityCustomServer.class).setup().get();
        ((TabLayout) custom.findViewById(R.id.custom_server_tab)).getTabAt(tab).select();
        // Selecting the tab posts work to the main looper, and idle() runs it before the screen is
        // handed back.
        idle();
        return custom;
    }

    private static void idle() {
        // Robolectric's paused main looper runs posted tasks only when idled; this runs every task
        // due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen the given one asked for, with the intent it built. */
    private static <T extends Activity> ActivityController<T> next(Activity from, Class<T> cls) {
        // Idled first, so a startActivity that was posted rather than called at once has already
        // happened when the intent is read.
        idle();
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed only once; if nothing was started it returns null and the next line fails.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Built from that very intent, so its extras arrive as the app set them; the controller is
        // returned so that tests can pause, resume or destroy the screen.
        return Robolectric.buildActivity(cls, intent).setup();
    }

    private static View item(RecyclerView list, int position, int id) {
        // A row exists only after its data has arrived and a layout has bound it, so this waits
        // for the holder; a failed wait stops the test here instead of with a null pointer.
        assertTrue(Backend.await(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private static String itemText(RecyclerView list, int position) {
        // Title text of a row in the item layout that the template, draft and product lists share.
        return ((TextView) item(list, position, R.id.layout_custom_muban_item_text)).getText().toString();
    }

    private static CurToolBar toolBar(Activity a, int id) {
        return a.findViewById(id);
    }

    /**
     * Presses OK on the newest dialog, which must be a support AlertDialog or the cast fails.
     */
    private static void confirmDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private static EditText popupName() {
        // Looks up the newest popup on every call, so once a screen opens another popup this reads
        // that one.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup.getContentView().findViewById(R.id.input_album_name_edit);
    }

    /**
     * Sets the name, then clicks the sure button; the button is found through the edit box's
     * parent, so both must sit in the same container.
     */
    private static void popupSure(String name) {
        popupName().setText(name);
        ((View) popupName().getParent()).findViewById(R.id.new_album_sure).performClick();
    }

    /** The screens are destroyed, and no receiver is left for the broadcasts they listened to. */
    private static void letGoAtDestroy(String[] actions, ActivityController<?>... screens) {
        // Destroyed in the order given. Each action is then checked against the whole application,
        // so a receiver that any screen left registered fails the test, with the action as the
        // message.
        for (ActivityController<?> screen : screens) {
            screen.destroy();
        }
        for (String action : actions) {
            assertFalse(action, shadowOf(RuntimeEnvironment.getApplication()).hasReceiverForIntent(new Intent(action)));
        }
    }

    private static boolean toasted(String text) {
        // Only the newest toast is compared, so a matching toast that another toast has replaced
        // does not count.
        return Backend.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static double wallet() {
        String m = Backend.post("member/list", "id=" + ME);
        // The greedy pattern keeps the last "wallet":"digits" field of the reply, so
        // "wallet":"120.5" gives 120.5; with no such field, replaceAll returns the whole reply and
        // parseDouble throws.
        return Double.parseDouble(m.replaceAll(".*\"wallet\":\"([0-9.]+)\".*", "$1"));
    }

    private static String records(String type, String isPay) {
        // Reads one page of 50. As the tests use it, type "0" holds cards and "1" albums, and
        // isPay "1" holds paid work and "0" drafts.
        return Backend.post("CardAlbum/List", "type=" + type + "&pageSize=50&startPage=1&menberId=" + ME + "&isPay=" + isPay);
    }

    /** A draft list pulled up past its last page, a draft opened and left: the list comes back from its first page. */
    private static void reloadsFromTheFirstPageOnReturn(ActivityController<? extends Activity> draftsScreen, String first) throws Exception {
        Activity drafts = draftsScreen.get();
        RecyclerView list = drafts.findViewById(R.id.draft_my_recycler);
        // The false call is the pull-up; with no further page the screen toasts that everything is
        // loaded.
        Screen.refreshListener(drafts.findViewById(R.id.draft_tablayout), false);
        assertTrue(toasted("已经加载完毕啦"));
        item(list, 0, R.id.layout_custom_muban_item_img).performClick();
        // Paused before the viewer opens, as when another screen covers it, so the later resume
        // runs the screen's own onResume.
        draftsScreen.pause();
        // The viewer's toolbar menu icon is pressed to leave the draft without changing it.
        toolBar(next(drafts, ShowDraftModel.class).get(), R.id.show_draft_my_toolbar).getImageViewMenu().performClick();
        // Kept so that a reloaded list can be told from the one shown before resume.
        RecyclerView.Adapter shown = list.getAdapter();
        draftsScreen.resume();
        // With a one-draft list, the wait passes only once resume has swapped the adapter or
        // changed its count; after that, the first row must be the first page's first draft.
        assertTrue(Backend.await(() -> list.getAdapter() != shown || list.getAdapter().getItemCount() != 1));
        assertEquals(first, itemText(list, 0));
    }

    @Test
    public void cardTemplateFilledFromTheCloudBecomesAPaidCard() {
        // Balance before buying; it must drop by exactly the template's 3K币 price at the end.
        double before = wallet();
        ActivityCustomServer custom = customServer(1);
        // The fourth cover of the card tab opens the template list.
        custom.findViewById(R.id.two_fengmian_image4).performClick();
        ActivityController<CardTemplateActivity> templatesScreen = next(custom, CardTemplateActivity.class);
        CardTemplateActivity templates = templatesScreen.get();
        RecyclerView list = templates.findViewById(R.id.template_my_recycler);
        // Row 1, not row 0, is the birthday template that is bought below.
        assertEquals("card_birthday", itemText(list, 1));
        assertEquals("3K币", ((TextView) item(list, 1, R.id.layout_custom_muban_item_money)).getText().toString());
        item(list, 1, R.id.layout_custom_muban_item_img).performClick();
        ActivityController<CardTemplateShow> showScreen = next(templates, CardTemplateShow.class);
        CardTemplateShow show = showScreen.get();
        // The show screen loads the index page inside the template's folder.
        assertTrue(shadowOf((WebView) show.findViewById(R.id.show_muban_webView1)).getLastLoadedUrl().endsWith("/card_birthday/index.html"));
        // the grid's item, handed on as it is, keeps its thumbnail address for the grid
        assertTrue(((ServerOBJ) show.getIntent().getSerializableExtra("ServerOBJ")).getFd_urlimg().endsWith("/card_birthday/images/1.jpg"));
        // The toolbar's text button moves from viewing the template to editing it.
        toolBar(show, R.id.show_muban_my_toolbar).getTextRegister().performClick();
        ActivityController<CardTemplateEditActivity> editScreen = next(show, CardTemplateEditActivity.class);
        CardTemplateEditActivity edit = editScreen.get();

        // slot 1 <- the first picture of the cloud library ("全部")
        RecyclerView slots = edit.findViewById(R.id.album_template_edit_rec);
        assertEquals(2, slots.getAdapter().getItemCount());
        // Tapping slot 0's update image leaves the edit screen, which is paused as the system
        // would pause it.
        item(slots, 0, R.id.album_template_edit_image_update).performClick();
        editScreen.pause();
        FestivalPersonAlbumActivity albums = next(edit, FestivalPersonAlbumActivity.class).get();
        GridView grid = albums.findViewById(R.id.festival_album_public_gridview);
        // getChildAt(0) is non-null only if the grid has already laid out its first entry.
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        FestivalChosePicture chose = next(albums, FestivalChosePicture.class).get();
        RecyclerView pictures = chose.findViewById(R.id.festival_chose_picture_recycler);
        // Six pictures are expected, and they are waited for because they arrive after the screen
        // opens.
        assertTrue(Backend.await(() -> pictures.getAdapter() != null && pictures.getAdapter().getItemCount() == 6));
        item(pictures, 0, R.id.item_album_select_img).performClick();
        toolBar(chose, R.id.festival_chose_picture_my_toolbar).getTextRegister().performClick();
        idle();
        // Confirming the choice finishes both picker screens, so the edit screen comes back to the
        // front and is resumed.
        assertTrue(chose.isFinishing() && albums.isFinishing());
        editScreen.resume();
        // the filled first slot dragged onto the second, as the list's ItemTouchHelper reports it
        new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) slots.getAdapter())
                .onMove(slots, slots.findViewHolderForAdapterPosition(0), slots.findViewHolderForAdapterPosition(1));

        ((EditText) edit.findViewById(R.id.album_template_edit)).setText("生日快乐 & 平安");
        // Previewing first asks for a card name in a popup.
        edit.findViewById(R.id.preview_album).performClick();
        popupSure("");
        // An empty name is refused with a toast, and the real name is entered next.
        assertEquals("贺卡名为空", ShadowToast.getTextOfLatestToast());
        popupSure("给妹妹的贺卡");
        // The preview opens only after the name has been submitted, hence the wait before next().
        assertTrue(Backend.await(() -> shadowOf(edit).peekNextStartedActivity() != null));
        AlbumPreViewActivity preview = next(edit, AlbumPreViewActivity.class).get();
        assertEquals("给妹妹的贺卡", toolBar(preview, R.id.album_preview_my_toolbar).getTextViewTitle().getText().toString());
        // The preview URL is fetched through Backend.get so that the generated page itself can be
        // read.
        String page = Backend.get(shadowOf((WebView) preview.findViewById(R.id.album_preview_webView)).getLastLoadedUrl());
        // The "&" typed into the text appears HTML-escaped as "&amp;" in the page.
        assertTrue(page, page.contains("/seed/garden6_600x800.png") && page.contains("/card_birthday/images/2.jpg")
                && page.contains("生日快乐 &amp; 平安"));
        // The drag swapped the slots, so the template's 2.jpg now comes before the garden picture
        // that was chosen for slot 0.
        assertTrue(page, page.indexOf("/card_birthday/images/2.jpg") < page.indexOf("/seed/garden6_600x800.png"));

        toolBar(preview, R.id.album_preview_my_toolbar).getTextRegister().performClick();
        // Submitting asks for confirmation, and the dialog's message states the 3K币 price.
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("3K币"));
        confirmDialog();
        assertTrue(toasted("提交成功"));
        idle();
        // After the success toast and idle, the preview screen and all three earlier card screens
        // must be finishing.
        assertTrue(preview.isFinishing() && edit.isFinishing() && show.isFinishing() && templates.isFinishing());
        String cards = records("0", "1");
        assertTrue(cards, cards.contains("\"docName\":\"给妹妹的贺卡\""));
        // Compared with a 0.001 tolerance because the balance is parsed as a double.
        assertEquals(before - 3, wallet(), 0.001);
        // Once their controllers are destroyed, the three card screens' close actions must have no
        // receivers left.
        letGoAtDestroy(new String[]{"Close_CardTemplateActivity", "Close_CardTemplateShowActivity", "Close_CardTemplateEditActivity"},
                templatesScreen, showScreen, editScreen);
    }

    @Test
    public void cardDraftIsEditedAndPaid() throws Exception {
        ActivityCustomServer custom = customServer(1);
        // The second cover of the card tab opens the card drafts.
        custom.findViewById(R.id.two_fengmian_image2).performClick();
        ActivityController<CardDraftActivity> draftsScreen = next(custom, CardDraftActivity.class);
        CardDraftActivity drafts = draftsScreen.get();
        RecyclerView list = drafts.findViewById(R.id.draft_my_recycler);
        assertEquals("给外婆的贺卡", itemText(list, 0));
        // Run first; it leaves the list reloaded at its first page for the steps below.
        reloadsFromTheFirstPageOnReturn(draftsScreen, "给外婆的贺卡");

        item(list, 0, R.id.layout_custom_muban_item_img).performClick();
        ShowDraftModel viewer = next(drafts, ShowDraftModel.class).get();
        // The viewer loads the draft's own generated page inside the template folder.
        assertTrue(shadowOf((WebView) viewer.findViewById(R.id.show_draft_webView1)).getLastLoadedUrl().endsWith("/card_birthday/diy_seed901.html"));

        viewer.findViewById(R.id.show_draft_edit).performClick();
        ActivityController<CardDraftEditActivity> editScreen = next(viewer, CardDraftEditActivity.class);
        CardDraftEditActivity edit = editScreen.get();
        // Editing replaces the viewer, so the viewer is already finishing once the edit screen
        // starts.
        assertTrue(viewer.isFinishing());
        assertEquals(2, ((RecyclerView) edit.findViewById(R.id.album_template_edit_rec)).getAdapter().getItemCount());
        ((EditText) edit.findViewById(R.id.album_template_edit)).setText("外婆生日快乐 & 长寿");
        // Saving asks for a name; the popup comes prefilled with the draft's current name.
        edit.findViewById(R.id.save_album).performClick();
        assertEquals("给外婆的贺卡", popupName().getText().toString());
        popupSure("给外婆的生日贺卡+1");
        confirmDialog();
        assertTrue(toasted("提交成功"));
        idle();
        assertTrue(edit.isFinishing() && drafts.isFinishing());
        // After confirming, the draft must be gone from the unpaid list and be listed among the
        // paid cards under its new name.
        assertFalse(records("0", "0").contains("给外婆"));
        String cards = records("0", "1");
        // The stored description keeps the raw "&", unlike the HTML-escaped preview page.
        assertTrue(cards, cards.contains("\"docName\":\"给外婆的生日贺卡+1\",\"docDec\":\"外婆生日快乐 & 长寿\""));
        // The edit screen listens for an action named AlbumDraftEditActivity, and that receiver
        // must also be released on destroy.
        letGoAtDestroy(new String[]{"Close_CardDrafActivity", "AlbumDraftEditActivity"}, draftsScreen, editScreen);
    }

    @Test
    public void albumDraftsAreDeletedAndPublished() throws Exception {
        ActivityCustomServer custom = customServer(2);
        // The second cover of the album tab opens the album drafts.
        custom.findViewById(R.id.three_fengmian_image2).performClick();
        ActivityController<AlbumDraftActivity> draftsScreen = next(custom, AlbumDraftActivity.class);
        AlbumDraftActivity drafts = draftsScreen.get();
        RecyclerView list = drafts.findViewById(R.id.draft_my_recycler);
        // Row 1 is the draft to delete, so row 0 stays for publishing.
        assertEquals("不要的相册", itemText(list, 1));

        CurToolBar bar = toolBar(drafts, R.id.draft_my_toolbar);
        // The toolbar's text button enters manage mode, where tapping a row only brings the toast
        // checked below.
        bar.getTextRegister().performClick();
        item(list, 0, R.id.layout_custom_muban_item_img).performClick();
        assertEquals("请先退出管理模式", ShadowToast.getTextOfLatestToast());
        item(list, 1, R.id.layout_custom_muban_item_delete_img).performClick();
        // Idled so that the delete confirmation dialog is showing before its OK is pressed.
        idle();
        confirmDialog();
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 1));
        assertFalse(records("1", "0").contains("不要的相册"));
        // Leaves manage mode; the helper below opens a row, which manage mode would refuse.
        bar.getTextRegister().performClick();
        reloadsFromTheFirstPageOnReturn(draftsScreen, "菊与梅");

        item(list, 0, R.id.layout_custom_muban_item_img).performClick();
        draftsScreen.pause();
        ShowDraftModel viewer = next(drafts, ShowDraftModel.class).get();
        assertEquals("菊与梅", toolBar(viewer, R.id.show_draft_my_toolbar).getTextViewTitle().getText().toString());
        // The viewer's toolbar text button publishes the draft after a confirm dialog, and on
        // success the viewer closes itself.
        toolBar(viewer, R.id.show_draft_my_toolbar).getTextRegister().performClick();
        confirmDialog();
        assertTrue(toasted("发布成功"));
        assertTrue(viewer.isFinishing());
        draftsScreen.resume();
        // Once resumed, the list reloads with no drafts left, and the album now appears among the
        // paid records.
        assertTrue(Backend.await(() -> list.getAdapter().getItemCount() == 0));
        assertTrue(records("1", "1").contains("\"docName\":\"菊与梅\""));
        letGoAtDestroy(new String[]{"Close_AlbumDrafActivity"}, draftsScreen);
    }

    @Test
    public void albumProductIsRenamedAndDeleted() {
        ActivityCustomServer custom = customServer(2);
        // The third cover of the album tab opens the album products.
        custom.findViewById(R.id.three_fengmian_image3).performClick();
        AlbumProductActivity products = next(custom, AlbumProductActivity.class).get();
        RecyclerView list = products.findViewById(R.id.production_my_recycler);
        assertEquals("花园相册", itemText(list, 0));
        item(list, 0, R.id.layout_custom_muban_item_img).performClick();
        AlbumProductShow show = next(products, AlbumProductShow.class).get();
        assertEquals("花园相册", toolBar(show, R.id.album_product_show_my_toolbar).getTextViewTitle().getText().toString());
        // The page fetched from the show screen's URL carries the product's text.
        assertTrue(Backend.get(shadowOf((WebView) show.findViewById(R.id.album_product_show_webView)).getLastLoadedUrl()).contains("一路花开"));

        // The toolbar's text button turns on manage mode, where tapping row 0 marks it for the
        // bottom bar's rename and delete.
        toolBar(products, R.id.production_my_toolbar).getTextRegister().performClick();
        item(list, 0, R.id.layout_custom_muban_item_img).performClick();
        products.findViewById(R.id.custom_album_product_buttom_rename_ll).performClick();
        popupSure("花开 & 旅行");
        assertTrue(toasted("操作成功"));
        // The row shows the new name without the screen being left.
        assertEquals("花开 & 旅行", itemText(list, 0));
        assertTrue(records("1", "1").contains("\"docName\":\"花开 & 旅行\""));

        products.findViewById(R.id.custom_album_product_buttom_delete_ll).performClick();
        confirmDialog();
        // Uses itemTextOrEmpty rather than itemText, because once the product is deleted row 0 may
        // never get a holder, and itemText would wait in vain; an empty list or another title both
        // pass.
        assertTrue(Backend.await(() -> !itemTextOrEmpty(list, 0).equals("花开 & 旅行")));
        assertFalse(records("1", "1").contains("花开 &"));
    }

    /**
     * Does not wait: returns "" when the position has no bound row, as in an empty list.
     */
    private static String itemTextOrEmpty(RecyclerView list, int position) {
        RecyclerView.ViewHolder h = list.findViewHolderForAdapterPosition(position);
        return h == null ? "" : ((TextView) h.itemView.findViewById(R.id.layout_custom_muban_item_text)).getText().toString();
    }

    @Test
    public void festivalDraftsAndExhibitionsAndHelpPage() throws Exception {
        ActivityCustomServer custom = customServer(0);
        // On the festival tab, the toolbar's text button opens the help page.
        toolBar(custom, R.id.custom_service_my_toolbar).getTextRegister().performClick();
        // The start is awaited rather than idled, because it may follow a reply from Backend.
        assertTrue(Backend.await(() -> shadowOf(custom).peekNextStartedActivity() != null));
        Intent help = shadowOf(custom).getNextStartedActivity();
        assertEquals(UserAgreementActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("定制服务说明", help.getStringExtra("Title"));
        // The help address must serve a non-empty page.
        assertTrue(Backend.get(help.getStringExtra("Url")).length() > 0);

        // The third festival cover opens the member's festival products.
        custom.findViewById(R.id.fengmian_image3).performClick();
        FestivalProductActivity mine = next(custom, FestivalProductActivity.class).get();
        RecyclerView products = mine.findViewById(R.id.festival_custom_product_my_recycler);
        assertEquals("花开时节", itemText(products, 0));
        // pulled up past the last page, then down: the one exhibition is shown again
        RecyclerView.Adapter shown = products.getAdapter();
        Screen.refreshListener(mine.findViewById(R.id.festival_product_tablayout), false);
        // After the pull-up goes past the last page, the products screen shows its empty-notice
        // view.
        assertTrue(Backend.await(() -> mine.findViewById(R.id.festival_custom_product_no_details).getVisibility() == View.VISIBLE));
        Screen.refreshListener(mine.findViewById(R.id.festival_product_tablayout), true);
        // Pulled down; with one exhibition, the wait passes once the reload swaps the adapter or
        // changes its count, and the reload must bring back exactly one.
        assertTrue(Backend.await(() -> products.getAdapter() != shown || products.getAdapter().getItemCount() != 1));
        assertEquals(1, products.getAdapter().getItemCount());

        // The custom screen is still active, so its second festival cover opens the festival
        // drafts.
        custom.findViewById(R.id.fengmian_image2).performClick();
        FestivalDraftActivity drafts = next(custom, FestivalDraftActivity.class).get();
        RecyclerView list = drafts.findViewById(R.id.festival_custom_draft_my_recycler);
        assertEquals("花园四季", itemText(list, 0));
        item(list, 0, R.id.layout_custom_muban_item_img).performClick();
        // Only the intent is read; the preview screen itself is never built.
        Intent open = shadowOf(drafts).getNextStartedActivity();
        assertEquals(FestivalPreviewShowActivity.class.getName(), open.getComponent().getClassName());
        // The member id is handed on as Festival_VipID, the same value as ME.
        assertEquals("901", open.getStringExtra("Festival_VipID"));

        toolBar(drafts, R.id.festival_custom_draft_my_toolbar).getTextRegister().performClick();
        // In manage mode, deleting row 0 needs no confirm dialog on this screen.
        item(list, 0, R.id.layout_custom_muban_item_delete_img).performClick();
        TextView none = drafts.findViewById(R.id.festival_custom_draft_no_details);
        assertTrue(Backend.await(() -> none.getVisibility() == View.VISIBLE));
        // the deleted last draft leaves no card behind
        list.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(420, View.MeasureSpec.EXACTLY));
        // A forced measure and layout at a fixed size make the list drop rows for removed items,
        // so zero children means no stale card remains.
        list.layout(0, 0, 320, 420);
        assertEquals(0, list.getChildCount());
        // Festival drafts are queried directly, with ispayto=0 selecting the unpaid ones.
        String left = Backend.post("film_festival_doc_mycaogao/list", "pageSize=10&startPage=1&memberid=" + ME + "&ispayto=0");
        assertFalse(left, left.contains("花园四季"));
    }
}
