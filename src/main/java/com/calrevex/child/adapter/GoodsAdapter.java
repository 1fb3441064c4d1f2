/*
 * Binds each mall gift to a recycled row and routes the exchange clicks of all rows through one
 * listener. Each bind stores the row position in the button's tag and enables the button by
 * status. The shared listener reads the tag back and forwards the position to whichever
 * OnExchangeClickListener was set last, so callers map it to items themselves.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.base.BaseListAdapter;
import com.calrevex.child.bean.MallItemBean;
import com.calrevex.child.image.ImageOptions;

import java.util.List;

import yuerhelper.com.R;

/**
 * The gifts of the points mall: picture, title, points and an exchange button that reports its
 * row to the OnExchangeClickListener.
 */
public class GoodsAdapter extends BaseListAdapter<MallItemBean> {

	/**
	 * Receives the adapter position of the row whose exchange button was tapped.
	 */
	public interface OnExchangeClickListener {
		void onExchangeClick(int position);
	}

	private OnExchangeClickListener exchangeClickListener;

	/**
	 * One instance serves every row; the clicked view's tag is the position stored during getView,
	 * unboxed from Integer.
	 */
	private View.OnClickListener exchangeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clicks before setOnExchangeClickListener is called, or after it is given null, are
			// ignored.
			if (exchangeClickListener != null) {
				exchangeClickListener.onExchangeClick((Integer) v.getTag());
			}
		}
	};

	public GoodsAdapter(Context context, List<MallItemBean> items) {
		super(context, items);
	}

	public void setOnExchangeClickListener(OnExchangeClickListener exchangeClickListener) {
		this.exchangeClickListener = exchangeClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_goods, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_goods_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_goods_tv_title);
			holder.priceView = (TextView) convertView.findViewById(R.id.i_goods_tv_price);
			holder.exchangeView = (TextView) convertView.findViewById(R.id.i_goods_tv_exchange);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MallItemBean goods = items.get(position);
		ImageOptions.imageLoader.displayImage(goods.getThumbnail(), holder.imageView, ImageOptions.stubOptions);
		holder.titleView.setText(goods.getCTitle());
		holder.priceView.setText(goods.getDiscountPrice());
		// Only goods on sale (status 1) can be exchanged.
		holder.exchangeView.setEnabled(goods.getStatus() == 1);
		// The tag is refreshed on each bind, so a recycled button reports its current row.
		holder.exchangeView.setTag(position);
		holder.exchangeView.setOnClickListener(exchangeListener);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView priceView;
		TextView exchangeView;
	}
}
