/*
 * Drives the course screens through the UI against the stub backend and checks what they show and
 * which extras they hand on. The kindergarten record's openSystem flag picks the path. Set to
 * false, the course tile opens the syllabus list and a course detail. Left as held, the same two
 * taps open the week plans instead. The third test reaches the timetable from the second line's
 * home and follows a photo into the full-size viewer, and each opened screen is taken with next,
 * so a tap counts only if it really started that activity.
 */
package com.calrevex.child.schooltwo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calrevex.child.activity.CookOrCourseActivity;
import com.calrevex.child.activity.CookOrCourseDetailActivity;
import com.calrevex.child.activity.ImageActivity;
import com.calrevex.child.activity.ImageWithOriginalActivity;
import com.calrevex.child.activity.MyCourseActivity;
import com.calrevex.child.activity.MyCourseDetailActivity;
import com.calrevex.child.activity.NewMainActivity;
import com.calrevex.child.activity.TimetableListActivity;
import com.calrevex.child.bean.Photo;
import com.calrevex.stub.BackendServer;
import com.calrevex.child.widget.pulldown.PullToRefreshListView;

import org.junit.Test;

import java.util.ArrayList;

import yuerhelper.com.R;

/** The class's course plan: the syllabus, the week plans, the timetable of the second line. */
public class CourseTest extends SchoolTwoTestBase {

	@Test
	public void theCourseTileListsTheSyllabusAndACourseShowsItsIntroAndPictures() {
		// Setting openSystem to false on kindergarten 1 sends the course tile to the syllabus
		// screen rather than to the week plans of the next test, so it has to be set before the
		// main screen loads.
		BackendServer.state().byId("kindergartens", 1).addProperty("openSystem", false);
		NewMainActivity main = mainFirstLine();
		click(main.findViewById(1));
		click(tab(main).getView().findViewById(1));
		CookOrCourseActivity courses = next(CookOrCourseActivity.class);
		ListView list = ((PullToRefreshListView) courses.findViewById(R.id.lv_window)).getRefreshableView();
		// The adapter is null until the first load answers, so it is checked for null before its
		// count is read; the two rows are the two syllabus weeks the stub holds.
		waitFor("the syllabus", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// the newest week first
		assertTrue(shows(list.getAdapter().getView(0, null, list), "秋天的树叶"));
		assertTrue(shows(list.getAdapter().getView(1, null, list), "我爱祖国"));

		// Position 0 is the newest week, so the detail must show the title and description of that
		// week.
		list.performItemClick(null, 0, 0);
		CookOrCourseDetailActivity detail = next(CookOrCourseDetailActivity.class);
		assertEquals("秋天的树叶", text(detail, R.id.activity_cook_textview_title));
		assertEquals("认识常见的落叶，用树叶拼贴画。", text(detail, R.id.activity_cook_tv_desc));
		ViewGroup pictures = (ViewGroup) detail.findViewById(R.id.a_cook_lay_pic);
		// The two children of the picture layout match the two picture addresses that the viewer
		// receives below.
		assertEquals(2, pictures.getChildCount());

		// Tapping the second picture, index 1, must open the viewer at current 1 with the whole
		// list, not with only the tapped picture.
		click(pictures.getChildAt(1).findViewById(R.id.i_cc_img));
		ImageActivity image = next(ImageActivity.class);
		assertEquals(1, image.getIntent().getIntExtra("current", -1));
		assertArrayEquals(new String[] {"http://beta.app.example/img/syllabus-9661-1.png", "http://beta.app.example/img/syllabus-9661-2.png"},
				image.getIntent().getStringArrayExtra("image_list"));
	}

	@Test
	public void aSchoolWithCourseAccessShowsItsWeekPlansInstead() {
		NewMainActivity main = mainFirstLine();
		click(main.findViewById(1));
		click(tab(main).getView().findViewById(1));
		MyCourseActivity plans = next(MyCourseActivity.class);
		ListView list = ((PullToRefreshListView) plans.findViewById(R.id.a_course_lv)).getRefreshableView();
		waitFor("the week plans", () -> list.getAdapter().getCount() == 2);
		assertTrue(shows(list.getAdapter().getView(0, null, list), "第七周周计划"));
		assertTrue(shows(list.getAdapter().getView(0, null, list), "2024-10-14至2024-10-20"));

		// Position 1 is the older plan, the sixth week, and its picture address travels to the
		// detail as the url extra.
		list.performItemClick(null, 1, 1);
		MyCourseDetailActivity detail = next(MyCourseDetailActivity.class);
		assertEquals("第六周周计划", text(detail, R.id.a_couse_detail_title_textview));
		assertEquals("http://beta.app.example/img/week-plan-6.png", detail.getIntent().getStringExtra("url"));
	}

	@Test
	public void theSecondLinesTimetableShowsTheCoursesAndOpensTheirPictures() {
		homeSecondLine();
		TimetableListActivity timetable = open(TimetableListActivity.class);
		ListView list = ((PullToRefreshListView) timetable.findViewById(R.id.a_timetable_lv)).getRefreshableView();
		waitFor("the timetable", () -> list.getAdapter().getCount() == 2);
		assertTrue(shows(list.getAdapter().getView(0, null, list), "认识常见的落叶，用树叶拼贴画。"));

		// The photo grid comes from a freshly built first row; clicking its position 1 must pass
		// both photos with current 1, so the viewer can still page back to the first.
		AdapterView<?> photos = (AdapterView<?>) list.getAdapter().getView(0, null, list).findViewById(R.id.i_timetable_gv_photos);
		photos.performItemClick(null, 1, 1);
		ImageWithOriginalActivity picture = next(ImageWithOriginalActivity.class);
		ArrayList<Photo> shown = picture.getIntent().getParcelableArrayListExtra("image_list");
		assertEquals(2, shown.size());
		assertEquals(1, picture.getIntent().getIntExtra("current", -1));
		assertEquals("http://beta.app.example/img/syllabus-9661-2.png", shown.get(1).path);
	}
}
