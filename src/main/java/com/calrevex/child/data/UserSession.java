/*
 * Keeps the login and the current child in public static fields shared by the whole process, so
 * every screen reads and writes the same values without an instance. isLogin depends only on
 * userId and isBound only on bindStatus. saveBindStudent swaps in a new child by overwriting the
 * student fields, identity, userType, bindStatus and several flags from one StudentInfoOfBind.
 * save turns the public static fields into JSON by reflection and stores the text through
 * PrefsUtil.
 */
package com.calrevex.child.data;

import android.text.TextUtils;

import com.calrevex.child.bean.StudentInfoOfBind;
import com.calrevex.child.util.LogUtil;
import com.calrevex.child.util.PrefsUtil;

import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Session of the .asmx screens: ResponseParser.parseUserInfo fills it at login from the user's XML,
 * the bind screens from the bound student. Student fields (studentId, kidName, headUrl, birthday,
 * age, height, weight, sex, class and kindergarten) describe the current child; the others the
 * logged-in parent.
 */
public class UserSession {
	public static String userId;
	public static String userName;
	public static String loginName;
	public static String nickname;
	public static String telephone;
	/**
	 * The login account; the login reply sets it to the telephone.
	 */
	public static String account;
	public static String password;
	public static String email;
	/**
	 * The parent's relation to the child, such as 爸爸.
	 */
	public static String identity;
	public static String parentsImage;
	public static String parentBirthday;
	public static String education;
	public static String job;
	public static String company;
	public static String provinceId;
	public static String province;
	public static String cityId;
	public static String city;
	public static String areaId;
	public static String area;
	public static String address;
	public static String adUrl;

	public static String studentId;
	public static String childId;
	public static String kidName;
	public static String headUrl;
	public static String birthday;
	public static String age;
	public static String height;
	public static String weight;
	public static String sex;
	public static String classId;
	public static String className;
	public static String kindAdminId;
	public static String educationName;
	public static String schoolAbbreviation;

	/**
	 * Replaced by the student's stuType in saveBindStudent.
	 */
	public static int userType = 1;
	public static int userRole;
	/**
	 * 2 means the child is bound; the login reply's default is 3.
	 */
	public static int bindStatus = 3;
	public static int auditStatus;
	public static boolean isOpenSystem;
	public static boolean isFirstGuardian;
	public static boolean isInvited;
	public static boolean hasInvited;
	public static boolean isHaveMetricsData;
	public static boolean interactFlagOne;
	public static boolean interactFlagTwo;

	public static boolean isLogin() {
		// A null or empty userId means logged out; any other text counts as logged in.
		return !TextUtils.isEmpty(userId);
	}

	public static boolean isLoggedIn() {
		return isLogin();
	}

	public static boolean isBound() {
		// Any value but 2, including the default 3, counts as not bound.
		return bindStatus == 2;
	}

	/**
	 * Makes the bound student the session's current child.
	 */
	public static void saveBindStudent(StudentInfoOfBind student) {
		// Every field is assigned, so a null value in the student also clears the session's copy;
		// the parent's identity is replaced by the student's.
		studentId = student.stuId;
		childId = student.childId;
		kidName = student.stuName;
		classId = student.classId;
		className = student.className;
		kindAdminId = student.schoolId;
		educationName = student.schoolName;
		schoolAbbreviation = student.SchoolAbbrevi;
		headUrl = student.headUrl;
		birthday = student.birthday;
		identity = student.identity;
		age = student.Age;
		height = student.Height;
		weight = student.Weight;
		sex = student.Sex;
		userType = student.stuType;
		// After this call isBound follows the student's status.
		bindStatus = student.status;
		isOpenSystem = student.IsOpen;
		isFirstGuardian = student.isFirst;
		interactFlagOne = student.haveInteraction;
		isHaveMetricsData = student.IsHaveMetricsData;
	}

	/**
	 * Alias of saveBindStudent.
	 */
	public static void saveStudentInfo(StudentInfoOfBind student) {
		saveBindStudent(student);
	}

	/**
	 * Alias of saveBindStudent.
	 */
	public static void setStudentInfo(StudentInfoOfBind student) {
		saveBindStudent(student);
	}

	/**
	 * Keeps the session's values, except the password, in the preferences, as JSON under "UserSession".
	 */
	public static void save() {
		JSONObject json = new JSONObject();
		try {
			// getFields lists only public fields, so a field that is not public is never saved.
			for (Field field : UserSession.class.getFields()) {
				if (Modifier.isStatic(field.getModifiers()) && !"password".equals(field.getName())) {
					// get(null) reads a static field, with ints and booleans boxed; JSONObject.put
					// with a null value removes the key, so an unset string is left out of the
					// JSON.
					json.put(field.getName(), field.get(null));
				}
			}
		} catch (Exception e) {
			// An exception stops the loop, but the fields read before it are still saved.
			LogUtil.logException(e);
		}
		// Written even when the loop failed, replacing the copy stored before.
		PrefsUtil.putString("UserSession", json.toString());
	}
}
