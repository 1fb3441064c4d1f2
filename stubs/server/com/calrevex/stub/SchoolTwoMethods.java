/*
 * Registers request handlers on the given routes for leave requests, messages, QR sign-in and
 * sign-out, attendance, course plans, weekly meals and nutrition, and the growth record book. Each
 * handler reads the request's form, SOAP or JSON parameters, looks up or changes JSON records kept
 * in the shared State collections, and answers with asmx or SOAP XML or with a JSON reply. The
 * handlers share their data through those collections: a leave added here later shapes the
 * attendance statuses and sign-in lists, and a sign-in record is what a later sign-out finds and
 * completes. Dates are read leniently, and anything unparsable becomes null or -1, which the
 * handlers turn into a refusal or an empty reply. Lists come back newest first in pages of ten
 * rows, numbered from 1.
 */
package com.calrevex.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.calrevex.stub.State.b;
import static com.calrevex.stub.State.i;
import static com.calrevex.stub.State.l;
import static com.calrevex.stub.State.s;

/**
 * Part of the backend replacement (stand-in for the app's servers, written for this project's
 * callers): the school communication jobs, part two.
 *
 * Leave: the asmx form post AddAskForLeave (an int: the new id, 0 refused, -1 a leave that
 * overlaps one already asked) and the SOAP call GetAskForLeaveListByUserIdAndStudentId (read by
 * ResponseParser.parseLeaveHistory); onlineLeave/client/ getOnlineLeaveHistory, getOnlineLeaveByID,
 * withdrawOnlineLeave (errorCode 1035 once the teacher approved), getOrgDiseaseInfo (seed
 * "leaveDiseases"). Leaves are kept in "leaves" (status 0 asked, 1 approved, 2 withdrawn; type 0
 * casual, 1 and 2 sick). Messages: msgSystem/client/msgList.do (seed "systemMessages"),
 * message/client/updateMessageStatus.do (type 1: "absenceNotices"). Attendance: the QR
 * sign in and out (scan/client/getChildInfoByOrgId.do, base/forApp/daily/sign/addDailySignList.do
 * and addDailySignOut.do with a school's "WR" code, seed "signOutCodes") kept in "signs", and
 * onlineLeave/client/getChildAttendenceList.do and getStudentAttendence.do computed from the signs
 * and the leaves. Courses: GetUserWeekPlanListByClassId (seed "weekPlans"),
 * GetCL_Syllabus_ListByPaging and infoflow/syllabus/getList (seed "syllabi"). Meals:
 * GetNutritionWeekly (seed "nutrition") and GetDailyMealsWeek_ByDateTime (seed "meals", a week menu
 * by weekday), both kept by week. Growth record book: picture/profile/... (seed "profiles",
 * "cardConfigs"; the child's pages in "profileCards"), the upload picture/parent/uploadFile.do (multipart part "file")
 * and the photo lists infoflow/photo/parent/getPhotoListByDay and getPhotoListByChild (seed "albums"
 * of the class and "childAlbums").
 */
final class SchoolTwoMethods {
    /** Rows of a page of the JSON lists. */
    private static final int PAGE_SIZE = 10;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final String[] LEAVE_TYPES = {"事假", "病假（非传染病）", "病假（传染病）"};
    private static final String[] WEEKDAYS = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日"};

    private SchoolTwoMethods() {
    }

    static void install(BackendServer.Routes routes) {
        leaves(routes);
        messages(routes);
        attendance(routes);
        courses(routes);
        meals(routes);
        growthRecords(routes);
    }

    // ---- leave

    private static void leaves(BackendServer.Routes routes) {
        routes.form("AddAskForLeave", (request, state) -> {
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            LocalDate start = day(request.param("LeaveStartdate"));
            LocalDate end = day(request.param("LeaveEnddate"));
            int type = number(request.param("Type"));
            if (child == null || start == null || end == null || end.isBefore(start) || type < 0
                    || type >= LEAVE_TYPES.length) {
                return Reply.asmxValue("int", 0);
            }
            for (JsonObject leave : state.where("leaves", "childId", s(child, "id"))) {
                if (i(leave, "status") != 2 && !day(s(leave, "endDate")).isBefore(start)
                        && !day(s(leave, "startDate")).isAfter(end)) {
                    return Reply.asmxValue("int", -1);
                }
            }
            JsonObject leave = new JsonObject();
            leave.addProperty("childId", l(child, "id"));
            leave.addProperty("studentId", l(child, "studentId"));
            leave.addProperty("classId", l(child, "classId"));
            leave.addProperty("kindId", l(child, "kindId"));
            leave.addProperty("userPhone", request.param("UserPhone"));
            leave.addProperty("type", type);
            leave.addProperty("startDate", start.format(DAY));
            leave.addProperty("endDate", end.format(DAY));
            leave.addProperty("reason", request.param("Reasons"));
            leave.addProperty("status", 0);
            state.insert("leaves", leave);
            return Reply.asmxValue("int", l(leave, "id"));
        });
        routes.soap("GetAskForLeaveListByUserIdAndStudentId", (request, state) -> {
            // the leaves not over yet, then the others by the month they began (newest first)
            JsonObject child = state.find("children", "studentId", request.param("StudentId"));
            List<JsonObject> leaves = child == null ? new ArrayList<>() : newestFirst(state.where("leaves", "childId", s(child, "id")));
            LocalDate today = LocalDate.now();
            Xml current = Xml.el("AskForLeaveContentList");
            Xml history = Xml.el("HistoryAskForLeaveList");
            Xml month = null;
            String monthName = "";
            for (JsonObject leave : leaves) {
                Xml content = Xml.el("AskForLeaveContent").add("id", s(leave, "id")).add("Content", leaveText(leave))
                        .add("isNew", i(leave, "status") == 1 ? 1 : 0);
                SchoolMethods.markSeen(state, request.param("UserId"), "leave", leave);
                if (i(leave, "status") != 2 && !day(s(leave, "endDate")).isBefore(today)) {
                    current.add(content);
                    continue;
                }
                String name = s(leave, "startDate").substring(0, 4) + "年" + s(leave, "startDate").substring(5, 7) + "月";
                if (!name.equals(monthName)) {
                    monthName = name;
                    month = Xml.el("AskForLeaveContentList");
                    history.add(Xml.el("HistoryAskForLeave").add("YearMonth", name).add(month));
                }
                month.add(content);
            }
            return Reply.soap(request.method, Xml.el("result").add(current).add(history));
        });
        routes.json("onlineLeave/client/getOnlineLeaveHistory.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childId"));
            if (child == null) {
                return Reply.refuse("没有这个孩子");
            }
            JsonArray list = new JsonArray();
            for (JsonObject leave : page(newestFirst(state.where("leaves", "childId", s(child, "id"))), request.str("page"))) {
                list.add(leaveHistory(state, leave));
            }
            return listReply(list);
        });
        routes.json("onlineLeave/client/getOnlineLeaveByID.do", (request, state) -> {
            JsonObject leave = state.byId("leaves", request.str("id"));
            if (leave == null) {
                return Reply.refuse("请假记录不存在");
            }
            JsonObject data = new JsonObject();
            data.add("detail", leaveHistory(state, leave));
            return Reply.ok(data);
        });
        routes.json("onlineLeave/client/withdrawOnlineLeave.do", (request, state) -> {
            JsonObject leave = state.byId("leaves", request.str("id"));
            if (leave == null) {
                return Reply.refuse("请假记录不存在");
            }
            if (i(leave, "status") == 1) {
                JsonObject reply = new JsonObject();
                reply.addProperty("code", Reply.REFUSED);
                reply.addProperty("message", "老师已批准，不能撤回");
                reply.addProperty("errorCode", 1035);
                return Reply.raw(reply);
            }
            if (i(leave, "status") == 2) {
                return Reply.refuse("该请假已撤回");
            }
            leave.addProperty("status", 2);
            return Reply.ok(null);
        });
        routes.json("onlineLeave/client/getOrgDiseaseInfo.do", (request, state) -> {
            // the kindergarten's diseases of the leave type (1 not infectious, 2 infectious); the
            // common ones also in commonList
            JsonArray list = new JsonArray();
            JsonArray common = new JsonArray();
            for (JsonObject disease : state.where("leaveDiseases", "type", request.str("type"))) {
                if (!s(disease, "kindId").equals(request.str("kindId"))) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("Id", l(disease, "id"));
                bean.addProperty("orgDiseaseID", l(disease, "id"));
                bean.addProperty("diseaseName", s(disease, "name"));
                bean.addProperty("type", i(disease, "type"));
                list.add(bean);
                if (b(disease, "common")) {
                    common.add(bean);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.add("commonList", common);
            return Reply.ok(data);
        });
    }

    private static String leaveText(JsonObject leave) {
        String text = LEAVE_TYPES[i(leave, "type")] + " " + s(leave, "startDate") + "至" + s(leave, "endDate");
        return s(leave, "reason").isEmpty() ? text : text + "（" + s(leave, "reason") + "）";
    }

    /** bean.LeaveHistory of the JSON line. */
    private static JsonObject leaveHistory(State state, JsonObject leave) {
        JsonObject child = state.byId("children", s(leave, "childId"));
        JsonObject klass = state.byId("classes", s(leave, "classId"));
        JsonObject history = new JsonObject();
        history.addProperty("id", l(leave, "id"));
        history.addProperty("type", i(leave, "type"));
        history.addProperty("status", i(leave, "status"));
        history.addProperty("date", s(leave, "startDate").substring(0, 7));
        history.addProperty("content", leaveText(leave));
        history.addProperty("childName", s(child, "name"));
        history.addProperty("className", s(klass, "name"));
        history.addProperty("startDate", s(leave, "startDate"));
        history.addProperty("endDate", s(leave, "endDate"));
        history.addProperty("visitName", s(leave, "visitName"));
        history.addProperty("reason", s(leave, "reason"));
        return history;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> leaves) {
        List<JsonObject> sorted = new ArrayList<>(leaves);
        sorted.sort(Comparator.comparing((JsonObject leave) -> s(leave, "startDate")).thenComparing(leave -> l(leave, "id")).reversed());
        return sorted;
    }

    // ---- messages

    private static void messages(BackendServer.Routes routes) {
        routes.json("msgSystem/client/msgList.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            if (user == null) {
                return Reply.refuse("请先登录");
            }
            List<JsonObject> messages = state.where("systemMessages", "userId", s(user, "id"));
            messages.sort(Comparator.comparing((JsonObject message) -> s(message, "time")).reversed());
            JsonArray list = new JsonArray();
            for (JsonObject message : page(messages, request.str("page"))) {
                JsonObject info = new JsonObject();
                info.addProperty("id", l(message, "id"));
                info.addProperty("userId", l(message, "userId"));
                info.addProperty("title", s(message, "title"));
                info.addProperty("content", s(message, "content"));
                info.addProperty("isRead", i(message, "isRead"));
                info.addProperty("createTime", millis(s(message, "time")));
                info.addProperty("updateTime", millis(s(message, "time")));
                info.addProperty("params", s(message, "params"));
                list.add(info);
            }
            return listReply(list);
        });
        routes.json("message/client/updateMessageStatus.do", (request, state) -> {
            // type 1: an absence notice of a home card; otherwise a system message
            JsonObject message = state.byId("1".equals(request.str("type")) ? "absenceNotices" : "systemMessages", request.str("msgId"));
            if (message == null) {
                return Reply.refuse("消息不存在");
            }
            message.addProperty("isRead", 1);
            message.addProperty("status", number(request.str("status")));
            return Reply.ok(null);
        });
    }

    // ---- signing in and out, attendance

    private static void attendance(BackendServer.Routes routes) {
        routes.json("scan/client/getChildInfoByOrgId.do", (request, state) -> {
            JsonObject user = state.currentUser(request);
            JsonObject kind = state.byId("kindergartens", request.str("orgID"));
            if (user == null || kind == null) {
                return Reply.refuse(user == null ? "请先登录" : "未找到该机构");
            }
            JsonArray signList = new JsonArray();
            for (JsonObject binding : state.where("bindings", "userId", s(user, "id"))) {
                JsonObject child = state.byId("children", s(binding, "childId"));
                if (i(binding, "status") == 2 && child != null && s(child, "kindId").equals(s(kind, "id"))) {
                    signList.add(signStudent(state, child, kind));
                }
            }
            JsonObject org = new JsonObject();
            org.addProperty("orgId", l(kind, "id"));
            org.addProperty("fullName", s(kind, "name"));
            JsonObject data = new JsonObject();
            data.add("org", org);
            data.add("signList", signList);
            return Reply.ok(data);
        });
        routes.json("base/forApp/daily/sign/addDailySignList.do", (request, state) -> {
            // the body is the list of the chosen children, signType 1 signing in, 2 signing out
            JsonElement body = request.json.get("body");
            if (body == null || !body.isJsonArray() || body.getAsJsonArray().size() == 0) {
                return Reply.refuse("请选择签到的孩子");
            }
            String today = LocalDate.now().format(DAY);
            String now = LocalTime.now().withNano(0).toString();
            List<JsonObject> children = new ArrayList<>();
            for (JsonElement element : body.getAsJsonArray()) {
                JsonObject chosen = element.getAsJsonObject();
                JsonObject child = state.byId("children", s(chosen, "childId"));
                if (child == null) {
                    return Reply.refuse("没有这个孩子");
                }
                JsonObject sign = sign(state, s(child, "id"), today);
                int signType = i(chosen, "signType");
                if (signType == 1 && sign != null) {
                    return Reply.refuse(s(child, "name") + "今天已签到");
                }
                if (signType == 2 && (sign == null || !s(sign, "signOffTime").isEmpty())) {
                    return Reply.refuse(s(child, "name") + (sign == null ? "今天还没有签到" : "今天已签退"));
                }
                if (signType != 1 && signType != 2) {
                    return Reply.refuse("签到类型错误");
                }
                children.add(child);
            }
            JsonArray signList = new JsonArray();
            for (int k = 0; k < children.size(); k++) {
                JsonObject child = children.get(k);
                JsonObject chosen = body.getAsJsonArray().get(k).getAsJsonObject();
                if (i(chosen, "signType") == 1) {
                    JsonObject sign = new JsonObject();
                    sign.addProperty("childId", l(child, "id"));
                    sign.addProperty("date", today);
                    sign.addProperty("signTime", now);
                    sign.addProperty("signUserName", s(chosen, "signUserName"));
                    sign.addProperty("signOffTime", "");
                    state.insert("signs", sign);
                } else {
                    JsonObject sign = sign(state, s(child, "id"), today);
                    sign.addProperty("signOffTime", now);
                    sign.addProperty("signOffUserName", s(chosen, "signUserName"));
                }
                signList.add(signStudent(state, child, state.byId("kindergartens", s(child, "kindId"))));
            }
            JsonObject data = new JsonObject();
            data.add("signList", signList);
            return Reply.ok(data);
        });
        routes.json("base/forApp/daily/sign/addDailySignOut.do", (request, state) -> {
            // a school's sign-out code ("WR..."): the child leaves that school for today
            JsonObject code = state.find("signOutCodes", "code", request.str("qrCode"));
            JsonObject child = state.byId("children", request.str("childId"));
            if (code == null || child == null || !s(code, "kindId").equals(s(child, "kindId"))) {
                return Reply.refuse("无效的签退码");
            }
            JsonObject sign = sign(state, s(child, "id"), LocalDate.now().format(DAY));
            if (sign == null) {
                return Reply.refuse(s(child, "name") + "今天还没有签到");
            }
            if (!s(sign, "signOffTime").isEmpty()) {
                return Reply.refuse(s(child, "name") + "今天已签退");
            }
            sign.addProperty("signOffTime", LocalTime.now().withNano(0).toString());
            sign.addProperty("signOffUserName", request.str("signUserName"));
            return Reply.ok(null);
        });
        routes.json("onlineLeave/client/getChildAttendenceList.do", (request, state) -> {
            // a status for each school day up to today: 4 in school, 3 on leave, 1 away
            JsonObject child = state.byId("children", request.str("childId"));
            LocalDate start = day(request.str("startDate"));
            LocalDate end = day(request.str("endDate"));
            if (child == null || start == null || end == null) {
                return Reply.refuse("参数错误");
            }
            JsonObject result = new JsonObject();
            LocalDate today = LocalDate.now();
            for (LocalDate date = start; !date.isAfter(end) && !date.isAfter(today); date = date.plusDays(1)) {
                int status = attendanceStatus(state, s(child, "id"), date);
                if (status != 0) {
                    result.addProperty(date.format(DAY), status);
                }
            }
            JsonObject data = new JsonObject();
            data.add("result", result);
            return Reply.ok(data);
        });
        routes.json("onlineLeave/client/getStudentAttendence.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childID"));
            LocalDate date = day(request.str("startDate"));
            if (child == null || date == null) {
                return Reply.refuse("参数错误");
            }
            int status = attendanceStatus(state, s(child, "id"), date);
            JsonObject detail = new JsonObject();
            detail.addProperty("childID", l(child, "id"));
            detail.addProperty("absenceDate", date.format(DAY));
            JsonObject sign = sign(state, s(child, "id"), date.format(DAY));
            JsonObject leave = leaveOn(state, s(child, "id"), date);
            if (status == 4) {
                // the pictures the school's sign-in machine took, if it took any (image, signOffImage)
                detail.addProperty("signTime", s(sign, "signTime"));
                detail.addProperty("image", s(sign, "image"));
                detail.addProperty("imageMax", s(sign, "image"));
                detail.addProperty("imageMin", s(sign, "image"));
                detail.addProperty("signOffTime", s(sign, "signOffTime"));
                detail.addProperty("imageSignOff", s(sign, "signOffImage"));
                detail.addProperty("imageSignOffMax", s(sign, "signOffImage"));
                detail.addProperty("imageSignOffMin", s(sign, "signOffImage"));
                detail.addProperty("tips", s(sign, "signOffTime").isEmpty() ? "宝宝已入园，今天也要开开心心哦" : "宝宝今天按时入园和离园，表现很棒");
            } else if (status == 3) {
                detail.addProperty("reasonType", i(leave, "type"));
                detail.addProperty("reason", leaveText(leave));
                detail.addProperty("tips", "宝宝今天请假了，注意休息");
            } else if (status == 1) {
                detail.addProperty("tips", "宝宝今天没有入园记录");
            } else {
                detail.addProperty("tips", "暂无考勤记录");
            }
            return Reply.ok(detail);
        });
    }

    private static JsonObject sign(State state, String childId, String date) {
        for (JsonObject sign : state.where("signs", "childId", childId)) {
            if (s(sign, "date").equals(date)) {
                return sign;
            }
        }
        return null;
    }

    /** The leave (not withdrawn) covering the day, or null. */
    private static JsonObject leaveOn(State state, String childId, LocalDate date) {
        for (JsonObject leave : state.where("leaves", "childId", childId)) {
            if (i(leave, "status") != 2 && !day(s(leave, "startDate")).isAfter(date) && !day(s(leave, "endDate")).isBefore(date)) {
                return leave;
            }
        }
        return null;
    }

    /** 4 in school, 3 on leave, 1 away on a past school day, 0 nothing to show (weekend, future, today unsigned). */
    private static int attendanceStatus(State state, String childId, LocalDate date) {
        if (sign(state, childId, date.format(DAY)) != null) {
            return 4;
        }
        if (leaveOn(state, childId, date) != null) {
            return 3;
        }
        boolean weekend = date.getDayOfWeek() == DayOfWeek.SATURDAY || date.getDayOfWeek() == DayOfWeek.SUNDAY;
        return weekend || !date.isBefore(LocalDate.now()) ? 0 : 1;
    }

    /** bean.SignStudent: signType 0 may sign in, 1 may sign out, 2 done for today; studentStatus 5 on leave today. */
    private static JsonObject signStudent(State state, JsonObject child, JsonObject kind) {
        LocalDate today = LocalDate.now();
        JsonObject sign = sign(state, s(child, "id"), today.format(DAY));
        boolean onLeave = leaveOn(state, s(child, "id"), today) != null;
        JsonObject student = new JsonObject();
        student.addProperty("childId", l(child, "id"));
        student.addProperty("studentId", l(child, "studentId"));
        student.addProperty("childName", s(child, "name"));
        student.addProperty("headPic", s(child, "image"));
        student.addProperty("classId", l(child, "classId"));
        student.addProperty("className", s(state.byId("classes", s(child, "classId")), "name"));
        student.addProperty("orgId", l(kind, "id"));
        student.addProperty("orgName", s(kind, "name"));
        student.addProperty("signType", sign == null ? 0 : s(sign, "signOffTime").isEmpty() ? 1 : 2);
        student.addProperty("signStatus", sign != null ? 1 : onLeave ? 3 : 2);
        student.addProperty("signTime", sign == null ? "" : s(sign, "signOffTime").isEmpty() ? s(sign, "signTime") : s(sign, "signOffTime"));
        student.addProperty("studentStatus", sign == null && onLeave ? 5 : 0);
        return student;
    }

    // ---- course plans

    private static void courses(BackendServer.Routes routes) {
        routes.form("GetUserWeekPlanListByClassId", (request, state) -> {
            // read by ResponseParser.parseCookOrCourse: User_WeekPlan {Id, WeekPlanName, Url, ShowTime, IsWeek}
            List<JsonObject> plans = state.where("weekPlans", "classId", request.param("classId"));
            plans.sort(Comparator.comparing((JsonObject plan) -> s(plan, "weekStart")).reversed());
            Xml root = Xml.el("ArrayOfUser_WeekPlan");
            for (JsonObject plan : page(plans, request.param("page"), number(request.param("size")))) {
                LocalDate start = day(s(plan, "weekStart"));
                root.add(Xml.el("User_WeekPlan").add("Id", s(plan, "id")).add("WeekPlanName", s(plan, "name"))
                        .add("Url", s(plan, "url")).add("ShowTime", weekText(start)).add("IsWeek", thisWeek(start) ? 1 : 0));
            }
            return Reply.asmx(root);
        });
        routes.soap("GetCL_Syllabus_ListByPaging", (request, state) -> {
            // read by SoapDataParser.parseCourses: one element per course {Id, CourseName, WeekFromTo, Intro, Photos, IsCurrentWeek}
            Xml result = Xml.el("result");
            for (JsonObject syllabus : page(syllabi(state, request.param("ClassId")), request.param("PageIndex"), number(request.param("PageSize")))) {
                LocalDate start = day(s(syllabus, "weekStart"));
                result.add(Xml.el("CL_Syllabus").add("Id", s(syllabus, "id")).add("CourseName", s(syllabus, "name"))
                        .add("WeekFromTo", weekText(start)).add("Intro", s(syllabus, "intro"))
                        .add("Photos", String.join(",", strings(syllabus, "photos"))).add("IsCurrentWeek", thisWeek(start) ? 1 : 0));
            }
            return Reply.soap(request.method, result);
        });
        routes.json("infoflow/syllabus/getList", (request, state) -> {
            // bean.TimetableModel, the course as a class log of its kindergarten (type 3)
            JsonArray list = new JsonArray();
            for (JsonObject syllabus : page(syllabi(state, request.str("classId")), request.str("page"))) {
                JsonObject klass = state.byId("classes", s(syllabus, "classId"));
                JsonObject kind = state.byId("kindergartens", s(klass, "kindId"));
                JsonObject timetable = new JsonObject();
                timetable.addProperty("id", l(syllabus, "id"));
                timetable.addProperty("albumName", s(syllabus, "name"));
                timetable.addProperty("desc", s(syllabus, "intro"));
                timetable.addProperty("createDate", s(syllabus, "weekStart"));
                timetable.addProperty("author", s(kind, "name"));
                timetable.addProperty("authorImage", s(kind, "adUrl"));
                timetable.addProperty("type", 3);
                timetable.addProperty("isAuthor", 0);
                timetable.addProperty("images", String.join(",", strings(syllabus, "photos")));
                JsonArray photos = new JsonArray();
                int index = 0;
                for (String url : strings(syllabus, "photos")) {
                    photos.add(photo(s(syllabus, "id") + "-" + index++, "", url));
                }
                timetable.addProperty("photoNum", photos.size());
                timetable.add("photoList", photos);
                list.add(timetable);
            }
            return listReply(list);
        });
    }

    private static List<JsonObject> syllabi(State state, String classId) {
        List<JsonObject> syllabi = state.where("syllabi", "classId", classId);
        syllabi.sort(Comparator.comparing((JsonObject syllabus) -> s(syllabus, "weekStart")).reversed());
        return syllabi;
    }

    private static String weekText(LocalDate start) {
        return start == null ? "" : start.format(DAY) + "至" + start.plusDays(6).format(DAY);
    }

    private static boolean thisWeek(LocalDate start) {
        LocalDate today = LocalDate.now();
        return start != null && !today.isBefore(start) && today.isBefore(start.plusDays(7));
    }

    // ---- meals and the nutrition of the week

    private static void meals(BackendServer.Routes routes) {
        routes.form("GetNutritionWeekly", (request, state) -> {
            // read by ResponseParser.parseNutritionAnalysis: Result, date, tips, list of NutritionWeekly {Name, Evaluate, Real, Percent}
            LocalDate date = day(request.param("date"));
            List<JsonObject> values = date == null ? new ArrayList<>() : ofWeek(state, "nutrition", request.param("EducationId"), date);
            Xml root = Xml.el("NutritionAnalysis");
            if (date == null || values.isEmpty()) {
                return Reply.asmx(root.add("Result", "").add("date", date == null ? "" : weekText(monday(date))).add("tips", ""));
            }
            Xml list = Xml.el("list");
            List<String> low = new ArrayList<>();
            List<String> high = new ArrayList<>();
            for (JsonObject value : values) {
                // Percent is the part of the standard intake, as a fraction (0.7 = 70%)
                double percent = Math.round(Double.parseDouble(s(value, "real")) * 10000 / Double.parseDouble(s(value, "standard"))) / 10000.0;
                String evaluate = percent < 0.8 ? "不足" : percent > 1.2 ? "过量" : "适宜";
                if (percent < 0.8) {
                    low.add(s(value, "name"));
                } else if (percent > 1.2) {
                    high.add(s(value, "name"));
                }
                list.add(Xml.el("NutritionWeekly").add("Name", s(value, "name")).add("Evaluate", evaluate)
                        .add("Real", s(value, "real") + s(value, "unit")).add("Percent", percent));
            }
            String result = low.isEmpty() && high.isEmpty() ? "本周膳食营养均衡" : "本周膳食"
                    + (low.isEmpty() ? "" : String.join("、", low) + "摄入不足") + (low.isEmpty() || high.isEmpty() ? "" : "，")
                    + (high.isEmpty() ? "" : String.join("、", high) + "摄入过量");
            String tips = low.isEmpty() ? "" : "建议适当增加" + String.join("、", low) + "丰富的食物";
            return Reply.asmx(root.add("Result", result).add("date", weekText(monday(date))).add("tips", tips).add(list));
        });
        routes.form("GetDailyMealsWeek_ByDateTime", (request, state) -> {
            // read by ResponseParser.parseWeekMeals: for each day a heading (Type 1), then its meals (Type 0)
            LocalDate date = day(request.param("datetime"));
            Xml root = Xml.el("ArrayOfDailyMealsWeekReturns");
            if (date == null) {
                return Reply.asmx(root);
            }
            LocalDate monday = monday(date);
            List<JsonObject> meals = ofWeek(state, "meals", request.param("Kind_AdminId"), date);
            for (int weekday = 1; weekday <= 7; weekday++) {
                boolean heading = false;
                for (JsonObject meal : meals) {
                    if (i(meal, "weekday") != weekday) {
                        continue;
                    }
                    if (!heading) {
                        heading = true;
                        root.add(Xml.el("DailyMealsWeekReturns").add("Type", 1)
                                .add("Title", WEEKDAYS[weekday - 1] + " " + monday.plusDays(weekday - 1).format(DAY)).add("Detail", ""));
                    }
                    root.add(Xml.el("DailyMealsWeekReturns").add("Type", 0).add("Title", s(meal, "meal")).add("Detail", s(meal, "food")));
                }
            }
            return Reply.asmx(root);
        });
    }

    /** A kindergarten's records of the date's week: a record's weekOffset counts the weeks from the current one (none: this week). */
    private static List<JsonObject> ofWeek(State state, String list, String kindId, LocalDate date) {
        List<JsonObject> records = new ArrayList<>();
        for (JsonObject record : state.where(list, "kindId", kindId)) {
            if (monday(LocalDate.now()).plusWeeks(i(record, "weekOffset")).equals(monday(date))) {
                records.add(record);
            }
        }
        return records;
    }

    private static LocalDate monday(LocalDate date) {
        return date.minusDays(date.getDayOfWeek().getValue() - 1);
    }

    // ---- the growth record book

    private static void growthRecords(BackendServer.Routes routes) {
        routes.json("picture/profile/app/getProfileCardConfig.do", (request, state) -> {
            // {success, body: bean.ProfileCard, msg}: a card the teacher made for the child to fill
            JsonObject config = state.byId("cardConfigs", request.str("profileCardID"));
            JsonObject child = state.byId("children", request.str("childID"));
            if (config == null || child == null) {
                return successReply(false, null, "成长卡片不存在");
            }
            JsonObject klass = state.byId("classes", s(config, "classId"));
            JsonObject filled = state.find("cardFills", "key", s(config, "id") + "-" + s(child, "id"));
            JsonObject card = new JsonObject();
            card.addProperty("profileCardID", l(config, "id"));
            card.addProperty("classID", l(config, "classId"));
            card.addProperty("className", s(klass, "name"));
            card.addProperty("childId", l(child, "id"));
            card.addProperty("childName", s(child, "name"));
            card.addProperty("cardTitle", s(config, "title"));
            card.addProperty("cardImg", s(config, "image"));
            card.addProperty("previewUrl", cardPreviewUrl(config, child));
            JsonArray details = new JsonArray();
            for (JsonElement element : config.getAsJsonArray("details")) {
                JsonObject detail = element.getAsJsonObject().deepCopy();
                detail.addProperty("profileCardID", l(config, "id"));
                detail.addProperty("childID", l(child, "id"));
                detail.addProperty("classID", l(config, "classId"));
                if (filled != null) {
                    detail.addProperty("content", s(filled.getAsJsonObject("contents"), s(detail, "cardConfigID")));
                }
                details.add(detail);
            }
            card.add("childConfigs", details);
            return successReply(true, card, "");
        });
        routes.json("picture/profile/updateConfig.do", (request, state) -> {
            JsonObject config = state.byId("cardConfigs", request.str("profileCardID"));
            JsonElement configs = request.json.get("configs");
            if (config == null || configs == null || !configs.isJsonArray() || configs.getAsJsonArray().size() == 0) {
                return successReply(false, null, "提交的内容为空");
            }
            JsonObject contents = new JsonObject();
            String childId = "";
            for (JsonElement element : configs.getAsJsonArray()) {
                JsonObject detail = element.getAsJsonObject();
                if (s(detail, "content").isEmpty()) {
                    return successReply(false, null, "请填写全部内容");
                }
                contents.addProperty(s(detail, "cardConfigID"), s(detail, "content"));
                childId = s(detail, "childID");
            }
            String key = s(config, "id") + "-" + childId;
            JsonObject filled = state.find("cardFills", "key", key);
            if (filled == null) {
                filled = new JsonObject();
                filled.addProperty("key", key);
                state.insert("cardFills", filled);
            }
            filled.add("contents", contents);
            return successReply(true, null, "");
        });
        routes.json("picture/parent/uploadFile.do", (request, state) -> {
            // a multipart upload of the part "file"; read as {code, data: url} and as {success, body: url}
            byte[][] file = multipartFile(request);
            if (file == null || file[1].length == 0) {
                return successReply(false, null, "上传的文件为空");
            }
            String name = new String(file[0], StandardCharsets.UTF_8);
            String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "jpg";
            String url = state.putFile(file[1], extension);
            JsonObject reply = new JsonObject();
            reply.addProperty("code", Reply.OK);
            reply.addProperty("message", "成功");
            reply.addProperty("data", url);
            reply.addProperty("success", true);
            reply.addProperty("body", url);
            return Reply.raw(reply);
        });
        routes.json("picture/profile/app/listChildProfileCard.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childID"));
            JsonObject profile = profile(state, request.str("profileID"), child);
            if (profile == null) {
                return Reply.refuse("还没有成长档案");
            }
            List<JsonObject> cards = cards(state, profile, child);
            JsonObject info = new JsonObject();
            info.addProperty("childID", l(child, "id"));
            info.addProperty("profileID", l(profile, "id"));
            info.addProperty("profileName", s(profile, "name"));
            info.addProperty("currentPageNum", cards.size());
            info.addProperty("maxPageNum", i(profile, "maxPageNum"));
            info.addProperty("teacherPageNum", i(profile, "teacherPageNum"));
            info.addProperty("status", i(profile, "status"));
            info.addProperty("deadline", s(profile, "deadline"));
            LocalDate deadline = day(s(profile, "deadline"));
            long remain = deadline == null ? 0 : Math.max(0, java.time.temporal.ChronoUnit.DAYS.between(LocalDate.now(), deadline));
            info.addProperty("daysRemain", String.valueOf(remain));
            info.addProperty("previewUrl", "http://beta.app.example/profile/book.html?profileID=" + s(profile, "id") + "&childID=" + s(child, "id"));
            JsonArray list = new JsonArray();
            for (JsonObject card : cards) {
                list.add(profileItem(card));
            }
            if ((i(profile, "status") == 2 || i(profile, "status") == 3) && cards.size() < i(profile, "maxPageNum")) {
                // the next page, not filled yet (no detail): the parent fills it
                JsonObject next = new JsonObject();
                next.addProperty("childProfileCardID", 0);
                next.addProperty("cardTitle", "第" + (cards.size() + 1) + "页");
                next.addProperty("status", 0);
                next.addProperty("previewUrl", "");
                list.add(next);
            }
            info.add("list", list);
            return Reply.ok(info);
        });
        routes.json("picture/profile/app/addChildProfileCard.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childID"));
            JsonObject profile = profile(state, request.str("profileID"), child);
            if (profile == null) {
                return Reply.refuse("还没有成长档案");
            }
            if (i(profile, "status") != 2 && i(profile, "status") != 3) {
                return Reply.refuse("成长档案已确认，不能再修改");
            }
            JsonElement pics = request.json.get("pics");
            if (pics == null || !pics.isJsonArray() || pics.getAsJsonArray().size() == 0) {
                return Reply.refuse("请选择照片");
            }
            JsonObject card = request.json.has("childProfileCardID") ? state.byId("profileCards", request.str("childProfileCardID")) : null;
            if (card == null) {
                if (cards(state, profile, child).size() >= i(profile, "maxPageNum")) {
                    return Reply.refuse("成长档案页数已满");
                }
                card = new JsonObject();
                card.addProperty("profileId", l(profile, "id"));
                card.addProperty("childId", l(child, "id"));
                card.addProperty("status", 2);
                state.insert("profileCards", card);
            }
            fillCard(card, request.json);
            return Reply.ok(cardPreviewUrl(card));
        });
        routes.json("picture/profile/app/deleteChildProfileCard.do", (request, state) -> {
            JsonObject card = state.byId("profileCards", request.str("childProfileCardIDs"));
            if (card == null) {
                return Reply.refuse("该页不存在");
            }
            state.array("profileCards").remove(card);
            return Reply.ok(null);
        });
        routes.json("picture/profile/app/confirmChildProfile.do", (request, state) -> {
            JsonObject child = state.byId("children", request.str("childID"));
            JsonObject profile = profile(state, request.str("profileID"), child);
            if (profile == null || i(profile, "status") != 3) {
                return Reply.refuse("请等待老师确认后再提交");
            }
            if (cards(state, profile, child).size() > i(profile, "maxPageNum")) {
                return Reply.refuse("成长档案页数超出上限");
            }
            profile.addProperty("status", 4);
            return Reply.ok(null);
        });
        routes.json("picture/profile/app/addBatch.do", (request, state) -> {
            // pages made from day albums; the reply's body is how many were made
            JsonObject child = state.byId("children", request.str("childID"));
            JsonObject profile = profile(state, request.str("profileID"), child);
            JsonElement list = request.json.get("list");
            if (profile == null || list == null || !list.isJsonArray()) {
                return Reply.refuse("还没有成长档案");
            }
            int made = 0;
            for (JsonElement element : list.getAsJsonArray()) {
                if (i(profile, "status") != 2 && i(profile, "status") != 3
                        || cards(state, profile, child).size() >= i(profile, "maxPageNum")) {
                    break;
                }
                JsonObject card = new JsonObject();
                card.addProperty("profileId", l(profile, "id"));
                card.addProperty("childId", l(child, "id"));
                card.addProperty("status", 2);
                state.insert("profileCards", card);
                fillCard(card, element.getAsJsonObject());
                made++;
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("code", Reply.OK);
            reply.addProperty("message", "成功");
            reply.addProperty("body", made);
            return Reply.raw(reply);
        });
        routes.json("infoflow/photo/parent/getPhotoListByDay", (request, state) -> {
            // the child's day albums, and the class albums unless classId is empty
            List<JsonObject> albums = new ArrayList<>(state.where("childAlbums", "childId", request.str("childId")));
            if (!request.str("classId").isEmpty()) {
                albums.addAll(state.where("albums", "classId", request.str("classId")));
            }
            return albumList(albums, request.str("page"));
        });
        routes.json("infoflow/photo/parent/getPhotoListByChild", (request, state) ->
                albumList(state.where("childAlbums", "childId", request.str("childID")), request.str("page")));
    }

    /** The growth record book: by its id, else the child's latest one. */
    private static JsonObject profile(State state, String profileId, JsonObject child) {
        if (child == null) {
            return null;
        }
        JsonObject profile = state.byId("profiles", profileId);
        if (profile != null) {
            return s(profile, "childId").equals(s(child, "id")) ? profile : null;
        }
        JsonObject latest = null;
        for (JsonObject candidate : state.where("profiles", "childId", s(child, "id"))) {
            if (latest == null || s(candidate, "deadline").compareTo(s(latest, "deadline")) > 0) {
                latest = candidate;
            }
        }
        return latest;
    }

    private static List<JsonObject> cards(State state, JsonObject profile, JsonObject child) {
        List<JsonObject> cards = new ArrayList<>();
        for (JsonObject card : state.where("profileCards", "profileId", s(profile, "id"))) {
            if (s(card, "childId").equals(s(child, "id"))) {
                cards.add(card);
            }
        }
        cards.sort(Comparator.comparing((JsonObject card) -> s(card, "date")).thenComparing(card -> l(card, "id")));
        return cards;
    }

    private static void fillCard(JsonObject card, JsonObject from) {
        card.addProperty("title", s(from, "title"));
        card.addProperty("date", s(from, "date"));
        card.addProperty("text", s(from, "text"));
        card.addProperty("growTypeId", i(from, "growTypeId"));
        card.addProperty("audioUrl", s(from, "audioUrl"));
        card.addProperty("audioDuration", s(from, "audioDuration"));
        JsonArray pics = new JsonArray();
        JsonElement given = from.get("pics");
        if (given != null && given.isJsonArray()) {
            for (JsonElement pic : given.getAsJsonArray()) {
                pics.add(pic.getAsString());
            }
        }
        card.add("pics", pics);
    }

    /** bean.Profile with its bean.ProfileDetail. */
    private static JsonObject profileItem(JsonObject card) {
        JsonObject detail = new JsonObject();
        detail.addProperty("childProfileCardID", l(card, "id"));
        detail.addProperty("date", s(card, "date"));
        detail.addProperty("growTypeId", i(card, "growTypeId"));
        detail.addProperty("title", s(card, "title"));
        detail.addProperty("text", s(card, "text"));
        detail.addProperty("audioUrl", s(card, "audioUrl"));
        detail.addProperty("audioDuration", s(card, "audioDuration"));
        detail.add("pics", card.get("pics"));
        JsonObject item = new JsonObject();
        item.addProperty("childProfileCardID", l(card, "id"));
        item.addProperty("cardTitle", s(card, "title"));
        item.addProperty("growTypeId", i(card, "growTypeId"));
        item.addProperty("status", i(card, "status"));
        item.addProperty("previewUrl", cardPreviewUrl(card));
        item.add("detail", detail);
        return item;
    }

    private static String cardPreviewUrl(JsonObject card) {
        return "http://beta.app.example/profile/card.html?childProfileCardID=" + s(card, "id");
    }

    private static String cardPreviewUrl(JsonObject config, JsonObject child) {
        return "http://beta.app.example/profile/growth-card.html?profileCardID=" + s(config, "id") + "&childID=" + s(child, "id");
    }

    /** bean.Album pages: {list: [{id, text, content, time, growTypeId, audioUrl, audioLength, photoList}]}. */
    private static Reply albumList(List<JsonObject> albums, String page) {
        albums.sort(Comparator.comparing((JsonObject album) -> s(album, "date")).reversed());
        JsonArray list = new JsonArray();
        for (JsonObject album : page(albums, page)) {
            JsonObject bean = new JsonObject();
            bean.addProperty("id", s(album, "id"));
            bean.addProperty("text", s(album, "title"));
            bean.addProperty("content", s(album, "description"));
            bean.addProperty("time", s(album, "date"));
            bean.addProperty("growTypeId", i(album, "growTypeId") == 0 ? 1 : i(album, "growTypeId"));
            bean.addProperty("audioUrl", s(album, "audioUrl"));
            bean.addProperty("audioLength", i(album, "audioLength"));
            JsonArray photos = new JsonArray();
            for (JsonElement element : album.getAsJsonArray("photos")) {
                JsonObject from = element.getAsJsonObject();
                photos.add(photo(s(from, "id"), s(from, "description"), s(from, "url")));
            }
            bean.addProperty("PictureNum", photos.size());
            bean.add("photoList", photos);
            list.add(bean);
        }
        return listReply(list);
    }

    /** bean.Photo: one address for the picture and its middle and small sizes. */
    private static JsonObject photo(String id, String name, String url) {
        JsonObject photo = new JsonObject();
        photo.addProperty("id", id);
        photo.addProperty("name", name);
        photo.addProperty("path", url);
        photo.addProperty("midPath", url);
        photo.addProperty("smallPath", url);
        return photo;
    }

    /** The reply {data: {list}} of a page of a list. */
    private static Reply listReply(JsonArray list) {
        JsonObject data = new JsonObject();
        data.add("list", list);
        return Reply.ok(data);
    }

    /** The {success, body, msg} replies of the growth cards (the body a JSON text when given). */
    private static Reply successReply(boolean success, JsonObject body, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("success", success);
        reply.addProperty("code", success ? Reply.OK : Reply.REFUSED);
        reply.addProperty("msg", message);
        reply.addProperty("message", message);
        if (body != null) {
            reply.add("body", body);
        }
        return Reply.raw(reply);
    }

    /** The file name and content of the multipart part "file", or null. */
    private static byte[][] multipartFile(Request request) {
        String type = request.header("Content-Type");
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "").trim();
        String raw = new String(request.raw, StandardCharsets.ISO_8859_1);
        for (String part : raw.split(java.util.regex.Pattern.quote(boundary))) {
            int headersEnd = part.indexOf("\r\n\r\n");
            if (headersEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headersEnd);
            if (!headers.contains("name=\"file\"")) {
                continue;
            }
            String name = "";
            int file = headers.indexOf("filename=\"");
            if (file >= 0) {
                name = headers.substring(file + "filename=\"".length(), headers.indexOf('"', file + "filename=\"".length()));
            }
            String content = part.substring(headersEnd + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            return new byte[][] {name.getBytes(StandardCharsets.ISO_8859_1), content.getBytes(StandardCharsets.ISO_8859_1)};
        }
        return null;
    }

    // ---- values

    private static LocalDate day(String text) {
        try {
            return LocalDate.parse(text.trim().length() > 10 ? text.trim().substring(0, 10) : text.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** "yyyy-MM-dd HH:mm" (or a day) as epoch milliseconds. */
    private static long millis(String text) {
        try {
            LocalDateTime time = text.length() > 10 ? LocalDateTime.parse(text.replace(' ', 'T')) : LocalDate.parse(text).atStartOfDay();
            return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return Instant.EPOCH.toEpochMilli();
        }
    }

    private static List<String> strings(JsonObject record, String key) {
        List<String> values = new ArrayList<>();
        JsonElement array = record.get(key);
        if (array != null && array.isJsonArray()) {
            for (JsonElement value : array.getAsJsonArray()) {
                values.add(value.getAsString());
            }
        }
        return values;
    }

    private static List<JsonObject> page(List<JsonObject> records, String page) {
        return page(records, page, PAGE_SIZE);
    }

    /** The records of a page (pages start at 1; a missing page is the first). */
    private static List<JsonObject> page(List<JsonObject> records, String page, int size) {
        int index = Math.max(1, number(page));
        int rows = size > 0 ? size : PAGE_SIZE;
        int from = (index - 1) * rows;
        return from >= records.size() ? new ArrayList<>() : records.subList(from, Math.min(records.size(), from + rows));
    }
}
