/*
 * Opens a tapped report by passing it to the fragment's onNewsClick. The position is shifted by
 * the header count to match adapter indices. Footer taps find no item and are ignored, and items
 * with freight -1001 or -100 are not opened.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.model.GoodsInfo;

class ReportItemClickListener implements AdapterView.OnItemClickListener {
    final MyReportFragment fragment;

    ReportItemClickListener(MyReportFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        GoodsInfo newsModel = (GoodsInfo) fragment.adapter
                .getItem(position - fragment.listView.getHeaderViewsCount());
        // 点击底部“加载更多”视图时没有对应条目
        if (newsModel == null) {
            return;
        }
        switch (newsModel.getFreight()) {
            case -1001 :
            case -100 :
                break;
            default :
                fragment.onNewsClick(newsModel);
        }
    }
}
