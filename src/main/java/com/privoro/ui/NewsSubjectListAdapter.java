/*
 * Shows a subject's items as one list that mixes String column titles with GoodsInfo articles.
 * getItemViewType sorts each item into type 0 for a single thumbnail, type 1 for three images or
 * type 2 for a column title. getView inflates the matching layout through NewsSubjectActivity's
 * inflater, keeps a holder as the tag and then binds the item. Image options and slide sizes come
 * from that activity. setItems stores the list by reference without notifying, so the caller has
 * to refresh the list.
 */
package com.privoro.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.common.CountFormatter;
import com.privoro.model.GoodsInfo;

import java.util.List;

/**
 * @ClassName: NewsSubjectListAdapter
 * @Description: 专题文章列表适配类
 * 
 */
class NewsSubjectListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Holds Strings and GoodsInfo objects. Any other object type gives -1 in getItemViewType.
	 */
	private List<Object> items;
	final NewsSubjectActivity activity;
	
	public NewsSubjectListAdapter(NewsSubjectActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Replaces the list without calling notifyDataSetChanged.
	 */
	public void setItems(List<Object> items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		if (items != null && !items.isEmpty()) {
			return items.size();
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int location) {
		// Returns null for any position at or past the end.
		if (location < getCount()) {
			return items.get(location);
		}else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * 列表项数据类型
	 * 字符串为栏目标题, GoodsInfo为文章, 其余类型返回-1
	 */
	@Override
	public int getItemViewType(int position) {
		// The row type comes from getSalePrice(): 0 and 2 are the single-thumbnail row and 1 the
		// three-picture row. String items are column titles, type 2.
		Object item = items.get(position);
		
		if (item instanceof String) { // 栏目项的标题类型
			// Titles take type 2, so an article's getSalePrice of 2 is folded into 0 below to keep
			// the two kinds of row apart.
			return 2;
		}else if (item instanceof GoodsInfo) {
			GoodsInfo article = (GoodsInfo) item;
			
			switch(article.getSalePrice()) { // 根据文章类型定义
			case 0: // 普通图文
			case 2:
				// For example, getSalePrice 2 maps to 0 and uses the same single-thumbnail layout
				// as 0.
				return 0;
				
			case 1: // 一组3张图片
				return 1;
				
			default:
				// Any other getSalePrice value is passed through unchanged.
				return article.getSalePrice();
			}
		}
		
		// Items that are neither a String nor a GoodsInfo give -1.
		return -1;
	}
	
	/**
	 * 列表项视图
	 * 根据列表项不同的布局文件创建视图
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only the holder for rowType is filled. The others stay null and are not used below.
		ReportType1Holder holder1 = null;
		ReportType2Holder holder2 = null;
		ColumnHolder columnHolder = null;
		// The list hands back a convertView only from a row of the same type. That is why the tag
		// casts below follow rowType.
		int rowType = getItemViewType(position);
		
		if (convertView == null) {
			switch(rowType) {
			// 单张缩略图的布局
			case 0: 	
				holder1 = new ReportType1Holder(this);
				convertView = activity.inflater.inflate(R.layout.item_mainreport_type1, null);
				holder1.thumb = (ImageView) convertView.findViewById(R.id.iv_report1_thumb);
				holder1.title = (TextView) convertView.findViewById(R.id.tv_report1_title);
				holder1.summary = (TextView) convertView.findViewById(R.id.tv_report1_summary);
				holder1.mark = (ImageView) convertView.findViewById(R.id.iv_report1_mark);
				holder1.isSolved = (TextView) convertView.findViewById(R.id.tv_report1_issolved);
				holder1.commentCount = (TextView) convertView.findViewById(R.id.tv_report1_comcount);
				
				// 去掉列表项的是否解决标记
				holder1.isSolved.setVisibility(View.GONE);
				
				// The solved mark hidden above is never shown again, because binding only clears
				// its text.
				convertView.setTag(holder1);
				break;
				
			// 平铺3张图的布局
			case 1:
				holder2 = new ReportType2Holder(this);
				convertView = activity.inflater.inflate(R.layout.item_mainreport_type2, null);
				holder2.title = (TextView) convertView.findViewById(R.id.tv_report2_title);
				holder2.slide1 = (ImageView) convertView.findViewById(R.id.iv_report2_slide1);
				holder2.slide2 = (ImageView) convertView.findViewById(R.id.iv_report2_slide2);
				holder2.slide3 = (ImageView) convertView.findViewById(R.id.iv_report2_slide3);
				
				// 设置图片布局大小
				ViewGroup.LayoutParams params = holder2.slide1.getLayoutParams();
				// One LayoutParams object is shared by all three slides, so each one is sized
				// picWidth by picHeight.
				params.height = activity.picHeight;
				params.width = activity.picWidth;
				holder2.slide1.setLayoutParams(params);
				holder2.slide2.setLayoutParams(params);
				holder2.slide3.setLayoutParams(params);
				
				holder2.isSolved = (TextView) convertView.findViewById(R.id.tv_report2_issolved);
				holder2.commentCount = (TextView) convertView.findViewById(R.id.tv_report2_comcount);
				
				// 去掉列表项的是否解决标记
				holder2.isSolved.setVisibility(View.GONE);
				
				convertView.setTag(holder2);
				break;
				
			// 栏目项的布局
			case 2: 
				// Column rows keep just a title view.
				columnHolder = new ColumnHolder(this);
				convertView = activity.inflater.inflate(R.layout.item_news_subject_articles_column, null);
				columnHolder.title = (TextView) convertView.findViewById(R.id.articles_column_title);
				convertView.setTag(columnHolder);
				break;
			}
		}else {
			switch(rowType) {
			case 0: 
				holder1 = (ReportType1Holder) convertView.getTag();
				break;
				
			case 1:
				holder2 = (ReportType2Holder) convertView.getTag();
				break;
				
			case 2: 
				columnHolder = (ColumnHolder) convertView.getTag();
				break;
			}
		}

		// Cast below according to rowType: GoodsInfo for 0 and 1, String for 2. For type 0,
		// getUnit is a single thumbnail URL loaded with the activity's shared imageOptions.
		Object item = items.get(position);
		
		switch(rowType) {
		// 单张缩略图的布局
		case 0:
			// The title comes from getCoverImage(), the thumbnail from getUnit(), the summary from
			// getDetailUrl() and the count from getMinBuy().
			GoodsInfo article = (GoodsInfo) item;
			
			// 显示文章小图
			ImageLoader.getInstance().displayImage(article.getUnit(), holder1.thumb, activity.imageOptions); 
			holder1.title.setText(article.getCoverImage());
			
			// 更改已读文章的标题颜色
			if (article.getSales() == 1) {
				// Both branches set a colour, because a recycled row may still carry the other
				// one.
				holder1.title.setTextColor(activity.getResources().getColor(R.color.report_list_summary));
			}else {
				holder1.title.setTextColor(activity.getResources().getColor(R.color.report_list_title));
			}
			
			holder1.summary.setText(article.getDetailUrl());
			// Clearing the text too keeps the hidden view empty when the row is reused.
			holder1.isSolved.setText("");
			holder1.commentCount.setText(CountFormatter.formatCommentCount(article.getMinBuy()));
			// Clears any background left over on a recycled row.
			holder1.mark.setBackgroundResource(0);
			break;
		
		// 平铺3张图的布局
		case 1:
			GoodsInfo article2 = (GoodsInfo) item;
			
			// 显示文章标题
			holder2.title.setText(article2.getCoverImage());
			
			// 更改已读文章的标题颜色
			if (article2.getSales() == 1) {
				// Both branches set a colour, because a recycled row may still carry the other
				// one.
				holder2.title.setTextColor(activity.getResources().getColor(R.color.report_list_summary));
			}else {
				holder2.title.setTextColor(activity.getResources().getColor(R.color.report_list_title));
			}
			
			// For example, "x;y;z;w" splits into four parts and only the first three are shown.
			// "x" gives one part, and the other two views get null.
			String[] slides = article2.getUnit() != null ? article2.getUnit().split(";") : new String[0];
			ImageView[] slideViews = {holder2.slide1, holder2.slide2, holder2.slide3};
			for (int i = 0; i < 3; i++) {
				ImageLoader.getInstance().displayImage(slides.length > i ? slides[i] : null, slideViews[i], activity.imageOptions);
			}
			holder2.isSolved.setText("");
			holder2.commentCount.setText(CountFormatter.formatCommentCount(article2.getMinBuy()));
			break;
		
		// 栏目项的布局
		case 2:
			// The String item itself is the column title.
			columnHolder.title.setText((String) item);
			break;
		}
		
		return convertView;
	}
	
	// 列表项不同布局数目
	@Override
	public int getViewTypeCount() {
		// Must cover every value getItemViewType returns; the list requires those values to lie
		// between 0 and 2.
		return 3;
	}
}
