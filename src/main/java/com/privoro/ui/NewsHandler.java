package com.privoro.ui;

import android.os.Handler;
import android.os.Message;

import java.util.List;
import java.util.Map;

class NewsHandler extends Handler
{

    final NewsFragment fragment;

    /**
     * obj is a Map holding focusList and newsList; case 2 uses only newsList. A missing or non-Map
     * obj passes null lists on.
     */
    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
        List list = null;
        List list1 = null;
        int i = 0;
        switch (message.what)
        {
        default:
            return;

        case 0:
            if (message.obj instanceof Map)
            {
                Map map = (Map)message.obj;
                list = (List)map.get("focusList");
                list1 = (List)map.get("newsList");
            }
            fragment.focusAdapter.setFocusList(list);
            fragment.listAdapter.setNewsList(list1);
            if (list1 != null && !list1.isEmpty())
            {
                i = list1.size();
            }
            // Nothing local to show: wait for the first-page request if one was started
            if (!fragment.fetchFirstPage() || i > 0)
            {
                // fetchFirstPage is evaluated first, so page 1 is requested even when local items
                // already show. Swapping the operands would skip that request.
                fragment.onInitLoaded(i);
                return;
            }
            break;

        case 1:
            if (message.obj instanceof Map)
            {
                Map map1 = (Map)message.obj;
                list = (List)map1.get("focusList");
                list1 = (List)map1.get("newsList");
            }
            fragment.focusAdapter.setFocusList(list);
            fragment.listAdapter.setNewsList(list1);
            // A null or empty list counts as 0 items.
            int j = i;
            if (list1 != null)
            {
                j = i;
                if (!list1.isEmpty())
                {
                    j = list1.size();
                }
            }
            fragment.onRefreshComplete(j);
            return;

        case 2:
            if (message.obj instanceof Map)
            {
                list1 = (List)((Map)message.obj).get("newsList");
            }
            fragment.listAdapter.appendNews(list1);
            int k = i;
            if (list1 != null)
            {
                k = i;
                if (!list1.isEmpty())
                {
                    k = list1.size();
                }
            }
            fragment.onMoreComplete(k);
            return;
        }
    }

    NewsHandler(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
