package com.calrevex.child.config;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import com.calrevex.child.activity.MyApplication;
import com.calrevex.child.bean.ChildInfo;
import com.calrevex.child.bean.UserLogin;
import com.calrevex.child.bean.UsersInfo;
import com.calrevex.child.data.UserSession;
import com.calrevex.child.util.ConfigManager;
import com.calrevex.child.util.DateUtil;
import com.calrevex.child.util.PrefsUtil;

import java.util.List;

/**
 * Login state of the JSON screens, filled from the login reply (saveUser) and from a newly bound
 * child (setChildInfo). The server token of the login is kept in PrefsUtil under "session".
 */
public class AppConfig {
    public static final String DEFAULT_CHILD_ID = "0";
    /**
     * PrefsUtil key of the saved delivery address (AddrInfo as JSON).
     */
    public static final String USER_RECIPIENT = "user_recipient";
    /**
     * Code of the last reply read by ResponseParser.parse(InputStream).
     */
    public static int ERROR_CODE;

    public static String userId;
    public static String userName;
    public static String phone;
    public static String userAddress;
    public static String gender;
    public static String provinceId;
    public static String cityId;
    public static String countryId;
    public static int userType;
    /**
     * 2 when the user has a bound child.
     */
    public static int userRole;
    public static boolean serviceEnabled;
    public static int appType;
    public static int signCenterMode;

    public static String childId;
    public static String studentId;
    public static String childName;
    public static String childAge;
    public static String childAvatar;
    public static String sex;
    public static String birthday;
    public static String kindId;
    public static String schoolId;
    public static String schoolName;
    public static String defaultOrgId;
    public static String classId;
    public static String className;
    public static int orgType;
    public static String relation;
    public static boolean isGuardian;
    /**
     * 2 when a child is bound.
     */
    public static int babyStatus;
    /**
     * The child's school status: 0 in school, 2 left, 3 graduated.
     */
    public static int childStatus;
    public static int childSource;

    /**
     * Logged in means a non-empty userId; clearUser sets it to null.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(userId);
    }

    /**
     * True while the app has a task, that is a screen started or kept in the recent tasks.
     */
    public static boolean isAppRunning() {
        // A null application is treated as not running instead of failing.
        MyApplication app = MyApplication.getInstance();
        if (app == null) {
            return false;
        }
        // getAppTasks exists from API level 21 on. An empty task list means no screen is left.
        ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = manager.getAppTasks();
        return tasks != null && !tasks.isEmpty();
    }

    /**
     * The daily sign-in needs a logged-in user.
     */
    public static boolean isSignInEnabled() {
        return isLogin();
    }

    public static boolean hasJoinedClass() {
        // Both an empty classId and "0" count as no class. A zero id stored by setChildInfo
        // through String.valueOf reads as "0".
        return !TextUtils.isEmpty(classId) && !"0".equals(classId);
    }

    /**
     * Replaces the whole state with the logged-in user and the current child of the reply.
     */
    public static void saveUser(UserLogin user) {
        // Clearing first keeps no value of a previous user or child. The child fields stay null
        // when the reply has no childInfo. The reply and its userInfo must not be null.
        clearUser();
        UsersInfo info = user.userInfo;
        // String.valueOf always gives a non-empty string, so isLogin is true after this call.
        userId = String.valueOf(info.userId);
        // the older screens of this line read the user of the first line's session
        UserSession.userId = userId;
        userName = info.userName;
        phone = info.phone;
        UserSession.telephone = phone;
        userAddress = info.address;
        provinceId = info.provinceId;
        cityId = info.cityId;
        countryId = info.areaId;
        gender = user.getSex();
        userType = user.getUserType();
        userRole = user.userRole;
        serviceEnabled = user.serviceEnabled;
        appType = user.appType;
        signCenterMode = user.signCenterMode;
        relation = user.relation;
        isGuardian = user.isGuardian;
        childStatus = user.childStatus;
        childSource = user.childSource;
        if (user.childInfo != null) {
            setChildInfo(user.childInfo);
        }
        // An empty session leaves the previously stored token in place, and clearUser does not
        // remove it either.
        if (!TextUtils.isEmpty(user.session)) {
            PrefsUtil.putString(PrefsUtil.SESSION_KEY, user.session);
        }
        // the first use of the configurations asks the server for them: at login, before a screen reads them
        ConfigManager.getInstance();
    }

    /**
     * Same as saveUser, including the full reset.
     */
    public static void setUser(UserLogin user) {
        saveUser(user);
    }

    public static void saveLogin(UserLogin user) {
        saveUser(user);
    }

    /**
     * Makes the child the current one.
     */
    public static void setChildInfo(ChildInfo child) {
        // child must not be null, and its ids become text through String.valueOf. A birthday of 0
        // gives an empty string instead of a formatted date.
        childId = String.valueOf(child.childId);
        studentId = String.valueOf(child.studentId);
        childName = child.name;
        childAge = child.age;
        childAvatar = child.image;
        sex = child.sex;
        birthday = child.birthday == 0 ? "" : DateUtil.formatDate(child.birthday);
        kindId = String.valueOf(child.kindId);
        // schoolId and defaultOrgId always equal kindId here.
        schoolId = kindId;
        defaultOrgId = kindId;
        schoolName = child.kindName;
        classId = String.valueOf(child.classId);
        className = child.className;
        orgType = child.orgType;
        // 2 marks a bound child; clearUser resets it to 0.
        babyStatus = 2;
        // and the child of the first line's session, for its screens that this line opens (the leave)
        UserSession.childId = childId;
        UserSession.studentId = studentId;
        UserSession.classId = classId;
        UserSession.kindAdminId = kindId;
    }

    /**
     * Back to the logged-out state.
     */
    public static void clearUser() {
        // Resets every field to null, 0 or false. UserSession and the session token in PrefsUtil
        // are left untouched, so they keep the last user's values.
        userId = null;
        userName = null;
        phone = null;
        userAddress = null;
        gender = null;
        provinceId = null;
        cityId = null;
        countryId = null;
        userType = 0;
        userRole = 0;
        serviceEnabled = false;
        appType = 0;
        signCenterMode = 0;
        childId = null;
        studentId = null;
        childName = null;
        childAge = null;
        childAvatar = null;
        sex = null;
        birthday = null;
        kindId = null;
        schoolId = null;
        defaultOrgId = null;
        schoolName = null;
        classId = null;
        className = null;
        orgType = 0;
        relation = null;
        isGuardian = false;
        babyStatus = 0;
        childStatus = 0;
        childSource = 0;
    }
}
