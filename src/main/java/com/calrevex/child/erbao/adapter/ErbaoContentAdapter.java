/*
 * List adapter that shows ErbaoContent items as rows with a category icon, a title and a video
 * marker. getView inflates a row only when no recycled view is given, and keeps the looked-up
 * views in a ContentViewHolder set as the row's tag. It then rebinds all three views from the item
 * at the requested position.
 */
package com.calrevex.child.erbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.erbao.bean.ErbaoContent;

import java.util.List;

import yuerhelper.com.R;

public class ErbaoContentAdapter extends BaseListAdapter<ErbaoContent> {
    /**
     * Category icons chosen by cateId in getView; cateId 1 maps to the first entry.
     */
    private int[] iconResIds = {R.drawable.erbao_small_icon_type1, R.drawable.erbao_small_icon_type2,
    	                        R.drawable.erbao_small_icon_type3, R.drawable.erbao_small_icon_type4}; 


    public ErbaoContentAdapter(Context mContext, List<ErbaoContent> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ContentViewHolder mContentViewHolder = null;
        View v = convertView;
        if (convertView == null) {
            mContentViewHolder = new ContentViewHolder(this);
            v = inflater.inflate(R.layout.i_erbao_content, null);
            mContentViewHolder.iconView = (ImageView) v.findViewById(R.id.i_erbao_content_iv_type);
            mContentViewHolder.videoIconView = (ImageView) v.findViewById(R.id.i_erbao_iv_video_icon); 
            mContentViewHolder.titleView = (TextView) v.findViewById(R.id.i_erbao_content_tv);
            v.setTag(mContentViewHolder);
        } else {
        	// Recycled rows come back with the holder stored when they were inflated, so no
        	// findViewById is needed.
        	mContentViewHolder = (ContentViewHolder) v.getTag();
        }
        
        ErbaoContent mErbaoContent = items.get(position);
        // cateId is 1-based and wraps around the four icons: cateId 1 picks index 0, and cateId 5
        // picks (5-1)%4 = 0 again. cateId must be at least 1, since 0 gives index -1.
        mContentViewHolder.iconView.setImageResource(iconResIds[(mErbaoContent.cateId - 1)%iconResIds.length]);
        mContentViewHolder.titleView.setText(mErbaoContent.title);
        // Any positive videoNum shows the marker; INVISIBLE keeps its space so titles stay
        // aligned.
        if (mErbaoContent.videoNum > 0) {
        	mContentViewHolder.videoIconView.setVisibility(View.VISIBLE);
        } else {
        	mContentViewHolder.videoIconView.setVisibility(View.INVISIBLE);
        }
        return v;
    }
}
