/*
 * Adapter for the report list. It holds the items that the fragment's callbacks and handler
 * replace or extend, and binds each item to a row through a view holder. Neither setItems nor
 * appendItems notifies the view, so callers notify afterwards. Each row shows two text fields, a
 * thumbnail from the shared image loader, a formatted time, an address when a location is present,
 * a status line and a media marker.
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
import com.privoro.bean.MyReportViewHolder;
import com.privoro.image.ImageOptions;
import com.privoro.model.GoodsInfo;
import com.privoro.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

class ReportAdapter extends BaseAdapter {
    final MyReportFragment fragment;
    /**
     * Null until the first setItems or appendItems; getCount treats null as empty.
     */
    private List<GoodsInfo> items = null;
    private final DisplayImageOptions imageOptions = ImageOptions
            .createOptions(R.drawable.bg_default_piclist).build();

    public ReportAdapter(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<GoodsInfo> newsList) {
        // Keeps the given list itself, so later appends go into that same list. A null argument
        // empties the adapter.
        this.items = newsList;
    }

    public void appendItems(List<GoodsInfo> newsList) {
        // Creates a list when none is set yet, so appending before any setItems still works. A
        // null argument adds nothing.
        if (items == null) {
            items = new ArrayList<GoodsInfo>();
        }
        if (newsList != null) {
            items.addAll(newsList);
        }
    }

    @Override
    public int getCount() {
        return (items != null && !items.isEmpty()) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end return null, which ReportItemClickListener uses to ignore taps on
        // the footer.
        return position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyReportViewHolder holder;
        // Only new rows inflate and look up their child views; recycled rows reuse the holder
        // stored in their tag.
        if (convertView == null) {
            holder = new MyReportViewHolder();
            convertView = fragment.inflater.inflate(R.layout.item_myreport_type1, null);
            holder.rTitle = (TextView) convertView.findViewById(R.id.tv_reporttype1_title);
            holder.rThumbnail = (ImageView) convertView.findViewById(R.id.iv_reporttype1_img);
            holder.rAbstract = (TextView) convertView.findViewById(R.id.tv_reporttype1_abs);
            holder.rIdentify = (ImageView) convertView.findViewById(R.id.iv_reporttype1_iden);
            holder.rTime = (TextView) convertView.findViewById(R.id.tv_reporttype_time);
            holder.rLocation = (TextView) convertView.findViewById(R.id.tv_reporttype_loc);
            holder.rFinished = (TextView) convertView.findViewById(R.id.tv_reporttype_finish);
            convertView.setTag(holder);
        } else {
            holder = (MyReportViewHolder) convertView.getTag();
        }
        final GoodsInfo newsModel = items.get(position);
        holder.rTitle.setText(newsModel.getCoverImage());
        // Loads the thumbnail asynchronously with options built from bg_default_piclist.
        ImageLoader.getInstance().displayImage(newsModel.getUnit(), holder.rThumbnail, imageOptions);
        holder.rAbstract.setText(newsModel.getDetailUrl());
        holder.rTime.setText(TimeFormatter.formatTime(newsModel.getCreateTime(), fragment.activity));
        String locationStr = null;
        if (newsModel.getLocation() != null) {
            locationStr = newsModel.getLocation().getAddress();
        }
        // A null location sets null text, which clears an address left over from a recycled row.
        holder.rLocation.setText(locationStr);     //设置位置信息
        // The status text depends on freight: 3 formats the stock count, 2 formats the weight, and
        // any other value is formatted directly.
        if (newsModel.getFreight() == 3) {
            holder.rFinished.setText(TimeFormatter.getDetailStatusText(fragment.activity, newsModel.getStockCount()));
        } else if (newsModel.getFreight() == 2) {
            holder.rFinished.setText(TimeFormatter.getSubStatusText(fragment.activity, newsModel.getWeight()));
        } else {
            holder.rFinished.setText(TimeFormatter.getStatusText(fragment.activity, newsModel.getFreight()));
        }

        // The marker depends on sale price: 0 clears it, and 2 or 4 set a drawable. Other values
        // leave the marker that a recycled row already had.
        switch (newsModel.getSalePrice()) {
            case 0:
                holder.rIdentify.setBackgroundResource(0);
                break;
            case 2:
                holder.rIdentify.setBackgroundResource(R.drawable.ic_audio_marker);
                break;
            case 4:
                holder.rIdentify.setBackgroundResource(R.drawable.img_video);
                break;
        }
        return convertView;
    }
}
