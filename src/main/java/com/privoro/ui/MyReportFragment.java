/*
 * Shows the user's own reports in a pull-to-refresh list. The list is fed from two sources: a
 * background LoadThread that reads the local database, and paged network requests whose callbacks
 * fill the shared adapter. Building the view starts a cached load, and the handler's result then
 * starts the first network fetch. Pulling down, reaching the last item or receiving a broadcast
 * starts further network refreshes or page loads. When a network request cannot start, these fall
 * back to the local thread. loadState gates the network paths: a refresh or more-load starts only
 * when it is 4, and each completion method sets it back to 4.
 */
package com.privoro.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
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
import com.privoro.dao.NewsDao;
import com.privoro.model.GoodsInfo;
import com.privoro.util.AppLogger;

import java.util.Calendar;

public class MyReportFragment extends Fragment {

    private View rootView;
    /**
     * Set from getActivity when the view is built. It is passed to the loader thread, the API
     * calls and time formatting.
     */
    Context activity;

    private PullToRefreshListView refreshList;
    ReportAdapter adapter;

    private boolean showHead;
    ListView listView;
    private Bundle arguments;

    private ProgressBar mainProgress;
    private TextView footerText;
    private ProgressBar footerProgress;
    private boolean hasMore;
    private View pendingView;

    /**
     * Network page last requested. It is reset to initialPage (1) by initial load and refresh,
     * raised by one per load-more, and lowered again by LoadMoreCallback on failure.
     */
    int page;
    private LinearLayout footerLayout;
    private int initialPage = 1;
    private String filterText = null;
    /**
     * Items per network page. A batch smaller than this means no more pages: 13 items sets hasMore
     * false, while 20 keeps it true.
     */
    private final int pageSize = 20;
    private final int modeRefresh = 1;
    private final int modeLoadMore = 2;
    private int itemHeightLarge = 0;
    private int itemHeightSmall = 0;

    /**
     * loadState values: 0 idle, 1 initial load, 2 refreshing. The code also uses 3 for loading
     * more and 4 for finished, which the network paths require before they start.
     */
    private final int stateIdle = 0;
    private final int stateLoading = 1;
    private final int stateRefreshing = 2;

    LayoutInflater inflater;

    private int loadState;
    private LoadThread loadThread;

    Handler handler = new MyReportHandler(this);
    /**
     * Set when data changes while the fragment is not added, so that onResume can notify the
     * adapter later.
     */
    private boolean adapterStale = false;
    /**
     * Set by ReportReceiver when a broadcast arrives while the fragment is not added. onResume
     * clears it and refreshes.
     */
    boolean reloadOnResume = false;
    BroadcastReceiver reportReceiver = new ReportReceiver(this);

    private View createReportView(LayoutInflater inflater,
                                     ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        View newsView = inflater.inflate(R.layout.fragment_myreport, container,
                false);
        initFragment(newsView);
        return newsView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d("MyReportFragment", "onCreateView");
        // The view is built once and reused by later onCreateView calls, so the list, adapter and
        // load state survive view recreation.
        if (rootView == null) {
            rootView = createReportView(inflater, container, this.arguments);
        }


        // Cache the rootView and check if it already has a parent. If yes,
        // remove
        // it.
        if (rootView != null) {
            // A reused view may still sit in its old container. Adding a view that already has a
            // parent throws, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("MyReportFragment", "onCreate");
        // Copies the arguments on first creation and uses the saved bundle when restored, then
        // reads isShowHead from it.
        if (savedInstanceState == null) {
            if (getArguments() != null) {
                this.arguments = new Bundle(getArguments());
            } else {
                this.arguments = new Bundle();
            }
        } else {
            this.arguments = savedInstanceState;
        }
        readShowHead(this.arguments);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applies an adapter notification deferred while detached, then runs a refresh requested
        // by a broadcast that arrived while detached.
        applyPendingRefresh();
        if (reloadOnResume) {
            reloadOnResume = false;
            scrollToTopAndRefresh();
        }
    }

    private void readShowHead(Bundle args) {
        if (args != null) {
            showHead = args.getBoolean("isShowHead", false);
        }
    }

    private void initFragment(View rootView) {
        activity = getActivity();
        // Density is truncated to int before multiplying: 3.0 gives 288 pixels, and 1.5 gives 96.
        itemHeightLarge = (int) AppUtils.getScreenDensity() * 96;
        itemHeightSmall = (int) AppUtils.getScreenDensity() * 72;
        initViews(rootView);
        // Idle state lets the handler's first cached result start the initial network fetch.
        loadState = stateIdle;
        loadCached();
    }

    private void initViews(View rootView) {
        mainProgress = (ProgressBar) rootView.findViewById(R.id.pb_main_news);

        refreshList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
        refreshList.setOnRefreshListener(new RefreshListener(this));
        refreshList.setOnPullEventListener(new PullEventListener(this));
        refreshList.setOnLastItemVisibleListener(new LastItemListener(this));
        listView = refreshList.getRefreshableView();

        showHead = false;

        // Empty view whose button opens ToReportActivity; the ListView shows it whenever the
        // adapter reports no items.
        View noNews = inflater.inflate(R.layout.fragment_myreport_null, listView, false);
        TextView toReportButton = (TextView) noNews.findViewById(R.id.btn_toreport);
        toReportButton.setOnClickListener(new ToReportClickListener(this));
        listView.setEmptyView(noNews);

        View footView = inflater.inflate(R.layout.list_footview_more, listView, false);
        footerLayout = (LinearLayout) footView.findViewById(R.id.list_footview_more);
        footerProgress = (ProgressBar) footView.findViewById(R.id.footer_progress);
        footerText = (TextView) footView.findViewById(R.id.footview_text);
        listView.addFooterView(footView);

        adapter = new ReportAdapter(this);
        listView.setAdapter(adapter);
        // The list stays hidden until a completion method makes it visible.
        setListVisible(false);

        listView.setOnItemClickListener(new ReportItemClickListener(this));
    }

    private boolean loadCached() {
        // Local load from offset 0; returns false when a loader thread is still running.
        return loadDataInThread(LoadThread.TYPE_L1_LOAD, 0);
    }

    // 下拉刷新获取数据;
    final boolean refresh() {
        return loadDataInThread(LoadThread.TYPE_L1_REFRESH, 0);
    }

    // 滚动到底部，加载更多数据
    final boolean loadMore() {
        // Local load that continues at the adapter's current count, so with 40 rows shown it reads
        // from offset 40.
        return loadDataInThread(LoadThread.TYPE_L1_LOAD_MORE, adapter.getCount());
    }

    private boolean isLoadThreadAlive() {
        AppLogger.info("MyReportFragment", "jsm isLoadDataThreadAlive = " + ((loadThread != null) && loadThread.isAlive()));
        return (loadThread != null) && loadThread.isAlive();
    }

    /**
     * Starts a new thread only when none is alive, so at most one local load runs. A request made
     * while one runs is dropped and returns false.
     */
    private boolean loadDataInThread(int type, int offset) {
        boolean rslt = false;
        // 当前没有活动线程
        if (!isLoadThreadAlive()) {
            loadThread = new LoadThread(this, activity, type, offset);
            loadThread.start();
            rslt = true;
        }
        return rslt;
    }

    private boolean fetchReports(int page, RequestCallback callback) {
        boolean rslt = false;
        // Sends the request only when the network is up and the trimmed uin is non-empty.
        // Otherwise it returns false and the callback is never called, so callers must handle that
        // case themselves.
        if (AppUtils.isNetworkAvailable()) {
            if (!TextUtils.isEmpty(AppUtils.getUinTrimmed())) {
                ApiRequests.fetchMyReports(activity, pageSize, page, callback);
                rslt = true;
            }
        }
        return rslt;
    }

    private void refreshAdapter() {
        // Notifies the adapter now if the fragment is added; otherwise it marks the adapter stale
        // for onResume.
        if (isAdded()) {
            adapterStale = false;
            adapter.notifyDataSetChanged();
        } else {
            adapterStale = true;
        }
    }

    private void applyPendingRefresh() {
        if (adapter != null && adapterStale) {
            adapter.notifyDataSetChanged();
            adapterStale = false;
        }
    }

    private boolean canLoadMore() {
        return hasMore;
    }

    private void setListVisible(boolean visible) {
        if (refreshList != null) {
            if (visible && refreshList.getVisibility() != View.VISIBLE) {
                refreshList.setVisibility(View.VISIBLE);
            } else if (!visible && refreshList.getVisibility() != View.GONE) {
                refreshList.setVisibility(View.GONE);
            }
        }
    }

    private void setFooterVisible(boolean visible) {
        if (footerLayout != null) {
            if (visible) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the footer's space in the list, unlike GONE.
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // While more pages are expected, the footer shows a spinner and a loading text; otherwise
        // it shows an all-shown message.
        if (hasMore) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(R.string.loading_more);
        } else {
            footerProgress.setVisibility(View.GONE);
            footerText.setText(R.string.all_data_showed);
        }
    }

    // 启动初始加载
    final boolean startInitialLoad() {
        boolean rslt = false;
        // Acts only from idle: it moves to state 1, shows the main spinner and requests page 1
        // through RefreshCallback. If the request cannot start, it returns false with the state
        // still 1, and the handler completes the load itself.
        if (loadState == stateIdle) {
            loadState = stateLoading;
            mainProgress.setVisibility(View.VISIBLE);
            page = initialPage;
            rslt = fetchReports(page, new RefreshCallback(this));
        }
        return rslt;
    }

    // 从顶部刷新数据
    final boolean refreshFromTop() {
        boolean rslt = false;
        // Acts only after a finished load (4): it moves to refreshing and requests page 1 through
        // ReloadCallback. It returns false when a load is still running or the request could not
        // start, and callers then refresh from the local database.
        if (loadState == 4) {// 加载完成
            loadState = stateRefreshing;
            page = initialPage;
            rslt = fetchReports(page, new ReloadCallback(this));
        }
        return rslt;
    }

    final boolean loadMoreIfIdle() {
        boolean rslt = false;
        if (loadState == 4) {// 加载完成
            // The state moves to 3 before the network, page and uin checks. A false return from
            // here leaves it at 3 until a later onMoreDone sets 4.
            loadState = 3;// 加载更多中
            if (AppUtils.isNetworkAvailable()) {
                if (canLoadMore()) {
                    if (!TextUtils.isEmpty(AppUtils.getUinTrimmed())) {
                        // The page number is advanced before the request, and LoadMoreCallback
                        // steps it back if the request fails.
                        page++;
                        ApiRequests.fetchMyReports(activity, pageSize, page, new LoadMoreCallback(this));
                        rslt = true;
                    }
                }
            }
        }
        return rslt;
    }

    void onFetchDone(int newsListSize) {
        // Completes an initial load. It shows the list, redraws the rows, shows the footer only
        // when there are rows, expects more pages when the batch filled a page, and sets the
        // finished state.
        setListVisible(true);
        refreshAdapter();
        setFooterVisible(adapter.getCount() > 0);
        setHasMore(newsListSize >= pageSize);
        mainProgress.setVisibility(View.INVISIBLE);
        loadState = 4;
    }

    public void reloadData() {
        // Hides the list behind the main spinner. It then refreshes from the network when that can
        // start, and otherwise from the local database.
        mainProgress.setVisibility(View.VISIBLE);
        setListVisible(false);
        if (!refreshFromTop()) {
            refresh();
        }
    }

    public void scrollToTopAndRefresh() {
        // Jumps to the first row, then refreshes the same way reloadData does.
        listView.setSelection(0);
        if (!refreshFromTop()) {
            refresh();
        }
    }

    void onRefreshDone(int newsListSize) {
        refreshAdapter();
        setFooterVisible(adapter.getCount() > 0);
        setHasMore(newsListSize >= pageSize);
        mainProgress.setVisibility(View.INVISIBLE);
        setListVisible(true);
        // Ends the pull-to-refresh animation started by a pull-down.
        refreshList.onRefreshComplete();
        // The stored time becomes the pull header's last-updated label in PullEventListener.
        PrefStore prefStore = new PrefStore(AppContext.getInstance(), "news_pref");
        prefStore.putLong(
                "my_report_time",
                Calendar.getInstance().getTimeInMillis());
        loadState = 4;
    }

    void onMoreDone(int newsListSize) {
        AppLogger.debug("MyReportFragment",
                "jsm onMoreComplete newsListSize = "
                        + newsListSize);
        // Unlike the other completion methods, this one leaves the list and footer visibility as
        // they are.
        refreshAdapter();
        setHasMore(newsListSize >= pageSize);
        mainProgress.setVisibility(View.INVISIBLE);
        loadState = 4;
    }

    void onNewsClick(GoodsInfo newsModel) {
        if (newsModel == null) {
            return;
        }
        // An item with status 0 and sales other than 1 has sales set to 1. The change is saved
        // with the DAO's read-state update and the rows are redrawn.
        if (newsModel.getStatus() == 0) {
            if (newsModel.getSales() != 1) {
                newsModel.setSales(1);
                NewsDao dao = new NewsDao(activity);
                dao.updateReadState(newsModel);
                adapter.notifyDataSetChanged();
            }
        }

        // Only market price 0 opens NewsDetailActivity, passing the item as a serializable extra;
        // any other value does nothing.
        switch (newsModel.getMarketPrice()) {
            case 0:
                Bundle bundle = new Bundle();
                bundle.putSerializable("NewsModel", newsModel);
                Intent intent = new Intent(activity, NewsDetailActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The receiver is registered here and unregistered in onDetach, so it listens only between
        // attach and detach.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.MY_REPORT_BROADCAST");
        activity.registerReceiver(reportReceiver, filter);
    }

    @Override
    public void onDetach() {
        getActivity().unregisterReceiver(reportReceiver);
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
