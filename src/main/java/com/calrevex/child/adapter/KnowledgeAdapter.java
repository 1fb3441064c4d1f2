/*
 * Binds health-encyclopedia articles to list rows, keeping each row's KnowledgeHolder in the view
 * tag. For every position it picks an image, falling back to a preset category image when the
 * article has none. It then shows either an ad label or the visitor count and date, depending on
 * the article's source. The items, inflater and context it uses are inherited from
 * DataListAdapter, and replaceItems swaps the whole list and triggers a redraw.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Knowledge;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.CategoryImageManager;
import com.calrevex.child.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

/**
 * 健康百科文章列表的适配器
 * 
 * 
 */
public class KnowledgeAdapter extends DataListAdapter<Knowledge> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		KnowledgeHolder holder = null;
		// A row is inflated only when the list offers no recycled one; the holder stored in the
		// tag spares later findViewById calls.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_health_knowledge, null);
			holder = new KnowledgeHolder(this);
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.i_health_knowledge_iv);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.i_health_knowledge_tv_title);
			holder.adView = (TextView) convertView
					.findViewById(R.id.i_health_knowledge_tv_ad);
			holder.timeView = (TextView) convertView
					.findViewById(R.id.i_health_knowledge_tv_time);
			holder.visitorView = (TextView) convertView
					.findViewById(R.id.i_health_knowledge_tv_visitor);
			convertView.setTag(holder);
		} else {
			holder = (KnowledgeHolder) convertView.getTag();
		}

		
		Knowledge knowledge = items.get(position);
		
		String image = knowledge.getImage();;
		if (TextUtils.isEmpty(image)) { // 当未返回图片，需要获取预制分类图片
			image = CategoryImageManager.getInstance().getCategoryImage(knowledge.getCateId());
		}
		
		// Every view is set on every call, because a recycled row still carries the previous
		// article's values.
		ImageOptions.imageLoader.displayImage(image, holder.imageView, ImageOptions.emptyOptions);
		// 来源为2时显示广告标识
		if (knowledge.getSource() == 2L) {
			holder.adView.setVisibility(View.VISIBLE);
			holder.visitorView.setVisibility(View.GONE);
			holder.timeView.setVisibility(View.GONE);
		} else {
			holder.adView.setVisibility(View.GONE);
			holder.visitorView.setVisibility(View.VISIBLE);
			holder.timeView.setVisibility(View.VISIBLE);
		}
		holder.titleView.setText(knowledge.getTitle());

		// A zero view count or creation time leaves the label blank instead of formatting a zero.
		if (knowledge.getViewCount() != 0) {
			holder.visitorView.setText(String
					.format(context.getString(R.string.format_of_visitors),
							knowledge.getViewCount()));
		} else {
			holder.visitorView.setText("");
		}
		if (knowledge.getCreateTime() != 0) {
			holder.timeView.setText(DateUtil.formatSlashDate(knowledge
					.getCreateTime()));
		} else {
			holder.timeView.setText("");
		}
		return convertView;
	}

	public KnowledgeAdapter(Context context, List<Knowledge> items) {
		super(context, items);
	}

	/**
	 * The given list itself becomes the adapter's list, so later edits to it show through;
	 * notifyDataSetChanged makes the list redraw.
	 */
	public void replaceItems(List<Knowledge> items) {
		if (this.items == null) {
			this.items = new ArrayList<Knowledge>();
		}
		this.items = items;
		notifyDataSetChanged();
	}
}
