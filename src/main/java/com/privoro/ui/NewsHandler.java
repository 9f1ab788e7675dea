/*
 * Applies load results to NewsFragment by message code. Code 0 sets the initial focus and news
 * lists, 1 replaces them after a refresh, and 2 appends a further page; any other code is ignored.
 * A Map in message.obj supplies the focusList and newsList entries. Any other object leaves both
 * lists null, and the adapters receive that null.
 */
package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

class NewsHandler extends Handler
{

    final NewsFragment fragment;

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        List focusList = null;
        List newsList = null;
        int count = 0;
        switch (message.what)
        {
        default:
            return;

        case 0:
            if (message.obj instanceof Map)
            {
                Map map = (Map)message.obj;
                focusList = (List)map.get("focusList");
                newsList = (List)map.get("newsList");
            }
            fragment.focusAdapter.setFocusList(focusList);
            fragment.listAdapter.setNewsList(newsList);
            if (newsList != null && !newsList.isEmpty())
            {
                count = newsList.size();
            }
            // Nothing local to show: wait for the first-page request if one was started
            if (!fragment.fetchFirstPage() || count > 0)
            {
                fragment.onInitLoaded(count);
                return;
            }
            break;

        case 1:
            if (message.obj instanceof Map)
            {
                Map map = (Map)message.obj;
                focusList = (List)map.get("focusList");
                newsList = (List)map.get("newsList");
            }
            fragment.focusAdapter.setFocusList(focusList);
            fragment.listAdapter.setNewsList(newsList);
            // A null or empty list leaves count at 0, which the fragment treats as a short page.
            if (newsList != null)
            {
                if (!newsList.isEmpty())
                {
                    count = newsList.size();
                }
            }
            fragment.onRefreshComplete(count);
            return;

        case 2:
            if (message.obj instanceof Map)
            {
                newsList = (List)((Map)message.obj).get("newsList");
            }
            fragment.listAdapter.appendNews(newsList);
            if (newsList != null)
            {
                if (!newsList.isEmpty())
                {
                    count = newsList.size();
                }
            }
            fragment.onMoreComplete(count);
            return;
        }
    }

    NewsHandler(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
