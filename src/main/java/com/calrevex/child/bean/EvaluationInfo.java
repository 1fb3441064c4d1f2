/*
 * Carries one evaluation entry for a user and child, with its type, display text and counts, and
 * moves it across Android components as a Parcelable that CREATOR rebuilds field by field.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluationInfo implements Parcelable {

    public int id;
    public int userId;
    public long childId;
    public int evalType;            //评估表类型：0/1/2， 只生成一条记录 { 0：MCHAT   1: GDSSCHEDULE   2: GDSSPARENT }
    public String evalName;         //类型名字
    public String evalImage;        //类型图片
    public String evalDesc;         //类型描述
    public int evalNum;             //参与评估人次
    /**
     * Kept as an int flag rather than a boolean, so it is parceled with writeInt and read back
     * with readInt.
     */
    public int hasEval;             //该评估是否已被评；0：未评  1：已评

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.userId);
        dest.writeLong(this.childId);
        dest.writeInt(this.evalType);
        dest.writeString(this.evalName);
        dest.writeString(this.evalImage);
        dest.writeString(this.evalDesc);
        dest.writeInt(this.evalNum);
        dest.writeInt(this.hasEval);
    }

    public static final Creator<EvaluationInfo> CREATOR = new Creator() {
        public EvaluationInfo createFromParcel(Parcel in) {
            // Reads values back in the exact order writeToParcel wrote them, with childId as the
            // only long; reordering either side corrupts every following field.
            EvaluationInfo info = new EvaluationInfo();
            info.id = in.readInt();
            info.userId = in.readInt();
            info.childId = in.readLong();
            info.evalType = in.readInt();
            info.evalName = in.readString();
            info.evalImage = in.readString();
            info.evalDesc = in.readString();
            info.evalNum = in.readInt();
            info.hasEval = in.readInt();

            return info;
        }

        public EvaluationInfo[] newArray(int size) {
            return new EvaluationInfo[size];
        }
    };

}
