/*
 * Every field starts null; the code that inflates a report row must assign them before any bind
 * reads them.
 */
package com.privoro.bean;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds view references only and has no behaviour of its own.
 */
public class MyReportViewHolder {
	public ImageView rThumbnail;
	public TextView rTitle;
	public TextView rAbstract;
	public ImageView rIdentify;
	public TextView rFinished;
	public TextView rTime;
	public TextView rLocation;
}
