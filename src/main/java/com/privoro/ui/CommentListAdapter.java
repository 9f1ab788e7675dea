/*
 * Backs the comment ListView with a list of ProductDetail items held by reference. setComments
 * swaps in the whole list after the first page or a refresh, and addComments appends a load-more
 * page. getView recycles rows through a view holder kept in the row's tag and binds each item's
 * fields to the row's image and text views. A tap on the source-title line is handled by
 * CommentTitleClickListener.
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

class CommentListAdapter extends BaseAdapter {

    private List<ProductDetail> comments;
    final private Context context;
    final private LayoutInflater inflater;
    final CommentListFragment fragment;
    private final DisplayImageOptions imageOptions =
            ImageOptions.createOptions(R.drawable.bg_default_piclist).build();

    public CommentListAdapter(CommentListFragment fragment, Context context) {
        super();
        this.fragment = fragment;
        this.context = context;
        inflater = LayoutInflater.from(this.context);
    }

    public void setComments(List<ProductDetail> comments) {
        this.comments = comments;
    }

    /**
     * Creates an empty list first when none is set, so a load-more page can arrive before any
     * first page. A null or empty page leaves the list unchanged, and the ListView only sees the
     * change after the notifyDataSetChanged that finishMoreLoad triggers.
     */
    public void addComments(List<ProductDetail> newComments) {
        if (comments == null)
            comments = new ArrayList<ProductDetail>();
        if (newComments != null && !newComments.isEmpty()) {
            comments.addAll(newComments);
        }
    }

    @Override
    public int getCount() {
        return (comments == null) ? 0 : comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        CommentListViewHolder holder = null;

        // A new row is inflated and its child views are looked up once; the holder stored as the
        // tag lets recycled rows skip findViewById.
        if (convertView == null) {
            holder = new CommentListViewHolder(this);
            convertView = inflater.inflate(R.layout.item_report_comment, null);

            holder.thumb = (ImageView) convertView.findViewById(R.id.iv_report_comment);
            holder.title = (TextView) convertView.findViewById(R.id.tv_comment_title);
            holder.location = (TextView) convertView.findViewById(R.id.tv_comment_loc);
            holder.time = (TextView) convertView.findViewById(R.id.tv_comment_time);
            holder.content = (TextView) convertView.findViewById(R.id.tv_comment_content);
            holder.newsTitle = (TextView) convertView.findViewById(R.id.tv_news_title);
            // One listener per inflated row is enough because it reads the comment from the
            // clicked view's tag, which is reset on every bind below.
            holder.newsTitle.setOnClickListener(new CommentTitleClickListener(this));
            convertView.setTag(holder);
        } else {
            holder = (CommentListViewHolder) convertView.getTag();
        }

        ProductDetail comment = comments.get(position);

        String imagePath = comment.getCode();
        ImageLoader.getInstance().displayImage(imagePath, holder.thumb, imageOptions);
        holder.title.setText(comment.getDescription());
        holder.location.setText("");
        holder.time.setText(comment.getCategory());
        holder.content.setText(comment.getImageUrl());

        holder.newsTitle.setText("[原文]" + comment.getBrand());
        // Without resetting the tag here, a recycled row would open the comment it showed before.
        holder.newsTitle.setTag(comment);
        // The source-title link shows only when getExpireTime() is positive; the same value
        // becomes the goods id when the title is tapped.
        holder.newsTitle.setVisibility(comment.getExpireTime() > 0l? View.VISIBLE: View.GONE);

		return convertView;
	}
}
