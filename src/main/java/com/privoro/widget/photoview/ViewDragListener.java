package com.privoro.widget.photoview;

import android.view.View;

/**
 * 拖动视图框的事件监听器
 *
 */
public interface ViewDragListener {

    /**
     * 当拖动视图框是将触发的事件
     */
    void onViewDrag(View view, float dx, float dy);
}
