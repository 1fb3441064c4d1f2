/*
 * Builds the home grid of seven feature tabs, a header with the bound child's details, and a
 * banner pager with dot indicators. Tab i's view id is set to i, so onClick uses the id to index
 * the parallel arrays tabIcons, tabTitles, tabTargets and alertBackgrounds. Unread counts come
 * from RemindReturnsTask and appear as badges on the tabs. Opening a tab clears its badge, except
 * tabs 4 and 5, whose screens are started with request 10015 so the counts are fetched again when
 * they return. Every tab except tab 2 needs a logged-in user with bindStatus 2.
 */
package com.calrevex.child.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.calrevex.child.adapter.BannerPagerAdapter;
import com.calrevex.child.base.BaseFragment;
import com.calrevex.child.bean.Bean;
import com.calrevex.child.callback.ItemCallback;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.dialog.DialogFactory;
import com.calrevex.child.image.ImageOptions;
import com.calrevex.child.util.HaiziguoApp;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.model.RemindReturnsTask;
import com.calrevex.child.util.model.TaskResult;

import java.util.ArrayList;
import java.util.List;

import yuerhelper.com.R;

public class InteractionFragment extends BaseFragment implements OnClickListener {
	
	protected ViewPager viewPager;
	
	protected ViewGroup dotContainer;
	
	private TextView nameView;
	private TextView ageView;
	private TextView heightView;
	private TextView weightView;
	private ImageView headView;
	
	/**
	 * clearAlert zeroes an entry here and redraws the badges from this array; while it is null the
	 * redraw does nothing.
	 */
	int[] alertCounts;
	
	/**资讯内容条目的未读条数**/
	int informAlertCount = 0;
	
	/**视频记录条目的未读条数**/
	int videoAlertCount = 0;
	
	/**
	 * One view per tab, filled in onCreateView; each index equals that view's id and its index
	 * into the arrays below.
	 */
	private View[] tabViews = new View[7];
	
	/**
	 * Set by onClick just before it starts a screen.
	 */
	private Class<?> targetClass;
	
	private int[] tabIcons = new int[] { R.drawable.online_leave, R.drawable.course_icon, R.drawable.teacher_knowledge_icon, R.drawable.parent_contact_icon, R.drawable.inform_icon, R.drawable.pictures_video_icon, R.drawable.jdd };
	
	private int[] tabTitles = new int[] { R.string.online_leave, R.string.course_activity, R.string.main_yangyu_knowledge, R.string.grown_files, R.string.inform, R.string.main_school_pictures, R.string.family_teach };
	
	private Class<?>[] tabTargets = new Class<?>[] { OnlineLeaveActivity.class, MyCourseActivity.class, KindYangyuActivity.class, GrowUpEvaluateActivity.class, LeaderInfoListActivity.class, LeaderPhotoMonitorActivity.class, JDDContentActivity.class };
	
	/**
	 * Badge background per tab; 0 means that tab never shows a badge.
	 */
	private int[] alertBackgrounds = new int[] { R.drawable.top1, R.drawable.top6, R.drawable.top3, R.drawable.top7, R.drawable.top5, R.drawable.top2, 0 };
	
	/**
	 * Supplies two fixed local drawable banners.
	 */
	private void loadBanners() {
		ArrayList<Bean> banners = new ArrayList<Bean>();
		
		Bean bean = new Bean();
		bean.text = "drawable://2130837566";
		banners.add(bean);
		
		bean = new Bean();
		bean.text = "drawable://2130837567";
		banners.add(bean);
		
		setBanners(banners);
	}
	
	/**
	 * id is a tab index; an out-of-range id leaves the counts untouched, but the badges are still
	 * redrawn.
	 */
	private void clearAlert(int id) {
		if (alertCounts != null && id < alertCounts.length) {
			alertCounts[id] = 0;
			
		}
		updateAlertBadges(alertCounts);
	}
	
	/**
	 * Red for the selected page, gray for every other.
	 */
	final void setIndicator(int itemIndex, int curIndex, ImageView dotView) {
		if (itemIndex == curIndex) {
			dotView.setImageResource(R.drawable.app_red_circle_icon);
		} else {
			dotView.setImageResource(R.drawable.app_gray_circle_icon);
		}
	}
	
	/**
	 * Tab 6 is skipped, so it never gets a badge. A zero count hides the badge and counts above 99
	 * show "99+". Because entries 6 and 7 are read, counts needs at least eight entries.
	 */
	private void updateAlertBadges(int[] counts) {
		
		if (counts != null) {
			
			for (int i = 0; i < tabViews.length; i++) {
				
				if (i != 6) {
					TextView alertTextView = (TextView) tabViews[i].findViewById(R.id.include_imagetext_textview_alert);
					
					int count = counts[i];
					
					// 资讯和视频的角标还要加上第 6、7 项的未读数
					if (i == 4) {
						// E.g. counts[4] = 3 and counts[6] = 2 give a badge of 5.
						count = counts[4] + counts[6];
					}
					
					if (i == 5) {
						count = counts[5] + counts[7];
					}
					
					if (alertBackgrounds[i] == 0 || count == 0) {
						alertTextView.setVisibility(View.INVISIBLE);
					} else {
						alertTextView.setVisibility(View.VISIBLE);
						alertTextView.setBackgroundResource(alertBackgrounds[i]);
						
						if (count > 99) {
							alertTextView.setText("99+");
						} else {
							alertTextView.setText(String.valueOf(count));
						}
					}
				}
			}
		}
	}
	
	/**
	 * Rebuilds the dots from scratch, one per adapter page minus two, so an adapter reporting 4
	 * pages gets 2 dots. Each dot is 14dp wide and 10dp tall with 2dp padding on each side, and
	 * dot 0 starts red.
	 */
	private void buildIndicators() {
		
		dotContainer.removeAllViews();
		
		PagerAdapter adapter = viewPager.getAdapter();
		if (adapter != null) {
			int count = adapter.getCount() - 2;
			int height = NetworkUtil.dipToPx(HaiziguoApp.getInstance(), 10.0f);
			int width = NetworkUtil.dipToPx(HaiziguoApp.getInstance(), 14.0f);
			int margin = NetworkUtil.dipToPx(HaiziguoApp.getInstance(), 2.0f);
			
			for (int i = 0; i < count; i++) {
				ImageView dotView = new ImageView(HaiziguoApp.getInstance());
				dotView.setLayoutParams(new ViewGroup.LayoutParams(width, height));
				dotView.setPadding(margin, 0, margin, 0);
				
				setIndicator(i, 0, dotView);
				
				dotContainer.addView(dotView);
			}
		}
	}
	
	/**
	 * Fetches counts only for a student whose bindStatus is 2; otherwise the badges keep what they
	 * show.
	 */
	private void loadAlertCounts() {
		
		if (!TextUtils.isEmpty(UserSession.studentId)) {
			if (UserSession.bindStatus == 2) {
				new RemindReturnsTask(getActivity(), false) {
					
					@Override
					public void onSuccess(Object result) {
						
						TaskResult taskResult = (TaskResult) result;
						if (taskResult != null) {
							
							// Entries 6 and 7 are kept so onClick can pass them to the info and
							// video screens.
							int[] counts = (int[]) taskResult.data;
							
							if (counts != null) {
								updateAlertBadges(counts);
								
								informAlertCount = counts[6];
								videoAlertCount = counts[7];
							}
						}
					}
				}.requestRemindReturns();
			}
		}
	}
	
	/**
	 * Shows page 1 rather than page 0 first; the dots are rebuilt after the adapter changes
	 * because their number comes from it.
	 */
	protected void setBanners(List<Bean> items) {
		
		viewPager.setAdapter(new BannerPagerAdapter(HaiziguoApp.getInstance(), items, new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Bean cmsArticle = (Bean) v.getTag();
			}
		}));
		
		viewPager.setCurrentItem(1);
		
		buildIndicators();
	}
	
	/**
	 * Reloads counts only when request code and result code are both 10015; tab 2's request 3
	 * never triggers a reload.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		switch (requestCode) {
			case 10015:
				if (resultCode == 10015) {
					loadAlertCounts();
				}
				
				break;
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		
		super.onAttach(activity);
	}
	
	/**
	 * Checks run in order. Tab 2 skips login. Otherwise a guest gets the bind dialog, whose button
	 * asks an ItemCallback host to run action 20000 with 2. A logged-in user whose bindStatus is
	 * not 2 gets a toast, and both cases return before any screen starts.
	 */
	@Override
	public void onClick(View view) {
		
		final int position = view.getId();
		
		if (position == 2) {
			targetClass = tabTargets[position];
			
		} else {
			if (!UserSession.isLoggedIn()) {
				DialogFactory.createApplyBindDialog(getActivity(), new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						if (getActivity() instanceof ItemCallback) {
							((ItemCallback) getActivity()).onItemAction(20000, 2);
						}
					}
				}).show();
				
				return;
				
			} else {
				
				if (UserSession.bindStatus != 2) {
					
					Toast.makeText(getActivity(), R.string.apply_bind_info, Toast.LENGTH_SHORT).show();
					return;
					
				} else {
					targetClass = tabTargets[position];
				}
			}
		}
		
		// Tabs 4 and 5 pass their unread count and use request 10015 so onActivityResult can
		// refresh; tab 2 uses request 3.
		if (position == 2) {
			startActivityForResult(new Intent(getActivity(), targetClass), 3);
			
		} else if (position == 4) {
			startActivityForResult(new Intent(getActivity(), targetClass).putExtra(LeaderInfoListActivity.ALERT_COUNT_KEY, informAlertCount), 10015);
			
		} else if (position == 1) {
			
			// Tab 1 ignores tabTargets and picks its screen from isOpenSystem.
			if (UserSession.isOpenSystem) {
				getActivity().startActivity(new Intent(getActivity(), MyCourseActivity.class));
				
			} else {
				getActivity().startActivity(new Intent(getActivity(), CookOrCourseActivity.class).putExtra("isCourse", true));
			}
			
		} else if (position == 5) {
			startActivityForResult(new Intent(getActivity(), LeaderPhotoMonitorActivity.class).putExtra("video_alert_count", videoAlertCount), 10015);
			
		} else {
			getActivity().startActivity(new Intent(getActivity(), targetClass));
		}
		
		// Tabs 4 and 5 keep their badge, which is refreshed instead when their screen returns.
		if (position != 4 && position != 5) {
			clearAlert(position);
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		View myFragmentView = inflater.inflate(R.layout.f_interaction, container, false);
		
		tabViews[0] = myFragmentView.findViewById(R.id.activity_main_imagetext_1);
		tabViews[1] = myFragmentView.findViewById(R.id.activity_main_imagetext_2);
		tabViews[2] = myFragmentView.findViewById(R.id.activity_main_imagetext_3);
		tabViews[3] = myFragmentView.findViewById(R.id.activity_main_imagetext_4);
		tabViews[4] = myFragmentView.findViewById(R.id.activity_main_imagetext_5);
		tabViews[5] = myFragmentView.findViewById(R.id.activity_main_imagetext_6);
		tabViews[6] = myFragmentView.findViewById(R.id.activity_main_imagetext_7);
		
		nameView = (TextView) myFragmentView.findViewById(R.id.f_main_tv_name);
		ageView = (TextView) myFragmentView.findViewById(R.id.f_main_tv_age);
		heightView = (TextView) myFragmentView.findViewById(R.id.f_main_tv_height);
		weightView = (TextView) myFragmentView.findViewById(R.id.f_main_tv_weight);
		headView = (ImageView) myFragmentView.findViewById(R.id.f_main_iv_head);
		dotContainer = (ViewGroup) myFragmentView.findViewById(R.id.f_home_vg_dian);
		viewPager = (ViewPager) myFragmentView.findViewById(R.id.f_home_vp_vp);
		
		// Child details show for bindStatus 2 or 0, and only then does tapping the head image open
		// the baby info screen.
		if (UserSession.isLoggedIn()) {
			if (UserSession.bindStatus == 2 || UserSession.bindStatus == 0) {
				nameView.setText(UserSession.kidName);
				ageView.setText(UserSession.age);
				
				// "0cm" here and "0kg" below count as unknown and show blank.
				if (TextUtils.isEmpty(UserSession.height) || "0cm".equals(UserSession.height)) {
					heightView.setText("");
				} else {
					heightView.setText(UserSession.height);
				}
				
				if (TextUtils.isEmpty(UserSession.weight) || "0kg".equals(UserSession.weight)) {
					weightView.setText("");
				} else {
					weightView.setText(UserSession.weight);
				}
				
				headView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						startActivity(new Intent(getActivity(), BabyInfoActivity.class));
					}
				});
			} else {
				nameView.setText(R.string.not_attention);
				ageView.setText("");
				heightView.setText("");
				weightView.setText("");
			}
		} else {
			nameView.setText(R.string.go_to_login);
			ageView.setText("");
			heightView.setText("");
			weightView.setText("");
		}
		// Runs in every state, guests included.
		ImageOptions.imageLoader.displayImage(UserSession.headUrl, headView, ImageOptions.headOptions);
		
		// INVISIBLE keeps the seventh tab's place in the layout, where GONE would drop it.
		if (UserSession.interactFlagTwo) {
			tabViews[6].setVisibility(View.VISIBLE);
		} else {
			tabViews[6].setVisibility(View.INVISIBLE);
		}
		
		Resources resources = getResources();
		
		int tabTextColor = resources.getColor(R.color.main_text);
		
		// setId(i) ties each view to its index, which onClick relies on.
		for (int i = 0; i < tabViews.length; i++) {
			ImageView tabImageView = (ImageView) tabViews[i].findViewById(R.id.include_imagetext_view_image);
			TextView tabTextView = (TextView) tabViews[i].findViewById(R.id.include_imagetext_textview_text);
			
			tabTextView.setTextColor(tabTextColor);
			tabTextView.setText(tabTitles[i]);
			tabImageView.setImageResource(tabIcons[i]);
			tabViews[i].setOnClickListener(this);
			tabViews[i].setId(i);
		}
		
		// Must come after tabViews is filled, since the badge callback looks up views inside it.
		loadAlertCounts();
		
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageSelected(int position) {
				
				// Dot i turns red when i equals the selected page position. getChildAt returns
				// null for indexes past the dots that exist, and those are skipped.
				PagerAdapter adapter = viewPager.getAdapter();
				if (adapter != null) {
					int count = adapter.getCount() - 2;
					
					for (int i = 0; i < count; i++) {
						ImageView dotView = (ImageView) dotContainer.getChildAt(i);
						
						if (dotView != null) {
							setIndicator(i, position, dotView);
						}
					}
				}
			}
		});
		
		// Runs last, after viewPager and dotContainer are found and the page listener is set.
		loadBanners();
		
		return myFragmentView;
	}
	
}
