/*
 * Gson type token that captures List<HealthKnowledgeType>, so the element type is kept for
 * deserializing a JSON list.
 */
package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.HealthKnowledgeType;

import java.util.List;

class HealthTypeToken extends TypeToken<List<HealthKnowledgeType>> {

    final NewMainActivity owner;

    HealthTypeToken(NewMainActivity instance) {
        owner = instance;
    }
}
