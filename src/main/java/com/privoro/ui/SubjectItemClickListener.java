package com.privoro.ui;

import android.view.View;
import android.widget.AdapterView;

import com.privoro.model.GoodsInfo;

class SubjectItemClickListener implements AdapterView.OnItemClickListener{
	final NewsSubjectActivity activity;
	  SubjectItemClickListener(NewsSubjectActivity activity){
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// position includes list header views, so they are subtracted; the header itself is not
		// selectable.
		Object object = activity.adapter.getItem(position
				- activity.listView.getHeaderViewsCount());
		// A null or non-GoodsInfo item is ignored.
		if (object instanceof GoodsInfo) {
			activity.openNews((GoodsInfo) object);
		}
	}

}
