/*
 * Pages through full-screen previews of the image URLs passed in the "picList" extra. The pager
 * adapter and the swipe-out listener both receive this activity. onDestroy recycles the bitmap
 * field when one is set and not yet recycled.
 */
package com.privoro.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.privoro.R;
import com.privoro.common.AppUtils;
import com.privoro.widget.photoview.HackyViewPager;
import com.privoro.widget.photoview.ZoomImageView;

import java.util.ArrayList;
import java.util.List;

public class PiclistPreviewActivity extends BaseActivity {
	
	Context context;
	
	private TextView backText;
	private HackyViewPager viewPager = null;
	ZoomImageView photoView = null;
	
	String picUrl = null;
	List<String> picList = new ArrayList<String>();
	int screenWidth;
	int imageWidth;
	int imageHeight;
	float aspectRatio;
	
	Bitmap bitmap;
	
	private View.OnClickListener clickListener = (new PreviewClickListener(this));
	
	private void initViews() {
		context = this;
        backText = (TextView) findViewById(R.id.btn_picpreview_back);
        backText.setOnClickListener(clickListener);
        // Replaces the empty default list; it becomes null when the extra is absent.
        picList = getIntent().getStringArrayListExtra("picList");        
        
        screenWidth = AppUtils.getScreenSize()[0];
		viewPager = (HackyViewPager) findViewById(R.id.hvp_imgpreview);
		viewPager.setAdapter(new PreviewPagerAdapter(this, context));
		viewPager.setOnSwipeOutListener(new PreviewPhotoListener(this));

	}
	
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set before initViews so that its findViewById calls find the views.
        setContentView(R.layout.activity_piclist_preview);
        initViews();
    }
    

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null and isRecycled checks keep the bitmap from being recycled twice.
        if (bitmap != null && !bitmap.isRecycled()) {
        	bitmap.recycle();  
        	bitmap = null;
        }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    }
}
