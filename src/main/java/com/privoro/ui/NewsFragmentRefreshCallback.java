/*
 * Receives the result of a news refresh and passes it to NewsFragment. On success, the focus list
 * and news list are taken from the result map and handed to their adapters. The fragment is then
 * told how many news items arrived.
 */
package com.privoro.ui;

import java.util.List;
import java.util.Map;

import com.privoro.d.response.RequestCallback;
import com.privoro.log.AppLogger;

class NewsFragmentRefreshCallback
    implements RequestCallback
{

    final NewsFragment fragment;

    /**
     * On failure the adapters keep their data, but onRefreshComplete still runs with 0 to end the
     * refresh.
     */
    @Override
    public void onResult(boolean flag, Object obj)
    {
        int count = 0;
        AppLogger.debug("NewsFragment", "tqa result = " + flag + " object = " + (obj != null));
        List focusList = null;
        List newsList = null;
        if (flag)
        {
            if (obj instanceof Map)
            {
                // If flag is true but obj is not a Map, both lists stay null and the adapters are
                // given null.
                Map map = (Map)obj;
                focusList = (List)map.get("focusList");
                newsList = (List)map.get("newsList");
            }
            fragment.focusAdapter.setFocusList(focusList);
            fragment.listAdapter.setNewsList(newsList);
        }
        if (newsList != null)
        {
            if (!newsList.isEmpty())
            {
                // For example, 15 news items give onRefreshComplete(15), while an empty or missing
                // list gives 0.
                count = newsList.size();
            }
        }
        fragment.onRefreshComplete(count);
    }

    NewsFragmentRefreshCallback(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
