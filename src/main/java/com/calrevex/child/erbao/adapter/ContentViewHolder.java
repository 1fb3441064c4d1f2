/*
 * Caches the three views of one content list row so ErbaoContentAdapter can rebind a recycled row
 * without searching it again.
 */
package com.calrevex.child.erbao.adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ContentViewHolder {
    ImageView iconView;
    ImageView videoIconView;
    TextView titleView;
    
    final ErbaoContentAdapter adapter;

    ContentViewHolder(ErbaoContentAdapter adapter) {
        this.adapter = adapter;
    }
}
