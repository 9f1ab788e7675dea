/*
 * Runs the report list. Loading follows loadState: loadInitialPage moves 0 to 1, refreshList moves
 * 4 to 2 and loadMoreList moves 4 to 3. Each of these sends a 20-item page request whose callback
 * ends in a finish method that sets 4 again. Since refresh and load-more start only from 4, these
 * network requests never overlap. A separate NewsLoaderThread path, guarded by isLoading instead
 * of loadState, starts from initViews. A spin menu fans three "1" buttons out from btnOpenReport,
 * and their "2" counterparts are hidden when it closes.
 */
package com.privoro.ui;

import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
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
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tencent.stat.StatService;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.d.response.RequestCallback;
import com.privoro.common.AppUtils;
import com.privoro.common.PrefStore;
import com.privoro.dao.NewsDao;
import com.privoro.log.AppLogger;
import com.privoro.model.GoodsInfo;
import com.privoro.widget.wtlogin.Login;

import java.util.Calendar;

/**
 * Report list screen: a pull-to-refresh list with a pager of focus items as its header, and a spin
 * menu of three report buttons. rootView is built once and reused, so views and load state stay
 * with the fragment instance.
 */
public class ReportFragment extends Fragment {

	private View rootView;
	int loadState; // 0 初始 1 首次加载 2 刷新 3 加载更多 4 加载完成
	private Bundle arguments;
	LayoutInflater inflater;
	Context context;
	private PullToRefreshListView pullListView;
	/**
	 * The ListView inside pullListView. Header, empty view, footer and adapter are all set on it.
	 */
	ListView listView;
	TextView btnToReport2;
	TextView btnPhReport2;
	TextView btnMyReport2;
	private ImageView circleMask;
	ProgressBar progressBar;
	private ProgressBar footProgress;
	private TextView titleText,footText,emptyText;
	private RelativeLayout titleBar;
	/**
	 * The callbacks in this package set data on newsAdapter and focusAdapter before calling a
	 * finish method, which then redraws them.
	 */
	MainReportListAdapter newsAdapter;
	ReportFocusPagerAdapter focusAdapter;
	private LinearLayout footLayout;
	/**
	 * Holds one ImageView dot per focus item. ReportFocusPagerAdapter.setData fills it, and
	 * updateIndicator casts each child to ImageView.
	 */
	LinearLayout indicatorLayout;
	private ViewPager headPager;
	private ImageView[] indicators = null;
	private View headView; // ListView头部
	/**
	 * The last loader started by startLoadNews. It is null before the first load and after
	 * cancelLoading.
	 */
	private NewsLoaderThread loadThread = null;
	private int headerHeightUnused = 0;
	/**
	 * 96 dp and 72 dp in pixels, set in initViews.
	 */
	private int spinOffset1=0,spinOffset2=0;
	String title;
	String activeUrl;
	private RelativeLayout spinLayout;
	private TextView btnOpenReport;
	TextView btnToReport1,btnPhReport1,btnMyReport1;
	/**
	 * Read from dimension resources in initViews. spinDist2 sets the straight up and straight
	 * right moves, and spinDist3 sets both axes of the diagonal move.
	 */
	private float spinDist1,spinDist2,spinDist3;
	/**
	 * Bounces without end once initViews starts its animator.
	 */
	ImageView btnOpenActive;
	
	/**
	 * Set in initViews: maskSize is 30% of the screen width and maskSizeSmall is 75% of that. For
	 * example, 1080 px gives 324 and 243.
	 */
	int maskSize = 0,maskSizeSmall = 0;
	int lastStatus = 0;
	/**
	 * Load types passed to NewsLoaderThread. TYPE_LOAD_MORE also passes the current item count as
	 * the offset.
	 */
	private final int TYPE_REFRESH = 0;
	private final int TYPE_LOAD_FOCUS = 1;
	private final int TYPE_LOAD_MORE = 2;
	/**
	 * Last page requested. In this class it is set to 1 by loadInitialPage and refreshList and
	 * raised from 1 to 2 by loadMoreList. setLoadingMore compares it with 10.
	 */
	int pageNo;
	/**
	 * Set by loadMoreList when it sends a request and cleared nowhere in this class. While it is
	 * true, loadMoreList sends nothing.
	 */
	boolean loadingOlder;
	/**
	 * Mirrors the last value given to setLoadingMore.
	 */
	private boolean loadingMore;
	
	/************* spin button animation *************/
	boolean spinCollapsed = true;
	private Animation rotateAnim = null;
	private AnimationSet spinUpSet= null;
	private Animation translateUp = null;
	private AnimationSet spinRightSet= null;
	private Animation translateRight = null;
	private AnimationSet spinLeftSet= null;
	private Animation translateLeft = null;
	private Animation rotateBackAnim = null;
	private AnimationSet collapseSetA= null;
	private Animation translateDown = null;
	private AnimationSet collapseSetB= null;
	private Animation translateBack = null;
	private AnimationSet collapseSetC= null;
	private Animation translateRightIn = null;
	/**
	 * Bound to the looper of the thread that constructs the fragment. NewsMessageHandler keeps a
	 * reference to this fragment.
	 */
	Handler handler = new NewsMessageHandler(this);
	/**
	 * One instance serves the title bar, btnOpenReport, the three "2" buttons and btnOpenActive.
	 */
	private View.OnClickListener clickListener = new ReportFragmentClickListener(this);

	/**
	 * Default strength 1, which means a ±3° swing.
	 */
	public static ObjectAnimator createBounceAnimator(View view) {
		return createBounceAnimator(view, 1);
	}

	/**
	 * Squash-and-wobble over 1000 ms. Scale dips to 0.9 in the first 20%, holds at 1.1 until 90%,
	 * then returns to 1. Rotation swings between -3 and +3 times degree (±3° for degree 1) and
	 * ends at 0. The caller sets the repeat count and starts it.
	 */
	public static ObjectAnimator createBounceAnimator(View view, float degree) {
		// scaleX and scaleY share their keyframes, so the view scales evenly on both axes.
		PropertyValuesHolder scaleX = PropertyValuesHolder.ofKeyframe(
				View.SCALE_X, Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, 0.9f),
				Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		PropertyValuesHolder scaleY = PropertyValuesHolder.ofKeyframe(
				View.SCALE_Y, Keyframe.ofFloat(0f, 1f),
				Keyframe.ofFloat(.1f, .9f), Keyframe.ofFloat(.2f, 0.9f),
				Keyframe.ofFloat(.3f, 1.1f), Keyframe.ofFloat(.4f, 1.1f),
				Keyframe.ofFloat(.5f, 1.1f), Keyframe.ofFloat(.6f, 1.1f),
				Keyframe.ofFloat(.7f, 1.1f), Keyframe.ofFloat(.8f, 1.1f),
				Keyframe.ofFloat(.9f, 1.1f), Keyframe.ofFloat(1f, 1f));
		// For example, degree 2 swings between -6° and +6° and still ends upright at 0.
		PropertyValuesHolder rotate = PropertyValuesHolder.ofKeyframe(
				View.ROTATION, Keyframe.ofFloat(0f, 0f),
				Keyframe.ofFloat(.1f, -3f * degree),
				Keyframe.ofFloat(.2f, -3f * degree),
				Keyframe.ofFloat(.3f, 3f * degree),
				Keyframe.ofFloat(.4f, -3f * degree),
				Keyframe.ofFloat(.5f, 3f * degree),
				Keyframe.ofFloat(.6f, -3f * degree),
				Keyframe.ofFloat(.7f, 3f * degree),
				Keyframe.ofFloat(.8f, -3f * degree),
				Keyframe.ofFloat(.9f, 3f * degree), Keyframe.ofFloat(1f, 0f));
		ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY,
				rotate).setDuration(1000);
		return animator;
	}
	
	/**
	 * Empty public constructor, which the framework needs when it recreates the fragment.
	 */
	public ReportFragment() {
	}

	/**
	 * 创建view
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	private View createView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Stored first because initViews and initListView inflate with this inflater.
		this.inflater = inflater;
		// attachToRoot is false because onCreateView returns the view and the framework attaches
		// it.
		View rootView = inflater.inflate(R.layout.fragment_news, container,
				false);
		initViews(rootView);
		return rootView;
	}
	
	/**
	 * Maps full-width forms U+FF01..U+FF5E to ASCII by subtracting 65248 (0xFEE0). For example,
	 * U+FF10 (65296) becomes '0' (48). The ideographic space U+3000 becomes a plain space, other
	 * characters pass through, and a null string throws.
	 */
	public static String toHalfWidth(String string) {
        char[] tmpChars=string.toCharArray();
        for (int i=0;i<tmpChars.length;i++) {
            if (tmpChars[i]=='　') { // 全角空格转半角空格
                tmpChars[i]=' ';
            } else if (tmpChars[i]>'\uff00'&&tmpChars[i] < '\uff5f') {// 全角字符转半角
                tmpChars[i] -= 65248;
            }
        }
        return new String(tmpChars);
    }

	/**
	 * Null is ignored. An item with status 0 and sales other than 1 gets sales set to 1, is saved
	 * through NewsDao and redrawn. Only marketPrice 0 then opens NewsDetailActivity; other values
	 * do nothing more.
	 */
	void openNews(final GoodsInfo model) {
		if(model == null) {
			return;
		}
		// Setting sales to 1 makes this branch skip on later opens of the same object, so the save
		// and redraw happen only once per item.
		if(model.getStatus() == 0 && model.getSales() != 1) {
			model.setSales(1);
			NewsDao dao = new NewsDao(context);
			dao.updateReadState(model);
			newsAdapter.notifyDataSetChanged();
		}
		
		switch (model.getMarketPrice()) {
		case 0: {
			Bundle bundle = new Bundle();
			// The whole item is passed under the key NewsModel. putSerializable accepts it because
			// GoodsInfo is Serializable.
			bundle.putSerializable("NewsModel", model);
			Intent intent = new Intent(context, NewsDetailActivity.class);
			intent.putExtras(bundle);
			
			startActivity(intent);
			
			break;
		}
		default:
			break;
		}
	}

	void setListVisibility(boolean visible) {
		// Null until initListView runs, so earlier calls do nothing.
		if(pullListView == null) {
			return;
		}
		if(visible) {
			// Visibility is set only when it actually changes.
			if(pullListView.getVisibility() != View.VISIBLE) {
				pullListView.setVisibility(View.VISIBLE);
			}
		} else if(pullListView.getVisibility() != View.GONE){
			pullListView.setVisibility(View.GONE);
		}
	}
	// 加载新闻列表，获取数据
	private boolean startLoadNews(int type, int offset) {
		// Refuses to start while the previous loader thread is alive and returns false, so only
		// one loader runs at a time.
		if (isLoading()) {
			return false;
		}
		
		// Each load gets a new thread, because a Java Thread can be started only once.
		loadThread = new NewsLoaderThread(this,context, type, offset);
		loadThread.start();
		
		return true;
	}

	// 加载新闻列表，获取数据
	private boolean requestNews(int pageNo, RequestCallback callback) {
		// When offline, returns false without sending a request. Pages hold 20 items, the same
		// size the finish handlers compare against to decide whether more pages exist.
		boolean isNetConnected = AppUtils.isNetworkAvailable();
		if (isNetConnected) {
			ApiRequests.fetchReportList(context, 20, pageNo, callback);
		} else{
			return false;
		}
		
		return true;
	}

	//刷新列表 包括广告
	void onRefreshFinished(int itemCount) {
		// Finish path for the first page. The header is shown only when the pager has items, and
		// the footer only when rows exist.
		setListVisibility(true);
		if (focusAdapter.getCount() > 0) {
			headView.setVisibility(View.VISIBLE);
			focusAdapter.notifyDataSetChanged();
		} else {
			headView.setVisibility(View.GONE); 
		}
		newsAdapter.notifyDataSetChanged();
		boolean visible = (newsAdapter.getCount() > 0);
		setFootVisibility(visible);
		
		// Exactly 20 means a full page, so more may follow. Any other count switches the footer to
		// its end or error text.
		setLoadingMore( itemCount == 20);
		progressBar.setVisibility(View.INVISIBLE);
		// Back to 4, so refreshList and loadMoreList can run again.
		loadState = 4;
		
	}
	
	private void initViews(View rootView) {
		
		// The report layout goes inside fl_content. inflater must already be set by createView.
		FrameLayout contentView = (FrameLayout)rootView.findViewById(R.id.fl_content);
		contentView.addView(inflater.inflate(R.layout.fragment_report, contentView, false));
		
		// context must be set before getDimenPixels and the list setup below use it.
		context = this.getActivity();
		titleBar = (RelativeLayout) rootView.findViewById(R.id.rl_news_title);
		titleText = (TextView) rootView.findViewById(R.id.tv_news_title);
		titleText.setText(getResources().getString(R.string.report_t));
		progressBar = (ProgressBar) rootView.findViewById(R.id.pb_main_news);
		// Converts dp to px: 96 dp at density 2.0 gives 192 px.
		spinOffset1 = (int)(96*AppUtils.getScreenDensity());
		spinOffset2 = (int)(72*AppUtils.getScreenDensity());
		maskSize = (int)(AppUtils.getScreenSize()[0] * 0.3);
		maskSizeSmall = (int)(maskSize * 0.75);
		// getDimension returns pixels that are already scaled for the screen density.
		spinDist1 = getDimenPixels(R.dimen.len_spin_btn1);
		spinDist2 = getDimenPixels(R.dimen.len_spin_btn2);
		spinDist3 = getDimenPixels(R.dimen.len_spin_btn3);
		// Must come after the spinDist reads, because each TranslateAnimation copies its distances
		// when it is built.
		initAnimations();
		
		titleBar.setOnClickListener(clickListener);
		
		spinLayout = (RelativeLayout)rootView.findViewById(R.id.rl_spin_layout);
		btnOpenReport =(TextView) rootView.findViewById(R.id.btn_fopenreport);
		btnToReport1 =(TextView) rootView.findViewById(R.id.btn_ftoreport1);
		btnToReport2 =(TextView) rootView.findViewById(R.id.btn_ftoreport2);
		btnPhReport1 =(TextView) rootView.findViewById(R.id.btn_fphreport1);
		btnPhReport2 =(TextView) rootView.findViewById(R.id.btn_fphreport2);
		btnMyReport1 =(TextView) rootView.findViewById(R.id.btn_fmyreport1);
		btnMyReport2 =(TextView) rootView.findViewById(R.id.btn_fmyreport2);
	
		btnOpenReport.setOnClickListener(clickListener);
		btnToReport2.setOnClickListener(clickListener);
		btnPhReport2.setOnClickListener(clickListener);
		btnMyReport2.setOnClickListener(clickListener);
		btnOpenActive = (ImageView) rootView.findViewById(R.id.btn_openactive);
		btnOpenActive.setOnClickListener(clickListener);
		ObjectAnimator animator = createBounceAnimator(btnOpenActive);
		// A repeat count of -1 makes the bounce repeat without end.
		animator.setRepeatCount(ObjectAnimator.INFINITE);
		animator.start();
		
		circleMask = (ImageView) rootView.findViewById(R.id.circle_btn_mask);
		// expandSpinMenu shows this mask and collapseSpinMenu hides it.
		circleMask.setOnTouchListener(new NewsTouchListener(this));
		
		// Adapters, header and footer must exist before loading starts, because the finish
		// handlers use them.
		initListView(rootView);
		// Must be 0 for loadInitialPage to run.
		loadState = 0;
		// Asynchronous. ActiveInfoCallback handles the reply.
		loadActiveInfo();	
		// Starts a NewsLoaderThread with TYPE_REFRESH and offset 0. Its result is ignored here.
		refreshNews();

	}
	
	/**
	 * Expand sets keep their end position through fillAfter; collapse sets do not, so buttons
	 * return to their layout place. Each collapse translation reverses its expand counterpart:
	 * spinDist2 on Y, spinDist3 on both axes, spinDist2 on X. The expand sets share rotateAnim,
	 * and two collapse sets share rotateBackAnim.
	 */
	private void initAnimations() {
		// Pivot at half the view's width and height, so the button spins in place while it moves.
		rotateAnim = new RotateAnimation(0, 360,
		              Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		 rotateAnim.setDuration(500);		 
		 // true makes the animations in the set share the set's interpolator.
		 spinUpSet = new AnimationSet(true); 
		 spinUpSet.addAnimation(rotateAnim);
		 translateUp = new TranslateAnimation(0,0,0,-spinDist2);
		 translateUp.setDuration(500);
		 spinUpSet.addAnimation(translateUp);
		 spinUpSet.setAnimationListener(new FirstPanelShowListener(this));
		 spinUpSet.setFillAfter(true);
		 
		 spinRightSet = new AnimationSet(true); 
		 spinRightSet.addAnimation(rotateAnim);
		 translateRight = new TranslateAnimation(0,spinDist3,0,-spinDist3);
		 translateRight.setDuration(500);
		 spinRightSet.addAnimation(translateRight);
		 spinRightSet.setAnimationListener(new SecondPanelShowListener(this));
		 spinRightSet.setFillAfter(true);// 防止动画结束时自动恢复原位
		 
		 spinLeftSet = new AnimationSet(true); 
		 spinLeftSet.addAnimation(rotateAnim);
		 translateLeft = new TranslateAnimation(0,spinDist2,0,0);
		 translateLeft.setDuration(500);
		 spinLeftSet.addAnimation(translateLeft);
		 spinLeftSet.setAnimationListener(new ThirdPanelShowListener(this));
		 spinLeftSet.setFillAfter(true);// 防止动画结束时自动恢复原位
		 
		rotateBackAnim = new RotateAnimation(360, 0,
	              Animation.RELATIVE_TO_SELF, 0.5f,Animation.RELATIVE_TO_SELF, 0.5f);
		 rotateBackAnim.setDuration(500);		 
		 collapseSetA = new AnimationSet(true); 
		 collapseSetA.addAnimation(rotateBackAnim);
		 translateDown = new TranslateAnimation(0,0,-spinDist2,0);
		 translateDown.setDuration(500);
		 collapseSetA.addAnimation(translateDown);
		 collapseSetA.setAnimationListener(new FirstPanelHideListener(this));
		 
		 collapseSetB = new AnimationSet(true); 
		 collapseSetB.addAnimation(rotateBackAnim);
		 translateBack = new TranslateAnimation(spinDist3,0,-spinDist3,0);
		 translateBack.setDuration(500);
		 collapseSetB.addAnimation(translateBack);
		 collapseSetB.setAnimationListener(new SecondPanelHideListener(this));
		 
		 collapseSetC = new AnimationSet(true); 
		 collapseSetC.addAnimation(rotateAnim);
		 translateRightIn = new TranslateAnimation(spinDist2,0,0,0);
		 translateRightIn.setDuration(500);
		 collapseSetC.addAnimation(translateRightIn);
		 collapseSetC.setAnimationListener(new ThirdPanelHideListener(this));
	}
	
	/**
	 * spinCollapsed is true while the menu is closed, so the next click opens it. expandSpinMenu
	 * clears it and collapseSpinMenu sets it.
	 */
	final void onSpinButtonClick() {
		StatService.trackCustomEvent(context, "60008", "");
		if (spinCollapsed) {
			expandSpinMenu();
		} else {
			collapseSpinMenu();
		}
	}
	
	private void expandSpinMenu() {
		// Each "1" button is made visible before its set starts, since a hidden view does not draw
		// its animation.
		circleMask.setVisibility(View.VISIBLE);
		btnToReport1.setVisibility(View.VISIBLE);
		btnToReport1.startAnimation(spinUpSet);
		btnPhReport1.setVisibility(View.VISIBLE);
		btnPhReport1.startAnimation(spinRightSet);
		btnMyReport1.setVisibility(View.VISIBLE);	
		btnMyReport1.startAnimation(spinLeftSet);
		// Flipped as the animations start, not when they end, so a quick second click collapses
		// the menu at once.
		spinCollapsed = false;
	}
	
	/**
	 * Hides the mask and the "2" buttons at once, then animates the "1" buttons back. Each open*
	 * action calls this after starting its activity.
	 */
	final void collapseSpinMenu() {
		circleMask.setVisibility(View.INVISIBLE);
		btnToReport2.setVisibility(View.GONE);
		btnToReport1.startAnimation(collapseSetA);
		btnPhReport2.setVisibility(View.GONE);
		btnPhReport1.startAnimation(collapseSetB);
		btnMyReport2.setVisibility(View.GONE);
		btnMyReport1.startAnimation(collapseSetC);
		spinCollapsed = true;
	}
	
	final void openPhoneReport() {
		StatService.trackCustomEvent(context, "60006", "");
		// Opened without a login check, unlike openToReport and openMyReport.
		startActivity(new Intent(context, PhoneReportActivity.class));
		collapseSpinMenu();
	}

	/**
	 * Without a login, Login is opened with LoginDestination naming the target screen. The menu
	 * closes either way.
	 */
	final void openToReport() {
		StatService.trackCustomEvent(context, "60005", "");
		if (AppUtils.isLoggedIn()) {
			startActivity(new Intent(context, ToReportActivity.class));
		} else {
			Intent gointent = new Intent(context, Login.class);
			gointent.putExtra("LoginDestination", "ToReportActivity");
			startActivity(gointent);
		}
		collapseSpinMenu();
	}

	final void openMyReport() {
		StatService.trackCustomEvent(context, "60007", "");
		if (AppUtils.isLoggedIn()) {
			startActivity(new Intent(context, MyReportActivity.class));
		} else {
			Intent gointent = new Intent(context, Login.class);
			gointent.putExtra("LoginDestination", "MyReportActivity");
			startActivity(gointent);
		}
		collapseSpinMenu();
	}
	
	public void loadActiveInfo(){ 
		RequestCallback callback = new ActiveInfoCallback(this);
		// Sent once from initViews. The reply goes to ActiveInfoCallback.
		ApiRequests.fetchActiveStatus(context, callback);
	}
	
	/**
	 * Every child of indicatorLayout must be an ImageView, or the cast fails. The selected page's
	 * dot is the only disabled one.
	 */
	public void updateIndicator(int selected) {
		if (indicatorLayout != null) {
			for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
				ImageView child = (ImageView) indicatorLayout.getChildAt(i);
				if (selected == i) {
					child.setEnabled(false);
				} else {
					child.setEnabled(true);
				}
			}
		}
	}

	/**
	 * Does nothing unless the fragment is resumed and the list exists. setRefreshing(false) shows
	 * the refreshing header without scrolling it into view; the pull's listener starts the refresh.
	 */
	public void scrollToTopAndRefresh() {
		if (!isResumed() || (pullListView == null)) {
			return;
		}
		// Position 0 is the header row, so the focus pager comes into view.
		listView.setSelection(0);

		pullListView.setRefreshing(false);
		// A new PullDownRefreshListener is used, not the one registered in initListView. Both act
		// on this fragment.
		new PullDownRefreshListener(this).onRefresh(pullListView);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("ReportFragment", "onCreate");

		// A first start copies the arguments, so later changes leave the caller's Bundle
		// untouched. A restore uses the saved state instead. This Bundle is passed to createView
		// as its savedInstanceState.
		if (savedInstanceState == null) {
			arguments = getArguments() == null ? new Bundle()
					: new Bundle(getArguments());
		} else {
			arguments = savedInstanceState;
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("ReportFragment", "onCreateView");
		// Built once. On later calls the view is detached from its old parent first, because
		// adding a View that already has a parent throws IllegalStateException.
		if (rootView == null) {
			// arguments goes in as savedInstanceState, which createView does not read.
			rootView = createView(inflater, container, arguments);

		}

		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDetach() {

		super.onDetach();
		// After this, isLoading() is false, so a new load can start even if the old thread is
		// still running.
		cancelLoading();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	private float getDimenPixels(int dimenid) {
		// Needs context, so it works only after initViews sets it.
		return context.getResources().getDimension(dimenid);
	}

	private void setFootVisibility(boolean visible) {
		// INVISIBLE rather than GONE keeps the footer's height in the list.
		if (footLayout != null) {
			if (visible) {
				footLayout.setVisibility(View.VISIBLE);
			} else {
				footLayout.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	/**
	 * Finish path for a pull-down refresh. Besides the refresh steps, it stores the current time
	 * as report_time in news_pref.
	 */
	void onLoadFinished(int count) {
		if (focusAdapter.getCount() > 0) {
			headView.setVisibility(View.VISIBLE);
			focusAdapter.notifyDataSetChanged();
		} else {
			headView.setVisibility(View.GONE);
		}
		newsAdapter.notifyDataSetChanged();
		boolean visible = (newsAdapter.getCount() > 0);
		setFootVisibility(visible);

		setLoadingMore(count == 20);
		progressBar.setVisibility(View.INVISIBLE);
		setListVisibility(true);
		// Clears the pull header. onRefreshFinished and onMoreLoadFinished do not call this.
		pullListView.onRefreshComplete();
		PrefStore store = new PrefStore(AppContext.getInstance(), "news_pref");
		// Stored as milliseconds since the epoch.
		store.putLong("report_time", Calendar.getInstance().getTimeInMillis());
		loadState = 4;
	}

	private void initListView(View rootView) {
		pullListView = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_list);
		pullListView.setOnRefreshListener(new PullDownRefreshListener(this));
		pullListView.setOnPullEventListener(new ReportPullEventListener(this));
		pullListView.setOnLastItemVisibleListener(new ReportLastItemListener(this));
		listView = pullListView.getRefreshableView();

		// 头部广告adapter
		View header = inflater.inflate(R.layout.main_news_head, null);
		headView = header.findViewById(R.id.news_head_layout);
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		int screenWidth = dm.widthPixels;
		Log.e("ReportFragment" ,"screenWidth = " + screenWidth);
		// The cast needs headView's parent in main_news_head to be a LinearLayout.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headView.getLayoutParams();
		// The header is width/1.94 tall; for example, 1080 px wide gives 556 px.
		params.height = (int) (screenWidth/1.94);
		headView.setLayoutParams(params);

		headPager = (ViewPager) header.findViewById(R.id.vp_news_head);
		indicatorLayout = (LinearLayout) header
				.findViewById(R.id.ll_mainnews_mark);

		focusAdapter = new ReportFocusPagerAdapter(this, headPager);
		headPager.setAdapter(focusAdapter);
		// Page swipes update the dots through updateIndicator.
		headPager.setOnPageChangeListener(new ReportFocusPageChangeListener(this));

		// Header and footer are added before setAdapter, which older Android versions require.
		listView.addHeaderView(header);
		listView.setDivider(getResources().getDrawable(R.drawable.listview_line));
		listView.setDividerHeight(1);
		
		View emptyView = inflater.inflate(R.layout.list_empty, listView, false);
		emptyText = (TextView) emptyView.findViewById(R.id.list_empty_text);
		// Tapping the empty view's text goes to ReportLoadClickListener.
		emptyText.setOnClickListener(new ReportLoadClickListener(this));
		listView.setEmptyView(emptyView);
		
		View foot = inflater.inflate(R.layout.list_footview_more, listView, false);
		footLayout = (LinearLayout) foot.findViewById(R.id.list_footview_more);
		footProgress = (ProgressBar) foot.findViewById(R.id.footer_progress);
		footText = (TextView) foot.findViewById(R.id.footview_text);
		listView.addFooterView(foot);
		
		
		newsAdapter = new MainReportListAdapter(this);
		listView.setAdapter(newsAdapter);
		// The list stays hidden until the first load finishes.
		setListVisibility(false);
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		listView.setOnTouchListener(new ListTouchListener(this));
	}
	
	/**
	 * true shows the spinner. false shows all_data_showed beyond page 10 and error_load up to it.
	 */
	private void setLoadingMore(boolean loading) {
		loadingMore = loading;
		if (loading) {
			footProgress.setVisibility(View.VISIBLE);
			footText.setText(R.string.loading_more);
		} else {
			footProgress.setVisibility(View.GONE);
			// For example, a 12-item reply on page 3 shows error_load, while the same reply on
			// page 11 shows all_data_showed.
			if (pageNo > 10) {
				footText.setText(R.string.all_data_showed);
			} else {
				footText.setText(R.string.error_load);
			}
		}

	}
	
	private boolean refreshNews() {
		// Offset 0, so the refresh starts from the first item.
		return startLoadNews(TYPE_REFRESH, 0);
	}

	// 加载完成
	final void onMoreLoadFinished(int count) {
		// Unlike the other finish paths, this one leaves the header, the footer visibility and the
		// list visibility as they are.
		newsAdapter.notifyDataSetChanged();
		setLoadingMore(count == 20);
		progressBar.setVisibility(View.INVISIBLE);
		loadState = 4;
	}

	final boolean loadNewerNews() {
		return startLoadNews(TYPE_LOAD_FOCUS, 0);
	}

	// 加载更多
	final boolean loadOlderNews() {
		

		// The offset is the number of items already in the adapter.
		int offset = newsAdapter.getCount();
		
		// For example, 40 rows already loaded give an offset of 40.
		return startLoadNews(TYPE_LOAD_MORE, offset);
	}

	private boolean isLoading() {
		// isAlive is false before start and after run returns, so a finished thread no longer
		// blocks a new load.
		AppLogger.debug("ReportFragment", "jsm isLoadDataThreadAlive = " + (loadThread != null && loadThread.isAlive()));
		return (loadThread != null && loadThread.isAlive());
	}

	// 停止加载
	private void cancelLoading() {
		if (loadThread != null) {
			// Dropping the reference makes isLoading return false at once, whether or not the
			// thread has ended.
			loadThread.setSendResult(false);
			loadThread = null;
		}
	}

	/**
	 * Runs only from state 0, so repeated calls send just one first-page request. Returns false
	 * when nothing was sent, including offline, and loadState then stays 1.
	 */
	final boolean loadInitialPage() {
		// 首页加载
		boolean refreshResult = false;
		if (loadState == 0) {
			// Set before the request, so a second call while it is in flight does nothing.
			loadState = 1;
			progressBar.setVisibility(View.VISIBLE);// 设置载入进度条
			pageNo = 1;
			// ReportFirstPageCallback always ends in onRefreshFinished, which sets loadState back
			// to 4.
			refreshResult = requestNews(pageNo, new ReportFirstPageCallback(this));
		}
		return refreshResult;
	}

	/**
	 * Runs only from state 4. Reloads page 1 through ReportRefreshCallback, whose finish path is
	 * onLoadFinished.
	 */
	final boolean refreshList() {

		boolean refreshResult = false;
		if (loadState == 4) {
			loadState = 2;
			// A refresh restarts from page 1, so the next load-more asks for page 2 again.
			pageNo = 1;
			refreshResult = requestNews(pageNo, new ReportRefreshCallback(this));
		}

		return refreshResult;
	}

	// 当滚动列表到底后，加载更多数据
	final boolean loadMoreList() {
		// Runs only from state 4. loadState becomes 3 before the network check and stays 3 when no
		// request is sent. Page 1 is bumped to 2; any other pageNo is requested as it is.
		// loadingOlder blocks a second request while set.
		if (loadState != 4) {
			return false;
		}

		loadState = 3;

		boolean isNetConnected = AppUtils.isNetworkAvailable();

		if (isNetConnected && (!loadingOlder)) {
			if (pageNo == 1) {
				// For example, right after a refresh pageNo is 1, so this load-more requests page
				// 2.
				pageNo++;
			}
			loadingOlder = true;// 加载更多状态
			// Same 20-item page size as requestNews. ReportNewsCallback handles the reply.
			ApiRequests.fetchReportList(context, 20, pageNo,
					new ReportNewsCallback(this));
			return true;
		} else {
			return false;
		}
	}
}
