/*
 * Holds the account data of a login. Private fields with getters and setters cover the user,
 * school, class and student details. Public Parent* fields hold the parent profile, and further
 * public fields are filled from the login replies. Neither constructor sets the public fields.
 * Nothing here checks or converts values, so height, weight and age stay text, and userType and
 * status keep whatever integer they are given.
 */
package com.calrevex.child.bean;

public class UserLogin {
		private  String userId;
		private  String educationId;
		private  int userType;
		private  String userName;
		private  String telephone;
		private  String password;
		private  String birthday;
		private  String educationName;
		private  String nickname;
		private  String imageUrl;
		/**
		 * Capitalised unlike the other fields; the constructor and setClassName assign it without
		 * this, because their parameter is spelled className and so does not hide it.
		 */
		private  String ClassName;
		private  String errMsg;
		private  String stuId;
		private  String stuName;
		private int status;
		private  String sex;
		private  String identity;
		private String classId;    
		private String schoolAbbrevi;
		private  boolean isOpen;
		private String email;
		private String loginName;
		/**
		 * Height and weight are stored as strings exactly as given, with no parsing into numbers.
		 */
		private String height;
		private String weight;
		
		/**
		 * The parent profile lives in public fields that callers read and write directly. No
		 * constructor, getter, setter or toString touches them, so on a new UserLogin they are all
		 * null until assigned.
		 */
		public String ParentHead;
		public String ParentProvinceId;
		public String ParentProvince;
		public String ParentArea;
		public String ParentCity;
		public String ParentCityId;
		public String ParentAreaId;
		public String ParentName;
		public String ParentPost;
		public String ParentCompany;
		public String ParentEducation;
		public String ParentBirth;
		private String age;
		private boolean isFirst;
		private String adUrl;
		
		private boolean isInvited;

		/**
		 * Filled only by the JSON login replies (login.do, userSwitch.do); null means the login
		 * failed. isFirstLogin is 1 on an account's first login.
		 */
		public UsersInfo userInfo;
		public int isFirstLogin;
		/**
		 * Also from the JSON login replies, read by AppConfig.saveUser: the server token, the
		 * current child (null when none is bound) and the account's flags.
		 */
		public String session;
		public ChildInfo childInfo;
		public String relation;
		public int userRole;
		public int childStatus;
		public int appType;
		public int childSource;
		public int signCenterMode;
		public boolean serviceEnabled;
		public boolean isGuardian;
		
	/**
	 * Leaves every field at its default: strings null, integers 0 and flags false.
	 */
	public UserLogin() {
		super();
	}

	/**
	 * Stores the 28 arguments into the private fields. The argument order is not the field order:
	 * classId is fourth, just after userType, and adUrl and age come before isFirst. Most of the
	 * arguments are Strings, so a swapped position still compiles; for example, a name passed in
	 * the fourth slot ends up as classId.
	 */
	public UserLogin(String userId, String educationId, int userType,
			String classId, String userName, String telephone, String password,
			String birthday, String educationName, String nickname,
			String imageUrl, String className, String errMsg, String stuId,
			String stuName, int status, String sex, String identity,
			String schoolAbbrevi, boolean isOpen, String email,
			String loginName,String height,String weight,String adUrl,String age,boolean isFirst,boolean isInvited) {
		super();
		this.userId = userId;
		this.educationId = educationId;
		this.userType = userType;

		this.userName = userName;
		this.telephone = telephone;
		this.password = password;
		this.birthday = birthday;
		this.educationName = educationName;
		this.nickname = nickname;
		this.imageUrl = imageUrl;
		ClassName = className;
		this.errMsg = errMsg;
		this.stuName = stuName;
		this.classId = classId;
		this.status = status;
		this.stuId = stuId;
		this.sex = sex;
		this.identity = identity;
		this.schoolAbbrevi = schoolAbbrevi;

		this.isOpen = isOpen;
		this.email = email;
		this.loginName = loginName;
		this.height = height;
		this.weight = weight;
		this.adUrl = adUrl;
		this.age = age;
		this.isFirst = isFirst;
		this.isInvited = isInvited;
	}
	
	public String getAdUrl() {
		return adUrl;
	}

	public String getAge() {
		return age;
	}

	/**
	 * Getters return the stored value as is; a field that was never set gives null, or 0 or false
	 * for the primitive fields.
	 */
	public String getBirthday() {
		return birthday;
	}
	public String getClassId() {
		return classId;
	}

	public String getClassName() {
		return ClassName;
	}

	public String getEducationId() {
		return educationId;
	}

	public String getEducationName() {
		return educationName;
	}

	public String getEmail() {
		return email;
	}

	public String getErrMsg() {
		return errMsg;
	}

	public String getHeight() {
		return height;
	}

	public String getIdentity() {
		return identity;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getLoginName() {
		return loginName;
	}

	public String getNickname() {
		return nickname;
	}

	public String getPassword() {
		return password;
	}

	public String getSchoolAbbrevi() {
		return schoolAbbrevi;
	}

	public String getSex() {
		return sex;
	}
	
	public int getStatus() {
		return status;
	}

	public String getStuId() {
		return stuId;
	}

	public String getStuName() {
		return stuName;
	}

	public String getTelephone() {
		return telephone;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public int getUserType() {
		return userType;
	}

	public String getWeight() {
		return weight;
	}
	/**
	 * Boolean getters use the isX form. The setter paired with isOpen is setOpen, while isFirst
	 * and isInvited pair with setIsFirst and setIsInvited.
	 */
	public boolean isFirst() {
		return isFirst;
	}

	public boolean isInvited() {
		return isInvited;
	}

	public boolean isOpen() {
		return isOpen;
	}

	/**
	 * Setters store the given value with no checks, so null or empty strings are kept as they are.
	 */
	public void setAdUrl(String adUrl) {
		this.adUrl = adUrl;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public void setClassId(String classId) {
		this.classId = classId;
	}

	public void setClassName(String className) {
		ClassName = className;
	}

	public void setEducationId(String educationId) {
		this.educationId = educationId;
	}

	public void setEducationName(String educationName) {
		this.educationName = educationName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setErrMsg(String errMsg) {
		this.errMsg = errMsg;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setIsFirst(boolean isFirst) {
		this.isFirst = isFirst;
	}

	public void setIsInvited(boolean isInvited) {
		this.isInvited = isInvited;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setSchoolAbbrevi(String schoolAbbrevi) {
		this.schoolAbbrevi = schoolAbbrevi;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStuId(String stuId) {
		this.stuId = stuId;
	}

	public void setStuName(String stuName) {
		this.stuName = stuName;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	/**
	 * Covers the private fields except classId and adUrl, and none of the public fields.
	 */
	@Override
	public String toString() {
		return "UserLogin [userId=" + userId + ", educationId=" + educationId
				+ ", userType=" + userType + ", userName=" + userName
				+ ", telephone=" + telephone + ", password=" + password
				+ ", birthday=" + birthday + ", educationName=" + educationName
				+ ", nickname=" + nickname + ", imageUrl=" + imageUrl
				+ ", ClassName=" + ClassName + ", errMsg=" + errMsg
				+ ", stuId=" + stuId + ", stuName=" + stuName + ", status="
				+ status + ", sex=" + sex + ", identity=" + identity
				+ ", schoolAbbrevi=" + schoolAbbrevi + ", isOpen=" + isOpen
				+ ", email=" + email + ", loginName=" + loginName + ", height="
				+ height + ", weight=" + weight + ", age=" + age + ", isFirst="
				+ isFirst + ", isInvited=" + isInvited + "]";
	}

}
