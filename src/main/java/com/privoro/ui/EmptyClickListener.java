/*
 * Handles taps on the news list's empty view by trying a fresh first-page fetch.
 */
package com.privoro.ui;

import android.view.View;
import android.widget.Toast;

import com.privoro.R;

class EmptyClickListener
    implements android.view.View.OnClickListener
{

    final NewsFragment fragment;

    @Override
    public void onClick(View view)
    {
        // fetchLatest fails unless loadState is 4 and the network is up. Forcing state 4 lets a
        // later tap pass that state check and retry.
        if (!fragment.fetchLatest())
        {
            fragment.loadState = 4;
            Toast.makeText(fragment.getActivity(), fragment.getString(R.string.net_null_info), Toast.LENGTH_SHORT).show();
            return;
        } else
        {
            // On success, the list is hidden and the centre spinner shown while the request runs.
            fragment.setListVisible(false);
            fragment.progressBar.setVisibility(View.VISIBLE);
            return;
        }
    }

    EmptyClickListener(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
