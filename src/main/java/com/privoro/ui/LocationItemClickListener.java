/*
 * Moves the location list's selection to the tapped row, forces a redraw, and makes that result's
 * title the keyword that the confirm button returns. pos is used directly as an index into
 * searchResults, so the adapter rows must match that list.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.AdapterView;

class LocationItemClickListener implements AdapterView.OnItemClickListener{
    final LocationActivity hostActivity;
    LocationItemClickListener(LocationActivity hostActivity) {
        this.hostActivity = hostActivity;
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {

        hostActivity.adapter.setSelectedIndex(pos);
        hostActivity.adapter.notifyDataSetInvalidated();

        hostActivity.keyword = hostActivity.searchResults.get(pos).title;
    }

}
