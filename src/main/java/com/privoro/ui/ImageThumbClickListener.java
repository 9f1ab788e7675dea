/*
 * Sends a tapped thumbnail to the image preview. The view's tag, set in refreshImages, is its
 * index in ImagePanelFragment.imagePaths.
 */
package com.privoro.ui;

import android.view.View;

class ImageThumbClickListener implements View.OnClickListener {
    ImagePanelFragment panel;
    ImageThumbClickListener(ImagePanelFragment panel){
        this.panel = panel;
    }
    @Override
    public void onClick(View v) {
        // The tag holds an Integer, and toString plus parseInt gives the index back. Tag 5 calls
        // openPreview(imagePaths.get(5), 5); tags outside 0 to 7 are ignored.
        int whichImage = Integer.parseInt(v.getTag().toString());
        switch (whichImage) {
            case 0:
                panel.openPreview(panel.imagePaths.get(0), 0);
                break;
            case 1:
                panel.openPreview(panel.imagePaths.get(1), 1);
                break;
            case 2:
                panel.openPreview(panel.imagePaths.get(2), 2);
                break;
            case 3:
                panel.openPreview(panel.imagePaths.get(3), 3);
                break;
            case 4:
                panel.openPreview(panel.imagePaths.get(4), 4);
                break;
            case 5:
                panel.openPreview(panel.imagePaths.get(5), 5);
                break;
            case 6:
                panel.openPreview(panel.imagePaths.get(6), 6);
                break;
            case 7:
                panel.openPreview(panel.imagePaths.get(7), 7);
                break;
            default:
                break;
        }
    }
}
