/*
 * Carries one disease-tracking entry for a child as public fields and passes it between Android
 * components through the Parcelable contract. There is no Parcel constructor: CREATOR builds an
 * empty instance with the implicit no-arg constructor and assigns each field in the same order
 * writeToParcel writes them.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DiseaseTrack implements Parcelable {

    public int id;                      // 病程追踪Id
    public long childId;                // 用户childId
    public int illnessId;               // 疾病Id
    public String illnessname;
    public int editable;                // 此条追踪是否可编辑，0:可编辑，1：不可编辑
    public int type;                    // 0,非合作机构非进口疾病，1:合作机构疾病，2:进口疾病
    public String currentState;         // 用户填写的当前状态
    public long checkDate;              // 就诊时间（不显示时分秒）
    public long createDate;             // 创建时间
    public String checkHospital;        // 就诊医院（可能为空）
    public String imageUrl;                // 疾病追踪图片
    public String referralUrl;          // 合作机构用户引荐页地址（部分需要在追加显示）
    public String desc;                 // 合作机构的服务描述

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeLong(this.childId);
        dest.writeInt(this.illnessId);
        dest.writeString(this.illnessname);
        dest.writeInt(this.editable);
        dest.writeInt(this.type);
        dest.writeString(this.currentState);
        dest.writeLong(this.checkDate);
        dest.writeLong(this.createDate);
        // writeString accepts null, so an absent checkHospital, imageUrl, referralUrl or desc is
        // carried as null and comes back as null.
        dest.writeString(this.checkHospital);
        dest.writeString(this.imageUrl);
        dest.writeString(this.referralUrl);
        dest.writeString(this.desc);
    }

    public static final Creator<DiseaseTrack> CREATOR = new Creator<DiseaseTrack>() {
        @Override
        public DiseaseTrack createFromParcel(Parcel source) {
            // Fields are filled one by one on a fresh object; any field added to writeToParcel
            // needs a matching read here at the same position.
            DiseaseTrack item = new DiseaseTrack();
            item.id = source.readInt();
            item.childId = source.readLong();
            item.illnessId = source.readInt();
            item.illnessname = source.readString();
            item.editable = source.readInt();
            item.type = source.readInt();
            item.currentState = source.readString();
            item.checkDate = source.readLong();
            item.createDate = source.readLong();
            item.checkHospital = source.readString();
            item.imageUrl = source.readString();
            item.referralUrl = source.readString();
            item.desc = source.readString();
            return item;
        }

        @Override
        public DiseaseTrack[] newArray(int size) {
            return new DiseaseTrack[size];
        }
    };

}
