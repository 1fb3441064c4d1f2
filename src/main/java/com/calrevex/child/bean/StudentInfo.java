/*
 * Plain holder of one student's record: personal, class, school, address and parent fields as
 * public strings, with no methods or checks.
 */
package com.calrevex.child.bean;

/**
 * The full data of a student.
 */
public class StudentInfo {
	public String stuId;
	public String name;
	public String sex;
	public String birthday;
	public String nation;
	public String identity;
	public String classId;
	public String className;
	public String grade;
	public String provinceId;
	public String cityId;
	public String areaId;
	public String address;
	public String houseAddress;
	public String kind_SchoolName;
	public String kind_adminId;
	public String app_uloginId;
	public String headUrl;
	public String stuHeadPic;
	public String fatherName;
	public String fatherPhone;
	public String fatherWorkUnit;
	public String motherName;
	public String motherPhone;
	public String motherWorkUnit;
	public String remark;
	public String createDate;
	/**
	 * isDelete and IsSharePic are ints that read 0 until set; no other values are defined here.
	 */
	public int isDelete;
	public int IsSharePic;
}
