/*
 * Shows one CookOrCourse taken from the "Cook" parcelable extra: its name, an optional description
 * and, when havePic is set, one image per comma-separated URL in picUrls. The title resource comes
 * from the "Title" extra and defaults to course_activity. onCreate computes imageWidth before
 * calling loadPictures, because parseImageSize scales by it. All image views share one click
 * listener and are tagged with their index.
 */
package com.calrevex.child.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;

import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.CookOrCourse;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.NetworkUtil;

import yuerhelper.com.R;

/**
 * 食谱和菜谱
 */
public class CookOrCourseDetailActivity extends BaseActivity {
	int titleRes;

	/**
	 * Screen width minus 16dp, set in onCreate; it stays 0 until then.
	 */
	int imageWidth = 0;
	String picUrls;
	String[] picUrlArray;

	private CookOrCourse cook;
	private TextView titleText, descText;
	private ViewGroup picContainer;
	LayoutInflater inflater;
	
	/**
	 * Created when the field is initialised and given this activity; a single instance is shared
	 * by every image view.
	 */
	private OnClickListener imageClickListener = new CookImageClickListener(this);

	@SuppressLint("InlinedApi")
	private int[] parseImageSize(String url) {
		// 解析图片宽高
		int[] sizes = new int[2];
		// The size is read from the text between the first "-" and the last "-_", split on "-".
		// For example, "a-600-400-_b.jpg" gives "600-400", so sizes is [600, 400]. With imageWidth
		// 300, percent is 0.5 and the result is [300, 200]. A URL without these markers gets
		// MATCH_PARENT width and WRAP_CONTENT height.
		int start = url.indexOf("-"), end = url.lastIndexOf("-_");
		if (start != -1 && end != -1) {
			String size = url.substring(start + 1, end);
			String[] results = size.split("-");

			if (results != null) {
				sizes = new int[results.length];
				int i = 0;
				for (String result : results) {
					try {
						sizes[i] = Integer.parseInt(result);
					} catch (Exception e) {
						// 不能解析，给默认值
						if (i == 0) {// 宽，给满屏
							// An unparsable first part falls back to MATCH_PARENT; any later
							// unparsable part falls back to WRAP_CONTENT.
							sizes[i] = LayoutParams.MATCH_PARENT;
						} else {// 高，设置包裹内容
							sizes[i] = LayoutParams.WRAP_CONTENT;
						}
					}
					i++;
				}

				// 根据图片宽，计算图片高度
				float percent = (float) imageWidth / sizes[0];
				if (percent != 0) {
					sizes[0] *= percent;
					sizes[1] *= percent;
				}
			}
		} else { // 没有尺寸信息则宽 设为整个屏幕宽度，高为包裹内容
			sizes[0] = LayoutParams.MATCH_PARENT;
			sizes[1] = LayoutParams.WRAP_CONTENT;
		}
		return sizes;
	}

	@SuppressLint("InlinedApi")
	private void loadPictures() {
		// A null or empty picUrls adds no images and leaves the container as it is.
		if(!TextUtils.isEmpty(picUrls)){
			picUrlArray = picUrls.split(",");

			if (picUrlArray != null ) {
				// 清除
				picContainer.removeAllViews();

				for (int i = 0; i < picUrlArray.length; i++) {
					View view = inflater.inflate(R.layout.i_image, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.i_cc_img);
					// 获取屏幕合适的图片大小
					int[] sizes = parseImageSize(picUrlArray[i]);
					// Width fills the parent and height wraps; together with adjustViewBounds and
					// FIT_CENTER, the height follows the image's aspect ratio.
					FrameLayout.LayoutParams frame = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

					ImageOptions.imageLoader.displayImage(picUrlArray[i], imageView, ImageOptions.stubOptions2, ImageOptions.loadingListener);

					// The tag stores this image's index in picUrlArray.
					imageView.setTag(i);
					imageView.setLayoutParams(frame);// 设置尺寸同时
					imageView.setAdjustViewBounds(true);
					imageView.setScaleType(ScaleType.FIT_CENTER);
					imageView.setOnClickListener(imageClickListener);
					picContainer.addView(view);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.activity_cook_detail);

		// The caller passes a string resource id as the title.
		titleRes = getIntent().getIntExtra("Title", R.string.course_activity);
		titleView.setText(titleRes);

		inflater = LayoutInflater.from(this);
		// Computed here so that loadPictures, called further down, scales by the real width.
		imageWidth = NetworkUtil.getScreenSize(this).x - NetworkUtil.dipToPx(this, 16);// 图片宽度=screen_width-left_mar-right_mar

		titleText = (TextView) findViewById(R.id.activity_cook_textview_title);
		descText = (TextView) findViewById(R.id.activity_cook_tv_desc);
		picContainer = (ViewGroup) findViewById(R.id.a_cook_lay_pic);
		// If the extra is missing, cook is null and the screen shows only the title.
		cook = (CookOrCourse) getIntent().getParcelableExtra("Cook");

		if (cook != null) {
			titleText.setText(cook.name);
			if(!TextUtils.isEmpty(cook.describe)){
				descText.setText(cook.describe);
			}
			picUrls = cook.picUrls;
			// Images load only when havePic is true, even if picUrls is non-empty.
			if (cook.havePic) {
				loadPictures();
			}
		}
	}

}
