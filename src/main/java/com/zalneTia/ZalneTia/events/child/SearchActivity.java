/*
 * Search screen that shows up to five past queries from a private preferences file, a set of
 * hot-search tags, and a list of results. Tapping the search icon stores a non-empty query in the
 * next of five rotating history slots and refreshes the history list. It then starts a remote
 * search and, separately, reports the term to the server. Network callbacks never touch views
 * directly: they post numbered messages to the handler, which switches between the history, result
 * and no-result views. The handler reads results and hot words from the static lists
 * SearchImageFileList and HotWords when the matching message arrives.
 */
package com.zalneTia.ZalneTia.events.child;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jaeger.library.StatusBarUtil;
import com.zalneTia.ZalneTia.R;
import com.zalneTia.ZalneTia.base.BaseActivity;
import com.zalneTia.ZalneTia.events.adapter.HistoryRecyclerAdapter;
import com.zalneTia.ZalneTia.events.adapter.SearchReclAdapter;
import com.zalneTia.ZalneTia.events.custom.FlowLayout;
import com.zalneTia.ZalneTia.events.event_data.GetEventsActData;
import com.zalneTia.ZalneTia.home.obj.ImageFile;
import com.zalneTia.ZalneTia.home.utils.SpaceItemDecoration;
import com.zalneTia.ZalneTia.utils.AppManager;
import com.zalneTia.ZalneTia.utils.Config;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity {

    private FlowLayout mFlowLayout;
    private LayoutInflater inflater;

    private TextView NoSearchResult;
    private RecyclerView SearchHistory;
    private HistoryRecyclerAdapter adapter;
    private RecyclerView SearchResultsRec;
    /**
     * Holds the current history strings. getAllHistory replaces this list object rather than
     * clearing it, so any adapter built earlier keeps pointing at the old list.
     */
    private ArrayList<String> historySearchs;
    private RelativeLayout TopRelative;
    private SearchReclAdapter searchAdapter;

    private TextView titleHotSearch;

    private EditText InPutText;
    private ImageView ReturnBack;
    private ImageView SearchView;
    /**
     * Prefix of the five history keys, which run from "search1" to "search5".
     */
    private String saveTag = "search";
    /**
     * Every search asks for the first page of 10 results; neither value changes in this class.
     */
    private int pageSize = 10;
    private int startPage = 1;
    public static ArrayList<String> HotWords = new ArrayList<>();
    public static ArrayList<ImageFile> SearchImageFileList = new ArrayList<>();

    /**
     * Created on the activity's thread, so every case below runs on the UI thread even when a
     * network callback posts it. Codes: 0 rebuilds the history list, 1 shows results, 2 shows the
     * no-result state, 3 builds the hot tags.
     */
    Handler handler = new Handler() {
        @Override public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // A fresh adapter is needed here because getAllHistory swaps in a new list
                    // object; the previous adapter would still show the old list.
                    adapter = new HistoryRecyclerAdapter(historySearchs,SearchActivity.this);
                    SearchHistory.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    break;
                case 1:
                    setSearchItem();
                    break;
                case 2:
                    // No-result state: the result list and history list are gone, the message is
                    // shown, and TopRelative is made visible again after StartSearch made it
                    // invisible.
                    SearchResultsRec.setVisibility(View.GONE);
                    NoSearchResult.setVisibility(View.VISIBLE);
                    NoSearchResult.setText("没有搜索到相应内容！");
                    SearchHistory.setVisibility(View.GONE);
                    TopRelative.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    initHotTagData();
                    break;
            }
        }
    };

    @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AppManager.getInstance()
                  .addActivity(this);
        // initView must run first because it loads history and starts the hot-word request. The
        // result list is configured right after, before any click can start a search.
        initView();
        initSeachResultsRec();
    }

    private void initSeachResultsRec() {
        SearchResultsRec = findViewById(R.id.search_act_recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SearchResultsRec.setLayoutManager(linearLayoutManager);
        SearchResultsRec.addItemDecoration(new SpaceItemDecoration(0,5,5,0));
    }

    private void initView() {
        titleHotSearch = findViewById(R.id.hot_search_title);
        ReturnBack = findViewById(R.id.search_activity_return);
        SearchView = findViewById(R.id.search_activity_search);
        InPutText = findViewById(R.id.search_activity_edittext);
        TopRelative = findViewById(R.id.search_history_rela);
        SearchHistory = findViewById(R.id.search_activity_recyclerView);
        NoSearchResult = findViewById(R.id.no_search_infor);

        // With fewer than five saved entries, the next write goes to the slot after the last one;
        // for example, 3 entries give slot 4. With all five filled, writing restarts at slot 1.
        // The count matches the next free slot only while slots are filled from 1 upward, which
        // the sequential saves below produce.
        getAllHistory();
        if (historySearchs.size() < 5) {
            Config.NextHistorySlot = historySearchs.size() + 1;
        } else {
            Config.NextHistorySlot = 1;
        }

        ReturnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                finish();
            }
        });

        SearchView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                String input = InPutText.getText()
                                        .toString();
                // Empty input still goes to StartSearch, which only shows a toast for empty text;
                // nothing is saved.
                if (input.equals("")) {
                    StartSearch();
                } else {
                    // Wraps after slot 5, so the sixth query overwrites "search1", the seventh
                    // overwrites "search2", and so on.
                    if (Config.NextHistorySlot > 5) {
                        Config.NextHistorySlot = 1;
                    }
                    savedHistory(saveTag + Config.NextHistorySlot, input);
                    Config.NextHistorySlot = Config.NextHistorySlot + 1;
                    // Reloads from preferences and posts message 0, so the history list is rebuilt
                    // with the new entry.
                    getAllHistory();
                    handler.sendEmptyMessage(0);
                    StartSearch();
                }
            }
        });
        LinearLayoutManager historyLayoutManager = new LinearLayoutManager(this);
        historyLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        SearchHistory.setLayoutManager(historyLayoutManager);
        SearchHistory.addItemDecoration(new SpaceItemDecoration(0,0,5,0));
        adapter = new HistoryRecyclerAdapter(historySearchs,SearchActivity.this);
        SearchHistory.setAdapter(adapter);
        // The listener is set through a static method on the adapter class. The click reads the
        // historySearchs field at click time rather than a captured list, and it only fills the
        // input; the user must still tap search.
        HistoryRecyclerAdapter.setOnClickListener(new HistoryRecyclerAdapter.OnItemClickListener() {
            @Override public void onClick(View view, int position) {

                InPutText.setText(historySearchs.get(position));
            }
        });

        mFlowLayout = findViewById(R.id.hot_search_tag);
        takeHotWords();
    }

    /**
     * Empty text only hides the no-result message and shows a toast. Otherwise the request is
     * built with the fixed paging values, and its callback maps the outcome to handler messages:
     * success with a non-empty SearchImageFileList posts 1, while an empty list or a failure posts
     * 2. The term is reported through sendSearchWords regardless of the search outcome.
     */
    private void StartSearch() {
        String keyword = InPutText.getText().toString();
        NoSearchResult.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(keyword)) {
            // INVISIBLE keeps the panel's space in the layout, unlike GONE.
            TopRelative.setVisibility(View.INVISIBLE);
            GetEventsActData getdata = new GetEventsActData(3, SearchActivity.this,
                                                            keyword, pageSize, startPage);
            getdata.setGetSearchAllDataRequestCodeListener(new GetEventsActData.OnGetSearchAllDataCodeListener() {
                @Override public void onGetCode(boolean ok) {
                    if (ok) {
                        if (SearchImageFileList.size() > 0) {
                            handler.sendEmptyMessage(1);
                        } else {
                            handler.sendEmptyMessage(2);
                        }
                    } else {
                        handler.sendEmptyMessage(2);
                    }
                }
            });
            sendSearchWords(keyword);
        } else {
            Toast.makeText(this, "还未输入搜索内容", Toast.LENGTH_SHORT)
                 .show();
        }
    }


    /**
     * Hands a form-style body "fdMemberId.id=…&fdsearchterm=…&fdipaddress=…" to a request for the
     * search-record URL. Only the term is URL-encoded, so a term such as "a&b" goes out as
     * "a%26b". Success is only logged; failure is ignored.
     */
    private void sendSearchWords(String words) {
        String url = "http://" + Config.ServerAddress
                + ":8080/sunnet_flb/app/searchrecords/save";
        String fdsearchterm = "fdsearchterm=" + Uri.encode(words);
        String ipaddress = "fdipaddress=" + Config.IP;
        String MemberId = "fdMemberId.id=" + Config.userInfor.getUserTokenID();
        String Condents = MemberId + "&" + fdsearchterm + "&" + ipaddress;
        GetEventsActData save = new GetEventsActData(this,url,Condents,true);
        save.setGetSaveWordDataRequestCodeListener(new GetEventsActData.OnGetSaveWordDataCodeListener() {
            @Override public void onGetCode(boolean ok) {
                if (ok) {
                    Log.d("12123454565", "onGetCode: ----------------------------------记录成功");
                }
            }
        });
    }

    /**
     * Inflates one tag view per HotWords entry, in list order, and adds it to the flow layout.
     * Passing false to inflate applies the parent's layout params while addView does the
     * attaching. Tapping a tag copies its text into the input without starting a search.
     */
    private void initHotTagData() {
        inflater = LayoutInflater.from(this);
        for (int i = 0; i < HotWords.size(); i++) {
            final TextView textView = (TextView) inflater.inflate(R.layout.layout_hot_search_tag,
                                                                  mFlowLayout, false);
            textView.setText(HotWords.get(i));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View view) {
                    InPutText.setText(textView.getText());
                }
            });
            mFlowLayout.addView(textView);
        }
    }

    /**
     * On success, message 3 builds the tags on the UI thread; on failure no tags are added.
     */
    private void takeHotWords() {
        String url = "http://" + Config.ServerAddress
                + ":8080/sunnet_flb/app/t_topsearchterm/list";
        GetEventsActData hot = new GetEventsActData(this,url);
        hot.setGetHotWordsDataRequestCodeListener(new GetEventsActData.OnGetHotWordsDataCodeListener() {
            @Override public void onGetCode(boolean ok) {
                if (ok) {
                    handler.sendEmptyMessage(3);
                }
            }
        });
    }

    /**
     * 获取历史记录的值
     */
    private void getAllHistory() {
        // Rebuilt from scratch on each call. Keys search1 to search5 are read in order and empty
        // values are skipped, so gaps shrink the list instead of leaving blanks. The order follows
        // slot number, not recency.
        historySearchs = new ArrayList<>();
        for (int i = 1; i < 6; i++) {
            String s = getHistory(saveTag + i);
            if (!s.equals("")) {
                historySearchs.add(s);
            }
        }
    }

    /**
     * 显示搜索结果
     */
    private void setSearchItem() {
        // Builds a new adapter over the static result list each time, so every search is rendered
        // afresh.
        searchAdapter = new SearchReclAdapter(SearchImageFileList,this);
        SearchResultsRec.setAdapter(searchAdapter);
        searchAdapter.notifyDataSetChanged();
        SearchResultsRec.setVisibility(View.VISIBLE);
    }

    @Override protected void setStatusBar() {
        StatusBarUtil.setTransparent(this);
        // Makes the bar transparent first, then applies the app's basic color over it.
        StatusBarUtil.setColor(this, getResources().getColor(R.color.app_basic));
    }

    /**
     * Returns "" for a key that was never written, which getAllHistory treats as an empty slot.
     */
    private String getHistory(String tag) {
        SharedPreferences sp = getSharedPreferences("history", Context.MODE_PRIVATE);
        return sp.getString(tag, "");
    }

    /**
     * 保存历史记录
     * 这里的保存策略是，每次保存在不同的key上
     */
    private void savedHistory(String tag, String context) {
        // Uses the same "history" file as getHistory. commit writes synchronously, so the
        // getAllHistory call right after a save sees the new value.
        SharedPreferences sp = getSharedPreferences("history", Context.MODE_PRIVATE);
        // 最新记录，擦掉最旧的记录
        sp.edit()
          .putString(tag, context)
          .commit();
    }
}
