/*
 * Holds one student entry for a sign-in list: display strings, int ids and status codes, and a
 * locally set isChoose flag. The entry travels as a Parcelable through writeToParcel and the
 * protected Parcel constructor, which must use the same field order. clone returns a shallow
 * field-by-field copy.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrevex.child.util.LogUtil;

public class SignStudent implements Parcelable, Cloneable {
    /**
     * "headPic": 头像,
     * "childName": 孩子姓名,
     * "className": 班级名称(年级 + " " + 班级名称),
     * "classId": 班级id,
     * "childId": 孩子id,
     * "signType": 签到类型 1.校外 2.校内 3.校园模板 4.短信模板,
     * "signStatus": 签到状态 1.已签到 2.未签到 3.请假,
     * "signTime": 签到时间,
     * "studentStatus": 是否在读 1.是 2.否,
     * "orgId": 机构id,
     * "orgName": 机构名称,
     * "yearId": 年级id,
     * "studentId": 用户id,
     * "rank": 在当前年级id中的排名,
     * "isChoose": true,
     * "signUserName": 签到人名称,
     * "signUserPhone": 签到人手机号
     */
    public String headPic;
    public String childName;
    public String className;
    public int classId;
    public int childId;
    public int signType;
    public int signStatus; // 1.已签到 2.未签到 3.请假
    public String signTime;
    public int studentStatus;
    public int orgId;
    public String orgName;
    public int yearId;
    public int studentId;

    public int rank;

    // 在本地选择的状态
    public boolean isChoose;

    public String signUserName;
    public String signUserPhone;

    /**
     * Object.clone copies every field shallowly, so the copy shares the same String references.
     * Because the class implements Cloneable the catch path should not run, but if it did the
     * method would return null, so callers casting the result must allow for that.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            LogUtil.logException(e);
        }
        return null;
    }

    /**
     * Declared explicitly because adding the Parcel constructor removes the implicit no-argument
     * one.
     */
    public SignStudent() {

    }

    /**
     * Reads the seventeen fields in exactly the order writeToParcel writes them. Any byte other
     * than 0 restores isChoose as true.
     */
    protected SignStudent(Parcel in) {
        headPic = in.readString();
        childName = in.readString();
        className = in.readString();
        classId = in.readInt();
        childId = in.readInt();
        signType = in.readInt();
        signStatus = in.readInt();
        signTime = in.readString();
        studentStatus = in.readInt();
        orgId = in.readInt();
        orgName = in.readString();
        yearId = in.readInt();
        studentId = in.readInt();
        rank = in.readInt();
        isChoose = in.readByte() != 0;
        signUserName = in.readString();
        signUserPhone = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(headPic);
        dest.writeString(childName);
        dest.writeString(className);
        dest.writeInt(classId);
        dest.writeInt(childId);
        dest.writeInt(signType);
        dest.writeInt(signStatus);
        dest.writeString(signTime);
        dest.writeInt(studentStatus);
        dest.writeInt(orgId);
        dest.writeString(orgName);
        dest.writeInt(yearId);
        dest.writeInt(studentId);
        dest.writeInt(rank);
        // The boolean travels as one byte, 1 or 0, which matches the readByte check in the Parcel
        // constructor.
        dest.writeByte((byte) (isChoose ? 1 : 0));
        dest.writeString(signUserName);
        dest.writeString(signUserPhone);
    }

    /**
     * Unparcelling delegates to the protected constructor, so the field order lives in only two
     * places: that constructor and writeToParcel.
     */
    public static final Creator<SignStudent> CREATOR = new Creator<SignStudent>() {
        @Override
        public SignStudent createFromParcel(Parcel in) {
            return new SignStudent(in);
        }

        @Override
        public SignStudent[] newArray(int size) {
            return new SignStudent[size];
        }
    };
}
