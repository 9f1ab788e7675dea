/*
 * Shared click listener for both image add buttons; each click opens the image selector.
 */
package com.privoro.ui;

import android.view.View;

class ImageAddClickListener implements View.OnClickListener {
    ImagePanelFragment panel;
    ImageAddClickListener(ImagePanelFragment panel){
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        panel.openImageSelector();
    }
}
