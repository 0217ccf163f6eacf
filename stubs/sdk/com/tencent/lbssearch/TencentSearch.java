// Stand-in for the Tencent LBS web search (a map web service that can't be reached here): it answers from a small
// list of places kept in Places.java, filtered by the keyword and city, or by the distance for a nearby search.
// Answers arrive on the main thread, as the real service's do.
package com.tencent.lbssearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.ExploreParam;
import com.tencent.lbssearch.object.param.SearchParam;
import com.tencent.lbssearch.object.result.ExploreResultObject;
import com.tencent.lbssearch.object.result.SearchResultObject;

public class TencentSearch {
    private final Handler main = new Handler(Looper.getMainLooper());

    public TencentSearch(Context context) {
    }

    public void search(SearchParam param, HttpResponseListener<BaseObject> listener) {
        SearchResultObject result = new SearchResultObject();
        SearchParam.Region region = param.boundary instanceof SearchParam.Region ? (SearchParam.Region) param.boundary : null;
        result.data = Places.byKeyword(param.keyword, region == null ? null : region.city);
        if (result.data.isEmpty() && region != null && region.autoExtend) result.data = Places.byKeyword(param.keyword, null);
        main.post(() -> listener.onSuccess(200, result));
    }

    public void explore(ExploreParam param, HttpResponseListener<ExploreResultObject> listener) {
        ExploreResultObject result = new ExploreResultObject();
        result.data = Places.near(param.nearby.center, param.nearby.radius);
        main.post(() -> listener.onSuccess(200, result));
    }
}
