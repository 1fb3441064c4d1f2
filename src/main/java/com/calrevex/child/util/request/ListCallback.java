/*
 * Lets a screen load pages of a list into a BaseListAdapter while a pull-to-refresh view shows
 * progress. The caller sets the request type before each request and reads getPage for the page to
 * ask for. The reply then runs from onSuccess(String) through parseList and the chain of list
 * handlers, which update the adapter and the page counter. Subclasses hook onBefore, onListLoaded
 * and onComplete. The counter and the type live in this callback, so they carry over only while
 * the same instance is reused for the list.
 */
package com.calrevex.child.util.request;

import android.content.Context;
import android.widget.AbsListView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.ToastUtil;
import com.calrevex.child.util.response.ApiResult;
import com.calrevex.child.widget.pulldown.PullToRefreshBase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import yuerhelper.com.R;

/**
 * Pages a list of the JSON API into an adapter, as PagedListCallback does for the .asmx services: the
 * reply's data.&lt;listKey&gt; (or data itself when no key is given) is read as a List of T; request
 * type 10022 (refresh) replaces the adapter's items and sets the next page to 2, any other type
 * appends them and advances the page. onSuccess(Object), onResult(Object) and onData(Object) run in
 * turn with the list, and the pull view stops refreshing after every request.
 */
public abstract class ListCallback<T, V extends AbsListView> extends JsonCallback {
    private PullToRefreshBase<V> pullDown;
    private BaseListAdapter<T> adapter;
    private String listKey;
    private Class<T> itemClass;
    /**
     * Next page to request: it starts at 1, a refresh sets it to 2 and each non-empty load-more
     * adds one.
     */
    private int page = 1;
    /**
     * Starts at 10022, so a new callback treats its first reply as a refresh unless setRequestType
     * changes it.
     */
    private int requestType = 10022;

    public ListCallback(Context context, boolean showLoading, PullToRefreshBase<V> pullDown,
                        BaseListAdapter<T> adapter, Class<T> itemClass) {
        this(context, showLoading, pullDown, adapter, null, itemClass);
    }

    public ListCallback(Context context, boolean showLoading, PullToRefreshBase<V> pullDown,
                        BaseListAdapter<T> adapter, String listKey, Class<T> itemClass) {
        super(context, showLoading, false);
        this.pullDown = pullDown;
        this.adapter = adapter;
        this.listKey = listKey;
        this.itemClass = itemClass;
    }

    @Override
    public void onSuccess(String s, Call call, Response response) {
        super.onSuccess(s, call, response);
        onSuccess(parseList(s));
    }

    public void onSuccess(Object list) {
        onResult(list);
    }

    public void onResult(Object list) {
        onData(list);
    }

    @SuppressWarnings("unchecked")
    public void onData(Object list) {
        List<T> origenList = adapter.getItems();
        List<T> newList = (List<T>) list;
        // 请求数据为空：刷新时清空当前数据并提示无数据，否则提示没有更多数据
        if (newList == null || newList.isEmpty()) {
            if (requestType == 10022) {
                ToastUtil.show(context, R.string.no_data);
                if (origenList != null) {
                    origenList.clear();
                    adapter.notifyDataSetChanged();
                }
                // Nothing is shown now, so the next load-more asks for page 1 again.
                page = 1;
            } else {
                ToastUtil.show(context, R.string.no_more_data);
            }
            return;
        }
        // A load-more into an adapter that has no list yet also replaces the items. Example: a
        // refresh with 20 items sets page to 2; a load-more with 20 more appends, giving 40, and
        // sets page to 3; an empty load-more after that only shows the no-more toast and leaves
        // page at 3.
        if (requestType == 10022 || origenList == null) {
            adapter.setItems(newList);
            page = 2;
        } else {
            origenList.addAll(newList);
            page++;
        }
        adapter.notifyDataSetChanged();
        onListLoaded(newList);
    }

    /**
     * Called with each non-empty page after the adapter got it.
     */
    protected void onListLoaded(List<T> list) {
    }

    @Override
    public void onStart() {
        super.onStart();
        onBefore();
    }

    public void onBefore() {
    }

    @Override
    public void onAfter(String s, Exception e) {
        super.onAfter(s, e);
        onComplete(s, e);
        // onAfter follows both success and error, so the pull view stops refreshing however the
        // request ends; pullDown must be non-null.
        pullDown.onRefreshComplete();
    }

    public void onComplete(String s, Exception e) {
    }

    @Override
    public void onNoNetwork() {
        super.onNoNetwork();
        // With no network, nothing is sent and onAfter never comes, so the refresh has to be ended
        // here.
        pullDown.onRefreshComplete();
    }

    private List<T> parseList(String json) {
        ApiResult result = ResponseParser.parse(json);
        // A missing reply, a code other than 10000 or empty data all count as an empty page, so
        // onData shows the no-data or no-more toast.
        if (result == null || result.code != 10000 || result.data == null) {
            return null;
        }
        // With a key, data must be a JSONObject; opt gives null for a missing key instead of
        // throwing. Without a key, data's text must itself be a JSON array.
        Object list = listKey == null ? result.data : ((JSONObject) result.data).opt(listKey);
        if (list == null || list == JSONObject.NULL) {
            return null;
        }
        // getParameterized builds the type List of itemClass at run time, since T is erased; with
        // a raw List, Gson would give maps instead of items.
        return new Gson().fromJson(list.toString(), TypeToken.getParameterized(List.class, itemClass).getType());
    }

    public int getPage() {
        return page;
    }

    public int getCurrentPage() {
        return page;
    }

    public int getPageNum() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageNum(int page) {
        this.page = page;
    }

    /**
     * Set this before each request: only 10022 makes the reply replace the adapter's items.
     */
    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public void setLoadType(int requestType) {
        this.requestType = requestType;
    }
}
