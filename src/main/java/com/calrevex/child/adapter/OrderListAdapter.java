/*
 * Binds each Order into a list row, loads its picture through the shared image loader and shows or
 * hides the action buttons from the order's status and booking fields. The total is divided by
 * 100.0 and formatted with two decimals, so 1990 shows as "19.90" inside the price_format string.
 * The four listeners are shared by all rows. Cancel and delete receive an Integer position, while
 * detail and book receive the Order itself, so each handler must cast its tag to the matching
 * type. Views are looked up once for each inflated row and cached in a ViewHolder kept as the
 * row's tag.
 */
package com.calrevex.child.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrevex.child.bean.Order;
import com.calrevex.child.image.ImageOptions;

import java.text.DecimalFormat;
import java.util.List;

import yuerhelper.com.R;

/**
 * The user's VIP service orders: picture, title, description, order number and total. The cancel
 * and delete buttons carry the row position as tag, the detail and book buttons the Order. An
 * order of status 0 can be cancelled, any other deleted; book shows when the order needs booking.
 */
public class OrderListAdapter extends DataListAdapter<Order> {

	/**
	 * Each listener is shared by every row; the tapped view's tag tells which order was hit.
	 */
	private View.OnClickListener cancelClickListener;
	private View.OnClickListener detailClickListener;
	private View.OnClickListener bookClickListener;
	private View.OnClickListener deleteClickListener;

	public OrderListAdapter(Context context, List<Order> items, View.OnClickListener cancelClickListener,
			View.OnClickListener detailClickListener, View.OnClickListener bookClickListener,
			View.OnClickListener deleteClickListener) {
		super(context, items);
		this.cancelClickListener = cancelClickListener;
		this.detailClickListener = detailClickListener;
		this.bookClickListener = bookClickListener;
		this.deleteClickListener = deleteClickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.i_order, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView.findViewById(R.id.i_order_iv);
			holder.titleView = (TextView) convertView.findViewById(R.id.i_order_tv_title);
			holder.descView = (TextView) convertView.findViewById(R.id.i_order_tv_desc);
			holder.orderNoView = (TextView) convertView.findViewById(R.id.i_order_tv_order_no);
			holder.priceView = (TextView) convertView.findViewById(R.id.i_order_tv_price);
			holder.cancelView = (TextView) convertView.findViewById(R.id.i_order_tv_cancel);
			holder.detailView = (TextView) convertView.findViewById(R.id.i_order_tv_detail);
			holder.bookView = (TextView) convertView.findViewById(R.id.i_order_tv_book);
			holder.deleteView = (TextView) convertView.findViewById(R.id.i_order_tv_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Order order = items.get(position);
		// The image is requested on every bind, including for reused rows, so the image view is
		// pointed at the current order's picture.
		ImageOptions.imageLoader.displayImage(order.image, holder.imageView, ImageOptions.stubOptions);
		holder.titleView.setText(order.title);
		holder.descView.setText(order.description);
		holder.orderNoView.setText(order.orderNo);
		// the total is in fen: shown in yuan, as the pay screens show it
		holder.priceView.setText(String.format(context.getString(R.string.price_format),
				new DecimalFormat("0.00").format(order.totalPrice / 100.0)));
		// Cancel and delete depend on the same test, in opposite ways. Status 0 shows cancel and
		// hides delete, and any other value, such as 2, does the reverse, so each row shows
		// exactly one of the two.
		holder.cancelView.setVisibility(order.status == 0 ? View.VISIBLE : View.GONE);
		holder.cancelView.setTag(position);
		holder.cancelView.setOnClickListener(cancelClickListener);
		holder.deleteView.setVisibility(order.status == 0 ? View.GONE : View.VISIBLE);
		holder.deleteView.setTag(position);
		holder.deleteView.setOnClickListener(deleteClickListener);
		// Detail gets the Order rather than a position, so its handler does not index back into
		// the list.
		holder.detailView.setTag(order);
		holder.detailView.setOnClickListener(detailClickListener);
		// Book needs isNeedBook equal to 1 and a non-empty bookUrl. A flag of 1 with a null or
		// empty url keeps the button hidden. Visibility is set on every bind, so a reused row does
		// not keep a previous order's button.
		holder.bookView.setVisibility(order.isNeedBook == 1 && !TextUtils.isEmpty(order.bookUrl)
				? View.VISIBLE : View.GONE);
		holder.bookView.setTag(order);
		holder.bookView.setOnClickListener(bookClickListener);
		return convertView;
	}

	static class ViewHolder {
		ImageView imageView;
		TextView titleView;
		TextView descView;
		TextView orderNoView;
		TextView priceView;
		TextView cancelView;
		TextView detailView;
		TextView bookView;
		TextView deleteView;
	}
}
