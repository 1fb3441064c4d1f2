/*
 * Rebuilds an ErbaoDoctor from a Parcel by reading its seven string fields in a fixed order;
 * newArray only allocates.
 */
package com.calrevex.child.erbao.bean;

import android.os.Parcel;
import android.os.Parcelable;

final class ErbaoDoctorCreator implements Parcelable.Creator<ErbaoDoctor> {
    @Override
    public ErbaoDoctor createFromParcel(Parcel source) {
        return readDoctor(source);
    }

    @Override
    public ErbaoDoctor[] newArray(int size) {
        return newDoctorArray(size);
    }

    public ErbaoDoctor readDoctor(Parcel source) {
        // Parcel values carry no names, so these reads must match the order in which the doctor
        // was written; swapping two lines would put one field's text into another.
        ErbaoDoctor doctor = new ErbaoDoctor();
        doctor.id = source.readString();
        doctor.realName = source.readString();
        doctor.rank = source.readString();
        doctor.subject = source.readString();
        doctor.hospital = source.readString();
        doctor.experience = source.readString();
        doctor.headUrl = source.readString();
        return doctor;
    }

    public ErbaoDoctor[] newDoctorArray(int size) {
        return new ErbaoDoctor[size];
    }
}
