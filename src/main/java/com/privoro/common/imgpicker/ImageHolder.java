/*
 * Holds the thumbnail and badge views of one picker cell, tied to its adapter.
 */
package com.privoro.common.imgpicker;

import android.widget.ImageView;

class ImageHolder {

  ImageView thumbView;

  ImageView badgeView;

  final ImagePickerAdapter adapter;

  ImageHolder(ImagePickerAdapter adapter) {
    this.adapter = adapter;
  }
}
