/*
 * Shows a child's attendance for one month as a calendar grid, plus the sign-in, sign-out, leave
 * and tip details of the selected day. Creation builds the date range from today, then
 * loadAttendanceList fetches each day's status for the month. parseAttendanceList rebuilds days as
 * week headers, blank padding and day cells, then calls loadAttendanceDetail for the selected day.
 * Tapping a day or picking another month changes currentSelected or currentDate and reruns this
 * chain. The highlight moves in updateSelection only after a detail reply passes the code check,
 * and the detail views are then refreshed from the parsed AttendaceDetailModel.
 */
package com.calrevex.child.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calrevex.child.adapter.AttendanceCalendarAdapter;
import com.calrevex.child.base.BaseActivity;
import com.calrevex.child.bean.AttendaceDetailModel;
import com.calrevex.child.bean.AttendaceModel;
import com.calrevex.child.bean.Photo;
import com.calrevex.child.config.AppConfig;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.NetworkUtil;
import com.calrevex.child.util.ResponseParser;
import com.calrevex.child.util.request.HttpRequest;
import com.calrevex.child.util.request.JsonCallback;
import com.calrevex.child.util.response.ApiResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

import yuerhelper.com.R;

/**
 * 考勤记录
 */
public class AttendanceRecordActivity extends BaseActivity {

	/**
	 * Backing list of the grid: 7 week headers (usage 1), then firstDayOffset - 1 blanks (usage
	 * 0), then one cell per day (usage 2). Grid positions index straight into this list.
	 */
	private ArrayList<AttendaceModel> days;
	private AttendaceModel currentSelected;// 当前选中的日期
	/**
	 * Kept apart from currentSelected so updateSelection can clear the old highlight. After each
	 * successful detail load, both point at the same cell.
	 */
	private AttendaceModel previousSelected;// 上一次点击选中的日期
	/**
	 * Filled by parseAttendanceDetail. previewPhoto and the update methods read it, so they expect
	 * a detail reply to have arrived first.
	 */
	private AttendaceDetailModel attendanceDetail;
	private String childId;
	private String startDate;// yyyy-MM-dd
	private String endDate;// yyyy-MM-dd
	/**
	 * After a month is picked, this is moved to the first day of that month, which then becomes
	 * the selected cell.
	 */
	private String currentDate;// yyyy-MM-dd
	private String todayString; // 今天, yyyy-MM-dd
	private int daysInMonth; // 根据年月得到当月天数，如31天
	// 当月第一天的星期偏移，用于计算日历面板前面的空白位置
	private int firstDayOffset;

	private TextView dateTv; // 日期
	private GridView calendarGv; // 日历面板
	private AttendanceCalendarAdapter calendarAdapter; // 面板适配器

	private ViewGroup signTimeVg; // 签到时间
	private ImageView signTimeIconIv; // 签到时间/请假理由左侧图标
	private TextView signTimeTv; // 签到时间/请假理由内容
	private ViewGroup signPictureVg; // 签到照片
	private ImageView signPictureIv; // 签到照片
	private TextView signPictureTv;// 签到照片描述文本

	/**
	 * These four are filled by ButterKnife.bind through the ViewBinder, not by findViewById like
	 * the other views.
	 */
	@Bind(R.id.sign_out_time_tv) TextView signOutTimeTv; // 签退时间
	@Bind(R.id.sign_out_time_vg) LinearLayout signOutTimeVg; // 签退时间
	@Bind(R.id.sign_out_picture_iv) ImageButton signOutPictureIv; // 签退照片
	@Bind(R.id.sign_out_picture_vg) LinearLayout signOutPictureVg; // 签退照片

	private ViewGroup bottomTipsVg; // 底部提示
	private ImageView bottomTipsIv; // 底部提示图片
	private TextView bottomTipsTv; // 底部提示文本

	private com.b.a.f.b_2 datePicker; // 时间选择控件
	
	/**
	 * Built once in initWeekHeaders and re-inserted at the front of days on every rebuild.
	 */
	private ArrayList<AttendaceModel> weekHeaders;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setView(R.layout.a_attendace_record);
		// Must follow setView so the sign-out views exist, and must precede initViews, whose
		// setSignViewsVisible(false) touches signOutTimeVg and signOutPictureVg.
		ButterKnife.bind(this);

		// Falls back to the attendance title only when BaseActivity's title is empty.
		if (TextUtils.isEmpty(title)) {
			titleTv.setText(R.string.attendace_record_title_text);
		}

		// 初始化数据
		initData();
		// 初始化控件
		initViews();
		// 绑定事件
		bindClickListeners();

		// 加载数据
		loadAttendanceList();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// Runs before initViews because the adapter is built from days and initDateRange needs
		// currentDate. Today serves as both the starting month and the initially selected day.
		childId = AppConfig.childId;
		days = new ArrayList<AttendaceModel>();
		// 默认当前时间段
		currentDate = DateUtil.today();
		todayString = currentDate;
		initDateRange();
		
		initWeekHeaders();
	}

	/**
	 * 初始化日期区间
	 */
	private void initDateRange() {
		// 获取当前月份时间范围
		startDate = DateUtil.getMonthStart(currentDate);
		// All four values derive from currentDate, so this must rerun whenever currentDate moves
		// to another month, as the picker callback does before reloading.
		endDate = DateUtil.getMonthEnd(currentDate);
		daysInMonth = DateUtil.getDaysInMonth(currentDate);
		firstDayOffset = DateUtil.getFirstDayOffset(currentDate);
	}
	
	/**
	 * 初始化第一行一~日的头部
	 */
	private void initWeekHeaders() {
		// Seven header cells marked usage 1. The grid click handler ignores them because only
		// usage 2 reacts.
		weekHeaders = new ArrayList<AttendaceModel>();
		ArrayList<String> items = new ArrayList<String>();
		items.add("一");
		items.add("二");
		items.add("三");
		items.add("四");
		items.add("五");
		items.add("六");
		items.add("日");
		for (int i = 0; i < items.size(); i++) {
			AttendaceModel model = new AttendaceModel();
			model.usage = 1;
			model.day = items.get(i);
			weekHeaders.add(model);
		}
	}

	/**
	 * 初始化控件(日期、日历面板、底部提示等)
	 */
	private void initViews() {
		dateTv = (TextView) findViewById(R.id.date_tv);

		calendarGv = (GridView) findViewById(R.id.calendar_gv);
		// The adapter is given days, which parseAttendanceList clears and refills before calling
		// notifyDataSetChanged.
		calendarAdapter = new AttendanceCalendarAdapter(this, days);
		calendarGv.setAdapter(calendarAdapter);
		calendarGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position also counts the header and blank cells, which is why the cell is read
				// from days rather than derived from a day number.
				AttendaceModel model = days.get(position);
				// 空白面板不做任何响应
				if (model.usage == 2) { // 日期
					// A tap on the date that is already selected returns here, so no repeat
					// request is sent.
					if (model.dayString.equals(currentSelected.dayString)) return;
					// 选中当前日期
					currentSelected = model;
					// currentSelected changes at once, but the highlight moves only when the
					// detail request succeeds and updateSelection runs.
					loadAttendanceDetail();
				}
			}
		});

		signTimeVg = (ViewGroup) findViewById(R.id.sign_time_vg);
		signTimeIconIv = (ImageView) findViewById(R.id.sign_time_icon_iv);
		signTimeTv = (TextView) findViewById(R.id.sign_time_tv);
		signPictureVg = (ViewGroup) findViewById(R.id.sign_picture_vg);
		signPictureIv = (ImageView) findViewById(R.id.sign_picture_iv);
		signPictureTv = (TextView) findViewById(R.id.sign_picture_tv);

		bottomTipsVg = (ViewGroup) findViewById(R.id.bottom_tips_vg);
		bottomTipsIv = (ImageView) findViewById(R.id.bottom_tips_iv);
		bottomTipsTv = (TextView) findViewById(R.id.bottom_tips_tv);

		updateDateText();
		// The sign rows start hidden because attendanceDetail stays empty until the first detail
		// reply.
		setSignViewsVisible(false);
	}

	/**
	 * 设置"签到时间"、"签到照片"、"签退时间"、"签退照片"和”请假理由“、”底部提示区域“等控件显示或隐藏
	 * 
	 * @param visibility
	 *            是否显示
	 */
	private void setSignViewsVisible(boolean visibility) {
		// INVISIBLE keeps each row's space in the layout, unlike the GONE that updateSignInfo sets
		// per status. parseAttendanceDetail calls this with true first, so the later GONE settings
		// stick.
		if (visibility) {
			signTimeVg.setVisibility(View.VISIBLE);
			signPictureVg.setVisibility(View.VISIBLE);
			signOutTimeVg.setVisibility(View.VISIBLE);
			signOutPictureVg.setVisibility(View.VISIBLE);
			bottomTipsVg.setVisibility(View.VISIBLE);
		} else {
			signTimeVg.setVisibility(View.INVISIBLE);
			signPictureVg.setVisibility(View.INVISIBLE);
			signOutTimeVg.setVisibility(View.INVISIBLE);
			signOutPictureVg.setVisibility(View.INVISIBLE);
			bottomTipsVg.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 绑定事件
	 */
	private void bindClickListeners() {
		// Routes these three clicks to onClick below; any other id falls through to BaseActivity.
		findViewById(R.id.date_vg).setOnClickListener(this);
		signPictureIv.setOnClickListener(this);
		signOutPictureIv.setOnClickListener(this);
	}

	/**
	 * 更新日期
	 */
	private void updateDateText() {
		String dateDisplay = DateUtil.getDateDisplay(currentDate);
		// A null or empty display string is shown as empty text.
		dateTv.setText(TextUtils.isEmpty(dateDisplay) ? "" : dateDisplay);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.date_vg:
			showDatePicker();
			break;
		case R.id.sign_picture_iv:
			// 签到照片
			previewPhoto(0);
			break;
		case R.id.sign_out_picture_iv:
			// 签退照片
			previewPhoto(1);
			break;
		default:
			super.onClick(view);
			break;
		}
	}

	/**
	 * 预览照片
	 * 
	 * @param type
	 *            0为预览签到图片，1为预览签退图片
	 */
	private void previewPhoto(int type) {
		// Builds a one-item list holding the three sizes of the chosen photo, so the viewer opens
		// at index 0. It reads attendanceDetail, so a detail must already have been parsed.
		Photo item = new Photo();
		if (type == 0) {// 签到图片
			item.path = attendanceDetail.imageMax;
			item.midPath = attendanceDetail.image;
			item.smallPath = attendanceDetail.imageMin;
		} else {// 签退图片
			item.path = attendanceDetail.imageSignOffMax;
			item.midPath = attendanceDetail.imageSignOff;
			item.smallPath = attendanceDetail.imageSignOffMin;
		}
		ArrayList<Photo> list = new ArrayList<Photo>();
		list.add(item);
		Intent intent = new Intent(this, ImageWithOriginalActivity.class);
		intent.putExtra("image_list", list);
		intent.putExtra("current", 0);
		intent.putExtra("is_show_original", true);
		startActivity(intent);
	}

	/**
	 * 选择日期
	 */
	private void showDatePicker() {
		DateUtil.parseCalendar(currentSelected != null ? currentSelected.dayString : currentDate);
		Calendar endCalendar = DateUtil.parseCalendar(DateUtil.today());
		datePicker = new com.b.a.b.a_2(this, new com.b.a.d.e() {
			@Override
			public void a(Date date, View v) {
				// The picked date is formatted as yyyy-MM-dd and moved to its month's first day,
				// which parseAttendanceList then marks as selected. The range, the header text and
				// the grid list are rebuilt in that order.
				currentDate = formatDate(date);
				currentDate = DateUtil.getMonthStart(currentDate);
				initDateRange();
				updateDateText();
				loadAttendanceList();
			}
		})
				.a(new boolean[] { true, true, false, false, false, false })// 年月显示，其余隐藏
				.b("取消")// 取消按钮文字
				.a("确定")// 确认按钮文字
				.g(18)
				.f(20)
				.c("日期")// 标题文字
				.c(true)
				.b(false)
				.e(getResources().getColor(R.color.blue))
				.a(getResources().getColor(R.color.blue))
				.b(getResources().getColor(R.color.blue))
				.d(getResources().getColor(R.color.gray_background2))
				.c(Color.WHITE)
				.a(null, endCalendar)// 终止日期为今天
				.a("", "", "", "", "", "")
				.d(false)
				.a(false)
				.a();

		datePicker.a(true);
	}

	/**
	 * Created once on the first load and reused. The params map is likewise cleared and refilled
	 * rather than recreated.
	 */
	private JsonCallback attendanceListCallback;
	private Map attendanceListParams;

	/**
	 * 获取考勤列表
	 */
	private void loadAttendanceList() {
		if (attendanceListCallback == null) {
			attendanceListCallback = new JsonCallback(this, true, true) {
				@Override
				public void onSuccess(String t, Call call, Response response) {
					super.onSuccess(t, call, response);
					ApiResult result = ResponseParser.parse(t);
					// Only a parsed result with code 10000 and non-null data rebuilds the grid;
					// anything else leaves the previous grid content in place.
					if (result != null && result.code == 10000 && result.data != null) {
						parseAttendanceList(result.data);
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}
		if (attendanceListParams == null) {
			attendanceListParams = new HashMap(3);
		} else {
			attendanceListParams.clear();
		}
		// The range comes from initDateRange, so it always matches currentDate's month.
		attendanceListParams.put("startDate", startDate);
		attendanceListParams.put("endDate", endDate);
		attendanceListParams.put("childId", childId);
		
		new HttpRequest().send(this, "onlineLeave/client/getChildAttendenceList.do", attendanceListParams, attendanceListCallback);
	}

	/**
	 * 解析考勤列表数据.
	 * <p>
	 * 设置每个日期考勤状态
	 * <p>
	 * 默认加载选中日期的信息
	 */
	private void parseAttendanceList(Object data) {
		try {
			// Data that is not a JSONObject, or a missing "result" key, throws before days is
			// cleared and ends in the catch below.
			JSONObject body = (JSONObject)data;
			if (body != null) {
				JSONObject result = body.getJSONObject("result");
				if (result != null) {
					days.clear();
					// currentDate is split as yyyy-MM-dd, so it must keep that form. year and
					// month feed DateUtil.formatDay to build each cell's key.
					String[] dates = currentDate.split("-");
					int year = Integer.parseInt(dates[0]);
					int month = Integer.parseInt(dates[1]);
					int day = Integer.parseInt(dates[2]);
					// 添加实际日期面板
					for (int i = 1; i <= daysInMonth; i++) {
						AttendaceModel model = new AttendaceModel();
						model.day = String.valueOf(i);
						String dayString =DateUtil.formatDay(year, month, i);
						model.dayString = dayString;
						model.status = 0; // 未记录
						if (result.has(dayString)) {// 有对应的考勤状态
							model.status = result.getInt(dayString);
						}
						// At most one cell equals currentDate, and it starts as both
						// previousSelected and currentSelected. Today is flagged separately.
						model.selected = model.dayString.equals(currentDate);
						model.isToday = model.dayString.equals(todayString);
						model.usage = 2;
						days.add(model);
						if (model.selected) {// 首次选中的考勤状态
							previousSelected = model;
							currentSelected = model;
						}
					}
					// 添加无效日期面板，用于填充面板，0表示不显示
					for (int i = 0; i < firstDayOffset -1; i++) {
						AttendaceModel model = new AttendaceModel();
						model.usage = 0;
						model.day = "";
						days.add(0, model);
					}

					//添加第一排：星期一~星期日头部
					days.addAll(0, weekHeaders);

					// Runs before the detail request, so the new month shows even if that request
					// fails.
					calendarAdapter.notifyDataSetChanged();

					// 加载签到详情
					loadAttendanceDetail();
				}
			}
		} catch (Exception e) {
			LogUtil.logException(e);
		}
	}

	private JsonCallback attendanceDetailCallback;
	private Map attendanceDetailParams;

	/**
	 * 获取考勤详情数据
	 */
	private void loadAttendanceDetail() {
		if (attendanceDetailCallback == null) {
			attendanceDetailCallback = new JsonCallback(this, true, true) {
				@Override
				public void onSuccess(String t, Call call, Response response) {
					super.onSuccess(t, call, response);
					ApiResult result = ResponseParser.parse(t);
					// updateSelection runs on any code-10000 reply, even one with null data. In
					// that case the highlight moves while the detail views keep their earlier
					// content.
					if (result != null && result.code == 10000) {
						updateSelection();
						if (result.data != null) {
							parseAttendanceDetail(result.data);
						}
					}
				}

				@Override
				public void onError(Call call, Response response, Exception e) {
					super.onError(call, response, e);
				}
			};
		}
		if (attendanceDetailParams == null) {
			attendanceDetailParams = new HashMap(3);
		} else {
			attendanceDetailParams.clear();
		}
		// Sends the selected day and the status taken from the month list. Both come from
		// currentSelected, which parseAttendanceList or the grid click sets beforehand.
		attendanceDetailParams.put("startDate", currentSelected.dayString);
		attendanceDetailParams.put("status", currentSelected.status);
		attendanceDetailParams.put("childID", childId);
		new HttpRequest().send(this, "onlineLeave/client/getStudentAttendence.do", attendanceDetailParams, attendanceDetailCallback);
	}

	private void parseAttendanceDetail(Object data) {
		try {
			JSONObject jsonObj = (JSONObject) data;
			Gson gson = new Gson();
			// Gson maps the detail JSON onto the model. If parsing fails, the failure is logged
			// and the views are left unchanged.
			attendanceDetail = gson.fromJson(jsonObj.toString(), AttendaceDetailModel.class);

			// 显示签到时间/签到照片/签退时间/签退照片和底部提示信息
			setSignViewsVisible(true);
			updateSignInfo();
			updateTips();
		} catch (Exception ex) {
			LogUtil.logException(ex);
		}
	}

	/**
	 * 更新日期选中状态
	 */
	private void updateSelection() {
		// Clearing before setting matters on the first load, where both point at the same model:
		// the flag then ends up true.
		previousSelected.selected = false;
		currentSelected.selected = true;
		calendarAdapter.notifyDataSetChanged();
		// The current cell becomes the one to clear on the next change.
		previousSelected = currentSelected;
	}

	/**
	 * 更新签到信息
	 */
	private void updateSignInfo() {
		// The status comes from the month list, not from the detail reply. Leave (3) reuses the
		// sign-time row to show the reason with the leave icon, and hides the other three rows.
		if (currentSelected.status == 3) {// 请假
			signTimeVg.setVisibility(View.VISIBLE);
			// 隐藏签到照片
			signPictureVg.setVisibility(View.GONE);
			signOutTimeVg.setVisibility(View.GONE);
			signOutPictureVg.setVisibility(View.GONE);
			String leaveReason = TextUtils.isEmpty(attendanceDetail.reason) ? "" : attendanceDetail.reason;
			signTimeTv.setText(leaveReason);
			signTimeIconIv.setImageResource(R.drawable.ask_for_leave_icon);
		} else if (currentSelected.status == 4) {// 正常上课

			// For status 4, each row shows only when its field is non-empty. Photos load their
			// small versions, with image_fail_empty passed to the image options.
			if (!TextUtils.isEmpty(attendanceDetail.signTime)) {
				signTimeVg.setVisibility(View.VISIBLE);
				signTimeTv.setText("签到时间 " + attendanceDetail.signTime);
				signTimeIconIv.setImageResource(R.drawable.sign_time_icon);
			} else {
				signTimeVg.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(attendanceDetail.imageMin)) {
				signPictureVg.setVisibility(View.VISIBLE);
				com.bumptech.glide.Glide.with(this).load(attendanceDetail.imageMin)
						.apply(NetworkUtil.getImageOptions(R.drawable.image_fail_empty, true))
						.into(signPictureIv);
			} else {
				signPictureVg.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(attendanceDetail.signOffTime)) {
				signOutTimeVg.setVisibility(View.VISIBLE);
				signOutTimeTv.setText("签退时间 " + attendanceDetail.signOffTime);
			} else {
				signOutTimeVg.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(attendanceDetail.imageSignOffMin)) {
				signOutPictureVg.setVisibility(View.VISIBLE);
				com.bumptech.glide.Glide.with(this).load(attendanceDetail.imageSignOffMin)
						.apply(NetworkUtil.getImageOptions(R.drawable.image_fail_empty, true))
						.into(signOutPictureIv);
			} else {
				signOutPictureVg.setVisibility(View.GONE);
			}

		} else {// 其他状态
			// Any other status hides all four rows, leaving only the bottom tips.
			signTimeVg.setVisibility(View.GONE);
			signOutTimeVg.setVisibility(View.GONE);
			signPictureVg.setVisibility(View.GONE);
			signOutPictureVg.setVisibility(View.GONE);
		}
	}

	/**
	 * 更新底部信息
	 */
	private void updateTips() {
		// Statuses 2 and 3 share the rest picture. The tip text is set for every status and is
		// empty when missing.
		if (currentSelected.status == 2 || currentSelected.status == 3) {
			bottomTipsIv.setImageResource(R.drawable.attendance_tips_rest);
		} else if (currentSelected.status == 4) {
			bottomTipsIv.setImageResource(R.drawable.attendance_tips_good);
		} else {// 未记录
			bottomTipsIv.setImageResource(R.drawable.attendance_tips_no_record);
		}
		String tips = TextUtils.isEmpty(attendanceDetail.tips) ? ""
				: attendanceDetail.tips;
		bottomTipsTv.setText(tips);
	}

	// 格式化日期
	private String formatDate(Date date) {
		// Same yyyy-MM-dd form as DateUtil strings, so the result can be compared with dayString
		// values.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

}
