/*
 * Backs the report list with GoodsInfo items and draws each row in one of two layouts, chosen by
 * getSalePrice. Each new row inflates its layout through the owning ReportFragment's inflater and
 * keeps its child views in a holder stored as the view tag, so recycled rows skip the view
 * lookups. Slide sizes, title colours and the context for status text are also read from that
 * fragment during binding. Items come in through setItems, which shares the caller's list, or
 * addItems, which appends. Neither method calls notifyDataSetChanged.
 */
package com.privoro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.common.CountFormatter;
import com.privoro.image.ImageOptions;
import com.privoro.log.TimeFormatter;
import com.privoro.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 新闻列表的数据适配器
 * 
 */
class MainReportListAdapter extends BaseAdapter {

	public MainReportListAdapter(ReportFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Supplies the inflater, maskSize, maskSizeSmall and context, and its resources give the title
	 * colours.
	 */
	final ReportFragment fragment;

	/**
	 * Stays null until setItems or addItems is called, and getCount treats null as empty.
	 */
	private List<GoodsInfo> newsItems = null;
	/**
	 * Built once and shared by every image this adapter loads. bg_default_piclist is the drawable
	 * handed to ImageOptions.createOptions.
	 */
	private final DisplayImageOptions options = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();

	/**
	 * Stores the caller's list by reference, so later changes to that list change what the adapter
	 * shows.
	 */
	public void setItems(List<GoodsInfo> items) {
		this.newsItems = items;
	}

	/**
	 * Appends to the current list and creates it on first use. A null batch adds nothing.
	 */
	public void addItems(List<GoodsInfo> moreList) {
		if (newsItems == null) {
			// For example, a first batch of 10 creates the list with 10 items, and a second batch
			// of 10 brings it to 20. If setItems stored a caller's list, the batch is appended to
			// that same list.
			newsItems = new ArrayList<GoodsInfo>();
		}

		if (moreList != null) {
			newsItems.addAll(moreList);
		}
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getCount()
	 */
	@Override
	public int getCount() {
		return (newsItems != null && !newsItems.isEmpty()) ? newsItems.size() : 0;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItem(int)
	 */
	@Override
	public Object getItem(int position) {
		// Positions at or past the count give null instead of throwing.
		return position < getCount() ? newsItems.get(position) : null;
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getItemId(int)
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 行类型取值为0、1、2
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns. Each item's getSalePrice has to be 0, 1
		// or 2, because any other value leaves both holders null in getView.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// The row type comes straight from getSalePrice. Types 0 and 2 use the type1 layout, and
		// type 1 uses the type2 layout.
		return newsItems.get(position).getSalePrice();
	}

	/* (non-Javadoc)
	 * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Read once and reused for the inflation, the tag cast and the binding, so all three steps
		// agree.
		int rowType = getItemViewType(position);
		TypeOneViewHolder typeOneHolder = null;
		TypeTwoViewHolder typeTwoHolder = null;
		// A new row inflates the layout for its type and keeps its child views in a holder set as
		// the tag.
		if (convertView == null) {
			// 切换样式以创建不同的数据视图
			switch (rowType) {
			// styleActive和styleNormal统一用typeOne样式
			case 0:
			case 2:
				typeOneHolder = new TypeOneViewHolder(this);
				// Inflating with a null parent means the root's layout parameters from the XML are
				// not applied.
				convertView = fragment.inflater.inflate(R.layout.item_mainreport_type1, null);
				typeOneHolder.thumbView = (ImageView) convertView.findViewById(R.id.iv_report1_thumb);
				typeOneHolder.titleView = (TextView) convertView.findViewById(R.id.tv_report1_title);
				typeOneHolder.summaryView = (TextView) convertView.findViewById(R.id.tv_report1_summary);
				typeOneHolder.markView = (ImageView) convertView.findViewById(R.id.iv_report1_mark);
				typeOneHolder.solvedView = (TextView) convertView.findViewById(R.id.tv_report1_issolved);
				typeOneHolder.commentCountView = (TextView) convertView.findViewById(R.id.tv_report1_comcount);
				convertView.setTag(typeOneHolder);
				break;
			case 1:
				// styleSlide用typeTwo样式
				typeTwoHolder = new TypeTwoViewHolder(this);
				convertView = fragment.inflater.inflate(R.layout.item_mainreport_type2, null);
				typeTwoHolder.titleView = (TextView) convertView.findViewById(R.id.tv_report2_title);
				typeTwoHolder.slideView1 = (ImageView) convertView.findViewById(R.id.iv_report2_slide1);
				typeTwoHolder.slideView2 = (ImageView) convertView.findViewById(R.id.iv_report2_slide2);
				typeTwoHolder.slideView3 = (ImageView) convertView.findViewById(R.id.iv_report2_slide3);
				// 进行图片宽高比例的动态设定
				android.view.ViewGroup.LayoutParams params = typeTwoHolder.slideView1.getLayoutParams();
				// All three slide images share one LayoutParams sized maskSize wide by
				// maskSizeSmall high.
				params.width = fragment.maskSize;
				params.height = fragment.maskSizeSmall;
				typeTwoHolder.slideView1.setLayoutParams(params);
				typeTwoHolder.slideView2.setLayoutParams(params);
				typeTwoHolder.slideView3.setLayoutParams(params);
				typeTwoHolder.solvedView = (TextView) convertView.findViewById(R.id.tv_report2_issolved);
				typeTwoHolder.commentCountView = (TextView) convertView.findViewById(R.id.tv_report2_comcount);
				convertView.setTag(typeTwoHolder);
				break;
			}
		} else {
			// A recycled row is only handed back for the same view type, so the tag cast matches
			// the holder class.
			switch (rowType) {
			case 0:
			case 2:
				typeOneHolder = (TypeOneViewHolder) convertView.getTag();
				break;
			case 1:
				typeTwoHolder = (TypeTwoViewHolder) convertView.getTag();
				break;
			}
		}

		// 为当前数据对象的视图进行数据填充处理
		GoodsInfo newsInfo = newsItems.get(position);
		// The getters are used as they stand: getCoverImage gives the title, getUnit the image URL
		// or URLs, getDetailUrl the summary, getMinBuy the comment count, getSales the read flag
		// and getWeight the status.
		switch (rowType) {
		case 0:
		case 2:
			ImageLoader.getInstance().displayImage(newsInfo.getUnit(), typeOneHolder.thumbView, options);
			typeOneHolder.titleView.setText(newsInfo.getCoverImage());
			// 已读新闻的标题使用摘要颜色
			if (newsInfo.getSales() == 1) {
				typeOneHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.report_list_summary));
			} else {
				typeOneHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.report_list_title));
			}
			// The summary passes through ReportFragment.toHalfWidth before it is shown.
			typeOneHolder.summaryView.setText(ReportFragment.toHalfWidth(newsInfo.getDetailUrl()));
			typeOneHolder.commentCountView.setText(CountFormatter.formatCommentCount(newsInfo.getMinBuy()));

			// 如果新闻已处理过，则显示处理状态
			if (newsInfo.getWeight() == 2) {
				// Only weight 2 shows status text, which comes from TimeFormatter.getStatusText.
				// Any other weight hides the view with GONE, so it takes no space.
				typeOneHolder.solvedView.setText(TimeFormatter.getStatusText(fragment.context, newsInfo.getWeight()));
				typeOneHolder.solvedView.setVisibility(View.VISIBLE);
			} else {
				typeOneHolder.solvedView.setVisibility(View.GONE);
			}

			// 为新闻项目中的活动类型显示标记图
			if (rowType == 2) {
				// Row type 2 shares its layout with type 0 and differs only by this mark image.
				// For type 0, INVISIBLE keeps the mark's space.
				typeOneHolder.markView.setVisibility(View.VISIBLE);
			} else {
				typeOneHolder.markView.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			typeTwoHolder.titleView.setText(newsInfo.getCoverImage());
			// 已读新闻的标题使用摘要颜色
			if (newsInfo.getSales() == 1) {
				typeTwoHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.report_list_summary));
			} else {
				typeTwoHolder.titleView.setTextColor(fragment.getResources().getColor(R.color.report_list_title));
			}
			// 填充多图片新闻的显示数据
			String[] slideUrls = new String[0];
			// When getUnit is null, the empty array leaves all three views with a null URL.
			if (newsInfo.getUnit() != null) {
				slideUrls = newsInfo.getUnit().split(";");
			}
			ImageView[] slideViews = new ImageView[] { typeTwoHolder.slideView1, typeTwoHolder.slideView2,
					typeTwoHolder.slideView3 };
			for (int i = 0; i < 3; i++) {
				// For example, "a.jpg;b.jpg" gives two URLs, so the third view gets null. Every
				// slot gets a displayImage call, so all three images of a recycled row are bound
				// again.
				String slideUrl = slideUrls.length > i ? slideUrls[i] : null;
				ImageLoader.getInstance().displayImage(slideUrl, slideViews[i], options);
			}
			int commentCount = newsInfo.getMinBuy();
			// The text is set before the visibility check, so a row with a count of 0 still
			// carries the formatted text while hidden.
			typeTwoHolder.commentCountView.setText(CountFormatter.formatCommentCount(commentCount));
			// Zero or negative counts hide the text. Type one rows show the count whatever its
			// value.
			if (commentCount <= 0) {
				typeTwoHolder.commentCountView.setVisibility(View.GONE);
			} else {
				typeTwoHolder.commentCountView.setVisibility(View.VISIBLE);
			}

			// 如果新闻已处理过，则显示处理结果
			if (newsInfo.getWeight() == 2) {
				typeTwoHolder.solvedView.setText(TimeFormatter.getStatusText(fragment.context, newsInfo.getWeight()));
				typeTwoHolder.solvedView.setVisibility(View.VISIBLE);
			} else {
				typeTwoHolder.solvedView.setVisibility(View.GONE);
			}
			break;
		}

		return convertView;
	}
}
