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
        List list;
        Object obj2;
        List list1;
        int i;
        i = 0;
        obj2 = null;
        list1 = null;
        list = null;
        AppLogger.debug("NewsFragment", (new StringBuilder("tqa result = ")).append(flag).append(" object = ").append(obj != null).toString());
        List list2 = list1;
        Object obj1 = obj2;
        if (flag)
        {
            list2 = list1;
            obj1 = obj2;
            if (obj != null)
            {
                list2 = list1;
                obj1 = obj2;
                if ((obj instanceof Map))
                {
                    obj1 = (Map)obj;
                    list2 = (List)((Map) (obj1)).get("focusList");
                    list = (List)((Map) (obj1)).get("newsList");
                    // After this swap, obj1 holds the focus list and list2 the news list.
                    obj1 = list2;
                    list2 = list;
                }
            }
            fragment.focusAdapter.setFocusList(((List) (obj1)));
            fragment.listAdapter.setNewsList(list2);
        }
        if (list2 != null)
        {
            flag = list2.isEmpty();
            if (!flag)
            {
                i = list2.size();
            }
        }
        fragment.onRefreshComplete(i);
    }

    NewsFragmentRefreshCallback(NewsFragment newsfragment)
    {
        fragment = newsfragment;
    }
}
