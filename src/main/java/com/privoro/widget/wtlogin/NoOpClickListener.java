/*
 * Dialog button handler that does nothing; the alert dialog closes through its default button
 * handling, and the stored listener is never used.
 */
package com.privoro.widget.wtlogin;

import android.content.DialogInterface;

class NoOpClickListener implements DialogInterface.OnClickListener {

    final QuickLoginListener listener;

    NoOpClickListener(QuickLoginListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
    }
}
