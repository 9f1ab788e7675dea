/*
 * Receives the index of a selected image.
 */
package com.privoro.common.imgpicker;

public interface ImagePickListener {
  void onImageSelected(int index);
}
