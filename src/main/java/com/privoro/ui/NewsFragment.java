/*
 * Shows the news list: a pull-to-refresh ListView with a paged header of focus items, an empty
 * view and a load-more footer. Loads of type TYPE_INITIAL, TYPE_REFRESH and TYPE_MORE run on a
 * NewsLoadThread, and NewsHandler applies messages 0, 1 and 2 to the adapters. Network requests go
 * through ApiRequests with FocusNewsCallback, NewsFragmentRefreshCallback or MoreCallback.
 * loadState gates these: 0 before the first load, 1 while fetching the first page, 2 while
 * refreshing, 3 while loading more and 4 when idle. onInitLoaded, onRefreshComplete and
 * onMoreComplete each set it back to 4.
 */
package com.privoro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.common.AppUtils;
import com.privoro.common.PrefStore;
import com.privoro.dao.NewsDao;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;

import java.util.Calendar;

public class NewsFragment extends Fragment
{

    private Bundle arguments;
    Context context;
    private View rootView;
    private RelativeLayout titleBar;
    ProgressBar progressBar;
    private PullToRefreshListView refreshList;
    private LinearLayout footLayout;
    private ProgressBar footProgress;
    private TextView footText;
    private TextView emptyText;
    NewsListAdapter listAdapter;
    FocusPagerAdapter focusAdapter;
    private ViewPager headPager;
    private View headView;
    LinearLayout indicatorLayout;
    private TextView titleText;
    ListView listView;
    LayoutInflater inflater;
    /**
     * Records the footer mode last chosen by setFootLoading.
     */
    private boolean footLoading;
    /**
     * focusWidth and focusHeight are 96 and 72 times AppUtils.getScreenDensity(), truncated; for
     * example, 192 and 144 when it returns 2.0.
     */
    private int focusWidth;
    private int focusHeight;
    /**
     * itemWidth is 30% of the first value of AppUtils.getScreenSize() and itemHeight three
     * quarters of that, both truncated; for example, 1080 gives 324 and 243.
     */
    int itemWidth;
    int itemHeight;
    /**
     * True from sending a next-page request until MoreCallback clears it, so fetchNextPage refuses
     * duplicates meanwhile.
     */
    boolean moreRequested;
    /**
     * Load types passed to NewsLoadThread; their values equal the message codes NewsHandler
     * handles.
     */
    private final int TYPE_INITIAL = 0;
    private final int TYPE_REFRESH = 1;
    private final int TYPE_MORE = 2;
    /**
     * Page for the next network request; fetchFirstPage and fetchLatest reset it to 1.
     */
    int pageNo;
    int loadState;
    /**
     * startLoad refuses to start another thread while this one is alive.
     */
    private NewsLoadThread loadThread;
    Handler handler;
    private android.view.View.OnClickListener titleClickListener;

    public NewsFragment()
    {
        focusWidth = 0;
        focusHeight = 0;
        itemWidth = 0;
        itemHeight = 0;
        handler = new NewsHandler(this);
        titleClickListener = new TitleViewClickListener(this);
    }

    private View createView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        View view = layoutinflater.inflate(R.layout.fragment_news, viewgroup, false);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        context = getActivity();
        inflater = LayoutInflater.from(getActivity());
        titleBar = (RelativeLayout)view.findViewById(R.id.rl_news_title);
        titleText = (TextView)view.findViewById(R.id.tv_news_title);
        titleText.setText(getResources().getString(R.string.news_t));
        progressBar = (ProgressBar)view.findViewById(R.id.pb_main_news);
        focusWidth = (int)(AppUtils.getScreenDensity() * 96F);
        focusHeight = (int)(AppUtils.getScreenDensity() * 72F);
        itemWidth = (int)(AppUtils.getScreenSize()[0] * 0.3D);
        itemHeight = (int)(itemWidth * 0.75D);
        titleBar.setOnClickListener(titleClickListener);
        initListView(view);
        // Set before loadInitial, so the first-page check in fetchFirstPage, which needs state 0,
        // can pass once the initial result arrives.
        loadState = 0;
        loadInitial();
    }

    void openNews(GoodsInfo goodsmodel)
    {
        // A null item, such as a row the adapter cannot supply, opens nothing.
        if (goodsmodel == null)
        {
            return;
        }
        // Items with status 0 are marked read once: sales becomes 1, the change is saved through
        // NewsDao and the list redrawn. An item already at 1 is skipped.
        if (goodsmodel.getStatus() == 0 && goodsmodel.getSales() != 1)
        {
            goodsmodel.setSales(1);
            (new NewsDao(context)).updateReadState(goodsmodel);
            listAdapter.notifyDataSetChanged();
        }
        // getMarketPrice selects the target. 1 or 2 opens NewsDetailActivity with the whole model
        // under NewsModel, 3 opens NewsSubjectActivity with its id and name, and any other value
        // opens nothing.
        switch (goodsmodel.getMarketPrice())
        {
        default:
            return;

        case 2:
        case 1:
            Bundle bundle = new Bundle();
            bundle.putSerializable("NewsModel", goodsmodel);
            Intent intent = new Intent(context, NewsDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
            return;

        case 3:
            Bundle subjectBundle = new Bundle();
            subjectBundle.putLong("_id", goodsmodel.getGoodsId());
            subjectBundle.putString("nid", goodsmodel.getGoodsName());
            Intent subjectIntent = new Intent(context, NewsSubjectActivity.class);
            subjectIntent.putExtras(subjectBundle);
            startActivity(subjectIntent);
            return;
        }
    }

    void setListVisible(boolean visible)
    {
        // Does nothing before initListView sets refreshList, and touches visibility only when it
        // differs. Hiding uses GONE, so the list gives up its space.
        if (refreshList != null)
        {
            if (visible)
            {
                if (refreshList.getVisibility() != View.VISIBLE)
                {
                    refreshList.setVisibility(View.VISIBLE);
                }
                return;
            }
            if (refreshList.getVisibility() != View.GONE)
            {
                refreshList.setVisibility(View.GONE);
                return;
            }
        }
    }

    private boolean startLoad(int type, int offset)
    {
        // Returns whether a thread was started. offset is the number of items already loaded for
        // TYPE_MORE and 0 for the other types.
        if (!isLoadThreadAlive())
        {
            loadThread = new NewsLoadThread(this, context, type, offset);
            loadThread.start();
            return true;
        } else
        {
            return false;
        }
    }

    void onInitLoaded(int count)
    {
        setListVisible(true);
        // The focus header is shown only when the focus pager has pages.
        if (focusAdapter.getCount() > 0)
        {
            headView.setVisibility(View.VISIBLE);
            focusAdapter.notifyDataSetChanged();
        } else
        {
            headView.setVisibility(View.GONE);
        }
        listAdapter.notifyDataSetChanged();
        setFootVisible(listAdapter.getCount() > 0);
        // A full page of 20 suggests more may exist, so the footer shows the loading text. Fewer
        // items, including 0, lets setFootLoading show either the all-loaded text or the error
        // text.
        setFootLoading(count == 20);
        // Invisible rather than gone, so the spinner keeps its space.
        progressBar.setVisibility(View.INVISIBLE);
        loadState = 4;
    }

    private void initListView(View view)
    {
        refreshList = (PullToRefreshListView)view.findViewById(R.id.pull_refresh_list);
        refreshList.setOnRefreshListener(new NewsFragmentRefreshListener(this));
        refreshList.setOnPullEventListener(new NewsFragmentPullEventListener(this));
        refreshList.setOnLastItemVisibleListener(new NewsFragmentLastItemListener(this));
        listView = refreshList.getRefreshableView();
        // view is reused for the header, the empty view and the footer in turn, and each is handed
        // to the list before the variable is reassigned.
        view = inflater.inflate(R.layout.main_news_head, null);
        headView = view.findViewById(R.id.news_head_layout);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int screenWidth = displaymetrics.widthPixels;
        Log.e("NewsFragment", "screenWidth = " + screenWidth);
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams)headView.getLayoutParams();
        // The header keeps a fixed aspect ratio: its height is the screen width divided by 1.94,
        // so 1080 px wide gives 556.
        layoutparams.height = (int)(screenWidth / 1.94D);
        headView.setLayoutParams(layoutparams);
        headPager = (ViewPager)view.findViewById(R.id.vp_news_head);
        indicatorLayout = (LinearLayout)view.findViewById(R.id.ll_mainnews_mark);
        focusAdapter = new FocusPagerAdapter(this, headPager);
        headPager.setAdapter(focusAdapter);
        headPager.setOnPageChangeListener(new NewsFragmentPageChangeListener(this));
        // Added before setAdapter, since older platform versions only accept header views added
        // before the adapter.
        listView.addHeaderView(view);
        view = inflater.inflate(R.layout.list_empty, listView, false);
        emptyText = (TextView)view.findViewById(R.id.list_empty_text);
        // Tapping the empty view's text retries a fetch through EmptyClickListener.
        emptyText.setOnClickListener(new EmptyClickListener(this));
        listView.setEmptyView(view);
        view = inflater.inflate(R.layout.list_footview_more, listView, false);
        footLayout = (LinearLayout)view.findViewById(R.id.list_footview_more);
        footProgress = (ProgressBar)view.findViewById(R.id.footer_progress);
        footText = (TextView)view.findViewById(R.id.footview_text);
        listView.addFooterView(view);
        listAdapter = new NewsListAdapter(this, getActivity());
        listView.setAdapter(listAdapter);
        // Stays hidden until a completion method shows it.
        setListVisible(false);
        listView.setOnItemClickListener(new ItemClickListener(this));
    }

    /**
     * Hides with INVISIBLE, so the footer keeps its height at the end of the list.
     */
    private void setFootVisible(boolean visible)
    {
        if (footLayout != null)
        {
            if (visible)
            {
                footLayout.setVisibility(View.VISIBLE);
                return;
            } else
            {
                footLayout.setVisibility(View.INVISIBLE);
                return;
            }
        } else
        {
            return;
        }
    }

    private boolean loadInitial()
    {
        return startLoad(TYPE_INITIAL, 0);
    }

    /**
     * Same as onInitLoaded, plus it stores news_time, which NewsFragmentPullEventListener shows as the last
     * update.
     */
    void onRefreshComplete(int count)
    {
        if (focusAdapter.getCount() > 0)
        {
            headView.setVisibility(View.VISIBLE);
            focusAdapter.notifyDataSetChanged();
        } else
        {
            headView.setVisibility(View.GONE);
        }
        listAdapter.notifyDataSetChanged();
        setFootVisible(listAdapter.getCount() > 0);
        setFootLoading(count == 20);
        progressBar.setVisibility(View.INVISIBLE);
        setListVisible(true);
        // Ends the pull-to-refresh animation.
        refreshList.onRefreshComplete();
        (new PrefStore(AppContext.getInstance(), "news_pref")).putLong("news_time", Calendar.getInstance().getTimeInMillis());
        loadState = 4;
    }

    private void setFootLoading(boolean loading)
    {
        // A full page shows the spinner and the loading text. Otherwise, the spinner is hidden and
        // the text reads all-loaded once pageNo is above 10, or the error text before that. For
        // example, a 7-item page at pageNo 4 shows the error text.
        footLoading = loading;
        if (loading)
        {
            footProgress.setVisibility(View.VISIBLE);
            footText.setText(R.string.loading_more);
            return;
        }
        footProgress.setVisibility(View.GONE);
        if (pageNo > 10)
        {
            footText.setText(R.string.all_data_showed);
            return;
        } else
        {
            footText.setText(R.string.error_load);
            return;
        }
    }

    final boolean refresh()
    {
        // Returns false while a load thread is still running.
        return startLoad(TYPE_REFRESH, 0);
    }

    final void onMoreComplete(int count)
    {
        AppLogger.debug("pppp", "rvk onMoreComplete newsListSize = " + count);
        listAdapter.notifyDataSetChanged();
        setFootLoading(count == 20);
        progressBar.setVisibility(View.INVISIBLE);
        loadState = 4;
    }

    final boolean loadMore()
    {
        // offset is the adapter's item count, for example 40 after two full pages.
        return startLoad(TYPE_MORE, listAdapter.getCount());
    }

    private boolean isLoadThreadAlive()
    {
        AppLogger.info("NewsFragment", "tqa isLoadDataThreadAlive = " + (loadThread != null && loadThread.isAlive()));
        return loadThread != null && loadThread.isAlive();
    }

    private void stopLoadThread()
    {
        // setActive(false) signals the thread to stop. Dropping the reference means a later
        // startLoad no longer sees it as alive.
        if (loadThread != null)
        {
            loadThread.setActive(false);
            loadThread = null;
        }
    }

    final boolean fetchFirstPage()
    {
        // Runs only from state 0 with a network. Moving to state 1 makes a second call return
        // false. The request is for page 1 with 20 items.
        if (loadState == 0 && AppUtils.isNetworkAvailable())
        {
            loadState = 1;
            progressBar.setVisibility(View.VISIBLE);
            pageNo = 1;
            ApiRequests.fetchNewsList(context, 20, pageNo, new FocusNewsCallback(this));
            return true;
        } else
        {
            return false;
        }
    }

    final boolean fetchLatest()
    {
        // Runs only when idle; it resets paging to page 1 and moves to state 2.
        if (loadState == 4 && AppUtils.isNetworkAvailable())
        {
            loadState = 2;
            pageNo = 1;
            ApiRequests.fetchNewsList(context, 20, pageNo, new NewsFragmentRefreshCallback(this));
            return true;
        } else
        {
            return false;
        }
    }

    final boolean fetchNextPage()
    {
        // Requires the idle state, a network and no next-page request in flight.
        if (loadState == 4 && AppUtils.isNetworkAvailable() && !moreRequested)
        {
            loadState = 3;
            // Right after page 1, the request moves to page 2; later pages were already advanced
            // by MoreCallback.
            if (pageNo == 1)
            {
                pageNo = pageNo + 1;
            }
            AppLogger.debug("pppp", "rvk mPageno = " + pageNo);
            moreRequested = true;
            ApiRequests.fetchNewsList(context, 20, pageNo, new MoreCallback(this));
            return true;
        } else
        {
            return false;
        }
    }

    public void scrollToTop()
    {
        // Acts only while resumed and after the list exists.
        if (isResumed() && refreshList != null)
        {
            listView.setSelection(0);
            // Puts the list into its refreshing state and runs the same refresh listener a pull
            // triggers, through a new instance of it.
            refreshList.setRefreshing(false);
            new NewsFragmentRefreshListener(this).onRefresh(refreshList);
        }
    }

    public void selectIndicator(int position)
    {
        if (indicatorLayout != null)
        {
            // The dot at position becomes the only disabled one; an out-of-range position leaves
            // every dot enabled.
            for (int j = 0; j < indicatorLayout.getChildCount(); j++)
            {
                ImageView imageview = (ImageView)indicatorLayout.getChildAt(j);
                if (position == j)
                {
                    imageview.setEnabled(false);
                } else
                {
                    imageview.setEnabled(true);
                }
            }

        }
    }

    @Override
    public void onActivityCreated(Bundle bundle)
    {
        super.onActivityCreated(bundle);
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Log.d("NewsFragment", "onCreate");
        if (bundle == null)
        {
            if (getArguments() == null)
            {
                bundle = new Bundle();
            } else
            {
                bundle = new Bundle(getArguments());
            }
            arguments = bundle;
            return;
        } else
        {
            // On recreation, the saved state bundle, not the arguments, becomes arguments.
            arguments = bundle;
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        Log.d("NewsFragment", "onCreateView");
        // Built once per instance, so later calls keep the loaded list and its scroll state.
        if (rootView == null)
        {
            rootView = createView(layoutinflater, viewgroup, arguments);
        }
        if (rootView != null)
        {
            // Adding a view that still has a parent throws, so the reused view is detached from
            // its previous container.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Signals the load thread to stop once the fragment leaves its activity.
        stopLoadThread();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
}
