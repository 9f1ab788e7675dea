/*
 * Shows one news article in a WebView filled from an HTML template read from the app's assets.
 * onCreate keeps a copy of the arguments, and onCreateView builds the view once through createView
 * and initView, then reuses it. initView takes the GoodsInfo passed under NewsModel. When online,
 * it asks ApiRequests.fetchArticle for the article, whose DetailLoadCallback replaces the model
 * and calls renderContent; offline, it renders the passed model directly.
 */
package com.privoro.ui;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.privoro.R;
import com.privoro.api.ApiRequests;
import com.privoro.common.AppUtils;
import com.privoro.common.AssetUtils;
import com.privoro.common.CountFormatter;
import com.privoro.common.DateUtils;
import com.privoro.model.GoodsInfo;
import com.privoro.ui.listener.NewsModelListener;

public class NewsDetailFragment extends Fragment
{

    private Activity activity;
    private Bundle arguments;
    /**
     * Optional; told of each model DetailLoadCallback delivers.
     */
    NewsModelListener listener;
    private LinearLayout adLayout;
    private MediaPlayer mediaPlayer;
    GoodsInfo newsModel;
    private View rootView;
    /**
     * Display name handed to WebActivity for tapped links; DetailWebViewClient fills in a default
     * when it is empty.
     */
    String adName;
    private ScrollView scrollView;
    private WebView contentView;
    private Handler handler;

    public NewsDetailFragment()
    {
        mediaPlayer = null;
        handler = new DetailHandler(this);
    }

    private View createView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // The activity's pager view serves only as the layout-params parent; attachToRoot is
        // false, so the view is returned unattached.
        View view = layoutinflater.inflate(R.layout.fragment_news_detail, (ViewGroup)getActivity().findViewById(R.id.vp_report_detail), false);
        initView(view);
        return view;
    }

    private void initView(View view)
    {
        activity = getActivity();
        // Relies on arguments having been set by onCreate, which runs before onCreateView.
        newsModel = (GoodsInfo)arguments.getSerializable("NewsModel");
        boolean isArticleid = arguments.getBoolean("isArticleid", false);
        contentView = (WebView)view.findViewById(R.id.tv_report_detail_content);
        scrollView = (ScrollView)view.findViewById(R.id.sc);
        WebSettings websettings = contentView.getSettings();
        // A wide viewport with overview mode fits the page to the screen width, and SINGLE_COLUMN
        // reflows text into one column.
        websettings.setUseWideViewPort(true);
        websettings.setLoadWithOverviewMode(true);
        websettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentView.setWebViewClient(new DetailWebViewClient(this));
        adLayout = (LinearLayout)view.findViewById(R.id.hbbaoliaoad);
        // The ad block starts hidden.
        adLayout.setVisibility(View.GONE);
        if (AppUtils.isNetworkAvailable())
        {
            ApiRequests.fetchArticle(activity, isArticleid, newsModel, new DetailLoadCallback(this));
        } else
        {
            // Offline: show the model passed in the arguments
            Log.e("pp", "news no isNetworkConnected");
            renderContent(newsModel);
            return;
        }
    }

    // Strips indentation and padding from the body, then fills the HTML template placeholders
    void renderContent(GoodsInfo goodsmodel)
    {
        // getSpecText must be non-null here, since replaceAll runs before the emptiness check
        // below. None of these patterns holds a regex metacharacter, so each is removed literally.
        goodsmodel.setSpecText(goodsmodel.getSpecText().replaceAll("text-indent:2em;", ""));
        goodsmodel.setSpecText(goodsmodel.getSpecText().replaceAll("TEXT-INDENT: 2em", ""));
        goodsmodel.setSpecText(goodsmodel.getSpecText().replaceAll("&nbsp;", ""));
        goodsmodel.setSpecText(goodsmodel.getSpecText().replaceAll("\u3000", ""));
        // Placeholders are replaced literally: %0$s with the saved font size (17 when unset), %1$s
        // with the cover image, %2$s with the keywords, formatted time and formatted getMinBuy
        // count joined by two spaces, %3$s with the cleaned body and %4$s with the remark. Empty
        // values become empty strings.
        contentView.loadDataWithBaseURL(null, AssetUtils.readAssetAsString(activity, "html/1.html").replace("%0$s", String.valueOf(AppUtils.getIntPref(activity, "app_font_size", 17))).replace("%1$s", TextUtils.isEmpty(goodsmodel.getCoverImage()) ? "" : goodsmodel.getCoverImage()).replace("%2$s", goodsmodel.getKeywords() + "  " + DateUtils.formatTime(goodsmodel.getCreateTime()) + "  " + CountFormatter.formatCommentCount(goodsmodel.getMinBuy())).replace("%3$s", TextUtils.isEmpty(goodsmodel.getSpecText()) ? "" : goodsmodel.getSpecText()).replace("%4$s", TextUtils.isEmpty(goodsmodel.getRemark()) ? "" : goodsmodel.getRemark()), "text/html", "utf-8", null);
    }

    public void scrollToTop()
    {
        if (contentView != null)
        {
            // Scrolls to the top. Does nothing before the view is built.
            scrollView.fullScroll(View.FOCUS_UP);
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Log.d("NewsDetailFragment", "onCreate");
        // A copy of the arguments is used, or an empty bundle on a first creation without any.
        // The arguments survive recreation; the saved state holds no article.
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
            arguments = new Bundle(getArguments());
            return;
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        Log.d("NewsDetailFragment", "onCreateView");
        // Built once per instance, so later calls keep the loaded article and the WebView state.
        if (rootView == null)
        {
            rootView = createView(layoutinflater, viewgroup, arguments);
        }
        if (rootView != null)
        {
            // A reused view may still sit in its previous container. Adding a view that has a
            // parent throws, so it is detached first.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
