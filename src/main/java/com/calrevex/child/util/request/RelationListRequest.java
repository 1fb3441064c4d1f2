/*
 * Asks the server for the relation names allowed for a given child and passes them to the listener
 * as a list of strings. The reply goes through ResponseParser, then data.list is turned back into
 * JSON text and read by Gson as a List of String. A bad code, missing data, a parsing failure and
 * an error reported to onError all give the listener null, so it must handle null as well as a
 * list.
 */
package com.calrevex.child.util.request;

import android.content.Context;

import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.response.ApiResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Loads the relations a family member may have to a child (爸爸, 妈妈...), from the reply's
 * data.list; the listener gets null when they can't be loaded. CallbackReturn is another name of
 * RelationListListener.
 */
public class RelationListRequest {

    public interface RelationListListener {
        void onLoaded(List<String> relations);
    }

    /**
     * Adds no methods, so an implementation of either interface can be passed to the constructor.
     */
    public interface CallbackReturn extends RelationListListener {
    }

    private Context context;
    private RelationListListener listener;

    public RelationListRequest(Context context, RelationListListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load(long childId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("childId", childId);
        new HttpRequest().post(context, "invite/client/getRelationList.do", params, new JsonCallback(context, true, false) {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                super.onSuccess(s, call, response);
                listener.onLoaded(parseRelations(s));
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                // Passing null here means the screen also hears of failed requests, not only of
                // replies.
                listener.onLoaded(null);
            }
        });
    }

    private static List<String> parseRelations(String json) {
        ApiResult result = ResponseParser.parse(json);
        // A reply with a code other than 10000, or with no data, counts as no list.
        if (result == null || result.code != 10000 || result.data == null) {
            return null;
        }
        try {
            // getJSONArray throws when list is missing or is not an array, and the cast fails when
            // data is not an object; both end in the catch below and give null.
            String list = ((JSONObject) result.data).getJSONArray("list").toString();
            return new Gson().fromJson(list, new TypeToken<List<String>>() {
            }.getType());
        } catch (Exception e) {
            LogUtil.logException(e);
            return null;
        }
    }
}
