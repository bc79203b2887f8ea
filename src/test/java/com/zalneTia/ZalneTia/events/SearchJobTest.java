package com.zalneTia.ZalneTia.events;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.events.child.SearchActivity;
import com.zalneTia.ZalneTia.home.child.PictureInformation;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.testutil.Backend;
import com.zalneTia.ZalneTia.testutil.Screen;
import com.zalneTia.ZalneTia.utils.Config;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Hot words, a search by keyword with its results, the empty-keyword message, the no-result view, 5 kept searches. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

    @Before
    public void startBackend() {
        Backend.start();
        Config.IsRefresh = false; // as at the app's start: no load-more under way
    }

    @After
    public void settle() {
        Backend.settle(); // requests still under way reach their screens before the next test sets up
    }

    private static int hotCount(String term) throws JSONException {
        JSONArray l = new JSONObject(Backend.post("t_topsearchterm/list", "")).getJSONObject("result").getJSONArray("resultList");
        for (int i = 0; i < l.length(); i++) {
            if (term.equals(l.getJSONObject(i).getString("fdSearchterm"))) return l.getJSONObject(i).getInt("fdcount");
        }
        return 0;
    }

    @Test
    public void searchShowsHotWordsResultsMessagesAndHistory() throws JSONException {
        String member = Backend.register(Backend.freshPhone(), "abc123456");
        String title = "搜索" + System.nanoTime();
        Backend.post("doc/savedoc", "memberid.id=" + member + "&filetype=0&filetypeid.id=3&doctitle=" + title
                + "&docurl=http://127.0.0.1:8080/sunnet_flb/upload/seed/s_80x60.png&iwidht=80&iheight=60&ispublic=1");
        int hot = hotCount("风光");

        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hotWords = activity.findViewById(R.id.hot_search_tag);
        EditText box = activity.findViewById(R.id.search_activity_edittext);
        View search = activity.findViewById(R.id.search_activity_search);
        RecyclerView results = activity.findViewById(R.id.search_act_recycler);
        TextView noResult = activity.findViewById(R.id.no_search_infor);
        assertTrue(Backend.await(() -> ("|" + Screen.texts(hotWords)).contains("|风光|")));

        // a hot word fills the box; searching it shows results and counts the word on the stand-in
        int i = 0;
        while (!"风光".contentEquals(((TextView) hotWords.getChildAt(i)).getText())) i++;
        hotWords.getChildAt(i).performClick();
        assertEquals("风光", box.getText().toString());
        search.performClick();
        assertTrue(Backend.await(() -> results.getVisibility() == View.VISIBLE && results.getChildCount() > 0));
        assertTrue(Backend.await(() -> {
            try {
                return hotCount("风光") == hot + 1;
            } catch (JSONException e) {
                return false;
            }
        }));

        box.setText(title);
        search.performClick();
        Backend.finishRequests(); // the shown results' list is refilled on the request thread
        assertTrue(Backend.await(() -> ("|" + Screen.texts(results)).contains("|" + title + "|")));
        assertEquals(1, results.getAdapter().getItemCount());
        results.getChildAt(0).findViewById(R.id.search_item_rela).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PictureInformation.class.getName(), open.getComponent().getClassName());
        assertEquals(title, ((ImageFile) open.getSerializableExtra("image")).getFileTitle());

        box.setText("");
        search.performClick();
        assertEquals("还未输入搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("无此作品" + title);
        search.performClick();
        Backend.finishRequests();
        assertTrue(Backend.await(() -> noResult.getVisibility() == View.VISIBLE));
        assertEquals("没有搜索到相应内容！", noResult.getText().toString());
        assertEquals(View.GONE, results.getVisibility()); // the earlier results are not left on screen

        // three more searches: the device keeps the last five, the sixth in the first slot
        for (String k : new String[]{"四" + title, "五" + title, "六" + title}) {
            box.setText(k);
            search.performClick();
        }
        assertTrue(Backend.await(() -> SearchActivity.SearchImageFileList.isEmpty() && noResult.getVisibility() == View.VISIBLE));
        // each search also saves its word, and that answer empties the hot words: let them all land first
        assertTrue(Backend.await(() -> {
            try {
                return hotCount("四" + title) + hotCount("五" + title) + hotCount("六" + title) == 3;
            } catch (JSONException e) {
                return false;
            }
        }));
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.search_activity_recyclerView);
        assertEquals(5, history.getAdapter().getItemCount());
        String shown = Screen.texts(history);
        assertTrue(shown, shown.startsWith("六" + title + "|" + title + "|无此作品" + title + "|四" + title + "|"));
    }
}
