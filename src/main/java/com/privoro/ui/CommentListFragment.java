/*
 * Fragment that lists the account's comments in a pull-to-refresh list with a load-more footer. On
 * first view creation it starts a CommentListLoadThread in init mode. Remote pages are fetched
 * with a cursor (lastId) through ApiRequests, and the three callback classes fill the adapter and
 * then call finishInitLoad, onRefreshComplete or finishMoreLoad. loadState gates the requests:
 * refreshRemote and loadMoreRemote proceed only at 4, which each finish method sets. The
 * package-private requesting flag, cleared by the callbacks, refuses a new request while one is
 * marked in flight. Adapter notifications made while the fragment is not added are deferred until
 * onResume.
 */
package com.privoro.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.d.response.RequestCallback;
import com.privoro.common.AppUtils;
import com.privoro.common.PrefStore;
import com.privoro.util.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Shows the account's comments. Local data comes first via CommentListLoadThread, then a remote page
 * through ApiRequests, with pull-to-refresh and load-more at the end.
 */
public class CommentListFragment extends Fragment {
    private View rootView;
    private PullToRefreshListView refreshList;
    private ListView listView;
    /**
     * Package-private so the callbacks can replace or extend its list directly.
     */
    CommentListAdapter commentAdapter;
    private CommentListLoadThread loadThread;
    private Bundle args;

    private LayoutInflater inflater;
    Context context;
    Handler handler;

    private ProgressBar loadingBar;
    private LinearLayout footerLayout;
    private ProgressBar footerProgress;
    private TextView footerText;

    /**
     * Set when an adapter change arrived while the fragment was not added; onResume replays it.
     */
    private boolean adapterStale;
    /**
     * Starts at 0, is set to 1, 2 or 3 on entry to loadInitialRemote, refreshRemote or
     * loadMoreRemote, and becomes 4 in every finish method.
     */
    private int loadState;
    /**
     * Modes passed to CommentListLoadThread; modeInit also serves as the starting loadState.
     */
    private final int modeInit = 0;
    private final int modeRefresh = 1;
    private final int modeMore = 2;
    private final int stateRefresh = 1;
    private final int stateMore = 2;

    /**
     * Set by refreshRemote and loadMoreRemote when they send a request and cleared by each
     * callback class once its result is handled.
     */
    boolean requesting;
    private int minListHeight = 0;
    private int listHeight = 0;
    /**
     * Reset to "0" for the initial load and for refresh, then replaced by each response's "lastid"
     * so load-more continues from there.
     */
    String lastId;
    private List<String> pendingIds = new ArrayList<String>();
    private List<String> loadedIds = new ArrayList<String>();

    public CommentListFragment() { adapterStale = false; handler = new CommentListHandler(this);}

    private View createContentView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rtn = inflater.inflate(R.layout.fragment_report_detail_comment, container, false);
        // The inflater and context must be set before initViews, because initListView inflates the
        // empty and footer views through this field and hands the activity to the adapter.
        this.inflater = inflater;
        context = this.getActivity();
        initViews(rtn);
        return rtn;
    }
    private void initViews(View root) {
        loadingBar = (ProgressBar) root.findViewById(R.id.pb_main_news);

        // The int cast binds to the density alone, so a density of 2.75 gives 2 * 40 = 80.
        minListHeight = (int) AppUtils.getScreenDensity() * 40;
        listHeight = minListHeight;

        initListView(root);

        // Start at 0, the only value from which loadInitialRemote proceeds.
        loadState = modeInit;
        startInitLoad();
    }
    private void initListView(View root) {
        refreshList = (PullToRefreshListView) root.findViewById(R.id.pull_refresh_list);
        refreshList.setOnRefreshListener(new CommentListRefreshListener(this));
        refreshList.setOnPullEventListener(new CommentListPullEventListener(this));
        refreshList.setOnLastItemVisibleListener(new CommentListLastItemListener(this));

        listView = refreshList.getRefreshableView();
        View nullView = inflater.inflate(R.layout.no_comment, listView, false);
        listView.setEmptyView(nullView);

        View more = inflater.inflate(R.layout.list_footview_more, listView, false);
        footerLayout = (LinearLayout) more.findViewById(R.id.list_footview_more);
        footerProgress = (ProgressBar) more.findViewById(R.id.footer_progress);
        footerText = (TextView) more.findViewById(R.id.footview_text);
        // The footer is added before setAdapter, which older ListView versions require for
        // addFooterView. Its row is counted by the ListView, not by commentAdapter.getCount.
        listView.addFooterView(more);
        commentAdapter = new CommentListAdapter(this, getActivity());

        listView.setAdapter(commentAdapter);

        // The list stays hidden behind the spinner until finishInitLoad or onRefreshComplete shows
        // it.
        setListShown(false);
        loadingBar.setVisibility(View.VISIBLE);
    }

    /**
     * 加载更多
     *
     * @param count 加载数量
     */
    void finishMoreLoad(int count) {
        notifyAdapterChanged();
        // The footer appears whenever the adapter holds any comment. It keeps its loading text
        // only when this page had exactly 20 items, so a page of 12 switches it to the all-data
        // message. Setting loadState to 4 re-enables refresh and load-more.
        setFooterShown(commentAdapter.getCount() > 0);
        setFooterLoading(count == 20);
        loadingBar.setVisibility(View.INVISIBLE);
        loadState = 4;

    }
    /**
     * Applies the same footer rules as finishMoreLoad. It also shows the list hidden by reload,
     * ends the pull-to-refresh animation and records the current time in milliseconds under
     * "comment_time" in the "news_pref" store.
     */
    void onRefreshComplete(int count) {
        Log.e("pp", "onRefreshComplete befor1");
        notifyAdapterChanged();
        Log.e("pp", "onRefreshComplete befor2");
        setFooterShown(commentAdapter.getCount() > 0);
        setFooterLoading(count == 20);
        loadingBar.setVisibility(View.INVISIBLE);
        setListShown(true);
        Log.e("pp", "onRefreshComplete befor");
        refreshList.onRefreshComplete();
        PrefStore prefs = new PrefStore(AppContext.getInstance(), "news_pref");
        prefs.putLong("comment_time", Calendar.getInstance().getTimeInMillis());
        loadState = 4;
    }
    void finishInitLoad(int count) {
        // Showing the list undoes the setListShown(false) from initListView.
        setListShown(true);
        notifyAdapterChanged();
        setFooterShown(commentAdapter.getCount() > 0);
        setFooterLoading(count == 20);
        loadingBar.setVisibility(View.INVISIBLE);
        loadState = 4;
    }

    private void setListShown(boolean shown) {
        if (refreshList != null) {
            if (shown) {
                if (refreshList.getVisibility() != View.VISIBLE) refreshList.setVisibility(View.VISIBLE);
            } else {
                if (refreshList.getVisibility() != View.GONE) refreshList.setVisibility(View.GONE);
            }
        }
    }

    private void setFooterShown(boolean shown) {
        if (footerLayout != null) {
            if (shown) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the footer's space in the list when there are
                // no comments.
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Requires initListView to have run, since footerProgress and footerText are used without null
     * checks.
     */
    private void setFooterLoading(boolean loading) {
        if (loading) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(R.string.loading_more);
        } else {
            footerProgress.setVisibility(View.GONE);
            footerText.setText(R.string.all_data_showed);
        }
    }
    /**
     * Returns true only when the network is up and the request was handed to ApiRequests; the data
     * arrives later through the callback. It checks no login; refreshRemote and loadInitialRemote
     * do that themselves.
     */
    private boolean remoteLoad(String minId, RequestCallback callback) {
        boolean rtn = false;
        if (AppUtils.isNetworkAvailable()) {
            rtn = true;
            ApiRequests.fetchCommentIdsByAccount(context, minId, callback);
            Log.d("pppp", "remoteLoadData remoteLoadData ture");
        } else {
            Log.d("pppp", "remoteLoadData remoteLoadData fasle");
        }
        return rtn;
    }
    final boolean loadInitialRemote() {
        boolean rtn = false;
        // Proceeds only from loadState 0 and moves to 1 before the network, login and requesting
        // checks, so a refused call still leaves it at 1. The result is true only when the request
        // was sent.
        if (loadState == 0) {
            loadState = 1;
            if (AppUtils.isNetworkAvailable() && AppUtils.isLoggedIn() && !requesting) {
                loadingBar.setVisibility(View.VISIBLE);
                lastId = "0";
                rtn = remoteLoad(lastId, new CommentInitCallback(this));
            }
        }
        return rtn;
    }
    final boolean refreshRemote() {
        boolean rtn = false;
        // Proceeds only from loadState 4 and moves to 2 before the checks, then resets the cursor
        // to "0" and marks requesting. A false result means nothing was sent, which reload uses to
        // fall back to the local thread.
        if( loadState == 4){
            loadState = 2;
            if (AppUtils.isNetworkAvailable() && AppUtils.isLoggedIn() && !requesting) {
                lastId = "0";
                requesting = true;
                AppLogger.logInfo("UCNewsFragment", "tms remoteRefreshData = 1");
                rtn = remoteLoad(lastId, new CommentRefreshCallback(this));
            }
        }
        return rtn;
    }
    final boolean loadMoreRemote() {
        boolean rtn = false;

        // Uses the same gate as refreshRemote but moves to 3 and needs no login. It keeps lastId
        // so the next page follows the one last received.
        if (loadState == 4) {
            loadState = 3;
            if (AppUtils.isNetworkAvailable() && !requesting) {
                requesting = true;
                Log.e("pp", "mlastid  = " + lastId);
                rtn = remoteLoad(lastId, new CommentMoreCallback(this));
            }
        }
        return rtn;
    }


    private boolean startLoadThread(int mode) {
        boolean rtn = false;
        // Starts a new thread only when none is alive; otherwise the call is dropped and false
        // returned.
        if (!isLoadThreadAlive()) {
            rtn = true;
            loadThread = new CommentListLoadThread(this, context, mode);
            loadThread.start();
        }
        return rtn;
    }

    private void notifyAdapterChanged() {
        // notifyDataSetChanged runs only while the fragment is added; otherwise the flag defers it
        // to flushAdapterChange in onResume.
        if (isAdded()) {
            adapterStale = false;
            commentAdapter.notifyDataSetChanged();
        } else
            adapterStale = true;
    }

    private void flushAdapterChange() {
        if (commentAdapter != null && adapterStale) {
            commentAdapter.notifyDataSetChanged();
            adapterStale = false;
        }
    }

    private boolean startInitLoad() {
        return startLoadThread(modeInit);
    }

    final boolean startRefreshLoad() {
        return startLoadThread(modeRefresh);
    }

    private boolean isLoadThreadAlive() {
        boolean rtn = loadThread != null && loadThread.isAlive();
        AppLogger.logDebug("UCNewsFragment", "hkd isLoadDataThreadAlive = " + rtn);
        return loadThread != null && loadThread.isAlive();
    }

    private void stopLoadThread() {
        // Dropping the reference after setRunning(false) makes isLoadThreadAlive report false, so
        // a later startLoadThread creates a fresh thread.
        if (loadThread != null) {
            loadThread.setRunning(false);
            loadThread = null;
        }
    }

    /**
     * Hides the list behind the spinner, then tries a remote refresh. If that is refused (wrong
     * loadState, no network, not logged in or a request marked in flight), it starts the load
     * thread in refresh mode instead.
     */
    public void reload() {
        loadingBar.setVisibility(View.VISIBLE);

        setListShown(false);

        if (!refreshRemote())
            startRefreshLoad();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("UCNewsFragment", "onCreate");
        // A first creation copies the arguments into a new Bundle, or starts with an empty one. A
        // re-creation uses the saved state bundle as args.
        if (savedInstanceState == null) {
            args = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        } else {
            args = savedInstanceState;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("UCNewsFragment", "onCreateView");
        Log.d("UCNewsFragment", "onCreateView2");
        // The content view is built once and reused when the fragment's view is recreated. It is
        // removed from its old parent first, since Android will not add a view that already has a
        // parent to another one.
        if (rootView == null) {
            rootView = createContentView(inflater, container, args);
        }

        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Calls stopLoadThread once the fragment leaves its activity.
        stopLoadThread();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies any adapter change that arrived while the fragment was not added.
        flushAdapterChange();
    }
}
