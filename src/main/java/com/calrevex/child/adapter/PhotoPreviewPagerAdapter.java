package com.calrevex.child.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Photo;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * Full-screen pages over local or uploaded photos. A page shows the middle picture, or the original
 * once the photo is switched to it, and only the buttons whose listeners are given: "view original"
 * (while the original is not shown), a choice mark and a delete button, each carrying the page
 * position as tag. The picture carries the original's address as tag for the long click listener;
 * its click listener gets the page position as tag, except the close listener.
 */
public class PhotoPreviewPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private List<Photo> photos;
	private boolean showOriginal;
	private View.OnClickListener closeListener;
	private View.OnLongClickListener longClickListener;
	private View.OnClickListener originalListener;
	/**
	 * Left null by this constructor; package-level so subclasses such as PhotoPickAdapter can set
	 * them after super.
	 */
	View.OnClickListener choiceListener;
	View.OnClickListener deleteListener;
	View.OnClickListener photoListener;

	/**
	 * @param showOriginal whether photos not yet showing their original offer to view it
	 */
	public PhotoPreviewPagerAdapter(Context context, List<Photo> photos, boolean showOriginal,
			View.OnClickListener closeListener, View.OnLongClickListener longClickListener,
			View.OnClickListener originalListener) {
		this.inflater = LayoutInflater.from(context);
		this.photos = photos;
		this.showOriginal = showOriginal;
		this.closeListener = closeListener;
		this.longClickListener = longClickListener;
		this.originalListener = originalListener;
	}

	public void setPhotos(List<Photo> photos) {
		this.photos = photos;
		notifyDataSetChanged();
	}

	public void setData(List<Photo> photos) {
		setPhotos(photos);
	}

	@Override
	public int getCount() {
		return photos == null ? 0 : photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are rebuilt after setPhotos, since their photo's state may have changed.
		return POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Not attached on inflation because instantiateItem adds the page itself; the returned
		// page is the object isViewFromObject compares.
		View page = inflater.inflate(R.layout.i_photo_preview, container, false);
		ImageView photoView = (ImageView) page.findViewById(R.id.i_photo_preview_iv);
		TextView originalView = (TextView) page.findViewById(R.id.i_photo_preview_tv_original);
		ImageView choiceView = (ImageView) page.findViewById(R.id.i_photo_preview_iv_choice);
		ImageView deleteView = (ImageView) page.findViewById(R.id.i_photo_preview_iv_delete);
		Photo photo = photos.get(position);

		// The middle picture, unless the photo is switched to its original or has no middle
		// address.
		String path = photo.isShowOriginal || TextUtils.isEmpty(photo.midPath) ? photo.path : photo.midPath;
		ImageOptions.imageLoader.displayImage(path, photoView, ImageOptions.stubOptions);
		// With photoListener the picture's tag is the position, which a long click then sees too;
		// otherwise it is photo.path and the close listener handles the tap.
		if (photoListener != null) {
			photoView.setTag(position);
			photoView.setOnClickListener(photoListener);
		} else {
			photoView.setTag(photo.path);
			photoView.setOnClickListener(closeListener);
		}
		photoView.setOnLongClickListener(longClickListener);

		// "View original" shows only when enabled, the original is not yet shown, and its listener
		// is given.
		bindButton(originalView, position, showOriginal && !photo.isShowOriginal, originalListener);
		bindButton(choiceView, position, true, choiceListener);
		// The selected state is set even when the mark is hidden.
		choiceView.setSelected(photo.isChoice);
		bindButton(deleteView, position, true, deleteListener);

		container.addView(page);
		return page;
	}

	private void bindButton(View button, int position, boolean visible, View.OnClickListener listener) {
		// A button without listener is hidden, so callers turn buttons off by passing null.
		if (visible && listener != null) {
			button.setVisibility(View.VISIBLE);
			button.setTag(position);
			button.setOnClickListener(listener);
		} else {
			button.setVisibility(View.GONE);
		}
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the page added in instantiateItem, which the object is.
		container.removeView((View) object);
	}
}
