/*
 * Handles the reply to a next-page request. It clears the in-flight flag, appends any returned
 * items, advances the page number when items arrived, and lets the fragment update its footer.
 */
package com.privoro.ui;

import java.util.List;
import java.util.Map;

import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;

class MoreCallback
    implements RequestCallback
{

    final NewsFragment fragment;

    @Override
    public void onResult(boolean flag, Object obj)
    {
        AppLogger.debug("pppp", "rvk onResult= " + fragment.pageNo);
        // Cleared before the result is checked, even on failure, so fetchNextPage can send another
        // request.
        fragment.moreRequested = false;
        AppLogger.debug("NewsFragment", "tqa result = " + flag + " object = " + (obj != null));
        if (flag && obj instanceof Map)
        {
            List list = (List)((Map)obj).get("newsList");
            fragment.listAdapter.appendNews(list);
            int count;
            if (list != null && !list.isEmpty())
            {
                count = list.size();
            } else
            {
                count = 0;
            }
            // Only a non-empty page advances pageNo. For example, page 2 returning 20 items makes
            // the next request ask for page 3, while an empty page is asked for again.
            if (count > 0)
            {
                fragment.pageNo = fragment.pageNo + 1;
            }
            fragment.onMoreComplete(count);
        }
    }

    MoreCallback(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
