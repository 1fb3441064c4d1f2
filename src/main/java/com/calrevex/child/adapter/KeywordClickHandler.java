/*
 * On a keyword tap, builds a comma-separated list of the keywords of all the adapter's items, with
 * the tapped one first, and a matching list of titles. It then opens ExaminationAdviseActivity
 * with both lists as extras.
 */
package com.calrevex.child.adapter;

import android.content.Intent;

import com.calrevex.child.activity.ExaminationAdviseActivity;
import com.calrevex.child.bean.ExaminationFocus;

class KeywordClickHandler implements KeywordListener {

	final ExaminationFocusAdapter adapter;

	KeywordClickHandler(ExaminationFocusAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onKeywordSelected(String keyword) {
		
		StringBuilder titleBuilder= new StringBuilder();
		
		// 取出所有关键词，用逗号分隔
		// 把点击的那个关键词放到最前边
		String keywords = keyword;
		for(int i=0;i<adapter.items.size();i++){
			if(!keyword.equals(adapter.items.get(i).keyword)){  
				keywords += ","+adapter.items.get(i).keyword;  
				titleBuilder.append(","+adapter.items.get(i).title);
			}else{
				// Inserting at index 0 puts the tapped item's title first. For example, items A, B
				// and C with B tapped give the keywords "B,A,C" and the titles "B,A,C".
				titleBuilder.insert(0, adapter.items.get(i).title);
			}
		}
		
		adapter.context.startActivity(new Intent(adapter.context,ExaminationAdviseActivity.class).putExtra("keywords", keywords).putExtra("titles", titleBuilder.toString()));
	}
	
}
