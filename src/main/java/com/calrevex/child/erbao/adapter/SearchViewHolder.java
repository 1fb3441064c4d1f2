/*
 * Caches the title view of one search result row for reuse.
 */
package com.calrevex.child.erbao.adapter;

import android.widget.TextView;

class SearchViewHolder {
    TextView titleView;
    
    final ErbaoSearchAdapter owner;

    SearchViewHolder(ErbaoSearchAdapter owner) {
        this.owner = owner;
    }
}
