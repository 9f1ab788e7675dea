/*
 * Shows the comments for one GoodsInfo item in a pull-to-refresh list with a header and a paging
 * footer. Rows come from two sources. CommentLoadThread reads stored comments and posts them
 * through CommentHandler, and ApiRequests.fetchComments hands network pages to callback objects.
 * loadState gates both sources: the first page may start only from idle, and refresh or load more
 * only from 4. Each network path falls back to the matching stored load when its request is not
 * sent. onDataLoaded, onRefreshDone and onLoadMoreDone each set the state back to 4.
 */
package com.privoro.ui;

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
import com.privoro.common.CountFormatter;
import com.privoro.common.DateUtils;
import com.privoro.common.PrefStore;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;
import com.privoro.model.ProductDetail;

import java.util.Calendar;

public class ReportDetailCommentFragment extends Fragment {
	private View rootView;

	/**
	 * Set in createView, then read by the network requests and by CommentPullEventListener to
	 * format the time.
	 */
	android.support.v4.app.FragmentActivity activity;
	private LayoutInflater inflater;
	private Bundle args;
	
	private ProgressBar progressBar;
	private PullToRefreshListView pullList;
	private ListView listView;
	CommentAdapter adapter;
	private LinearLayout footerLayout;
	private TextView footerText;
	private ProgressBar footerProgress;

	private int itemHeight;
	private int listHeight;
	private int pageIndex = 0;

    /**
     * Read from the "NewsModel" argument in onCreate. Its getMaxBuy() is passed as the comment id
     * both to the stored query and to the API.
     */
    GoodsInfo newsModel;
    // 0 idle, 1 loading first page, 2 refreshing, 3 loading more, 4 loaded
    private int loadState;
    /**
     * At most one load thread is started at a time; see startLoadThread.
     */
    private CommentLoadThread loadThread;

    private TextView subtitleView;
    private final int stateLoading = 1;
    private final int stateLoaded = 2;
    
    private final int stateNone = 0;
    private final int stateRefreshing = 1;
    private final int stateLoadingMore = 2;
    
    /**
     * Created in the constructor, so it exists before any load thread can post to it.
     */
    Handler handler;

	private String cachedTitle = null;
	
	/**
	 * These values match CommentHandler cases 1 and 2; the startup cache read uses 0.
	 */
	private final int modeRefresh = 1;
	private final int modeLoadMore = 2;
	
	public ReportDetailCommentFragment() {
        this.handler = new CommentHandler(this);
    }

	/**
	 * Runs once per instance because onCreateView caches its result. It needs newsModel, so
	 * onCreate must already have run.
	 */
	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ReportDetailCommentFragment","jsm initView ");
		activity =  getActivity();
		this.inflater = inflater;
		
		// The pager serves only as the layout parent for the inflated params, since attachToRoot
		// is false.
		View rootView = inflater.inflate(R.layout.fragment_report_detail_comment, (ViewGroup) getActivity().findViewById(R.id.vp_report_detail), false);
		
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_main_news);
		// The cast applies to the density before the multiplication, so a density of 2.75 gives 2
		// * 40 = 80.
		itemHeight = (int) AppUtils.getScreenDensity()*40;
		listHeight = itemHeight;
		initListView(rootView);
		// Set to idle before loadFromCache, so the handler's tryLoadFirst can start the first
		// network request.
		loadState = stateNone;
		loadFromCache();
		return rootView;
	}
	
	/**
	 * Called for the first page, either from the cache result in CommentHandler or from
	 * FirstPageCallback.
	 */
	void onDataLoaded(int countInc){
        subtitleView.setText(newsModel.getKeywords() + "  " + DateUtils.formatTime(newsModel.getCreateTime()) + "  " + CountFormatter.formatCommentCount(newsModel.getMinBuy()));
        setListVisible(true);
        adapter.notifyDataSetChanged();
        setFooterVisible(adapter.getCount() > 0);
		// A full page of 20 rows means more may exist, so the footer shows loading_more. A page of
		// 7 rows shows all_data_showed.
		setFooterLoading(countInc == 20);
		progressBar.setVisibility(View.INVISIBLE);
		// Reaching 4 unlocks tryRefresh and tryLoadMore.
		loadState = 4;
	}

	private void readNewsModel(Bundle args){
		newsModel = (GoodsInfo)args.getSerializable("NewsModel");
		// Falls back to an empty GoodsInfo, so later getter calls always have an object.
		if(newsModel == null){
			newsModel = new GoodsInfo();
		}
	}

	private void initListView(View rootView){
		pullList = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		pullList.setOnRefreshListener(new CommentRefreshListener(this));
		pullList.setOnPullEventListener(new CommentPullEventListener(this));
		pullList.setOnLastItemVisibleListener(new CommentLastItemListener(this));
		listView = pullList.getRefreshableView();
		
		// The header and footer are added before setAdapter, which older ListView versions
		// require.
		View header = inflater.inflate(R.layout.report_comment_header, null);
		TextView titleView = (TextView)header.findViewById(R.id.tv_reportdetail_comment_title);
		subtitleView = (TextView)header.findViewById(R.id.tv_reportdetail_comment_sub);
		titleView.setText(newsModel.getCoverImage());
		subtitleView.setText(newsModel.getKeywords() + "  " + DateUtils.formatTime(newsModel.getCreateTime()) + "  " + CountFormatter.formatCommentCount(newsModel.getMinBuy()));
		listView.addHeaderView(header);
        View emptyView = inflater.inflate(R.layout.no_comment, listView, false);
        listView.setEmptyView(emptyView);

		View commentsFooter = inflater.inflate(R.layout.list_footview_more, listView, false);
		footerLayout = (LinearLayout)commentsFooter.findViewById(R.id.list_footview_more);
		footerProgress = (ProgressBar)commentsFooter.findViewById(R.id.footer_progress);
		footerText = (TextView)commentsFooter.findViewById(R.id.footview_text);
		listView.addFooterView(commentsFooter);
		adapter = new CommentAdapter(this,getActivity());
		listView.setAdapter(adapter);
		// Kept hidden until onDataLoaded or onRefreshDone shows it.
		setListVisible(false);
	}
	
	private void setListVisible(boolean visible){
		// Visibility changes only when it differs from the current value. Hidden means GONE, so
		// the list takes no space.
		if(pullList != null){
			if(visible){
				if(pullList.getVisibility() != View.VISIBLE){
					pullList.setVisibility(View.VISIBLE);
				}
			}else{
				if(pullList.getVisibility() != View.GONE){
					pullList.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 启动从数据库加载评论的线程
	 * 
	 * @param mode
	 *            加载列表的方式的常量（初始化、刷新、加载更多）
	 * @param id
	 *            已加载的最后一条数据的编号
	 * @return 是否启动了线程
	 */
	private boolean startLoadThread(int mode, long id) {
		boolean isLoading = false;
		
		// While a thread is still alive the request is dropped and false is returned, so two
		// stored reads never overlap through this field.
		if (!isLoadThreadAlive()) {
			// getMaxBuy() becomes the thread's categoryId and id its beforeTime bound, which is 0
			// for startup and refresh.
			loadThread = new CommentLoadThread(this,activity, mode, newsModel.getMaxBuy(), id);
			loadThread.start();
			isLoading = true;
		}
		return isLoading;
	}

	private boolean requestComments(int newsId, String token, RequestCallback callback) {
        boolean sent;
        // Returns only whether the request was sent. When offline the callback is never called,
        // and callers fall back to the store.
        if (AppUtils.isNetworkAvailable()) {
            ApiRequests.fetchComments(activity, newsId, 20, token, callback);
            sent = true;
        } else {
            sent = false;
        }
        return sent;
    }
	
	/**
	 * Handles the result of a stored refresh (mode 1). It closes the pull header and records the
	 * time that the pull label later shows.
	 */
	void onRefreshDone(int countInc) {
		adapter.notifyDataSetChanged();
		
		setFooterVisible(adapter.getCount() > 0);
		setFooterLoading(countInc == 20);
		progressBar.setVisibility(View.INVISIBLE);
		setListVisible(true);
		pullList.onRefreshComplete();

		// Records the refresh time per item under "comment_time" plus maxBuy.
		PrefStore prefStore = new PrefStore(AppContext.getInstance(),
				"news_pref");
		long time = Calendar.getInstance().getTimeInMillis();
		prefStore.putLong("comment_time" + newsModel.getMaxBuy(), time);
		
		loadState = 4;
	}

	/**
	 * Leaves footer visibility as it is, because rows already existed before load more.
	 */
	void onLoadMoreDone(int countInc) {
		adapter.notifyDataSetChanged();
		setFooterLoading(countInc == 20);
		progressBar.setVisibility(View.INVISIBLE);
		loadState = 4;
	}

	private void setFooterVisible(boolean visible) {
		if (footerLayout != null) {
			if (visible) {
				footerLayout.setVisibility(View.VISIBLE);
			} else {
				// Hidden uses INVISIBLE, so the footer keeps its space in the list.
				footerLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	private void setFooterLoading(boolean isLoading) {
		if (isLoading) {
			footerProgress.setVisibility(View.VISIBLE);
			footerText.setText(R.string.loading_more);
		} else {
			footerProgress.setVisibility(View.GONE);
			footerText.setText(R.string.all_data_showed);
		}
	}
	
    /**
     * 从缓存中加载数据库中的评论
     */
    private boolean loadFromCache() {
        // Mode 0 with bound 0 reads the newest stored page, and CommentHandler case 0 receives it.
        return startLoadThread(0, 0);
    }
    
    final boolean refreshComments() {
        return startLoadThread(modeRefresh, 0);
    }
    
    final boolean loadMoreComments() {
        // Uses the last row's getPrice() as the before bound. It expects at least one row, since
        // it reads position getCount()-1.
        return startLoadThread(modeLoadMore, ((ProductDetail) adapter.getItem(adapter.getCount()-1)).getPrice());
    }

    private boolean isLoadThreadAlive() {
    	AppLogger
				.verbose("ReportDetailCommentFragment", "jsm isLoadDataThreadAlive = "
						+ (loadThread != null && loadThread.isAlive()));
        return loadThread != null && loadThread.isAlive();
    }

    /**
     * Marks the thread inactive so its pending result is not posted. Clearing the reference lets
     * isLoadThreadAlive report false, so a new thread may start.
     */
    private void stopLoadThread() {
        if (loadThread != null) {
            loadThread.setActive(false);
            loadThread = null;
        }
    }
    
    /**
     * Works only from idle. It sets state 1 and shows the progress bar even when offline, and then
     * returns false so CommentHandler shows the cached page through onDataLoaded, which sets the
     * state to 4.
     */
    final boolean tryLoadFirst() {
        boolean success = false;
        if (loadState == stateNone) {
            loadState = stateLoading;
            progressBar.setVisibility(View.VISIBLE);
            success = requestComments(newsModel.getMaxBuy(), null, new FirstPageCallback(this));
        }
        return success;
    }
    
    /**
     * Works only from state 4. On a false return, whether offline or not ready, the caller starts
     * a stored refresh whose onRefreshDone sets the state back to 4.
     */
    final boolean tryRefresh() {
        boolean success = false;
        if (loadState == 4) {
            loadState = 2;
            success = requestComments(newsModel.getMaxBuy(), null, new ReportCommentRefreshCallback(this));
        }
        return success;
    }
    
    /**
     * Works only from state 4 and pages by the last row's getName() as the token. When offline it
     * leaves state 3 and returns false, so the caller loads the next stored page and
     * onLoadMoreDone sets 4.
     */
    final boolean tryLoadMore() {
        if (loadState == 4) {
            loadState = 3;
            if (AppUtils.isNetworkAvailable()) {
                ApiRequests.fetchComments(activity, newsModel.getMaxBuy(), 20, ((ProductDetail) adapter.getItem(adapter.getCount()-1)).getName(), new ReportCommentMoreCallback(this));
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Same path as the pull gesture, for callers outside the list.
	 */
	public void onRefresh(){
		Log.d("ReportDetailCommentFragment","jsm onRefresh ");
		if (!tryRefresh()) {
			refreshComments();
		}
	}

	public void scrollToTop(){
		if(listView != null){
			// Position 0 is the header view, since the header was added ahead of any rows.
			listView.setSelection(0);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ReportDetailCommentFragment","jsm onCreate ");
		// A fresh start copies the arguments, or uses an empty bundle when there are none. A
		// restore uses the saved bundle, which onSaveInstanceState filled from args.
		if(null == savedInstanceState){
			args = this.getArguments() == null ? new Bundle() : new Bundle(this.getArguments());
		}else{
			args = savedInstanceState;
		}
		readNewsModel(args);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreate reads args, "NewsModel" among them, back from this bundle on restore.
		outState.putAll(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = createView(inflater, container, args);
		}
		// The view is cached and reused, so detach it from any previous parent
		// before handing it out again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

    @Override
    public void onDetach() {
        super.onDetach();
        // Keeps results from a running load thread from reaching this fragment after it is
        // detached.
        stopLoadThread();
    }
}
