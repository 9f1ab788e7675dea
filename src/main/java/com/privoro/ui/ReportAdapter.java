package com.privoro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.bean.MyReportVH1;
import com.privoro.image.ImageOptions;
import com.privoro.model.GoodsInfo;
import com.privoro.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

class ReportAdapter extends BaseAdapter {
    final MyReportFragment fragment;
    private List<GoodsInfo> items = null;
    private final DisplayImageOptions imageOptions = ImageOptions
            .createOptions(R.drawable.bg_default_piclist).build();

    public ReportAdapter(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    public void setItems(List<GoodsInfo> newsList) {
        this.items = newsList;
    }

    public void appendItems(List<GoodsInfo> newsList) {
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
        return position < getCount() ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyReportVH1 itemVH1;
        if (convertView == null) {
            itemVH1 = new MyReportVH1();
            convertView = fragment.inflater.inflate(R.layout.item_myreport_type1, null);
            itemVH1.rTitle = (TextView) convertView.findViewById(R.id.tv_reporttype1_title);
            itemVH1.rThumbnail = (ImageView) convertView.findViewById(R.id.iv_reporttype1_img);
            itemVH1.rAbstract = (TextView) convertView.findViewById(R.id.tv_reporttype1_abs);
            itemVH1.rIdentify = (ImageView) convertView.findViewById(R.id.iv_reporttype1_iden);
            itemVH1.rTime = (TextView) convertView.findViewById(R.id.tv_reporttype_time);
            itemVH1.rLocation = (TextView) convertView.findViewById(R.id.tv_reporttype_loc);
            itemVH1.rFinished = (TextView) convertView.findViewById(R.id.tv_reporttype_finish);
            convertView.setTag(itemVH1);
        } else {
            itemVH1 = (MyReportVH1) convertView.getTag();
        }
        final GoodsInfo newsModel = items.get(position);
        itemVH1.rTitle.setText(newsModel.getCoverImage());
        ImageLoader.getInstance().displayImage(newsModel.getUnit(), itemVH1.rThumbnail, imageOptions);
        itemVH1.rAbstract.setText(newsModel.getDetailUrl());
        itemVH1.rTime.setText(TimeFormatter.formatTime(newsModel.getCreateTime(), fragment.activity));
        String locationStr = null;
        if (newsModel.getLocation() != null) {
            locationStr = newsModel.getLocation().getAddress();
        }
        itemVH1.rLocation.setText(locationStr);     //设置位置信息
        if (newsModel.getFreight() == 3) {
            itemVH1.rFinished.setText(TimeFormatter.getDetailStatusText(fragment.activity, newsModel.getStockCount()));
        } else if (newsModel.getFreight() == 2) {
            itemVH1.rFinished.setText(TimeFormatter.getSubStatusText(fragment.activity, newsModel.getWeight()));
        } else {
            itemVH1.rFinished.setText(TimeFormatter.getStatusText(fragment.activity, newsModel.getFreight()));
        }

        switch (newsModel.getSalePrice()) {
            case 0:
                itemVH1.rIdentify.setBackgroundResource(0);
                break;
            case 2:
                itemVH1.rIdentify.setBackgroundResource(R.drawable.ic_audio_marker);
                break;
            case 4:
                itemVH1.rIdentify.setBackgroundResource(R.drawable.img_video);
                break;
        }
        return convertView;
    }
}
