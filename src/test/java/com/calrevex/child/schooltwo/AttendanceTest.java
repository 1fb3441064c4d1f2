/*
 * Tests the attendance record screen: a sign-out by scanning the school's code that lands on the
 * record with today's sign times and picture, and the month calendar's layout and per-day statuses
 * when today is covered by a leave. Sign and leave records are added to the stub server before the
 * home screen opens. day finds a calendar cell by its ISO date, and cell reads the adapter item at
 * a position.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.View;
import android.widget.GridView;

import com.calrevex.child.activity.AttendanceRecordActivity;
import com.calrevex.child.activity.ImageWithOriginalActivity;
import com.calrevex.child.activity.NewHomeActivity;
import com.calrevex.child.activity.QrCodeScanActivity;
import com.calrevex.child.bean.AttendaceModel;
import com.calrevex.child.bean.Photo;
import com.calrevex.stub.BackendServer;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;

import yuerhelper.com.R;

/** The attendance record, reached after signing the child out with the school's code. */

public class AttendanceTest extends SchoolTwoTestBase {

	@Test
	public void afterSigningOutWithTheSchoolsCodeTheRecordShowsTodayWithItsTimesAndPicture() throws Exception {
		// the school's sign-in machine signed the child in this morning and took a picture
		JsonObject sign = new JsonObject();
		// A sign-in with an empty sign-off time is stored, and this same object is read later to
		// get the sign-off time the server fills in.
		sign.addProperty("childId", 31);
		sign.addProperty("date", LocalDate.now().toString());
		sign.addProperty("signTime", "08:05:00");
		sign.addProperty("signOffTime", "");
		sign.addProperty("image", "http://beta.app.example/img/sign-31.png");
		BackendServer.state().insert("signs", sign);
		NewHomeActivity home = homeSecondLine();
		shadowOf(home.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The scan below is expected to read the code passed to cameraSees.
		cameraSees("WR100001");
		click(home.findViewById(R.id.activity_base_iv_scan));
		QrCodeScanActivity scan = next(QrCodeScanActivity.class);

		// Scanning signs the child out, goes straight to the record screen and finishes the
		// scanner.
		AttendanceRecordActivity record = next(AttendanceRecordActivity.class);
		assertEquals("签退成功", lastToast());
		assertTrue(scan.isFinishing());
		// The stub server updates the inserted object in place, so a non-empty sign-off time shows
		// the sign-out was stored.
		assertTrue(sign.get("signOffTime").getAsString().length() > 0);
		waitFor("today's detail", () -> "签到时间 08:05:00".equals(text(record, R.id.sign_time_tv)));
		// The sign-off line shows the stored time with the same prefix style as the sign-in line.
		assertEquals("签退时间 " + sign.get("signOffTime").getAsString(), text(record, R.id.sign_out_time_tv));
		AttendaceModel today = day(record, LocalDate.now());
		// Today's cell ends with status 4 and is the one selected.
		assertEquals(4, today.status);
		assertTrue(today.selected);

		click(record.findViewById(R.id.sign_picture_iv));
		ImageWithOriginalActivity picture = next(ImageWithOriginalActivity.class);
		// The sign picture reaches the viewer as a Photo list under "image_list", with the stored
		// image URL first.
		ArrayList<Photo> photos = picture.getIntent().getParcelableArrayListExtra("image_list");
		assertEquals("http://beta.app.example/img/sign-31.png", photos.get(0).path);
	}

	@Test
	public void theMonthStartsUnderItsWeekdayAndADayOnLeaveShowsTheReason() {
		LocalDate today = LocalDate.now();
		// A leave for today only, with status 0, is stored before the home screen opens.
		JsonObject leave = new JsonObject();
		leave.addProperty("childId", 31);
		leave.addProperty("type", 1);
		leave.addProperty("startDate", today.toString());
		leave.addProperty("endDate", today.toString());
		leave.addProperty("reason", "发烧");
		leave.addProperty("status", 0);
		BackendServer.state().insert("leaves", leave);
		homeSecondLine();
		AttendanceRecordActivity record = open(AttendanceRecordActivity.class);

		// With today on leave, the detail line shows the leave reason in place of a sign-in time.
		waitFor("today's detail", () -> text(record, R.id.sign_time_tv).contains("发烧"));
		GridView grid = (GridView) record.findViewById(R.id.calendar_gv);
		// the week row from Monday, then a blank for each weekday before the first
		assertEquals("一", cell(grid, 0).day);
		assertEquals("日", cell(grid, 6).day);
		// getValue runs from 1 for Monday to 7 for Sunday, so a month starting on a Wednesday (3)
		// has 2 blanks at cells 7 and 8, and day 1 falls at cell 9.
		int blanks = today.withDayOfMonth(1).getDayOfWeek().getValue() - 1;
		for (int i = 7; i < 7 + blanks; i++) {
			assertEquals(AttendaceModel.ATTENDACE_USAGE_EMPTY, cell(grid, i).usage);
		}
		assertEquals("1", cell(grid, 7 + blanks).day);
		// Total cells are 7 headers plus blanks plus days, e.g. 7 + 2 + 30 = 39.
		assertEquals(7 + blanks + today.lengthOfMonth(), grid.getAdapter().getCount());
		// before today a school day without a record is away; today the child is on leave
		for (LocalDate date = today.withDayOfMonth(1); !date.isAfter(today); date = date.plusDays(1)) {
			boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
			// Today is expected as 3, Saturday and Sunday as 0, other earlier days as 1; the date
			// string is the failure message, so a failing day is named.
			int expected = date.equals(today) ? 3 : weekend ? 0 : 1;
			assertEquals(date.toString(), expected, day(record, date).status);
		}
		// With no sign record, the picture and the sign-off line are hidden.
		assertEquals(View.GONE, record.findViewById(R.id.sign_picture_vg).getVisibility());
		assertEquals(View.GONE, record.findViewById(R.id.sign_out_time_vg).getVisibility());
	}

	private static AttendaceModel day(AttendanceRecordActivity record, LocalDate date) {
		GridView grid = (GridView) record.findViewById(R.id.calendar_gv);
		// Cells are matched on their dayString against the ISO date, so header and blank cells
		// never match.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (date.toString().equals(cell(grid, i).dayString)) {
				return cell(grid, i);
			}
		}
		// Throwing here makes a missing day fail with its date named instead of a null pointer
		// later.
		throw new AssertionError("no cell for " + date);
	}

	private static AttendaceModel cell(GridView grid, int position) {
		// Items are cast to AttendaceModel, which the calendar adapter is expected to return at
		// every position.
		return (AttendaceModel) grid.getAdapter().getItem(position);
	}
}
