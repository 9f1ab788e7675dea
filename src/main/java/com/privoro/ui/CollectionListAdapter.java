/*
 * Renders CollectionFragment's report list from GoodsInfo rows, using the getters by position
 * rather than by name: getCoverImage gives the title, getUnit the image path or paths,
 * getDetailUrl the summary, getMinBuy the comment count, getWeight the status and getSalePrice the
 * row type. Layout inflation, slide size, resources and context all come from the host fragment.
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
import com.privoro.model.GoodsInfo;
import com.privoro.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds GoodsInfo rows in two layouts. The view type comes from getSalePrice, and types 0 and 2
 * share one layout.
 */
class CollectionListAdapter extends BaseAdapter {

    /**
     * Null until setItems or addItems runs. getCount reports 0 while it is null or empty.
     */
    private List<GoodsInfo> items = null;
    /**
     * Shared by every displayImage call this adapter makes, for single-image and slide rows alike.
     */
    private final DisplayImageOptions imageOptions = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();
    /**
     * Must have inflater, imageWidth, imageHeight and context ready before the first getView.
     */
    final CollectionFragment host;

    public CollectionListAdapter(CollectionFragment host) {
        super();
        this.host = host;
    }

    /**
     * Keeps the caller's list itself, so a later addItems appends into that same list.
     */
    public void setItems(List<GoodsInfo> items) {
        // Passing null empties the list view, since getCount then reports 0.
        this.items = items;
    }
    /**
     * Neither setItems nor addItems calls notifyDataSetChanged; the caller must call it, or the
     * list keeps its old count and rows.
     */
    public void addItems(List<GoodsInfo> data) {
        // Created lazily so addItems works before any setItems. A null batch adds nothing.
        if (items == null) items = new ArrayList<GoodsInfo>();
        if (data != null) items.addAll(data);
    }

    @Override
    public int getCount() {
        if (items != null && !items.isEmpty()) return items.size();
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // Positions at or past the end yield null instead of throwing.
        if (position < getCount()) return items.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so appending keeps the ids of rows already shown.
        return position;
    }

	@Override
	public int getItemViewType(int position) {
        // The value must be 0, 1 or 2, because getViewTypeCount reports 3 and ListView indexes its
        // recycled views by type.
        GoodsInfo item = items.get(position);
        // A getSalePrice of 2 selects item_mainreport_type1 with the mark shown, and 1 selects the
        // three-slide layout.
        return item.getSalePrice();
	}

	@SuppressWarnings({"ConstantConditions", "deprecation"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        // Only the holder matching the row type is set below; the other stays null for this call.
        ReportHolderType1 type1Holder = null;
        ReportHolderType2 type2Holder = null;
		int type = getItemViewType(position);
        // ListView only hands back a convertView built for the same view type, so the tag casts
        // below match the layout.
        if (convertView == null) {
			// Building a row looks up every child once and stores the holder as the view's tag;
			// the binding below reads only the holder.
			switch (type) {
                case 0:
				case 2:
                    type1Holder = new ReportHolderType1(this);
					convertView = host.inflater.inflate(R.layout.item_mainreport_type1, null);
                    type1Holder.thumb = (ImageView) convertView.findViewById(R.id.iv_report1_thumb);
                    type1Holder.title = (TextView) convertView.findViewById(R.id.tv_report1_title);
                    type1Holder.summary = (TextView) convertView.findViewById(R.id.tv_report1_summary);
                    type1Holder.mark = (ImageView)convertView.findViewById(R.id.iv_report1_mark);
                    type1Holder.solved = (TextView) convertView.findViewById(R.id.tv_report1_issolved);
                    type1Holder.commentCount = (TextView) convertView.findViewById(R.id.tv_report1_comcount);
					convertView.setTag(type1Holder);
					break;
                case 1:
                    type2Holder = new ReportHolderType2(this);
					convertView = host.inflater.inflate(R.layout.item_mainreport_type2, null);
                    type2Holder.title = (TextView) convertView.findViewById(R.id.tv_report2_title);
                    type2Holder.slide1 = (ImageView) convertView.findViewById(R.id.iv_report2_slide1);
                    type2Holder.slide2 = (ImageView) convertView.findViewById(R.id.iv_report2_slide2);
                    type2Holder.slide3 = (ImageView) convertView.findViewById(R.id.iv_report2_slide3);
                    // One LayoutParams instance is shared by all three slides, so any later change
                    // to it resizes all of them.
                    ViewGroup.LayoutParams lParams =  type2Holder.slide1.getLayoutParams();
                    // host.imageWidth and imageHeight are read only when a row is first built, so
                    // recycled rows keep the size they were created with.
                    lParams.width = host.imageWidth;
                    lParams.height = host.imageHeight;
                    type2Holder.slide1.setLayoutParams(lParams);
                    type2Holder.slide2.setLayoutParams(lParams);
                    type2Holder.slide3.setLayoutParams(lParams);
                    type2Holder.solved = (TextView) convertView.findViewById(R.id.tv_report2_issolved);
                    type2Holder.commentCount = (TextView) convertView.findViewById(R.id.tv_report2_comcount);
					convertView.setTag(type2Holder);
					break;
			}
		} else {
			switch (type) {
                case 0:
				case 2:
					type1Holder = (ReportHolderType1) convertView.getTag();
					break;
                case 1:
					type2Holder = (ReportHolderType2) convertView.getTag();
					break;
			}
		}

        GoodsInfo item = items.get(position);
        String imagePath;
		switch (type) {
            case 0:
				case 2:
                    // A single path for types 0 and 2, passed unchanged to ImageLoader, so it must
                    // already be a URI the loader accepts.
                    imagePath = item.getUnit();
                    ImageLoader.getInstance().displayImage(imagePath, type1Holder.thumb, imageOptions);
                    type1Holder.title.setText(item.getCoverImage());
                    // Both branches set a colour because a recycled row still carries the colour
                    // of its previous item.
                    if (item.getSales() == 1) {
                        type1Holder.title.setTextColor(host.getResources().getColor(R.color.report_list_summary));
                    } else {
                        type1Holder.title.setTextColor(host.getResources().getColor(R.color.report_list_title));
                    }
                    type1Holder.summary.setText(item.getDetailUrl());
                    // The count and status lines read getMinBuy and getWeight; their formatting
                    // lives in CountFormatter and TimeFormatter.
                    type1Holder.commentCount.setText(CountFormatter.formatCommentCount(item.getMinBuy()));
                    type1Holder.solved.setText(TimeFormatter.getStatusText(host.context, item.getWeight()));
					// Type 2 differs from type 0 only in showing the mark. INVISIBLE keeps the
					// mark's space in the layout for type 0.
					if (type == 2) {
                        type1Holder.mark.setVisibility(View.VISIBLE);
					} else {
                        type1Holder.mark.setVisibility(View.INVISIBLE);
					}
					break;

                case 1:

                    // The title text and colour follow the same rule as the single-image layout,
                    // driven by getCoverImage and getSales.
                    type2Holder.title.setText(item.getCoverImage());
                    if (item.getSales() == 1) {
                        type2Holder.title.setTextColor(host.getResources().getColor(R.color.report_list_summary));
                    } else {
                        type2Holder.title.setTextColor(host.getResources().getColor(R.color.report_list_title));
                    }

                    // Paths are separated by ";". For "a;b", slides 1 and 2 get a and b, slide 3
                    // gets null, and any path after the third is ignored.
                    String[] imagePaths = item.getUnit() != null? item.getUnit().split(";") : new String[]{};
                    // The array fixes the slide order, so the first path always lands in slide1.
                    ImageView[] slides = new ImageView[] {type2Holder.slide1, type2Holder.slide2, type2Holder.slide3};
                    for (int i = 0; i < slides.length; i++) {
                        // Missing slots still get a call with null, so every slide is rebound on
                        // each call.
                        imagePath = imagePaths.length > i? imagePaths[i] : null;
                        ImageLoader.getInstance().displayImage(imagePath, slides[i], imageOptions);
                    }
                    // The count and status come from the same sources as in the single-image
                    // layout, so both row kinds show them alike.
                    type2Holder.commentCount.setText(CountFormatter.formatCommentCount(item.getMinBuy()));
                    type2Holder.solved.setText(TimeFormatter.getStatusText(host.context, item.getWeight()));
					break;
			}
			
		// The same view is returned whether it was built or recycled; its tag keeps the holder for
		// the next call.
		return convertView;
	}

	// item view types are 0, 1 and 2
	@Override
    public int getViewTypeCount() { return 3 ; }
}
