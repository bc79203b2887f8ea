/*
 * Follows an expert from the Mine tab's 我的推荐 row to the contests she recommended in, then to one
 * contest's recommended pictures, then to a picture's detail screen. A second test checks that a
 * non-expert's Mine list has no such row. Each screen is built by hand from the intent the
 * previous one recorded, through next(), because Robolectric only records the start. Lists fill
 * asynchronously, so Backend.await polls until each adapter reaches the expected count before rows
 * are read. row() scrolls and idles the main looper so the view holder exists.
 */
package com.zalneTia.ZalneTia.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.zalneTia.ZalneTia.testutil.Shown.logIn;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.main.MainActivity;
import com.zalneTia.ZalneTia.mine.views.MyRecommend;
import com.zalneTia.ZalneTia.mine.views.MyRecommendList;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.utils.Config;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** An expert's recommendations (MyRecommendList, MyRecommend) from the Mine tab; seed member 3 is the expert. */
@RunWith(RobolectricTestRunner.class)
public class ExpertRecommendJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        // as at the program's start: no list is loading a further page (another test may have left one)
        Config.IsRefresh = false;
    }

    @After
    public void logOut() {
        Backend.settle(); // the main screen\'s first requests
        Config.HasLogin = false;
    }

    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Idling first lets the click's posted work run, so the start request has been recorded.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Stops here if the screen started something else, before that screen is built.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Builds the target through create, start and resume with the same intent, so its extras
        // reach it.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once the list has laid out that position, hence the scroll and the
        // idle.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The Mine tab's list of the logged-in member. */
    private static RecyclerView mineList(MainActivity main) {
        // Switching to the Mine tab builds its list, and idling lets it lay out.
        main.findViewById(R.id.home_page_bottom_mine_group).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.mine_recl);
    }

    @Test
    public void anExpertOpensTheContestsAndPicturesSheRecommended() {
        logIn("13800000003");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView mine = mineList(main);
        // An expert sees seven rows, the last being 我的推荐 at position 6.
        assertEquals(7, mine.getAdapter().getItemCount());
        View item = row(mine, 6);
        assertEquals("我的推荐", text(item, R.id.mine_item_title));
        item.findViewById(R.id.mine_item).performClick();

        MyRecommendList contests = next(main, MyRecommendList.class);
        RecyclerView list = contests.findViewById(R.id.my_recommend_list_recyclerview);
        // Two contests come back; the one at position 1 is 城市印象, under review, with one
        // recommended picture.
        assertTrue(Backend.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2));
        View contest = row(list, 1);
        assertEquals("城市印象", text(contest, R.id.my_recommend_list_recy_item_contest_title));
        assertEquals("【评审中】", text(contest, R.id.my_recommend_list_recy_item_contest_state));
        assertEquals("(1)", text(contest, R.id.my_recommend_list_recy_item_contest_count));
        contest.findViewById(R.id.my_recommend_contest_item).performClick();

        MyRecommend pictures = next(contests, MyRecommend.class);
        RecyclerView grid = pictures.findViewById(R.id.my_recommend_recyclerview);
        assertTrue(Backend.await(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 1));
        View picture = row(grid, 0);
        assertEquals("城市夜色", text(picture, R.id.item_discover_review_item_img_title));
        picture.findViewById(R.id.item_discover_review_item_img).performClick();
        // Read from the intent rather than through next(), so the image extra can be checked for
        // id 3 before the screen is built.
        Intent detail = shadowOf(pictures).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), detail.getComponent().getClassName());
        assertEquals("3", ((ImageFile) detail.getSerializableExtra("image")).getId());

        PictureInformation work = Robolectric.buildActivity(PictureInformation.class, detail).setup().get();
        TextView size = work.findViewById(R.id.picture_size);
        // The size text fills in only after the picture's details arrive, so the check polls.
        assertTrue(Backend.await(() -> size.getText().toString().startsWith("尺寸：800*533")));
        assertEquals("城市夜色", text(work.getWindow().getDecorView(), R.id.toolbar_title));
    }

    @Test
    public void aMemberWhoIsNoExpertHasNoRecommendationsItem() {
        logIn("13900001101");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView mine = mineList(main);
        // Without the recommendations row, the list ends at 我的钱包 at position 5.
        assertEquals(6, mine.getAdapter().getItemCount());
        assertEquals("我的钱包", text(row(mine, 5), R.id.mine_item_title));
    }
}
