/*
 * A Gson type token that keeps List<Knowledge> for search results, so the search response's JSON
 * array can be deserialized into Knowledge beans despite erasure.
 */
package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.Knowledge;

import java.util.List;

class KnowledgeSearchTypeToken extends TypeToken<List<Knowledge>> {
    final HealthKnowledgeSearchResultActivity activity;

    KnowledgeSearchTypeToken(HealthKnowledgeSearchResultActivity activity) {
        this.activity = activity;
    }
}
