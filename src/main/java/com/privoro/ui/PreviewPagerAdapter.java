/*
 * Supplies a ViewPager with one zoomable image page for each entry in the picList of
 * PiclistPreviewActivity. Each page is built on demand. The image's stored width and height give
 * its aspect ratio, and the bitmap is decoded to the screen width and a height scaled by that
 * ratio.
 */
package com.privoro.ui;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.privoro.common.BitmapUtils;
import com.privoro.widget.photoview.ZoomImageView;

/**
 * 图片预览页的ViewPager适配器
 * 按屏幕宽度和图片宽高比解码图片
 * 
 */

class PreviewPagerAdapter extends PagerAdapter {
    Context context;
    final PiclistPreviewActivity activity;
    
    public PreviewPagerAdapter(PiclistPreviewActivity activity, Context context) {
    	this.activity = activity;
        this.context = context; 
    }  
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
        return this.createPhotoView(container,position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.picList.size();
	}

	public View createPhotoView(ViewGroup container,int position) {

        // Each new page overwrites the activity's photoView, picUrl, size and bitmap fields. Those
        // fields therefore describe the page created last, which can be a neighbouring page rather
        // than the one on screen.
        activity.photoView = new ZoomImageView(container.getContext());
        
        activity.picUrl = activity.picList.get(position);
	    activity.imageWidth = BitmapUtils.getImageSize(activity.picUrl)[0];
		activity.imageHeight = BitmapUtils.getImageSize(activity.picUrl)[1];
		// The ratio is height over width. For example, a 1200x800 image gives 0.667, so on a
		// screen 1080 px wide the decode target is 1080x720.
		activity.aspectRatio = (float)activity.imageHeight / (float)activity.imageWidth;
		activity.bitmap = BitmapUtils.decodeThumbnail(activity.picUrl, activity.screenWidth, (int)(activity.screenWidth * activity.aspectRatio));
		activity.photoView.setImageBitmap(activity.bitmap);

        container.addView(activity.photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return activity.photoView;
    }
	
}
