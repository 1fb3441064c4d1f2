/*
 * Binds each album row: title, optional tags and content, time, capped like and comment counts,
 * and a grid of the album's photos. The like area, the comment area and the photo grid carry the
 * row position as their tag, so the shared listeners passed in can find the album that was tapped.
 * Row views are reused through ContentHolder, so the bind sets each shown value again for the new
 * position.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.Album;
import com.calrevex.child.bean.Photo2;
import com.calrevex.child.widget.NoScrollGridView;

import java.util.List;

import yuerhelper.com.R;

public class LeaderAlbumAdapter extends BaseListAdapter<Album> {

	private View.OnClickListener zanListener;
	private View.OnClickListener discussListener;
	private AdapterView.OnItemClickListener photoItemListener;

	public LeaderAlbumAdapter(Context context, List<Album> items,
			View.OnClickListener zanListener, View.OnClickListener discussListener,
			AdapterView.OnItemClickListener photoItemListener) {
		super(context, items);
		this.zanListener = zanListener;
		this.discussListener = discussListener;
		this.photoItemListener = photoItemListener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContentHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_leader_school_photo_lv,
					null);

			holder = new ContentHolder(this);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.i_leader_sp_tv_title);
			holder.subtitleView = (TextView) convertView
					.findViewById(R.id.i_leader_sp_tv_content);

			// The time, like and comment views sit inside a shared sub-layout and are looked up
			// within it rather than in the whole row.
			View dateLayout = convertView.findViewById(R.id.i_leader_sp_lay_time); 
			holder.dateView = (TextView) dateLayout
					.findViewById(R.id.in_leader_sp_tv_time);
			
			holder.firstContainer = (ViewGroup) dateLayout
					.findViewById(R.id.in_leader_sp_zan);
			holder.countView = (TextView) dateLayout
					.findViewById(R.id.in_leader_sp_tv_zan);
			holder.firstImageView = (ImageView) dateLayout
					.findViewById(R.id.in_leader_sp_iv_zan);
			
			holder.secondContainer = (ViewGroup) dateLayout.findViewById(R.id.in_leader_sp_discuss);
			holder.visitorView = (TextView) dateLayout.findViewById(R.id.in_leader_sp_tv_discuss);
			holder.secondImageView = (ImageView) dateLayout.findViewById(R.id.in_leader_sp_iv_discuss);
			
			holder.gridView = (NoScrollGridView)convertView.findViewById(R.id.i_leader_sp_gridview);

			convertView.setTag(holder);
		} else {
			holder = (ContentHolder) convertView.getTag();
		}

		Album album = items.get(position);

		holder.titleView.setText(album.text); 

		
		// Tags or content is shown alone when the other is empty, and tags then content on two
		// lines when both exist. With neither, the subtitle is hidden.
		if(!TextUtils.isEmpty(album.content) || !TextUtils.isEmpty(album.AlbumTags)){
			if(TextUtils.isEmpty(album.AlbumTags)){
				holder.subtitleView.setText(album.content);
			}else if(TextUtils.isEmpty(album.content)){
				holder.subtitleView.setText(album.AlbumTags);
			}else{
				holder.subtitleView.setText(album.AlbumTags+"\n"+album.content);
			}
			holder.subtitleView.setVisibility(View.VISIBLE);
			// Caps the combined subtitle at seven lines.
			holder.subtitleView.setMaxLines(7);
		}else{
			holder.subtitleView.setVisibility(View.GONE);
		}
		holder.dateView.setText(album.time);
		// Zero shows blank, and counts above 99 show as "99+". For example, 150 likes show "99+"
		// and 42 likes show "42"; comments below follow the same rule.
		if(album.praiseNum!=0){
			if(album.praiseNum<=99){
				holder.countView.setText(String.valueOf(album.praiseNum));
			}else{
				holder.countView.setText("99+");
			}
		}else{
			holder.countView.setText("");
		}
		if(album.discussNum!=0){
			if(album.discussNum<=99){
				holder.visitorView.setText(String.valueOf(album.discussNum));
			}else{
				holder.visitorView.setText("99+");
			}
		}else{
			holder.visitorView.setText("");
		}

		List<Photo2> photos = album.photos;
		// With no photos, the grid adapter is cleared, so a recycled row does not hold the
		// previous album's photos.
		if(photos != null && photos.size() != 0){
			holder.gridView.setAdapter(new PhotoAdapter(context, photos));
		}else{
			holder.gridView.setAdapter(null);
		}
		// The grid's position tag lets the item listener look up which album's photo was tapped.
		holder.gridView.setOnItemClickListener(photoItemListener);
		holder.gridView.setTag(position);
		
		// The icon is chosen on each bind, because a recycled row may come from an album in the
		// other state.
		if(album.isZan){
			holder.firstImageView.setImageResource(R.drawable.zan_icon_orange);
		}else{
			holder.firstImageView.setImageResource(R.drawable.zan_icon_gray);	
		}
		
		// Without a listener, the container's tag and click handler are left as they were.
		if(zanListener != null){
			holder.firstContainer.setTag(position);
			holder.firstContainer.setOnClickListener(zanListener);
		}
		
		if(album.isDisucss){
			holder.secondImageView.setImageResource(R.drawable.app_discuss_icon_red); 	
		}else{
			holder.secondImageView.setImageResource(R.drawable.app_discuss_icon_gray);
		}
		
		if(discussListener != null){
			holder.secondContainer.setTag(position);
			holder.secondContainer.setOnClickListener(discussListener);
		}
		
		return convertView;
	}
}
