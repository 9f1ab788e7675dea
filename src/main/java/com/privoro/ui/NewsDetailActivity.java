/*
 * Shows one news or report item as a two-page ViewPager: a detail fragment chosen from the item's
 * fields, then a comment fragment. onCreate reads the serialized GoodsInfo and the article flag
 * from the intent and builds the views. When a model was passed, it also starts an asynchronous
 * DAO lookup by goods id. A query result with token 1001 replaces newsModel and calls
 * loadReportDetail, which sends a category-specific request with a callback bound to this
 * activity. setupContent builds the title, comment bar, favorite button and both pages from
 * newsModel. onResume can instead rebuild newsModel from a push-notification payload and reload.
 * The listener helper classes receive this activity and call its package-private methods.
 */
package com.privoro.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.StatService;
import com.privoro.R;
import com.privoro.ActivityStack;
import com.privoro.api.ApiRequests;
import com.privoro.common.AppUtils;
import com.privoro.common.CountFormatter;
import com.privoro.dao.DaoConfig;
import com.privoro.dao.NewsDao;
import com.privoro.model.GoodsInfo;
import com.privoro.util.AppLogger;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDetailActivity extends BaseFragmentActivity implements DaoConfig {

	ViewPager viewPager;
	
	Fragment firstFragment;
	ReportDetailCommentFragment secondFragment;
	/**
	 * Holds the pages in order, detail fragment first and comment fragment second; setupContent
	 * fills it before the pager adapter is attached.
	 */
	ArrayList<Fragment> fragments;

	private Bundle extras;
	private View mainLayout;
	private LinearLayout backLayout;
	private ImageButton backButton;
	private TextView titleText;
	private TextView favoriteButton;
	private LinearLayout commentArea;
	private TextView toCommentButton;
	TextView commentButton;
	private ImageButton shareButton;
    LinearLayout noticeLayout;
	ImageView loadingImage;
    TextView errorText;
    
    Context context;
    
    GoodsInfo newsModel;

	/**
	 * Draft comment text returned by ReportCommentActivity with result code 1; it is sent back
	 * when that screen reopens, so the draft survives.
	 */
	private String comment = null;
	String commentText = null;
	/**
	 * Mirrors whether newsModel's score equals 1; toggleFavorite flips it and writes the new score
	 * back.
	 */
	private boolean favorited = false;	
	
	/**
	 * Comes from the "isArticleid" extra, or is set to true when a push payload opens the screen;
	 * it is forwarded to fetchArticle and to both fragments.
	 */
	private boolean isArticleId = false;
	
	/**
	 * One listener is shared by the back, favorite, comment and share buttons.
	 */
	private View.OnClickListener clickListener = new NewsDetailClickListener(this);
	
	/**
	 * Must run after readIntentExtras, because refreshFavoriteState at the end reads newsModel.
	 */
	private void initViews() {
		context = this;
		setContentView(R.layout.activity_news_detail);
		
		// translucent status and navigation bars
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION); 
		mainLayout = findViewById(R.id.rl_main_activity);
		backLayout = (LinearLayout) findViewById(R.id.btn_to_back);
		backButton = (ImageButton) findViewById(R.id.btn_to_back_jt);
		titleText = ((TextView) findViewById(R.id.tv_top_title));
		favoriteButton = ((TextView) findViewById(R.id.btn_top_title_right));
		
		backLayout.setVisibility(View.VISIBLE);
		favoriteButton.setVisibility(View.VISIBLE);
		favoriteButton.setTextColor(Color.WHITE);
		commentArea = (LinearLayout) findViewById(R.id.commentarea);
		toCommentButton = ((TextView) findViewById(R.id.btn_rd_tocomment));
		commentButton = ((TextView) findViewById(R.id.btn_rd_comment));
		shareButton = ((ImageButton) findViewById(R.id.btn_rd_share));
		viewPager = (ViewPager) findViewById(R.id.vp_report_detail);
		
		// The favorite button stays hidden until refreshFavoriteState or setupContent shows it for
		// a category other than 1.
		favoriteButton.setVisibility(View.GONE);
		
        noticeLayout = (LinearLayout) findViewById(R.id.mnotice);
        loadingImage = (ImageView) findViewById(R.id.mImgloding);
        errorText = (TextView) findViewById(R.id.errorloaded);
        noticeLayout.setOnClickListener(new NewsRefreshClickListener(this));
        
		backLayout.setOnClickListener(clickListener);
		backButton.setOnClickListener(clickListener);
		favoriteButton.setOnClickListener(clickListener);
		toCommentButton.setOnClickListener(clickListener);
		commentButton.setOnClickListener(clickListener);
		shareButton.setOnClickListener(clickListener);
		viewPager.setOnPageChangeListener(new NewsPageChangeListener(this));
		
		refreshFavoriteState();
	}

	/**
	 * Does nothing when no model arrived in the intent. Otherwise it sets the favorite icon from
	 * the score, hiding it for category 1, and queries the stored item by goods id. The DAO
	 * reports the result to query() on this activity.
	 */
	private void refreshFavoriteState() {
		
		if (newsModel != null) {
			if (newsModel.getCategoryId() == 1) {
				favoriteButton.setVisibility(View.GONE);
			} else {
				favoriteButton.setVisibility(View.VISIBLE);
				favorited = newsModel.getScore() == 1;
				if (favorited) {
					favoriteButton.setBackgroundResource(R.drawable.favorited);
				} else {
					favoriteButton.setBackgroundResource(R.drawable.favorite);
				}
			}
			// The second argument registers this activity as the DaoConfig receiver of the async
			// result.
			NewsDao newsDao = new NewsDao(this, this);
			newsDao.queryNewsAsyncById(newsModel != null ? newsModel.getGoodsId() : -1L);
		}
	}	
	
	private void readIntentExtras() {
		extras = getIntent().getExtras();
		if (extras != null) {
			newsModel = (GoodsInfo) extras.getSerializable("NewsModel");
			isArticleId = extras.getBoolean("isArticleid", false);
		}
	}
	
	/**
	 * Expects newsModel to be non-null. It flips the flag, stores score 1 or 0 through
	 * updateCollectState, then swaps the icon and shows a toast.
	 */
	final void toggleFavorite() {
		favorited = !favorited;
		newsModel.setScore(favorited ? 1 : 0);
		NewsDao dao = new NewsDao(context);
		dao.updateCollectState(newsModel);
		if (favorited) {
			favoriteButton.setBackgroundResource(R.drawable.favorited);
			Toast.makeText(this, getString(R.string.collect_success),
					Toast.LENGTH_SHORT).show();
		} else {
			favoriteButton.setBackgroundResource(R.drawable.favorite);
			Toast.makeText(this, getString(R.string.cancel_collect_success),
					Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Request code 1 is the value onActivityResult checks. TargetId is the model's getMaxBuy value
	 * converted to a string by the concatenation.
	 */
	final void openReportComment() {
		Intent intent = new Intent();
		intent.setClass(context, ReportCommentActivity.class);
		if (comment != null) {
			intent.putExtra("comment", comment);
		}
		if (newsModel != null) {
			intent.putExtra("TargetId", "" + newsModel.getMaxBuy());
		}
		startActivityForResult(intent, 1);
		overridePendingTransition(R.anim.slide_bottom_in, R.anim.stay);		
	}

	/**
	 * Toggles between the two pages: page 0 goes to 1, and page 1 or any other index goes back to
	 * 0.
	 */
	final void switchPage() {
		int itemIndex = 0;
		int currentItem = viewPager.getCurrentItem();
		switch (currentItem) {
		case 0:
			itemIndex = 1;
			break;
		case 1:
		default:
			break;
		}
		viewPager.setCurrentItem(itemIndex);
	}
	
	/**
	 * No-op without a model. Null cover image and share URL are replaced with defaults before they
	 * are put into the ShareActivity extras.
	 */
	final void openShare() {
		if (newsModel != null) {
			if (newsModel.getCoverImage()==null){
				newsModel.setCoverImage("");
			}
			
			if (newsModel.getShareUrl() == null) {
				newsModel.setShareUrl("http://hb.qq.com/");
			}
			StatService.trackCustomEvent(context, "60021", "");
			Intent intent = new Intent();
			intent.setClass(context, ShareActivity.class);
			intent.putExtra("ShareAbstract", newsModel.getCoverImage());
			intent.putExtra("ShareDesc", newsModel.getDetailUrl());
			intent.putExtra("ShareThumb", newsModel.getUnit());
			Log.d("ppp", "wlj getIcon = "+ newsModel.getUnit());
			intent.putExtra("ShareUrl", newsModel.getShareUrl());
			Log.d("NewsDetailActivity", "jsm openShare mReportTitle = " + newsModel.getCoverImage() + " mUrl = " + newsModel.getShareUrl());
			startActivity(intent);
			overridePendingTransition(R.anim.slide_bottom_in, R.anim.stay);					
		}
	}
	
    /**
     * Starts an endless 700 ms linear rotation of the loading image about its own centre. With
     * network, the overlay shows the spinner and the request is sent. Without network, the overlay
     * shows the error text instead and no request is made. Needs a non-null newsModel.
     */
    final void loadReportDetail() {
        LinearInterpolator lir = new LinearInterpolator();
        Animation am = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        am.setDuration(700);
        am.setRepeatCount(Animation.INFINITE);
        am.setInterpolator(lir);
        loadingImage.setAnimation(am);
        am.startNow();


        if (AppUtils.isNetworkAvailable()) {
            errorText.setVisibility(View.GONE);
            loadingImage.setVisibility(View.VISIBLE);
            noticeLayout.setVisibility(View.VISIBLE);

            // Category 0 uses fetchMyReport, 1 uses fetchMyReportDetail, and 2, 3 (subject
            // articles) and 4 use fetchArticle with the isArticleId flag. Any other category sends no request.
            NewsDetailCallback callback = new NewsDetailCallback(this);
            switch (newsModel.getCategoryId()) {
            case 0:
            	AppLogger.debug("pppp", "wlj  getReportDetail step 1");
            	ApiRequests.fetchMyReport(context, newsModel, callback);
            	break;
            case 1:
            	ApiRequests.fetchMyReportDetail(context, newsModel, callback);
            	break;
            case 2:
            case 3:
            case 4:
            	ApiRequests.fetchArticle(context, isArticleId, newsModel, callback);
            	break;
            default:
            	break;
            }
        } else {
            noticeLayout.setVisibility(View.VISIBLE);
            loadingImage.setVisibility(View.GONE);
            errorText.setVisibility(View.VISIBLE);
        }
    }
	
	
	/**
	 * Dereferences newsModel at once, so it must be set. Titles: categories 0 and 1 show the
	 * report title, 2 and 3 the news title, 4 the focus title; any other category leaves the title
	 * unchanged.
	 */
	final void setupContent() {
		
        switch (newsModel.getCategoryId()) {
	        case 0:
	        case 1:
	        	titleText.setText(R.string.report_t);
	        	break;
	        case 2:
	        case 3:
	        	titleText.setText(R.string.news_t);
	        	break;
	        case 4:
	        	titleText.setText(R.string.focus);
	        	break;
	        default:
	        	break;
        }
        
        Log.d("NewsDetailActivity", "is getStatus " + Integer.toString(newsModel.getFreight()) + "is what " + Integer.toString(newsModel.getBrandId()));	        
        // The comment area is hidden only when freight is not 2 and brandId is 1. For example,
        // freight 0 with brand 1 hides it, while freight 2 with brand 1 shows it.
        if (newsModel.getFreight() != 2 && newsModel.getBrandId() == 1) {
        	commentArea.setVisibility(View.GONE);
        } else {
        	commentArea.setVisibility(View.VISIBLE);
        }
        
        if (newsModel.getCategoryId() == 1) {
			favoriteButton.setVisibility(View.GONE);
		} else {
			favoriteButton.setVisibility(View.VISIBLE);
			favorited = newsModel.getScore() == 1;
			if (favorited) {
				favoriteButton.setBackgroundResource(R.drawable.favorited);
			} else {
				favoriteButton.setBackgroundResource(R.drawable.favorite);
			}
		}
        
        // getMinBuy supplies the comment count. If the formatter returns an empty string, the
        // button falls back to the my_comment label.
        int minBuy = newsModel != null ? newsModel.getMinBuy() : 0;
        commentText = CountFormatter.formatCommentCount(minBuy);
        if (TextUtils.isEmpty(commentText)) {
        	commentText = getString(R.string.my_comment);
        }
        commentButton.setText(commentText);
        
        // getMarketPrice picks the first page: 0 report, 1 news, 2 slide show, and the slide show
        // case reapplies the favorite icon. On a first call it must be 0, 1 or 2, since
        // firstFragment is otherwise still null when its arguments are set.
        switch (newsModel.getMarketPrice()) {
            case 0:
                firstFragment = new ReportDetailFragment();
            break;
            case 1:
            	firstFragment = new NewsDetailFragment();
            	break;
            case 2:
            	firstFragment = new NewsSlideShowDetailFragment();
            	favorited = newsModel.getScore() == 1;
            	if (favorited) {
            		favoriteButton.setBackgroundResource(R.drawable.favorited);
            	} else {
            		favoriteButton.setBackgroundResource(R.drawable.favorite);
            	}
            	break;
            default:
            	break;
        }
        	
        // Both fragments share one argument bundle carrying the model and the article flag.
        Bundle args = new Bundle();
        args.putSerializable("NewsModel", newsModel);
        args.putBoolean("isArticleid", isArticleId);
        firstFragment.setArguments(args);

        secondFragment = new ReportDetailCommentFragment();
        secondFragment.setArguments(args);
        
        mainLayout.setOnClickListener(new TitleClickListener(this));

		fragments = new ArrayList<Fragment>();
		fragments.add(firstFragment);
		fragments.add(secondFragment);
		// The adapter is set last, once fragments holds both pages.
		viewPager.setAdapter(new DetailPagerAdapter(this, getSupportFragmentManager()));
	}
	
	
	
	/**
	 * Of the DAO callbacks, only query acts; update, insert and delete are empty.
	 */
	@Override
	public void update(int token, Object cookie, int number) {
		
	}

	@Override
	public void query(int token, Object cookie, Object object) {
		// Only token 1001 carrying a GoodsInfo is handled: the stored copy replaces the model and
		// loading starts. Other tokens or result types are ignored.
		switch (token) {
		case 1001: {
			if (object instanceof GoodsInfo) {
				newsModel = (GoodsInfo) object;
				loadReportDetail();
			}
			break;
		}
		}
	}

	@Override
	public void insert(int token, Object cookie, Uri uri) {
		
	}

	@Override
	public void delete(int token, Object cookie, int number) {
		
	}
	
	
	@Override
	public void finish() {
		// If the current activity on the stack is missing or is a detail screen, MainActivity is
		// started before finishing, so leaving this screen returns to the main screen.
		Activity act = ActivityStack.getInstance().currentActivity();
		if (act == null || act instanceof NewsDetailActivity) {
			Intent mainIntent = new Intent(NewsDetailActivity.this, MainActivity.class);
			startActivity(mainIntent);
		}
		super.finish();
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("NewsDetailActivity", "jsm onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
		// Only request code 1 with a data intent is handled. Result code 1 keeps the draft
		// comment, and result code 2 with hasRefresh true refreshes the comment fragment.
		if (requestCode == 1) {
			if (data != null) {
				Bundle extras = data.getExtras();
				switch (resultCode) {
				case 1:
					comment = extras.getString("comment");
					break;
				case 2:
					boolean hasRefresh = extras.getBoolean(
							"hasRefresh", false);
					Log.d("NewsDetailActivity", "jsm onActivityResult hasRefresh = "
							+ hasRefresh);
					if (hasRefresh) {
						secondFragment.onRefresh();
					}
					break;
				default:
					break;
				}
			}
		}
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent extras are read before the views are built, because initViews uses newsModel.
        readIntentExtras();
        initViews();
    }

    @Override
	protected void onPause() {
		super.onPause();
		// Reports the stop to the push manager, pairing with onActivityStarted in onResume.
		XGPushManager.onActivityStoped(this);
	}
	
    @Override
    protected void onResume() {
    	super.onResume();
        // Non-null only when a push notification click launched this activity.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        Log.d("TPush", "onResumeXGPushClickedResult:" + click);
        if (click != null) {
        	String custom = click.getCustomContent();
        	if (!TextUtils.isEmpty(custom)) {
        		try {
        			JSONObject json = new JSONObject(custom);
        			String title = null;
        			int category = 0;
        			// The first non-null key, checked in order "bl", "wdbl", "xw", "zt", "jj",
        			// supplies the title and sets the category to 0, 1, 2, 0 or 4. For example,
        			// {"xw":"t"} gives title t with category 2. If none of the keys is present,
        			// the method returns with nothing changed.
        			if (!json.isNull("bl")) {
        				title = json.getString("bl");
    				} else if (!json.isNull("wdbl")) {
    					title = json.getString("wdbl");
    					category = 1;
    				} else if (!json.isNull("xw")) {
    					title = json.getString("xw");
    					category = 2;
    				} else if (!json.isNull("zt")) {
    					title = json.getString("zt");
    					category = 0;
    				} else if (!json.isNull("jj")) {
    					title = json.getString("jj");
    					category = 4;
    				} else {
    					return;
    				}
				
        			isArticleId = true;
        			
        			// A fresh model carries only the title and category before the reload;
        			// malformed JSON is only printed to the log.
        			newsModel = new GoodsInfo();
        			newsModel.setGoodsName(title);
        			newsModel.setCategoryId(category);
        			loadReportDetail();
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
        	}
        	
        }
    }

}
