/*
 * Opens GrowUpEvaluateActivity for a tapped dossier row, passing that dossier's id as the "id"
 * extra.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.calrevex.child.bean.GrowDossier;

class DossierItemClickListener implements AdapterView.OnItemClickListener {
        final KindMoreFilesActivity activity;

        DossierItemClickListener(
                KindMoreFilesActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // The position indexes activity.dossiers directly, so each entry there must be a
            // GrowDossier in the same order as the rows, or the cast fails.
            String assessId = ((GrowDossier) activity.dossiers.get(position)).id;
            Intent intent = new Intent(activity,
                    GrowUpEvaluateActivity.class).putExtra("id", assessId);
            activity.startActivity(intent);
        }
    };
