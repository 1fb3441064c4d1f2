package com.calrevex.child.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.MyPageConfig;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.ActivityRouter;
import com.calrevex.child.util.CacheManager;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.List;

import yuerhelper.com.R;

/**
 * Menu entries configured by the server: picture and title of a MyPageConfig. It is given either
 * the configs themselves (the list's item click opens them), or the position groups of a parent
 * page (such as "p_myse_17", CacheManager.getPageIds), each row then showing the first cached config
 * of the parent page in its group and opening that config's url when tapped, unless a click
 * listener is given.
 */
public class PageConfigAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<?> items;
	private String parentPageId;
	private View.OnClickListener itemClickListener;
	private DisplayImageOptions displayOptions;
	private ImageLoadingListener loadingListener;

	/**
	 * Does nothing when the row found no config, the config has no url, or ActivityRouter gives no
	 * activity for it. FLAG_ACTIVITY_NEW_TASK lets the activity start from a context that is not
	 * an Activity.
	 */
	private View.OnClickListener openConfigListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			MyPageConfig config = (MyPageConfig) v.getTag();
			if (config == null || TextUtils.isEmpty(config.getUrl())) {
				return;
			}
			String className = ActivityRouter.getActivityName(config.getUrl());
			if (TextUtils.isEmpty(className)) {
				return;
			}
			Intent intent = new Intent();
			intent.setClassName(context, className);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	};

	public PageConfigAdapter(Context context, List<MyPageConfig> configs) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = configs;
	}

	/**
	 * Rows of the position groups of the parent page parentPageId. A null click listener opens the
	 * config's url, null image options and loading listener use the app's defaults.
	 */
	public PageConfigAdapter(Context context, List<String> pageIds, String parentPageId,
			View.OnClickListener itemClickListener, DisplayImageOptions displayOptions,
			ImageLoadingListener loadingListener) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = pageIds;
		this.parentPageId = parentPageId;
		this.itemClickListener = itemClickListener;
		this.displayOptions = displayOptions;
		this.loadingListener = loadingListener;
	}

	/**
	 * Replaces the rows with configs or page ids, of the same kind as given to the constructor.
	 */
	public void setData(List<?> data) {
		this.items = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty; getItem has no such check and relies on being asked only
		// for counted positions.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_page_config, null);
			holder = new ViewHolder();
			holder.itemLayout = (ViewGroup) convertView.findViewById(R.id.i_page_config_vg);
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_page_config_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_page_config_tv_title);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Object item = items.get(position);
		MyPageConfig config;
		// The kind of row is decided by the item's type, so setData must keep to the kind given to
		// the constructor.
		if (item instanceof MyPageConfig) {
			// The list's own item click opens these rows.
			config = (MyPageConfig) item;
			// A clickable child takes the tap away from the list's item click, so a row recycled
			// from the other kind is made unclickable again.
			holder.itemLayout.setOnClickListener(null);
			holder.itemLayout.setClickable(false);
		} else {
			config = null;
			// The cache is read on every bind, so a later cache update shows on the next redraw.
			List<MyPageConfig> configs = CacheManager.getInstance().getConfigs(parentPageId);
			// Stops at the first config whose position group equals the page id; with no cache or
			// no match config stays null and the row shows blank.
			for (int i = 0; configs != null && config == null && i < configs.size(); i++) {
				config = item.equals(configs.get(i).getPosGroup()) ? configs.get(i) : null;
			}
			holder.itemLayout.setTag(config);
			holder.itemLayout.setOnClickListener(itemClickListener != null ? itemClickListener : openConfigListener);
		}
		if (config != null) {
			// Null options or loading listener fall back to the app's defaults in ImageOptions.
			ImageOptions.imageLoader.displayImage(config.getImage(), holder.imageView,
					displayOptions != null ? displayOptions : ImageOptions.stubOptions,
					loadingListener != null ? loadingListener : ImageOptions.loadingListener);
			holder.titleView.setText(config.getTitle());
		} else {
			// Clearing picture and title keeps a recycled row from showing a previous config.
			holder.imageView.setImageDrawable(null);
			holder.titleView.setText("");
		}
		return convertView;
	}

	static class ViewHolder {
		ViewGroup itemLayout;
		ImageView imageView;
		TextView titleView;
	}
}
