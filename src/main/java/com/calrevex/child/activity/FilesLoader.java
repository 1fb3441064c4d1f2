/*
 * Loads the grow dossier for KindFilesActivity. The response stream is parsed into a GrowDossier,
 * which onSuccess stores on the activity before calling showGrowFile.
 */
package com.calrevex.child.activity;

import android.content.Context;

import com.calrevex.child.bean.GrowDossier;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.http.BaseCallback;
import com.calrevex.child.util.http.RequestParams;

import java.io.InputStream;

class FilesLoader extends BaseCallback {
    final KindFilesActivity activity;

    FilesLoader(KindFilesActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public Object parseResponse(InputStream responseStream, RequestParams params) {
        return ResponseParser.parseGrowDossier(responseStream);
    }

    @Override
    public void onSuccess(Object obj) {
        // There is no null check: whatever the parser returns, null included, is stored and shown
        // through showGrowFile.
        activity.growDossier = (GrowDossier) obj;
        activity.showGrowFile();
    }
}
