/*
 * Shows the user center: the portrait and name, plus six rows that each open another screen.
 * onCreate keeps the arguments, and onCreateView inflates the layout once and caches it. bindViews
 * then wires every row's layout, button and arrow, and the portrait, to one
 * UserCenterClickListener, which calls back into the open methods here. The portrait is redrawn on
 * first bind, on every resume and after logout. Logout goes through confirmLogout, whose dialog
 * listener calls logout.
 */
package com.privoro.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.stat.StatService;
import com.privoro.AppContext;
import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.common.FileUtils;
import com.privoro.dao.NewsDao;
import com.privoro.image.ImageOptions;

/**
 *
 * 用户中心
 *
 */
public class UserCenterFragment extends Fragment {
	//布局文件
	private View rootView;
	/**
	 * refresh() reloads commentListFragment and myReportFragment only when they are non-null; otherwise
	 * it just redraws the portrait.
	 */
	private CommentListFragment commentListFragment = null;
	private CollectionFragment collectionFragment = null;
	private MyReportFragment myReportFragment = null;
	private UCSetFragment setFragment = null;

	/**
	 * This is the host activity, captured in bindViews. The open methods, clearPrivateData and
	 * confirmLogout all use it, so none of them may run before the view has been created.
	 */
	android.support.v4.app.FragmentActivity activity;

	private int lastAction = 0;
	
	/**
	 * Created when the fragment is constructed. This one instance is shared by every clickable row
	 * and the portrait.
	 */
	private View.OnClickListener clickListener = new UserCenterClickListener(this);

	/**
	 * Set only in onCreate and never null after it: it holds the saved state if there is one,
	 * otherwise a copy of the fragment arguments or an empty Bundle.
	 */
	private Bundle arguments;

	private View portraitLayout;
	private ImageView portraitImage;
	private TextView nameText;

	private LinearLayout myInfoLayout;
	private ImageButton myInfoButton;
	private ImageButton myInfoNavArrow;
	private TextView myInfoText;
	private LinearLayout doReportLayout;
	private ImageButton doReportButton;
	private ImageButton doReportNavArrow;
	private TextView doReportText;
	private LinearLayout newsLayout;
	private ImageButton newsButton;
	private ImageButton newsNavArrow;
	private TextView newsText;
	private LinearLayout collectionLayout;
	private ImageButton collectionButton;
	private ImageButton collectionNavArrow;
	private TextView collectionText;
	private LinearLayout reportLayout;
	private ImageButton reportButton;
	private ImageButton reportNavArrow;
	private TextView reportText;
	private LinearLayout settingLayout;
	private ImageButton settingButton;
	private ImageButton settingNavArrow;
	private TextView settingText;
	/**
	 * Starts as null. openPage sets it to UsercenterActivity on first use, and every open method
	 * passes it back in, so each openPage call starts UsercenterActivity.
	 */
	private Class targetClass;

	// 头像显示选项
	DisplayImageOptions portraitOptions = ImageOptions.createOptions(R.drawable.user_portrait_default)
			.build();


	/**
	 * Inflates with attachToRoot false because the fragment machinery adds the returned view to
	 * the container itself; attaching it here as well would give it a parent twice.
	 */
	private View inflateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View ret = inflater.inflate(R.layout.fragment_usercenter,
				container, false);
		bindViews(ret);
		return ret;
	}

	/**
	 * Looks up each row's layout, button, arrow and text. It then puts the shared listener on
	 * every layout, button and arrow and on the portrait; the text views get no listener.
	 * refreshPortrait comes last because it needs portraitImage and nameText to be bound.
	 */
	private void bindViews(View ret) {
		activity = getActivity();

		portraitLayout = ret.findViewById(R.id.usercenter_portrait_layout);
		portraitImage = (ImageView)ret.findViewById(R.id.img_usercenter_portrait);
		nameText = (TextView)ret.findViewById(R.id.tv_usercenter_name);

		myInfoLayout = (LinearLayout) ret.findViewById(R.id.ll_my_info);
		myInfoButton = (ImageButton) ret.findViewById(R.id.btn_my_info);
		myInfoNavArrow = (ImageButton) ret.findViewById(R.id.myinfonav_jt);
		myInfoText = (TextView)ret.findViewById(R.id.tv_my_info);

		doReportLayout = (LinearLayout) ret.findViewById(R.id.ll_my_doreport);
		doReportButton = (ImageButton) ret.findViewById(R.id.btn_my_doreport);
		doReportNavArrow = (ImageButton) ret.findViewById(R.id.mydoreportnav_jt);
		doReportText = (TextView)ret.findViewById(R.id.tv_my_doreport);

		newsLayout = (LinearLayout) ret.findViewById(R.id.ll_my_news);
		newsButton = (ImageButton) ret.findViewById(R.id.btn_my_news);
		newsNavArrow = (ImageButton) ret.findViewById(R.id.mynewsnav_jt);
		newsText = (TextView)ret.findViewById(R.id.tv_my_news);

		collectionLayout = (LinearLayout) ret.findViewById(R.id.ll_my_collection);
		collectionButton = (ImageButton) ret.findViewById(R.id.btn_my_collection);
		collectionNavArrow = (ImageButton) ret.findViewById(R.id.mycollectionnav_jt);
		collectionText = (TextView)ret.findViewById(R.id.tv_my_collection);

		reportLayout = (LinearLayout) ret.findViewById(R.id.ll_my_report);
		reportButton = (ImageButton) ret.findViewById(R.id.btn_my_report);
		reportNavArrow = (ImageButton) ret.findViewById(R.id.myreportnav_jt);
		reportText = (TextView)ret.findViewById(R.id.tv_my_report);

		settingLayout = (LinearLayout) ret.findViewById(R.id.ll_my_setting);
		settingButton = (ImageButton) ret.findViewById(R.id.btn_my_setting);
		settingNavArrow = (ImageButton) ret.findViewById(R.id.mysettingnav_jt);
		settingText = (TextView)ret.findViewById(R.id.tv_my_setting);

		myInfoLayout.setOnClickListener(clickListener);
		myInfoButton.setOnClickListener(clickListener);
		myInfoNavArrow.setOnClickListener(clickListener);

		doReportLayout.setOnClickListener(clickListener);
		doReportButton.setOnClickListener(clickListener);
		doReportNavArrow.setOnClickListener(clickListener);

		newsLayout.setOnClickListener(clickListener);
		newsButton.setOnClickListener(clickListener);
		newsNavArrow.setOnClickListener(clickListener);

		collectionLayout.setOnClickListener(clickListener);
		collectionButton.setOnClickListener(clickListener);
		collectionNavArrow.setOnClickListener(clickListener);

		reportLayout.setOnClickListener(clickListener);
		reportButton.setOnClickListener(clickListener);
		reportNavArrow.setOnClickListener(clickListener);

		settingLayout.setOnClickListener(clickListener);
		settingButton.setOnClickListener(clickListener);
		settingNavArrow.setOnClickListener(clickListener);

		// 登录/退出
		portraitLayout.setOnClickListener(clickListener);
		refreshPortrait();
	}
	/**
	 * Starts cls with the extra opendesc = type. A null cls falls back to UsercenterActivity and
	 * is remembered in targetClass. Codes used here: 1 comments, 2 collections, 3 reports, 4 app
	 * settings, 5 personal settings.
	 */
	private void openPage(Class<?> cls,int type){
		if (cls == null){
			cls = UsercenterActivity.class;
			targetClass = UsercenterActivity.class;
		}
		Intent intent = new Intent(activity, cls);
		intent.putExtra("opendesc", type);
		startActivity(intent);
	}
	/**
	 * Writes null over the stored uin, skey and head link and drops the session Cookie header, then
	 * clears private data, then redraws.
	 * Clearing comes before refresh() so that reloaded children and the portrait see the
	 * logged-out state.
	 */
	final void logout() {
		FileUtils.writeSerializable("field_uin", null, AppContext.getInstance());
		FileUtils.writeSerializable("field_skey", null, AppContext.getInstance());
		FileUtils.writeSerializable("field_qq_headlink", null, AppContext.getInstance());
		AppContext.getHttpClient().removeHeader("Cookie");

		clearPrivateData();
		refresh();
	}
	/**
	 * Builds a new NewsDao over the host activity on each call, so activity must already be set.
	 */
	private void clearPrivateData() {
		NewsDao dao = new NewsDao(activity);
		dao.clearPrivateData();
	}
	/**
	 * Opens page code 5 through openPage. Like openReportPage, it sends no custom stats event.
	 */
	final void openPersonalSettings(){
		Log.d("UserCenterFragment", "打开个人设置面板页");
		openPage(targetClass, 5);

	}
	/**
	 * Starts ToReportActivity directly through the host activity rather than through openPage, so
	 * no "opendesc" extra is sent.
	 */
	final void openReportPage(){
		Log.d("UserCenterFragment", "打开我要报料面板页");
		Intent intent = new Intent(activity, ToReportActivity.class);
		activity.startActivity(intent);
	}
	final void openComments(){
		Log.d("UserCenterFragment", "打开消息面板页");
		// Custom event ids: 60009 comments, 60010 collections, 60011 reports, 60012 app settings.
		StatService.trackCustomEvent(getActivity(), "60009", "");

		openPage(targetClass, 1);
	}
	final void openCollections(){
		StatService.trackCustomEvent(getActivity(), "60010", "");

		Log.d("UserCenterFragment", "打开收藏");
		openPage(targetClass, 2);
	}
	final void openReports(){
		StatService.trackCustomEvent(getActivity(), "60011", "");

		openPage(targetClass, 3);

	}
	final void openAppSettings(){
		StatService.trackCustomEvent(getActivity(), "60012", "");

		openPage(targetClass, 4);

	}
	/**
	 * Shows the remote portrait and nickname only when the user is logged in and a head link
	 * exists. A logged-in user with a null link gets the default image and the not-logged-in text.
	 * getResources and getString require the fragment to be attached.
	 */
	private void refreshPortrait() {
		if (AppUtils.isLoggedIn() && AppUtils.getQqHeadLink() != null) {
			Log.e("pp", "doInflateViews 1");
			ImageLoader.getInstance().displayImage(AppUtils.getQqHeadLink(), portraitImage, portraitOptions);
			nameText.setText(AppUtils.getQqNickname());
		}else{
			Log.e("pp", "doInflateViews 2");
			portraitImage.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.user_portrait_default));
			nameText.setText(getString(R.string.not_login));
		}
	}
	/**
	 * Builds a two-button dialog. The positive button runs LogoutConfirmListener, which dismisses
	 * the dialog and calls logout; the negative button only dismisses it. Nothing is cleared until
	 * the positive button is pressed.
	 */
	protected void confirmLogout() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
		dialog.setMessage("确认退出吗？");
		dialog.setTitle("提示");
		dialog.setPositiveButton("确认", new LogoutConfirmListener(this));
		dialog.setNegativeButton("取消", new LogoutCancelListener(this));
		dialog.create().show();
	}

	/**
	 * Called by logout after the session fields are cleared. The child fragments are reloaded only
	 * if they are non-null.
	 */
	public void refresh() {
		refreshPortrait();
		if(commentListFragment != null){
			commentListFragment.reload();
		}
		if(myReportFragment != null){
			myReportFragment.reloadData();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// 登录可能在别的页面完成（报料页、网页登录），回到主页时重画用户
		refreshPortrait();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The saved state takes precedence over the creation arguments. The arguments are copied
		// into a new Bundle rather than held directly.
		if (savedInstanceState != null) {
			arguments = savedInstanceState;
		}else{
			arguments = (getArguments() == null) ? new Bundle() : new Bundle(getArguments());
		}
	}

	/**
	 * Reuses the cached rootView when the view is created again, so bindViews and the listener
	 * wiring run only on the first call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.d("UserCenterFragment", "onCreateView");
		if (rootView == null) {
			rootView = inflateView(inflater, container, arguments);
		}
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// A View can have only one parent. Detaching the cached view from its old container
			// avoids the IllegalStateException that would be thrown when it is added to the new
			// one.
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}
	
}
