/*
 * A Gson type token that keeps List<Knowledge>, so a JSON array from the knowledge list response
 * can be deserialized into Knowledge beans.
 */
package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.Knowledge;

import java.util.List;

class KnowledgeListTypeToken extends TypeToken<List<Knowledge>> {
    final HealthKnowledgeActivity activity;

    KnowledgeListTypeToken(HealthKnowledgeActivity activity) {
        this.activity = activity;
    }
}
