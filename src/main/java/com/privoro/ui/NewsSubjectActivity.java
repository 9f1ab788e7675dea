/*
 * Shows a subject as a pull-to-refresh list, with a header image and description and a "more"
 * footer. initViews reads nid and _id from the intent, builds the list and starts a
 * NewsSubjectLoadThread through refreshNews. A new load thread starts only when the previous one
 * is no longer alive. loadFirstPage and loadNextPage each check loadState before calling
 * fetchSubject, and each passes a different callback. onLoadFinished and onRefreshFinished update
 * the rows and footer and set loadState to 4, the value loadNextPage requires. The adapter,
 * handler and listener helpers all receive this activity.
 */
package com.privoro.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.d.response.RequestCallback;
import com.privoro.common.AppUtils;
import com.privoro.common.PrefStore;
import com.privoro.dao.NewsDao;
import com.privoro.image.ImageOptions;
import com.privoro.model.GoodsInfo;
import com.privoro.model.ProjectInfo;
import com.privoro.util.AppLogger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class NewsSubjectActivity extends BaseFragmentActivity {

	static final String TAG = null;

	long newsId;

	Context context;
	LayoutInflater inflater;

	private PrefStore prefs;

	private PullToRefreshListView pullRefreshList;
	ListView listView;
	private LinearLayout footView;
	private ProgressBar footProgress;
	private TextView footText;

	private LinearLayout backLayout;
	private ImageButton backButton;
	private TextView titleText;
	private TextView rightButton;

	private String nid;

	private final int typeHeader = 0;
	private final int typeItem = 1;

	private int thumbWidth;
	private int thumbHeight;

	NewsSubjectListAdapter adapter;

	int picWidth;
	int picHeight;

	/**
	 * Display options use the default list picture as the placeholder image.
	 */
	final DisplayImageOptions imageOptions = ImageOptions.createOptions(
			R.drawable.bg_default_piclist).build();

	/**
	 * loadFirstPage proceeds only from stateIdle. The paging methods also store the plain values 2
	 * and 4 in loadState.
	 */
	private final int stateIdle = 0x0000;
	private final int stateLoading = 0x0001;
	private final int stateDone = 0x0002;

	private ProgressBar loadingBar;

	private int loadState;
	private int pageIndex;

	private NewsSubjectLoadThread loadThread;

	Handler handler = new NewsSubjectHandler(this);

	ImageView subjectHeadPic;
	TextView subjectHeadDesc;

	VelocityTracker velocityTracker;

	private View.OnClickListener clickListener = new SubjectClickListener(this);

	/**
	 * Flattens the projects into one list: each project's name string, followed by its GoodsInfo
	 * items. For example, project A with g1 and g2 plus project B with no items gives [A, g1, g2,
	 * B]. A null or empty input gives an empty list, and projects with null item lists add only
	 * their name.
	 */
	List<Object> buildItems(List<ProjectInfo> projects) {
		List<Object> items = new ArrayList<Object>();
		if (projects != null && !projects.isEmpty()) {
			for (ProjectInfo project : projects) {
				items.add(project.getName());
				List<GoodsInfo> goods = project.getItems();
				if (goods != null && !goods.isEmpty()) {
					for (GoodsInfo itemGoods : goods) {
						items.add(itemGoods);
					}
				}
			}
		}
		return items;
	}

	/**
	 * Ignores null. An item whose sales value is not 1 is marked read, persisted with
	 * updateReadState and redrawn. Only market price 1 or 2 opens NewsDetailActivity; any other
	 * value opens nothing.
	 */
	void openNews(GoodsInfo news) {
		if (news != null) {

			if (news.getSales() != 1) {
				news.setSales(1);
				NewsDao dao = new NewsDao(context);
				dao.updateReadState(news);
				adapter.notifyDataSetChanged();
			}

			switch (news.getMarketPrice()) {
			case 1:
			case 2: {
				Bundle args = new Bundle();
				args.putSerializable("NewsModel", news);
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtras(args);
				startActivity(intent);
				break;
			}
			case 0:
			default:
				break;
			}
		}
	}

	/**
	 * Returns false without starting anything while the previous load thread is still alive.
	 */
	private boolean startLoadThread(int seq, int tag) {
		if (!isLoadThreadAlive()) {
			loadThread = new NewsSubjectLoadThread(this, context, seq, tag);
			loadThread.start();
			return true;
		}
		return false;
	}

	/**
	 * Sends fetchSubject with newsId and nid only when the network is available, and reports
	 * whether it was sent. On false, loadState keeps the value the caller set.
	 */
	private boolean requestData(int pageIndex, RequestCallback callback) {
		boolean requested = false;
		if (AppUtils.isNetworkAvailable()) {
			ApiRequests.fetchSubject(context, newsId, nid, callback);
			requested = true;
		}
		return requested;
	}

	/**
	 * Shows the list, redraws the rows, shows the footer only when the adapter has rows, hides the
	 * loading bar and sets state 4 for paging.
	 */
	void onLoadFinished(int count) {
		setListVisible(true);

		adapter.notifyDataSetChanged();
		setFootVisible(adapter.getCount() > 0);
		showAllDataFooter(count == 20);

		loadingBar.setVisibility(View.INVISIBLE);
		loadState = 4;
	}

	private void setListVisible(boolean visible) {
		if (pullRefreshList != null) {
			if (visible) {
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

	/**
	 * Like onLoadFinished, but it also ends the pull-to-refresh animation and records the current
	 * time under "topics_time" in the "news_pref" store.
	 */
	void onRefreshFinished(int count) {
		adapter.notifyDataSetChanged();
		setFootVisible(adapter.getCount() > 0);
		showAllDataFooter(count == 20);

		loadingBar.setVisibility(View.INVISIBLE);
		pullRefreshList.onRefreshComplete();
		AppContext appContext = AppContext.getInstance();
		PrefStore prefStore = new PrefStore(appContext, "news_pref");
		Calendar calendar = Calendar.getInstance();
		long createTime = calendar.getTimeInMillis();
		prefStore.putLong("topics_time", createTime);

		loadState = 4;
	}

	private void setFootVisible(boolean visible) {
		if (footView != null) {
			if (visible) {
				footView.setVisibility(View.VISIBLE);
			} else {
				footView.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * Hides the footer spinner and shows the all-data text.
	 */
	private void showAllDataFooter(boolean show) {
		footProgress.setVisibility(View.GONE);
		footText.setText(R.string.all_data_showed);
	}

	private void initViews() {
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			nid = extras.getString("nid");
			newsId = extras.getLong("_id");
		}
		setContentView(R.layout.activity_news_subject);

		inflater = LayoutInflater.from(this);
		prefs = new PrefStore(AppContext.getInstance(),
				"app_news_list_readed");

		// context must be set before refreshNews, since the load thread receives it.
		context = this;
		backLayout = ((LinearLayout) findViewById(R.id.btn_to_back));
		backButton = ((ImageButton) findViewById(R.id.btn_to_back_jt));
		titleText = ((TextView) findViewById(R.id.tv_top_title));
		rightButton = ((TextView) findViewById(R.id.btn_top_title_right));

		backLayout.setVisibility(View.VISIBLE);

		titleText.setText(AppUtils.getString(context,
				R.string.news_detail_title));

		rightButton.setVisibility(View.GONE);

		backLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);

		loadingBar = (ProgressBar) findViewById(R.id.pb_main_news);

		// Thumbnails are 96 by 72 density-independent units converted to pixels. Pictures are 30%
		// of the screen width, with height three quarters of that; a 1080 px screen gives 324 by
		// 243.
		this.thumbWidth = (int) (AppUtils.getScreenDensity() * 96);
		this.thumbHeight = (int) (AppUtils.getScreenDensity() * 72);
		picWidth = (int) (AppUtils.getScreenSize()[0] * 0.3);
		picHeight = (int) (picWidth * 0.75);

		this.initListView();

		loadState = stateIdle;
		refreshNews();
	}

	private void initListView() {
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.pull_refresh_list);
		pullRefreshList.setOnRefreshListener(new SubjectRefreshListener(this));
		pullRefreshList
				.setOnPullEventListener(new SubjectPullEventListener(this));
		listView = pullRefreshList.getRefreshableView();

		View headView = inflater.inflate(R.layout.news_subject_head, null);
		subjectHeadPic = (ImageView) headView
				.findViewById(R.id.subject_head_pic);
		subjectHeadDesc = (TextView) headView
				.findViewById(R.id.subject_head_desc);
		subjectHeadPic.setVisibility(View.GONE);
		subjectHeadDesc.setVisibility(View.GONE);
		// The false argument makes the header row unselectable.
		listView.addHeaderView(headView, null, false);

		View footerView = inflater.inflate(R.layout.list_footview_more,
				listView, false);
		footView = (LinearLayout) footerView
				.findViewById(R.id.list_footview_more);
		footProgress = (ProgressBar) footerView
				.findViewById(R.id.footer_progress);
		footText = (TextView) footerView.findViewById(R.id.footview_text);
		listView.addFooterView(footerView);
		// The list stays hidden until the first load finishes.
		setListVisible(false);

		adapter = new NewsSubjectListAdapter(this, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SubjectItemClickListener(this));

		listView.setOnTouchListener(new SubjectTouchListener(this));
	}

	/**
	 * The initial load passes seq 0 and a reload passes seq 1; both are refused while a load
	 * thread is alive.
	 */
	private boolean refreshNews() {
		return this.startLoadThread(0, 0);
	}

	final boolean reloadNews() {
		return this.startLoadThread(
				1, 0);
	}

	private boolean isLoadThreadAlive() {
		AppLogger.info(TAG,
				"jsm isLoadDataThreadAlive = "
						+ (loadThread != null && loadThread.isAlive()));
		return loadThread != null && loadThread.isAlive();
	}

	final boolean loadFirstPage() {
		boolean loaded = false;
		if (loadState == stateIdle) {
			loadState = stateLoading;
			loadingBar.setVisibility(View.VISIBLE);
			loaded = requestData(pageIndex, new SubjectSummaryCallback(this));
		}
		return loaded;
	}

	final boolean loadNextPage() {
		boolean loaded = false;
		// Moving from state 4 to 2 blocks repeated calls until a finish callback sets 4 again.
		if (loadState == 4) {
			loadState = 2;
			loaded = requestData(pageIndex,
					new SubjectArticlesCallback(this));
		}
		return loaded;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
