/*
 * List adapter that shows each ErbaoContent search result as a single title row. Rows are inflated
 * only when the list offers no recycled view. The title view is then cached in a SearchViewHolder
 * stored as the row's tag and reused on later binds.
 */
package com.calrevex.child.erbao.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.erbao.bean.ErbaoContent;

import java.util.List;

import yuerhelper.com.R;

public class ErbaoSearchAdapter extends BaseListAdapter<ErbaoContent> {

    public ErbaoSearchAdapter(Context mContext, List<ErbaoContent> items) {
        super(mContext, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchViewHolder mSearchViewHolder = null;
        View v = convertView;
        if (convertView == null) {
            mSearchViewHolder = new SearchViewHolder(this);
            v = inflater.inflate(R.layout.i_erbao_search, null);
            mSearchViewHolder.titleView = (TextView) v.findViewById(R.id.i_erbao_search_tv);
            v.setTag(mSearchViewHolder);
        } else {
        	// The cast relies on the recycled view having been inflated by this adapter, which set
        	// the holder as its tag.
        	mSearchViewHolder = (SearchViewHolder) v.getTag();
        }
        
        ErbaoContent mErbaoContent = items.get(position);
        mSearchViewHolder.titleView.setText(mErbaoContent.title);

        return v;
    }
}
