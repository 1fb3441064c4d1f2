/*
 * Gson type token for RecordHistory, which HistoryLoader uses to deserialize a history response.
 */
package com.calrevex.child.activity;

import com.google.gson.reflect.TypeToken;
import com.calrevex.child.bean.RecordHistory;

class HistoryTypeToken extends TypeToken<RecordHistory> {

	final HistoryLoader loader;

	HistoryTypeToken(HistoryLoader loader) {
		this.loader = loader;
	}

}
