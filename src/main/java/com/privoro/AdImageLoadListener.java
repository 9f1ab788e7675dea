/*
 * Receives the finished ad bitmap, shows the skip button, and stretches the bitmap to the screen
 * size given at construction before placing it in the activity's ad image view.
 */
package com.privoro;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

class AdImageLoadListener extends
    SimpleImageLoadingListener
{

    final AppStartActivity activity;
    private final int viewWidth;
    private final int viewHeight;
    AdImageLoadListener(AppStartActivity activity,int realWidthPixels,int realHeightPixels)
    {
        super();
        this.activity = activity;
        viewWidth = realWidthPixels;
        viewHeight = realHeightPixels;
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        super.onLoadingComplete(imageUri, view, bitmap);
        activity.adButton.setVisibility(View.VISIBLE);
        // Width and height are scaled separately: a 1080x1920 screen and a 600x800 bitmap give fx
        // 1.8 and fy 2.4, so scale and fitScale keep 2.4, while the matrix below uses both factors
        // and changes the aspect ratio when they differ.
        float fx = (float)viewWidth/bitmap.getWidth();
        float fy = (float)viewHeight/bitmap.getHeight();
        activity.scale = Math.max(fx,fy);
        activity.fitScale = activity.scale;
        Matrix matrix = new Matrix();
        matrix.setScale(fx, fy);
        Bitmap  image = Bitmap.createBitmap(bitmap,0,0,bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        activity.adImage.setImageBitmap(image);
    }
}
