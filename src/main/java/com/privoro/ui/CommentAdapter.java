/*
 * Backs the comment list of ReportDetailCommentFragment with a list of ProductDetail rows.
 * CommentHandler and FirstPageCallback replace or extend that list, and the fragment then calls
 * notifyDataSetChanged. Each row is inflated from item_report_comment once and then recycled
 * through a CommentViewHolder kept in the view's tag.
 */
package com.privoro.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.image.ImageOptions;
import com.privoro.model.ProductDetail;

import java.util.ArrayList;
import java.util.List;

class CommentAdapter extends BaseAdapter {

    final ReportDetailCommentFragment fragment;
    /**
     * Built once from bg_default_piclist and reused for every thumbnail this adapter loads.
     */
    private final DisplayImageOptions displayOptions;
	private Context context;
	/**
	 * Null until the first setItems or appendItems call. getCount treats null as empty, but
	 * getItem and getView expect the list to be set.
	 */
	private List<ProductDetail> items;
	private LayoutInflater inflater;

	public CommentAdapter(ReportDetailCommentFragment fragment, Context context){
	    this.displayOptions = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();
	    this.fragment = fragment;
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
	}
	
	/**
	 * Keeps the given list object itself, so a later appendItems adds into the caller's list.
	 * Passing null empties the adapter.
	 */
	public void setItems(List<ProductDetail> items){
		this.items = items;
	}
	
	/**
	 * Creates the list on first use and ignores null or empty input, so a load-more page of zero
	 * rows leaves the count unchanged.
	 */
	public void appendItems(List<ProductDetail> items){
		if(this.items == null){
			this.items = new ArrayList<ProductDetail>();
		}
		if(items != null && !items.isEmpty()){
			this.items.addAll(items);
		}
	}
	
	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
        return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are the positions, so an id follows the slot rather than the comment when the
		// items are replaced.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        // A null convertView means no recycled row is available, so one is inflated and its child
        // views are cached in a holder stored as the tag. Otherwise that holder is reused.
        if (convertView == null) {
            viewHolder = new CommentViewHolder(this);
            convertView = inflater.inflate(R.layout.item_report_comment, null);
            viewHolder.thumbView = (ImageView) convertView.findViewById(R.id.iv_report_comment);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_comment_title);
            viewHolder.locationView = (TextView) convertView.findViewById(R.id.tv_comment_loc);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_comment_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.tv_comment_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }

        ProductDetail model = items.get(position);
        ImageLoader.getInstance().displayImage(model.getCode(), viewHolder.thumbView, displayOptions);
        viewHolder.titleView.setText(model.getDescription());
        // Cleared on every bind, so a recycled row never keeps location text from an earlier item.
        viewHolder.locationView.setText("");
        viewHolder.timeView.setText(model.getCategory());
        viewHolder.contentView.setText(model.getImageUrl());
        return convertView;
	}
}
