/*
 * Shows the user's collected goods records in a list. Each load runs on a background
 * LoadDataThread, and CollectionHandler returns the result on the handler's thread. startLoad
 * refuses to begin a load while the previous thread is still alive, so at most one load runs at a
 * time. The root view is built once and reused across onCreateView calls, and building it starts
 * the first load. Each onResume asks for a refresh. Every result is written into the adapter,
 * which replaces or extends its items, and then the list and footer are updated. The footer reads
 * "loading more" only when the last batch held exactly 20 items.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.dao.NewsDao;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;

import java.util.ArrayList;

public class CollectionFragment extends Fragment {

    private ProgressBar loadingBar;
    private View rootView;
    private RelativeLayout titleLayout;
    /**
     * Set from getActivity() in initViews. It is handed to each LoadDataThread, to NewsDao and to
     * the detail Intent.
     */
    Context context;

    ListView listView;
    private TextView emptyText;
    private ProgressBar footerProgress;
    private TextView footerText;
    private LinearLayout footerLayout;
    private PullToRefreshListView pullRefreshList;
    LayoutInflater inflater;
    CollectionListAdapter newsAdapter;

    /**
     * The thread of the latest load. It is null before the first load and after cancelLoad, and
     * isLoading checks it.
     */
    private LoadDataThread loadThread;
    /**
     * Created in the constructor with the no-argument Handler, so messages run on the Looper of
     * the thread that constructs the fragment. LoadDataThread posts its results here.
     */
    Handler dataHandler;
    private Bundle arguments;

    private ArrayList<Fragment> fragments;
    private ImageView[] imageViews = null;

    private int selectedIndex = 0;
    private int itemHeight = 0;
    private int smallItemHeight = 0;
    int imageWidth = 0;
    int imageHeight = 0;

    /**
     * These load types also serve as Message.what values. LoadDataThread and CollectionHandler
     * switch on the same numbers: 0 initial, 1 refresh, 2 more.
     */
    private final int typeInit = 0;
    private final int typeRefresh = 1;
    private final int typeMore = 2;

    public CollectionFragment() {
        super();

        dataHandler = new CollectionHandler(this);

    }

    private View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initViews(rootView);
        return rootView;
    }

    /**
     * Called after the initial load. size is the number of records returned, with 0 for a null or
     * empty list. The footer shows only when the adapter has items. With size 20 it shows the
     * spinner and "loading more"; with size 7 it says that all data is shown.
     */
    void onDataLoaded(int size) {
        setListVisible(true);
        newsAdapter.notifyDataSetChanged();
        setFooterVisible(newsAdapter.getCount() > 0);
        setFooterState(size == 20);
        loadingBar.setVisibility(View.INVISIBLE);
    }

    /**
     * The order matters here. context and inflater must be set before initListView, which inflates
     * the empty and footer views. loadFirstPage comes last because the loader needs context, and
     * its result goes to the adapter.
     */
    private void initViews(View contentView) {
        context = getActivity();
        inflater = LayoutInflater.from(getActivity());

        titleLayout = (RelativeLayout) contentView.findViewById(R.id.rl_news_title);
        titleLayout.setVisibility(View.GONE);
        loadingBar = (ProgressBar) contentView.findViewById(R.id.pb_main_news);
        // Row heights in pixels. At density 3.0 these are 288 and 216.
        itemHeight = (int) (AppUtils.getScreenDensity() * 96);
        smallItemHeight = (int) (AppUtils.getScreenDensity() * 72);

        // Image size follows the screen width. A 1080-pixel-wide screen gives an image width of
        // 324 and a height of 243, which is three quarters of the width.
        imageWidth = (int) (AppUtils.getScreenSize()[0] * 0.3);
        imageHeight = (int) (imageWidth * 0.75);

        fragments = new ArrayList<Fragment>();

        initListView(contentView);

        loadFirstPage();
    }

    /**
     * A null record does nothing. A record with status 0 that is not yet marked gets sales set to
     * 1. That change is saved through NewsDao.updateReadState and the list is redrawn. Then a
     * marketPrice of 0, 1 or 2 opens NewsDetailActivity with the record serialized under
     * "NewsModel". Any other value opens nothing.
     */
    void onNewsClicked(GoodsInfo news) {
        if (news != null) {
            int status = news.getStatus();
            if (status == 0 && news.getSales() != 1) {
                news.setSales(1);

                NewsDao newsDao = new NewsDao(context);
                newsDao.updateReadState(news);
                newsAdapter.notifyDataSetChanged();
            }

            int actionType = news.getMarketPrice();
            switch (actionType) {
                case 0:
                case 1:
                case 2: {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("NewsModel", news);
                    Intent intent = new Intent(context, NewsDetailActivity.class);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            }
        }
    }

    /**
     * Does nothing before initListView has assigned pullRefreshList. It calls setVisibility only
     * when the state would actually change.
     */
    private void setListVisible(boolean shown) {
        if (pullRefreshList != null) {
            if (shown) {
                if (pullRefreshList.getVisibility() != View.VISIBLE) {
                    pullRefreshList.setVisibility(View.VISIBLE);
                }
            } else {
                if (pullRefreshList.getVisibility() != View.GONE) {
                    pullRefreshList.setVisibility(View.GONE);
                }
            }
        }
    }

    private boolean loadFirstPage() {
        return startLoad(typeInit, 0);
    }

    /**
     * Returns true only when a new thread was started. While the previous thread is alive, the
     * request is dropped and false is returned. from is the starting offset handed to the thread.
     */
    private boolean startLoad(int type, int from) {

        boolean startLoadThred = false;
        if (!isLoading()) {
            loadThread = new LoadDataThread(this, context, type, from);
            loadThread.start();
            startLoadThred = true;
        }
        return startLoadThred;
    }

    /**
     * Does the same updates as onDataLoaded. It also ends the pull-to-refresh state so that the
     * refresh indicator is released.
     */
    void onRefreshComplete(int size) {
        newsAdapter.notifyDataSetChanged();
        setFooterVisible(newsAdapter.getCount() > 0);
        setFooterState(size == 20);
        loadingBar.setVisibility(View.INVISIBLE);
        setListVisible(true);
        pullRefreshList.onRefreshComplete();

    }

    /**
     * Pulling does not trigger a refresh, because the refresh listener is set to null and the
     * inner frame fl_inner is hidden. New pages are requested only when the last item becomes
     * visible.
     */
    private void initListView(View contentView) {
        pullRefreshList = (PullToRefreshListView) contentView.findViewById(R.id.pull_refresh_list);
        FrameLayout fl = (FrameLayout) pullRefreshList.findViewById(R.id.fl_inner);
        fl.setVisibility(View.GONE);
        pullRefreshList.setOnRefreshListener((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ListView>) null);
        pullRefreshList.setOnLastItemVisibleListener(new LoadMoreListener(this));
        listView = pullRefreshList.getRefreshableView();
        // 添加 EmptyView
        View emptyView = inflater.inflate(R.layout.list_empty_favorite, listView, false);
        emptyText = (TextView) emptyView.findViewById(R.id.list_empty_text);
        emptyText.setText(R.string.collection_empty);
        // The list shows this view whenever the adapter has no items.
        listView.setEmptyView(emptyView);

        // 添加 FooterView
        View footerView = inflater.inflate(R.layout.list_footview_more, listView, false);
        footerLayout = (LinearLayout) footerView.findViewById(R.id.list_footview_more);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.footer_progress);
        footerText = (TextView) footerView.findViewById(R.id.footview_text);
        // The footer is added before setAdapter, as older ListView versions require.
        listView.addFooterView(footerView);

        // 添加 Adapter
        newsAdapter = new CollectionListAdapter(this);
        listView.setAdapter(newsAdapter);
        // The list stays hidden until the first load result arrives. onDataLoaded and
        // onRefreshComplete show it again.
        setListVisible(false);
        // 条目点击事件
        listView.setOnItemClickListener(new CollectionItemClickListener(this));
    }

    /**
     * INVISIBLE keeps the footer's height in place. With an empty adapter the footer takes up
     * space but draws nothing.
     */
    private void setFooterVisible(boolean visible) {
        if (footerLayout != null) {
            if (visible) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.INVISIBLE);
            }
        }
    }

    private boolean refreshData() {
        return startLoad(typeRefresh, 0);
    }

    /**
     * Unlike the initial and refresh callbacks, this one leaves the visibility of the list and
     * footer as it is. Only the items and the footer text change.
     */
    void onMoreComplete(int size) {
        AppLogger.logDebug("UCCollectionFragment", "jsm onMoreComplete newsListSize = " + size);
        newsAdapter.notifyDataSetChanged();
        boolean isFullPage = size == 20;
        setFooterState(isFullPage);
        loadingBar.setVisibility(View.INVISIBLE);
    }

    /**
     * isFullPage is true when the last batch held exactly 20 items. In that case another page is
     * taken to be available.
     */
    private void setFooterState(boolean isFullPage) {
        if (isFullPage) {
            footerProgress.setVisibility(View.VISIBLE);
            footerText.setText(R.string.loading_more);
        } else {
            footerProgress.setVisibility(View.GONE);
            footerText.setText(R.string.all_data_showed);
        }
    }

    /**
     * The current item count becomes the offset. With 20 items shown, the next load starts from
     * 20.
     */
    final boolean loadMore() {
        return startLoad(typeMore, newsAdapter.getCount());
    }

    /**
     * A thread that has finished counts as not loading, so a new load may start once run()
     * returns.
     */
    private boolean isLoading() {
        AppLogger.logInfo("UCCollectionFragment", "jsm isLoadDataThreadAlive = " + (loadThread != null && loadThread.isAlive()));
        return loadThread != null && loadThread.isAlive();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("UCCollectionFragment", "onCreate");

        // On a first creation, the arguments are copied into a new Bundle, or an empty Bundle is
        // used when none were given. On recreation, the saved state is used instead.
        if (savedInstanceState == null) {
            arguments = getArguments() == null ? new Bundle() : new Bundle(getArguments());
        } else {
            arguments = savedInstanceState;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.d("UCCollectionFragment", "onCreateView");

        // The cached view is reused, and it is detached from its old parent before it is returned.
        // A view that still has a parent cannot be added to another one.
        if (rootView == null) {
            rootView = createView(inflater, container, this.arguments);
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
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Detaching stops result delivery, so a late result no longer reaches this fragment.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        cancelLoad();
    }

    /**
     * Clearing running does not interrupt the query. It only makes the thread skip sending its
     * message. Dropping the reference lets a new load start at once.
     */
    private void cancelLoad() {
        if (loadThread != null) {
            loadThread.setRunning(false);
            loadThread = null;
        }
    }

    /**
     * This may run while the initial load is still alive. In that case startLoad refuses the
     * refresh.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshData();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
