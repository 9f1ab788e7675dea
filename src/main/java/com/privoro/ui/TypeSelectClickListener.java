/*
 * Click listener tied to a TypeSelectActivity. Its onClick takes no action for any view.
 */
package com.privoro.ui;

import android.view.View;

class TypeSelectClickListener implements View.OnClickListener {
    final TypeSelectActivity owner;

    TypeSelectClickListener(TypeSelectActivity activity) {
        owner = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
