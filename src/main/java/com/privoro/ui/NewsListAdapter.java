/*
 * Feeds the news ListView with two row layouts chosen per item: type 0 shows a thumbnail, title
 * and summary, and type 1 shows a title and up to three images. getView inflates a row and its
 * ReportViewHolder1 or ReportViewHolder2 only when no recycled view is given, and stores the
 * holder in the view's tag. It then binds the item's text, colors, images and label on every call.
 * Data arrives through setNewsList or appendNews.
 */
package com.privoro.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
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
import com.privoro.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

 class NewsListAdapter extends BaseAdapter {
	private Context context;
	private List<GoodsInfo> newsList;
	private final DisplayImageOptions displayOptions = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();
	private LayoutInflater inflater;
	final NewsFragment owner;
	public NewsListAdapter(NewsFragment owner,Context context) {
		super();
		this.owner=owner;
		this.context=context;
		this.inflater = LayoutInflater.from(context);
	}
	/**
	 * Keeps the given list object as it is; a null list makes getCount 0.
	 */
	public void setNewsList(List<GoodsInfo> newsList){
		this.newsList=newsList;
	}
	/**
	 * Adds into the current list object, which may be the one passed to setNewsList; a null
	 * argument only makes sure a list exists.
	 */
	public void appendNews(List<GoodsInfo> newsList) {
		if(this.newsList == null) {
			this.newsList = new ArrayList<GoodsInfo>();
		}
		if(newsList != null) {
			this.newsList.addAll(newsList);
		}
	}

	@Override
	public int getCount() {
		return newsList != null && !newsList.isEmpty() ? newsList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return position < getCount() ? newsList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getViewTypeCount(){
		// Two row layouts, so every value from getItemViewType must be 0 or 1.
		return 2;
	}
	//这里的type对应的就是salsePrice的值
	@Override
	public int getItemViewType(int position){
		// The list must be non-null here; the value picks the layout in getView.
		return newsList.get(position).getSalePrice();
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int type=getItemViewType(position);
        ReportViewHolder1 holder1=null;
        ReportViewHolder2 holder2=null;
        // ListView passes back only a convertView built for the same view type, so the tag can be
        // cast to that type's holder below.
        if(convertView==null){
        	switch(type){
        	case 1:
        		holder2=new ReportViewHolder2( this);
        	    convertView=inflater.inflate(R.layout.item_mainreport_type2, null);
        	    holder2.title=(TextView)convertView.findViewById(R.id.tv_report2_title);
        		holder2.slide1=(ImageView)convertView.findViewById(R.id.iv_report2_slide1);
        		holder2.slide2=(ImageView)convertView.findViewById(R.id.iv_report2_slide2);
        		holder2.slide3=(ImageView)convertView.findViewById(R.id.iv_report2_slide3);
        		//这里是动态适应大小
                ViewGroup.LayoutParams layoutParams=holder2.slide1.getLayoutParams();
                // All three images share one LayoutParams object sized to the owner's itemWidth
                // and itemHeight.
                layoutParams.width=owner.itemWidth;
                layoutParams.height=owner.itemHeight;
                holder2.slide1.setLayoutParams(layoutParams);
                holder2.slide2.setLayoutParams(layoutParams);
                holder2.slide3.setLayoutParams(layoutParams);		
        		holder2.solved=(TextView)convertView.findViewById(R.id.tv_report2_issolved);
        		holder2.commentCount=(TextView)convertView.findViewById(R.id.tv_report2_comcount);
        		convertView.setTag(holder2);
        	    break;
        	case 0:
        		holder1=new ReportViewHolder1( this);
        		convertView=inflater.inflate(R.layout.item_mainreport_type1, null);
        		holder1.thumb=(ImageView)convertView.findViewById(R.id.iv_report1_thumb);
        		holder1.title=(TextView)convertView.findViewById(R.id.tv_report1_title);
        		holder1.summary=(TextView)convertView.findViewById(R.id.tv_report1_summary);
        		holder1.mark=(ImageView)convertView.findViewById(R.id.iv_report1_mark);
        		holder1.solved=(TextView)convertView.findViewById(R.id.tv_report1_issolved);
        		holder1.commentCount=(TextView)convertView.findViewById(R.id.tv_report1_comcount);
        		convertView.setTag(holder1);
        		break;
        	}
        }else{
        	switch(type){
        	case 1:
        		holder2=(ReportViewHolder2)convertView.getTag();
        		break;
        	case 0:
        		holder1=(ReportViewHolder1)convertView.getTag();
        		break;
        	}
        }
		GoodsInfo news = newsList.get(position);
		switch (type) {
		case 0:
			ImageLoader.getInstance().displayImage(news.getUnit(), holder1.thumb,displayOptions);
			// The title comes from getCoverImage, the summary from getDetailUrl and the comment
			// count from getMinBuy, formatted by CountFormatter.
			holder1.title.setText(news.getCoverImage());
			// A sales value of 1 switches the title to the summary color, and other values use the
			// title color. Both branches set a color, so a recycled row never keeps the previous
			// item's color.
			if(news.getSales() == 1){
				holder1.title.setTextColor(owner.getResources().getColor(R.color.report_list_summary));
			}else{
				holder1.title.setTextColor(owner.getResources().getColor(R.color.report_list_title));
			}
			holder1.summary.setText(news.getDetailUrl());
			holder1.commentCount.setText(CountFormatter.formatCommentCount(news.getMinBuy()));
			// Clears any background that a recycled row had on the mark image.
			holder1.mark.setBackgroundResource(0);
			
			// A market price of 3 shows the fixed label; any other value hides it, which also
			// resets recycled rows.
			if(news.getMarketPrice() == 3){
				holder1.solved.setVisibility(View.VISIBLE);
				holder1.solved.setText("专题");
				holder1.solved.setTextColor(Color.WHITE);
				holder1.solved.setBackgroundResource(R.color.subject_tag);
			}else{
				holder1.solved.setVisibility(View.GONE);
			}
		break;
		case 1:
			holder2.title.setText(news.getCoverImage());
			if(news.getSales() == 1){
				holder2.title.setTextColor(owner.getResources().getColor(R.color.report_list_summary));
			}else{
				holder2.title.setTextColor(owner.getResources().getColor(R.color.report_list_title));
			}
			String [] icons;
			// getUnit holds image addresses separated by semicolons; for "a;b", slide1 gets a,
			// slide2 gets b and slide3 gets null.
			if (news.getUnit()!= null) {
				icons = news.getUnit().split(";");
			} else {
				icons = new String[0];
			}
			ImageView slideImage[]={holder2.slide1,holder2.slide2,holder2.slide3};
			for (int i = 0; i < 3; ++i) {
				// Every slot gets a call, with null when there are fewer than three addresses, so
				// each slot is set again for the current item.
				ImageLoader.getInstance().displayImage(icons.length > i ? icons[i] : null, slideImage[i], displayOptions);
			}
			holder2.commentCount.setText(CountFormatter.formatCommentCount(news.getMinBuy()));
			// Same rule as type 0, except the text color is left as the layout sets it.
			if(news.getMarketPrice()==3){
				holder2.solved.setVisibility(View.VISIBLE);
				holder2.solved.setText("专题");
				holder2.solved.setBackgroundResource(R.color.subject_tag);
				
			}else{
				holder2.solved.setVisibility(View.GONE);
			}
			break;
		}
		
		return convertView;
	}

}
