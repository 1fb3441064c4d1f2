/*
 * Parcelable record of a child's case: source type, result, name, check, creation and first-trace
 * dates as longs, hospital, image address, description, display type and referral flag.
 * writeToParcel and the CREATOR share one field order, which is not the declaration order.
 */
package com.calrevex.child.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Disease implements Parcelable {
    /**
     * id is a boxed Long and may be null; it is written as a value so null survives.
     */
    public Long id;
    public long childId;
    public int sourceType;
    public int result;
    public String name;
    public long checkDate;
    public long createDate;
    public long firstTraceDate;
    public String checkHospital;
    public String imageUrl;
    public String desc;
    public int displayType; // 0 普通病历 1 疫苗接种
    public int isReferral; // 是否转诊病历(0否1是)

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.id);
        dest.writeLong(this.childId);
        dest.writeInt(this.sourceType);
        dest.writeInt(this.result);
        // displayType is written between result and name, away from its declared position.
        // createFromParcel reads it at the same spot.
        dest.writeInt(this.displayType);
        dest.writeString(this.name);
        dest.writeLong(this.checkDate);
        dest.writeLong(this.createDate);
        dest.writeLong(this.firstTraceDate);
        dest.writeString(this.checkHospital);
        dest.writeString(this.imageUrl);
        dest.writeString(this.desc);
        dest.writeInt(this.isReferral);
    }

    public Disease() {
    }

    public static final Parcelable.Creator<Disease> CREATOR = new Parcelable.Creator<Disease>() {
        @Override
        public Disease createFromParcel(Parcel source) {
            Disease disease = new Disease();
            // readValue returns an Object, so the cast to Long is needed. Long's class loader is
            // passed for the lookup.
            disease.id = (Long) source.readValue(Long.class.getClassLoader());
            disease.childId = source.readLong();
            disease.sourceType = source.readInt();
            disease.result = source.readInt();
            disease.displayType = source.readInt();
            disease.name = source.readString();
            disease.checkDate = source.readLong();
            disease.createDate = source.readLong();
            disease.firstTraceDate = source.readLong();
            disease.checkHospital = source.readString();
            disease.imageUrl = source.readString();
            disease.desc = source.readString();
            // Written last and read last. Any new field must be added at the same position on both
            // sides.
            disease.isReferral = source.readInt();
            return disease;
        }

        @Override
        public Disease[] newArray(int size) {
            return new Disease[size];
        }
    };
}
