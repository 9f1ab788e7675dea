/*
 * Draws the picker grid from lists it shares with ImageFolderActivity rather than copies, so a
 * change the activity makes shows after notifyDataSetChanged. Each tap forwards its position,
 * which is also the index into paths.
 */
package com.privoro.common.imgpicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.privoro.R;
import com.privoro.image.ImageOptions;

import java.util.List;

/**
 * Grid of image files; a selected cell shows its badge. A tap goes to the ImagePickListener.
 */
class ImagePickerAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

  private final Context context;
  private final List<String> paths;
  private final List<Integer> selected;
  private final ImagePickListener listener;
  /**
   * One options object is built per adapter and reused for every thumbnail.
   */
  private final DisplayImageOptions options = ImageOptions.createOptions(R.drawable.bg_default_piclist).build();

  ImagePickerAdapter(Context context, List<String> paths, List<Integer> selected, ImagePickListener listener) {
    this.context = context;
    this.paths = paths;
    this.selected = selected;
    this.listener = listener;
  }

  @Override
  public int getCount() {
    return paths.size();
  }

  @Override
  public Object getItem(int position) {
    return paths.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    ImageHolder holder;
    // Inflates and looks up child views only for a fresh cell; recycled cells reuse the holder
    // stored in their tag.
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(R.layout.item_image_picker, parent, false);
      holder = new ImageHolder(this);
      holder.thumbView = convertView.findViewById(R.id.iv_imgpicker_thumb);
      holder.badgeView = convertView.findViewById(R.id.iv_imgpicker_badge);
      convertView.setTag(holder);
    } else {
      holder = (ImageHolder) convertView.getTag();
    }
    ImageLoader.getInstance().displayImage("file://" + paths.get(position), holder.thumbView, options);
    // Set on every bind because a recycled cell still shows the badge state of its last position.
    holder.badgeView.setVisibility(selected.contains(position) ? View.VISIBLE : View.GONE);
    return convertView;
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    listener.onImageSelected(position);
  }
}
